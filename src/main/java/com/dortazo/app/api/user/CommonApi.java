/*
 * Wraps the app's user API calls as static helpers. Most build an RxJava Observable from the
 * ApiService taken from BaseHttpMgr or HttpLoader and hand it to BaseHttpMgr.subscribeAndObserve,
 * which delivers the result to the caller's IHttpResponse. Error reports go through submitReport
 * into submitReportDetail with fixed codes. The two file uploads instead build OkHttp multipart
 * parts and enqueue a Retrofit call that reports to a Retrofit Callback.
 */
package com.dortazo.app.api.user;

import retrofit2.Callback;

import com.google.gson.JsonObject;
import com.dortazo.app.api.ApiService;
import com.dortazo.app.api.SignedApiRequests;
import com.dortazo.app.api.SignedHttpMgr;
import com.dortazo.app.module.setting.bean.UpdateVersionResult;
import com.dortazo.app.common.Variable;
import com.dortazo.app.module.login.bean.UserInfoBean;
import com.dortazo.app.bean.SubmitResultBean;
import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.http.HttpLoader;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;

import java.io.File;
import java.util.LinkedHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;

/**
 * 用户信息接口类
 */

public class CommonApi extends SignedHttpMgr {

    /**
     * 上报错误数据，当前方法只是专用于上报错误信息的
     */
    public static void reportError(String content){
        // Fixed type "900", flag "9" and an empty por value mark the report as an error; the
        // result is only logged, so the caller never hears whether the report succeeded.
        submitReport("900",content,"9","",new IHttpResponse<SubmitResultBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e);
            }

            @Override
            public void onNext(SubmitResultBean submitResultBean) {
                RLog.d("上报错误:"+submitResultBean.getResult()+" "+submitResultBean.getResume());
            }
        });
    }

    /**
     * 上报数据
     *
     * @param type 上报类型
     */
    public static void submitReport(String type, String txt, String flag, String por, IHttpResponse<SubmitResultBean> iHttpResponse) {
        // Delegates with an empty totleCash, so both entry points end in the same submitFeedback
        // call.
        submitReportDetail(type, txt, flag, por, "", iHttpResponse);
    }

    /**
     * 上报数据
     *
     * @param type 上报类型
     */
    public static void submitReportDetail(String type, String txt, String flag, String por, String totleCash, IHttpResponse<SubmitResultBean> iHttpResponse) {
        Observable<SubmitResultBean> observable = ((ApiService) BaseHttpMgr.getService()).submitFeedback(type, txt, flag, por, totleCash);
        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    public static void checkVersion(IHttpResponse<UpdateVersionResult> iHttpResponse) {
        Observable<UpdateVersionResult> observable = ((ApiService) HttpLoader.getInstance().getService()).getVersion();

        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    public static void fetchCommonData(LinkedHashMap<String, String> paramMap, IHttpResponse<JsonObject> iHttpResponse) {
        // The sign header is computed from paramMap before the request is sent, so every parameter
        // must already be in the map; one added afterwards would not be covered by the signature.
        Observable<JsonObject> observable = ((ApiService) HttpLoader.getInstance().getService()).changeUserInfo(SignedHttpMgr.buildSignHeader(paramMap), paramMap);

        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    /**
     * 查询用户信息
     */
    public static void fetchUserInfo(String userSqh, String userSqhKey, IHttpResponse<UserInfoBean> iHttpResponse) {

        ApiService apiService = (ApiService) (HttpLoader.getInstance().getService());

        // The signature is built over the account id and its key in that order, and the same two
        // values are also sent as fields.
        Observable<UserInfoBean> observable = apiService.checkAccount(SignedApiRequests.buildSignature(new String[]{userSqh, userSqhKey}), userSqh, userSqhKey);

        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    public static void uploadUserFile(String title, File file, Callback<JsonObject> jsonCallBack) {
        //构造要上传的文件
        RequestBody fileRQ = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        ApiService apiService = (ApiService) BaseHttpMgr.getService();
        // Wraps the file as a multipart part named "file" under its own file name; the title
        // travels as a separate text/plain part and also feeds the signature.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileRQ);
        // enqueue runs the call asynchronously and reports to jsonCallBack rather than through an
        // Observable.
        apiService.uploadAvatar(SignedApiRequests.buildSignature(new String[]{title}), RequestBody.create(MediaType.parse("text/plain"), title), part).enqueue(jsonCallBack);
    }

    public static void uploadCoachFile(File file, String params, Callback<JsonObject> jsonCallBack){
        String urlString = "https://api.exam-app.example/v1/jiaxiao/coach_V1";
        // Stores the field-name list in the shared pendingParams map under this exact URL string
        // before the upload is built.
        Variable.pendingParams.put(urlString ,"userRealName,userJiaXiaoCode,userJiaXiaoName,userSex,userPCA,userPhoto,userMobileTel,os,appVersion,userDrive,lon,lat,userNickName");

        RequestBody fileRQ = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        ApiService apiService = (ApiService) BaseHttpMgr.getService();
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileRQ);
        RequestBody file1RQ = RequestBody.create(MediaType.parse("text/plain"), "filetest");
        // Sends a fixed "filetest" text part, the caller's params as text, and the file part;
        // unlike uploadUserFile, no signature is attached.
        apiService.uploadLogFile(file1RQ, RequestBody.create(MediaType.parse("text/plain"), params), part).enqueue(jsonCallBack);
    }

}
