/*
 * Wraps an ExoPlayer SimpleExoPlayer inside a MediaPlayerFrame view and turns its state changes
 * into callbacks on a list of PlayerEventListener objects. initView inflates the layout, wires the
 * controls and builds the player. loadVideo then builds a progressive media source from either a
 * raw resource id or a URL, prepares it, and resetState starts playback. onPlayerStateChanged
 * schedules loading and finish-loading notifications on the main handler, and each notify method
 * passes the event to every registered listener, starting with an internal listener that drives
 * the loading, error and completion UI. The first READY state after a load starts a background
 * thread that extracts 30 preview frames into frameCache, and getPreviewFrame picks one of them by
 * playback position.
 */
package com.jungle.mediaplayer.widgets;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.video.VideoListener;
import com.jungle.mediaplayer.R;
import com.jungle.mediaplayer.base.ShareType;
import com.jungle.mediaplayer.base.VideoInfo;
import com.jungle.mediaplayer.base.PlayerEventListener;
import com.jungle.mediaplayer.widgets.panel.PlaybackSpeedSelectPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频播放器，需要在AndroidManifest文件中添加
 *
 * <uses-permission android:name="android.permission.INTERNET"/>，否则加载网络视频失败
 */
public class ExoMediaPlayer extends MediaPlayerFrame {

    /**
     * Lets notifyListeners apply one listener call to every registered listener, so each notify
     * method only supplies the call it wants made.
     */
    protected interface ListenerAction {
        /**
         * 通知时的操作
         *
         * @param listener
         */
        void invoke(PlayerEventListener listener);
    }

    private SurfaceView surfaceView;
    private SimpleExoPlayer player;
    /**
     * Lets one source error be reported as a load failure instead of a plain error; onPlayerError
     * clears it after that first source error, and resetState sets it back to true on every load
     * or reload.
     */
    public boolean retryOnError = true;
    /**
     * The source built by the last loadVideo call; reload prepares this same object again, so it
     * stays null until loadVideo has run.
     */
    private MediaSource mediaSource;
    /**
     * Filled from onVideoSizeChanged in initPlayer. Both stay zero until the first size report,
     * and updateVideoLayout does nothing while either is zero.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Pixel width of the default display, read by readScreenWidth during initPlayer.
     */
    private int screenWidth;
    /**
     * Set by setPlayerListener, which also adds it to listeners; the UI callbacks below call it
     * directly, so it must be set before they fire.
     */
    private JungleMediaPlayer.PlayerActions playerActions;

    /**
     * Receivers of every notify call, kept in registration order; internalListener is added in
     * initPlayer, so it runs before any listener added later.
     */
    private ArrayList<PlayerEventListener> listeners = new ArrayList<>();

    /**
     * When true, the next onLoading shows the lighter loading indicator (showLoading(false)) and
     * clears the flag. The refresh button and errors with cleanScreen set it.
     */
    private boolean replaying = false;

    /**
     * Makes thumbnail generation run once per loaded video: loadVideo clears it, and the first
     * READY callback sets it after starting generation.
     */
    private boolean playbackStarted = false;

    protected MediaMetadataRetriever metadataRetriever;

    /**
     * Maps frame indexes 1 to 30 to bitmaps. The thumbnail thread writes it while the UI thread
     * reads it through getPreviewFrame, hence the concurrent map.
     */
    protected Map<Integer, Bitmap> frameCache = new ConcurrentHashMap<>();

    /**
     * Main-looper handler, so delayed loading and ready work runs on the UI thread whatever thread
     * posts it; destroy removes everything still pending on it.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    private PlayerEventListener internalListener = new PlayerEventListener() {

        @Override
        public void onError(int what, boolean cleanScreen, String extra, ExoPlaybackException exception) {
            // Inside this class notifyError is only called with cleanScreen false, so the player's
            // own errors end up in the error view.
            if (cleanScreen) {
                replaying = true;
                showLoading(false);
            } else {
                showError(true);
            }
        }

        @Override
        public void onFinishLoading() {
            hideLoading();
            controlBar.refresh(isFullscreen);
            titleBar.refresh(isFullscreen);
        }

        @Override
        public void onLoadFailed(ExoPlaybackException exception) {
            showError(true);
        }

        @Override
        public void onLoading() {
            // The lighter indicator is used once after a replay, then normal loading resumes for
            // later buffering.
            if (replaying) {
                showLoading(false);
                replaying = false;
            } else {
                showLoading(true);
            }
        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onPlayComplete() {
            // Stopping first releases the keep-screen-on flag and sends onStopped before any
            // completion UI appears.
            stop();

            VideoInfo nextVideoInfo = playlistPanel.getNextVideo();
            // The replay and completion UI is shown only when the playlist has a next video;
            // otherwise playback just stops.
            if (nextVideoInfo != null) {
                controlBar.setReplayMode(true);

                if (!controlsShown) {
                    showControls();
                }

                completionPanel.onPlayComplete();

                // The next-video panel gets its data only when nextVideoEnabled is set, while the
                // completion panel is told either way.
                if (nextVideoEnabled) {
                    nextVideoPanel.setNextVideoData(nextVideoInfo);
                }
            }
        }

        @Override
        public void onResumed() {

        }

        @Override
        public void onSeekComplete() {
            hideLoading();
        }

        @Override
        public void onStartPlay() {

        }

        @Override
        public void onStartSeek() {
            showLoading(false);
        }

        @Override
        public void onStopped() {

        }
    };

    /**
     * Posted 300 ms after BUFFERING and removed by the READY work 100 ms after READY. If READY
     * comes within about 200 ms of BUFFERING, for example at 150 ms, the removal at 250 ms beats
     * the 300 ms post and no loading is shown.
     */
    private Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            notifyLoading();
        }
    };

    /**
     * Each constructor runs initView right after the superclass constructor, so views and the
     * player exist once construction ends.
     */
    public ExoMediaPlayer(Context context) {
        super(context);
        initView(context);
    }

    public ExoMediaPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ExoMediaPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化布局
     *
     * @param context
     */
    private void initView(Context context) {
        // In the layout editor, inflation and player creation are skipped, so surfaceView and
        // player stay null there.
        if (this.isInEditMode()) {
            return;
        }

        // Inflation must come first because setupListeners and initPlayer look up views by id in
        // this layout.
        inflate(context, R.layout.layout_jungle_media_player, getMediaRootLayout());

        setupListeners();
        initPlayer();
        requestFocus();

        // Every touch on the surface goes to gestureHandler; returning true consumes it, so the
        // handler receives the whole gesture sequence.
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureHandler.handleTouch(event);

                return true;
            }
        });
    }

    /**
     * 设置各监听器
     */
    private void setupListeners() {
        titleBar.init();
        controlBar.init();
        overlayLayer.init();
        playlistPanel.init();

        //刷新视频，从当前进度重新播放
        findViewById(R.id.refresh_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting replaying before the replay request makes the loading that follows use
                // the lighter indicator. The replay restarts from the control bar's current
                // position.
                replaying = true;
                int pos = controlBar.getPlayPosition();
                playerActions.onReplayMedia(pos);
            }
        });
    }

    /**
     * 重置各种状态
     */
    private void resetState() {
        // Runs after every prepare, from both loadVideo and reload, to clear the UI and restore
        // the single source-error retry.
        controlBar.reset();
        gestureHandler.reset();
        nextVideoPanel.reset();
        retryOnError = true;

        showError(false);

        // Listeners receive onStartPlay before play sends onResumed.
        notifyStartPlay();
        play();

        updateControls();
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     */
    public void readScreenWidth(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(outMetrics);
        // Holds whatever width the default display reports at the moment of the call.
        screenWidth = outMetrics.widthPixels;
    }

    //---------------------
    //       播放器
    //---------------------

    /**
     * 初始化播放器
     */
    public void initPlayer() {
        readScreenWidth(getContext());
        // Added before any other listener, so the internal UI reactions run first on each event.
        addListener(internalListener);

        surfaceView = findViewById(R.id.player_surface);
        controlBar.setMediaPlayer(this);

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        player = new SimpleExoPlayer.Builder(getContext()).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();
        // Starts at normal speed and pitch; setPlaybackSpeed later changes only the speed and
        // keeps the pitch.
        PlaybackParameters playbackParameters = new PlaybackParameters(1.0F, 1.0F);
        player.setPlaybackParameters(playbackParameters);
        player.setVideoSurfaceView(surfaceView);

        player.addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                videoHeight = height;
                videoWidth = width;
            }

            @Override
            public void onRenderedFirstFrame() {
            }
        });

        player.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d("ExoMediaPlayer", "onLoadingChanged " + isLoading);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d("ExoMediaPlayer", "onPlayerStateChanged " + playWhenReady + " " + playbackState);
                switch (playbackState) {
                    case SimpleExoPlayer.STATE_IDLE:
                        break;

                    case SimpleExoPlayer.STATE_BUFFERING:
                        // The loading notice is delayed so that brief buffering can be cancelled
                        // by the READY work before it shows.
                        mainHandler.postDelayed(loadingRunnable, 300);
                        break;

                    case SimpleExoPlayer.STATE_READY:
                        // After 100 ms this cancels any pending loading notice and reports
                        // finish-loading. On the first READY since loadVideo it also starts
                        // thumbnail extraction for currentVideo.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mainHandler.removeCallbacks(loadingRunnable);
                                notifyFinishLoading();
                                if (!playbackStarted) {
                                    generateThumbnails(currentVideo);
                                    playbackStarted = true;
                                }
                            }
                        }, 100);
                        break;

                    case SimpleExoPlayer.STATE_ENDED:
                        // Leads to internalListener.onPlayComplete, which stops the player and may
                        // show the completion and next-video UI.
                        notifyPlayComplete();
                        break;

                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // The first source error while retryOnError holds goes out as onLoadFailed and
                // uses up the retry. Any later error, or any other error type, goes out as
                // notifyError with cleanScreen false. The internal listener shows the error view
                // in both cases.
                if (error.type == ExoPlaybackException.TYPE_SOURCE && retryOnError) {
                    notifyLoadFailed(error);
                    retryOnError = false;
                } else {
                    notifyError(0, false, "error", error);
                }

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }
        });
    }

    /**
     * In landscape the surface width becomes screenWidth times the video aspect ratio, while the
     * height is left as it is. For example a 1280x720 video has ratio about 1.778, so with
     * screenWidth 1080 the width becomes 1920. In portrait it fills the parent.
     */
    public void updateVideoLayout() {
        if (videoHeight > 0 && videoWidth > 0) {
            float ratio = (float) videoWidth / videoHeight;
            ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                lp.width = (int) (screenWidth * ratio);
            }

            surfaceView.setLayoutParams(lp);
        }
    }

    @Override
    public int getBufferPercent() {
        // Buffered share of the media as a percentage from 0 to 100, as ExoPlayer reports it.
        return player.getBufferedPercentage();
    }

    @Override
    public int getCurrentPosition() {
        // Milliseconds from the player, narrowed from long to int.
        return (int) player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return (int) player.getDuration();
    }

    @Override
    public void destroy() {
        // Pending delayed runnables are dropped before the player is released, so none of them
        // runs against a released player afterwards.
        mainHandler.removeCallbacksAndMessages(null);
        setScreenAwake(false);
        super.destroy();

        player.stop();
        player.release();
    }

    @Override
    public boolean isLoading() {
        return player.isLoading();
    }

    @Override
    public boolean isPlaying() {
        // Reports play-when-ready, so it is true while buffering too, not only while frames are
        // advancing.
        return player.getPlayWhenReady();
    }

    @Override
    protected void onToggleFullscreen(boolean isFullScreen, boolean showNavigationBar) {
        playerActions.onToggleFullscreen(isFullscreen, showNavigationBar);
    }

    @Override
    protected void onVideoSizeChanged(int vWidth, int vHeight) {

    }

    @Override
    public void onPreviewClicked() {
        playerActions.onPreviewPlayClicked();
    }

    @Override
    public void onShareBtnClicked() {
        // In fullscreen the built-in share panel opens; otherwise the host receives the click.
        if (isFullscreen) {
            showSharePanel();
        } else {
            playerActions.onShareBtnClicked();
        }
    }

    @Override
    protected boolean shouldShowCover() {
        return false;
    }

    @Override
    public void onShareClicked(ShareType shareType) {
        playerActions.onShareClicked(shareType);
    }

    @Override
    public void pause() {
        setScreenAwake(false);

        player.setPlayWhenReady(false);

        notifyPaused();
    }

    @Override
    public void reload() {
        // With resetPosition and resetState false, the last prepared source is prepared again and
        // keeps the current position. loadVideo must have run first so that mediaSource is set.
        player.prepare(mediaSource, false, false);
        resetState();
    }

    @Override
    public void seekTo(int position) {
        // The position is in milliseconds.
        player.seekTo(position);
    }

    @Override
    public void setAutoReloadWhenError(boolean reload) {

    }

    @Override
    public void setAutoResume(boolean autoResume) {

    }

    @Override
    public void setPlayerListener(JungleMediaPlayer.PlayerActions listener) {
        // Each call adds another list entry, so registering the same object twice makes it receive
        // every event twice.
        playerActions = listener;
        listeners.add(listener);
    }

    @Override
    public void setVolume(float volume) {
        player.setVolume(volume);
    }

    @Override
    public void stop() {
        setScreenAwake(false);

        player.stop();
        hideLoading();

        notifyStopped();
    }

    public void generateThumbnails(final VideoInfo video) {
        // The duration is read on the calling thread before the worker starts and is 0 when there
        // is no player.
        final long duration = player == null ? 0 : player.getDuration();
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = null;
                try {
                    if (frameCache == null || player == null || video == null) {
                        return;
                    }

                    // Frames from the previous video are dropped before new ones are extracted.
                    frameCache.clear();

                    retriever = metadataRetriever = new MediaMetadataRetriever();
                    Map<String, String> headers = new HashMap<>();
                    String packageName = getContext().getPackageName();
                    // The lite package name is replaced by the main one, so both builds send the
                    // same Referer; loadVideo does the same for streaming.
                    if ("com.example.player.lite".equalsIgnoreCase(packageName)) {
                        packageName = "com.example.player";
                    }
                    headers.put("Referer", "http://" + packageName + "/");
                    retriever.setDataSource(video.getUrl(), headers);

                    for (int i = 1; i <= 30; i++) {
                        if (retriever != null) {
                            // Frame i is taken at i/30 of the duration, converted to microseconds.
                            // For example with 60000 ms and i = 15 the time is 15 * 60000 * 1000 /
                            // 30 = 30,000,000 µs, which is 30 s. OPTION_CLOSEST_SYNC takes the
                            // nearest sync frame.
                            Bitmap bitmap = retriever.getFrameAtTime(i * duration * 1000L / 30L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            if (bitmap != null) {
                                if (frameCache != null) {
                                    frameCache.put(i, bitmap);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure stops extraction and keeps the frames stored so far.
                    e.printStackTrace();
                } finally {
                    // The retriever is released whether extraction finished, failed or returned
                    // early after creation.
                    if (retriever != null) {
                        try {
                            retriever.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Builds an HTTP user agent from the WebView default, with app package, version name and
     * version code appended and a fixed prefix added. Returns an empty string if any step throws.
     */
    private String getUserAgent(Context context) {
        String userAgent = "";
        try {
            String packageName = context.getPackageName();

            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(packageName,
                    0);
            String version = info.versionName;
            int versionCode = info.versionCode;

            userAgent = new WebView(context).getSettings().getUserAgentString();
            userAgent += " com.example.app/1.0(Example) ExampleBrowser/1.0.1 " + packageName + "/" + version + "/" + versionCode;
            userAgent = "MozillaMobile/10.17 " + userAgent;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return userAgent;
    }

    @Override
    public Bitmap getPreviewFrame(long position) {
        // Maps position to one of 30 frame slots. For example position 30000 in a 60000 ms video
        // gives ratio 0.5 and index 15. Position 0 is clamped up to 1 and positions past the end
        // down to 30. Returns null when the duration is not positive or that frame has not been
        // extracted yet.
        if (frameCache != null && player.getDuration() > 0) {
            double progressRatio = (float) position / player.getDuration();
            int frameIndex = (int) (30 * progressRatio);
            if (frameIndex <= 0) {
                frameIndex = 1;
            } else if (frameIndex > 30) {
                frameIndex = 30;
            }
            return frameCache.get(frameIndex);
        } else {
            return null;
        }
    }

    @Override
    public void onTitleBackClicked() {
        playerActions.onTitleBackClicked();
    }

    //-------------------------
    //      Screen awake
    //-------------------------

    private void setScreenAwake(boolean on) {
        // Null while the view is in edit mode, where initView returns before the surface is looked
        // up.
        if (surfaceView != null) {
            surfaceView.setKeepScreenOn(on);
        }
    }

    //-----------------------
    //       播放器回调
    //------------------------

    /**
     * 通知所有事件监听器
     *
     * @param action
     */
    protected void notifyListeners(final ListenerAction action) {
        // Runs on the caller's thread, in registration order.
        for (PlayerEventListener listener : listeners) {
            action.invoke(listener);
        }
    }

    protected void notifyError(final int what, final boolean cleanScreen, final String extra, final ExoPlaybackException exception) {
        // Errors and status messages are logged at error level before the listeners are called.
        Log.e("ExoMediaPlayer", String.format("MediaPlayer Error. what = %d, message = %s.", what, extra));
        notifyListeners(new ListenerAction() {
            @Override
            public void invoke(PlayerEventListener listener) {
                listener.onError(what, cleanScreen, extra, exception);
            }
        });
    }

    protected void notifyFinishLoading() {
        Log.e("ExoMediaPlayer", "MediaPlayer Finish Loading!");
        notifyListeners(new ListenerAction() {
            @Override
            public void invoke(PlayerEventListener listener) {
                listener.onFinishLoading();
            }
        });
    }

    protected void notifyLoadFailed(final ExoPlaybackException exception) {
        Log.e("ExoMediaPlayer", "MediaPlayer Load **Failed**!!");
        notifyListeners(new ListenerAction() {
            @Override
            public void invoke(PlayerEventListener listener) {
                listener.onLoadFailed(exception);
            }
        });
    }

    /**
     * Run through loadingRunnable after the buffering delay, not straight from the player
     * callback.
     */
    protected void notifyLoading() {
        Log.e("ExoMediaPlayer", "MediaPlayer Loading...");
        notifyListeners(new ListenerAction() {
            @Override
            public void invoke(PlayerEventListener listener) {
                listener.onLoading();
            }
        });
    }

    protected void notifyPaused() {
        Log.e("ExoMediaPlayer", "MediaPlayer Paused.");
        notifyListeners(new ListenerAction() {
            @Override
            public void invoke(PlayerEventListener listener) {
                listener.onPaused();
            }
        });
    }

    /**
     * Triggered by the ENDED state in onPlayerStateChanged.
     */
    protected void notifyPlayComplete() {
        Log.e("ExoMediaPlayer", "MediaPlayer Play Current Complete!");
        notifyListeners(new ListenerAction() {
            @Override
            public void invoke(PlayerEventListener listener) {
                listener.onPlayComplete();
            }
        });
    }

    /**
     * play calls this, so every play, including the one in resetState, is reported as a resume.
     */
    protected void notifyResumed() {
        Log.e("ExoMediaPlayer", "MediaPlayer Resumed.");
        notifyListeners(new ListenerAction() {
            @Override
            public void invoke(PlayerEventListener listener) {
                listener.onResumed();
            }
        });
    }

    /**
     * Called from resetState right before play, so each load or reload signals a new start.
     */
    protected void notifyStartPlay() {
        Log.e("ExoMediaPlayer", "MediaPlayer Will Play!");
        notifyListeners(new ListenerAction() {
            @Override
            public void invoke(PlayerEventListener listener) {
                listener.onStartPlay();
            }
        });
    }

    protected void notifyStopped() {
        Log.e("ExoMediaPlayer", "MediaPlayer Stopped!");
        notifyListeners(new ListenerAction() {
            @Override
            public void invoke(PlayerEventListener listener) {
                listener.onStopped();
            }
        });
    }

    //-------------------------
    //          Others
    //-------------------------

    @Override
    public void play() {
        // The screen stays on while playing; pause and stop turn this off.
        setScreenAwake(true);

        player.setPlayWhenReady(true);

        notifyResumed();
    }

    @Override
    public void changeVideo(VideoInfo video) {
        // The next-video panel and play state are reset before the new video loads.
        nextVideoPanel.reset();
        resetPlayState();
        loadVideo(video);
    }

    @Override
    public void loadVideo(VideoInfo video) {
        // currentVideo is what the READY callback passes to generateThumbnails, and clearing the
        // flag lets the new video get fresh thumbnails.
        currentVideo = video;
        playbackStarted = false;

        // 播放视频之前设置视频标题
        List<VideoInfo> videoList = playlistPanel.getVideoListData();
        // A playlist with zero or one entries shows no title. Otherwise the video's title is shown
        // if it is non-empty, or the previous title is kept.
        if (videoList == null || videoList.size() == 0 || videoList.size() == 1) {
            titleBar.setTitle("");
        } else if (!TextUtils.isEmpty(video.getTitle())) {
            titleBar.setTitle(video.getTitle());
        }

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // A positive resource id selects the bundled raw resource; otherwise the video's URL is
        // used.
        if (video.getResId() > 0) {
            //加载内置视频资源
            Uri uri = RawResourceDataSource.buildRawResourceUri(video.getResId());
            RawResourceDataSource source = new RawResourceDataSource(getContext());

            try {
                // The resource is opened once only to obtain the URI the source reports through
                // getUri, then closed.
                source.open(new DataSpec(uri));
            } catch (RawResourceDataSource.RawResourceDataSourceException e) {
                e.printStackTrace();
            }

            final Uri rawUri = source.getUri();
            try {
                source.close();
            } catch (RawResourceDataSource.RawResourceDataSourceException e) {
                e.printStackTrace();
            }
            final RawResourceDataSource dataSource = source;
            // This factory always returns the same data source instance; the player opens it again.
            MediaSource rawResSource = new ProgressiveMediaSource.Factory(new DataSource.Factory() {
                @Override
                public DataSource createDataSource() {
                    return dataSource;
                }
            }, new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(rawUri));

            mediaSource = rawResSource;
        } else {
            //自定义视频资源
            Uri uri = Uri.parse(video.getUrl());

            DataSource.Factory manager;
            // URLs beginning with "http" use an HTTP factory that sends the user agent and a
            // Referer header. Other URIs go through DefaultDataSourceFactory with the same user
            // agent.
            if (video.getUrl().startsWith("http")) {
                DefaultHttpDataSourceFactory pisManager = new DefaultHttpDataSourceFactory(getUserAgent(getContext()), new DefaultBandwidthMeter());
                manager = pisManager;

                String packageName = getContext().getPackageName();
                if ("com.example.player.lite".equalsIgnoreCase(packageName)) {
                    packageName = "com.example.player";
                }
                pisManager.getDefaultRequestProperties().set("Referer", "http://" + packageName + "/");

            } else {
                manager = new DefaultDataSourceFactory(getContext(), getUserAgent(getContext()), new DefaultBandwidthMeter());
            }

            MediaSource source = new ProgressiveMediaSource.Factory(manager, extractorsFactory).createMediaSource(MediaItem.fromUri(uri));
            mediaSource = source;
        }

        // Preparing the new source and then resetState starts playback from the beginning with a
        // clean UI.
        player.prepare(mediaSource);
        resetState();
    }

    @Override
    public void addListener(PlayerEventListener listener) {
        // No duplicate check is made, and no listener is ever removed in this class.
        listeners.add(listener);
    }

    @Override
    public void setPlaybackSpeed(PlaybackSpeedSelectPanel.SpeedOption option) {
        // Only the speed changes; the current pitch is kept.
        PlaybackParameters parm = new PlaybackParameters(option.speed, player.getPlaybackParameters().pitch);
        player.setPlaybackParameters(parm);

        // new Handler() binds to the calling thread's looper, so this must run on a thread with a
        // looper. After 100 ms the volume is set back to full, 1.0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                player.setVolume(1.0F);
            }
        }, 100);
    }

    @Override
    public void onVideoCleared(VideoInfo video) {
        // Clears the playlist panel whichever video is passed.
        playlistPanel.clear();
    }

}
