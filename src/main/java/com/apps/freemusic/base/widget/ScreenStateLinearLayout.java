/*
 * A LinearLayout that passes the window's screen on and off changes to one optional listener. It
 * drops that listener when detached, so no callback reaches it after that.
 */
package com.apps.freemusic.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ScreenStateLinearLayout extends LinearLayout {

    private OnScreenStateListener listener;

    public void setOnScreenStateListener(OnScreenStateListener listener) {
        this.listener = listener;
    }

    public ScreenStateLinearLayout(Context context) {
        super(context);
    }

    public ScreenStateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenStateLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only SCREEN_STATE_ON and SCREEN_STATE_OFF are forwarded. Nothing is called while no listener
     * is set.
     */
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (listener != null) {
            if (screenState == View.SCREEN_STATE_ON) {
                listener.onScreenOn();
            } else if (screenState == View.SCREEN_STATE_OFF) {
                listener.onScreenOff();
            }
        }
    }

    /**
     * After reattaching, the listener must be set again to receive events.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        listener = null;
    }
}
