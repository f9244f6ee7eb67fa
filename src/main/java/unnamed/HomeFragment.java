/*
 * Shows, in a two-column grid, the playlists of each channel that a configured YouTube channel
 * subscribes to, with one section per subscription. onCreateView only finds the views.
 * onActivityCreated sets up the grid and starts a Bolts task chain: the subscription and playlist
 * requests run off the UI thread, and the adapter is built and attached on the UI thread. A
 * failure anywhere in the fetches shows an empty list and goes to CrashReporterManager.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistListResponse;
import com.google.api.services.youtube.model.Subscription;
import com.google.api.services.youtube.model.SubscriptionListResponse;
import com.soundcloudmusic.freemusic.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import bolts.Task;

public class HomeFragment extends Fragment {

    private RecyclerView recyclerView;
    private AVLoadingIndicatorView loadingIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_home, container, false);

        recyclerView = root.findViewById(R.id.recyclerview);
        loadingIndicator = root.findViewById(R.id.loading);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        final GridLayoutManager layout = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layout);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers span the whole row
                int viewType = recyclerView.getAdapter().getItemViewType(position);
                if (viewType == SectionAdapter.TYPE_HEADER)
                    return layout.getSpanCount();
                // Every other view type takes one of the two columns.
                return 1;
            }
        });

        final YouTube youTube = YouTubeHelper.getYouTubeClient();

        // The subscription request runs in the background. A failure of it, or of a playlists
        // request, skips the next step and is reported in the last.
        Task.callInBackground(() -> {
            YouTube.Subscriptions.List subscriptionsRequest = youTube.subscriptions().list("snippet");
            subscriptionsRequest.setKey(RemoteConfig.getInstance().get("youtube_key", "YOUR_YOUTUBE_API_KEY"));
            subscriptionsRequest.setChannelId(RemoteConfig.getInstance().get("youtube_channel_id", "YOUR_YOUTUBE_CHANNEL_ID"));

            // execute() blocks on the network, which is why this runs in a background task; an
            // exception here faults the task.
            return subscriptionsRequest.execute();
        }).onSuccess(task -> {
            // Runs only when the subscription fetch succeeded. With no executor given it stays off
            // the UI thread, so the blocking playlist requests below can run here.
            SubscriptionListResponse subscriptions = task.getResult();
            List<PlaylistSection> sections = new ArrayList<>();
            // The requests run one after another; the first one that throws faults the task and
            // drops all sections built so far.
            for (Subscription subscription : subscriptions.getItems()) {
                String channelId = subscription.getSnippet().getResourceId().getChannelId();
                YouTube.Playlists.List playlistsRequest = youTube.playlists().list("snippet");
                playlistsRequest.setKey(RemoteConfig.getInstance().get("youtube_key", "YOUR_YOUTUBE_API_KEY"));
                playlistsRequest.setChannelId(channelId);
                // At most 25 playlists per channel; later pages are not requested.
                playlistsRequest.setMaxResults(25L);
                PlaylistListResponse playlists = playlistsRequest.execute();

                SubscriptionSection section = new SubscriptionSection(subscription.getSnippet().getTitle(), playlists.getItems());
                sections.add(section);
            }
            return sections;
        }).continueWith(task -> {
            // Runs on the UI thread after either success or failure. A fault is replaced by an
            // empty list, so the adapter is still set and the loader still hides.
            if (task.isFaulted())   CrashReporterManager.getInstance().report(task.getError());
            List<PlaylistSection> sections = task.isFaulted() ? new ArrayList<>() : task.getResult();
            SectionAdapter adapter = new SectionAdapter(sections);

            // Every section starts expanded, and this is set before the adapter is attached.
            for (int i = 0; i < adapter.getExpandState().expanded.length; i++) {

                adapter.getExpandState().expanded[i] = true;
            }
            recyclerView.setAdapter(adapter);
            loadingIndicator.hide();
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * A PlaylistSection made from a subscription's title and its channel's playlists.
     */
    class SubscriptionSection extends PlaylistSection {

        SubscriptionSection(String title, List<Playlist> playlistItems) {

            super(title, playlistItems);
        }

    }

}
