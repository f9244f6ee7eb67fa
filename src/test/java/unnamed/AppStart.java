/*
 * Starts the local YouTube server, launches MainActivity against it and prints the home list and
 * the loading view's state. It then searches, starts YoutubePlayerService with the first result,
 * makes the player page report ready and prints the player's state. The list texts come from
 * HomeFragmentTest.shown, so headers arrive with a leading '#' that becomes a two-space indent,
 * and items get four spaces. The server sits in a static field of StandIn, so the stop at the end
 * ends it for the rest of the run.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.apps.freemusic.window.PlaybackQueue;
import com.apps.freemusic.window.VideoItem;
import com.apps.freemusic.window.YoutubePlayerService;
import com.apps.freemusic.window.widget.YoutubePlayerView;
import com.naman14.timber.activities.MainActivity;
import com.soundcloudmusic.freemusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import youtube.YouTubeStandInServer;

/**
 * The app's start, not a test (the README's start command): opens the app in Robolectric against
 * the YouTube stand-in and prints what it shows, then plays a video in the floating player.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {

        YouTubeStandInServer server = StandIn.configure("UCfreemusic");
        System.out.println("YouTube stand-in at " + server.getUrl() + ", serving " + YouTubeStandInServer.DATA);
        MainActivity activity = HomeFragmentTest.launch();
        System.out.println("Home screen:");
        // "#Lofi Girl" prints as "  Lofi Girl", "Beats to study to" as "    Beats to study to".
        for (String text : HomeFragmentTest.shown((RecyclerView) activity.findViewById(R.id.recyclerview)))
            System.out.println(text.startsWith("#") ? "  " + text.substring(1) : "    " + text);
        boolean loading = activity.findViewById(R.id.loading).getVisibility() == View.VISIBLE;
        System.out.println("Loading indicator: " + (loading ? "showing" : "hidden"));

        // Runs the search on the test thread against the local server; get(0) throws if nothing
        // matches "lo fi".
        VideoItem video = YouTubeHelper.searchYouTube("lo fi").get(0);
        System.out.println("Search 'lo fi', first result: " + video.getTitle() + " by " + video.getChannel());
        // startCommand(0, 1) passes no flags and start id 1; the Video extra carries the chosen
        // result to the service.
        YoutubePlayerService service = Robolectric.buildService(YoutubePlayerService.class,
                new Intent().putExtra("Video", video)).create().startCommand(0, 1).get();
        // No YouTube page loads here: the page's ready report is made as the page would make it.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View window = windows.get(windows.size() - 1);
        ShadowWebView page = shadowOf((YoutubePlayerView) window.findViewById(R.id.player_view));
        ((YoutubePlayerView.PlayerBridge) page.getJavascriptInterface(YoutubePlayerView.BRIDGE_NAME)).onReady();
        // idleFor runs main-looper work that is due within 400 ms, so whatever the ready report
        // posts with a delay up to that has run before the state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Prints the static flags the service keeps, the current video of the shared queue and the
        // URL last loaded into the page, which shows the page call made after the ready report.
        System.out.println("Player service: running " + YoutubePlayerService.isRunning + ", ready "
                + YoutubePlayerService.isReady + ", current video "
                + PlaybackQueue.getInstance(null).getCurrentVideo().getVideoId()
                + ", last call to the page: " + page.getLastLoadedUrl());
        // Releases the loopback port the server listens on.
        server.stop();
    }

}
