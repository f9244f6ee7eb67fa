/*
 * Holds a queue's videos and its name, and tracks whether either has changed since the last save.
 * The list is not watched, so any caller that changes the list from getItems must call
 * onItemsChanged afterwards; otherwise save writes only the index and the edit is lost from
 * preferences.
 */
package com.apps.freemusic.window;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringSerializer;

/**
 * A named list of videos that PlaybackQueue edits in place and saves to preferences.
 */
public class SavedQueue {

    /**
     * Kept by reference, so changes made through getItems are what the next save writes.
     */
    private final List<VideoItem> items;

    private String name;

    /**
     * True while the items or the name differ from what was last saved.
     */
    private boolean changed;

    public SavedQueue(List<VideoItem> items, String name) {

        this.items = items;
        this.name = name;
    }

    public List<VideoItem> getItems() {

        return items;
    }

    public String getName() {

        return name;
    }

    public void setName(String name) {

        // Setting the same name again leaves the flag alone, so an unchanged queue is not
        // rewritten.
        if (!name.equals(this.name))
            changed = true;
        this.name = name;
    }

    public void onItemsChanged() {

        changed = true;
    }

    /**
     * Writes the index every time, under the key that PlaybackQueue reads it from, and the items
     * under the queue's name when they changed.
     */
    public void save(int index, SharedPreferences preferences) {

        SharedPreferences.Editor editor = preferences.edit().putInt(PlaybackQueue.CURRENT_POSITION_KEY, index);
        if (changed)
            editor.putString(name, StringSerializer.serialize(new ArrayList<>(items)));
        editor.apply();
        // apply writes in the background, but the flag resets at once, so a second save right
        // after writes only the index.
        changed = false;
    }

}
