// Stand-in for the Unity Ads banner view (Unity Ads is not served); type only.
package com.unity3d.services.banners;

public class BannerView {
}
