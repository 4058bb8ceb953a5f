/*
 * Produces the Base64 signature header from an ordered array of values and uses it to send account
 * requests: registration, password reset, account check and app-link binding. Each postSigned
 * method signs the whole array, then passes chosen elements by index as form fields, so the array
 * order fixes both the signature and the field mapping. The Weibo user lookup is sent unsigned.
 * Service proxies come from HttpLoader.getInstance() rather than the inherited getService().
 */
package com.dortazo.app.api;

import com.google.gson.JsonObject;
import com.dortazo.app.module.login.bean.HttpHeadBean;
import com.dortazo.app.module.login.bean.UserInfoBean;
import com.dortazo.app.module.login.bean.VerifyCodeBean;
import com.dortazo.app.utils.AppUtils2;
import com.dortazo.app.wbapi.WBAuthActivity;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.HttpLoader;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.utils.SecretUtils;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Random;

public class SignedApiRequests extends SignedHttpMgr {

    /**
     * Same scheme as SignedHttpMgr.buildSignHeader, but over an array in index order; params must
     * be non-null, since its length is read without a check.
     */
    public static String buildSignature(String[] params) {
        HttpHeadBean config = new HttpHeadBean();
    /* 请求凭证 */
        String callToken = Integer.toHexString(new Random().nextInt()) + Integer.toHexString(new Random().nextInt());

    /* app标识 */
        String identification = "android_" + BaseVariable.PACKAGE_NAME + "_" + BaseVariable.APP_VERSION_NAME;

    /* 时间戳 */
        String timeStamp = String.valueOf(new Date().getTime() / 1000);

    /* sec_key */
        StringBuffer stringBuffer = new StringBuffer();
        // Values are joined with no separator, and a null element is appended as the text "null".
        for (int i = 0; i < params.length; i++) {
            stringBuffer.append(params[i]);
        }
        // For token "ff", identification "android_a.b_1.0", time "12345" and params {"x", "y"},
        // original is "ffandroid_a.b_1.012345xy".
        String original = callToken + identification + timeStamp + stringBuffer.toString(); //原始的字符串，格式：callToken + identification + timeStamp + $_POST['参数名']；
        // The salt wraps the string on both sides before hashing, and the digest is lowercased so
        // the header always carries one letter case.
        String secKey = SecretUtils.MD5("YOUR_SIGN_SALT" + original + "YOUR_SIGN_SALT").toLowerCase();   // 所有字母转换成小写；
        // The bean carries the token, app identity and timestamp alongside the key, so the
        // receiver has every input needed to rebuild the hash.
        config.set_token(callToken);
        config.set_app(identification);
        config.set_timestamp(timeStamp);
        config.set_secKey(secKey);
        try {
            // UTF-8 is a charset every Java platform must support, so the catch and the empty
            // fallback below are not reached in practice.
            return SecretUtils.encodeBase64(AppUtils2.toJson2(config).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * paramsArray needs at least eight elements or indexing throws; any elements past the eighth
     * are signed but not sent.
     */
    public static void postSignedEight(String[] paramsArray, IHttpResponse<JsonObject> response) {
        String signInfo = SignedApiRequests.buildSignature(paramsArray);
        subscribeAndObserve(((ApiService) HttpLoader.getInstance().getService()).bindAppLink(signInfo, paramsArray[0], paramsArray[1], paramsArray[2], paramsArray[3], paramsArray[4], paramsArray[5], paramsArray[6], paramsArray[7]), response);
    }

    /**
     * Needs at least nine elements, with verifyCode last.
     */
    public static void postSignedNine(String[] paramsArray, IHttpResponse<JsonObject> response) {
        String signInfo = SignedApiRequests.buildSignature(paramsArray);
        subscribeAndObserve(((ApiService) HttpLoader.getInstance().getService()).bindAppLinkWithCode(signInfo, paramsArray[0], paramsArray[1], paramsArray[2], paramsArray[3], paramsArray[4], paramsArray[5], paramsArray[6], paramsArray[7], paramsArray[8]), response);
    }

    // 获取重置密码验证码
    public static void postSignedResetCode(String[] paramsArray, IHttpResponse<VerifyCodeBean> response) {
        // The signature covers the whole array, but only element 0 is sent as the username.
        String signInfo = SignedApiRequests.buildSignature(paramsArray);
        subscribeAndObserve(((ApiService) HttpLoader.getInstance().getService()).requestResetCode(signInfo, paramsArray[0]), response);
    }

    // 重置密码
    public static void postSignedResetPassword(String[] paramsArray, IHttpResponse<JsonObject> response) {
        String signInfo = SignedApiRequests.buildSignature(paramsArray);
        // Elements 0 to 2 are username, verify code and new password, in that order.
        subscribeAndObserve(((ApiService) HttpLoader.getInstance().getService()).resetPassword(signInfo, paramsArray[0], paramsArray[1], paramsArray[2]), response);
    }

    // 获取注册验证码
    public static void postSignedRegisterCode(String[] paramsArray, IHttpResponse<VerifyCodeBean> response) {
        String signInfo = SignedApiRequests.buildSignature(paramsArray);
        subscribeAndObserve(((ApiService) HttpLoader.getInstance().getService()).requestRegisterCode(signInfo, paramsArray[0]), response);
    }

    public static void postSignedRegisterAccount(String[] paramsArray, IHttpResponse<JsonObject> response) {
        String signInfo = SignedApiRequests.buildSignature(paramsArray);
        // Elements 0 to 2 are username, verify code and password.
        subscribeAndObserve(((ApiService) HttpLoader.getInstance().getService()).registerAccount(signInfo, paramsArray[0], paramsArray[1], paramsArray[2]), response);
    }

    public static void postSignedCheckAccount(String[] paramsArray, IHttpResponse<UserInfoBean> response) {
        String signInfo = SignedApiRequests.buildSignature(paramsArray);
        // Elements 0 and 1 are sent as username and usernamekey.
        subscribeAndObserve(((ApiService) HttpLoader.getInstance().getService()).checkAccount(signInfo, paramsArray[0], paramsArray[1]), response);
    }

    /**
     * Unsigned query to the Weibo users/show endpoint with the caller's token and uid.
     */
    public static void fetchWeiboUser(String accessToken, String uid, IHttpResponse<WBAuthActivity.WbUserInfoResult> response) {
        subscribeAndObserve(((ApiService) HttpLoader.getInstance().getService()).fetchWeiboUser(accessToken, uid), response);
    }


}
