package unnamed;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.IOException;
import java.util.Map;

import youtube.YouTubeStandInServer;

/**
 * Starts the YouTube stand-in once a test run and points remote config at it, as the README's
 * start does. The Data API client keeps the first root URL, so every run shares one server.
 */
public class StandIn {

    private static YouTubeStandInServer server;

    public static synchronized YouTubeStandInServer configure(String channelId) throws IOException {

        if (server == null)
            server = new YouTubeStandInServer(YouTubeStandInServer.DATA, 0);
        FirebaseRemoteConfig.getInstance().setDefaults(Map.of(
                "youtube_root_url", server.getUrl(),
                "youtube_search_url", server.getUrl() + "results?q=%s",
                "youtube_key", "stand-in",
                "youtube_channel_id", channelId));
        return server;
    }

}
