/*
 * Wraps a Google Mobile Ads AdView sized as a smart banner and turns its callbacks into
 * BannerAdListener events. Each load builds a fresh default request unless one is already in
 * flight.
 */
package com.ads.banner;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import unnamed.BannerAdListener;
import unnamed.BannerAdapter;

class AdMobBannerAdapter extends BannerAdapter<AdView> {

    AdMobBannerAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    /**
     * The unit id must be set on the view before loadAd, as the SDK requires.
     */
    @Override
    protected AdView createView(Context context, String adUnitId) {
        final AdView view = new AdView(context);
        view.setAdSize(AdSize.SMART_BANNER);
        view.setAdUnitId(adUnitId);
        return view;
    }

    /**
     * A null listener clears the network listener. Otherwise one successful load reports loaded
     * and impression together, and an opened ad counts as a click.
     */
    @Override
    public void setAdListener(final BannerAdListener listener) {
        adView.setAdListener(listener == null ? null : new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                listener.onAdLoaded();
                listener.onAdImpression();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The error code is dropped, so listeners learn only that loading failed.
                super.onAdFailedToLoad(errorCode);
                listener.onAdFailed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                listener.onAdClicked();
            }
        });
    }

    /**
     * Skips the request while an earlier load is still running, so repeated calls do not stack
     * requests.
     */
    @Override
    public void loadAd() {
        if (!adView.isLoading()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void destroy() {
        adView.destroy();
    }
}
