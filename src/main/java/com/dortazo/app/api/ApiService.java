/*
 * Retrofit declarations for every endpoint the app calls, each method returning either an RxJava 1
 * Observable for the request helpers to subscribe or a raw Call that the caller must enqueue or
 * execute. Most paths are absolute and so bypass the base URL. getAppConfig is the only relative
 * one, and @Url methods take the full address at call time; a @Url of "list.php" with a @QueryMap
 * {a=1, b=2} requests list.php?a=1&b=2 against the base. Path templates are filled per call:
 * fetchPostPage(12, "3", "99") requests post/12_3_99.json. Signed endpoints take the Base64
 * signature built by buildSignature or buildSignHeader as a header parameter, so the signature
 * must be computed from the same values sent in the body.
 */
package com.dortazo.app.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.dortazo.app.module.setting.bean.UpdateVersionResult;
import com.dortazo.app.module.login.bean.UserInfoBean;
import com.dortazo.app.module.login.bean.VerifyCodeBean;
import com.dortazo.app.bean.SubmitResultBean;
import com.dortazo.app.wbapi.WBAuthActivity;

import java.util.LinkedHashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {
    /**
     * fetchUrl and fetchPrimitive share one shape; the body must parse as a single JSON primitive.
     */
    @GET
    Observable<JsonPrimitive> fetchUrl(@Url String url);

    @GET
    Observable<JsonPrimitive> fetchPrimitive(@Url String url);

    // 获取注册验证码
    @POST("https://account.learnerhub.example/api/register")
    @FormUrlEncoded
    Observable<VerifyCodeBean> requestRegisterCode(@Header("Garmetro-Secinfo") String secInfo, @Field("username") String username);
    // 用户注册
    @POST("https://account.learnerhub.example/api/register")
    @FormUrlEncoded
    Observable<JsonObject> registerAccount(@Header("Garmetro-Secinfo") String secInfo, @Field("username") String username, @Field("verifyCode") String code, @Field("password") String password);
    // 检测账号
    @POST("https://account.learnerhub.example/api/chkaccount")
    @FormUrlEncoded
    Observable<UserInfoBean> checkAccount(@Header("Garmetro-Secinfo") String secInfo, @Field("username") String username, @Field("usernamekey") String userKey);

    // 修改用户信息
    @FormUrlEncoded
    @POST("https://account.learnerhub.example/api/chguserinfo")
    Observable<JsonObject> changeUserInfo(@Header("Garmetro-Secinfo") String secInfo, @FieldMap LinkedHashMap<String, String> valueMap);

    /**
     * The only relative path here; it depends on the base URL of the Retrofit instance.
     */
    @GET("getAppConfig.php")
    Observable<JsonObject> getAppConfig();

    // 获取验证码
    @FormUrlEncoded
    @POST("https://account.learnerhub.example/api/newpwd")
    Observable<VerifyCodeBean> requestResetCode(@Header("Garmetro-Secinfo") String secInfo, @Field("username") String username);

    // 重置密码
    @FormUrlEncoded
    @POST("https://account.learnerhub.example/api/newpwd")
    Observable<JsonObject> resetPassword(@Header("Garmetro-Secinfo") String secInfo, @Field("username") String username, @Field("verifyCode") String code, @Field("newpwd") String newpwd);


    // 问题上传
    @FormUrlEncoded
    @POST("https://forumpost.drivequiz.example/add_v1/")
    Observable<JsonObject> submitQuestionForm(@FieldMap LinkedHashMap<String, String> valueMap);

    // 问题上传
    @FormUrlEncoded
    @POST("https://forumpost.drivequiz.example/add_v1/")
    Observable<JsonObject> submitQuestion(@Field("bCode") String bCode, @Field("tCode") String tCode, @Field("pId") String pId, @Field("title") String title, @Field("content") String content, @Field("reId") String reId, @Field("imgs") String imgs);

    /**
     * Uses the underscore-spelled header name, unlike the hyphenated one on the fixed account and
     * task endpoints; both dynamic signed variants use this spelling.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> postDynamicWithHeaders(@Header("GARMETRO_SECINFO") String secInfo, @Url String url, @FieldMap LinkedHashMap<String, String> valueMap);

    /**
     * Unsigned twin of postDynamicWithHeaders; fields follow the map's insertion order.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> postDynamicUrl(@Url String url, @FieldMap LinkedHashMap<String, String> valueMap);

    // 用户反馈
    @FormUrlEncoded
    @POST("https://appdata.drivequiz.example/feedback.php")
    Observable<SubmitResultBean> submitFeedback(@Field("contact") String contact, @Field("content") String content, @Field("type") String type, @Field("imgs") String imgs, @Field("extra") String extra);

    // 获取版本信息
    @GET("https://appdata.drivequiz.example/version.php")
    Observable<UpdateVersionResult> getVersion();

    /**
     * Full URL supplied per call, body parsed as a JsonObject.
     */
    @GET
    Observable<JsonObject> fetchUrlJson(@Url String url);

    // 获取微博的信息
    @GET("https://api.weibo.com/2/users/show.json")
    Observable<WBAuthActivity.WbUserInfoResult> fetchWeiboUser(@Query("access_token") String accessToken, @Query("uid") String uid);

    // 上传头像
    @Multipart
    @POST("https://account.learnerhub.example/api/upavatar")
    Call<JsonObject> uploadAvatar(@Header("Garmetro-Secinfo") String secInfo, @Part("SQH") RequestBody sqh, @Part MultipartBody.Part file);

    /**
     * Takes eight form fields in the order postSignedEight reads them from its array, plus the
     * signature header.
     */
    @FormUrlEncoded
    @POST("https://account.learnerhub.example/api/applink")
    Observable<JsonObject> bindAppLink(@Header("Garmetro-Secinfo") String sinfo, @Field("applink") String applink, @Field("openid") String openid, @Field("pkgname") String pkgname, @Field("nickName") String nickName, @Field("sex") String sex, @Field("pca") String pca, @Field("photo") String photo, @Field("mobileTel") String mobileTel);

    /**
     * Same as bindAppLink with a ninth field, verifyCode, fed by postSignedNine.
     */
    @FormUrlEncoded
    @POST("https://account.learnerhub.example/api/applink")
    Observable<JsonObject> bindAppLinkWithCode(@Header("Garmetro-Secinfo") String csinfo, @Field("applink") String applink, @Field("openid") String openid, @Field("pkgname") String pkgname, @Field("nickName") String nickName, @Field("sex") String sex, @Field("pca") String pca, @Field("photo") String photo, @Field("mobileTel") String mobileTel, @Field("verifyCode") String verifyCode);

    /**
     * Form POST with no signature header.
     */
    @FormUrlEncoded
    @POST("https://billing.learnerhub.example/huawei-notify-iap")
    Observable<JsonObject> verifyHuaweiPurchase(@Field("appCode") String appCode, @Field("purchaseToken") String purchaseToken, @Field("productId") String productId);

    /**
     * The JXCode and JXName fields are filled from the parameters named type and detail; the order
     * matches the array signed in updateSchoolInfo.
     */
    @FormUrlEncoded
    @POST("https://account.learnerhub.example/api/chguserinfo")
    Observable<JsonObject> updateSchoolInfo(@Header("Garmetro-Secinfo") String secInfo, @Field("SQH") String sqh, @Field("JXCode") String type, @Field("JXName") String detail, @Field("PCA") String pca, @Field("PCAURL") String pcaUrl, @Field("PCAName") String pcaName);

    // 获取提示
    @FormUrlEncoded
    @POST("https://gateway.drivequiz.example/v1/tipv2/")
    Observable<JsonObject> fetchTip(@Field("location") String location);

    /**
     * Declared as Object, so the converter alone decides the runtime type of the result.
     */
    @GET
    Observable<Object> fetchObject(@Url String url);

    // 提交考试记录
    @FormUrlEncoded
    @POST("http://records.drivequiz.example/save_v2017.php")
    Observable<JsonObject> saveExam(@Field("ExamData") String examData, @Field("ExamTag") String examTag, @Field("ExamTiku") String examTiku, @Field("ExamDrive") String examDrive);

    //某一页数据
    @GET("https://forumread.drivequiz.example/post/{pId}_{page}_{timestamp}.json")
    Observable<JsonObject> fetchPostPage(@Path("pId") int pId, @Path("page") String page, @Path("timestamp") String timestamp);

    //获取主数据
    @GET("https://forumread.drivequiz.example/post/{id}_main_{time}.json")
    Observable<JsonObject> fetchMainPost(@Path("id") int id, @Path("time") String time);

    @GET
    Observable<ResponseBody> fetchResponseBody(@Url String url);

    //任务
    @FormUrlEncoded
    @POST("https://gateway.drivequiz.example/v1/integral/task")
    Observable<JsonObject> submitTask(@Header("Garmetro-Secinfo") String signInfo, @Field("act") String type, @Field("taskid") String detail);

    //上报验证码
    @FormUrlEncoded
    @POST("https://gateway.drivequiz.example/v1/jkxt/hit.php")
    Observable<JsonObject> submitHit(@FieldMap LinkedHashMap<String, String> fieldsMap);

    //abTest
    @GET("https://gateway.drivequiz.example/v1/abtest/up?key=b94d6")
    Call<String> fetchAbTest();

    // 动态Get请求
    @GET
    Observable<JsonObject> fetchDynamic(@Url String signInfo, @QueryMap LinkedHashMap<String, String> valueMap);

    // 带签名头的动态Get请求
    @GET
    Observable<JsonObject> fetchDynamicWithHeaders(@Header("GARMETRO_SECINFO") String signInfo, @Url String url, @QueryMap LinkedHashMap<String, String> valueMap);

    //文件上传
    @Multipart
    @POST("https://appdata.drivequiz.example/logFiles/upload.php")
    Call<JsonObject> uploadLogFile(@Part("act") RequestBody act, @Part("fileName") RequestBody fileName, @Part MultipartBody.Part file);

    /**
     * Version data goes entirely through the form map supplied by postMap.
     */
    @FormUrlEncoded
    @POST("https://appdata.drivequiz.example/getDBV3.php")
    Observable<JsonObject> fetchDatabaseVersion(@FieldMap LinkedHashMap<String, String> version);
}
