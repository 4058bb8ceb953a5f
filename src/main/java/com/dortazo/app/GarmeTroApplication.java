/*
 * Sets up the app process: init() starts device-id, screen, HTTP, downloader, crash-report,
 * statistics and channel-specific SDKs and runs an upgrade migration, while onCreate() starts
 * push, loads tip messages and registers a screen-state receiver. The receiver and onTrimMemory
 * share the screenOff flag: a screen-off broadcast sets it, and a trim callback 300 ms later
 * either clears it or, if unset, marks the network available and posts RxBus event 20016. initHttp
 * installs BaseHttpMgr hooks that route cached requests to ApiRequests and sort each request path
 * into a tier kept in Variable.cachedValues.
 */
package com.dortazo.app;

import com.dortazo.app.utils.AppUtils2;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.aspsine.multithreaddownload.DownloadConfiguration;
import com.aspsine.multithreaddownload.DownloadManager;
import com.baidu.mobstat.StatService;
import com.bun.miitmdid.core.JLibrary;
import com.google.gson.JsonObject;
import com.dortazo.app.api.ApiRequests;
import com.dortazo.app.api.ApiService;
import com.dortazo.app.http.interceptor.UserAgentInterceptor;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.utils.AppInitUtils;
import com.dortazo.app.utils.AppUtils;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.utils.SystemConfig;
import com.dortazo.app.utils.ThreadUtils;
import com.garmetro.adfactory.BaseAdUtils;
import com.garmetro.base.opposdk.BaseOPPOSdkUtils;
import com.garmetro.lib_base.MiInitCallBack;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.http.HttpLoader;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.http.StandInInterceptor;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;

public class GarmeTroApplication extends BaseApplication {

    /**
     * Created in onCreate together with screenFilter and kept as fields so the registered receiver
     * stays referenced by the application.
     */
    private ScreenReceiver screenReceiver = null;
    private IntentFilter screenFilter = null;

    @Override
    public void init() {
        AppUtils3.trackActivities(this);
        // A failure in JLibrary.InitEntry is only printed, so the rest of init still runs.
        try {
            JLibrary.InitEntry(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils2.initOaid(this);
        ScreenUtils.initScreenProperties(this);
        // SystemConfig.init runs only while BaseVariable.FILE_PATH is still empty, so an already
        // filled path is not set up again.
        if (TextUtils.isEmpty(BaseVariable.FILE_PATH)) {
            SystemConfig.init(this.getApplicationContext());
        }
        initHttp();
        checkVersionUpgrade();
        initDownloader();
        CrashReport.setIsDevelopmentDevice(getApplicationContext(), false);
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppChannel(Variable.channelId);
        strategy.setAppVersion(BaseVariable.APP_VERSION_NAME);
        strategy.setAppPackageName(BaseVariable.PACKAGE_NAME);
        // When the StandInInterceptor system property is present, the crash-report upload URL is
        // passed through StandInInterceptor.rewrite before the reporter starts.
        if (System.getProperty(StandInInterceptor.PROPERTY) != null) {
            CrashReport.setServerUrl(StandInInterceptor.rewrite("https://android.bugly.qq.com/rqd/async"));
        }
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        StatService.setDebugOn(false);
        StatService.setAppChannel(this, Variable.channelId, true);
        StatService.start(getApplicationContext());
        BaseAdUtils.checkAdPackageNames();
        // Vendor SDKs start only for a matching channel id, compared case-insensitively; the two
        // ids differ, so at most one of these branches runs.
        if ("open.oppomobile.com".equalsIgnoreCase(Variable.channelId)) {
            BaseOPPOSdkUtils.init(this, "YOUR_OPPO_APP_ID");
        }
        if ("dev.xiaomi.com".equalsIgnoreCase(Variable.channelId)) {
            initMiLib();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        JPushInterface.setDebugMode(false); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);
        AppInitUtils.loadTipMessages(this);
        AppInitUtils.initUserAgent();
        // The filter covers screen on, screen off and user present; the receiver reacts only to
        // screen off.
        screenReceiver = new ScreenReceiver();
        screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        //注册App锁屏广播监听器
        registerReceiver(screenReceiver, screenFilter);
    }

    @Override
    public void release() {

    }

    /**
     * Written by ScreenReceiver (set true on screen off) and by the delayed task in onTrimMemory
     * (reset to false), so one screen-off suppresses exactly one trim event.
     */
    private boolean screenOff = false;

    private class ScreenReceiver extends BroadcastReceiver {

        /**
         * Holds the latest broadcast action; it is only read inside onReceive.
         */
        private String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            lastAction = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
                //开屏
            } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                //锁屏
                screenOff = true;
            } else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                //解锁
            }

        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Trace: screen off sets screenOff, the next trim resets it after 300 ms and posts
        // nothing; a later trim with screenOff false forces isNetworkAvailable to true and posts
        // event 20016.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!screenOff) {
                    if (!Variable.isNetworkAvailable) {
                        Variable.isNetworkAvailable = true;
                    }
                    RxBus.getDefault().post(RxBean.instance(20016));
                } else {
                    screenOff = false;
                }
            }
        }, 300L);
    }

    private void initDownloader() {
        // Each download uses 3 threads, with 5 as the configured maximum.
        DownloadConfiguration config = new DownloadConfiguration();
        config.setMaxThreadNum(5);
        config.setThreadNum(3);
        DownloadManager.getInstance().init(getApplicationContext(), config);
    }

    private void initHttp() {
        // The GET hook delegates to ApiRequests.postParams, the POST hook to
        // ApiRequests.postDynamicUrl, and file downloads to ApiRequests.downloadFile2.
        BaseHttpMgr.cacheNetRequest = new BaseHttpMgr.CacheNetRequest() {
            @Override
            public void loadUrlWithGet(String name, LinkedHashMap<String, String> params, boolean isAsyn, IHttpResponse<JsonObject> onHttpRequest) {
                ApiRequests.postParams(name, params, isAsyn, onHttpRequest);
            }

            @Override
            public void loadUrlWithPost(String name, LinkedHashMap<String, String> params, boolean isAsyn, IHttpResponse<JsonObject> onHttpRequest) {
                ApiRequests.postDynamicUrl(name, params, isAsyn, onHttpRequest);
            }

            @Override
            public void downloadFile(String fileUrl, IHttpResponse<ResponseBody> onHttpRequest) {
                ApiRequests.downloadFile2(fileUrl, onHttpRequest);
            }
        };
        BaseHttpMgr.beforeRequest = new BaseHttpMgr.BeforeRequest() {

            @Override
            public <T> void onBeforeRequest(Observable<T> observable) {
                // Both entries of the returned array are cut at the first "?", so "api/x?a=1"
                // becomes "api/x"; entry 0 is matched against the resource lists and the result is
                // stored under entry 1.
                String[] array = BaseHttpMgr.getRequestUrl(observable);
                array[0] = array[0].split("\\?")[0];
                array[1] = array[1].split("\\?")[0];
                // Classification runs only for paths not yet in cachedValues, so the string arrays
                // are read once per new path.
                if (!Variable.cachedValues.containsKey(array[1])) {
                    Resources res = BaseApplication.getApplication().getResources();
                    List<String> alRequestNothingInfo = Arrays.asList(res.getStringArray(R.array.request_interface_id_of_type_nothing));
                    List<String> alRequestEasyInfo = Arrays.asList(res.getStringArray(R.array.request_interface_id_of_type_easy));
                    List<String> alRequestBaseInfo = Arrays.asList(res.getStringArray(R.array.request_interface_id_of_type_base));
                    List<String> alRequestAdvInfo = Arrays.asList(res.getStringArray(R.array.request_interface_id_of_type_adv));
                    List<String> alRequestFreeInfo = Arrays.asList(res.getStringArray(R.array.request_interface_id_of_type_free));
                    // Lists are checked in the order nothing, easy, base, adv, free and the first
                    // match wins; a path in no list gets no entry and is checked again on its next
                    // request.
                    if (alRequestNothingInfo.contains(array[0])) {
                        Variable.cachedValues.put(array[1], "nothing");
                    } else if (alRequestEasyInfo.contains(array[0])) {
                        Variable.cachedValues.put(array[1], "easy");
                    } else if (alRequestBaseInfo.contains(array[0])) {
                        Variable.cachedValues.put(array[1], "base");
                    } else if (alRequestAdvInfo.contains(array[0])) {
                        Variable.cachedValues.put(array[1], "adv");
                    } else if (alRequestFreeInfo.contains(array[0])) {
                        Variable.cachedValues.put(array[1], "free");
                        // For free requests the pending parameters stored under the stripped entry
                        // 0 are copied to entry 1 as well.
                        Variable.pendingParams.put(array[1], Variable.pendingParams.get(array[0]));
                    }
                }
            }
        };

        HashMap<String, String> headerValue = new HashMap<>();
        headerValue.put("Garmetro-Appinfo-SQH", StringUtils.toStr("0"));
        headerValue.put("Garmetro-Appinfo-SQHKEY", StringUtils.toStr("0"));
        headerValue.put("referer", "http://" + BaseVariable.PACKAGE_NAME + "/");

        HttpLoader.Builder builder = new HttpLoader.Builder();
        // HTTP logging follows BaseVariable.IS_DEBUG, and UserAgentInterceptor is added as a
        // network interceptor.
        builder.setHeader(headerValue)
                .setHttpLogSwitch(BaseVariable.IS_DEBUG)
                .setBaseUrl("https://api.example/")
                .addNetworkInterceptor(new UserAgentInterceptor())
                .setIsInitPicasso(true);
        builder.build(GarmeTroApplication.this, ApiService.class);
    }

    private void checkVersionUpgrade() {
        // All three stored markers default to -1, so a fresh install counts as older than any
        // installed version code and runs every step below.
        int lastVersionCode = SharedUtil.getInt(getApplicationContext(), "last_version_code", -1);
        int nowVersionCode = AppUtils.getVersionCode(getApplicationContext());
        if (lastVersionCode < nowVersionCode) {
            boolean isSuccess = true;
            int dbVersion = SharedUtil.getInt(getApplicationContext(), "db_version", -1);
            // The database step runs only when db_version lags; its marker is written only when
            // init2(false) succeeds, so a failed init retries on the next launch.
            if (dbVersion < nowVersionCode) {
                isSuccess = ExamDao.getInstance().init2(false);
                if (isSuccess) {
                    SharedUtil.putInt(getApplicationContext(), "db_version", nowVersionCode);
                }
            }

            int oldVersionHandler = SharedUtil.getInt(getApplicationContext(), "old_version_handler", -1);
            if (oldVersionHandler < nowVersionCode) {
                // The tag update runs for previous versions up to 119, including -1 on a fresh
                // install, and old_version_handler is advanced either way so it runs once per
                // version.
                if (lastVersionCode <= 119) {
                    ExamDao.getInstance().updateExamKsTags();
                }
                SharedUtil.putInt(getApplicationContext(), "old_version_handler", nowVersionCode);
            }

            boolean isRefresh = YBNetCacheHandler.removeLocalDataWithKey("exam_rule");
            AppInitUtils.clearHotUpdate(this);
            // last_version_code advances only when the database step succeeded and the cached
            // "exam_rule" entry was removed. Example: last 118, now 125 with removal returning
            // false leaves last at 118, so the next launch skips the database and tag steps
            // (markers at 125) but repeats cache removal and clearHotUpdate.
            if (isSuccess && isRefresh) {
                SharedUtil.putInt(getApplicationContext(), "last_version_code", nowVersionCode);
            }
        }
    }

    private void initMiLib() {
        try {
            // The class is looked up by name at runtime, so this channel-only init has no
            // compile-time dependency on it; a missing class or method is only printed.
            Class<?> clazz = Class.forName("com.garmetro.milib.MiLib");
            Method method = clazz.getMethod("init", Context.class, String.class, String.class, MiInitCallBack.class);
            // The class object is passed as the invoke target, along with the app id, the key and
            // a null MiInitCallBack.
            method.invoke(clazz, this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY", null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
