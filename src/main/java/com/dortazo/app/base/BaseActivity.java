/*
 * Base activity that its subclasses extend. Subclasses fill in initViews, initData and
 * setListeners. Lifecycle callbacks keep app-wide state in the static fields of Variable: the user
 * number, car type and subject type are restored in onCreate and saved in onSaveInstanceState, and
 * a background timestamp is set in onStop and read in onResume. Tips run as a chain.
 * loadTipData(String) posts a delayed message to MessageHandler, which calls requestTipData to
 * fetch and cache tips in ExamDao. loadTipData(Context, String) then picks tips from that cache
 * and passes them to showTip, which shows a dialog or a floating view. Other parts handle payment
 * and scan results, version update prompts, RxBus subscriptions and hiding the keyboard.
 */
package com.dortazo.app.base;

import com.dortazo.app.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.dortazo.app.BackgroundOpenScreenActivity;
import com.dortazo.app.WelcomeActivity;
import com.dortazo.app.api.ApiRequests;
import com.dortazo.app.api.user.CommonApi;
import com.dortazo.app.bean.TipBean;
import com.dortazo.app.module.setting.bean.UpdateVersionResult;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.greendao.AppKv;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils;
import com.dortazo.app.utils.AppUtils2;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.utils.DeviceUtils;
import com.dortazo.app.utils.ThreadUtils;
import com.dortazo.app.web.LinkWebActivity;
import com.dortazo.app.web.ScanTextActivity;
import com.dortazo.app.widget.CustomUpdateDialog;
import com.dortazo.app.widget.FloatView;
import com.dortazo.app.widget.dialog.LoadingDialog;
import com.dortazo.app.widget.dialog.NewCustomDialog;
import com.dortazo.app.widget.dialog.TipDialog;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.cache.YBImageCacheHandler;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.utils.Utils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Activity基类
 * Note:为了减少冗余代码，在基类中写了一些公共的方法和变量
 *
 */

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "BaseActivity";
    /**
     * Set to this in onCreate. onResume uses it for its instanceof checks, and the delayed
     * Runnable in onStop uses it for the foreground check.
     */
    protected Context mContext;

    /**
     * Nothing in this class assigns it, so setTitle does nothing while it is null.
     */
    protected TextView mTitleTv;

    protected ImageView mLeftIv;

    protected ImageView mRightIv;

    /**
     * Floating view for a "little" tip. showTip replaces it, and loadTipData(String) and onDestroy
     * remove it while it is showing.
     */
    protected FloatView mLittleTip;

    /**
     * Only one tip dialog is kept. showTip dismisses the previous dialog before it creates a new
     * one.
     */
    protected TipDialog mTipDialog;

    /**
     * True from onResume until onPause.
     */
    protected boolean mIsResume;
    /* Handler消息id */
    private static final int GET_TIP_DATA = 10000;
    /**
     * The what codes read by MessageHandler. The methods shown here post only REQUEST_TIP_DATA,
     * from loadTipData(String).
     */
    private static final int REQUEST_TIP_DATA = 10001;
    private static final int LOAD_TIP_DATA = 10002;
    /**
     * Request code for a scan activity. onActivityResult handles it only when the result is
     * RESULT_OK.
     */
    public static final int SCANNING_QR_CODE = 10003;
    /**
     * 初始化基本数据及变量
     */
    protected void initBaseData() {
        // The handler must exist before loadTipData(String) runs, because that method uses it
        // without a null check. An override of initBaseData that skips super would leave it null.
        mTipHandler = new MessageHandler(this);
        // Every activity creation clears the shared login token.
        Variable.loginToken="";

    }

    /**
     * 初始化视图控件
     */
    protected abstract void initViews();

    /**
     * 初始化并获取数据
     */
    protected abstract void initData();

    /**
     * 给控件设置监听器
     */
    protected abstract void setListeners();

    /**
     * 恢复数据
     * @param savedInstanceState 保存到Bundle内的数据
     */
    protected void restoreData(Bundle savedInstanceState) {
        // The Bundle is null on a fresh start, so restoring happens only when the system recreates
        // the activity.
        if(savedInstanceState == null){
            return;
        }
        //恢复用户数据
        Variable.userSqh = savedInstanceState.getInt("sqh");

        //恢复车型数据
        int carCode = savedInstanceState.getInt("car");
        RLog.d("car type:"+carCode);
        // Bundle.getInt returns 0 for a missing key, and 0 falls to the default CAR. Codes 1 to 4
        // also reset the subject to ONE. Code 51 and the default leave the subject unchanged.
        switch (carCode){
            case 1:
                Variable.carType = CarType.CAR;
                Variable.subjectType = SubjectType.ONE;
                break;
            case 2:
                Variable.carType = CarType.BUS;
                Variable.subjectType = SubjectType.ONE;
                break;
            case 3:
                Variable.carType = CarType.TRUCK;
                Variable.subjectType = SubjectType.ONE;
                break;
            case 4:
                Variable.carType = CarType.MOTOR;
                Variable.subjectType = SubjectType.ONE;
                break;
            case 51:
                Variable.carType = CarType.CERTIFICATE;
                break;
            default:
                Variable.carType = CarType.CAR;
                break;
        }

        //恢复资格考试科目
        int subjectCode = savedInstanceState.getInt("subject");
        // This runs after the car switch, so it wins. For example, car 1 with subject 4 gives CAR
        // then FOUR. Subjects 5 to 11 also force CERTIFICATE, overriding any car code. Codes
        // outside these values keep whatever the switch set.
        if(subjectCode == 1){
            Variable.subjectType = SubjectType.ONE;
        }else if(subjectCode == 4){
            Variable.subjectType = SubjectType.FOUR;
        }else if(subjectCode == 5){
            Variable.subjectType = SubjectType.COACH;
            Variable.carType = CarType.CERTIFICATE;
        }else if(subjectCode == 6){
            Variable.subjectType = SubjectType.PASSENGER_TRANSPORT;
            Variable.carType = CarType.CERTIFICATE;
        }else if(subjectCode == 7){
            Variable.subjectType = SubjectType.FREIGHT_TRANSPORT;
            Variable.carType = CarType.CERTIFICATE;
        }else if(subjectCode == 8){
            Variable.subjectType = SubjectType.DANGEROUS_GOODS;
            Variable.carType = CarType.CERTIFICATE;
        }else if(subjectCode == 9){
            Variable.subjectType = SubjectType.TAXI;
            Variable.carType = CarType.CERTIFICATE;
        }else if(subjectCode == 10){
            Variable.subjectType = SubjectType.CAR_HAILING;
            Variable.carType = CarType.CERTIFICATE;
        }else if (subjectCode == 11) {
            Variable.subjectType = SubjectType.HY_6070;
            Variable.carType = CarType.CERTIFICATE;
        }
    }

    /**
     * onResume时是否初始化状态栏
     */
    protected boolean mIsSetStaStatusBar = true;

    /**
     * 动态制定标题信息
     *
     * @param title
     *            标题信息
     */
    protected void setTitle(String title) {
        // A null or empty title is ignored, so the previous text stays.
        if (mTitleTv != null && !StringUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }
    }

    private NewCustomDialog ybDialog;
    /**
     * 下载安装包的url
     */
    private String mDownloadUrl;
    /**
     * reUpdate dismisses any open instance before it builds a new one.
     */
    private CustomUpdateDialog mCustomUpdateDialog;

    private void downloadApk() {
    }

    /**
     * 是否强制自定义Activity标准密度，默认true
     */
    protected boolean isSetCustomDensity = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //是否强制自定义标准密度
        if (isSetCustomDensity) {
            // Density is adjusted before super.onCreate runs. onResume repeats the same choice
            // each time the activity returns.
            AppUtils.adaptScreen(this, this.getApplication());
        } else {
            //如果不是自定义强制标准密度的Activity就必须恢复系统默认的density
            AppUtils.restoreScreenDensity(this, this.getApplication());
        }
        super.onCreate(savedInstanceState);
        mContext = this;
        // Restoring comes before initBaseData, so the shared car, subject and user values are back
        // in place first.
        restoreData(savedInstanceState);
        initBaseData();
    }

    protected void adaptation() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
        StatService.onResume(this);
        // onStop clears isFirstLaunch when the app leaves the foreground. Setting it to true here
        // makes this block run only on the first resume after that.
        if (!Variable.isFirstLaunch) {
            AppUtils3.requestVipVerify(false);
            Variable.isFirstLaunch = true;
            // Variable.hotUpdateUrl holds the time text that onStop stored when the app went to
            // the background.
            if (!StringUtils.isEmpty(Variable.hotUpdateUrl)) {
                // The difference is in milliseconds, and dividing by 60000 gives whole minutes.
                long timeDifference = TimeUtils.getTimeDifference(Variable.hotUpdateUrl, TimeUtils.getCurDateTime("yyyy-MM-dd HH:mm:ss"), "") / 60000;
                Random random = new Random();
                // The threshold is 5 plus 0 to 4, so it is 5 to 9 minutes. For example, after 7
                // minutes in the background the screen opens only when the threshold drawn is 5 or
                // 6.
                if (timeDifference > (random.nextInt(5) + 5)) { // 随机 5~9 分钟时间弹出开屏
                    // The open screen is not started from the welcome or open-screen activities
                    // themselves.
                    if (!(mContext instanceof WelcomeActivity) && !(mContext instanceof BackgroundOpenScreenActivity)) {
                        Intent intent = new Intent(this, BackgroundOpenScreenActivity.class);
                        startActivity(intent);
                        // Passing 0 and 0 removes the transition animation, so the open screen
                        // appears at once.
                        overridePendingTransition(0, 0);
                    }
                }
            }
        }

        // Subclasses turn this off with setmIsSetStaStatusBar(false) before onResume runs.
        if (mIsSetStaStatusBar) {
            initStatusBar(this, R.color.status_bar_background, true, 0.0f);
        }
        if (isSetCustomDensity) {
            AppUtils.adaptScreen(this, this.getApplication());
        } else {
            AppUtils.restoreScreenDensity(this, this.getApplication());
        }

    }

    /**
     * 显示加载中的对话框
     */
    public Dialog mLoadingDialog;

    public void showLoading() {
        showLoading("");
    }

    /**
     * The dialog is created once with the first msg, and later messages are not applied. For
     * example, showLoading("A"), then dismissLoading, then showLoading("B") shows the dialog built
     * with "A" again.
     */
    public void showLoading(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, msg);
        }

        // Calling show again while the dialog is showing would be redundant, so it returns.
        if (mLoadingDialog.isShowing()) {
            return;
        }
        mLoadingDialog.show();
    }

    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /*
     * 系统消息映射
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4001) { // Huawei APK Payment Callback
            // With no result Intent there is nothing to parse, so the purchase result is dropped.
            if (null == data) {
                return;
            }
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
            switch (purchaseResultInfo.getReturnCode()) {
                case 60000:
                    // 用户取消支付
                    break;
                // Each of these two outcomes asks AppUtils3 to query existing purchases. The
                // failure case first posts event 10045 with "failure".
                case 60051:
                    // 用户已拥有该商品
                    AppUtils3.queryHuaweiPurchases(this);
                    break;
                case -1:
                    // 支付失败
                    RxBus.getDefault().post(RxBean.instance(10045, "failure"));
                    AppUtils3.queryHuaweiPurchases(this);
                    break;
                case 0:
                    // 支付成功
                    String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                    String inAppDataSignature = purchaseResultInfo.getInAppDataSignature();
                    // Verification runs only when both the purchase data and its signature are
                    // present.
                    if (!StringUtils.isEmpty(inAppPurchaseData) && !StringUtils.isEmpty(inAppDataSignature)) {
                        String key = "YOUR_IAP_PUBLIC_KEY";
                        boolean isVerifyPassed = AppUtils3.verifySignature(inAppPurchaseData, inAppDataSignature, key);
                        // Only a passing signature leads to the poll timer, the "success" event
                        // 10045 and the server verification. A failed check ends with no action.
                        if (isVerifyPassed) {
                            // 轮询查询支付结果
                            AppUtils3.startPollTimer(10, 2000);
                            RxBus.getDefault().post(RxBean.instance(10045, "success"));
                            AppUtils3.verifyHuaweiPurchase(this, inAppPurchaseData, true, false);
                        }
                    }
                    break;
            }
        } else if (requestCode == 2001) {
            //return code
            int returnCode = IapClientHelper.parseRespCodeFromIntent(data);
            if (data != null) {
                int rtnCode = data.getIntExtra("returnCode", -1);
                returnCode = rtnCode;
            }
            // Only code 0 reloads the cached URL, and only when one is stored.
            if (returnCode == 0) {
                if (!StringUtils.isEmpty(AppUtils3.cachedUrl)) {
                    AppUtils3.readAssetMap(this, AppUtils3.cachedUrl);
                }
            }
        } else if (requestCode == SCANNING_QR_CODE && resultCode == RESULT_OK) {
            // The scanned text arrives in the "result" extra. Empty text ends the handling here.
            String data1 = data.getStringExtra("result");
            if (StringUtils.isEmpty(data1)) {
                return;
            }
            if (data1.startsWith("dortazo://")) {
                try {
                    // The app's own scheme is parsed as an Intent URI and restricted. It is passed
                    // to handleSchemeIntent only when it has data.
                    Intent intent = Intent.parseUri(data1, Intent.URI_INTENT_SCHEME);
                    restrictParsedIntent(intent);
                    if (intent.getData() != null) {
                        AppUtils3.handleSchemeIntent(mContext, intent);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                return;
            }
            if (data1.startsWith("http://") || data1.startsWith("https://")) {
                // Web links open in LinkWebActivity with the slide-in animation.
                Intent intent = new Intent(mContext, LinkWebActivity.class);
                intent.putExtra("_URL", data1);
                startAnimActivity(intent);
            } else if (data1.startsWith("jkbl://")
                || data1.startsWith("ybjk://")
                || data1.startsWith("ybjkwyc://")
                || data1.startsWith("ybjkxc://")
                || data1.startsWith("ybjl://")
                || data1.startsWith("ybjkone://")
                || data1.startsWith("ybjkfour://")
                || data1.startsWith("yfjk://")
                || data1.startsWith("jxgj://")
                || data1.startsWith("ybjktwo://")
                || data1.startsWith("ybjkthree://")
                || data1.startsWith("jktt://")
                || data1.startsWith("jsypj://")) {
                // Any exception is swallowed, such as when no installed app handles the scheme, so
                // the scan result is then dropped.
                try {
                    Uri uri = Uri.parse(data1);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                }
            } else {
                // Text that matches no link rule is shown as plain text.
                Intent intent = new Intent(mContext, ScanTextActivity.class);
                intent.putExtra("text", data1);
                startAnimActivity(intent);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Going to the background records the current time and clears isFirstLaunch. The next
        // onResume uses both to decide about the open screen.
        if (!AppToolUtils.isAppOnForeground(this)) {
            Variable.hotUpdateUrl = TimeUtils.getCurDateTime("yyyy-MM-dd HH:mm:ss");
            Variable.isFirstLaunch = false;
        }
        // The foreground check runs again 50 ms later through ThreadUtils. It posts event 200001
        // only if the app is still not in the foreground then.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!AppToolUtils.isAppOnForeground(mContext)) {
                    RxBus.getDefault().post(RxBean.instance(200001));
                }
            }
        };
        ThreadUtils.postDelayed(runnable, 50);
    }

    @Override
    public void onBackPressed() {
        // Back always finishes with the fade animation and does not call super.onBackPressed.
        animFinish();
    }

    /**
     * finish有动画效果
     */
    public void animFinish() {
        super.finish();
        // The animation override must follow finish for the exit transition to use these
        // animations.
        overridePendingTransition(R.anim.left_fade_out, R.anim.right_fade_out);
    }

    /**
     * 带有动画效果跳转页面,第二个页面水平移入,第一个页面水平移出
     */
    public void startAnimActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 带有动画效果跳转页面,上下方向的切换动画
     */
    public void startAnimActivityDownAndUp(Intent intent, int requestCode) {
        // The new page rises from the bottom while this one stays in place.
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_model_in_from_bottom, R.anim.hold);
    }

    /**
     * 带有动画效果跳转页面,第二个页面水平移入,第一个页面水平移出
     *
     */
    public void startAnimActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 提示消息Handler
     */
    protected Handler mTipHandler = null;

    public void loadTipData(String tipLocation) {
        // Any tip on screen is removed at once, even when the new location is empty.
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
        if (mLittleTip != null && mLittleTip.isShowing()) {
            mLittleTip.removeView();
        }
        if (StringUtils.isEmpty(tipLocation)) {
            return;
        }
        // getTipData compares replies against this field, so only the newest location counts.
        mTipLocation = tipLocation;
        // A pending request is replaced, so only the last location requested within 5 s is asked
        // for; the answer is cached and then shown (requestTipData).
        mTipHandler.removeMessages(REQUEST_TIP_DATA);
        Message message = mTipHandler.obtainMessage();
        message.what = REQUEST_TIP_DATA;
        message.obj = tipLocation;
        mTipHandler.sendMessageDelayed(message, 5000);
    }

    /**
     * 仅保留链接解析出的数据，不允许链接指定目标组件、选择器及授权标记
     */
    public static void restrictParsedIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Intent.parseUri can take a component, a selector and flags from the URI. Clearing them
        // leaves the Intent resolved by its action and data alone.
        intent.setComponent(null);
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
    }

    public static void autoOutKeyboard(final EditText editText) {
        // The keyboard is requested 300 ms later on the Timer's own thread. Cancelling the Timer
        // inside the task ends that thread after this one run.
        editText.setFocusable(true);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 300);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. The event is always passed on to super, so the touch still
        // reaches the views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比
     * 来判断是否隐藏键盘，因为当用户点击EditText时
     * 则不能隐藏
     *
     * @param v
     * @param event
     * @return
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // The box uses window coordinates with strict bounds, so a touch exactly on an edge counts
        // as outside. For example, an EditText at (100, 200) of size 300x50 covers x 100 to 400
        // and y 200 to 250, so a touch at (150, 300) hides the keyboard. Views that are not
        // EditText never hide it.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 多种隐藏软件盘方法的其中一种
     */
    protected void hideSoftInput(IBinder token) {
        // A null token, which happens when nothing holds focus, does nothing.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The most recent RxBus subscription. Older ones are kept in mSubscriptionList.
     */
    private Subscription mSubscription;

    /**
     * 注册rxbus
     *
     * @param onNextAction
     */
    protected void registRxBus(Action1<RxBean> onNextAction) {
        // Earlier subscriptions move to mSubscriptionList, so onDestroy cancels them all.
        if (mSubscription != null)
            mSubscriptionList.add(mSubscription);
        // Each subscriber receives every RxBean on the bus and must filter the events itself.
        mSubscription = RxBus.getDefault().toObserverable(RxBean.class)
                .subscribe(onNextAction);
    }

    /**
     * 取消注册rxbus
     */
    protected void unRegistRxbus() {
        // Only the current subscription is cancelled here. onDestroy cancels the listed ones and
        // then calls this.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    protected List<Subscription> mSubscriptionList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Subscription subscription : mSubscriptionList) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // Clearing the field makes showLoading build a fresh dialog if it is called again.
            mLoadingDialog = null;
        }
        // The tip dialog and the floating tip are cleared only if they are showing.
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
            mTipDialog = null;
        }
        if (mLittleTip != null && mLittleTip.isShowing()) {
            mLittleTip.removeView();
            mLittleTip = null;
        }

        // The current subscription is not in the list, so it has to be cancelled separately here.
        unRegistRxbus();
        CustomToast.getInstance(this).destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
        StatService.onPause(this);
    }

    public void setmIsSetStaStatusBar(boolean mIsSetStaStatusBar) {
        this.mIsSetStaStatusBar = mIsSetStaStatusBar;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //IMPORTANT
        super.onSaveInstanceState(outState);

        //存储用户数据
        outState.putInt("sqh", Variable.userSqh);
        String lastSql = ExamDao.getInstance().getLastSql();
        // The DAO's last query text is saved under "last_sql".
        outState.putString("last_sql",lastSql);
        //存储车型数据
        outState.putInt("car", Variable.carType.index);
        //存储资格考科目
        outState.putInt("subject", Variable.subjectType.index);

    }

    /**
     * 退出登录
     */
    public void doUserLogout() {
        // Both stored user keys are overwritten with "0" and given an expiry 100 years from now,
        // so the stored entries no longer point to the user.
        Variable.userSqh = 0;
        AppKv kv = new AppKv();
        kv.setAppKey("current_user");
        kv.setAppVal("0");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 100);
        kv.setAppExp(calendar.getTime());
        ExamDao.getInstance().saveAppKv(kv);
        AppKv kv2 = new AppKv();
        kv2.setAppKey("current_user_sqhkey");
        kv2.setAppVal("0");
        kv2.setAppExp(calendar.getTime());
        ExamDao.getInstance().saveAppKv(kv2);
        // After the login flag is cleared, events 20001, 20002 and 30021 are posted so that
        // subscribers can react to the logout.
        UserSession.setLoginFlag(false);
        RxBus.getDefault().post(RxBean.instance(20001, null));
        RxBus.getDefault().post(RxBean.instance(20002, null));
        RxBus.getDefault().post(RxBean.instance(30021));
    }

    private void getTipData(final Context context, final String location) {
        ApiRequests.fetchTip(location, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
                RLog.d("getTipData onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e);
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // A reply is used only if it succeeded and its location is still the latest one
                // requested. An older request's answer is ignored.
                if (AppUtils3.isSuccess(jsonObject) && TextUtils.equals(mTipLocation, location)) {
                    int rate = 0;
                    JsonObject dataObj = jsonObject.get("data").getAsJsonObject();
                    //rate：-1每次展示，0只展示一次，大于0按间隔分钟展示
                    if (dataObj != null && dataObj.has("skin") && dataObj.has("tipcnt")) {
                        String rateStr = dataObj.get("rate").getAsString();
                        try {
                            rate = Integer.parseInt(rateStr);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        String number = dataObj.get("tag").getAsString();
                        // The last show time is stored in SharedUtil under the tag, and a value of
                        // 0 means the tip has never been shown.
                        long showTime = SharedUtil.getLong(context, number);
                        //是否显示提示
                        boolean isShowTip = true;

                        if (rate == 0) {
                            if (showTime != 0) { //已经展示过
                                isShowTip = false;
                            }
                        } else if (rate > 0) {
                            //大于0间隔，获取保存的时间差，如果到条件则显示，否则不显示
                            if (System.currentTimeMillis() - showTime < rate * 60 * 1000) {
                                isShowTip = false;
                            }
                        }

                        if (isShowTip) {
                            JsonElement skinObj = dataObj.get("skin");
                            // "skin" may come as an object, which is serialized to JSON text, or
                            // as a plain string.
                            String skin = skinObj.isJsonObject() ? skinObj.getAsJsonObject().toString() : skinObj.getAsString();
                            String tip = dataObj.get("tipcnt").getAsJsonObject().toString();
                            showTip(context, skin, tip);
                            // The show time is saved only after the tip has been shown.
                            SharedUtil.putLong(context, number, System.currentTimeMillis());
                        }

                    }
                }
            }
        });
    }

    private void requestTipData(final Context context, final String location) {
        ApiRequests.fetchTip(location, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e);
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (AppUtils3.isSuccess(jsonObject)) {
                    //数据请求完成，删除上次该位置的数据
                    ExamDao.getInstance().deleteTips(location);
                    TipBean tipBean = (TipBean) Utils.fromJson(jsonObject.toString(), TipBean.class);
                    if (tipBean != null) {
                        List<TipBean.DataBean> data = tipBean.getData();
                        //保存查询的位置
                        StringBuilder builder = new StringBuilder();
                        for (TipBean.DataBean tipBeans : data) {
                            ExamDao.getInstance().saveTip(tipBeans);
                            // Each tip adds a quoted key and a comma. For example, user 5,
                            // location "home" and tags A and B give
                            // 'app_tip_5_home_A','app_tip_5_home_B', after the trailing comma is
                            // removed below.
                            builder.append("'app_tip_" + UserSession.getSqh() + "_" + location + "_" + tipBeans.getTag() + "',");
                            TipBean.DataBean.ContentBean content = tipBeans.getContent();
                            if (content != null) {
                                TipBean.DataBean.ContentBean.TipcntBean tipcnt = content.getTipcnt();
                                if (tipcnt != null) {
                                    TipBean.DataBean.ContentBean.TipcntBean.BigBean big = tipcnt.getBig();
                                    TipBean.DataBean.ContentBean.TipcntBean.SmallBean small = tipcnt.getSmall();
                                    TipBean.DataBean.ContentBean.TipcntBean.LittleBean little = tipcnt.getLittle();
                                    if (big != null) {
                                        // Images are prefetched with a lifetime of 7 * 24 * 60 *
                                        // 60 * 1000 = 604,800,000 ms, which is one week and fits
                                        // in an int.
                                        YBImageCacheHandler.fetchImageWithUrl(big.getValue(), 7 * 24 * 60 * 60 * 1000, null);
                                    }
                                    if (small != null) {
                                        YBImageCacheHandler.fetchImageWithUrl(small.getImage(), 7 * 24 * 60 * 60 * 1000, null);
                                    }
                                    if (little != null) {
                                        YBImageCacheHandler.fetchImageWithUrl(little.getImage(), 7 * 24 * 60 * 60 * 1000, null);
                                    }
                                }
                            }
                        }
                        if (builder.length() > 0) {
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        //删除多余弹窗
                        String deleteExceptLocation = builder.toString();
                        // The DAO gets the location together with the SQL-quoted list of keys for
                        // the tips just saved.
                        ExamDao.getInstance().deleteTipKvs(location, deleteExceptLocation);
                    }
                    // The freshly cached tips are shown now.
                    loadTipData(context, location);
                }
            }
        });
    }

    public void loadTipData(Context context, String location) {
        // Cached tips are checked in stored order. The first eligible "little" tip becomes the
        // floating tip. The first eligible dialog tip stops the loop, and loadData is its index.
        List<TipBean.DataBean> dataBeans = ExamDao.getInstance().queryTips(location);
        int loadData = 0;
        TipBean.DataBean tipData = null;
        for (TipBean.DataBean bean : dataBeans) {
            // Beans without content or tipcnt are passed over, but still counted in loadData.
            if (bean.getContent() != null && bean.getContent().getTipcnt() != null) {
                int rate = bean.getContent().getRate();
                if (bean.getContent().getTipcnt().getLittle() != null) {
                    if (tipData == null) {
                        //rate：-1每次展示，0只展示一次，大于0按间隔分钟展示
                        if (rate == -1) { //每次展示
                            tipData = bean;
                        } else if (rate == 0) {
                            // A tip with rate 0 is eligible only if no show time is stored under
                            // its user, location and tag key.
                            String timeStamp = ExamDao.getInstance().getKvValue("app_tip_" + UserSession.getSqh() + "_" + location + "_" + bean.getTag(), null);
                            if (StringUtils.isEmpty(timeStamp)) {
                                tipData = bean;
                            }
                        } else if (rate > 0) {
                            //大于0间隔，获取保存的时间差，如果到条件则显示，否则不显示
                            String timeStamp = ExamDao.getInstance().getKvValue("app_tip_" + UserSession.getSqh() + "_" + location + "_" + bean.getTag(), null);
                            if (!StringUtils.isEmpty(timeStamp)) {
                                long showTime = Long.valueOf(timeStamp);
                                // A rate above 0 needs strictly more than rate minutes since the
                                // last show. A tip with no stored time is eligible at once.
                                if (System.currentTimeMillis() - showTime > rate * 60 * 1000) {
                                    tipData = bean;
                                }
                            } else {
                                tipData = bean;
                            }
                        }
                    }
                } else {
                    // Dialog tips use the same eligibility rules, but the loop breaks instead of
                    // storing the tip. Rates below -1 are never eligible.
                    if (rate == -1) { //每次展示
                        break;
                    } else if (rate == 0) {
                        String timeStamp = ExamDao.getInstance().getKvValue("app_tip_" + UserSession.getSqh() + "_" + location + "_" + bean.getTag(), null);
                        if (StringUtils.isEmpty(timeStamp)) {
                            break;
                        }
                    } else if (rate > 0) {
                        //大于0间隔，获取保存的时间差，如果到条件则显示，否则不显示
                        String timeStamp = ExamDao.getInstance().getKvValue("app_tip_" + UserSession.getSqh() + "_" + location + "_" + bean.getTag(), null);
                        if (!StringUtils.isEmpty(timeStamp)) {
                            long showTime = Long.valueOf(timeStamp);
                            if (System.currentTimeMillis() - showTime > rate * 60 * 1000) {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
            loadData++;
        }
        // Both a floating tip and a dialog tip may show. For example, [little rate -1, small rate
        // 0 never shown] shows the little tip and then the small dialog at index 1.
        if (tipData != null) {
            showTip(context, tipData.getContent().getSkin(), AppUtils2.toJson2(tipData.getContent().getTipcnt()));
            // The show time is written under the same key that the rate checks read.
            AppKvUtils.putObject("app_tip_" + UserSession.getSqh() + "_" + location + "_" + tipData.getTag(), System.currentTimeMillis());
        }
        // loadData equals the list size when no dialog tip qualified, so no dialog is shown.
        if (loadData < dataBeans.size()) {
            TipBean.DataBean dataBean = dataBeans.get(loadData);
            showTip(context, dataBean.getContent().getSkin(), AppUtils2.toJson2(dataBean.getContent().getTipcnt()));
            AppKvUtils.putObject("app_tip_" + UserSession.getSqh() + "_" + location + "_" + dataBean.getTag(), System.currentTimeMillis());
        }
    }

    /**
     * The handler is static and holds only a weak reference, so pending delayed messages do not
     * keep the activity alive. If the activity has been collected, the message is dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<BaseActivity> activityRef;

        public MessageHandler(BaseActivity currentActivity) {
            this.activityRef = new WeakReference<>(currentActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity curActivity = activityRef.get();
            if (curActivity != null) {
                switch (msg.what) {
                    case REQUEST_TIP_DATA: // 请求并缓存提示数据
                        // msg.obj carries the location string that loadTipData(String) set.
                        curActivity.requestTipData(curActivity, (String) msg.obj);
                        break;
                    case GET_TIP_DATA: // 获取提示数据并判断是否弹窗
                        curActivity.getTipData(curActivity, (String) msg.obj);
                        break;
                    case LOAD_TIP_DATA: // 加载缓存的提示数据
                        curActivity.loadTipData(curActivity, (String) msg.obj);
                        break;
                }
            }
        }
    }


    /**
     * 检查版本更新
     *
     * @param isAutoCheck 是否自动检查
     */
    public void checkVersion(boolean isAutoCheck) {
        // The response is cached, and display reads the cache once the reply is in. If the check
        // fails, the previous check's result is shown.
        CommonApi.checkVersion(new IHttpResponse<UpdateVersionResult>() {
            @Override
            public void onNext(UpdateVersionResult bean) {
                // The reply is cached before it is displayed, because updateVersionDisplay reads
                // only the cache.
                AppKvUtils.putObject("app_check_update_jsonInfo", bean);
                updateVersionDisplay(isAutoCheck);
            }

            @Override
            public void onCompleted() {
                RLog.d("checkVersion onCompleted.");
            }

            @Override
            public void onError(Throwable t) {
                // On failure the previously cached result is used. If nothing is cached, nothing
                // is shown.
                updateVersionDisplay(isAutoCheck);
            }
        });
    }

    /**
     * The latest location passed to loadTipData(String).
     */
    private String mTipLocation;

    public void resUpdate(int versionCode, String url, String updateInfo, String versionName, String DownloadUrl) {
        String nowDateTime = TimeUtils.formatDates(new Date());
        if (StringUtils.toInt(BaseVariable.APP_VERSION_CODE) < StringUtils.toInt(DownloadUrl) /* 当前版本低于服务器版本*/) {
            reUpdate(url, updateInfo, versionName, DownloadUrl);
        } else {
            CustomToast.getInstance(BaseApplication.getApplication()).showToast("已经是最新版本，不需要更新");
        }
        // The check time is saved under the same key that updateVersionDisplay uses to space out
        // automatic prompts.
        AppKvUtils.putString("app_last_update_time", nowDateTime);
    }

    public void reUpdate(final String url, String updateInfo, String versionName, final String DownloadUrl) {
        // The dialog is hosted by the activity that AppUtils3 reports as current, which may differ
        // from this one. If there is none, any old dialog is still dismissed but no new one is
        // shown.
        Activity currentActivity = AppUtils3.getCurrentActivity();
        if (mCustomUpdateDialog != null && mCustomUpdateDialog.isShowing()) {
            mCustomUpdateDialog.dismiss();
        }
        View.OnClickListener updateListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping update closes the dialog and opens the URL with ACTION_VIEW through this
                // activity.
                mCustomUpdateDialog.dismiss();
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startAnimActivity(it);
            }
        };
        if (currentActivity != null) {
            // The version line joins the two values with a dot. For example, "2.3" with "45" gives
            // "2.3.45" when updateVersionDisplay passes the version code.
            mCustomUpdateDialog = new CustomUpdateDialog(currentActivity, new View.OnClickListener[]{updateListener}
                , new String[]{"立即更新"}, versionName + "." + DownloadUrl, updateInfo);
            mCustomUpdateDialog.show();
        }
    }

    /**
     * 显示版本更新信息
     *
     * @param isAutoCheck 是否自动检查
     */
    public void updateVersionDisplay(boolean isAutoCheck) {
        final UpdateVersionResult versionBean = (UpdateVersionResult) AppKvUtils.getAppObject("app_check_update_jsonInfo", null, UpdateVersionResult.class);
        // With nothing cached it returns before the time is saved, so the wait is not restarted.
        if (versionBean == null) {
            return;
        }
        String lastUpdateTime = AppKvUtils.getAppString("app_last_update_time", null);
        final String url = versionBean.getUrl();
        final String updateInfo = versionBean.getUpdateInfo();
        final String versionName = versionBean.getVersionName();
        final String versionCode = String.valueOf(versionBean.getVersionCode());
        // When the server gives no cycle, automatic prompts are spaced at least 300 minutes apart.
        Double tipCycle = 300.0;
        if (versionBean.getTipCycle() != null) {
            tipCycle = Double.valueOf(versionBean.getTipCycle());
        }
        String nowDateTime = TimeUtils.formatDates(new Date());

        if (StringUtils.toInt(BaseVariable.APP_VERSION_CODE) < versionBean.getVersionCode() /* 当前版本低于服务器版本*/) {
            if (isAutoCheck) {
                if (StringUtils.isEmpty(lastUpdateTime)
                        || TimeUtils.getTimeDifference(lastUpdateTime, nowDateTime, "") / 60000 >= tipCycle) {
                    ThreadUtils.postDelayed(new Runnable() {
                        public void run() {
                            reUpdate(url, updateInfo, versionName, versionCode);
                        }
                    }, 2000);
                } else {
                    return;
                }
            } else {
                // 手动更新，显示更新框
                reUpdate(url, updateInfo, versionName, versionCode);
            }
        } else {
            // An automatic check finds nothing to report and stays silent. A manual check shows a
            // "latest version" toast.
            if (!isAutoCheck) {
                CustomToast.getInstance(BaseApplication.getApplication()).showToast("已经是最新版本，不需要更新");
            }
        }
        // The time is stored on every call except a suppressed automatic check, even when no
        // newer version exists, so such calls restart the tipCycle wait.
        AppKvUtils.putString("app_last_update_time", nowDateTime);
    }

    /**
     * 初始化状态栏
     *
     * @param act     当前Activity
     * @param color   状态栏颜色
     * @param tintful 是否需要跟随View
     * @param alpha   View透明度
     */
    public void initStatusBar(Activity act, String color, boolean tintful, float alpha) {
        // Below API 23 the status bar is made translucent. From API 23 on it is given the color.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { //6.0以下
            DeviceUtils.setStatusBarTranslucent(act);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0以上
            DeviceUtils.setStatusBarColor(act, color, tintful);
        }
    }

    public void initStatusBar(Activity act, int color, boolean tintful, float alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { //6.0以下
            DeviceUtils.setStatusBarTranslucent(act);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0以上
            // This overload takes a color resource id instead of color text.
            DeviceUtils.setStatusBarColorRes(act, color, tintful);
        }
    }

    /**
     * 显示每日弹窗和悬浮小弹窗
     *
     * @param context
     * @param skin     皮肤
     * @param tipcnt   内容
     */
    public void showTip(Context context, String skin, String tipcnt) {
        // Defaults sizeType to 0 for the dialog image resource.
        showTip(context, skin, tipcnt, 0);
    }

    /**
     * 显示每日弹窗和悬浮小弹窗
     *
     * @param context
     * @param skin     皮肤
     * @param tipcnt   内容
     * @param sizeType 传给弹窗的图片资源id
     */
    public void showTip(Context context, String skin, String tipcnt, int sizeType) {
        // A tip needs both skin and content. Otherwise nothing is shown and the current tips stay
        // as they are.
        if (StringUtils.isEmpty(skin) || StringUtils.isEmpty(tipcnt)) { //如果皮肤或内容为空，则退出执行
            return;
        }
        // Tips are shown on the activity that AppUtils3 reports as current, not necessarily this
        // one.
        Activity activity = AppUtils3.getCurrentActivity();
        if (activity == null) { //当前Activity为空，直接退出
            return;
        }
        TipDialog.Builder builder;
        JSONObject jsonObject = null;
        try {
            // Content that is not valid JSON is logged, and then no tip is shown.
            jsonObject = new JSONObject(tipcnt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            builder = new TipDialog.Builder(activity);
            builder.setImageResId(sizeType);
            // The keys are checked in order: small, then big, then little. Content with none of
            // them still counts as "small". For example, {} builds a type 0 dialog.
            String tag = "small";
            if (jsonObject.has("small")) {
                tag = "small";
            } else if (jsonObject.has("big")) {
                tag = "big";
            } else if (jsonObject.has("little")) {
                tag = "little";
            }
            if (TextUtils.equals(tag, "small")) {
                if (mTipDialog != null && mTipDialog.isShowing()) {
                    mTipDialog.dismiss();
                }
                // Type 0 builds the small dialog and type 1 builds the big one.
                mTipDialog = builder.create(0, skin, jsonObject);
                mTipDialog.show();
            } else if (TextUtils.equals(tag, "big")) {
                if (mTipDialog != null && mTipDialog.isShowing()) {
                    mTipDialog.dismiss();
                }
                mTipDialog = builder.create(1, skin, jsonObject);
                mTipDialog.show();
            } else {
                JSONObject jo = JsonUtils.getJSONObject(jsonObject, "little");
                if (jo != null) {
                    String viewPosStr = JsonUtils.getString(jo, "viewPos");
                    // The position defaults to 0 and is passed on as viewPos - 1. For example, "2"
                    // gives 1 and a missing value gives -1.
                    int viewPos = 0;
                    if (!StringUtils.isEmpty(viewPosStr)) {
                        try {
                            viewPos = Integer.valueOf(viewPosStr);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    String src = JsonUtils.getString(jo, "image");
                    final String click = JsonUtils.getString(jo, "click");
                    final String clickClose = JsonUtils.getString(jo, "clickClose");

                    if (mLittleTip != null && mLittleTip.isShowing()) {
                        mLittleTip.removeView();
                    }

                    mLittleTip = new FloatView(activity, viewPos - 1);
                    mLittleTip.setImageResource(src);
                    mLittleTip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Http and https links open in LinkWebActivity through context, which
                            // must be a BaseActivity for the cast. Alias links are parsed and
                            // restricted like scanned ones.
                            String newPageUrl = AppUtils3.replaceDomain(click);
                            if (!StringUtils.isEmpty(newPageUrl)) {
                                if (newPageUrl.startsWith("http://") || newPageUrl.startsWith("https://")) {
                                    Intent intent = new Intent(context, LinkWebActivity.class);
                                    intent.putExtra("_URL", newPageUrl);
                                    ((BaseActivity) context).startAnimActivity(intent);
                                } else if (AppUtils3.isAliasUrl(newPageUrl)) {
                                    Intent intent = null;
                                    try {
                                        intent = Intent.parseUri(newPageUrl, Intent.URI_INTENT_SCHEME);
                                        restrictParsedIntent(intent);
                                    } catch (URISyntaxException e) {
                                    }
                                    AppUtils3.handleSchemeIntent(context, intent);
                                }
                            }
                            if (!StringUtils.isEmpty(clickClose)) {
                                // Only "Y", in any letter case, removes the floating tip after the
                                // click has been handled.
                                if ("Y".equalsIgnoreCase(clickClose)) {
                                    try {
                                        mLittleTip.removeView();
                                    } catch (Exception e) {
                                        RLog.e(e);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

}
