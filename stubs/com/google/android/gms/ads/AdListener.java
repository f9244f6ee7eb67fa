/*
 * Has fewer callbacks than AdMob's listener, which also has onAdClosed and onAdLeftApplication.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's listener, an ad service that is not rebuilt here.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

}
