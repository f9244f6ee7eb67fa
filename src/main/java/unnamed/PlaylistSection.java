/*
 * An immutable pairing of a title with YouTube Data API playlists. SectionAdapter reads it for
 * header text and row titles, and the list is held by reference, not copied.
 */
package unnamed;

import com.google.api.services.youtube.model.Playlist;

import java.util.List;

/**
 * A titled group of playlists: one row of the home screen's grid per title.
 */
public class PlaylistSection {

    private final String title;

    private final List<Playlist> playlists;

    public PlaylistSection(String title, List<Playlist> playlists) {

        this.title = title;
        this.playlists = playlists;
    }

    public String getTitle() {

        return title;
    }

    public List<Playlist> getPlaylists() {

        return playlists;
    }

}
