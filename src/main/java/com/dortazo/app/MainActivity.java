/*
 * Runs the app's main screen: once the permission request answers, it builds a two-page pager with
 * a bottom bar, then restores the logged-in user, checks the local question databases, sets push
 * tags and may show update, repair or VIP prompts. Its parts are coupled through RxBus events:
 * autoLogin posts 30022, which refreshes push tags and the stored region and may post 10008, which
 * updates the city label. Several delayed runnables (hot update, VIP tip, city-change dialog)
 * check the activity's state again when they fire. The dialog fields are created lazily and reused
 * across calls.
 */
package com.dortazo.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.dortazo.app.adapter.MyFragmentPagerAdapter;
import com.dortazo.app.api.SignedApiRequests;
import com.dortazo.app.api.user.CommonApi;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.bean.AreaBean;
import com.dortazo.app.bean.ImageBeans;
import com.dortazo.app.bean.UserInfo;
import com.dortazo.app.bean.VipTipBean;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.config.StorageConfig;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.module.license.fragment.MyFragment;
import com.dortazo.app.module.license.fragment.TestFrament;
import com.dortazo.app.module.login.bean.UserInfoBean;
import com.dortazo.app.module.tiku.SelectCityActivity;
import com.dortazo.app.module.tiku.SetTiKuActivity;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils2;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.utils.DateCompareUtils;
import com.dortazo.app.utils.DeviceCheckUtils;
import com.dortazo.app.utils.HotUpdateUtils;
import com.dortazo.app.utils.PathUtils;
import com.dortazo.app.utils.PermissionUtils;
import com.dortazo.app.utils.ThreadUtils;
import com.dortazo.app.utils.VipTipUtils;
import com.dortazo.app.widget.ChangePcaDialog;
import com.dortazo.app.widget.FloatView;
import com.dortazo.app.widget.bean.CustomDialogBean;
import com.dortazo.app.widget.dialog.NewCustomDialog;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.cache.YBImageCacheHandler;
import com.garmetro.mylibrary.cache.YBImageCallBackType;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.mylibrary.widget.UnrollViewPager;
import com.garmetro.tips.GarmeTroDialogFragment;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 *@desc:主页
 */
public class MainActivity extends BaseActivity
{
    private UnrollViewPager        viewPager;//底部导航栏切换
    private NewCustomDialog        exitDialog;//退出确认弹框
    /**
     * Page order sets the indexes used by onClick, onNewIntent and the page listener: index 0 is
     * TestFrament and index 1 is MyFragment.
     */
    private List<Fragment>         fragments;
    private MyFragmentPagerAdapter pagerAdapter;
    private RadioButton            firstTab;//底部导航栏
    private RadioButton            thirdTab;
    private TextView               vipText;//顶部VIP入口
    private ImageView              settingsIcon;  //顶部设置
    private TextView               cityText;  //顶部切换城市
    private RelativeLayout         bottomBar; //底部

    public FloatView floatView;//悬浮按钮

    private TestFrament testFragment;
    private MyFragment  myFragment;//我的碎片




    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_main);
        // Views, listeners and data are not set up here but in the permission callback. Fields
        // such as cityText and viewPager stay null until that callback has run.
        requestPermissions();
        // 随机延迟5~10秒后检查热更新
        int delayed = new Random().nextInt(6) + 5;
        // nextInt(6) returns 0 to 5, so the delay is 5 to 10 seconds. For example, a draw of 2
        // gives 7 * 1000 = 7000 ms before the hot-update check runs.
        ThreadUtils.postDelayed(new Runnable()
        {
            @Override public void run()
            {
                HotUpdateUtils.checkUpdate(true,mContext);
            }
        }, delayed*1000);
    }


    private void requestPermissions() {
        // The callback ignores isGranted and runs the same setup whether or not the permissions
        // were granted. The order matters: setListeners dereferences the views that initViews
        // looks up, and initData uses viewPager and bottomBar.
        PermissionUtils.requestPermissionsForResult(this, new Action1<Boolean>() {
            @Override
            public void call(Boolean isGranted) {
                // 请求结果
                initViews();
                setListeners();
                AppUtils3.handleSchemeIntent(MainActivity.this, getIntent());
                initData();
            }
        }, "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Only looks up views. The casts assume the layout declares these ids with these widget types,
     * and a mismatch throws ClassCastException here.
     */
    @Override
    protected void initViews()
    {
        this.bottomBar = findViewById(R.id.rl_bottom);
        this.settingsIcon = ((ImageView)findViewById(R.id.iv_setting));
        this.cityText = ((TextView)findViewById(R.id.tv_navbar_city));
        this.viewPager = ((UnrollViewPager)findViewById(R.id.vp_main_content));
        this.firstTab = ((RadioButton)findViewById(R.id.rb_navbar_testing));
        this.thirdTab = ((RadioButton)findViewById(R.id.rb_navbar_mine));
        this.vipText = ((TextView)findViewById(R.id.tv_navbar_vip));
    }

    @Override
    protected void setListeners()
    {
        // Every clickable header and tab view shares this activity as its listener, and onClick
        // routes by view id.
        this.settingsIcon.setOnClickListener(this);
        this.cityText.setOnClickListener(this);
        this.firstTab.setOnClickListener(this);
        this.thirdTab.setOnClickListener(this);
        this.vipText.setOnClickListener(this);
    }

    /**
     * Runs once from the permission callback. It restores state, builds the pager, validates the
     * databases, and schedules the VIP tip and store update check.
     */
    @Override
    protected void initData()
    {
        //热更新
        checkVersion(true);

        saveDefaultBitmap();
        // Subscribes before autoLogin runs, so the 30022 event posted at the end of login already
        // has a handler that refreshes tags and region.
        registerRxEvents();
        autoLogin();
        setJPushTags();
        refreshCityName();
        // The pager must have its adapter before setCurrentItem(0) is called below.
        initViewPager();
        AppUtils3.restoreUserSession();
        detectWeChat(mContext);
        viewPager.setCurrentItem(0);

        bottomBar.setVisibility(View.VISIBLE);
        // Runs the extra resource check and, further down, the store update check only when both
        // the channel id matches and DeviceCheckUtils.isHuawei() is true.
        if("developer.huawei.com".equalsIgnoreCase(Variable.channelId) && DeviceCheckUtils.isHuawei()){
            AppUtils3.checkResources(this);
        }


        // An empty string means both database files passed the checks. Any other value is the
        // diagnostic text that is uploaded with the repair prompt.
        String s = checkDatabases();
        if (!StringUtils.isEmpty(s)) {

            // The first failure offers an in-app repair and sets this flag once the user accepts.
            // Any later failure goes to the else branch, which points the user to the system
            // settings instead.
            boolean db_fix = SharedUtil.getBoolean(mContext, "db_fix", false);
            if (!db_fix) {
                // fixProgressDialog may still hold a dialog from an earlier pass, so that dialog
                // is closed before the field is replaced.
                if (fixProgressDialog != null && fixProgressDialog.isShowing()) {
                    fixProgressDialog.dismiss();
                }
                AppUtils3.uploadLog(MainActivity.class.getName(), "initData()", "修复弹窗提示", s);
                CustomDialogBean customDialogBean = new CustomDialogBean();
                customDialogBean.setTitle(getString(R.string.dialog_defaulttitle));
                customDialogBean.setContent("题库数据异常");

                customDialogBean.setLeftButton("立即修复");
                customDialogBean.setLeftClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        // The flag is stored before the repair starts, so even a crash or failure
                        // during repair leads to the settings dialog next time.
                        SharedUtil.putBoolean(mContext, "db_fix", true);
                        AppUtils3.uploadLog(getClass().getName(), "initData()", "点击立即修复", "执行修复");
                        fixProgressDialog.dismiss();
                        CustomDialogBean customDialogBean = new CustomDialogBean();
                        customDialogBean.setTitle(getString(R.string.dialog_defaulttitle));

                        customDialogBean.setContent("正在修复中...");
                        // The same field now holds the progress dialog in place of the prompt.
                        // Back key and outside taps are blocked until the repair callback
                        // dismisses it.
                        fixProgressDialog = new NewCustomDialog(mContext, customDialogBean);
                        fixProgressDialog.setIgnoreBackKey(true);
                        fixProgressDialog.setCanceledOnTouchOutside(false);;
                        fixProgressDialog.show();

                        // Rebuilds the question data through ExamDao.init2(true), then emits one
                        // empty string so that onNext runs after init2 returns. If init2 throws,
                        // onError runs instead.
                        BaseHttpMgr.subscribeAndObserve(Observable.create(new Observable.OnSubscribe<String>()
                            {
                                @Override public void call(Subscriber<? super String> subscriber)
                                {
                                    ExamDao.getInstance().init2(true);
                                    subscriber.onNext("");
                                }
                            }),
                                new Subscriber<String>()
                                {
                                    @Override public void onCompleted()
                                    {

                                    }
                                    @Override public void onError(Throwable e)
                                    {
                                        // On failure the progress dialog closes and the error is
                                        // appended to logcat.txt by writeLog. The app stays on
                                        // this screen.
                                        fixProgressDialog.dismiss();
                                        writeLog("修复失败：" + e);
                                    }
                                    @Override public void onNext(String s)
                                    {
                                        fixProgressDialog.dismiss();
                                        // On success the app restarts at WelcomeActivity.
                                        // CLEAR_TASK together with NEW_TASK removes this activity
                                        // and everything else in the task first.
                                        Intent intent = new Intent(mContext, WelcomeActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                });
                    }
                });
                // Shows the repair prompt. Its only button is "立即修复" (repair now), and back and
                // outside taps are disabled, so the user can only proceed by starting the repair.
                fixProgressDialog = new NewCustomDialog(mContext, customDialogBean);
                fixProgressDialog.setIgnoreBackKey(true);;
                fixProgressDialog.setCanceledOnTouchOutside(false);;
                fixProgressDialog.show();
            } else {
                // The settings dialog is built once and shown again on later calls, since
                // dbErrorDialog keeps the same instance.
                if(dbErrorDialog == null)
                {
                    CustomDialogBean customDialogBean = new CustomDialogBean();
                    customDialogBean.setTitle(getString(R.string.dialog_defaulttitle));

                    customDialogBean.setContent("数据文件损坏，请清除后重试。");
                    customDialogBean.setLeftButton("确定");
                    customDialogBean.setLeftClickListener(new View.OnClickListener()
                    {
                        @Override public void onClick(View v)
                        {
                            // Opens the system App Info page for this package, where the user can
                            // clear the app's data. NO_HISTORY and EXCLUDE_FROM_RECENTS keep that
                            // page out of the back stack and the recents list.
                            Intent localIntent = new Intent();
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.addCategory("android.intent.category.DEFAULT");
                            localIntent.setData(Uri.parse(("package:" + BaseVariable.PACKAGE_NAME)));
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(localIntent);
                            dbErrorDialog.dismiss();
                        }
                    });
                    dbErrorDialog = new NewCustomDialog(this, customDialogBean);
                    dbErrorDialog.setIgnoreBackKey(true);
                    dbErrorDialog.setCanceledOnTouchOutside(false);;
                }
                dbErrorDialog.show();

            }
        }

        // After 2 s, the VIP tip is shown only when this activity is still in front, no show date
        // has been stored yet, and the user has no VIP access. showVipTip stores the date, so the
        // tip appears once.
        ThreadUtils.postDelayed(new Runnable()
        {
            @Override public void run()
            {
                String vip_tip_show_date = ExamDao.getInstance().getKvValue("vip_tip_show_date", new Date());
                if (AppUtils3.getCurrentActivity() == MainActivity.this && TextUtils.isEmpty(vip_tip_show_date) && !AppUtils3.hasVipAccess()) {
                    showVipTip();
                }
            }
        }, 2000);

        if("developer.huawei.com".equalsIgnoreCase(Variable.channelId) && DeviceCheckUtils.isHuawei()){
            // Results come back on CheckUpdateListener, which shows the store's update dialog only
            // when the result carries upgrade info.
            JosApps.getAppUpdateClient(this).checkAppUpdate(this, new CheckUpdateListener());

        }
    }




    /**
     * Only onUpdateInfo acts. Market and store errors are received and ignored, so a failed check
     * shows nothing to the user.
     */
    private class CheckUpdateListener implements CheckUpdateCallBack
    {
        @Override public void onUpdateInfo(Intent intent)
        {
            if (intent != null) {
                // Any other extra type or a missing extra is ignored. The cast below runs only
                // after the instanceof check succeeds.
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    JosApps.getAppUpdateClient(MainActivity.this)
                            .showUpdateDialog(MainActivity.this, (ApkUpgradeInfo)info, false);
                }
            }
        }

        @Override public void onMarketInstallInfo(Intent intent)
        {

        }

        @Override public void onMarketStoreError(int i)
        {
        }

        @Override public void onUpdateStoreError(int i)
        {
        }
    }

    /**
     * Back never leaves the screen directly; it shows an exit confirmation instead. The dialog is
     * built on the first press and reused afterwards.
     */
    @Override
    public void onBackPressed() {
        if(this.exitDialog == null)
        {
            // Index 0 only closes the dialog. Index 1 finishes the activity, sends the user to the
            // home screen and ends the process.
            View.OnClickListener[] clickListeners = new View.OnClickListener[] {
                new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    MainActivity.this.exitDialog.dismiss();

                }
            },
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v) {
                            MainActivity.this.exitDialog.dismiss();
                            MainActivity.this.finish();
                            // The home intent is started before killProcess, so the launcher is
                            // shown instead of another activity of this task. If the intent fails,
                            // the catch block still kills the process.
                            try {
                                Intent startMain = new Intent(Intent.ACTION_MAIN);
                                startMain.addCategory(Intent.CATEGORY_HOME);
                                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(startMain);
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            } catch (Exception e) {
                                android.os.Process.killProcess(android.os.Process.myPid());
                                e.printStackTrace();
                            }

                        }
                    } };

            String[] btnNames = new String[] {
                this.getString(R.string.butcancel),
                    this.getString(R.string.butconfirm) };
            CustomDialogBean exitDialogBean = new CustomDialogBean();
            exitDialogBean.setTitle(this.getString(R.string.dialog_defaulttitle));
            exitDialogBean.setContent("您是否确认退出？");
            exitDialogBean.setLeftButton(btnNames[0]);
            exitDialogBean.setLeftClickListener(clickListeners[0]);
            exitDialogBean.setRightButton(btnNames[1]);
            exitDialogBean.setRightClickListener(clickListeners[1]);
            this.exitDialog = new NewCustomDialog(this, exitDialogBean);

            this.exitDialog.setContentGravity(1);
        }


        // The isShowing check stops repeated back presses from calling show on a dialog that is
        // already visible.
        if(!this.exitDialog.isShowing()) {
            this.exitDialog.show();
        }
    }

    /**
     * Re-entering an existing instance can pick a tab with the int extra "select" (0 is the test
     * tab, 1 is the VIP entry, 2 is the mine tab) and pass a scheme link through.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int select = 0;

        // performClick routes through onClick, so each value has the same effect as a tap. If the
        // views are still null because the permission callback has not run yet, the exception is
        // swallowed and handleSchemeIntent is skipped too.
        try {
            select = intent.getIntExtra("select", 0);
            if (select == 0) {
                firstTab.performClick();
            } else if (select == 1) {
                vipText.performClick();
            } else if (select == 2) {
                thirdTab.performClick();
            }
            AppUtils3.handleSchemeIntent(this, intent);
        }
        catch (Exception e) {

        }
    }

    /**
     * The city label is refreshed on every return, because SelectCityActivity may have changed
     * "user_pca". refreshCityName null-checks cityText because this can run before initViews.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshCityName();
        // Shows a hot-update prompt that was deferred while it waited for this screen, but only
        // when its data is present.
        if(HotUpdateUtils.updateState == HotUpdateUtils.YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_WAITALERT
            && Variable.hotUpdateData != null ) {
            HotUpdateUtils.showUpdateDialog(Variable.hotUpdateData, true, mContext);
        }


    }

    /**
     * The heights are measured once the window has focus, because getNavBarHeight reads the decor
     * view's window insets. The two values are stored in Variable.loadCount and
     * Variable.unreadCount.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Variable.loadCount = AppUtils3.getNavigationBarHeight(this);
            Variable.unreadCount = getNavBarHeight();
        }
    }

    /**
     * The ExamDao databases are closed when this screen is destroyed, after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExamDao.getInstance().closeDatabases();
    }


    //检查数据库文件，异常时上传数据库和日志
    private String checkDatabases() {
        // Each flag ends up as 1 only when its check passes. The base database must exist and hold
        // at least 9 tables, while the user database only has to exist.
        int base = 0;
        int user = 0;
        String msg = "";

        File fileBase =
                BaseApplication.getApplication().getDatabasePath(BaseVariable.DATABASE_NAME_BASE);
        if (!fileBase.exists()) {
            writeLog("检查DB：base库不存在");
        } else {
            base = 1;
            // If the base database has fewer than 9 tables, it is treated the same as a missing
            // file, and the file is uploaded below for inspection.
            int count = ExamDao.getInstance().countTables(BaseApplication.getApplication());
            if (count < 9) {
                writeLog("检查DB：base库存在,但是表个数小于9");
                base = 0;
            }
        }


        File fileUser =
                BaseApplication.getApplication().getDatabasePath(BaseVariable.DATABASE_NAME_USER);
        if (!fileUser.exists()) {
            writeLog("检查DB：user库不存在");
        } else {
            user = 1;
        }

        // One timestamp is shared by both upload names, so the database copy and the log copy from
        // one check can be matched on the server. Names follow sqh_deviceId_millis_filename.
        Long mCurrentTime = new Date().getTime();
        if (base == 0) {
            // msg is reset here, so the base-database text always comes first. For example, with
            // both files missing the result starts "\nbase库不存在\nuser库不存在", followed by the session
            // and log-file lines.
            msg = "";
            if (fileBase.exists()) {
                String copy_dstFilename = UserSession.getSqh() + "_"
                        + AppUtils2.getDeviceId(mContext) + "_" + mCurrentTime + "_"
                        + fileBase.getName();

                // isDel is false, so the database file is uploaded without being deleted.
                uploadDatabase(fileBase, copy_dstFilename, false);
                msg = "\nbase库存在,但是表个数小于9:{file:" + copy_dstFilename + "}";
            } else {
                msg += "\nbase库不存在";
            }
        }
        if (user == 0) {
            msg += "\nuser库不存在";
        }
        // On any failure, table stats are logged and logcat.txt is uploaded with isDel true. The
        // log file is removed after a response, and the next writeLog call starts a new one.
        if (base == 0 || user == 0) {
            ExamDao.getInstance().logTableStats(mContext);
            File logcat = new File(BaseVariable.FILE_PATH + "logcat.txt");
            String copyLogFileName = UserSession.getSqh() + "_"
                    + AppUtils2.getDeviceId(mContext) + "_" + mCurrentTime + "_"
                    + logcat.getName();
            uploadDatabase(logcat, copyLogFileName, true);
            msg += "\nSessionId：" + Variable.sessionId;
            msg += "\n数据库异常：{file:" + copyLogFileName + "}";

        }
        return msg;
    }

    /**
     * Each message is reported through AppUtils3.reportError and also appended, with a millisecond
     * timestamp, to the same logcat.txt that checkDatabases uploads.
     */
    private static void writeLog(String msg){
        AppUtils3.reportError(msg);
        File direction = new File(BaseVariable.FILE_PATH + "logcat.txt");
        String nowTime = TimeUtils.getCurDateTime("yyyy-MM-dd HH:mm:ss:SSS");
        msg = nowTime + "  ###  " + msg;
        FileHelper.addTxtToFileWrite(direction, msg);
    }

    /**
     * Upload callbacks run asynchronously, so checkDatabases returns its message before any upload
     * ends.
     */
    private void uploadDatabase(final File databaseFile,String filename, boolean isDel){
        CommonApi.uploadCoachFile(databaseFile,filename, new Callback<JsonObject>()
        {
            @Override public void onResponse(Call<JsonObject> call, Response<JsonObject> response)
            {
                RLog.i("上传数据库成功 " + (databaseFile != null ? databaseFile.getAbsolutePath() : ""));
                // Retrofit calls onResponse for any HTTP response, including error status codes,
                // so the log is deleted whenever the server replies at all.
                if (isDel) {
                    //文件上传完成后删除，下一次收集日志的时候重新生成
                    if(databaseFile.exists()){
                        databaseFile.delete();
                    }
                }
            }

            // Network failures are ignored, so the log file stays and keeps growing until a later
            // upload gets a response.
            @Override public void onFailure(Call<JsonObject> call, Throwable e)
            {

            }
        });

    }




    /**
     * Writes the bundled share image to app storage once. Later runs find the file and skip the
     * decode.
     */
    private void saveDefaultBitmap() {
        String x = PathUtils.getFilesPath(this);
        String y = Variable.defaultShareImage;
        File file = new File(x + y);
        if (!file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_default_share_image);
            FileHelper.writeBitmapToSD(x + y, bitmap, true);
            // The bitmap is recycled once it has been written, because only the file is used after
            // this point.
            bitmap.recycle();
        }
    }

    /**
     * Collects targeting tags for the push service from the session, the device and the app
     * version, then replaces the device's tag set. Events 30022, 30021 and 20009 call it again
     * after the session data changes.
     */
    private void setJPushTags() {
        Set<String> tagSet = new LinkedHashSet<String>();
        //SQH_  名称+“_”+用户编号
        tagSet.add("SQH_" + UserSession.getSqh());

        //PCA_ 前缀+“_”+ 地区编号的逐级前缀（每级2位）
        String pca = UserSession.getPca();
        // An empty PCA is given length 1, so size becomes 0 and no PCA tag is added. An odd length
        // drops its last digit: "12345" gives size 2 and the tags PCA_12 and PCA_1234.
        int pcaLength = StringUtils.isEmpty(pca) ? 1 : pca.length();
        int size = pcaLength / 2;
        // Adds one tag per 2-digit region level. For example, "110105" gives PCA_11, PCA_1101 and
        // PCA_110105.
        for (int i = 1; i <= size; i++) {
            tagSet.add("PCA_" + UserSession.getPca().substring(0, i * 2));
        }

        //JX_ 前缀+“_”+ 学员编号
        String drivingSchoolCode = UserSession.getDrivingSchoolCode();
        tagSet.add("JX_" + (StringUtils.isEmpty(drivingSchoolCode) ? "0" : drivingSchoolCode));

        //Sex_ 前缀+“_”+ 性别编号（0 未知）
        String sex = UserSession.getSex2();
        tagSet.add("SEX_" + (StringUtils.isEmpty(sex) ? "0" : sex));

        //AGE_ 前缀+“_”+ 从小到大，五岁一阶梯（0 未知）
        String birthday = UserSession.getBirthDay2();

        if (!StringUtils.isEmpty(birthday)) {
            // The age is rounded down to a multiple of 5, and the tag covers the following
            // five-year span. For example, age 23 gives 20, which gives "21" and "25" and the tag
            // AGE_2125. Age 3 gives 0, which gives AGE_0105.
            int birthday_year = TimeUtils.getAgeByBirthday(TimeUtils.stringToDateObject(birthday, "yyyy-MM-dd")) / 5 * 5;
            String star = birthday_year + 1 < 10 ? "0" + String.valueOf(birthday_year + 1) : String.valueOf(birthday_year + 1);
            String end = birthday_year + 5 < 10 ? "0" + String.valueOf(birthday_year + 5) : String.valueOf(birthday_year + 5);
            tagSet.add("AGE_" + star + end);
        } else
            tagSet.add("AGE_0");


        // IMEI_ 前缀+“_”+ 设备编号
        // BRAND_ 前缀+“_”+ 手机型号
        // VERSION_ 前缀+“_”+ 应用版本

        String deviceId = AppUtils2.getDeviceId(BaseApplication.getApplication());
        // The device tag is passed through AppUtils3.normalizeImei before it is added to the set.
        tagSet.add(AppUtils3.normalizeImei("IMEI_" + deviceId));
        String brand = "BRAND_" + android.os.Build.BRAND;
        tagSet.add(brand);
        tagSet.add("VERSION_" + BaseVariable.APP_VERSION_CODE);

        // Tags are uppercased into a HashSet, so tags that differ only in case collapse into one.
        // Refilling tagSet from it loses the insertion order above.
        Set<String> latintagSet = new HashSet<String>();
        for (String s : tagSet) {
            latintagSet.add(s.toUpperCase());
        }

        tagSet.clear();
        tagSet.addAll(latintagSet);
        // 20000 is the sequence number passed to the push service's setTags along with the tag
        // set.
        JPushInterface.setTags(this, 20000, tagSet);
        tagSet.toArray(new String[tagSet.size()]);
    }

    /**
     * 显示VIP提示弹窗
     */
    private void showVipTip() {
        // A null tip means there is nothing to show, and the method returns before any date is
        // stored.
        VipTipBean.TipItem tipItem = VipTipUtils.pickRandomVipTip(this, Variable.carType.name);
        if (tipItem == null) return;
        // Picks one of the tip's images at random and asks the image cache for a local file path
        // rather than a URL.
        Object bg_url = YBImageCacheHandler.fetchLocalImageWithUrl(tipItem.imgs.get(new Random().nextInt(tipItem.imgs.size())), YBImageCallBackType.FilePathType);
        String et = null;
        if (bg_url != null) {
            et = "file://" + StringUtils.toStr(bg_url);
        }
        // If the image is not cached locally, no dialog is shown and the show date stays empty, so
        // the 2 s check in initData can try again on a later launch.
        if (TextUtils.isEmpty(et)) {
            return;
        }

        List<ImageBeans> imageBeanList = new ArrayList<ImageBeans>();
        imageBeanList.add(new ImageBeans(et));
        GarmeTroDialogFragment garmeTroDialogFragment = new GarmeTroDialogFragment();
        garmeTroDialogFragment.setDismissOnAction(true).setClosePosition(0).setBanners(imageBeanList).setCancelOnTouchOutside(true);
        garmeTroDialogFragment.setListener(new GarmeTroDialogFragment.DialogListener() {
            @Override
            public void onLeftViewClick() {}

            @Override
            public void onImageClick() {
                try {
                    AppUtils3.openUrl(MainActivity.this.mContext,"dortazo://vip");
                }
                catch (Exception e) {}
            }

            @Override
            public void onBannerClick(int position) {}

            @Override
            public void onCloseClick() {}

            @Override
            public void onDismiss() {

            }
        });
        garmeTroDialogFragment.loadAndShow(this, getSupportFragmentManager(), "MainActivity");
        // Storing the show date makes the check in initData skip the tip from now on.
        AppUtils3.saveVipTipShowDate();
    }

    /**
     * 自动登录
     */
    public void autoLogin() {
        // Auto-login needs both the stored user id and key. An empty value or "0" for either means
        // no session is restored and no 30022 event is posted.
        String sqh = ExamDao.getInstance().getKvValue("current_user", null);
        String sqhkey = ExamDao.getInstance().getKvValue("current_user_sqhkey", null);
        if(!StringUtils.isEmpty(sqh) && !"0".equals(sqh) && !StringUtils.isEmpty(sqhkey) && !"0".equals(sqhkey)) {
            UserInfoBean userInfoBean = (UserInfoBean) AppKvUtils.getAppObject("user_jsonInfo_sqh_" + sqh, null, UserInfoBean.class);
            // When there is no cached user, edition_dt is "", which is the baseline for the server
            // comparison in onNext.
            String edition_dt = userInfoBean == null ? "" : userInfoBean.getData().getEditionDT();

            String[] values = new String[]{sqh, sqhkey};
            // Uses the cached user without a network call only when the cache and config both
            // exist and the session's edition date is not earlier than the config's user edition
            // date. Otherwise the account is checked with the server.
            if(userInfoBean != null && StorageConfig.configBean != null && StorageConfig.configBean.getData() != null && DateCompareUtils.isNotBefore(UserSession.getEditionDt(), StorageConfig.configBean.getData().getUserEditionDt())) {
                UserSession.setUserInfo(userInfoBean.getData());
                AppUtils3.autoLoginXiaomi(this, null);
                RxBus.getDefault().post(RxBean.instance(30022));
            } else {
                // Every path through this callback posts 30022, which makes the subscriber in
                // registerRxEvents refresh the push tags and region.
                SignedApiRequests.postSignedCheckAccount(values, new IHttpResponse<UserInfoBean>() {
                    @Override
                    public void onCompleted() {
                        RLog.d("onCompleted doOnLogin");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network error the cached user, if any, is restored, so an offline
                        // start still keeps the session.
                        if (userInfoBean != null) UserSession.setUserInfo(userInfoBean.getData());
                        AppUtils3.autoLoginXiaomi(MainActivity.this, null);
                        RxBus.getDefault().post(RxBean.instance(30022));
                    }

                    @Override
                    public void onNext(UserInfoBean responseBean) {
                        if("success".equals(responseBean.getResult())) {
                            UserInfo userInfo = responseBean.getData();
                            // Server data wins when there is no cache or its edition date is not
                            // earlier than the cached one, and only then is it written back to the
                            // cache. Otherwise the newer cached copy is kept.
                            if(userInfoBean == null || DateCompareUtils.isNotBefore(responseBean.getData().getEditionDT(), edition_dt)) {
                                AppKvUtils.putObject("user_jsonInfo_sqh_" + sqh, responseBean);
                            } else {
                                userInfo = userInfoBean.getData();
                            }

                            UserSession.setUserInfo(userInfo);
                        } else if (userInfoBean != null) {
                            UserSession.setUserInfo(userInfoBean.getData());
                        }

                        RxBus.getDefault().post(RxBean.instance(30022));
                        AppUtils3.autoLoginXiaomi(MainActivity.this, null);
                    }
                });
            }

        }
    }

    /**
     * 初始化fragment 底部nav
     */
    public void initViewPager() {
        // Recreates the fragment list and adapter on each call. It is called from initData once
        // the views exist.
        fragments = new ArrayList<>();
        testFragment = TestFrament.newInstance(true);
        fragments.add(testFragment);
        myFragment = MyFragment.newInstance(true);
        fragments.add(myFragment);
        // A limit of 3 is more than the two pages, so both fragments stay attached while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the bottom bar and the float button, and the other pages hide both.
                // These are the same visibility rules onClick applies for tab taps.
                switch (position) {
                    case 0:
                        try {
                            if (floatView != null) floatView.setViewVisible();
                            bottomBar.setVisibility(View.VISIBLE);
                        }
                        catch (Exception e) {}
                        break;
                    case 1:
                    case 2:
                        try {
                            if (floatView != null) floatView.setViewGone();
                            bottomBar.setVisibility(View.GONE);
                        }
                        catch (Exception e) {}
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * fixProgressDialog first holds the repair prompt and then the progress dialog.
     * changePcaDialog is dismissed before it is replaced, so only one city dialog is on screen at
     * a time.
     */
    private NewCustomDialog             fixProgressDialog;
    private NewCustomDialog dbErrorDialog;
    private ChangePcaDialog             changePcaDialog;

    @Override
    public void onClick(View v) {
        // Routes the header and tab taps set up in setListeners. Index 1 is the VIP entry for
        // onNewIntent, which opens the same vip link as the VIP text.
        switch (v.getId()) {
            case R.id.iv_setting:
                //启动设置页面
                Intent intent = new Intent(MainActivity.this, SetTiKuActivity.class);
                startAnimActivity(intent);
                break;
            case R.id.rb_navbar_testing:
                if (floatView != null) floatView.setViewVisible();
                bottomBar.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_navbar_mine:
                if (floatView != null) floatView.setViewGone();
                bottomBar.setVisibility(View.GONE);
                // ViewPager clamps an index past the last page, so with the two pages added in
                // initViewPager this shows MyFragment.
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.tv_navbar_city:

                Intent cityIntent = new Intent(this, SelectCityActivity.class);
                cityIntent.putExtra("isShow", true);
                startActivity(cityIntent);
                overridePendingTransition(R.anim.activity_model_in_from_bottom, 0);
                break;

            case R.id.tv_navbar_vip:
                AppUtils3.openUrl(mContext,"dortazo://vip");
                break;
        }

    }
    /**
     * Created with the no-argument constructor during activity construction, so it posts to the
     * main thread. It is used only for the 500 ms delays in showCityChangeDialog.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };

    private void registerRxEvents() {

        // Dispatches app-wide RxBus events by key. The subscription is registered through
        // BaseActivity.registRxBus.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                int eventId = rxBean.getKey();
                switch (eventId) {
                    case 10008:// 更换城市
                        refreshCityName();
                        break;

                    // Posted after autoLogin restores a user. Besides refreshing tags and
                    // verification, it stores the user's PCA and reports a region change as event
                    // 10008.
                    case 30022:
                        setJPushTags();
                        AppKvUtils.reloadAll();
                        AppUtils3.requestVipVerify(true);
                        if(!StringUtils.isEmpty(UserSession.getUserInfo().getPCA())){
                            // The old value is read before the new PCA is written, so the
                            // comparison below checks against the previous region.
                            String user_pca = StringUtils.toStr(ExamDao.getInstance().getKvValue("user_pca", null));
                            AppKvUtils.putString("user_pca", UserSession.getUserInfo().getPCA());
                            if (!user_pca.equals(UserSession.getUserInfo().getPCA())) {//判断地区是否改变了

                                RxBus.getDefault().post(RxBean.instance(10008, UserSession.getPca()));

                            }
                        }

                        break;

                    case 30021:
                        setJPushTags();
                        break;

                    // Failures while building the city-change dialog are swallowed, so a bad area
                    // or count lookup never breaks event handling.
                    case 100081:
                        try {
                            showCityChangeDialog();
                        }
                        catch (Exception e) {

                        }
                        break;
                    case 40002:

                        // Nothing happens when the user is not logged in. For CERTIFICATE car
                        // types only the current subject is synced. For every other type both
                        // "kmy" and "kms" go through the data sync, the tip and the server sync,
                        // in that order.
                        if(UserSession.isLoggedIn()) {
                            if(Variable.getCarType() != CarType.CERTIFICATE) {
                                AppUtils3.syncExamDataWithTag("kmy", Variable.getCarType().name, null);
                                AppUtils3.syncExamDataWithTag("kms", Variable.getCarType().name, null);
                            } else {
                                AppUtils3.syncExamDataWithTag(Variable.getSubjectType().name, Variable.getCarType().name, null);
                            }

                            if(Variable.getCarType() != CarType.CERTIFICATE) {
                                AppUtils3.showTip("kmy", Variable.getCarType().name);
                                AppUtils3.showTip("kms", Variable.getCarType().name);
                            } else {
                                AppUtils3.showTip(Variable.getSubjectType().name, Variable.getCarType().name);
                            }

                            if(Variable.getCarType() != CarType.CERTIFICATE) {
                                AppUtils3.syncWithServer("kmy", Variable.getCarType().name, null);
                                AppUtils3.syncWithServer("kms", Variable.getCarType().name, null);
                            } else {
                                AppUtils3.syncWithServer(Variable.getSubjectType().name, Variable.getCarType().name, null);
                            }
                        }
                        break;
                    case 20009:
                        setJPushTags();
                        break;

                }
            }
        });

    }


    /**
     * Resolves the stored region to an area. When there is none, nothing is shown.
     */
    public void showCityChangeDialog() {
        ExamDao examDao = ExamDao.getInstance();
        String _cityName = examDao.getKvValue("user_pca", null);
        AreaBean areaBean = null;
        if(!StringUtils.isEmpty(_cityName)) {
            areaBean = AppUtils3.getAreaBean(_cityName);
        }

        if(areaBean != null) {
            // Outside CERTIFICATE and subjects two and three, a dialog with question counts is
            // shown. Every other case gets a toast with the city name.
            if(Variable.carType != CarType.CERTIFICATE && Variable.subjectType != SubjectType.TWO && Variable.subjectType != SubjectType.THREE) {
                final AreaBean area = areaBean;
                final String pca = _cityName;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The 500 ms delay runs later, so the screen is checked again, and nothing
                        // is shown when it is no longer resumed.
                        if (!mIsResume) return;// 不可见则不显示

                        if (area == null) return;

                        if(changePcaDialog != null) {
                            changePcaDialog.dismiss();
                            changePcaDialog = null;
                        }

                        int k1ExamCount = ExamDao.getInstance().countExams(Variable.carType, SubjectType.ONE);
                        int k4ExamCount = ExamDao.getInstance().countExams(Variable.carType, SubjectType.FOUR);
                        int k1ExamCountOfPCA = ExamDao.getInstance().countExamBases(Variable.carType, SubjectType.ONE, StringUtils.toStr(pca));
                        int k4ExamCountOfPCA = ExamDao.getInstance().countExamBases(Variable.carType, SubjectType.FOUR, StringUtils.toStr(pca));
                        String title = "";
                        String subTitle = "";
                        String content = "";

                        title = "已切换到 " + area.getCityName() + "题库";
                        subTitle = "全国通用题+地方题";
                        // Subject one and subject four totals are always listed, and a
                        // local-question note is added only where the region has any. For example,
                        // k1 = 1000 with 0 local and k4 = 1200 with 30 local gives
                        // "科目一：1000题\n科目四：1200题（含30道地方题）". The subtitle stays "全国通用题+地方题" unless
                        // both local counts are 0.
                        if (k1ExamCountOfPCA == 0 && k4ExamCountOfPCA == 0) {
                            content = "科目一：" + k1ExamCount + "题" + "\n科目四：" + k4ExamCount + "题";
                            subTitle = "全国通用题";
                        } else if (k1ExamCountOfPCA == 0) {
                            content = "科目一：" + k1ExamCount + "题" + "\n科目四：" + k4ExamCount + "题（含" + k4ExamCountOfPCA + "道地方题）";
                        } else if (k4ExamCountOfPCA == 0) {
                            content = "科目一：" + k1ExamCount + "题（含" + k1ExamCountOfPCA + "道地方题）" + "\n科目四：" + k4ExamCount + "题";
                        } else {
                            content = "科目一：" + k1ExamCount + "题（含" + k1ExamCountOfPCA + "道地方题）" + "\n科目四：" + k4ExamCount + "题（含" + k4ExamCountOfPCA + "道地方题）";
                        }

                        changePcaDialog = new ChangePcaDialog(MainActivity.this, title, subTitle, content);
                        changePcaDialog.show();

                    }
                }, 500);
            } else {
                // Copied to a final local so the runnable can use it. The toast is also skipped if
                // the screen is no longer resumed when the delay ends.
                final AreaBean finalAreaBean = areaBean;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(!mIsResume) {
                            return;
                        }

                        if(finalAreaBean != null) {
                            CustomToast.getInstance(mContext).showToast("已切换到" + finalAreaBean.getCityName());
                        }

                    }
                }, 500);
            }
        }
    }


    /**
     * Shows the stored region's city name in the header. The label is hidden when the region
     * cannot be resolved or has no name.
     */
    public void refreshCityName() {
        ExamDao examDao = ExamDao.getInstance();
        String _cityName = examDao.getKvValue("user_pca", null);
        AreaBean areaBean = null;
        if(!StringUtils.isEmpty(_cityName)) {
            areaBean = AppUtils3.getAreaBean(_cityName);
        }

        if(areaBean != null && !StringUtils.isEmpty(areaBean.getCityName())) {
            if(cityText != null) {
                cityText.setVisibility(View.VISIBLE);
                cityText.setText(areaBean.getCityName() + " ");
            }
        } else if(cityText != null) {
            // INVISIBLE rather than GONE keeps the label's space in the header when no city is
            // shown.
            cityText.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 检测是否安装了微信
     */
    public static void detectWeChat(Context ctx) {
        // Sets Variable.isUpdating to true when a package with the compared name is installed.
        // When the package list is null the flag is set to false. When the list is non-null but
        // lacks that package, the flag is left unchanged.
        PackageManager manager = ctx.getPackageManager();
        List<PackageInfo> pList = manager.getInstalledPackages(0);
        if (pList != null) {
            int i;
            for (i = 0; i < pList.size(); i++) {
                if (pList.get(i).packageName.equals("com.tencent.mm")) {
                    Variable.isUpdating = true;
                }
            }
        } else {
            Variable.isUpdating = false;
        }
    }

    /**
     * Returns the bottom inset as the real screen height minus the app's usable height minus the
     * top cutout. For example, 2400 - 2200 - 80 gives 120 px.
     */
    private int getNavBarHeight() {
        // 屏幕真实高度 - 应用可用高度 - 刘海高度
        int ret = 0;
        // The cutout's top inset is subtracted so that a notch is not counted as part of the
        // bottom bar. It is read only from API 28 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout displayCutout = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            if (displayCutout != null) {
                ret = displayCutout.getSafeInsetTop();
            }
        }
        DisplayMetrics metrics = new DisplayMetrics();
        int bottomHeight;
        int topHeight;
        // 表示手机整个屏幕高度
        if (Build.VERSION.SDK_INT >= 17) {
            // getRealMetrics includes the system bars, while getMetrics below covers only the area
            // available to the app. Their difference is the space taken by the bars.
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        }
        bottomHeight = metrics.heightPixels;

        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // 应用程序的高度（不包括状态栏）
        topHeight = metrics.heightPixels;
        ret = bottomHeight - topHeight - ret;
        // The result is forced to 0 only when isXiaomi() is true, the API level is at least 17,
        // and the system setting "force_fsg_nav_bar" is not 0. In every other case the computed
        // height is kept.
        boolean xiaomiLeadCut = !DeviceCheckUtils.isXiaomi() || Build.VERSION.SDK_INT < 17 || Settings.Global.getInt(mContext.getContentResolver(), "force_fsg_nav_bar", 0) == 0;
        if (!xiaomiLeadCut) {
            ret = 0;
        }
        return ret;
    }





}
