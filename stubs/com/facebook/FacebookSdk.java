/*
 * Only logs here, unlike the Facebook SDK, which sets up its state.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's set-up, a sign-in and analytics client that is not rebuilt here:
 * it only writes to the log that it was initialized.
 */
public class FacebookSdk {

    public static void sdkInitialize(Context context) {

        Log.i("FacebookSdk", "sdkInitialize " + context.getPackageName());
    }

}
