/*
 * Stores the running Application statically at creation, so context-free code reaches it through
 * getInstance, and starts analytics. getInstance gives null before onCreate.
 */
package com.naman14.timber;

import android.app.Application;

import unnamed.AnalyticsManager;

/**
 * The application. Trackers need the application before the first event, so they are set up here.
 */
public class TimberApp extends Application {

    private static TimberApp instance;

    public static TimberApp getInstance() {

        return instance;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        instance = this;
        AnalyticsManager.getInstance().initialize(this);
    }

}
