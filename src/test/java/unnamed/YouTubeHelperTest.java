/*
 * Tests YouTubeHelper's search against the local YouTube server, and its popup menu for a video
 * against the shared PlaybackQueue. choose opens the menu for one video and calls the menu's click
 * listener directly with one item, so no touch on a drawn popup is needed. The menu test starts
 * from PlaybackQueueTest.freshQueue and uses its sample videos A and B.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import com.apps.freemusic.window.PlaybackQueue;
import com.apps.freemusic.window.PlaybackQueueTest;
import com.apps.freemusic.window.VideoItem;
import com.soundcloudmusic.freemusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YouTubeHelperTest {

    @Test
    public void searchGivesTheMatchingVideos() throws Exception {

        StandIn.configure("UCfreemusic");
        List<VideoItem> videos = YouTubeHelper.searchYouTube("lo fi");
        assertEquals(2, videos.size());
        VideoItem first = videos.get(0);
        assertEquals("jfKfPfyJRdk", first.getVideoId());
        assertEquals("lo fi hip hop radio", first.getTitle());
        assertEquals("Lofi Girl", first.getChannel());
        assertEquals("https://i.ytimg.com/vi/jfKfPfyJRdk/mqdefault.jpg", first.getImageUrl());
        assertEquals("Rainy lo fi night", videos.get(1).getTitle());

        // Results keep the server's order: channel by channel, and within a channel in the order
        // the data file lists the videos.
        videos = YouTubeHelper.searchYouTube("jazz");
        assertEquals("Smooth jazz morning", videos.get(0).getTitle());
        assertEquals("Jazz piano for work", videos.get(1).getTitle());
        // No match gives an empty list, not an exception.
        assertTrue(YouTubeHelper.searchYouTube("polka").isEmpty());
    }

    /**
     * A refused connection comes out of searchYouTube as an IOException rather than as an empty
     * list.
     */
    @Test(expected = IOException.class)
    public void unreachableServerFailsTheSearch() throws Exception {

        StandIn.configure(StandIn.closedUrl(), "UCfreemusic");
        YouTubeHelper.searchYouTube("lo fi");
    }

    private static void choose(View anchor, VideoItem video, int item) {

        YouTubeHelper.showPopupMenu(anchor, video);
        // getLatestPopupMenu gives the menu that showPopupMenu just built; findItem gives null for
        // an id the menu lacks, and the listener then gets null.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void videoMenuPlaysQueuesAndShares() {

        PlaybackQueue queue = PlaybackQueueTest.freshQueue();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);

        // Play makes A the current video and starts a service, which shows up in the application's
        // queue of started services.
        choose(anchor, PlaybackQueueTest.A, R.id.popup_song_play);
        assertEquals(PlaybackQueueTest.A, queue.getCurrentVideo());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null);
        // Play next puts B after the current video without changing it; playNext(true) then moves
        // on to B.
        choose(anchor, PlaybackQueueTest.B, R.id.popup_song_play_next);
        assertEquals(PlaybackQueueTest.A, queue.getCurrentVideo());
        queue.playNext(true);
        assertEquals(PlaybackQueueTest.B, queue.getCurrentVideo());

        choose(anchor, PlaybackQueueTest.A, R.id.popup_song_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("A https://www.youtube.com/watch?v=aaaaaaaaaaa", share.getStringExtra(Intent.EXTRA_TEXT));
    }

}
