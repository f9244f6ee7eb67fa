/*
 * setAdSize and setAdUnitId ignore their arguments, unlike AdMob's AdView, which keeps both and
 * throws on loadAd if either is unset.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for AdMob's banner, an ad service that is not rebuilt here. No ad server answers: each
 * load fails with a network error, later, on the main thread, and is loading until then.
 */
public class AdView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private AdListener listener;

    private boolean loading;

    public AdView(Context context) {

        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {

        this.listener = listener;
    }

    public AdListener getAdListener() {

        return listener;
    }

    public boolean isLoading() {

        return loading;
    }

    public void loadAd(AdRequest request) {

        loading = true;
        handler.post(() -> {
            loading = false;
            if (listener != null)
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        });
    }

    public void destroy() {

        handler.removeCallbacksAndMessages(null);
        loading = false;
        listener = null;
    }

}
