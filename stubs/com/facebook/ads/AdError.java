/*
 * Carries no error code or message, unlike Audience Network's AdError.
 */
package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's error, an ad service that is not rebuilt here.
 */
public class AdError {

    public static final AdError NETWORK_ERROR = new AdError();

}
