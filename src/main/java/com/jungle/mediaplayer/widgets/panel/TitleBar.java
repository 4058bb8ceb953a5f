/*
 * Manages two title rows inside one root. The portrait row and the fullscreen row, which also
 * carries the title text, each have their own back and share buttons, wired to the same two player
 * callbacks. refresh shows the row for the given mode and applies the share flag to both share
 * buttons. init must run before refresh or setTitle, since they use the views it looks up.
 */
package com.jungle.mediaplayer.widgets.panel;

import android.view.View;
import android.widget.TextView;

import com.jungle.mediaplayer.R;
import com.jungle.mediaplayer.widgets.MediaPlayerFrame;

/**
 * 标题栏：竖屏一行（返回、分享），全屏一行（返回、标题、分享）
 */
public class TitleBar {

    private final MediaPlayerFrame player;
    private final View root;
    private View normalBar;
    private View fullscreenBar;
    private TextView titleView;
    /**
     * Read only by refresh, so a change made through setShareEnabled appears after the next
     * refresh.
     */
    private boolean shareEnabled = false;

    public TitleBar(MediaPlayerFrame player, View root) {
        this.player = player;
        this.root = root;
    }

    public void init() {
        normalBar = root.findViewById(R.id.title_bar_layout);
        fullscreenBar = root.findViewById(R.id.fullscreen_title_bar);
        titleView = root.findViewById(R.id.player_title_text);
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.onTitleBackClicked();
            }
        };
        View.OnClickListener share = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.onShareBtnClicked();
            }
        };
        root.findViewById(R.id.player_back).setOnClickListener(back);
        root.findViewById(R.id.player_fullscreen_back).setOnClickListener(back);
        root.findViewById(R.id.player_share).setOnClickListener(share);
        root.findViewById(R.id.player_fullscreen_share).setOnClickListener(share);
        // Starts in the non-fullscreen layout.
        refresh(false);
    }

    public void setShareEnabled(boolean enabled) {
        shareEnabled = enabled;
    }

    public void refresh(boolean fullscreen) {
        normalBar.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        fullscreenBar.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
        int share = shareEnabled ? View.VISIBLE : View.GONE;
        root.findViewById(R.id.player_share).setVisibility(share);
        root.findViewById(R.id.player_fullscreen_share).setVisibility(share);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Searches inside this bar's root only, letting callers reach other views in the title layout.
     */
    public View findViewById(int id) {
        return root.findViewById(id);
    }

    public View getView() {
        return root;
    }
}
