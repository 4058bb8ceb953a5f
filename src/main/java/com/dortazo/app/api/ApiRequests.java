/*
 * Static wrappers that build each request through the ApiService proxy from the inherited
 * getService() and hand the resulting Observable, with the caller's IHttpResponse, to the
 * inherited subscribeAndObserve. Some calls sign their inputs first: map-based ones use
 * buildSignHeader, and fixed argument lists use SignedApiRequests.buildSignature. The result
 * travels as the signature header. Guarded methods return without any request or callback when
 * their input is missing, so callers must not wait on the callback then. reportXbgClick alone
 * enqueues a raw Call itself and writes the shared Variable.isOfflineMode flag.
 */
package com.dortazo.app.api;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.dortazo.app.common.Variable;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;

import java.util.LinkedHashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends SignedHttpMgr to reach buildSignHeader as well as the service and subscription helpers
 * inherited from BaseHttpMgr.
 */
public class ApiRequests extends SignedHttpMgr {


    /**
     * 获取app配置接口
     */
    public static void fetchAppConfig(IHttpResponse<JsonObject> httpResponse) {
        // getAppConfig has a relative path, so Retrofit resolves it against the base URL of the
        // service instance.
        subscribeAndObserve(((ApiService) getService()).getAppConfig(), httpResponse);
    }

    /**
     * 上报 boscopy 点击
     */
    public static void reportBoscopyClick(IHttpResponse httpResponse) {
        // The whole event name is the query string; for a package name "a.b" it reads
        // android_a.b_boscopy_click. No key=value pair is used.
        String smUrl = "https://stats.drivequiz.example/?android_" + BaseVariable.PACKAGE_NAME + "_" + "boscopy_click";
        subscribeAndObserve(((ApiService) getService()).fetchUrl(smUrl), httpResponse);

    }

    /**
     * 上报通知点击
     */
    public static void reportNotificationClick(IHttpResponse httpResponse) {
        String smUrl = "https://stats.drivequiz.example/?android_" + BaseVariable.PACKAGE_NAME + "_" + "notification_click";
        // Same URL scheme as reportBoscopyClick with suffix notification_click, sent through
        // fetchPrimitive, whose declaration matches fetchUrl.
        subscribeAndObserve(((ApiService) getService()).fetchPrimitive(smUrl), httpResponse);
    }

    /**
     * 请求数据库升级信息 */
    public static void postMap(LinkedHashMap<String, String> map, IHttpResponse<JsonObject> httpResponse) {
        // Each map entry becomes a form field of the database-version POST, in the map's insertion
        // order.
        subscribeAndObserve(((ApiService) getService()).fetchDatabaseVersion(map), httpResponse);
    }

    /**
     * 获取提示信息，location 为空时不请求
     */
    public static void fetchTip(String location, IHttpResponse<JsonObject> httpResponse) {
        // TextUtils.isEmpty is true for null and for "", so in both cases no request is made and
        // httpResponse is never called.
        if (!TextUtils.isEmpty(location)) {
            subscribeAndObserve(((ApiService) getService()).fetchTip(location), httpResponse);
        }

    }

    /**
     * 获取Vip信息
     */
    public static void fetchVipAuth(IHttpResponse<JsonObject> httpResponse) {
        // The absolute address is passed through @Url, so the base URL is ignored and no signature
        // header is added.
        subscribeAndObserve(((ApiService) getService()).fetchUrlJson("https://gateway.drivequiz.example/v1/vip/auth_v2"), httpResponse);
    }

    /**
     * GET 请求任意地址
     */
    public static void fetchObject(String afterUrl, IHttpResponse<Object> httpResponse) {
        // afterUrl may be relative, resolved against the base URL, or absolute, which replaces it.
        subscribeAndObserve(((ApiService) getService()).fetchObject(afterUrl), httpResponse);
    }

    /**
     * 上报验证码
     */
    public static void submitCode(String verifyCode, IHttpResponse<JsonObject> httpResponse) {
        // Only null is rejected, silently and without a callback; an empty code is still
        // submitted.
        if (verifyCode == null) {
            return;
        }

        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        hashMap.put("code", verifyCode);
        subscribeAndObserve(((ApiService) getService()).submitHit(hashMap), httpResponse);
    }

    /**
     * 下载文件
     */
    public static void downloadFile2(String downUrl, IHttpResponse<ResponseBody> httpResponse) {
        // Null or empty URLs are skipped without a callback, as in fetchTip.
        if (!TextUtils.isEmpty(downUrl)) {
            subscribeAndObserve(((ApiService) getService()).fetchResponseBody(downUrl), httpResponse);
        }

    }

    /**
     * 动态 GET 请求，signed 为 true 时带签名头
     */
    public static void postParams(String signInfo, LinkedHashMap<String, String> params, boolean signed, IHttpResponse<JsonObject> httpResponse) {
        // signInfo is used as the request URL, not as a signature; params become the query string.
        ApiService service = (ApiService) getService();
        if (signed) {
            // The header signs only the values of params, in insertion order, so reordering the
            // map changes the signature.
            subscribeAndObserve(service.fetchDynamicWithHeaders(buildSignHeader(params), signInfo, params), httpResponse);
        } else {
            subscribeAndObserve(service.fetchDynamic(signInfo, params), httpResponse);
        }
    }

    /**
     * 动态 POST 请求，secInfo 为 true 时带签名头
     */
    public static void postDynamicUrl(String url, LinkedHashMap<String, String> valueMap, boolean secInfo, IHttpResponse<JsonObject> httpResponse) {
        ApiService service = (ApiService) getService();
        if (secInfo) {
            // Same signing as postParams, but valueMap is sent as form fields of a POST.
            subscribeAndObserve(service.postDynamicWithHeaders(buildSignHeader(valueMap), url, valueMap), httpResponse);
        } else {
            subscribeAndObserve(service.postDynamicUrl(url, valueMap), httpResponse);
        }
    }

    /**
     * 签名后提交积分任务
     */
    public static void submitPair(String type, String detail, IHttpResponse<JsonObject> response) {
        // The signed order, type then detail, matches the order of the act and taskid fields sent.
        String[] signParams = new String[]{type, detail};
        String signInfo = SignedApiRequests.buildSignature(signParams);
        subscribeAndObserve(((ApiService) getService()).submitTask(signInfo, type, detail), response);
    }

    public static void verifyHuaweiPurchase(String appCode, String purchaseToken, String productId, IHttpResponse<JsonObject> response) {
        // Sent without any signature header.
        subscribeAndObserve(((ApiService) getService()).verifyHuaweiPurchase(appCode, purchaseToken, productId), response);
    }

    /**
     * 签名后修改驾校及地区信息
     */
    public static void updateSchoolInfo(String sqh, String jxCode, String jxName, String pca, String pcaUrl, String pcaName, IHttpResponse<JsonObject> response) {
        // The array order mirrors the field order of updateSchoolInfo, so the signed string is
        // built from the same values in the same sequence as the form.
        String[] signParams = new String[]{sqh, jxCode, jxName, pca, pcaUrl, pcaName};
        String signInfo = SignedApiRequests.buildSignature(signParams);
        subscribeAndObserve(((ApiService) getService()).updateSchoolInfo(signInfo, sqh, jxCode, jxName, pca, pcaUrl, pcaName), response);
    }

    /**
     * 上报 abtest，成功后置位 Variable.isOfflineMode
     */
    public static void reportXbgClick() {
        ((ApiService) getService()).fetchAbTest().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // isSuccessful covers 2xx codes only; the flag is set on success and never cleared
                // here, so it stays true for the process.
                if (response.isSuccessful()) {
                    Variable.isOfflineMode = true;
                }
                RLog.d("xbg clicked");
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network or conversion failure leaves Variable.isOfflineMode unchanged.
                RLog.d("xbg clicked failure");
            }
        });
    }

}
