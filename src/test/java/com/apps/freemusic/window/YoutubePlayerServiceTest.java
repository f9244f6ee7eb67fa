/*
 * Robolectric tests for YoutubePlayerService, which shows the player in floating windows added
 * through the WindowManager. Each test starts the service for video A from a fresh queue, reports
 * the page ready and runs the looper. open finds the player window, its YoutubePlayerView and its
 * bridge object, so tests act as the page by calling the bridge. They read the last javascript:
 * URL to see what the service told the page.
 */
package com.apps.freemusic.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.apps.freemusic.window.widget.UnlockView;
import com.apps.freemusic.window.widget.YoutubePlayerView;
import com.naman14.timber.activities.MainActivity;
import com.soundcloudmusic.freemusic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YoutubePlayerServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Expected window sizes derive from this, such as 33% of it for the mini player.
     */
    private final int screenWidth = app.getResources().getDisplayMetrics().widthPixels;

    private ServiceController<YoutubePlayerService> controller;

    private ViewGroup root;

    private ShadowWebView player;

    private YoutubePlayerView.PlayerBridge page;

    private PlaybackQueue queue;

    @Before
    public void start() {

        queue = PlaybackQueueTest.freshQueue();
        open(new Intent(app, YoutubePlayerService.class).putExtra("Video", PlaybackQueueTest.A));
        page.onReady();
        // Runs the posted ready report so the service has reacted before each test starts.
        idle(0);
    }

    /**
     * Starts the service as the system does, with intent null on a restart.
     */
    private void open(Intent intent) {

        controller = Robolectric.buildService(YoutubePlayerService.class, intent).create().startCommand(0, 1);
        // The second added window holds the player; the first is the strip that shows while
        // dragging.
        root = (ViewGroup) windows().get(1);
        player = shadowOf((YoutubePlayerView) root.findViewById(R.id.player_view));
        page = (YoutubePlayerView.PlayerBridge) player.getJavascriptInterface(YoutubePlayerView.BRIDGE_NAME);
    }

    private List<View> windows() {

        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static void idle(long millis) {

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private WindowManager.LayoutParams window() {

        return (WindowManager.LayoutParams) root.getLayoutParams();
    }

    private void click(int id) {

        root.findViewById(id).performClick();
    }

    private void touch(int action, float y) {

        // Calls the root's touch listener directly with a one-pointer event at x 10 and the given
        // y, as a tap or drag would.
        shadowOf(root).getOnTouchListener().onTouch(root,
                MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
    }

    private int icon(int id) {

        // Gives the resource the drawable was created from, so icons compare by resource id.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheQueueInAFloatingPlayer() {

        assertEquals(2, windows().size());
        // The mini player opens at 33% of screen width with A's title, and the last command sent
        // is a pause.
        assertEquals((int) (screenWidth * 0.33f), window().width);
        assertEquals("A", ((TextView) root.findViewById(R.id.title)).getText().toString());
        assertEquals("javascript:pause()", player.getLastLoadedUrl());

        // The play button follows the page's reports: state 1 shows the pause icon and a click
        // pauses, and state 2 shows the play icon and a click plays.
        page.onStateChange(1);
        idle(0);
        assertEquals(R.drawable.pause, icon(R.id.play_button));
        click(R.id.play_button);
        assertEquals("javascript:pause()", player.getLastLoadedUrl());
        page.onStateChange(2);
        idle(0);
        assertEquals(R.drawable.play, icon(R.id.play_button));
        click(R.id.play_button);
        assertEquals("javascript:play()", player.getLastLoadedUrl());

        queue.addToQueue(PlaybackQueueTest.B);
        click(R.id.next_button);
        assertEquals("javascript:loadVideo('bbbbbbbbbbb')", player.getLastLoadedUrl());
        // Previous depends on the reported time: at 10 s B stays current, at 5 s it goes back and
        // loads A.
        page.onCurrentTime(10);
        idle(0);
        click(R.id.previous_button);
        assertEquals(PlaybackQueueTest.B, queue.getCurrentVideo());
        page.onCurrentTime(5);
        idle(0);
        click(R.id.previous_button);
        assertEquals("javascript:loadVideo('aaaaaaaaaaa')", player.getLastLoadedUrl());

        // A tap without movement widens the window to the full screen width; opening the activity
        // starts MainActivity and shrinks the window back.
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_UP, 10);
        assertEquals(screenWidth, window().width);
        click(R.id.open_activity_button);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals((int) (screenWidth * 0.33f), window().width);

        // Close stops the service; destroy then removes every window and clears isRunning.
        click(R.id.btn_close);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertTrue(windows().isEmpty());
        assertFalse(YoutubePlayerService.isRunning);
    }

    @Test
    public void restartWithAnEmptyQueueHoldsTheFullSizePlayer() {

        controller.destroy();
        app.getSharedPreferences("com.soundcloudmusic.freemusic.queue_pref", 0).edit().clear().commit();
        queue = PlaybackQueueTest.freshQueue();
        // A restart with a null intent and an empty queue, then expanding and reporting ready,
        // still leaves pause as the last command and loads no video.
        open(null);
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_UP, 10);
        idle(1000);
        page.onReady();
        idle(400);
        assertEquals("javascript:pause()", player.getLastLoadedUrl());
    }

    @Test
    public void repeatButtonCyclesItsIcon() {

        ImageView button = root.findViewById(R.id.current_mode_button);
        // With repeat off the icon is drawn at alpha 80; each repeat mode shows its own icon at
        // full alpha.
        assertEquals(80, button.getImageAlpha());
        click(R.id.current_mode_button);
        assertEquals(R.drawable.repeat_one, icon(R.id.current_mode_button));
        assertEquals(255, button.getImageAlpha());
        click(R.id.current_mode_button);
        assertEquals(R.drawable.repeat, icon(R.id.current_mode_button));
        assertEquals(255, button.getImageAlpha());
    }

    @Test
    public void seekBarSeeksToItsShareOfTheDuration() {

        root.findViewById(R.id.back).performClick();
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_UP, 10);
        // A duration of 240 s and progress 25 give seekTo(60,true), 25% of 240. After a second the
        // bar holds 25 and the time text reads 1:00.
        page.onDuration(240);
        idle(0);
        SeekBar seekBar = root.findViewById(R.id.seekBar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 25, true);
        assertEquals("javascript:seekTo(60,true)", player.getLastLoadedUrl());
        idle(1000);
        assertEquals(25, seekBar.getProgress());
        assertEquals("1:00", ((TextView) root.findViewById(R.id.duration_text)).getText().toString());
    }

    @Test
    public void lockedPlayerUnlocksOnlyWhenSlidToTheEnd() {

        // Locking covers the window with the lock view at full width and screen brightness 0.
        click(R.id.btn_lock);
        View lock = root.findViewById(R.id.lock_container);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window().width);
        assertEquals(0f, window().screenBrightness, 0);

        UnlockView slider = root.findViewById(R.id.unlock_view);
        slider.onStartTrackingTouch(slider);
        // Sliding to 60 and letting go snaps back to 0 and stays locked. Sliding to 100 unlocks,
        // restores the width and sets brightness to -1, which leaves the system setting in charge.
        slider.setProgress(60);
        slider.onStopTrackingTouch(slider);
        assertEquals(0, slider.getProgress());
        assertEquals(View.VISIBLE, lock.getVisibility());

        slider.onStartTrackingTouch(slider);
        slider.setProgress(100);
        slider.onStopTrackingTouch(slider);
        assertEquals(View.GONE, lock.getVisibility());
        assertEquals(screenWidth, window().width);
        assertEquals(-1f, window().screenBrightness, 0);
    }

    @Test
    public void fullScreenViewStretchesTheWindowAndLinksOpenABrowser() {

        click(R.id.btn_full);
        assertEquals("javascript:toggleFullscreen()", player.getLastLoadedUrl());
        WebChromeClient chrome = player.getWebChromeClient();
        boolean[] hidden = {false};
        // The page's full-screen request arrives as a custom view. The window takes the full
        // height and loses FLAG_NOT_FOCUSABLE, so it can take input.
        chrome.onShowCustomView(new View(app), () -> hidden[0] = true);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window().height);
        assertEquals(0, window().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // A link followed from the page is handled by the app. Full screen ends through the
        // callback, the height returns to 91.5% of screen width, and the link opens in a browser.
        assertTrue(player.getWebViewClient().shouldOverrideUrlLoading(null, "https://example.org/"));
        assertTrue(hidden[0]);
        assertEquals((int) (screenWidth * 0.915f), window().height);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/", browser.getDataString());
    }

    @Test
    public void droppingTheMiniPlayerOnTheCloseStripStopsIt() {

        // A 10 px move shows the close strip without stopping the service; dragging to y 400 and
        // releasing there stops the service and hides the strip.
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 20);
        assertEquals(View.VISIBLE, windows().get(0).getVisibility());
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());
        touch(MotionEvent.ACTION_MOVE, 400);
        touch(MotionEvent.ACTION_UP, 400);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertEquals(View.GONE, windows().get(0).getVisibility());
    }

}
