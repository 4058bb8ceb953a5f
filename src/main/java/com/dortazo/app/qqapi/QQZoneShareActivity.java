/*
 * Shares a title, summary, link and optional image to Qzone through the Tencent SDK, with the same
 * lifecycle as QQShareActivity. onCreate calls initData, which requires both the QQ and Qzone
 * packages. It reads the share fields from the intent extras, creates the Tencent instance from
 * the application context and starts a thread that runs shareToQzone. The result comes back
 * through onActivityResult to QqZoneShareListener, which finishes the activity in every case and
 * posts an RxBus event only on completion.
 */
package com.dortazo.app.qqapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.dortazo.app.R;
import com.dortazo.app.base.BaseActivity;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQZoneShareActivity extends BaseActivity {

    private Tencent tencentApi;
    private String targetUrl, summary, title;
    /**
     * Holds at most one entry, the imageUrl extra, which is added only when non-empty. An empty
     * list is still sent under the imageUrl key.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();

    @Override
    protected void initViews() {
    }

    @Override
    protected void initBaseData() {
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void initData() {
        final String appId = "YOUR_QQ_APP_ID";
        final Context context = getApplicationContext();
        // Both the QQ and Qzone packages must be installed. Otherwise the activity closes
        // silently, with no toast, unlike the QQ share path.
        boolean canShare = AppToolUtils.isApkInstalled(mContext, "com.tencent.mobileqq") && AppToolUtils.isApkInstalled(mContext, "com.qzone");
        boolean canShareToQzone = canShare;
        if (canShareToQzone) {
            Bundle extras = getIntent().getExtras();
            // Kept local because only the list form in imageUrls is passed on to the SDK.
            String imageUrl = null;
            if (extras != null) {
                imageUrl = extras.getString("imageUrl");
                targetUrl = extras.getString("targetUrl");
                summary = extras.getString("summary");
                title = extras.getString("title");
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                imageUrls.add(imageUrl);
            }
            // Set only on the share path and before shareInBackground, so the thread that runs
            // shareToQzone finds tencentApi already created.
            tencentApi = Tencent.createInstance(appId, context);
            shareInBackground();
        } else {
            finish();
            overridePendingTransition(R.anim.core_interpolator_anticipateovershoot, R.anim.activity_close);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes the result to a new QqZoneShareListener so the activity finishes once the user
        // returns.
        Tencent.onActivityResultData(requestCode, resultCode, data, new QqZoneShareListener());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();
        this.setListeners();
        this.initData();
    }

    /**
     * Every outcome finishes the activity with the close animation, so no path leaves it open.
     */
    private class QqZoneShareListener implements IUiListener {

        @Override
        public void onCancel() {
            finish();
            overridePendingTransition(R.anim.core_interpolator_anticipateovershoot, R.anim.activity_close);
        }

        @Override
        public void onComplete(Object arg0) {
            // Uses the same event code 20011 as the QQ share, so subscribers get one kind of event
            // for either target.
            RxBus.getDefault().post(RxBean.instance(20011, null));
            finish();
            overridePendingTransition(R.anim.core_interpolator_anticipateovershoot, R.anim.activity_close);
        }

        @Override
        public void onError(UiError arg0) {
            finish();
            overridePendingTransition(R.anim.core_interpolator_anticipateovershoot, R.anim.activity_close);
        }
    }

    /**
     * Sends req_type 1 with the fields from initData. Any of title, summary or targetUrl missing
     * from the extras is put as null.
     */
    private void shareToQzone() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        tencentApi.shareToQzone(this, params, new QqZoneShareListener());
    }

    Runnable shareRunnable = new Runnable() {
        @Override
        public void run() {
            shareToQzone();
            Message hit = handler.obtainMessage();
            handler.sendMessage(hit);
        }
    };

    private void shareInBackground() {
        new Thread(shareRunnable).start();
    }
}
