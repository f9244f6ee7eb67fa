/*
 * The Builder takes no options here, unlike AdMob's, which adds keywords and test devices.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's request, an ad service that is not rebuilt here.
 */
public class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {

        public AdRequest build() {

            return new AdRequest();
        }

    }

}
