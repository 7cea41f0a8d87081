/*
 * Holds one global-layout callback that dispatches on kind to one of six target types. Kind 0
 * sizes and requests a banner, 1 starts a MiniGameView, 2 shows a ListPopup's entries, 3 shows an
 * AnchorPopup, 4 updates a SpinnerView's popup layout, and any other value repositions a
 * PopupPresenter. Kinds 0, 1 and 4 remove themselves after their work, so they act once. Kinds 2,
 * 3 and the default stay registered and re-check on every layout pass. The target passed in must
 * match the kind, or the cast throws ClassCastException.
 */
package app.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.emoji2.text.AlarmStoreHelper;

import callbacks.BannerSizeTask;

import com.google.android.gms.ads.AdSize;
import com.cytatia.app.alarm.view.MiniGameView;

import java.util.ArrayList;

import popup.AnchorPopup;
import popup.ListPopup;
import popup.PopupEntry;

import widget.PopupController;
import widget.PopupPresenter;
import widget.SpinnerView;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public LayoutListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.kind) {
            case 0: {
                BannerAdHolder bannerAdHolder = (BannerAdHolder) this.target;
                Activity activity = bannerAdHolder.host;

                FrameLayout frameLayout = bannerAdHolder.container;
                float width = (float) frameLayout.getWidth();
                // The container reports zero width until it is measured, so the listener stays
                // registered and retries on later passes.
                if (width > 0.0f) {
                    // Removed first so the banner is sized and requested at most once from this
                    // listener.
                    frameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    defaultDisplay.getMetrics(displayMetrics);
                    if (!(width > 0.0f)) {
                        width = (float) displayMetrics.widthPixels;
                    }
                    float density = displayMetrics.density;
                    // Converts the width from pixels to dp as the API expects. For example, 1080
                    // px at a density of 2.625 gives 411 dp.
                    AdSize currentOrientationAnchoredAdaptiveBannerAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (width / density));

                    // The flag lives on the holder, so a later loadBanner call that registers a
                    // new listener does not reserve space or request again.
                    if (!bannerAdHolder.sized) {
                        bannerAdHolder.sized = true;
                        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
                        // The container's height is set to the chosen ad height before the request
                        // is made.
                        layoutParams.height = currentOrientationAnchoredAdaptiveBannerAdSize.getHeightInPixels(activity);
                        frameLayout.setLayoutParams(layoutParams);
                        frameLayout.removeAllViews();
                        new AlarmStoreHelper(3, activity).loadAdWhenReady(new BannerSizeTask(1, bannerAdHolder, currentOrientationAnchoredAdaptiveBannerAdSize));
                    }
                }
                return;
            }
            case 1: {
                MiniGameView miniGameView = (MiniGameView) this.target;
                int width = miniGameView.getWidth();
                int height = miniGameView.getHeight();
                // Both dimensions must be nonzero; until then, the listener keeps waiting for
                // later passes.
                if (width > 0 && height > 0) {
                    // Passes 20% of the shorter side. A 1080×1920 view gives 216.
                    MiniGameView.startGame(miniGameView, (int) (((float) Math.min(width, height)) * 0.2f));
                    miniGameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                return;
            }
            case 2: {
                ListPopup listPopup = (ListPopup) this.target;
                ArrayList list = listPopup.entries;
                // An empty entry list or a popup that cannot show does nothing on this pass.
                if (listPopup.canShow() && list.size() > 0) {
                    PopupEntry popupEntry = (PopupEntry) list.get(0);
                    PopupController firstController = popupEntry.controller;
                    // Only the first entry's showing flag is checked. When it is set, no entry is
                    // shown again on this pass, which prevents repeated show calls while the
                    // listener stays registered.
                    if (!firstController.showing) {
                        View view = listPopup.anchorView;
                        // An anchor that is missing or not on screen dismisses the whole popup
                        // instead of showing it.
                        if (view == null || !view.isShown()) {
                            listPopup.dismiss();
                        } else {
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                PopupController popupController = ((PopupEntry) list.get(i)).controller;
                                popupController.show();
                            }
                        }
                    }
                }
                return;
            }
            case 3: {
                AnchorPopup anchorPopup = (AnchorPopup) this.target;
                PopupController popupController = anchorPopup.controller;
                // The showing check prevents a show call on every layout pass, since this listener
                // is not removed here.
                if (anchorPopup.canShow() && !popupController.showing) {
                    View view = anchorPopup.anchorView;
                    if (view == null || !view.isShown()) {
                        anchorPopup.dismiss();
                    } else {
                        popupController.show();
                    }
                }
                return;
            }
            case 4: {
                SpinnerView spinnerView = (SpinnerView) this.target;
                // The layout is updated only while the internal popup reports that it cannot show.
                if (!spinnerView.getInternalPopup().canShow()) {
                    spinnerView.popupHelper.updateLayout(spinnerView.getTextDirection(), spinnerView.getTextAlignment());
                }
                ViewTreeObserver spinnerViewTreeObserver = spinnerView.getViewTreeObserver();
                if (spinnerViewTreeObserver != null) {
                    // Removed after the first pass, whether or not the update ran.
                    spinnerViewTreeObserver.removeOnGlobalLayoutListener(this);
                }
                return;
            }
            default: {
                PopupPresenter popupPresenter = (PopupPresenter) this.target;
                View view = popupPresenter.anchor;
                // getGlobalVisibleRect fills visibleRect and returns false when no part of the
                // anchor is visible. Both checks must pass before the presenter is repositioned
                // and then shown; otherwise it is dismissed.
                if (view.isAttachedToWindow() && view.getGlobalVisibleRect(popupPresenter.visibleRect)) {
                    popupPresenter.updatePosition();
                    popupPresenter.show();
                    return;
                } else {
                    popupPresenter.dismiss();
                    return;
                }
            }
        }
    }
}
