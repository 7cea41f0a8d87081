// Stand-in for the Unity Ads SCAR adapter error codes (Unity Ads is not served); only what a_2 uses.
package com.unity3d.scar.adapter.common;

public enum b_2 {
    AD_NOT_LOADED_ERROR
}
