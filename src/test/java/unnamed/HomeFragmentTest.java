/*
 * Drives MainActivity's home screen against the local YouTube server. launch builds the activity
 * and pumps the main looper until the list has an adapter, and shown lays the list out and reads
 * each cell as text. The tests use both to check that each subscribed channel heads its playlists
 * two to a row, that a header click folds and unfolds its playlists, and that an unreachable
 * server gives an empty list, a hidden loading view and a crash report carrying an IOException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.naman14.timber.activities.MainActivity;
import com.soundcloudmusic.freemusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Launches the app and waits, at most 10 s, for the Data API calls and the list.
     */
    static MainActivity launch() throws InterruptedException {

        // setup() runs the activity through create, start and resume, so the home screen's loading
        // begins here.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Polls up to 100 times, 100 ms apart: real time has to pass for the Data API calls to
        // finish, and idle then runs what they posted to the main looper. If the adapter is still
        // null after that, the activity is returned anyway and the caller's assertions fail.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /**
     * The texts that the list shows, with a '#' before each header.
     */
    static List<String> shown(RecyclerView list) {

        // measure(0, 0) passes unspecified specs, and a layout 10000 px tall gives room for every
        // cell, so getChildCount counts all items, not only those that would fit on a screen.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            // View type 2 marks a header; every cell is cast to TextView, so a cell of another
            // view class throws ClassCastException.
            boolean header = list.getChildViewHolder(cell).getItemViewType() == 2;
            texts.add((header ? "#" : "") + ((TextView) cell).getText());
        }
        return texts;
    }

    @Test
    public void showsEachSubscriptionsPlaylistsTwoToARow() throws Exception {

        StandIn.configure("UCfreemusic");
        MainActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Seven cells: two channel headers, each followed by that channel's playlists.
        assertEquals(List.of("#Lofi Girl", "Beats to study to", "Beats to sleep to",
                "#Jazz Cafe", "Morning coffee", "Smooth evening", "Piano bar"), shown(list));
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        // A header spans both columns of the grid and a playlist spans one, which puts two
        // playlists in a row.
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));

        // Clicking the first header folds its two playlists away; a second click unfolds them,
        // back to 7 cells.
        list.getChildAt(0).performClick();
        assertEquals(List.of("#Lofi Girl", "#Jazz Cafe", "Morning coffee", "Smooth evening", "Piano bar"), shown(list));
        list.getChildAt(0).performClick();
        assertEquals(7, shown(list).size());
    }

    @Test
    public void noServerIsReportedAndStopsTheIndicator() throws Exception {

        // A loopback port with nothing listening: the connection is refused, yet the list still
        // gets an adapter, so launch returns without waiting the full 10 s.
        StandIn.configure(StandIn.closedUrl(), "UCfreemusic");
        MainActivity activity = launch();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        // get(0) requires the first crash report of this test to be the connection failure.
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrash").get(0).throwable instanceof IOException);
    }

}
