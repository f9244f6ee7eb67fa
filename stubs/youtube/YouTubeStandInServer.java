/*
 * Answers over plain HTTP on loopback and, unlike the YouTube Data API, checks no API key and
 * returns no nextPageToken, so every result comes on one page.
 */
package youtube;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.google.api.services.youtube.model.PlaylistSnippet;
import com.google.api.services.youtube.model.ResourceId;
import com.google.api.services.youtube.model.Subscription;
import com.google.api.services.youtube.model.SubscriptionListResponse;
import com.google.api.services.youtube.model.SubscriptionSnippet;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for YouTube, which can't be reached here: a server on this machine's loopback that
 * answers, from the data file stubs/youtube-data.tsv, the two Data API calls of the home screen
 * (subscriptions and playlists of a channel) and the search results page that YouTubeHelper reads.
 * Point the app at it with the remote config keys youtube_root_url and youtube_search_url.
 */
public class YouTubeStandInServer {

    public static final Path DATA = Path.of("stubs", "youtube-data.tsv");

    private final Map<String, String> channelTitles = new LinkedHashMap<>();

    private final Map<String, List<String[]>> records = new LinkedHashMap<>();

    private final HttpServer server;

    /**
     * Port 0 takes any free port.
     */
    public YouTubeStandInServer(Path data, int port) throws IOException {

        for (String line : Files.readAllLines(data)) {
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            String[] fields = line.split("\t");
            if (fields[0].equals("channel"))
                channelTitles.put(fields[1], fields[2]);
            else
                records.computeIfAbsent(fields[0] + " " + fields[1], key -> new ArrayList<>()).add(fields);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/youtube/v3/subscriptions", exchange -> answer(exchange, "application/json", this::subscriptions));
        server.createContext("/youtube/v3/playlists", exchange -> answer(exchange, "application/json", this::playlists));
        server.createContext("/results", exchange -> answer(exchange, "text/html", this::searchPage));
        server.start();
    }

    public String getUrl() {

        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {

        server.stop(0);
    }

    private interface Page {

        /**
         * Gives the body, or null for a channel that the data doesn't hold.
         */
        String render(Map<String, String> query);
    }

    private void answer(HttpExchange exchange, String contentType, Page page) throws IOException {

        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        String body = page.render(query);
        int status = 200;
        if (body == null) {
            status = 404;
            // An unknown channel gets a single error object, a smaller body than the Data API's
            // error, which also lists each error with its reason.
            body = "{\"error\":{\"code\":404,\"message\":\"channelNotFound\"}}";
        }
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private List<String[]> records(String kind, String channelId) {

        return records.getOrDefault(kind + " " + channelId, new ArrayList<>());
    }

    private static String toJson(GenericJson response) {

        response.setFactory(JacksonFactory.getDefaultInstance());
        return response.toString();
    }

    private String subscriptions(Map<String, String> query) {

        // Every subscription of the channel is returned, with no maxResults limit, unlike the Data
        // API, whose subscriptions list gives 5 by default.
        String channelId = query.get("channelId");
        if (!channelTitles.containsKey(channelId))
            return null;
        List<Subscription> items = new ArrayList<>();
        for (String[] record : records("subscription", channelId)) {
            items.add(new Subscription().setSnippet(new SubscriptionSnippet()
                    .setTitle(channelTitles.get(record[2]))
                    .setResourceId(new ResourceId().setKind("youtube#channel").setChannelId(record[2]))));
        }
        return toJson(new SubscriptionListResponse().setItems(items));
    }

    /**
     * As the Data API does, gives 5 playlists unless maxResults asks for another number.
     */
    private String playlists(Map<String, String> query) {

        String channelId = query.get("channelId");
        if (!channelTitles.containsKey(channelId))
            return null;
        int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        List<Playlist> items = new ArrayList<>();
        for (String[] record : records("playlist", channelId)) {
            if (items.size() == max)
                break;
            items.add(new Playlist().setId(record[2])
                    .setSnippet(new PlaylistSnippet().setChannelId(channelId).setTitle(record[3])));
        }
        return toJson(new PlaylistListResponse().setItems(items));
    }

    /**
     * The videos whose title and channel hold every word of q, in the shape of YouTube's results
     * page that YouTubeHelper's default selectors read.
     */
    private String searchPage(Map<String, String> query) {

        // Matching is a lowercase substring test of every word against the title and channel
        // together, with no ranking as YouTube applies; "lo fi" matches any video whose title or
        // channel holds "lo" and "fi" anywhere, so a channel named Lofi Girl matches every one of
        // its videos.
        String[] words = query.getOrDefault("q", "").toLowerCase(Locale.ROOT).split("\\s+");
        StringBuilder page = new StringBuilder("<html><body><ol class=\"item-section\">");
        for (Map.Entry<String, String> channel : channelTitles.entrySet()) {
            for (String[] video : records("video", channel.getKey())) {
                String text = (video[3] + " " + channel.getValue()).toLowerCase(Locale.ROOT);
                boolean matches = true;
                for (String word : words)
                    matches &= text.contains(word);
                if (matches)
                    page.append("<li><div class=\"yt-lockup-thumbnail\"><button data-video-ids=\"").append(video[2])
                            .append("\"></button></div><div class=\"yt-lockup-content\"><h3 class=\"yt-lockup-title\"><a>")
                            .append(escape(video[3])).append("</a></h3><div class=\"yt-lockup-byline\"><a>")
                            .append(escape(channel.getValue())).append("</a></div></div></li>");
            }
        }
        return page.append("</ol></body></html>").toString();
    }

    private static String escape(String text) {

        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

}
