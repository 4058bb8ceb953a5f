/*
 * Starts a Weibo OAuth authorization as soon as the activity is created, then either just closes
 * or fetches the user's profile and returns it to the caller, depending on the operation flag in
 * the launching intent. onCreate registers the app with the SDK and calls authorize. An SSO result
 * comes back through onActivityResult into authorizeCallback, which reports to AuthCallback.
 * AuthCallback stores the token in the accessToken field, and fetchUserInfo later reads the uid
 * from that field. Refusal, cancellation and errors each show a toast and finish the activity.
 */
package com.dortazo.app.wbapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.dortazo.app.R;
import com.dortazo.app.api.SignedApiRequests;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.widget.CustomToast;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

/**
 * 微博授权登录
 */

public class WBAuthActivity extends Activity{

    /**
     * Read from the "operationFlg" extra. It stays empty when the intent has no extras, and then a
     * successful authorization just finishes.
     */
    private String operationFlag = "";

    private AuthInfo authInfo;

    private Oauth2AccessToken accessToken;

    /** 微博接口实例 */
    private IWBAPI wbApi;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        wbApi.authorizeCallback(this, requestCode, resultCode, data);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        //初始化变量
        if(b != null){
            // 操作类型
            operationFlag = b.getString("operationFlg");
        }

        // Built from the app key, redirect URI and scope held in Variable. registerApp runs before
        // authorize, so the SDK already has these details when authorization starts.
        authInfo = new AuthInfo(this, Variable.weiboAppKey, Variable.weiboRedirectUri,Variable.weiboScope);

        //注册微博的Open API
        wbApi = WBAPIFactory.createWBAPI(this);
        wbApi.registerApp(this, authInfo);

        // The result arrives later in AuthCallback, via onActivityResult when SSO is used.
        wbApi.authorize(this, new AuthCallback());
    }

    /**
     * 自定义一个回调类实现WbAuthListener接口，创建该类的一个实例对象
     */
    class AuthCallback implements WbAuthListener {

        @Override
        public void onComplete(final Oauth2AccessToken token) {
            // Kept in the field because fetchUserInfo takes the uid from this object, not from the
            // token string it is passed.
            accessToken = token;

            // With a valid session and a flag other than "login", the activity just finishes.
            if (accessToken.isSessionValid()) {

                final String accessTokenStr = accessToken.getAccessToken();

                if("login".equals(operationFlag)){

                    //获取用户信息
                    fetchUserInfo(accessTokenStr);
                } else {
                    finish();
                    // Passing zero for both animations closes the activity with no visible
                    // transition.
                    overridePendingTransition(0,0);
                }

            } else {

                CustomToast.getInstance(BaseApplication.getApplication()).showToast("登录被拒绝啦！");
                finish();
                overridePendingTransition(0,0);
            }
        }

        @Override
        public void onCancel() {

            CustomToast.getInstance(BaseApplication.getApplication()).showToast("微博登录取消啦！");
            finish();
            overridePendingTransition(0,0);
        }

        @Override
        public void onError(UiError error) {
            CustomToast.getInstance(BaseApplication.getApplication()).showToast("微博登录失败啦！");
            finish();
            overridePendingTransition(0,0);
        }
    }

    @Override
    public void onDestroy(){

        //释放内存
        authInfo = null;
        accessToken = null;

        super.onDestroy();
    }

    /**
     * 获取用户信息
     * @param accessToken
     */
    private void fetchUserInfo(String accessToken){

        // The string parameter shadows the field, so this.accessToken is the token object that
        // AuthCallback stored, and it must be set before this call.
        SignedApiRequests.fetchWeiboUser(accessToken, this.accessToken.getUid(), new IHttpResponse<WbUserInfoResult>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {

                RLog.d(e.getMessage());

                CustomToast.getInstance(BaseApplication.getApplication()).showToast("登录被拒绝啦！");
                finish();
                overridePendingTransition(R.anim.activity_model_in_from_bottom, R.anim.slide_out_to_bottom);
            }

            @Override
            public void onNext(WbUserInfoResult result) {

                //获取回传值
                Intent data = getIntent();
                // Reuses the launching intent as the result, so its original extras go back to the
                // caller along with the profile fields.
                data.putExtra("openId", result.getId());
                data.putExtra("nickName", result.getName());
                // Any gender value other than "m", null included, is reported with the female
                // label.
                data.putExtra("sex", "m".equals(result.getGender()) ? "男" : "女");
                data.putExtra("photo", result.getProfile_image_url());
                data.putExtra("pca", UserSession.getPca());
                // The caller receives result code 1 only on this path. Other paths set no result,
                // so the caller sees the default canceled code there.
                setResult(1, data);
                finish();
            }
        });
    }

    /**
     * 微博用户信息
     */
    @Keep
    public class WbUserInfoResult{

        private String  id;

        private  String name;

        private String gender;

        private String profile_image_url;

        private String location;

        public String getGender() {
            return gender;
        }

        public String getId() {
            return id;
        }

        public String getLocation() {
            return location;
        }

        public String getName() {
            return name;
        }

        public String getProfile_image_url() {
            return profile_image_url;
        }
    }
}
