/*
 * Runs the splash screen: once the user has accepted the privacy terms and answered the permission
 * request, it checks and repairs the local exam database, syncs the app config, and then leaves
 * for the main or city-selection screen. The remote config fetch starts 600 ms after launch and is
 * raced against a 5-second timeout; whichever finishes first decides between showing the
 * open-screen ad and going straight on. The config sync runs alongside and can download and import
 * SQL update files, log out the current account, and copy a random time-valid phrase to the
 * clipboard. A push-notification extra seen in onResume skips the timed flow and opens the target
 * page directly.
 */
package com.dortazo.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonObject;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.dortazo.app.api.ApiRequests;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.bean.AppTip;
import com.dortazo.app.bean.AreaBean;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.config.StorageConfig;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.http.bean.AppConfigBean;
import com.dortazo.app.module.tiku.SelectCityActivity;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils2;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.utils.DeviceCheckUtils;
import com.dortazo.app.utils.LocationHelper;
import com.dortazo.app.utils.PathUtils;
import com.dortazo.app.utils.PermissionUtils;
import com.dortazo.app.utils.VipTipUtils;
import com.dortazo.app.web.LinkWebActivity;
import com.dortazo.app.widget.bean.CustomDialogBean;
import com.dortazo.app.widget.dialog.NewCustomDialog;
import com.dortazo.app.widget.openscreen.AdFinishCallBack;
import com.dortazo.app.widget.openscreen.OpenScreenContainer;
import com.garmetro.mylibrary.cache.YBImageCacheHandler;
import com.garmetro.mylibrary.cache.YBImageCallBackType;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybprivacy.DeviceIdUtils;
import com.garmetro.ybprivacy.PrivacyHelper;

import com.dortazo.app.R;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class WelcomeActivity extends BaseActivity {
    /**
     * Runs delayedStartTask; onPause and cancelDelayedTasks remove it from this handler.
     */
    private Handler mainHandler = new Handler();
    /**
     * Non-null only while the 600 ms start task is still pending; the task clears it when it runs.
     */
    private Runnable delayedStartTask;
    /**
     * Held so a second refusal of the privacy terms closes the earlier prompt before showing a new
     * one.
     */
    private NewCustomDialog privacyDialog;
    private OpenScreenContainer openScreenContainer;
    private LocationHelper startupHelper;
    /**
     * Set in onPause; together with delayElapsed it lets onResume skip straight to the next
     * screen.
     */
    private boolean paused = false;
    /**
     * Becomes true once the delayed task has started the remote config fetch.
     */
    private boolean delayElapsed = false;
    /**
     * Set in onResume when the launch came from a notification tap; initData then skips the
     * delayed start and the timeout.
     */
    private boolean pushLaunched = false;
    /**
     * Set to null once the config callback arrives, so every later use checks it for null first.
     */
    private Handler adTimeoutHandler = new Handler();
    private Runnable timeoutTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isSetCustomDensity = false;
        super.onCreate(savedInstanceState);
        // 非任务栈根部且由桌面图标启动时，直接结束
        if (!isTaskRoot()) {
            Intent launchIntent = getIntent();
            String action = launchIntent.getAction();
            if (launchIntent.hasCategory("android.intent.category.LAUNCHER") && action.equals("android.intent.action.MAIN")) {
                finish();
                return;
            }
        }
        setTheme(R.style.WelcomeTheme);
        applyImmersiveFlags(this);
        setContentView(R.layout.activity_welcome);
        PrivacyHelper privacyHelper = new PrivacyHelper(this, this.getResources().getString(R.string.app_name), getResources().getColor(R.color.privacy_accent));
        // When the terms are not yet accepted, nothing else starts until the user agrees here.
        privacyHelper.setCallback(new DeviceIdUtils.PrivacyCallback() {
            @Override
            public void onAgree() {
                // The agreement is recorded before permissions are requested, so later launches
                // take the isAgreed branch.
                privacyHelper.confirmAgreement();
                requestPermissions();
            }

            @Override
            public void onPrivacyPolicyClick() {
                Intent intent = new Intent(mContext, LinkWebActivity.class);
                intent.putExtra("_URL", "https://hd.example/doc/secret.php?_ait=appCode");
                intent.putExtra("is_show_title", false);
                intent.putExtra("is_show_share", false);
                startAnimActivity(intent);
            }

            @Override
            public void onUserAgreementClick() {
                Intent intent = new Intent(mContext, LinkWebActivity.class);
                intent.putExtra("_URL", "https://hd.example/doc/agreement.php?_ait=appCode");
                intent.putExtra("is_show_title", false);
                intent.putExtra("is_show_share", false);
                startAnimActivity(intent);
            }

            @Override
            public void onDisagree() {
                CustomDialogBean customDialogBean = new CustomDialogBean();
                customDialogBean.setTitle("温馨提示");
                customDialogBean.setLeftButton("同意");
                customDialogBean.setLeftButtonTextColor(getResources().getColor(R.color.privacy_accent));
                customDialogBean.setLeftButtonTextSize(16);
                // This dialog's only button behaves the same as agreeing, and the back key and
                // outside touches are ignored, so the app cannot be used without accepting.
                customDialogBean.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        privacyDialog.dismiss();
                        onAgree();
                        privacyHelper.dismiss();
                    }
                });
                if (privacyDialog != null) {
                    privacyDialog.dismiss();
                    privacyDialog = null;
                }
                customDialogBean.setContent("请点击同意使用产品与服务");
                privacyDialog = new NewCustomDialog(mContext, customDialogBean);
                privacyDialog.setIgnoreBackKey(true);
                privacyDialog.setCanceledOnTouchOutside(false);
                // Showing a dialog on a finishing activity would fail, so it is only shown while
                // the activity is alive.
                if (!isFinishing()) {
                    privacyDialog.show();
                }
            }
        });
        // Users who agreed on an earlier launch go straight to the permission request.
        if (privacyHelper.isAgreed()) {
            requestPermissions();
        }
    }

    private void requestPermissions() {
        //获取相关权限
        Log.e("AAAAA", "getPermissions");
        // The granted flag is ignored, so views, listeners and data are set up whether or not the
        // permissions were granted.
        PermissionUtils.requestPermissionsForResult(this, new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                initViews();
                setListeners();
                initData();
            }
        }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void initViews() {
        RelativeLayout welcome_layout = findViewById(R.id.welcome_layout);
        openScreenContainer = findViewById(R.id.openScreenContainer);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }


    /**
     * Order matters: the database check comes first so later reads use a repaired file, and the
     * config sync is started before the pushLaunched early return, so it runs for notification
     * launches too.
     */
    @Override
    protected void initData() {
        //检测sqlite数据库文件状态
        try {
            StatService.onEvent(mContext, "check_db_integrity", "pass", 1);
            // checkDbIntegrity triggers the repair itself; here the result is only reported to
            // analytics.
            boolean ised = checkDbIntegrity();
            if (!ised) {
                StatService.onEvent(mContext, "check_db_malformed", "pass", 1);
            }
        } catch (Exception e) {
            Log.e("DBIntegrityCheck", "error");
        }
        // The game-services client is initialised only for this channel and only on matching
        // devices.
        if ("developer.huawei.com".equalsIgnoreCase(Variable.channelId)) {
            if (DeviceCheckUtils.isHuawei()) {
                JosAppsClient appsClient = JosApps.getJosAppsClient(this, null);
                appsClient.init();
            }
        }
        startupHelper = new LocationHelper.LocationHelperBuilder(WelcomeActivity.this).build();
        startupHelper.start();
        syncAppConfig();
        // skip the rest for notification‐tap
        if (pushLaunched) {
            cancelDelayedTasks();
            return;
        }
        // 1) Delay every normal-launch task by 600ms
        delayedStartTask = new Runnable() {
            @Override
            public void run() {
                loadRemoteConfig();
                delayElapsed = true;
                delayedStartTask = null;
            }
        };

        // With a 600 ms delay the fetch starts well before the 5000 ms timeout below. If the
        // activity pauses before 600 ms have passed, the task is cancelled and no fetch happens.
        mainHandler.postDelayed(delayedStartTask, 600);
        // 2) Define the 5-second timeout
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // if the remote config hasn't returned within 5s, go straight to main
                goToMainScreen();
            }
        };
        // 3) Post it to the handler
        if (adTimeoutHandler != null) {
            adTimeoutHandler.postDelayed(timeoutTask, 5000);
        }
        //指定日期区间内，会员信息无效则清除
        try {
            // Only within a fixed date window is stored VIP data that is no longer valid removed
            // for the current account; exceptions are caught so the splash carries on.
            boolean isExpire = TimeUtils.betweenDate(TimeUtils.getCurDateTime("yyyy-MM-dd HH:mm:ss"), "2020-05-12 00:00:00", "2020-06-30 23:59:59", "yyyy-MM-dd HH:mm:ss");
            if (isExpire) {
                JsonObject jsonObject = AppKvUtils.getAppObject("yb_vip_info_" + UserSession.getSqh(), null, JsonObject.class);
                boolean isVip = AppUtils3.isVipValid(jsonObject);
                if (!isVip) {
                    ExamDao.getInstance().deleteKv("yb_vip_info_" + UserSession.getSqh());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both preloads only fetch images that are not yet cached locally.
        preloadRawImages(R.raw.qgg_new_jpg);
        //预加载图片
        preloadImageUrls(R.raw.viptips);
    }

    /**
     * Data fetched at cache age 0. The callback first cancels the 5 s timeout so only one path
     * moves on, then shows the ad only if the JSON parses and reports success; every other outcome
     * goes straight to the next screen.
     */
    private void loadRemoteConfig() {
        YBNetCacheHandler.fetchData("https://rapi.example/data/banner/app_json_com.dortazo.app_android_config.json", 0, new YBNetCacheComplete() {
            @Override
            public void callBack(Object result) {
                // The timeout may already have started the next screen and finished this one, so a
                // late result is ignored.
                if (isFinishing()) {
                    return;
                }
                // 成功拿到 JSON 就取消超时
                if (adTimeoutHandler != null && timeoutTask != null) {
                    // Clears every pending message on this handler, then sets it to null;
                    // onDestroy and the timeout post both check for null.
                    adTimeoutHandler.removeCallbacksAndMessages(null);
                    adTimeoutHandler = null;
                    timeoutTask = null;
                }
                if (result != null) {
                    JsonObject jsonObject = JsonUtils.fromJson(result, JsonObject.class);
                    if (jsonObject == null) {
                        goToMainScreen();
                        return;
                    }
                    //接口返回状态true
                    if (AppUtils3.isSuccess(jsonObject)) {
                        AppTip appTip = JsonUtils.fromJson(jsonObject.toString(), AppTip.class);
                        // Stored globally for the ad container to read.
                        StorageConfig.appTip = appTip;
                        showOpenScreenAd();
                    } else {
                        //无有效数据 直接进入首页
                        goToMainScreen();
                    }
                } else {
                    //接口无数据 直接进入首页
                    goToMainScreen();
                }
            }
        });
    }

    /**
     * Runs only while the global configBean is still null, so it happens at most once per process
     * until that field is cleared. Each outcome leaves configBean set, either from the network or
     * from the copy cached under app_global_config_jsonInfo, and then calls onCompleted.
     */
    private void syncAppConfig() {
        if (StorageConfig.configBean == null) {
            final File appCacheSqlMotherFolder = AppUtils3.getHotUpdateDir(mContext);
            ApiRequests.fetchAppConfig(new IHttpResponse<JsonObject>() {
                @Override
                public void onNext(JsonObject jsonObject) {
                    // A null body falls back to the cached config; the early return skips the
                    // account logoff check.
                    if (jsonObject == null) {
                        AppConfigBean configBean = AppKvUtils.getAppObject("app_global_config_jsonInfo", null, AppConfigBean.class);
                        StorageConfig.configBean = configBean;
                        onCompleted();
                        return;
                    }
                    String reulst = jsonObject.get("result").getAsString();
                    if ("success".equals(reulst)) {
                        AppConfigBean configBean = (AppConfigBean) AppUtils2.fromJson2(jsonObject.toString(), AppConfigBean.class);
                        if (configBean != null && configBean.getData() != null) {
                            String examSql = configBean.getData().getExamSql();
                            if (!StringUtils.isEmpty(examSql)) {
                                Variable.hotUpdateVersion = examSql;
                                String url = examSql;
                                // Files are named by the MD5 of their URL, so each URL is
                                // downloaded once and a new URL gets a new file; for example, an
                                // unchanged examSql URL finds its file and nothing is downloaded.
                                String encodeName = SecretUtils.MD5(url) + ".txt";
                                File fileCommon = new File(appCacheSqlMotherFolder.getAbsolutePath(), encodeName);
                                if (!fileCommon.isFile() || !fileCommon.exists()) {
                                    // Type 1 runs the exam-bank SQL batch after the download.
                                    downloadSqlFile(url, fileCommon.getAbsolutePath(), 1);
                                }
                            }
                            String userSql = configBean.getData().getUserSql();
                            if (!StringUtils.isEmpty(userSql)) {
                                String url = userSql;
                                String encodeName = SecretUtils.MD5(url) + ".txt";
                                File fileCommon = new File(appCacheSqlMotherFolder.getAbsolutePath(), encodeName);
                                if (!fileCommon.isFile() || !fileCommon.exists()) {
                                    // Type 2 runs the user SQL batch after the download.
                                    downloadSqlFile(url, fileCommon.getAbsolutePath(), 2);
                                }
                            }
                            String examImg = configBean.getData().getExamImg();
                            if (!StringUtils.isEmpty(examImg)) {
                                String url = examImg;
                                String encodeName = SecretUtils.MD5(url) + ".json";
                                File fileCommon = new File(appCacheSqlMotherFolder.getAbsolutePath(), encodeName);
                                if (!fileCommon.isFile() || !fileCommon.exists()) {
                                    // Types for this file end in .json. An existing file is passed
                                    // to importSqlFile, which reads it but does nothing else for
                                    // type 0.
                                    downloadSqlFile(url, fileCommon.getAbsolutePath(), 0);
                                } else {
                                    importSqlFile(fileCommon.getAbsolutePath(), 0);
                                }
                            }
                        }
                        // Saved even when parsing returned null or data is empty, so a failed
                        // parse stores null both here and in the key-value store.
                        StorageConfig.configBean = configBean;
                        AppKvUtils.putObject("app_global_config_jsonInfo", configBean);
                        onCompleted();
                    } else {
                        AppConfigBean configBean = AppKvUtils.getAppObject("app_global_config_jsonInfo", null, AppConfigBean.class);
                        StorageConfig.configBean = configBean;
                        onCompleted();
                    }
                    // 远程停用账号（Data字段：userlogoff）
                    AppConfigBean configBean = StorageConfig.configBean;
                    if (configBean == null || configBean.getData() == null) {
                        return;
                    }
                    String userLogoff = StorageConfig.configBean.getData().getUserLogoff();
                    if (!StringUtils.isEmpty(userLogoff)) {
                        // 值为 0 时不处理
                        if (userLogoff.equals("0")) {

                        } else {
                            // 账号值与当前登录账号一致，则退出当前账号
                            String cUserId = UserSession.getSqh();
                            // Only a value that matches the current account (case ignored) logs
                            // the user out; "0" and empty values are skipped.
                            if (userLogoff.equalsIgnoreCase(cUserId)) {
                                //让用户退出当前登录的账号
                                AppUtils3.logoutUser();
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A network failure falls back to the last saved config, which may be null on
                    // the first run.
                    AppConfigBean configBean = AppKvUtils.getAppObject("app_global_config_jsonInfo", null, AppConfigBean.class);
                    StorageConfig.configBean = configBean;
                    onCompleted();
                }

                @Override
                public void onCompleted() {
                    // Every path through onNext and onError ends here, so the clipboard copy uses
                    // the config just set.
                    copyTikuToClipboard();
                }
            });
        }
    }

    /**
     * The raw resource holds a comma-separated list of image URLs.
     */
    private void preloadRawImages(int id) {
        String urlArray = FileHelper.readRawByName(mContext, id, "utf-8");
        if (StringUtils.isEmpty(urlArray)) {
            return;
        }
        List<String> listUrls = StringUtils.str2List(urlArray, ",");
        for (String image : listUrls) {
            File file = YBImageCacheHandler.fetchLocalImageWithUrl(image, YBImageCallBackType.FilePathType);
            if (file == null) {
                // 86400000 × 7 = 604,800,000 ms, a seven-day cache lifetime, which still fits in
                // an int.
                YBImageCacheHandler.fetchImageWithUrl(image, 86400000 * 7, null);
            }
        }
    }

    /**
     * The finish listener is set before the ad loads so an ad that ends right away still triggers
     * it. The listener tears the container down, cancels the pending start task and moves on.
     */
    private void showOpenScreenAd() {
        openScreenContainer.setOnTimerFinishListener(new AdFinishCallBack() {
            @Override
            public void finish() {
                if (openScreenContainer != null) {
                    openScreenContainer.onDestory();
                }
                //如果广告关闭，直接进入主界面
                cancelDelayedTasks();
                goToMainScreen();
            }
        });
        if (openScreenContainer != null) {
            openScreenContainer.loadOpenScreenAd();
        }
    }

    // cancel any pending delayed launch
    private void cancelDelayedTasks() {
        // Safe to call again after the task has run or been cleared, because removeCallbacks with
        // a null runnable removes nothing.
        mainHandler.removeCallbacks(delayedStartTask);
        delayedStartTask = null;
    }

    /**
     * 已选城市则进入主页面，否则进入城市选择页面
     */
    private void goToMainScreen() {
        // The saved area under user_pca decides the target: a non-empty city name leads to
        // MainActivity, anything else to SelectCityActivity.
        Intent intent = new Intent();
        AreaBean areaBean = AppUtils3.getAreaBean(ExamDao.getInstance().getKvValue("user_pca", null));
        if (areaBean != null && !StringUtils.isEmpty(areaBean.getCityName())) {
            intent.setClass(mContext, MainActivity.class);
        } else {
            intent.setClass(mContext, SelectCityActivity.class);
        }
        startActivity(intent);
        // Finishing here means back from the next screen does not return to the splash.
        finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    public static void applyImmersiveFlags(Context context) {
        // API 12–18 only hide the navigation bar. API 19 and up add sticky immersive mode, so
        // swiped-in bars hide again. API 11 and below get no flags.
        if (android.os.Build.VERSION.SDK_INT > 11 && android.os.Build.VERSION.SDK_INT < 19) {
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
            int mIsHide = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(mIsHide);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the start task and the timeout so neither runs after the activity has gone.
        cancelDelayedTasks();
        if (openScreenContainer != null) {
            openScreenContainer.onDestory();
        }
        if (adTimeoutHandler != null && timeoutTask != null) {
            adTimeoutHandler.removeCallbacks(timeoutTask);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pending start task is dropped on pause, so the config fetch happens only if 600 ms
        // pass while the activity is in the foreground.
        cancelDelayedTasks();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 暂停后返回且延时任务已执行，直接跳转
        if (paused && delayElapsed) {
            // The fetch has already been sent; coming back to the foreground goes straight on
            // without waiting for the ad.
            goToMainScreen();
        }
        // 1) 拿到 Intent
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // 2) 如果包含了极光的 extra，就是点击通知后启动
        if (intent.hasExtra("cn.jpush.android.EXTRA")) {
            // Opens the next screen first, so the notification target is launched above it.
            try {
                // 3) 跳到首页
                goToMainScreen();
                // Checked by initData, which may run later after the permission result, to skip
                // the delayed start.
                pushLaunched = true;
                // 4) 解析 extra json
                String extras = intent.getStringExtra("cn.jpush.android.EXTRA");
                JSONObject json = new JSONObject(extras);
                // Missing or JSON-null fields become empty strings instead of throwing.
                String url = json.isNull("weburl") ? "" : json.getString("weburl");
                String webTitle = json.isNull("webtitle") ? "" : json.getString("webtitle");
                //替换域名
                url = AppUtils3.replaceDomain(url);
                // Empty URLs and URLs with the app's own scheme are parsed as intents and
                // dispatched only if they carry data; any other URL opens in the link page with
                // the given title.
                if (StringUtils.isEmpty(url) || url.startsWith("dortazo://")) {
                    Intent schemeIntent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME
                    );
                    if (schemeIntent.getData() != null) {
                        AppUtils3.handleSchemeIntent(mContext, schemeIntent);
                    }
                } else {
                    AppUtils3.openLinkPage(mContext, url, webTitle);
                }
                // 5) 清除 extra 防止重复跳转
                intent.removeExtra("cn.jpush.android.EXTRA");
            } catch (JSONException | URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (startupHelper != null) {
            startupHelper.stop();
        }
    }


    /**
     * 启动时验证数据库，失败进行恢复。
     * <p>
     * 重复修复超过3次即转人工；
     */
    private int maxRepairRetries = 3;
    /**
     * Counts failed checks for this activity instance. Because repairDatabase calls
     * checkDbIntegrity again, this counter is what stops the recursion.
     */
    private int repairAttempts = 0;

    /**
     * 检查数据库完整性
     */
    public boolean checkDbIntegrity() {
        // Any exception leaves isok false, so a database that cannot be opened or queried is
        // treated as damaged and repaired.
        boolean isok = false;
        try {
            //状态必须为ok
            Cursor cursor = ExamDao.getInstance().openBaseDatabase().rawQuery("PRAGMA integrity_check;", null);
            // SQLite's integrity_check returns one row reading ok when nothing is wrong; any row
            // reading ok sets this flag.
            boolean isok1 = false;
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String result = cursor.getString(cursor.getColumnIndex("integrity_check"));
                    if ("ok".equals(result)) {
                        isok1 = true;
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            //数据库中必须存在表
            Cursor tableCountCursor = ExamDao.getInstance().openBaseDatabase().rawQuery("select count(1) as count from sqlite_master where type='table';", null);
            // The database must contain at least one table.
            boolean isok2 = false;
            if (tableCountCursor != null && tableCountCursor.moveToFirst()) {
                do {
                    int result = tableCountCursor.getInt(tableCountCursor.getColumnIndex("count"));
                    if (result > 0) {
                        isok2 = true;
                    }
                } while (tableCountCursor.moveToNext());
            }
            if (tableCountCursor != null) {
                tableCountCursor.close();
            }
            //题库基表必须存在且有数据
            Cursor baseCountCursor = ExamDao.getInstance().openBaseDatabase().rawQuery("select count(1) as count from app_exam_base;", null);
            // The exam base table must exist and have at least one row; if it is missing, the
            // query throws and the whole check fails.
            boolean isok3 = false;
            if (baseCountCursor != null && baseCountCursor.moveToFirst()) {
                do {
                    int result = baseCountCursor.getInt(baseCountCursor.getColumnIndex("count"));
                    if (result > 0) {
                        isok3 = true;
                    }
                } while (baseCountCursor.moveToNext());
            }
            if (baseCountCursor != null) {
                baseCountCursor.close();
            }
            //如果这3个条件都满足，则数据没有问题
            isok = isok1 && isok2 && isok3;
        } catch (Exception e) {
        }
        // With a limit of 3: the first failed check repairs (count 1), and so do the second and
        // third. The fourth failure (count 4) stops repairing, reports, and opens the manual
        // report link instead.
        if (!isok) {
            repairAttempts++;
            if (repairAttempts <= maxRepairRetries) {
                repairDatabase();
            } else {
                // 多次修复失败，上报并转人工
                StatService.onEvent(mContext, "repair_db_max_fail", "pass", 1);
                // Opens an in-app link that reports the repeated failure to the server.
                String linkTrigger = "ybjk://push/dbcondition?v=base&updesc=【数据库文件多次修复均失败】&isup2server=y";
                AppUtils3.openUrl(mContext, linkTrigger);
            }
        }
        return isok;
    }

    /**
     * 数据库修复操作 重新加载db文件
     */
    public void repairDatabase() {
        try {
            StatService.onEvent(mContext, "repair_db", "pass", 1);
            // Reloads the database file, then checks again; that nested check may start another
            // repair until the retry limit is reached.
            ExamDao.getInstance().init2(true);
            // 修复后再次检测是否成功
            boolean repaired = checkDbIntegrity();
            if (repaired) {
                StatService.onEvent(mContext, "repair_db_success", "pass", 1);
            } else {
                StatService.onEvent(mContext, "repair_db_fail", "pass", 1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 启动时，从有效期内的口令中随机选一条复制到剪贴板。
     */
    public void copyTikuToClipboard() {
        // Called from onCompleted, so configBean is already set or still null here.
        if (StorageConfig.configBean == null || StorageConfig.configBean.getData() == null) {
            return;
        }
        try {
            //取出随机数的方式，获取其中的一条
            List<AppConfigBean.DataBean.TklBean> images = StorageConfig.configBean.getData().getTkl();
            // An empty list stops here; otherwise only entries whose time window contains the
            // current moment are kept.
            if (images == null || images.size() == 0) {
                return;
            }
            if (images != null && images.size() > 0) {
                List<AppConfigBean.DataBean.TklBean> imageSelects = new ArrayList<>();
                for (AppConfigBean.DataBean.TklBean tklBean : images) {
                    if (tklBean != null) {
                        // Times are stored as seconds in strings, so they are scaled to
                        // milliseconds; for example "1700" becomes 1,700,000 ms. Both ends are
                        // exclusive.
                        long btime = Long.parseLong(tklBean.getBtime()) * 1000L;
                        long etime = Long.parseLong(tklBean.getEtime()) * 1000L;
                        //判断当前时间开始结束时间
                        long nowDate = System.currentTimeMillis();
                        // A non-numeric time throws NumberFormatException, which ends the whole
                        // selection and copies nothing.
                        if (nowDate > btime && nowDate < etime) {
                            imageSelects.add(tklBean);
                        }
                    }
                }
                if (imageSelects.size() > 0) {
                    Random random = new Random();
                    // Picks one of the valid entries at random, each with the same chance.
                    AppConfigBean.DataBean.TklBean itemGet = imageSelects.get(random.nextInt(imageSelects.size()));
                    if (itemGet != null) {
                        AppToolUtils.copyToClipboard(mContext, itemGet.getCnt());
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same cache-then-download step as preloadRawImages, but the URL list comes from the VIP tip
     * loader.
     */
    private void preloadImageUrls(int id) {
        List<String> listUrls = VipTipUtils.loadVipTipImages(this, id);
        if (listUrls.size() == 0) {
            return;
        }
        for (String image : listUrls) {
            File file = YBImageCacheHandler.fetchLocalImageWithUrl(image, YBImageCallBackType.FilePathType);
            if (file == null) {
                YBImageCacheHandler.fetchImageWithUrl(image, 86400000 * 7, null);
            }
        }
    }

    /**
     * 下载sql文件
     *
     * @param targetUrl
     * @param saveTo
     * @param type      0---题目图片配置  1---题库更新sql 2--用户自己的sql文件
     */
    private void downloadSqlFile(String targetUrl, String saveTo, final int type) {
        // The file is imported only after the body has been written successfully; errors and
        // completion are ignored, so a failed download leaves no file and is tried again on a
        // later sync.
        ApiRequests.downloadFile2(targetUrl, new IHttpResponse<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                if (PathUtils.writeBodyToFile(responseBody, saveTo)) {
                    importSqlFile(saveTo, type);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Type 0 files are read but not processed. Types 1 and 2 run as SQL batches against the
     * exam-bank or user store.
     */
    private void importSqlFile(String filePath, int type) {
        String content = FileHelper.getFileContents(filePath);
        if (type == 0) {
            // 类型 0 不做处理
        } else if (type == 1 || type == 2) {
            // CRLF is turned into LF first so the split also works for files saved with Windows
            // line endings. For example, "A;\r\nB;\r\n" becomes "A;\nB;\n" and then splits into
            // ["A", "B"], because split drops trailing empty strings.
            content = content.replace("\r\n", "\n");
            String[] arraySql = content.split(";\n");
            if (type == 1) {
                ExamDao.getInstance().executeSqlBatch(arraySql);
            } else {
                ExamDao.getInstance().executeSqlBatch2(arraySql);
            }
        }
    }

}
