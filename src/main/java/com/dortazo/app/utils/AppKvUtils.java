/*
 * Reads and writes key-value cache entries and collection records through the ExamDao singleton.
 * Objects are stored as JSON text: putObject serializes with AppUtils2.toJson2 and getAppObject
 * parses with AppUtils2.fromJson2, so the class read back must fit what was written. reloadAll
 * runs ExamDao.updateAllSqh inside an Observable and, once it emits, posts two RxBus events for
 * listeners.
 */
package com.dortazo.app.utils;

import com.dortazo.app.database.ExamDao;
import com.dortazo.app.greendao.AppKv;
import com.dortazo.app.greendao.BaseAppKv;
import com.dortazo.app.greendao.Collection;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.Date;

import rx.Observable;
import rx.Subscriber;

public class AppKvUtils {

    /**
     * 1 读取AppKv缓存
     */
    public static <T> T getAppObject(String appKey, Date t, Class<T> cls) {

        // Returns null both when no entry matches the key and date and when the stored value is
        // empty, so callers cannot tell these two cases apart.
        AppKv entry = ExamDao.getInstance().getAppKv(appKey, t);
        if ((entry == null) || (StringUtils.isEmpty(entry.getAppVal()))) return null;
        return AppUtils2.fromJson2(entry.getAppVal(), cls);
    }

    /**
     * 保存BaseAppKv
     */
    public static void saveBaseKv(String strKey, String strVal) {
        BaseAppKv baseAppKv = new BaseAppKv();
        baseAppKv.setStrKey(strKey);
        baseAppKv.setStrVal(strVal);
        ExamDao.getInstance().saveBaseAppKv(baseAppKv);
    }

    /**
     * 2 保存AppKv缓存
     */
    public static void putObject(String appKey, Object obj) {
        // Overloads without isUserRelation pass false, and every put overload ends in putString,
        // which hands one new AppKv to saveAppKvInDb.
        putObject(appKey, obj, false);
    }

    public static void putObject(String appKey, Object obj, boolean isUserRelation) {
        putString(appKey, AppUtils2.toJson2(obj), isUserRelation);
    }

    public static void putString(String appKey, String json) {
        putString(appKey, json, false);
    }

    public static void putString(String appKey, String json, boolean isUserRelation) {
        AppKv entry = new AppKv();
        entry.setAppKey(appKey);
        entry.setAppVal(json);

        // The entry carries only key and value; what isUserRelation changes is left to ExamDao.
        ExamDao.getInstance().saveAppKvInDb(entry, isUserRelation);
    }

    public static void reloadAll() {
        AsyncUtils.subscribeAndObserve(Observable
                .create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        System.currentTimeMillis();
                        // One empty string is emitted after the update so onNext runs exactly
                        // once, then the stream completes.
                        ExamDao.getInstance().updateAllSqh();
                        subscriber.onNext("");
                        subscriber.onCompleted();
                    }
                }), new IHttpResponse<String>() {
            @Override
            public void onNext(String result) {
                // Event 20002 is posted before 20001; if updateAllSqh throws, onError only logs it
                // and neither event is posted.
                RxBus.getDefault().post(RxBean.instance(20002, null));
                RxBus.getDefault().post(RxBean.instance(20001, null));
            }


            @Override
            public void onError(Throwable e) {
                RLog.e(e);
            }

            @Override
            public void onCompleted() {
            }

        });
    }

    public static Collection createCollection(String type, String title, String url, String pic, String extinfo, int subject, String action, int cdt, int ddt) {
        Collection collection = new Collection();
        int sqh = StringUtils.toInt("0");
        collection.setSqh(sqh);
        collection.setType(type);
        collection.setTitle(title);
        collection.setUrl(url);
        collection.setPic(pic);
        collection.setPkg(BaseVariable.PACKAGE_NAME);
        // The tag is the lowercase MD5 of url, package name and sqh joined together, so two calls
        // with the same url get the same tag.
        collection.setTag(SecretUtils.MD5(url + BaseVariable.PACKAGE_NAME + sqh).toLowerCase());
        collection.setExtinfo(extinfo);
        collection.setStatus(subject);
        collection.setAction(action);
        collection.setCdt(cdt);
        collection.setDdt(ddt);
        ExamDao.getInstance().saveCollection(collection);
        return collection;
    }

    public static String getAppString(String appKey, Date t) {
        // Unlike getAppObject, an empty stored value is returned as is rather than turned into
        // null.
        AppKv entry = ExamDao.getInstance().getAppKv(appKey, t);
        if (entry != null)
            return entry.getAppVal();
        return null;
    }
}
