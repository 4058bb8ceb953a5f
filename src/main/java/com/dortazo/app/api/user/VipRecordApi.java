/*
 * Groups the VIP record sync calls: list and add requests for three record kinds, VIP home and
 * statistics calls, user info saving and course fetches. Each builds a signed or timestamped
 * Observable and hands it to BaseHttpMgr.subscribeAndObserve. syncVipDownloadData applies a
 * downloaded VIP snapshot to the local database inside an Observable. Wherever a per-user
 * need-upload flag is set, it uploads local data instead of applying the download, and it calls
 * saveExercises to turn each comma-separated answer string into Exercise rows.
 * fetchExamAlbumCached goes through YBNetCacheHandler instead of the service.
 */
package com.dortazo.app.api.user;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.dortazo.app.api.ApiService;
import com.dortazo.app.api.SignedHttpMgr;
import com.dortazo.app.bean.DownloadVipCommonBean;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.greendao.BaseExam;
import com.dortazo.app.greendao.Exercise;
import com.dortazo.app.module.license.bean.ExamVipMode;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils3;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * VIP用户同步接口
 */
public class VipRecordApi extends SignedHttpMgr {
    /**
     * xxjl记录查询
     */
    public static void fetchXxjlRecordList(LinkedHashMap<String, String> paramMap, IHttpResponse<JsonObject> iHttpResponse) {
        String url = "https://xxjl.exam-app.example/list.php?_ait=nothing";
        // The record list and add calls all use getSyncService rather than getService. The header
        // is signed from paramMap as it stands here, so all parameters must be in the map before
        // the call.
        Observable<JsonObject> observable = ((ApiService) BaseHttpMgr.getSyncService()).postDynamicWithHeaders(SignedHttpMgr.buildSignHeader(paramMap), url, paramMap);

        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    /**
     * 错题记录查询
     */
    public static void fetchCtjRecordList(LinkedHashMap<String, String> paramMap, IHttpResponse<JsonObject> iHttpResponse) {
        String url = "https://ctj.exam-app.example/list.php?_ait=nothing";
        Observable<JsonObject> observable = ((ApiService) BaseHttpMgr.getSyncService()).postDynamicWithHeaders(SignedHttpMgr.buildSignHeader(paramMap), url, paramMap);

        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    /**
     * 模拟考试记录查询
     */
    public static void fetchExmRecordList(LinkedHashMap<String, String> paramMap, IHttpResponse<JsonObject> iHttpResponse) {
        String url = "https://exm.exam-app.example/list.php?_ait=nothing";
        Observable<JsonObject> observable = ((ApiService) BaseHttpMgr.getSyncService()).postDynamicWithHeaders(SignedHttpMgr.buildSignHeader(paramMap), url, paramMap);

        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    /**
     * 模拟考试记录添加
     */
    public static void submitExmRecord(LinkedHashMap<String, String> paramMap, IHttpResponse<JsonObject> iHttpResponse) {
        // Add calls post to handle.php on the same host that the matching list call queries
        // through list.php.
        String url = "https://exm.exam-app.example/handle.php?_ait=nothing";
        Observable<JsonObject> observable = ((ApiService) BaseHttpMgr.getSyncService()).postDynamicWithHeaders(SignedHttpMgr.buildSignHeader(paramMap), url, paramMap);

        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    /**
     * 错题记录添加
     */
    public static void submitCtjRecord(LinkedHashMap<String, String> paramMap, IHttpResponse<JsonObject> iHttpResponse) {
        String url = "https://ctj.exam-app.example/handle.php?_ait=nothing";
        Observable<JsonObject> observable = ((ApiService) BaseHttpMgr.getSyncService()).postDynamicWithHeaders(SignedHttpMgr.buildSignHeader(paramMap), url, paramMap);

        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    /**
     * xxjl记录添加
     */
    public static void submitXxjlRecord(LinkedHashMap<String, String> paramMap, IHttpResponse<JsonObject> iHttpResponse) {
        String url = "https://xxjl.exam-app.example/handle.php?_ait=nothing";
        Observable<JsonObject> observable = ((ApiService) BaseHttpMgr.getSyncService()).postDynamicWithHeaders(SignedHttpMgr.buildSignHeader(paramMap), url, paramMap);

        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    /**
     * VIP主页信息
     */
    public static void fetchVipMainInfo(LinkedHashMap<String, String> paramMap, IHttpResponse<JsonObject> iHttpResponse) {
        String url = "https://api.exam-app.example/v1/vip/main";
        // Uses fetchDynamicWithHeaders, whereas fetchVipMainWithFields posts to the same URL with
        // postDynamicWithHeaders.
        Observable<JsonObject> observable = ((ApiService) BaseHttpMgr.getService()).fetchDynamicWithHeaders(SignedHttpMgr.buildSignHeader(paramMap), url, paramMap);

        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    /**
     * VIP主页信息
     */
    public static void fetchVipMainWithFields(LinkedHashMap<String, String> paramMap, IHttpResponse<JsonObject> iHttpResponse) {
        String url = "https://api.exam-app.example/v1/vip/main";
        // The key repeats the url literal; the two must stay identical for the field list to be
        // filed under this request.
        Variable.pendingParams.put("https://api.exam-app.example/v1/vip/main", "model,imei,brand");
        Observable<JsonObject> observable = ((ApiService) BaseHttpMgr.getService()).postDynamicWithHeaders(SignedHttpMgr.buildSignHeader(paramMap), url, paramMap);

        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    /**
     * VIP数据查询
     */
    public static void fetchVipData(LinkedHashMap<String, String> paramMap, IHttpResponse<JsonObject> iHttpResponse) {
        // Sends paramMap through submitQuestionForm with no sign header.
        Observable<JsonObject> observable = ((ApiService) BaseHttpMgr.getService()).submitQuestionForm(paramMap);

        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    /**
     * 统计专辑点击
     */
    public static void recordAlbumHit(LinkedHashMap<String, String> paramMap,IHttpResponse<JsonObject> iHttpResponse){
        // Album hits are posted through getService with a signed header, not through the sync
        // service.
        String url = "https://api.exam-app.example/v1/examalbum/hit.php";
        Observable<JsonObject> jsonObjectObservable = ((ApiService) BaseHttpMgr.getService()).postDynamicWithHeaders(SignedHttpMgr.buildSignHeader(paramMap),url,paramMap);
        BaseHttpMgr.subscribeAndObserve(jsonObjectObservable,iHttpResponse);
    }

    public static void saveUserInfo(String userJiaXiaoCode, String userJiaXiaoName, String userRealName, String userSex, IHttpResponse<JsonObject> iHttpResponse) {
        String url = "http://save.exam-app.example/save_v2017.php";
        // The entry is keyed by url even though saveExam does not take the url as an argument;
        // this field list is pipe-separated, not comma-separated as in the other entries.
        Variable.pendingParams.put(url,"imei|idfa|idfv|os|osVersion|appCode|appVersion|userTiku|userDrive|userPCA|userJiaXiaoCode|userRealName|userNickName|userUserName|userMobileTel|userPhoto|userSex");
        ApiService apiService = (ApiService) BaseHttpMgr.getService();
        Observable<JsonObject> observable = apiService.saveExam(userJiaXiaoCode, userJiaXiaoName, userRealName, userSex);
        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    public static void fetchCourseByType(int type, IHttpResponse<JsonObject> iHttpResponse) {
        ApiService apiService = (ApiService) BaseHttpMgr.getService();
        // The timestamp is taken from SignedHttpMgr at call time.
        Observable<JsonObject> observable = apiService.fetchMainPost(type, SignedHttpMgr.getTimestamp());
        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    public static void fetchCourseByTypeAndKey(int type, String key, IHttpResponse<JsonObject> iHttpResponse) {
        ApiService apiService = (ApiService) BaseHttpMgr.getService();
        // Same as fetchCourseByType, but the key is sent as well.
        Observable<JsonObject> observable = apiService.fetchPostPage(type, key, SignedHttpMgr.getTimestamp());
        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    public static void syncVipDownloadData(final DownloadVipCommonBean commonBean, IHttpResponse<String> iHttpResponse) {
        // All database work runs when subscribeAndObserve subscribes, not when this method is
        // called.
        Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (commonBean != null) {
                    // list2 collects only the beans whose local records are overwritten; beans
                    // sent for upload are left out, so their entries are not saved below.
                    List<DownloadVipCommonBean.KvBean> list1 = commonBean.getVip500();
                    List<DownloadVipCommonBean.KvBean> list2 = new ArrayList<>();
                    if (list1 != null) {
                        String baseIds = "";
                        for (DownloadVipCommonBean.KvBean bean : list1) {
                            // A key such as "km4_xc" splits into course "km4", mapped to "kms",
                            // and vehicle type "xc"; a key without an underscore leaves both parts
                            // empty.
                            String[] array = bean.getKey().split("_");
                            String kmIdTemp = "";
                            String cxTemp = "";
                            if (array.length >= 2) {
                                cxTemp = array[1];
                                kmIdTemp = array[0];
                                if ("km4".equals(kmIdTemp)) {
                                    kmIdTemp = "kms";
                                } else if ("km1".equals(kmIdTemp)) {
                                    kmIdTemp = "kmy";
                                }
                            }
                            // The flag key is scoped by mode, course, vehicle type and the current
                            // user's sqh. For "km4_xc" the course and type parts become "kms" and
                            // "xc".
                            String vipProgressKey = "need_upload_vip_record_{mode}_{km}_{cx}_{sqh}".replace("{mode}", ExamVipMode.VIP500.name).replace("{km}", kmIdTemp).replace("{cx}", cxTemp).replace("{sqh}", UserSession.getSqh());
                            String needUpload = ExamDao.getInstance().getKvValueWithFlag(vipProgressKey, null, true);
                            //如果需要上传，那么就先上传
                            if ("true".equals(needUpload)) {
                                // Local records flagged for upload take priority: they are
                                // uploaded, and the downloaded value for this key is not applied.
                                AppUtils3.uploadVipRecords(kmIdTemp, cxTemp, ExamVipMode.VIP500.name, "vip500");
                            } else {
                                //如果不需要上传，那就直接覆盖
                                list2.add(bean);
                                // Old local records for this course and vehicle type are deleted
                                // before saveExercises writes the downloaded ones, so the download
                                // replaces them rather than merging.
                                ExamDao.getInstance().deleteExamLx(cxTemp, kmIdTemp, ExamVipMode.VIP500.name);
                                String str = bean.getValue();
                                if (!StringUtils.isEmpty(str)) {
                                    List<String> stringList = Arrays.asList(str.split(","));
                                    for (String str2 : stringList) {
                                        if (str2.length() >= 5) {
                                            // Only the first five characters of each entry, the
                                            // base ID, are gathered; entries shorter than five
                                            // characters are skipped, as saveExercises also skips
                                            // them.
                                            baseIds += "," + str2.substring(0, 5);
                                        }
                                    }
                                }
                            }
                        }

                        //拼接成SQL的in条件，查询题目类型
                        String temp = baseIds.startsWith(",") ? baseIds.replaceFirst(",", "") : baseIds;
                        // Worked example: ",12345,67890" loses its leading comma, becomes
                        // "12345','67890" and then "'12345','67890'", ready for an SQL IN list;
                        // with no IDs the string stays empty.
                        temp = temp.replace(",", "','");
                        if (!StringUtils.isEmpty(temp)) {
                            temp = "'" + temp + "'";
                        }
                        // One lookup serves every bean in list2, and saveExercises reads this map
                        // by base ID.
                        Map<String, String> map = ExamDao.getInstance().findTxByBaseIds(temp);
                        for (DownloadVipCommonBean.KvBean bean : list2) {
                            saveExercises(map, bean, ExamVipMode.VIP500.name);
                        }
                    }

                    //保存专辑进度
                    List<DownloadVipCommonBean.KvBean> list3 = commonBean.getVip500Progress();
                    if (list3 != null) {
                        for (DownloadVipCommonBean.KvBean bean : list3) {
                            // Progress keys carry the course at index 4 and the vehicle type at
                            // index 5 of the underscore split.
                            String[] array = bean.getKey().split("_");
                            String kmIdTemp = "";
                            String cxTemp = "";
                            // A key with two to five parts throws an index error here. The catch
                            // prints it, and the loop goes on with whatever of kmIdTemp and cxTemp
                            // was already set, possibly both empty.
                            try {
                                if (array.length >= 2) {
                                    kmIdTemp = array[4];
                                    cxTemp = array[5];
                                    if ("km4".equals(kmIdTemp)) {
                                        kmIdTemp = "kms";
                                    } else if ("km1".equals(kmIdTemp)) {
                                        kmIdTemp = "kmy";
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String vipProgressKey = "need_upload_vip_progress_{mode}_{km}_{cx}_{sqh}".replace("{mode}", ExamVipMode.VIP500.name).replace("{km}", kmIdTemp).replace("{cx}", cxTemp).replace("{sqh}", UserSession.getSqh());
                            String needUpload = ExamDao.getInstance().getKvValueWithFlag(vipProgressKey, null, true);
                            //如果需要上传，那么就先上传
                            if ("true".equals(needUpload)) {
                                // Flagged progress is uploaded under its own mode and key names,
                                // and the downloaded value is not written.
                                AppUtils3.uploadVipProgress(kmIdTemp, cxTemp, ExamVipMode.VIP500.name, "vip500Progress", "vip_500_progress");
                            } else {
                                //如果不需要上传，那就直接覆盖
                                ExamDao.getInstance().deleteKvByPrefix(bean.getKey(), true);
                                AppKvUtils.putString(bean.getKey(), bean.getValue(), true);
                            }
                        }
                    }
                }
                // One empty string is emitted after the work, even when commonBean is null, so the
                // response callback learns that the sync has run.
                subscriber.onNext("");
            }
        });
        BaseHttpMgr.subscribeAndObserve(observable, iHttpResponse);
    }

    /**
     * Each comma-separated entry in the bean's value is parsed as a five-character base ID
     * followed by an optional answer; for example, "12345A" gives base ID "12345" and answer "A".
     */
    private static void saveExercises(Map<String, String> baseDaMap, DownloadVipCommonBean.KvBean bean, String examMode) {
        String str = bean.getValue();

        if (!StringUtils.isEmpty(str)) {
            List<String> stringList = Arrays.asList(str.split(","));
            for (String str2 : stringList) {
                //不足5位的跳过
                if (str2.length() < 5) {
                    continue;
                }

                Exercise e = new Exercise();
                e.setBaseID(str2.substring(0, 5));
                // Defaults are vehicle type "xc" and the last login sqh; the key below can
                // override the vehicle type and set the course.
                e.setDriveType("xc");
                e.setSQH(Variable.lastLoginSqh);
                String keyTemp = bean.getKey();
                if (!TextUtils.isEmpty(keyTemp)) {
                    String[] arrayTemp = keyTemp.split("_");
                    if (arrayTemp.length >= 2) {
                        String cxTemp = arrayTemp[1];
                        String kmTemp = arrayTemp[0];
                        e.setDriveType(cxTemp);
                        if ("km4".equals(kmTemp)) {
                            e.setTikuID("kms");
                        } else if ("km1".equals(kmTemp)) {
                            e.setTikuID("kmy");
                        } else {
                            e.setTikuID(kmTemp);
                        }
                    }
                }

                // A key that is exactly "km4" or "km1", with no underscore, is mapped here,
                // because the split above sets nothing for it.
                if ("km4".equals(bean.getKey())) {
                    e.setTikuID("kms");
                } else if ("km1".equals(bean.getKey())) {
                    e.setTikuID("kmy");
                }

                if (str2.length() >= 6) {
                    String val = str2.substring(5, str2.length());
                    // When the lookup map holds "1" for this base ID, answers "A" and "B" are
                    // stored as "R" and "W". Any other answer, or any other map value, is stored
                    // unchanged.
                    if ("1".equals(baseDaMap.get(e.getBaseID()))) {
                        if ("A".equals(val)) {
                            e.setUserDa("R");
                        } else if ("B".equals(val)) {
                            e.setUserDa("W");
                        } else {
                            e.setUserDa(val);
                        }
                    } else {
                        e.setUserDa(val);
                    }
                }

                // The row is saved only when the base question exists locally, because its answer
                // and sort ID are copied from it.
                BaseExam baseExam = ExamDao.getInstance().findExam(e.getBaseID());
                if (baseExam != null) {
                    e.setBaseDa(baseExam.getDa());
                    e.setSortID(baseExam.getSortID());
                    ExamDao.getInstance().saveExercise(e, true, examMode);
                } else {
                    // An unknown base ID is skipped, and later entries in the same value are
                    // still saved.
                    continue;
                }
            }
        }
    }

    /**
     * 获取专辑列表（带缓存）
     */
    public static void fetchExamAlbumCached(long size,YBNetCacheComplete iHttpResponse){
        String url = "https://rapi.exam-app.example/data/examalbum/com.example.drive.json";
        // Cached under the name "exam_album"; size is passed through to YBNetCacheHandler as
        // given.
        YBNetCacheHandler.fetchData("exam_album",url,size,iHttpResponse);
    }
}
