/*
 * Robolectric tests for PlaybackQueue, the process-wide queue that starts YoutubePlayerService,
 * moves through videos by repeat mode and persists itself to preferences. Each test builds a new
 * singleton and marks the player ready. The track-change listener appends each new current title
 * to played, so the asserted lists are the exact order of tracks started.
 */
package com.apps.freemusic.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaybackQueueTest {

    public static final VideoItem A = new VideoItem("aaaaaaaaaaa", "a.jpg", "A", "One"),
            B = new VideoItem("bbbbbbbbbbb", "b.jpg", "B", "One"),
            C = new VideoItem("ccccccccccc", "c.jpg", "C", "Two");

    private final Application app = RuntimeEnvironment.getApplication();

    private final List<String> played = new ArrayList<>();

    private PlaybackQueue queue;

    /**
     * The queue and the player's flags are process-wide: each test starts from a new process's.
     */
    public static PlaybackQueue freshQueue() {

        // Clears the private singleton by reflection so that getInstance builds a new queue; that
        // queue reads back whatever earlier code saved.
        ReflectionHelpers.setStaticField(PlaybackQueue.class, "instance", null);
        YoutubePlayerService.isRunning = false;
        YoutubePlayerService.isReady = false;
        return PlaybackQueue.getInstance(RuntimeEnvironment.getApplication());
    }

    @Before
    public void setUp() {

        queue = freshQueue();
        // Set after freshQueue, which clears it, so track changes are not held back.
        YoutubePlayerService.isReady = true;
        queue.setTrackChangeListener(() -> played.add(queue.getCurrentVideo().getTitle()));
    }

    @Test
    public void playsQueuesAndKeepsTheQueueAcrossRestarts() throws Exception {

        queue.addToQueue(A);
        // The first added video starts the player service.
        assertEquals(YoutubePlayerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        queue.addToQueue(B);
        // After C, next goes to D, so A is not replayed; after the restart, three nexts from D end
        // on B, so the saved queue keeps the earlier B.
        queue.playList(new ArrayList<>(Arrays.asList(C, A, new VideoItem("ddddddddddd", "d.jpg", "D", "Two"),
                new VideoItem("eeeeeeeeeee", "e.jpg", "E", "Two"))));
        queue.playNext(true);
        queue.playNext(true);
        queue.playPrevious();
        assertEquals(Arrays.asList("A", "C", "D", "E", "D"), played);

        // release saves the queue, and the new instance reads it back with D current.
        queue.release();
        PlaybackQueue restored = freshQueue();
        assertEquals("D", restored.getCurrentVideo().getTitle());
        restored.playNext(true);
        restored.playNext(true);
        restored.playNext(true);
        assertEquals(B, restored.getCurrentVideo());
    }

    @Test
    public void endOfQueueFollowsTheRepeatMode() {

        queue.playNow(B);
        queue.playNow(A);
        queue.playNext(true);
        // played is cleared so only the moves under each repeat mode are checked; the modes cycle
        // from none to one to all and back to none.
        played.clear();

        queue.playNextDefault();
        assertEquals(B, queue.getCurrentVideo());
        assertEquals(PlaybackQueue.REPEAT_ONE, queue.cycleRepeatMode());
        queue.playNextDefault();
        assertEquals(B, queue.getCurrentVideo());
        assertEquals(PlaybackQueue.REPEAT_ALL, queue.cycleRepeatMode());
        queue.playNextDefault();
        assertEquals(A, queue.getCurrentVideo());
        queue.playPrevious();
        assertEquals(A, queue.getCurrentVideo());
        assertEquals(PlaybackQueue.REPEAT_NONE, queue.cycleRepeatMode());
        queue.playNext(true);
        queue.playNext(true);
        assertEquals(A, queue.getCurrentVideo());
        assertEquals(Arrays.asList("B", "A", "A", "B", "A"), played);
    }

    @Test
    public void trackChangeWaitsUntilThePlayerIsReady() {

        YoutubePlayerService.isReady = false;
        queue.playNow(A);
        // While the player is not ready, 800 ms pass with no track change; the change is held, not
        // dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertTrue(played.isEmpty());
        YoutubePlayerService.isReady = true;
        // Within 400 ms of readiness the held change fires once, and two more seconds add no
        // repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(Arrays.asList("A"), played);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, played.size());
    }

    @Test
    public void unreadableSavedQueueIsReported() {

        // Puts text that is not Base64 under the key the queue loads from, in the preferences file
        // it reads.
        app.getSharedPreferences("com.soundcloudmusic.freemusic.queue_pref", 0).edit()
                .putString("CURRENT_QUEUE", "not a queue").commit();
        queue = freshQueue();
        assertNull(queue.getCurrentVideo());
        // The decode failure is logged under the FirebaseCrash tag as IllegalArgumentException,
        // and the queue starts empty instead of failing.
        ShadowLog.LogItem report = ShadowLog.getLogsForTag("FirebaseCrash").get(0);
        assertTrue(report.throwable instanceof IllegalArgumentException);
        // After release, the queue that failed to load still plays a new video.
        queue.release();
        queue.playNow(A);
        assertEquals(A, queue.getCurrentVideo());
    }

}
