/*
 * The constructor drops placementId and adSize, unlike Audience Network's banner, which requests
 * and sizes its ad with them.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for Facebook Audience Network's banner, an ad service that is not rebuilt here. No ad
 * server answers: each load fails with a network error, on the main thread.
 */
public class AdView extends FrameLayout implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {

        super(context);
    }

    public void setAdListener(AdListener listener) {

        this.listener = listener;
    }

    public AdListener getAdListener() {

        return listener;
    }

    public void loadAd() {

        handler.post(() -> {
            if (listener != null)
                listener.onError(this, AdError.NETWORK_ERROR);
        });
    }

    public void destroy() {

        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

}
