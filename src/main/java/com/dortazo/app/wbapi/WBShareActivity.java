/*
 * Shares text, an image and a web link to Weibo as soon as the activity opens, then finishes.
 * onCreate registers the SDK, reads the share extras and starts a background thread that loads the
 * image. That thread posts a message to the main-thread handler, which builds the multi-part
 * message and calls shareMessage. The SDK's answer comes back through onActivityResult to this
 * class's WbShareCallback methods. When the "share_is_task" preference is set and the per-user
 * date key does not hold today's date, a successful share also reports the task to the server and
 * posts bus events.
 */
package com.dortazo.app.wbapi;

import com.dortazo.app.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.JsonObject;
import com.dortazo.app.api.ApiRequests;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.http.bean.TaskSubmitResult;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils2;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.dortazo.app.utils.ImageUtils2;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 微博分享
 */
public class WBShareActivity extends BaseActivity implements WbShareCallback{

    /** 微博分享接口实例 */
    private IWBAPI wbApi = null;

    private AuthInfo authInfo;

    /**
     * 分享文字
     */
    private String shareText;

    /**
     * Holds either an http(s) URL or a local file path. When it is empty, no bitmap is loaded and
     * the default drawable is shared.
     */
    private String shareImage = "";

    private String shareUrl;

    /**
     * 分享的图片
     */
    private Bitmap shareBitmap;

    /**
     * Set only for local files. For URL images it stays null, and the default drawable becomes the
     * thumbnail.
     */
    private Bitmap thumbBitmap;

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there. Code 10001 is what the loader thread sends once images are ready.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 10001)
                shareToWeibo();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration runs before the extras are read, so the SDK is set up before the loader
        // thread can trigger the share.
        initWbApi();

        readIntentExtras();
    }

    /**
     * 读取页面传值数据
     */
    private void readIntentExtras(){

        //获取回传值
        Bundle b = getIntent().getExtras();
        if(b != null) {
            shareText = b.getString("shareText");
            shareUrl = b.getString("shareUrl");
            shareImage = b.getString("shareImage");
        }

        loadShareImage();
    }

    private void shareToWeibo(){

        // 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // All three parts are set. The image and the thumbnail fall back to the default drawable
        // when nothing was loaded.
        weiboMessage.textObject = buildTextObject();
        weiboMessage.imageObject = buildImageObject();
        weiboMessage.mediaObject = buildWebpageObject();

        if(wbApi != null){
            wbApi.shareMessage(this, weiboMessage, false);
        }
    }

    /**
     * Reports the share task to the server. Errors and completion are ignored.
     */
    private void submitShareTask(){

        //接口
        ApiRequests.submitPair("accomplish", "1010", new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject jsonObject) {

                if(jsonObject == null)
                    return;

                // Gson's get returns null for a missing key, so a body without "result" throws
                // here.
                String result = jsonObject.get("result").getAsString();
                jsonObject.get("resume").getAsString();

                //处理数据
                if("success".equals(result)){

                    // The "data" member is serialized back to a string and parsed into
                    // TaskSubmitResult. A null parse stops before anything is cached or posted.
                    TaskSubmitResult taskSubmitResult = (TaskSubmitResult) AppUtils2.fromJson2(jsonObject.get("data").toString(), TaskSubmitResult.class);
                    if(taskSubmitResult == null)
                        return;

                    //本地化缓存
                    AppKvUtils.putObject("task_share_app_lastdate_" + UserSession.getSqh(), TimeUtils.getCurDateTime("yyyy-MM-dd"));

                    RxBus.getDefault().post(RxBean.instance(30001, null));

                    String scheme = taskSubmitResult.getScheme();

                    // Bus code 30003 is posted only when the response carries a non-empty scheme,
                    // with the scheme as payload.
                    if(!com.garmetro.mylibrary.utils.StringUtils.isEmpty(scheme)){
                        RxBus.getDefault().post(RxBean.instance(30003, scheme));
                    }

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (wbApi != null) {
            // 处理微博返回的结果
            wbApi.doResultIntent(data, this);
        }

        // Runs after doResultIntent, so any callback it fires synchronously still sees the flag
        // before it is cleared here.
        if(SharedUtil.getBoolean(getApplicationContext(), "share_is_task", false)){
            SharedUtil.putBoolean(mContext, "share_is_task", false);
        }
    }

    @Override
    public void onCancel() {

        // Cancel and error only clear the task flag and report nothing.
        if(SharedUtil.getBoolean(getApplicationContext(), "share_is_task", false)){
            SharedUtil.putBoolean(mContext, "share_is_task", false);
        }

        finish();
    }

    @Override
    public void onComplete() {

        if(SharedUtil.getBoolean(getApplicationContext(), "share_is_task", false)){

            // A null default means no date has been stored for this user.
            String shareAppTaskLastDate = ExamDao.getInstance()
                        .getKvValue("task_share_app_lastdate_" + UserSession.getSqh(), null);

            //请求网络
            if(StringUtils.isEmpty(shareAppTaskLastDate) || !shareAppTaskLastDate.equals(TimeUtils.getCurDateTime("yyyy-MM-dd"))){
                submitShareTask();
            }
        }

        // finish does not wait for submitShareTask. That request's callbacks touch only storage
        // and the bus, not this activity.
        finish();
    }

    @Override
    public void onError(UiError uiError) {

        if(SharedUtil.getBoolean(getApplicationContext(), "share_is_task", false)){
            SharedUtil.putBoolean(mContext, "share_is_task", false);
        }

        finish();
    }

    /**
     * 创建多媒体（图片）消息对象。
     *
     * @return 多媒体（图片）消息对象。
     */
    private ImageObject buildImageObject() {
        ImageObject imageObject = new ImageObject();

        //设置默认的图标
        if(shareBitmap == null)
            shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_default_image);

        imageObject.setImageData(shareBitmap);
        return imageObject;
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject buildTextObject() {
        // 初始化消息对象
        TextObject textObject = new TextObject();
        textObject.text = shareText;
        return textObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject buildWebpageObject() {
        WebpageObject mediaObject = new WebpageObject();
        // Each message gets a fresh random identify.
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = "驾考一点通";
        mediaObject.description = shareText;
        // 设置缩略图

        //设置默认的图标
        if(thumbBitmap == null)
            thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_default_image);

        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // The thumbnail is re-encoded as JPEG at quality 85 into thumbData. A failure leaves
            // thumbData unset and is only printed.
            thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            mediaObject.thumbData = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mediaObject.actionUrl = shareUrl;
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }

    private void loadShareImage(){

        //开启线程
        Thread thread = (new Thread(new Runnable() {
            @Override
            public void run() {

                if(!StringUtils.isEmpty(shareImage)){

                    // Remote images are loaded scaled to 150dp in each dimension and get no
                    // thumbnail. Local paths are decoded at full size, and the thumbnail comes
                    // from compressBitmap with 80 * 1024 = 81920 as its second argument.
                    if(shareImage.startsWith("http://") || shareImage.startsWith("https://")){
                        shareBitmap = ImageUtils2.loadBitmap(mContext, shareImage, ScreenUtils.dip2px(mContext, 150.0F), ScreenUtils.dip2px(mContext, 150.0F));
                    }else{
                        shareBitmap = BitmapFactory.decodeFile(shareImage);
                        thumbBitmap = ImageUtils2.compressBitmap(shareBitmap, 80 * 1024);
                    }
                }

                //图片准备完毕，开始分享
                handler.sendEmptyMessage(10001);
            }
        }));
        thread.start();
    }

    /**
     * 初始化分享
     */
    private void initWbApi(){

        // 创建微博实例
        authInfo = new AuthInfo(this, Variable.weiboAppKey, Variable.weiboRedirectUri, Variable.weiboScope);
        wbApi = WBAPIFactory.createWBAPI(this);
        wbApi.registerApp(this, authInfo);
    }

    /**
     * BaseActivity's setup hooks are left empty, and no content view is set here.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(View v) {

    }
}
