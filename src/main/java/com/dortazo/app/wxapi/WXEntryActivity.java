package com.dortazo.app.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dortazo.app.R;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.common.Variable;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.widget.CustomToast;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * Shares to WeChat from intent extras (sentType "web" sends a web page, anything else plain text;
 * wxModel 0 friend, 1 timeline, 2 favourites) and closes itself. WeChat also calls this activity back
 * with the result: a successful share posts event 20011 on RxBus. Without the WeChat app it shows a
 * toast and finishes.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final int THUMB_SIZE = 150;

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();
        this.setListeners();
        this.initData();
    }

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

    @Override
    protected void initData() {
        wxApi = WXAPIFactory.createWXAPI(mContext, Variable.wechatAppId, false);
        wxApi.registerApp(Variable.wechatAppId);
        // A result coming back from WeChat is handled by onResp; only a fresh share request sends.
        if (wxApi.handleIntent(getIntent(), this)) {
            return;
        }
        if (!wxApi.isWXAppInstalled()) {
            CustomToast.getInstance(mContext).showFailureText("分享失败，没有安装微信客户端");
            close();
            return;
        }
        Intent intent = getIntent();
        WXMediaMessage message = new WXMediaMessage();
        message.title = intent.getStringExtra("title");
        message.description = intent.getStringExtra("sentText");
        if ("web".equals(intent.getStringExtra("sentType"))) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = intent.getStringExtra("url");
            message.mediaObject = webpage;
            message.setThumbImage(loadThumb(intent.getStringExtra("shareImage")));
        } else {
            WXTextObject text = new WXTextObject();
            text.text = intent.getStringExtra("sentText");
            message.mediaObject = text;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        switch (intent.getIntExtra("wxModel", 0)) {
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case 2:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
            default:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
        }
        wxApi.sendReq(req);
        close();
    }

    /**
     * The share image when it is a local file, else the app's default share picture, scaled to a
     * thumbnail.
     */
    private Bitmap loadThumb(String imagePath) {
        Bitmap source = null;
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            source = BitmapFactory.decodeFile(imagePath);
        }
        if (source == null) {
            source = BitmapFactory.decodeResource(getResources(), R.drawable.share_default_image);
        }
        if (source == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(source, THUMB_SIZE, THUMB_SIZE, true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            RxBus.getDefault().post(RxBean.instance(20011, null));
        }
        close();
    }

    private void close() {
        finish();
        overridePendingTransition(R.anim.core_interpolator_anticipateovershoot, R.anim.activity_close);
    }
}
