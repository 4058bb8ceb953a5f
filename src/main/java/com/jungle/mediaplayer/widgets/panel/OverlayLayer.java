/*
 * Manages the cover layer shown before playback. init binds the cover image, forwards the centre
 * play button to the player's onPreviewClicked, and starts the layer hidden. show loads a cover
 * and makes the layer visible; hide and isShown change or read the same root visibility.
 */
package com.jungle.mediaplayer.widgets.panel;

import android.view.View;
import android.widget.ImageView;

import com.jungle.mediaplayer.R;
import com.jungle.mediaplayer.base.ImageLoadHelper;
import com.jungle.mediaplayer.widgets.MediaPlayerFrame;

/**
 * 播放前的封面层：封面图和中间的播放按钮，点播放按钮交给页面处理
 */
public class OverlayLayer {

    private final MediaPlayerFrame player;
    private final View root;
    private ImageView coverImage;

    public OverlayLayer(MediaPlayerFrame player, View root) {
        this.player = player;
        this.root = root;
    }

    public void init() {
        coverImage = root.findViewById(R.id.player_cover_image);
        root.findViewById(R.id.player_cover_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.onPreviewClicked();
            }
        });
        root.setVisibility(View.GONE);
    }

    public void show(String cover) {
        // Clearing first keeps the previous video's cover from showing while the new one loads.
        coverImage.setImageDrawable(null);
        ImageLoadHelper.load(root.getContext(), cover, coverImage);
        root.setVisibility(View.VISIBLE);
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    public boolean isShown() {
        // Only VISIBLE counts, and the parents' visibility is not checked, unlike View.isShown.
        return root.getVisibility() == View.VISIBLE;
    }
}
