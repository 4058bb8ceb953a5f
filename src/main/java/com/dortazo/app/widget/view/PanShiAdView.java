/*
 * Requests one image ad from an ad endpoint when the view finishes inflating, and shows it in its
 * image view. initData runs only while the current time is inside a fixed window. It builds a JSON
 * request describing the ad size, package, device id and a time-based token, posts it as a form
 * field, and in onNext walks the parsed response down to the first ad. The image is loaded, made
 * visible and linked to the click address only for a success code, a non-empty ad list, ad type 2
 * and a non-empty image address; every other outcome, errors included, leaves the view untouched.
 */
package com.dortazo.app.widget.view;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.dortazo.app.api.ApiRequests;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.module.panshiad.PanShiAdResponseBean;
import com.dortazo.app.R;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;

import java.util.LinkedHashMap;
import java.util.List;

public class PanShiAdView extends FrameLayout {
    private ImageView ivPanshiAd;
    private Context mContext;

    public PanShiAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(context, R.layout.dortazo_custom_view_panshi_ad, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView must run first so ivPanshiAd is bound before the response callback uses it.
        initView();
        initData();
    }

    private void initView(){
        ivPanshiAd = findViewById(R.id.iv_panshi_ad);
    }

    private void initData(){
        String dateTime = TimeUtils.getCurDateTime("yyyy-MM-dd HH:mm:ss");
        // The current time and both bounds share one pattern, so betweenDate compares like with
        // like; outside the window no request is sent.
        if(TimeUtils.betweenDate(dateTime,"2018-11-02 00:00:00","2019-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss")) {
            // The size is sent in pixels, so at a density of 2.0 this is 1160 by 180.
            int adWidth = ScreenUtils.dip2px(mContext, 580.0f);
            int adHeight = ScreenUtils.dip2px(mContext, 90.0f);

            String packageName = BaseVariable.PACKAGE_NAME;
            String ANDROID_ID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Seconds since the epoch; the same value is hashed into the token and sent as the
            // time field, so both come from one instant.
            long time = System.currentTimeMillis() / 1000;
            // token salt placeholder
            String token = SecretUtils.MD5(StringUtils.toStr(0L + time)).toLowerCase();

            JsonObject obj = new JsonObject();
            // app id placeholder
            obj.addProperty("appid", 0L);
            // ad slot id placeholder
            obj.addProperty("adbarid",0L);
            obj.addProperty("width", adWidth);
            obj.addProperty("height", adHeight);
            obj.addProperty("packagename", packageName);
            obj.addProperty("adnum", 1);
            obj.addProperty("udid", ANDROID_ID);
            obj.addProperty("device",2);
            obj.addProperty("os",2);
            obj.addProperty("time", time);
            obj.addProperty("token", token);
            obj.addProperty("version",4);
            String data = obj.toString();
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            // The whole JSON text travels as the single form field named data.
            linkedHashMap.put("data", data);
            ApiRequests.postDynamicUrl("http://t.adyun.com/sspapi", linkedHashMap, false, new IHttpResponse<JsonObject>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    // onError and onCompleted do nothing, so a failed request leaves the view as
                    // it was.
                    if (jsonObject == null) return;
                    try {
                        PanShiAdResponseBean panShiAdResponseBean = (PanShiAdResponseBean) JsonUtils.fromJson(jsonObject.toString(), PanShiAdResponseBean.class);
                        if (panShiAdResponseBean != null) {
                            // 100 is the only code treated as success, and only the first ad of
                            // the list is used.
                            if (panShiAdResponseBean.getCode() == 100) {
                                List<PanShiAdResponseBean.AdsBean> ads = panShiAdResponseBean.getAds();

                                if (ads != null && ads.size() > 0) {
                                    PanShiAdResponseBean.AdsBean adsBean = ads.get(0);
                                    if (adsBean != null) {
                                        String impurl = adsBean.getImpurl();
                                        String clickurl = adsBean.getClickurl();
                                        int adtype = adsBean.getAdtype();

                                        if (adtype == 2) {
                                            if (!StringUtils.isEmpty(impurl)) {
                                                ImageUtils.loadImage(mContext, impurl, ivPanshiAd);
                                                ivPanshiAd.setVisibility(VISIBLE);
                                                ivPanshiAd.setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // clickurl is captured when the ad is shown; opening
                                                        // it is left to AppUtils3.openUrl.
                                                        AppUtils3.openUrl(mContext,clickurl);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions thrown while parsing or applying the response in this block
                        // are only logged, so they do not reach the caller.
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
