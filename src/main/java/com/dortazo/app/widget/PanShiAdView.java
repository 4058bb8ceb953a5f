/*
 * An ImageView ad that, once setClickUrl is called, opens LinkWebActivity with the stored link
 * when tapped. Tapping does nothing before that call or while the link is empty.
 */
package com.dortazo.app.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.web.LinkWebActivity;
import com.garmetro.mylibrary.utils.StringUtils;

/**
 * 磐石广告的点击
 */
public class PanShiAdView extends ImageView {

    private String mClickUrl;

    private Context mContext;

    public PanShiAdView(Context context) {
        super(context);
        mContext = context;
    }

    public PanShiAdView(Context context, AttributeSet attrs) {
        // mContext is not set here; setClickUrl supplies it.
        super(context, attrs);
    }

    public PanShiAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The context must be a BaseActivity, because the click handler casts it to start the
     * activity. A null context returns before any listener is attached.
     */
    public void setClickUrl(String clickUrl, Context context) {
        this.mClickUrl = clickUrl;
        this.mContext = context;
        if (mContext == null) return;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read when the tap happens, so a later setClickUrl call changes where
                // the next tap leads.
                if (StringUtils.isEmpty(mClickUrl)) {
                    return;
                }
                Intent pandaIntent = new Intent(mContext, LinkWebActivity.class);
                pandaIntent.putExtra("_URL", mClickUrl);
                ((BaseActivity) mContext).startAnimActivity(pandaIntent);
            }
        });
    }
}
