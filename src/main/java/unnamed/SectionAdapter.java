/*
 * Flattens sections into adapter positions: each section takes one header row, plus one row per
 * playlist while it is expanded. getItemCount, getItemViewType and onBindViewHolder all derive
 * from the same flags through locate, so flipping a flag and calling notifyDataSetChanged re-lays
 * the list.
 */
package unnamed;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lists each section as a header, of view type 2, followed by its playlists while it is expanded.
 * A tap on a header collapses or expands its section.
 */
public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.ViewHolder> {

    static final int TYPE_PLAYLIST = 1, TYPE_HEADER = 2;

    /**
     * One flag a section, all false at first. The adapter reads them on every layout.
     */
    public static class ExpandState {

        /**
         * Code outside the adapter can flip these flags too, but it must then notify the adapter
         * itself.
         */
        public final boolean[] expanded;

        ExpandState(int sections) {

            expanded = new boolean[sections];
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView text;

        ViewHolder(TextView text) {

            super(text);
            this.text = text;
        }

    }

    private final List<PlaylistSection> sections;

    private final ExpandState expandState;

    public SectionAdapter(List<PlaylistSection> sections) {

        this.sections = sections;
        // The array is sized here from the section count, so the section list must not grow
        // afterwards.
        expandState = new ExpandState(sections.size());
    }

    public ExpandState getExpandState() {

        return expandState;
    }

    private int shownPlaylists(int section) {

        return expandState.expanded[section] ? sections.get(section).getPlaylists().size() : 0;
    }

    /**
     * Gives the section of an adapter position and the playlist's index in it, or -1 for the
     * section's header.
     */
    private int[] locate(int position) {

        int section = 0;
        // Skips each section's header and its shown rows; the position must be below getItemCount.
        // Example: section 0 is expanded with 2 playlists and section 1 is collapsed. Position 2
        // is not past 2, so it gives playlist 1 of section 0. Position 3 is past 2, so it drops to
        // 3 - 3 = 0 and gives section 1's header, at index -1.
        while (position > shownPlaylists(section)) {
            position -= 1 + shownPlaylists(section);
            section++;
        }
        return new int[]{section, position - 1};
    }

    @Override
    public int getItemCount() {

        int count = 0;
        for (int i = 0; i < sections.size(); i++)
            count += 1 + shownPlaylists(i);
        return count;
    }

    @Override
    public int getItemViewType(int position) {

        return locate(position)[1] == -1 ? TYPE_HEADER : TYPE_PLAYLIST;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        TextView text = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        // The bold face is set when a holder is created for a type, so holders recycled within
        // that type keep their style.
        if (viewType == TYPE_HEADER)
            text.setTypeface(Typeface.DEFAULT_BOLD);
        return new ViewHolder(text);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final int[] at = locate(position);
        PlaylistSection section = sections.get(at[0]);
        if (at[1] == -1) {
            holder.text.setText(section.getTitle());
            // The click flips the flag of the section captured at bind time; a full refresh is
            // needed because every later position shifts.
            holder.itemView.setOnClickListener(v -> {
                expandState.expanded[at[0]] = !expandState.expanded[at[0]];
                notifyDataSetChanged();
            });
        } else {
            holder.text.setText(section.getPlaylists().get(at[1]).getSnippet().getTitle());
            holder.itemView.setOnClickListener(null);
        }
    }

}
