/*
 * Drives a YouTube player page inside a WebView in both directions. Commands go out as javascript:
 * URLs that call the page's functions. The page's reports come back through PlayerBridge and are
 * posted to the main thread before any listener runs. initialize must run first, since it enables
 * JavaScript, registers the bridge and loads the page. The last reported playback state is cached
 * for getPlaybackState.
 */
package com.apps.freemusic.window.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * A WebView that hosts YouTube's IFrame player in assets/player.html. The page calls PlayerBridge
 * back on a binder thread, and the view hands each report on on the main thread.
 */
public class YoutubePlayerView extends WebView {

    /**
     * Receives one number the page reports: seconds, or a fraction from 0 to 1.
     */
    public interface ValueListener {

        void onValue(float value);
    }

    public static final String BRIDGE_NAME = "PlayerBridge";

    /**
     * Bound to the main looper, so the posted reports run on the UI thread whichever thread the
     * page calls from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Runnable onPlayerReady, onPlaybackStateChange;

    private ValueListener currentTimeListener, durationListener, videoLoadedFractionListener;

    /**
     * YouTube's codes: -1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering, 5 cued.
     */
    private int playbackState = -1;

    public YoutubePlayerView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initialize() {

        getSettings().setJavaScriptEnabled(true);
        // An interface is injected on the next page load, so it must be registered before loadUrl.
        addJavascriptInterface(new PlayerBridge(), BRIDGE_NAME);
        loadUrl("file:///android_asset/player.html");
    }

    /**
     * What the page calls. Each report reaches its listener on the main thread, if one is set.
     */
    public class PlayerBridge {

        @JavascriptInterface
        public void onReady() {

            deliver(onPlayerReady);
        }

        @JavascriptInterface
        public void onStateChange(final int state) {

            // The state is stored inside the post, on the main thread, so code there sees the new
            // value by the time the change callback runs.
            handler.post(() -> {
                playbackState = state;
                if (onPlaybackStateChange != null)
                    onPlaybackStateChange.run();
            });
        }

        @JavascriptInterface
        public void onCurrentTime(float seconds) {

            deliver(currentTimeListener, seconds);
        }

        @JavascriptInterface
        public void onDuration(float seconds) {

            deliver(durationListener, seconds);
        }

        @JavascriptInterface
        public void onVideoLoadedFraction(float fraction) {

            deliver(videoLoadedFractionListener, fraction);
        }

        /**
         * A null runnable means nothing is posted; otherwise the stored runnable itself runs on
         * the main thread.
         */
        private void deliver(final Runnable runnable) {

            if (runnable != null)
                handler.post(runnable);
        }

        private void deliver(final ValueListener listener, final float value) {

            // The listener is captured on the calling thread, so one replaced after the report
            // still receives this value.
            if (listener != null)
                handler.post(() -> listener.onValue(value));
        }

    }

    private void callPlayer(String call) {

        // Loading a javascript: URL evaluates the text in the current page and returns nothing, so
        // answers come back only through the bridge.
        loadUrl("javascript:" + call);
    }

    public void play() {

        callPlayer("play()");
    }

    public void pause() {

        callPlayer("pause()");
    }

    public void seekTo(int seconds, boolean allowSeekAhead) {

        // seekTo(60, true) sends the text seekTo(60,true).
        callPlayer("seekTo(" + seconds + "," + allowSeekAhead + ")");
    }

    public void loadVideo(String videoId) {

        callPlayer("loadVideo('" + videoId + "')");
    }

    /**
     * The page asks for full screen, which reaches the WebChromeClient as its custom view.
     */
    public void toggleFullscreen() {

        callPlayer("toggleFullscreen()");
    }

    public int getPlaybackState() {

        return playbackState;
    }

    public void setOnPlayerReadyRunnable(Runnable runnable) {

        onPlayerReady = runnable;
    }

    public void setOnPlaybackStateChange(Runnable runnable) {

        onPlaybackStateChange = runnable;
    }

    public void setCurrentTimeListener(ValueListener listener) {

        currentTimeListener = listener;
    }

    public void setDurationListener(ValueListener listener) {

        durationListener = listener;
    }

    public void setVideoLoadedFractionListener(ValueListener listener) {

        videoLoadedFractionListener = listener;
    }

}
