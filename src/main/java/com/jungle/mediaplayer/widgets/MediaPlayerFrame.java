/*
 * A base player view that builds the player's on-screen parts from one layout and leaves playback
 * to subclasses through abstract methods. The constructor inflates the layout and wraps its views
 * in panel objects. Subclasses then drive the shared state through showLoading, showError,
 * resetPlayState and updateControls, while the page calls the public methods to switch videos,
 * toggle fullscreen or show optional buttons. The title and control bars hide 5 seconds after
 * being shown, through a Runnable posted on a main-thread Handler, and destroy() clears that
 * Runnable.
 */
package com.jungle.mediaplayer.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jungle.mediaplayer.R;
import com.jungle.mediaplayer.base.PlayerEventListener;
import com.jungle.mediaplayer.base.ShareType;
import com.jungle.mediaplayer.base.VideoInfo;
import com.jungle.mediaplayer.widgets.panel.CompletionPanel;
import com.jungle.mediaplayer.widgets.panel.ControlBar;
import com.jungle.mediaplayer.widgets.panel.GestureHandler;
import com.jungle.mediaplayer.widgets.panel.NextVideoPanel;
import com.jungle.mediaplayer.widgets.panel.OverlayLayer;
import com.jungle.mediaplayer.widgets.panel.PlaybackSpeedSelectPanel;
import com.jungle.mediaplayer.widgets.panel.PlaylistPanel;
import com.jungle.mediaplayer.widgets.panel.SharePanel;
import com.jungle.mediaplayer.widgets.panel.TitleBar;

import java.util.List;

/**
 * 播放器外壳：标题栏、控制栏、封面层、加载与出错提示、全屏切换、播放列表、分享面板。
 * 真正的播放由子类（ExoMediaPlayer）完成，画面放在 getMediaRootLayout() 里。
 */
public abstract class MediaPlayerFrame extends FrameLayout {

    /**
     * This is the delay in ms before showControls hides the bars again.
     */
    private static final long CONTROLS_TIMEOUT = 5000;

    protected TitleBar titleBar;
    protected ControlBar controlBar;
    protected OverlayLayer overlayLayer;
    protected PlaylistPanel playlistPanel;
    protected GestureHandler gestureHandler;
    protected NextVideoPanel nextVideoPanel;
    protected CompletionPanel completionPanel;
    protected boolean isFullscreen = false;
    /**
     * It starts true, so the first toggleControls call hides the bars.
     */
    protected boolean controlsShown = true;
    protected boolean nextVideoEnabled = true;
    protected VideoInfo currentVideo;

    private FrameLayout mediaRoot;
    private View loadingView;
    private View loadingText;
    private SharePanel sharePanel;
    private PlaybackSpeedSelectPanel speedPanel;
    private boolean autoNext = true;
    private boolean canChangeOrientation = true;
    /**
     * The handler uses the main looper, so the timed hide runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false);
        }
    };

    public MediaPlayerFrame(Context context) {
        this(context, null);
    }

    public MediaPlayerFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaPlayerFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout has to be inflated into this view before the lookups below, and the panels
        // take the views found there.
        inflate(context, R.layout.layout_media_player_frame, this);
        mediaRoot = findViewById(R.id.player_media_root);
        loadingView = findViewById(R.id.player_loading);
        loadingText = findViewById(R.id.player_loading_text);
        titleBar = new TitleBar(this, findViewById(R.id.player_title_bar));
        controlBar = new ControlBar(findViewById(R.id.player_control_bar));
        overlayLayer = new OverlayLayer(this, findViewById(R.id.player_cover));
        playlistPanel = new PlaylistPanel();
        gestureHandler = new GestureHandler(this);
        nextVideoPanel = new NextVideoPanel(this, (TextView) findViewById(R.id.player_next_video));
        completionPanel = new CompletionPanel(this, findViewById(R.id.player_completion));
        sharePanel = new SharePanel(this, (LinearLayout) findViewById(R.id.player_share_panel));
        speedPanel = new PlaybackSpeedSelectPanel(this, (TextView) findViewById(R.id.player_speed));
        speedPanel.init();
        // The speed control starts disabled, and only showSpeedButton turns it on.
        speedPanel.setEnabled(false);
    }

    //---------------------
    //  子类实现的播放操作
    //---------------------

    public abstract int getBufferPercent();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract boolean isLoading();

    public abstract boolean isPlaying();

    protected abstract void onToggleFullscreen(boolean isFullScreen, boolean showNavigationBar);

    protected abstract void onVideoSizeChanged(int vWidth, int vHeight);

    public abstract void onPreviewClicked();

    public abstract void onShareBtnClicked();

    protected abstract boolean shouldShowCover();

    public abstract void onShareClicked(ShareType shareType);

    public abstract void pause();

    public abstract void reload();

    public abstract void seekTo(int position);

    public abstract void setAutoReloadWhenError(boolean reload);

    public abstract void setAutoResume(boolean autoResume);

    public abstract void setPlayerListener(JungleMediaPlayer.PlayerActions listener);

    public abstract void setVolume(float volume);

    public abstract void stop();

    public abstract Bitmap getPreviewFrame(long position);

    public abstract void onTitleBackClicked();

    public abstract void play();

    public abstract void changeVideo(VideoInfo video);

    public abstract void loadVideo(VideoInfo video);

    public abstract void addListener(PlayerEventListener listener);

    public abstract void setPlaybackSpeed(PlaybackSpeedSelectPanel.SpeedOption option);

    public abstract void onVideoCleared(VideoInfo video);

    //---------------------
    //       界面
    //---------------------

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame's new size is passed on as the size of the video area.
        onVideoSizeChanged(w, h);
    }

    protected FrameLayout getMediaRootLayout() {
        return mediaRoot;
    }

    /**
     * @param withText 是否同时显示"正在缓冲"文字；重新加载和拖动进度时只转圈
     */
    protected void showLoading(boolean withText) {
        loadingView.setVisibility(View.VISIBLE);
        loadingText.setVisibility(withText ? View.VISIBLE : View.GONE);
        // The cover layer is hidden during loading unless the subclass asks to keep it.
        if (!shouldShowCover()) {
            overlayLayer.hide();
        }
    }

    protected void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    protected void showError(boolean show) {
        // The view is looked up on each call, and a layout without it just skips the toggle.
        View error = findViewById(R.id.refresh_video);
        if (error != null) {
            error.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        // An error replaces the spinner, but hiding the error brings nothing else back.
        if (show) {
            hideLoading();
        }
    }

    protected void showControls() {
        setControlsVisible(true);
        // Removing the pending hide first keeps only one timer alive. If the bars are shown at 0 s
        // and again at 3 s, they hide at 8 s, not at 5 s.
        handler.removeCallbacks(hideControls);
        handler.postDelayed(hideControls, CONTROLS_TIMEOUT);
    }

    public void toggleControls() {
        if (controlsShown) {
            // Hiding the bars by hand cancels the pending timed hide.
            handler.removeCallbacks(hideControls);
            setControlsVisible(false);
        } else {
            showControls();
        }
    }

    private void setControlsVisible(boolean visible) {
        // Only the title and control bars change, and other panels keep their visibility.
        controlsShown = visible;
        int visibility = visible ? View.VISIBLE : View.GONE;
        titleBar.getView().setVisibility(visibility);
        findViewById(R.id.player_control_bar).setVisibility(visibility);
    }

    protected void updateControls() {
        // Both bars are refreshed for the current mode before they are shown, which also restarts
        // the hide timer.
        titleBar.refresh(isFullscreen);
        controlBar.refresh(isFullscreen);
        showControls();
    }

    protected void resetPlayState() {
        // Clears completion, replay mode, cover and error before a new attempt.
        completionPanel.reset();
        controlBar.setReplayMode(false);
        overlayLayer.hide();
        showError(false);
    }

    protected void showSharePanel() {
        sharePanel.show();
    }

    public void destroy() {
        // Passing null removes every pending callback and message, including the timed hide.
        handler.removeCallbacksAndMessages(null);
        controlBar.release();
    }

    //---------------------
    //    对页面的接口
    //---------------------

    public View getTitleBar() {
        return titleBar.getView();
    }

    public void setTitle(String title) {
        titleBar.setTitle(title);
    }

    public void setCurrentPosition(int position) {
        playlistPanel.setCurrentPosition(position);
    }

    public void setAutoNext(boolean autoNext) {
        this.autoNext = autoNext;
    }

    public boolean isAutoNext() {
        return autoNext;
    }

    public void setShareTypeData(List<ShareType> shareTypes) {
        sharePanel.setShareTypes(shareTypes);
    }

    public void setVideoListData(List<VideoInfo> videos) {
        playlistPanel.setVideoListData(videos);
    }

    public VideoInfo getVideoInfo() {
        return currentVideo;
    }

    /** 打开回复框等时关掉，全屏切换就不再转屏 */
    public void setCanChangeOrientation(boolean canChangeOrientation) {
        this.canChangeOrientation = canChangeOrientation;
    }

    /** 显示封面和播放按钮，等用户点播放 */
    public void showCover(String cover) {
        // Completion, spinner and error are cleared first, so only the cover and its play button
        // remain.
        completionPanel.reset();
        hideLoading();
        showError(false);
        overlayLayer.show(cover);
    }

    /** 换成这个视频并播放 */
    public void playVideo(VideoInfo video) {
        // The cover is hidden and the playlist is told of the new video before the subclass
        // switches playback.
        overlayLayer.hide();
        playlistPanel.setCurrentVideo(video);
        changeVideo(video);
    }

    /** 从头播放当前视频 */
    public void playFromStart() {
        // This does nothing until a current video is set, and otherwise replays that video through
        // playVideo.
        if (currentVideo != null) {
            playVideo(currentVideo);
        }
    }

    /** 从当前进度重新加载当前视频 */
    public void reloadAtCurrentPosition() {
        // Leftover state is cleared first, so the reload starts from a plain screen.
        resetPlayState();
        reload();
    }

    /** 播完后是否提示下一个 */
    public void setNextVideoEnabled(boolean enabled) {
        nextVideoEnabled = enabled;
    }

    /** 在控制栏显示倍速按钮 */
    public void showSpeedButton() {
        speedPanel.setEnabled(true);
    }

    /** 在标题栏显示分享按钮 */
    public void showShareButton() {
        titleBar.setShareEnabled(true);
        // The bar is refreshed at once, so the button appears without waiting for a mode change.
        titleBar.refresh(isFullscreen);
    }

    /** 进入或退出全屏 */
    public void switchFullscreen(boolean fullscreen) {
        // The flag is set first because updateControls below refreshes the bars from it.
        isFullscreen = fullscreen;
        if (!fullscreen) {
            sharePanel.hide();
        }
        // Rotation is skipped when it is disabled or when the context is not an Activity, but the
        // fullscreen layout change still happens.
        if (canChangeOrientation && getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(fullscreen
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The subclass resizes the video area, and the navigation bar is never requested from
        // here.
        onToggleFullscreen(fullscreen, false);
        updateControls();
    }

    public boolean isFullscreen() {
        return isFullscreen;
    }

    /** 返回键：全屏时先退出全屏并吃掉这次返回 */
    public boolean handleBackPressed() {
        if (isFullscreen) {
            // Returning true tells the caller that the back press was consumed.
            switchFullscreen(false);
            return true;
        }
        return false;
    }
}
