/*
 * Hosts one ExoMediaPlayer that fills the whole frame and exposes it as a MediaPlayerFrame. Both
 * constructors build the first player. recreatePlayer swaps it for a fresh one built on the given
 * activity. A caller that holds the object from getMediaPlayerFrame keeps the old, detached player
 * after a recreate, so it must fetch it again.
 */
package com.jungle.mediaplayer.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 布局里放播放器的容器，里面是一个 ExoMediaPlayer；recreatePlayer(activity) 换一个新的播放器
 */
public class YbMediaPlayerFrame extends FrameLayout {

    private MediaPlayerFrame mediaPlayerFrame;

    public YbMediaPlayerFrame(Context context) {
        this(context, null);
    }

    public YbMediaPlayerFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        createPlayer(context);
    }

    public MediaPlayerFrame getMediaPlayerFrame() {
        return mediaPlayerFrame;
    }

    /** 新建播放器放进容器（先 removeAllViews 去掉旧的） */
    public void recreatePlayer(Activity activity) {
        // Removing the old player first keeps the frame at a single child.
        removeAllViews();
        createPlayer(activity);
    }

    private void createPlayer(Context context) {
        mediaPlayerFrame = new ExoMediaPlayer(context);
        addView(mediaPlayerFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
