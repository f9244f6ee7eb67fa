/*
 * Wraps an Audience Network AdView with a fixed 50dp banner height. It maps the network's
 * callbacks one to one onto BannerAdListener: error to failed, plus loaded, clicked and logged
 * impression. Unlike the AdMob adapter, loadAd issues a request without checking for one in
 * progress.
 */
package com.ads.banner;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import unnamed.BannerAdListener;
import unnamed.BannerAdapter;

class FacebookBannerAdapter extends BannerAdapter<AdView> {

    FacebookBannerAdapter(Context context, String adUnitId) {
        super(context, adUnitId);
    }

    @Override
    protected AdView createView(Context context, String adUnitId) {
        return new AdView(context, adUnitId, AdSize.BANNER_HEIGHT_50);
    }

    @Override
    public void setAdListener(final BannerAdListener listener) {
        // Passing null removes the network listener. The AdError detail is not forwarded.
        adView.setAdListener(listener == null ? null : new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onAdFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onAdClicked();
            }

            // Impressions come from the network's own logging callback, not from the load result.
            @Override
            public void onLoggingImpression(Ad ad) {
                listener.onAdImpression();
            }
        });
    }

    @Override
    public void loadAd() {
        adView.loadAd();
    }

    @Override
    public void destroy() {
        adView.destroy();
    }
}
