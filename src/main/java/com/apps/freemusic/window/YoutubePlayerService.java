/*
 * Runs a floating overlay window that hosts a web-based video player with its own controls, and
 * plays whatever PlaybackQueue makes current. onCreate builds the views, adds the overlay and a
 * drop-to-close strip to the window manager, and starts in a small draggable mini mode. A tap
 * restores the full-width player, the lock button covers the screen dimmed until unlocked, and web
 * fullscreen swaps in an immersive landscape view. The static isRunning and isReady flags are
 * shared with PlaybackQueue: they tell it whether to start the service and when its track-change
 * listener can run. A once-a-second task keeps the seek bar and time text in step with the
 * player's reported position.
 */
package com.apps.freemusic.window;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.apps.freemusic.window.widget.UnlockView;
import com.apps.freemusic.window.widget.YoutubePlayerView;
import com.naman14.timber.activities.MainActivity;
import com.soundcloudmusic.freemusic.R;

import unnamed.BrowserUtils;
import unnamed.DimensionUtils;
import unnamed.FlagUtils;
import unnamed.ScreenUtils;

public class YoutubePlayerService extends Service implements View.OnClickListener {

    /**
     * Set in setupWindow and cleared on close or destroy. While it is true,
     * startServiceIfNotRunning sends no start request.
     */
    public static boolean isRunning = false;

    /**
     * Set by the player-ready callback. PlaybackQueue.playCurrent polls it before running its
     * listener.
     */
    public static boolean isReady = false;

    /**
     * displayMode holds one of these. enterMiniMode, restoreFullSize and enterLockMode each switch
     * to their mode and resize the window to match.
     */
    private static int MODE_NORMAL = 0, MODE_MINI = 1, MODE_LOCKED = 2;

    private UnlockView unlockView;

    private ImageView closeArea, fullscreenButton;

    /**
     * currentTime and duration are whole seconds as the time text reads them. duration starts
     * nonzero so updateSeekUi can divide before the first duration report arrives.
     */
    private int displayMode = MODE_NORMAL, currentTime = 0, duration = 1;

    private android.view.ViewGroup rootLayout;

    private android.view.WindowManager windowManager;

    private android.view.WindowManager.LayoutParams windowParams;

    private android.view.View playerContainer, lockContainer, topContainer, bottomContainer,
     seekBarContainer;

    /**
     * controlsVisible is recomputed each tick from the seek bar container's visibility, which mini
     * and lock modes hide.
     */
    private boolean controlsVisible = false,  isInitialized;

    private YoutubePlayerView playerView;

    private android.widget.TextView titleText, durationText;

    private android.os.Handler handler = new android.os.Handler();

    /**
     * The normal window size, put back after mini mode and after web fullscreen.
     */
    private int fullHeight, fullWidth;

    private ImageView closeButton, lockButton, backButton, playButton, replayButton,
            previousButton, nextButton, repeatModeButton, openActivityButton;

    private android.widget.SeekBar seekBar;

    private android.widget.ProgressBar loadingIndicator;

    private VideoItem currentVideo;

    /**
     * True while the user drags the seek bar, so the periodic update does not move the thumb under
     * the finger.
     */
    private boolean isSeeking = false;

    /**
     * True while paused or ready and false while playing; the play button plays when it is true.
     */
    private boolean isPaused = true;

    private PlaybackQueue playbackQueue;

    private android.webkit.WebChromeClient chromeClient;

    private long lastInteractionTime;

    /**
     * Loaded fraction from 0 to 1, drawn as the seek bar's secondary progress after scaling by
     * 100.
     */
    private float bufferedFraction = 0f;

    private android.webkit.WebChromeClient.CustomViewCallback customViewCallback;

    private android.view.View customView;

    /**
     * Window state saved on entering web fullscreen and restored on leaving it.
     */
    private int savedSystemUiVisibility, savedOrientation, savedFlags;

    /**
     * Returns true if the service was already running, and false when it has just sent the start
     * request.
     */
    public static boolean startServiceIfNotRunning(Context context){
        boolean alreadyRunning = true;
        if (!YoutubePlayerService.isRunning){
            alreadyRunning = false;
            Log.d("YoutubePlayerService","StartingService");
            context.startService(new Intent(context, YoutubePlayerService.class));
        }
        return alreadyRunning;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
        setupWindow();
        setupPlayerCallbacks();
        bindControls();
    }

    private void initViews(){

        android.view.LayoutInflater inflater = (android.view.LayoutInflater)getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);

        // This frame is the view added to the window; the inflated layout becomes its child.
        rootLayout = new android.widget.FrameLayout(this);

        rootLayout.setBackgroundColor(android.graphics.Color.DKGRAY);

        // Inflating with a root attaches the layout and returns that root, so the lookups below
        // search the whole layout.
        android.view.View view = inflater.inflate(R.layout.popup_player_layout, rootLayout);

        playerView = view.findViewById(R.id.player_view);

        titleText = view.findViewById(R.id.title);

        unlockView = view.findViewById(R.id.unlock_view);

        playerContainer = view.findViewById(R.id.player_container);

        lockContainer = view.findViewById(R.id.lock_container);

        topContainer = view.findViewById(R.id.topContainer);

        bottomContainer = view.findViewById(R.id.bottomContainer);

        seekBarContainer = view.findViewById(R.id.seekBarContainer);

        seekBar = view.findViewById(R.id.seekBar);

        backButton = view.findViewById(R.id.back);

        closeButton = view.findViewById(R.id.btn_close);

        lockButton = view.findViewById(R.id.btn_lock);

        fullscreenButton = view.findViewById(R.id.btn_full);

        playButton = view.findViewById(R.id.play_button);

        replayButton = view.findViewById(R.id.replay_button);

        previousButton = view.findViewById(R.id.previous_button);

        nextButton = view.findViewById(R.id.next_button);

        openActivityButton = view.findViewById(R.id.open_activity_button);

        repeatModeButton = view.findViewById(R.id.current_mode_button);

        durationText = view.findViewById(R.id.duration_text);

        loadingIndicator = view.findViewById(R.id.buffer_loading_indicator);

        // Drop target shown while dragging the mini player; dropping on it closes the player
        closeArea = new ImageView(this);

        closeArea.setScaleType(ImageView.ScaleType.CENTER);

        closeArea.setPadding(0, DimensionUtils.dpToPx(this, 8), 0, DimensionUtils.dpToPx(this,8));

        closeArea.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.delete,null));

        // Half-transparent red at rest; updateCloseAreaColor switches to opaque red while the
        // player overlaps the strip.
        closeArea.setBackgroundColor(0x7FFF0000);

        closeArea.setVisibility(View.GONE);

        rootLayout.setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // These clicks, and the open-activity button's, go through onClick below; the other
        // controls get lambdas in bindControls.
        backButton.setOnClickListener(this);

        lockButton.setOnClickListener(this);

        playerView.setOnClickListener(this);

        fullscreenButton.setOnClickListener(this);

        closeButton.setOnClickListener(this);

    }

    private void setupWindow(){

        windowManager = (android.view.WindowManager) getSystemService(WINDOW_SERVICE);

        // Passing this service also stores it as the queue's current context.
        playbackQueue = PlaybackQueue.getInstance(this);

        isRunning = true;

        isReady = false;

        controlsVisible = true;

        isInitialized = false;

        lastInteractionTime = System.currentTimeMillis();

        playerView.initialize();

        // Three cases. With no current item, the player rewinds and pauses. When the current item
        // has the same video id as the one shown, it restarts from 0; this covers REPEAT_ONE and
        // the previous button's restart. Otherwise the new video is loaded and its title shown.
        playbackQueue.setTrackChangeListener(() -> {
               if (playbackQueue.getCurrentVideo() == null) {
                   playerView.seekTo(0, true);
                   playerView.pause();
               }
               else if (currentVideo != null
                       && playbackQueue.getCurrentVideo().getVideoId().equals(currentVideo.getVideoId())){
                   playerView.seekTo(0,true);
                   playerView.play();
               }
               else {
                   currentVideo = playbackQueue.getCurrentVideo();
                   titleText.setText(currentVideo.getTitle());
                   playerView.play();
                   playerView.loadVideo(currentVideo.getVideoId());
                   Log.d("Service","Video Changed");
               }

        });

        // The window height is 0.915 of the screen width; a 1080 px wide screen gives (int) 988.2
        // = 988 px. It starts not focusable so key input keeps going to the app behind.
        windowParams = new android.view.WindowManager.LayoutParams(
                android.view.WindowManager.LayoutParams.MATCH_PARENT,
                (int)(ScreenUtils.getScreenWidth(getApplicationContext()) * 0.915f),
                android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                android.graphics.PixelFormat.TRANSLUCENT
        );

        // Lets touches outside the overlay reach the windows underneath.
        windowParams.flags = FlagUtils.addFlag(windowParams.flags,
                android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        );

        // Top-start gravity makes x and y offsets from the top-left corner, which the drag
        // arithmetic relies on.
        windowParams.gravity = android.view.Gravity.TOP | android.view.Gravity.START;

        fullWidth = ScreenUtils.getScreenWidth(getApplicationContext());

        fullHeight = windowParams.height;

        // Pins the window to the screen bottom; on a 1920 px tall screen with fullHeight 988, y is
        // 932.
        windowParams.y = ScreenUtils.getScreenHeight(getApplicationContext()) - fullHeight;

        setupDrag();

        playerView.setCurrentTimeListener(time -> currentTime = (int) time);

        playerView.setDurationListener(value -> duration = (int) value);

        playerView.setVideoLoadedFractionListener(fraction -> bufferedFraction = fraction);

        Runnable periodicUpdate = new Runnable() {
            @Override
            public void run() {
                controlsVisible = seekBarContainer.getVisibility() == View.VISIBLE;
                if (!isSeeking && controlsVisible) {
                    updateSeekUi();
                }
                handler.postDelayed(this, 1000);
            }
        };

        // The first tick runs after 200 ms and then reposts itself every 1000 ms until onDestroy
        // clears the handler.
        handler.postDelayed(periodicUpdate, 200);

        addCloseArea();

        windowManager.addView(rootLayout, windowParams);

        setupWebView();

        // displayMode starts at MODE_NORMAL, so this call passes its check and shrinks the window
        // to mini size at start.
        enterMiniMode();

        setupKeyListener();

    }

    /**
     * Back only reaches this listener while the window is focusable, which happens in normal mode.
     * Returning false leaves the event unconsumed.
     */
    private void setupKeyListener(){
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.setOnKeyListener((v,  keyCode, keyEvent) -> {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                enterMiniMode();
            }
            return false;
        });
    }

    /**
     * Copies the player window's type, flags and gravity, then makes a 40 dp strip at the bottom.
     * At density 2 that is 80 px, so on a 1920 px screen y is 1840.
     */
    private void addCloseArea(){

        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();

        params.copyFrom(windowParams);

        params.height = DimensionUtils.dpToPx(this,40);

        params.y = ScreenUtils.getScreenHeight(this) - params.height;

        windowManager.addView(closeArea, params);

    }

    private void bindControls(){

        // Progress is treated as a percentage of duration. With duration 200 and progress 25,
        // currentTime becomes 50. Mid-drag seeks pass false, while seeks on release or on a tap
        // pass true.
        seekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(android.widget.SeekBar seek, int progress, boolean fromUser) {
                if (fromUser && (duration != 0)){
                    lastInteractionTime = System.currentTimeMillis();
                    currentTime = (int)((progress/100f) * duration);
                    if (isSeeking){
                        playerView.seekTo(currentTime, false);
                    }
                    else    playerView.seekTo(currentTime, true);
                }
            }

            public void onStartTrackingTouch(android.widget.SeekBar seek) {
                isSeeking = true;
            }

            public void onStopTrackingTouch(android.widget.SeekBar seek) {
                isSeeking = false;
                // Recomputed from the final thumb position so the last seek matches where the
                // finger lifted.
                currentTime = (int) ((seek.getProgress()/100f) * duration);
                playerView.seekTo(currentTime, true);
            }

        });

        // Plays when paused and pauses when playing.
        playButton.setOnClickListener(v -> {
            if (isPaused){
                playerView.play();
            }
            else    playerView.pause();
        });

        replayButton.setOnClickListener(v -> {
            playerView.seekTo(0,true);
            playerView.play();
        });

        // More than 5 seconds in, playCurrent reruns the track listener; the video id is
        // unchanged, so the current track restarts from 0. Otherwise the queue steps back.
        previousButton.setOnClickListener(v ->{
            if (currentTime > 5) {
                playbackQueue.playCurrent();
            }
            else        playbackQueue.playPrevious();
        });

        nextButton.setOnClickListener(v -> {
            // A user-triggered advance wraps to the first item even in REPEAT_NONE.
            playbackQueue.playNext(true);
        });

        openActivityButton.setOnClickListener(this);

        repeatModeButton.setOnClickListener(v -> {
            int mode = playbackQueue.cycleRepeatMode();
            updateRepeatIcon(mode);
        });

        updateRepeatIcon(playbackQueue.getRepeatMode());

    }

    public void setupPlayerCallbacks(){

        // On first ready, load the queued track but hold it paused; isPaused is set to true so
        // the next play tap starts it.
        playerView.setOnPlayerReadyRunnable(() -> {
            isReady = true;
            // isReady is now true, so playCurrent runs the track listener immediately and loads
            // the current queue item.
            playbackQueue.playCurrent();
            playerView.pause();
            isPaused = true;
            loadingIndicator.setVisibility(View.GONE);
            playButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.play, null));
        });

        // The switch treats the player state as a code: 0 ended, 1 playing, 2 paused, 3 buffering,
        // 5 cued. It keeps isPaused and the button icons in step with the player.
        playerView.setOnPlaybackStateChange(() -> {
            switch (playerView.getPlaybackState()){
                case 0: // ended

                    loadingIndicator.setVisibility(View.GONE);
                    playButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.play, null));
                    replayButton.setVisibility(View.VISIBLE);
                    // Ending a track advances the queue automatically; at the end of a REPEAT_NONE
                    // queue nothing new plays and the replay button stays shown.
                    playbackQueue.playNextDefault();
                    break;
                case 1: // playing

                    loadingIndicator.setVisibility(View.GONE);
                    replayButton.setVisibility(View.INVISIBLE);
                    playButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.pause, null));
                    isPaused = false;
                    break;
                case 2: // paused

                    loadingIndicator.setVisibility(View.GONE);
                    playButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.play, null));
                    replayButton.setVisibility(View.INVISIBLE);
                    isPaused = true;
                    break;
                case 3: // buffering
                    // The spinner only shows while playing.
                    if (!isPaused){
                        loadingIndicator.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5: // cued

                    loadingIndicator.setVisibility(View.VISIBLE);
                    break;

            }
        });

    }

    /**
     * REPEAT_ONE gets its own icon. REPEAT_NONE reuses the repeat icon dimmed to alpha 80 of 255.
     */
    void updateRepeatIcon(int mode){
        repeatModeButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                (mode == PlaybackQueue.REPEAT_ONE)? R.drawable.repeat_one: R.drawable.repeat, null));
        if (mode == PlaybackQueue.REPEAT_NONE)  repeatModeButton.setImageAlpha(80);
        else        repeatModeButton.setImageAlpha(255);
    }

    /**
     * Example: currentTime 30 and duration 120 give progress 25, and bufferedFraction 0.5 gives
     * secondary progress 50. With duration 0 both bars and the time reset to zero.
     */
    private void updateSeekUi(){
        Log.d("Service","Updating SeekUI, " + duration);
        if (isSeeking || duration == 0){
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);
            currentTime = 0;
            updateDurationText();
        }
        else {
            // The animated setProgress overload exists only from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                seekBar.setProgress(currentTime * 100/duration, true);
            }
            else seekBar.setProgress(currentTime * 100/duration);
            seekBar.setSecondaryProgress((int) (bufferedFraction*100));
            updateDurationText();
        }
    }

    private void updateDurationText(){
        // 754 s shows as 12:34, and 62 s as 1:02.
        int minutes = currentTime / 60, seconds = currentTime % 60;
        String text = minutes+":"+(seconds < 10 ? "0" : "")+seconds;
        durationText.setText(text);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (rootLayout != null) {
            playerView.destroy();
            windowManager.removeView(rootLayout);
            windowManager.removeView(closeArea);
        }

        if (handler != null)  handler.removeCallbacksAndMessages(null);

        playbackQueue.release();
        isRunning = false;
        isReady = false;
        Log.d("Player", "Destroyed");
    }

    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent. A "Video" extra, when present, is played
        // right away.
        if (intent != null){
            VideoItem videoItem = (VideoItem) intent.getSerializableExtra("Video");
            if (videoItem != null)  playbackQueue.playNow(videoItem);
        }
        return START_STICKY;
    }

    @android.annotation.SuppressLint("ClickableViewAccessibility")
    private void setupDrag(){

        // Down records the window and finger positions. Move offsets the window by the finger's
        // travel. Up treats a move of at most 5 dp on both axes as a tap, then closes the player
        // if it was dropped on the strip and hides the strip.
        rootLayout.setOnTouchListener(new android.view.View.OnTouchListener() {

            private float startRawX, startRawY;

            private int startX, startY;

            public boolean onTouch (android.view.View view, android.view.MotionEvent event) {
                switch (event.getAction()) {
                    case android.view.MotionEvent.ACTION_DOWN:
                        startX = windowParams.x;
                        startY = windowParams.y;
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();
                        break;
                    case android.view.MotionEvent.ACTION_UP:
                        // A tap without noticeable movement restores the full player
                        int threshold = DimensionUtils.dpToPx(getApplicationContext(), 5);
                        if ((Math.abs(windowParams.x - startX) <= threshold) && (Math.abs(windowParams.y - startY) <= threshold)){
                            // In mini or locked mode this returns to full size; in normal mode
                            // restoreFullSize toggles play and pause instead.
                            restoreFullSize();
                        }
                        if (isOverCloseArea()) closeButton.performClick();
                        closeArea.setVisibility(android.view.View.GONE);
                        break;
                    case android.view.MotionEvent.ACTION_MOVE:
                        windowParams.x = startX + (int)(event.getRawX() - startRawX);
                        windowParams.y = startY + (int)(event.getRawY() - startRawY);
                        windowManager.updateViewLayout(rootLayout, windowParams);
                        updateCloseAreaColor();
                        return true;
                }
                return false;
            }
        });

    }

    /**
     * Only mini mode shows the strip, and it appears once a drag starts moving.
     */
    private void updateCloseAreaColor(){
        if (displayMode == MODE_MINI){
           closeArea.setVisibility(android.view.View.VISIBLE);
        closeArea.
                setBackgroundColor((isOverCloseArea()) ? Color.RED : 0x7FFF0000);
        }
    }

    /**
     * The player counts as over the strip when its bottom edge passes the strip's top. Example: a
     * mini window at y 1700 and 201 px tall has its bottom at 1901, which is greater than 1840.
     */
    private boolean isOverCloseArea(){
        if (displayMode == MODE_MINI){
        final android.view.WindowManager.LayoutParams closeAreaParams = (android.view.WindowManager.LayoutParams) closeArea.getLayoutParams();
        final android.view.WindowManager.LayoutParams rootParams = (android.view.WindowManager.LayoutParams) rootLayout.getLayoutParams();
        int bottomPoint = rootParams.y + rootParams.height;
        return (bottomPoint > closeAreaParams.y);
    }
        else    return false;
    }

    @Override
    public void onClick(android.view.View v) {
        // The open-activity case has no break, so it falls into the back case and the player also
        // drops to mini mode.
        switch (v.getId()) {
            case R.id.open_activity_button:
                MainActivity.start(getApplicationContext());
            case R.id.back:
                enterMiniMode();
                break;
            case R.id.btn_close:
                // Clearing isRunning before stopSelf lets a start request made right after close
                // start the service again.
                isRunning = false;
                stopSelf();
                break;
            case R.id.btn_full:
                playerView.toggleFullscreen();
                break;
            case R.id.btn_lock:
                enterLockMode();
                break;
        }
    }

    /**
     * Lock mode hides every control, fills the screen in black and sets window brightness to 0
     * (0.1 before KitKat). Disabling the root stops the drag listener from firing. Unlocking
     * clears the brightness override with -1 and goes back to normal size.
     */
    private void enterLockMode(){
        if (displayMode != MODE_LOCKED){

            displayMode = MODE_LOCKED;

            lockContainer.setVisibility(android.view.View.VISIBLE);

            rootLayout.setBackgroundColor(Color.BLACK);

            topContainer.setVisibility(android.view.View.GONE);

            bottomContainer.setVisibility(android.view.View.GONE);

            seekBarContainer.setVisibility(android.view.View.GONE);

            rootLayout.setEnabled(false);

            windowParams.screenBrightness =
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? 0 : 0.1f;

            windowParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;

            windowParams.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;

            unlockView.reset(false);

            unlockView.setOnUnlockListener(new UnlockView.OnUnlockListener() {

                @Override
                public void onUnlock() {

                    rootLayout.setEnabled(true);

                    rootLayout.setBackgroundColor(Color.DKGRAY);

                    lockContainer.setVisibility(android.view.View.GONE);

                    windowParams.screenBrightness = -1;

                    restoreFullSize();

                }

                @Override
                public void onLock() {

                }

                @Override
                public void onSlide(float fraction) {

                }

                @Override
                public void onSlideRelease(float fraction) {

                }

                @Override
                public void onSlideStart() {

                }

                @Override
                public void onSlideCancel() {

                }

            });

            windowManager.updateViewLayout(rootLayout, windowParams);

        }
    }

    /**
     * In normal mode a tap on the player toggles play and pause. From other modes it shows the
     * controls, restores the saved size and makes the window focusable so the back key arrives.
     */
    private void restoreFullSize(){
        if (displayMode == MODE_NORMAL){
            playButton.performClick();
        }
        else{

            displayMode = MODE_NORMAL;

            topContainer.setVisibility(android.view.View.VISIBLE);

            bottomContainer.setVisibility(android.view.View.VISIBLE);

            seekBarContainer.setVisibility(android.view.View.VISIBLE);

            windowParams.width = fullWidth;

            windowParams.height = fullHeight;

            setFocusableFlag(true);

            windowManager.updateViewLayout(rootLayout, windowParams);
        }
    }

    /**
     * This only edits windowParams; callers apply it with updateViewLayout.
     */
    public void setFocusableFlag(boolean value){
        if (value)
            windowParams.flags = FlagUtils.removeFlag(windowParams.flags,
                    android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        else
            windowParams.flags = FlagUtils.addFlag(windowParams.flags,
                    android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Mini mode is 33% of full width and 20.4% of full height; 1080 by 988 becomes 356 by 201. It
     * is not focusable, so key input goes to the app behind.
     */
    private void enterMiniMode(){

        if (displayMode != MODE_MINI){

            displayMode = MODE_MINI;

            topContainer.setVisibility(android.view.View.GONE);

            bottomContainer.setVisibility(android.view.View.GONE);

            seekBarContainer.setVisibility(android.view.View.GONE);

            windowParams.width = (int)(fullWidth * 0.33f);

            windowParams.height = (int)(fullHeight * 0.204f);

            setFocusableFlag(false);

            windowManager.updateViewLayout(rootLayout, windowParams);

        }
    }

    /**
     * Web fullscreen is handled by overlaying the web view's custom view on the whole window and
     * restoring the saved state when it hides.
     */
    void setupWebView(){

        chromeClient = new android.webkit.WebChromeClient(){

            @Override
            public void onShowCustomView(android.view.View view, CustomViewCallback customViewCallback) {
                // A second show request while one is already displayed hides the current one
                // instead.
                if (customView != null) {
                    onHideCustomView();
                }
                else {
                    customView = view;

                    savedSystemUiVisibility = windowParams.systemUiVisibility;

                    savedOrientation = windowParams.screenOrientation;

                    savedFlags = windowParams.flags;

                    YoutubePlayerService.this.customViewCallback = customViewCallback;

                    rootLayout.addView(customView, new android.widget.FrameLayout.LayoutParams(
                                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT
                    ));

                    windowParams.systemUiVisibility |= android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            android.view.View.SYSTEM_UI_FLAG_FULLSCREEN |
                            android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            android.view.View.SYSTEM_UI_FLAG_IMMERSIVE;

                    windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

                    windowParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;

                    windowParams.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;

                    // The flags are replaced outright rather than merged, which drops
                    // not-focusable; savedFlags brings the old set back on hide.
                    windowParams.flags = android.view.WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                            android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

                    windowManager.updateViewLayout(rootLayout, windowParams);

                }
            }

            @Override
            public void onHideCustomView() {
                if (customView != null) {

                    rootLayout.removeView(customView);

                    customView = null;

                    windowParams.screenOrientation = savedOrientation;

                    windowParams.systemUiVisibility = savedSystemUiVisibility;

                    windowParams.flags = savedFlags;

                    windowParams.width = fullWidth;

                    windowParams.height = fullHeight;

                    windowManager.updateViewLayout(rootLayout, windowParams);

                    // The web view is told only after the window is back to its saved layout.
                    customViewCallback.onCustomViewHidden();

                    customViewCallback = null;

                }
            }
        };

        playerView.setWebChromeClient(chromeClient);

        playerView.setWebViewClient(new android.webkit.WebViewClient(){
           @Override
           public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
               // Any link the page navigates to leaves fullscreen and opens outside. Returning
               // true stops the web view from loading it itself.
               chromeClient.onHideCustomView();
               BrowserUtils.openUrl(getApplicationContext(), url);
               return true;
           }
        });

    }

}
