/*
 * hide sets GONE at once here, unlike the library, which may first wait out a minimum show time.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for AVLoadingIndicatorView, a loading animation that is not served here: the
 * platform's spinning progress bar.
 */
public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public void hide() {

        setVisibility(GONE);
    }

}
