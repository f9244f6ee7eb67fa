/*
 * A seek bar from 0 to 100 that drives a listener through one slide gesture. The listener gets a
 * start, then slide updates for the user's moves only, then the release fraction. After that it
 * gets an unlock at exactly full progress, or a snap back to zero followed by a cancel. reset
 * returns the bar to zero from code.
 */
package com.apps.freemusic.window.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Slide to unlock: a seek bar that unlocks when slid to its end and springs back to the start when
 * let go short of it.
 */
public class UnlockView extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface OnUnlockListener {

        void onUnlock();

        void onLock();

        /**
         * How far the slide has come, from 0 to 1.
         */
        void onSlide(float fraction);

        void onSlideRelease(float fraction);

        void onSlideStart();

        void onSlideCancel();
    }

    private OnUnlockListener listener;

    public UnlockView(Context context, AttributeSet attrs) {

        super(context, attrs);
        setMax(100);
        setOnSeekBarChangeListener(this);
    }

    public void setOnUnlockListener(OnUnlockListener listener) {

        this.listener = listener;
    }

    /**
     * Back to the locked start; notify tells the listener onLock.
     */
    public void reset(boolean notify) {

        setProgress(0);
        if (notify && listener != null)
            listener.onLock();
    }

    /**
     * Progress over max: 60 of 100 gives 0.6.
     */
    private float fraction() {

        return getProgress() / (float) getMax();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Changes made by code, such as reset or the snap back, report no slide.
        if (fromUser && listener != null)
            listener.onSlide(fraction());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        if (listener != null)
            listener.onSlideStart();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        float released = fraction();
        // The bar resets before the listener runs, so the listener already sees zero; only 100 of
        // 100 counts as a full slide.
        if (released < 1)
            setProgress(0);
        if (listener == null)
            return;
        // The release fraction is reported first in both cases, before the cancel or the unlock.
        listener.onSlideRelease(released);
        if (released < 1)
            listener.onSlideCancel();
        else
            listener.onUnlock();
    }

}
