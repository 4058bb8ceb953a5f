/*
 * Shows the signed-in user's avatar and nickname from UserSession, loaded once when the view is
 * built, plus a description the caller sets.
 */
package com.dortazo.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.bean.UserInfo;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.utils.ImageUtils2;

public class CustomExamVipUserView extends LinearLayout {

    private Context   mContext;
    private ImageView mIvPhoto;
    private TextView  mTvDesc;
    private TextView  mTvName;

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.custom_exam_vip_uer_view, this);
        // In the layout editor, views aren't bound and session data isn't read.
        if (this.isInEditMode())
            return;
        initView();
        initData();
    }

    private void initData() {
        UserInfo info = UserSession.getUserInfo();
        // With no user info, the avatar and name keep their layout contents; otherwise the photo
        // loads from UserSession.getPhotoUrl(160), with the default header image as placeholder.
        if (info != null) {
            ImageUtils2.loadImageWithPlaceholder(mContext, UserSession.getPhotoUrl(160), mIvPhoto, R.mipmap.header_default4);
            mTvName.setText(info.getNickName());
        }
    }

    private void initView() {
        mTvName = findViewById(R.id.tv_name);
        mTvDesc = findViewById(R.id.tv_desc);
        mIvPhoto = findViewById(R.id.iv_photo);
    }

    public void setDesc(String desc) {
        // The null check covers edit mode, where init returns before the views are bound.
        if (mTvDesc != null)
            mTvDesc.setText(desc);
    }

    public CustomExamVipUserView(Context context) {
        super(context);
        init(context);
    }

    public CustomExamVipUserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomExamVipUserView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

}
