/*
 * Callback pair for screen on and off changes reported to a view.
 */
package com.apps.freemusic.base.widget;

public interface OnScreenStateListener {

    void onScreenOff();

    void onScreenOn();
}
