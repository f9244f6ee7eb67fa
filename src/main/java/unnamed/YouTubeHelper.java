/*
 * Gives the app a shared YouTube Data API client, a keyword search that reads videos from the HTML
 * results page with Jsoup, and a per-video popup menu. The search's URL templates, CSS selectors
 * and user agent each come from RemoteConfig, with the values in code as fallback. Each result
 * becomes a VideoItem of id, thumbnail URL, shortened title and channel name.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.apps.freemusic.window.PlaybackQueue;
import com.apps.freemusic.window.VideoItem;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.soundcloudmusic.freemusic.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class YouTubeHelper {

    private static YouTube youTube;

    /**
     * synchronized makes the check and the build one step, so all callers share a single client;
     * the request initializer leaves requests as they are.
     */
    public static synchronized YouTube getYouTubeClient() {

        if (youTube == null)
            youTube = new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), new HttpRequestInitializer() {
                @Override
                public void initialize(HttpRequest httpRequest) throws IOException {

                }
            }).setApplicationName("com.soundcloudmusic.freemusic")
                    // The Data API host comes from remote config too, with the library's own as fallback.
                    .setRootUrl(RemoteConfig.getInstance().get("youtube_root_url", YouTube.DEFAULT_ROOT_URL))
                    .build();
        return youTube;
    }

    /**
     * Blocks on the network and throws IOException when the page cannot be fetched; results
     * without a video id are skipped.
     */
    public static List<VideoItem> searchYouTube(final String searchKeyword) throws IOException {

        List<VideoItem> videos = new ArrayList<>();
        // The keyword is URL-encoded as UTF-8, so spaces become +, and it fills the %s of the
        // template.
        String url = String.format(RemoteConfig.getInstance().get("youtube_search_url", "https://www.youtube.com/results?q=%s+music&sp=CAMSAhABUBQ%%253D"), URLEncoder.encode(searchKeyword, "UTF-8"));
        Document document = Jsoup.connect(url).userAgent(RemoteConfig.getInstance().get("youtube_search_useragent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_7_0) AppleWebKit/535.11 (KHTML, like Gecko) Chrome/17.0.963.56 Safari/535.11")).get();

        // Each element the list selector matches counts as one result; no match gives an empty
        // list.
        Elements items = document.select(RemoteConfig.getInstance().get("youtube_search_select_list", ".item-section > li"));
        for (Element item : items) {
            // attr gives an empty string when no element has the attribute, and the isEmpty check
            // rejects that.
            String id = item.select(RemoteConfig.getInstance().get("youtube_search_select_video", ".yt-lockup-thumbnail button[data-video-ids]")).attr("data-video-ids");
            if (!TextUtils.isEmpty(id)) {
                String title = item.select(RemoteConfig.getInstance().get("youtube_search_select_title", ".yt-lockup-content > .yt-lockup-title > a")).text();
                String channel = item.select(RemoteConfig.getInstance().get("youtube_search_select_summary", ".yt-lockup-content .yt-lockup-byline > a")).text();
                // The thumbnail template gets the video id in place of %s.
                String img = String.format(RemoteConfig.getInstance().get("youtube_search_select_image", "https://i.ytimg.com/vi/%s/mqdefault.jpg"), id);

                // Keep only the part after the first dash of the title
                int dashIndex = title.indexOf('-');
                // "Artist - Song" becomes "Song". A title with no dash, or starting with one
                // (dashIndex 0), is kept whole.
                if (dashIndex > 0) {
                    // In "A - B" the dash is at 2, so the text from 3 on, " B", is trimmed to "B".
                    dashIndex += 1;
                    title = title.substring(dashIndex, title.length()).trim();
                }

                videos.add(new VideoItem(id, img, title, channel));
            }
        }

        return videos;
    }

    /**
     * Play, play-next and share act on the given video through PlaybackQueue or ShareUtils, and
     * share sends a text built from the video's title and id. Every item returns false.
     */
    public static void showPopupMenu(View anchor, final VideoItem video) {

        final Context context = anchor.getContext();
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The queue is looked up at click time from the anchor's context.
                PlaybackQueue playbackQueue = PlaybackQueue.getInstance(context);
                switch (menuItem.getItemId()) {
                    case R.id.popup_song_play:
                        playbackQueue.playNow(video);
                        return false;
                    case R.id.popup_song_play_next:
                        playbackQueue.addToQueue(video);
                        return false;
                    case R.id.popup_song_share:
                        ShareUtils.shareText(context, context.getString(R.string.share_video_title, video.getTitle(), video.getVideoId()));
                        return false;
                    default:
                        return false;
                }
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_youtube, popup.getMenu());

        popup.show();
    }

}
