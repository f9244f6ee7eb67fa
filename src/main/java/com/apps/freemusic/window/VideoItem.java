/*
 * An immutable entry of the play queue that Java serialization stores when a queue is saved.
 * Equality and hashing use only the video id, so entries with other titles or images but the same
 * id match in lists and sets.
 */
package com.apps.freemusic.window;

import java.io.Serializable;

/**
 * One video of the play queue. Items are equal when their video ids are.
 */
public class VideoItem implements Serializable {

    /**
     * Fixed, so queues already saved still read back after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private final String videoId, imageUrl, title, channel;

    public VideoItem(String videoId, String imageUrl, String title, String channel) {

        this.videoId = videoId;
        this.imageUrl = imageUrl;
        this.title = title;
        this.channel = channel;
    }

    public String getVideoId() {

        return videoId;
    }

    public String getImageUrl() {

        return imageUrl;
    }

    public String getTitle() {

        return title;
    }

    public String getChannel() {

        return channel;
    }

    @Override
    public boolean equals(Object other) {

        return other instanceof VideoItem && videoId.equals(((VideoItem) other).videoId);
    }

    @Override
    public int hashCode() {

        return videoId.hashCode();
    }

}
