/*
 * Contract with one method per ad format, matched by its handler type. The banner method also
 * takes the BannerView and a width and height; the interstitial and rewarded methods take only the
 * context, the request and the handler.
 */
package com.unity3d.scar.adapter.common;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

import adrequest.AdRequest2;

public interface e_2 {

    void a(Context context, BannerView bannerView, AdRequest2 adRequest, int width, int height, ScarBannerAdHandler scarBannerAdHandler);

    void c(Context context, AdRequest2 adRequest, ScarInterstitialAdHandler scarInterstitialAdHandler);

    void b(Context context, AdRequest2 adRequest, ScarRewardedAdHandler scarRewardedAdHandler);
}
