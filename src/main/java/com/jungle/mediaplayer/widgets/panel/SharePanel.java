/*
 * Fills a row with one equal-width text button per share type. A tap on a button hides the panel
 * and then forwards the type to the player's onShareClicked. A tap on the panel background outside
 * the buttons also hides it. setShareTypes clears the row first, so calling it again never piles
 * up buttons; show and hide only switch the root's visibility.
 */
package com.jungle.mediaplayer.widgets.panel;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jungle.mediaplayer.R;
import com.jungle.mediaplayer.base.ShareType;
import com.jungle.mediaplayer.widgets.MediaPlayerFrame;

import java.util.List;

/**
 * 全屏时的分享面板：每个分享目标一个按钮
 */
public class SharePanel {

    private final MediaPlayerFrame player;
    private final LinearLayout root;

    public SharePanel(MediaPlayerFrame player, LinearLayout root) {
        this.player = player;
        this.root = root;
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void setShareTypes(List<ShareType> types) {
        LinearLayout row = root.findViewById(R.id.player_share_row);
        row.removeAllViews();
        // An empty list leaves the row with no buttons.
        for (final ShareType type : types) {
            TextView button = new TextView(root.getContext());
            button.setText(labelOf(type));
            button.setTextColor(0xFFFFFFFF);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding before the callback means the panel is already closed by the time
                    // onShareClicked runs.
                    hide();
                    player.onShareClicked(type);
                }
            });
            // Zero width with weight 1 splits the row evenly: four types give each button a
            // quarter of it.
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void show() {
        root.setVisibility(View.VISIBLE);
    }

    public void hide() {
        root.setVisibility(View.GONE);
    }

    /**
     * Maps a share type to its label string resource; any type not matched above falls to the
     * default resource.
     */
    private int labelOf(ShareType type) {
        switch (type) {
            case WX:
                return R.string.player_share_wx;
            case PYQ:
                return R.string.player_share_pyq;
            case QQ:
                return R.string.player_share_qq;
            case SC:
                return R.string.player_share_sc;
            case ZONE:
                return R.string.player_share_zone;
            default:
                return R.string.player_share_wb;
        }
    }
}
