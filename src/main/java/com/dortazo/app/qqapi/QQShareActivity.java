/*
 * Shares content to the QQ client through the Tencent SDK. onCreate runs initViews, setListeners
 * and initData in that order. initData checks that the QQ app is installed, reads imageUrl,
 * targetUrl, summary, title and mode from the intent extras, creates the Tencent instance and
 * calls shareInBackground. shareInBackground turns those fields into a parameter Bundle via
 * buildShareBundle, stores it in shareBundle and starts a thread that passes it to shareToQq.
 * Whichever way the share ends, QqShareListener finishes the activity, and only a completed share
 * also posts an RxBus event.
 */
package com.dortazo.app.qqapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.common.Variable;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import com.dortazo.app.R;

public class QQShareActivity extends BaseActivity {
    /**
     * Created in initData only when QQ is installed, and always before the share thread starts, so
     * shareToQq can rely on it being set.
     */
    private Tencent tencentApi;
    private String targetUrl, summary, title, imageUrl;
    /**
     * Selects the Bundle layout in buildShareBundle: 1 to 5 pick specific key sets, while 0 (the
     * default when the extra is absent) or any other value falls through to the image-and-text
     * layout.
     */
    private int mode = 0;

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

    /**
     * Written by shareInBackground just before the thread starts and read by shareRunnable, so it
     * carries the params from the UI thread to the worker thread.
     */
    Bundle shareBundle = null;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    protected void initData() {
        // Checks by package name. Without the QQ app the activity shows a failure toast and closes
        // at once, using the same exit animation as the listener.
        if (AppToolUtils.isApkInstalled(mContext, "com.tencent.mobileqq")) {
            Bundle extras = getIntent().getExtras();
            // Without extras every field stays null and mode stays 0, so the default branch of
            // buildShareBundle is used with only the fallback title filled in.
            if (extras != null) {
                imageUrl = extras.getString("imageUrl");
                targetUrl = extras.getString("targetUrl");
                summary = extras.getString("summary");
                title = extras.getString("title");
                mode = extras.getInt("mode", 0);
            }
            // isEmpty covers both a missing and an empty title, so the share always carries a
            // title, falling back to this fixed one.
            if (TextUtils.isEmpty(title)) {
                title = "星途学车—星途在手，驾考无忧！";
            }
            tencentApi = Tencent.createInstance(Variable.qqAppId, mContext);
            shareInBackground();
        } else {
            CustomToast.getInstance(mContext).showFailureText("分享失败，没有安装QQ客户端");
            finish();
            overridePendingTransition(R.anim.core_interpolator_anticipateovershoot, R.anim.activity_close);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the QQ app's result to the SDK, which then calls a fresh QqShareListener. This
        // is what finishes the activity after the user comes back from QQ.
        Tencent.onActivityResultData(requestCode, resultCode, data, new QqShareListener());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();
        this.setListeners();
        this.initData();
    }

    /**
     * All three outcomes finish the activity with the same animation, so the activity does not
     * stay open once a result arrives.
     */
    private class QqShareListener implements IUiListener {

        @Override
        public void onCancel() {
            finish();
            overridePendingTransition(R.anim.core_interpolator_anticipateovershoot, R.anim.activity_close);
        }

        @Override
        public void onComplete(Object arg0) {
            // Posts event code 20011 on the default bus for subscribers elsewhere. Cancel and
            // error post nothing.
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

    private void shareToQq(final Bundle params) {
        tencentApi.shareToQQ(this, params, new QqShareListener());
    }

    Runnable shareRunnable = new Runnable() {
        @Override
        public void run() {
            shareToQq(shareBundle);
            Message hit = handler.obtainMessage();
            handler.sendMessage(hit);
        }
    };

    private void shareInBackground() {
        Bundle params = buildShareBundle();
        if (params == null) return;
        this.shareBundle = params;
        new Thread(shareRunnable).start();

    }

    /**
     * Builds the SDK parameters from the fields read in initData. Modes 1 and 4 send a local image
     * under imageLocalUrl and differ only in cflag (2 versus 1). Modes 2 and 3 send the same keys,
     * with targetUrl also used as audio_url, and mode 3 adds cflag 1. Mode 5 is mode 1's keys plus
     * targetUrl, title and summary. For example, mode 4 yields req_type 5, imageLocalUrl, appName
     * and cflag 1.
     */
    private Bundle buildShareBundle() {
        final Bundle params = new Bundle();
        if (mode == 1) {
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", imageUrl);
            params.putString("appName", getString(R.string.app_name));
            params.putInt("cflag", 2);
        } else if (mode == 2) {
            params.putString("title", title);
            params.putString("imageUrl", imageUrl);
            params.putString("appName", getString(R.string.app_name));
            params.putInt("req_type",
                    2);
            params.putString("summary", summary);
            params.putString("audio_url", targetUrl);
            params.putString("targetUrl", targetUrl);
        } else if (mode == 3) {
            params.putString("title", title);
            params.putString("imageUrl", imageUrl);
            params.putString("appName", getString(R.string.app_name));
            params.putInt("req_type",
                    2);
            params.putString("summary", summary);
            params.putString("audio_url", targetUrl);
            params.putString("targetUrl", targetUrl);
            params.putInt("cflag", 1);
        } else if (mode == 4) {
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", imageUrl);
            params.putString("appName", getString(R.string.app_name));
            params.putInt("cflag", 1);
        } else if (mode == 5) {                    //仅分享图片,到好友，带着文字内容
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", imageUrl);
            params.putString("appName", getString(R.string.app_name));
            params.putString("targetUrl", targetUrl);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putInt("cflag", 2);
        } else {                   //图文
            params.putString("title", title);
            params.putString("imageUrl", imageUrl);
            params.putString("targetUrl", targetUrl);
            params.putString("summary", summary);
            params.putString("site", "2222");
            params.putString("appName", getString(R.string.app_name));
        }
        return params;

    }
}
