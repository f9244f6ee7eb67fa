/*
 * Points the app's remote config at the local YouTube server, or at any root URL, and clears
 * YouTubeHelper's cached Data API client, so that the next call builds a client with the new
 * values. The server is made on first use on a free port and kept in a static field, so every test
 * in one run shares it.
 */
package unnamed;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;

import youtube.YouTubeStandInServer;

/**
 * Points remote config at the YouTube stand-in, as the README's start does, or at no server.
 */
public class StandIn {

    private static YouTubeStandInServer server;

    /**
     * The server starts once a run.
     */
    public static synchronized YouTubeStandInServer configure(String channelId) throws IOException {

        // Port 0 lets the system pick a free port; getUrl then reads the chosen port back.
        if (server == null)
            server = new YouTubeStandInServer(YouTubeStandInServer.DATA, 0);
        configure(server.getUrl(), channelId);
        return server;
    }

    /**
     * The Data API client keeps the root URL it was made with, so it is made again.
     */
    public static void configure(String rootUrl, String channelId) {

        FirebaseRemoteConfig.getInstance().setDefaults(Map.of(
                "youtube_root_url", rootUrl,
                "youtube_search_url", rootUrl + "results?q=%s",
                "youtube_key", "stand-in",
                "youtube_channel_id", channelId));
        ReflectionHelpers.setStaticField(YouTubeHelper.class, "youTube", null);
    }

    /**
     * A loopback URL that no server answers.
     */
    public static String closedUrl() throws IOException {

        // Binds a free loopback port and closes the socket on return, so the URL names a port with
        // nothing listening, unless another process takes the port in between.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
    }

}
