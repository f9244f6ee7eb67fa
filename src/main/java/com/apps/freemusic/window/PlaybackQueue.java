/*
 * Keeps one shared, ordered list of videos and an index to the current one, read from and saved to
 * SharedPreferences, and decides which item plays after next, previous, play-now and add actions.
 * Each of those actions moves currentIndex and then calls playCurrent. playCurrent runs the
 * listener that the player service registers once the service reports ready, and polls until it
 * does. Adding or playing starts the service first if it is not running. Repeat mode changes only
 * how playNext steps and wraps, and the queue is written back on release or save.
 */
package com.apps.freemusic.window;

import android.content.Context;
import android.content.SharedPreferences;

import com.naman14.timber.TimberApp;

import java.util.ArrayList;
import java.util.List;

import unnamed.CrashReporterManager;
import unnamed.StringSerializer;

public class PlaybackQueue {

    /**
     * cycleRepeatMode moves through these in the order NONE, ONE, ALL, then back to NONE.
     * REPEAT_NONE is the starting value.
     */
    public static final int REPEAT_ALL = 0, REPEAT_ONE = 1, REPEAT_NONE = 2;

    private static final String CURRENT_QUEUE_KEY = "CURRENT_QUEUE";

    static final String CURRENT_POSITION_KEY = "CURRENT_POSITION";

    private static final String QUEUE_PREFS_NAME = "com.soundcloudmusic.freemusic.queue_pref";

    private static PlaybackQueue instance;

    private SavedQueue queue = null;

    /**
     * currentIndex is -1 while no item is current. The constructor replaces it with the saved
     * position, which defaults to 0.
     */
    private int currentIndex = -1, repeatMode = REPEAT_NONE;

    private SharedPreferences preferences;

    private Runnable trackChangeListener;

    private android.os.Handler handler = new android.os.Handler();

    private android.content.Context context = null;

    /**
     * If the stored queue cannot be read, the error is reported and queue stays null. saveQueue
     * then declines, and playNow builds a fresh empty queue with index 0.
     */
    private PlaybackQueue(SharedPreferences preferences){
        this.preferences = preferences;
        currentIndex = preferences.getInt(CURRENT_POSITION_KEY, 0);
        try {
            java.util.ArrayList<VideoItem> list = (java.util.ArrayList<VideoItem>) StringSerializer.deserialize(preferences.getString(CURRENT_QUEUE_KEY, null));
            if (list != null)  queue = new SavedQueue(list, CURRENT_QUEUE_KEY);
            else queue = new SavedQueue(new ArrayList<VideoItem>(), CURRENT_QUEUE_KEY);
        }
        catch (Exception e){
            CrashReporterManager.getInstance().report(e);
        }
    }

    /**
     * Builds the singleton lazily from a private preferences file, so a null context before any
     * real one returns null. Each non-null context replaces the stored one.
     */
    public static synchronized PlaybackQueue getInstance(Context context){
        if (instance == null && context != null)
            instance = new PlaybackQueue(context.getSharedPreferences(QUEUE_PREFS_NAME, Context.MODE_PRIVATE));
        if (context != null)     instance.context = context;
        return instance;
    }

    /**
     * Outside REPEAT_ONE the index moves forward; in REPEAT_ONE the same item replays. Past the
     * end, REPEAT_NONE stays on the last item for automatic advances, while a user tap wraps to 0.
     * Example with 3 items at index 2 in REPEAT_NONE: an automatic call reaches 3, steps back to 2
     * and returns without playing, and a user-triggered call wraps to 0.
     */
    public void playNext(boolean userTriggered){
        if (currentIndex == -1 || queue == null || queue.getItems() == null)   return;
        if (repeatMode != REPEAT_ONE) currentIndex++;
        if (currentIndex >= queue.getItems().size()){
            if (repeatMode == REPEAT_NONE && !userTriggered) {
                currentIndex--;
                return;
            }
            currentIndex = 0;
        }
        playCurrent();
    }

    /**
     * Steps back one place, but at index 0 it stays and replays the first item. An index beyond
     * the list is clamped to 0.
     */
    public void playPrevious(){
        if (currentIndex == -1 || queue == null || queue.getItems() == null)  return;
        if (currentIndex > 0)   currentIndex--;
        if (currentIndex >= queue.getItems().size() || currentIndex < 0) currentIndex = 0;
        playCurrent();
    }

    public void playNextDefault(){
        playNext(false);
    }

    /**
     * As a side effect, an out-of-range index is reset to -1. playNext and playPrevious then do
     * nothing until playNow sets a new index.
     */
    public VideoItem getCurrentVideo(){
        VideoItem item = null;
        if (currentIndex == -1 || queue == null || queue.getItems() == null || currentIndex >= queue.getItems().size())
            currentIndex = -1;
        else    item = queue.getItems().get(currentIndex);
        return item;
    }

    public void addToQueue(VideoItem item){
        YoutubePlayerService.startServiceIfNotRunning(TimberApp.getInstance());
        // getCurrentVideo is null for an empty queue too, where there is no slot after the current.
        if (getCurrentVideo() != null) {
            // Inserts right after the current item so it plays next. Several adds in a row
            // therefore play in reverse order of adding.
            queue.getItems().add(currentIndex + 1, item);
            queue.onItemsChanged();
        }
        else playNow(item);
    }

    public void playList(List<VideoItem> items){
        // Takes and removes the first item from the caller's list, so the list must not be empty.
        // Items already in the queue are skipped. The rest go in from the last, each right after
        // the current item, so that they play in the list's order.
        playNow(items.remove(0));
        java.util.Collections.reverse(items);
        for (VideoItem item: items){
            if (queue == null || queue.getItems() == null || ! queue.getItems().contains(item)) addToQueue(item);
        }
    }

    /**
     * Inserts at the current index, which shifts the old current item one slot later, so the new
     * item becomes current and the old one follows it. Example: with [A,B] at index 1, playing X
     * gives [A,X,B] with X current.
     */
    public void playNow(VideoItem item){
        YoutubePlayerService.startServiceIfNotRunning(TimberApp.getInstance());
        if (queue == null){
            queue = new SavedQueue(new ArrayList<VideoItem>(), CURRENT_QUEUE_KEY);
            currentIndex = 0;
        }
        // Resetting the name to the working key lets saveQueue accept this queue again after it
        // was saved under another name.
        queue.setName(CURRENT_QUEUE_KEY);
        if (currentIndex == -1 || currentIndex >= queue.getItems().size())   currentIndex = 0;
        queue.getItems().add(currentIndex, item);
        queue.onItemsChanged();
        playCurrent();
    }

    public boolean saveQueue(String name){
        // Only a queue still named CURRENT_QUEUE_KEY is saved, and none when the saved one could
        // not be read. It is renamed to name first, so save() keeps the name unchanged.
        if (queue == null || ! queue.getName().equals(CURRENT_QUEUE_KEY))  return false;
        queue.setName(name);
        queue.save(currentIndex, preferences);
        return true;
    }

    public void setTrackChangeListener(Runnable runnable){
        trackChangeListener = runnable;
    }

    public int getRepeatMode(){
        return repeatMode;
    }

    public int cycleRepeatMode(){
        if (repeatMode == REPEAT_NONE)      repeatMode = REPEAT_ONE;
        else if (repeatMode == REPEAT_ONE) repeatMode = REPEAT_ALL;
        else if (repeatMode == REPEAT_ALL)    repeatMode = REPEAT_NONE;
        return repeatMode;
    }

    /**
     * Dropping the listener means retries from playCurrent that fire later run nothing; the queue
     * is then saved.
     */
    public void release(){
        trackChangeListener = null;
        save();
    }

    public void save(){
        saveQueue(CURRENT_QUEUE_KEY);
    }

    // Runs the track change listener once the player is ready, retrying every 400 ms until then
    public boolean playCurrent(){
       // Clearing the handler first drops retries still pending from an earlier call, so calls
       // made while the service starts up do not pile up.
       handler.removeCallbacksAndMessages(null);
       // Returns true once the listener has had its chance to run, and false when a retry was
       // scheduled instead.
       if (YoutubePlayerService.isReady){
           if (trackChangeListener != null)  trackChangeListener.run();
           return true;
       }
       else {
           handler.postDelayed(new Runnable() {
               @Override
               public void run() {
                   if (! playCurrent()) handler.postDelayed(this, 400);
               }
           }, 400);
           return false;
       }
    }

}
