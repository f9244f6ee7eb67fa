/*
 * The launcher activity, which adds HomeFragment as its whole content on a fresh start; start
 * opens it from callers that are not activities.
 */
package com.naman14.timber.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import unnamed.HomeFragment;

/**
 * The launcher activity: shows the home screen.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Works from any context; the player service passes its application context.
     */
    public static void start(Context context) {

        // Starting an activity from a context that is not an activity throws unless
        // FLAG_ACTIVITY_NEW_TASK is set.
        context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commit();
    }

}
