/*
 * Signs the user in by phone code, Weibo, QQ or WeChat. The phone path returns through the
 * LoginVerifyActivity result. Weibo returns through the WBAuthActivity result, and QQ through its
 * SDK listener; both are then sent to FillInPhoneNumActivity to bind a phone number. WeChat is
 * handed off to the WeChat app. Those other flows report success only by posting 30022, which the
 * bus subscriber here turns into the same finishing step as the phone path.
 */
package com.dortazo.app.module.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.bean.UserInfo;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.module.license.activity.ExamSyncRecordActivity;
import com.dortazo.app.module.login.bean.LoginBean;
import com.dortazo.app.utils.AppUtils2;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.wbapi.WBAuthActivity;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 登录：输入手机号后到 LoginVerifyActivity 收验证码登录；也可注册、找回密码，或用微博、QQ、微信账号登录
 * （第三方账号再经 FillInPhoneNumActivity 绑定手机号）。
 * 登录成功后保存用户，发出 30022，按打开时的标记接着完成点赞（50015）、回复（50016）或打开练习记录，
 * 然后以 RESULT_OK 关闭。
 */
public class LoginActivity extends BaseActivity {

    /** LoginVerifyActivity 的请求码，结果带 extra_user_info（用户 JSON） */
    private static final int REQUEST_LOGIN_VERIFY = 1;
    /** WBAuthActivity 的请求码，结果码 1 时带 openId、nickName、sex、photo、pca */
    private static final int REQUEST_WEIBO_AUTH = 2;
    private static final int RESULT_WEIBO_USER = 1;

    private ImageView backButton;
    private EditText phoneEdit;
    private TextView nextButton;
    private TextView registerText;
    private TextView forgetPasswordText;
    private ImageView weiboButton;
    private ImageView qqButton;
    private ImageView wechatButton;

    /** 从练习记录入口打开：登录后打开练习记录 */
    private boolean userSync;
    /** 从点赞打开：登录后重做那次点赞 */
    private boolean clickZan;
    /** 从回复打开：登录后重做那次回复 */
    private boolean showCommentDialog;
    /** 登录后的收尾只做一次（本页登录和 30022 都会走到） */
    private boolean loggedIn;

    /**
     * Created on the first QQ tap and reused after that.
     */
    private Tencent tencent;

    @Override
    protected void initBaseData() {
        super.initBaseData();
        // Without extras all three follow-up flags stay false, and login just closes this screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userSync = bundle.getBoolean("extra_user_sync", false);
            clickZan = bundle.getBoolean("click_zan", false);
            showCommentDialog = bundle.getBoolean("show_comment_other_dialog", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        mTitleTv = findViewById(R.id.tv_login_title);
        backButton = findViewById(R.id.iv_login_back);
        phoneEdit = findViewById(R.id.et_login_phone);
        nextButton = findViewById(R.id.tv_login_next);
        registerText = findViewById(R.id.tv_login_register);
        forgetPasswordText = findViewById(R.id.tv_login_forget_password);
        weiboButton = findViewById(R.id.iv_login_weibo);
        qqButton = findViewById(R.id.iv_login_qq);
        wechatButton = findViewById(R.id.iv_login_wechat);
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle("登录");
        // Input is capped at 11 characters and opens the phone keypad.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        // LoginVerifyActivity 记下的上次登录号码
        String lastPhone = SharedUtil.getString(mContext, "last_phone");
        if (!StringUtils.isEmpty(lastPhone)) {
            phoneEdit.setText(lastPhone);
            phoneEdit.setSelection(lastPhone.length());
        }

        // 注册（ValidateActivity）和第三方绑定手机（FillInPhoneNumActivity、ValidateActivity）成功时只发 30022
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                // Also requires a logged-in session, so a 30022 posted with no user does not close
                // this screen.
                if (rxBean.getKey() == 30022 && UserSession.isLoggedIn()) {
                    onLoggedIn();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_back:
                // Routed through onBackPressed, so the title back button and the system back key
                // behave the same.
                onBackPressed();
                break;
            case R.id.tv_login_next:
                loginByPhone();
                break;
            case R.id.tv_login_register: {
                Intent intent = new Intent(mContext, FillInPhoneNumActivity.class);
                intent.putExtra("operation_flg", "fast_register");
                startAnimActivity(intent);
                break;
            }
            case R.id.tv_login_forget_password: {
                Intent intent = new Intent(mContext, FillInPhoneNumActivity.class);
                intent.putExtra("operation_flg", "change_password");
                // Passes whatever has been typed, which may be empty.
                intent.putExtra("phone_num", phoneEdit.getText().toString());
                startAnimActivity(intent);
                break;
            }
            case R.id.iv_login_weibo: {
                Intent intent = new Intent(mContext, WBAuthActivity.class);
                intent.putExtra("operationFlg", "login");
                // Started for a result; onActivityResult picks up the Weibo profile.
                startActivityForResult(intent, REQUEST_WEIBO_AUTH);
                break;
            }
            case R.id.iv_login_qq:
                loginByQQ();
                break;
            case R.id.iv_login_wechat:
                loginByWechat();
                break;
        }
    }

    /**
     * 空号码和不合规的号码用配置里的提示拦下，其余交给 LoginVerifyActivity 发码登录。
     */
    private void loginByPhone() {
        // The number is trimmed and checked for empty before its format is checked; either failure
        // keeps focus on the field and raises the keyboard.
        String phone = phoneEdit.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("Null_TelNum"));
            phoneEdit.requestFocus();
            autoOutKeyboard(phoneEdit);
            return;
        }
        if (!StringUtils.isPhone(phone)) {
            CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("Illegal_TelNum"));
            phoneEdit.requestFocus();
            autoOutKeyboard(phoneEdit);
            return;
        }
        LoginBean loginBean = new LoginBean();
        loginBean.setApplink(LoginBean.APP_LINK_TEL);
        loginBean.setMobileTel(phone);
        loginBean.setPkgname(BaseVariable.PACKAGE_NAME);
        Intent intent = new Intent(mContext, LoginVerifyActivity.class);
        intent.putExtra("extra_login_info", loginBean);
        startAnimActivityForResult(intent, REQUEST_LOGIN_VERIFY);
    }

    /**
     * QQ 授权拿到 openid 后，与微博一样去绑定手机号。
     */
    private void loginByQQ() {
        if (tencent == null) {
            tencent = Tencent.createInstance(Variable.qqAppId, getApplicationContext());
        }
        // The outcome arrives through onActivityResult, which hands the data to the QQ SDK.
        tencent.login(this, "get_simple_userinfo", new QQLoginListener());
    }

    /**
     * 微信授权请求由微信回到 WXEntryActivity；未装微信时只提示。
     */
    private void loginByWechat() {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(mContext, Variable.wechatAppId, false);
        // The app is registered and the request sent only when WeChat is installed; the state
        // "login" travels with the request.
        if (!wxApi.isWXAppInstalled()) {
            CustomToast.getInstance(mContext).showToast("您还未安装微信客户端");
            return;
        }
        wxApi.registerApp(Variable.wechatAppId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        wxApi.sendReq(req);
    }

    /**
     * Started without waiting for a result; finishing the binding reaches this screen only through
     * 30022.
     */
    private void bindPhoneForOtherLogin(String applink, String openId, String nickName, String sex, String photo, String pca) {
        Intent intent = new Intent(mContext, FillInPhoneNumActivity.class);
        intent.putExtra("operation_flg", "other_login");
        intent.putExtra("applink", applink);
        intent.putExtra("openId", openId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("sex", sex);
        intent.putExtra("photo", photo);
        intent.putExtra("pca", pca);
        startAnimActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the QQ SDK, which passes its login outcome to a new
        // QQLoginListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, new QQLoginListener());
        if (requestCode == REQUEST_LOGIN_VERIFY && resultCode == RESULT_OK && data != null) {
            UserInfo userInfo = AppUtils2.fromJson2(data.getStringExtra("extra_user_info"), UserInfo.class);
            // If the user JSON cannot be read, this screen stays open and nothing is saved.
            if (userInfo == null) {
                return;
            }
            // setUserInfo 同时记下 current_user、current_user_sqhkey 和 user_jsonInfo_sqh_<SQH>
            UserSession.setUserInfo(userInfo);
            RxBus.getDefault().post(RxBean.instance(30022));
            onLoggedIn();
        } else if (requestCode == REQUEST_WEIBO_AUTH && resultCode == RESULT_WEIBO_USER && data != null) {
            bindPhoneForOtherLogin(LoginBean.APP_LINK_WEI_BO, data.getStringExtra("openId"), data.getStringExtra("nickName"),
                    data.getStringExtra("sex"), data.getStringExtra("photo"), data.getStringExtra("pca"));
        }
    }

    /**
     * 接着做打开本页前没做成的事，然后带 RESULT_OK 关闭。
     */
    private void onLoggedIn() {
        // The three follow-up flags are independent, so more than one can fire after a single
        // login.
        if (loggedIn) {
            return;
        }
        loggedIn = true;
        if (clickZan) {
            RxBus.getDefault().post(RxBean.instance(50015));
        }
        if (showCommentDialog) {
            RxBus.getDefault().post(RxBean.instance(50016));
        }
        if (userSync) {
            // The records screen is started before this one finishes, so it opens on top.
            startAnimActivity(new Intent(mContext, ExamSyncRecordActivity.class));
        }
        setResult(RESULT_OK);
        animFinish();
    }

    /**
     * QQ 授权结果：成功时 response 为带 openid 的 JSON。
     */
    private class QQLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // A response that is not JSON, or has no openid, ends in the failure toast.
            JSONObject json = response instanceof JSONObject ? (JSONObject) response : null;
            String openId = json == null ? "" : json.optString("openid");
            if (StringUtils.isEmpty(openId)) {
                CustomToast.getInstance(mContext).showToast("QQ登录失败啦！");
                return;
            }
            // QQ supplies only the openid here, so the name, sex and photo go on empty, along with
            // the session's current pca.
            bindPhoneForOtherLogin(LoginBean.APP_LINK_QQ, openId, "", "", "", UserSession.getPca());
        }

        @Override
        public void onError(UiError error) {
            CustomToast.getInstance(mContext).showToast("QQ登录失败啦！");
        }

        @Override
        public void onCancel() {
            CustomToast.getInstance(mContext).showToast("QQ登录取消啦！");
        }
    }
}
