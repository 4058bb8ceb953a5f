/*
 * Plays a video full screen and in a loop on a SurfaceView, from a URI string passed in the
 * intent, and closes with a slide-down transition on back or on a tap. onCreate runs initViews,
 * which creates the player and gets the holder, then setListeners, which registers this class for
 * the player callbacks, then initData, which adds the surface callback and starts asynchronous
 * preparation. onPrepared starts playback, surfaceCreated attaches the display, and onDestroy
 * releases the player.
 */
package com.dortazo.app.module.license.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dortazo.app.R;
import com.dortazo.app.base.BaseActivity;

import java.io.IOException;

public class GifVideoActivity extends BaseActivity implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

    private RelativeLayout rl_activity_container;
    private SurfaceView surface_view;
    private MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private Uri uri;

    /**
     * Stops and resets the player to the idle state, which setDataSource requires. prepareAsync
     * returns at once, and onPrepared starts playback. Any exception is only printed, leaving the
     * player without playback.
     */
    private void startPlayback() {
        if (player.isPlaying()) {
            player.stop();
        }
        player.reset();
        try {
            player.setDataSource(this.mContext, uri);
            player.prepareAsync();
            player.setLooping(true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(this);
        // Expects a Bundle extra named "uri" that holds a String under the key "uri".
        Bundle bundle = getIntent().getBundleExtra("uri");
        String path = (String) bundle.get("uri");
        uri = Uri.parse(path);
        startPlayback();
    }

    @Override
    protected void initViews() {
        rl_activity_container = findViewById(R.id.rl_activity_container);
        surface_view = findViewById(R.id.surface_view);
        player = new MediaPlayer();
        surfaceHolder = surface_view.getHolder();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_activity_container:
            case R.id.surface_view:
                this.finish();
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the layout is created without the
        // status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gif_videoview);
        initViews();
        setListeners();
        // The order matters: initViews creates the player and holder that setListeners and
        // initData then use.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player.isPlaying()) {
            player.stop();
        }
        player.release();
        player = null;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer also call onCompletion after an error.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    @Override
    protected void setListeners() {
        rl_activity_container.setOnClickListener(this);
        surface_view.setOnClickListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Attaches the display only once the surface exists. Until then, a prepared player has
        // nowhere to render.
        player.setDisplay(surfaceHolder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
