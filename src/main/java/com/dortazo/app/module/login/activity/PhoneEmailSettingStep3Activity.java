/*
 * Final step of changing the bound email or phone: the user types the new address or number, asks
 * for a code sent to it and then submits both. Each request carries the session SQH and SQHKEY
 * plus the new account. For a given type, the code request and the submit post to the same
 * endpoint. If a code request succeeds with ecode 204, the server's message is shown in a dialog;
 * choosing to continue sets confirmed and repeats the request with verifyConfirm=OK, which later
 * submits also carry. A successful change stores the returned user info, notifies listeners over
 * RxBus and finishes with RESULT_OK.
 */
package com.dortazo.app.module.login.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dortazo.app.api.ApiRequests;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.bean.UserInfo;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.widget.CustomDialog;
import com.dortazo.app.widget.CustomTimeCount;
import com.dortazo.app.R;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.net.ConnectException;
import java.util.LinkedHashMap;

public class PhoneEmailSettingStep3Activity extends BaseActivity {

    /**
     * Read from the extra_type extra; selects the title, hint, endpoint and parameter name
     * throughout the screen.
     */
    private String type;
    private CustomTimeCount mCTimerCount;

    private EditText accountInput;
    private EditText codeInput;
    private ImageView clearBtn;
    private TextView resendBtn;
    private TextView submitBtn;

    /**
     * Held in a field so the button listeners built together with it can dismiss it.
     */
    private CustomDialog dialog;

    /**
     * Becomes true once the user chooses to continue in the ecode 204 dialog; while true, requests
     * include verifyConfirm=OK.
     */
    private boolean confirmed = false;

    private void applyTypeUi() {
        if ("extra_type_email".equals(type)) {
            setTitle("绑定邮箱");
            accountInput.setHint("邮箱");
        } else if ("extra_type_phone".equals(type)) {
            setTitle("设置新手机号");
            accountInput.setHint("新手机号");
        }
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getString("extra_type");
        }
    }

    @Override
    protected void initData() {
        // 60 * 1000 ms total with a 1000 ms tick gives sixty one-second steps on the resend
        // button.
        mCTimerCount = new CustomTimeCount(mContext, resendBtn, 60 * 1000, 1000);
        applyTypeUi();
    }

    @Override
    protected void initViews() {
        mTitleTv = findViewById(R.id.toolbar_tv_title);
        mLeftIv = findViewById(R.id.toolbar_iv_left);

        accountInput = findViewById(R.id.et_phone_email);
        clearBtn = findViewById(R.id.iv_cancel);
        codeInput = findViewById(R.id.et_code);
        resendBtn = findViewById(R.id.tv_send_code);
        submitBtn = findViewById(R.id.tv_add);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_iv_left:
                onBackPressed();
                break;
            case R.id.iv_cancel:
                accountInput.setText("");
                accountInput.requestFocus();
                BaseActivity.autoOutKeyboard(accountInput);
                break;
            case R.id.tv_send_code:
                // confirmed is cleared only after the call, so this request still carries an
                // earlier confirmation. Later requests do not carry it until the dialog is
                // accepted again.
                requestVerifyCode();
                confirmed = false;
                break;
            case R.id.tv_add:
                submitChange();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verified_step3);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消计时操作
        if (null != mCTimerCount) {
            mCTimerCount.cancel();
            mCTimerCount = null;
        }
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        resendBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    // 提交设置的信息（手机号码或邮箱）
    private void submitChange() {
        // Declared final because the response callback passes it on to handleChangeResult.
        final String account = accountInput.getText().toString();
        String code = codeInput.getText().toString();

        // 请求参数
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("SQH", UserSession.getSqh());
        params.put("SQHKEY", UserSession.getSqhKey());

        String url = "";
        // Each branch returns on an empty or malformed account before the code is checked, so
        // account errors are reported first.
        if ("extra_type_email".equals(type)) {
            url = "https://auth.drivetest.example/api/chgemail";
            if (StringUtils.isEmpty(account)) {
                CustomToast.getInstance(mContext).showToast("请输入邮箱");
                return;
            }
            if (!StringUtils.isEmail(account)) {
                CustomToast.getInstance(mContext).showToast("邮箱格式不正确，请重新输入");
                return;
            }
            params.put("email", account);
        } else if ("extra_type_phone".equals(type)) {
            url = "https://auth.drivetest.example/api/chgmobile";
            if (StringUtils.isEmpty(account)) {
                CustomToast.getInstance(mContext).showToast("请输入手机号");
                return;
            }
            if (!StringUtils.isPhone(account)) {
                CustomToast.getInstance(mContext).showToast("手机格式不正确，请重新输入");
                return;
            }
            params.put("mobileTel", account);
        }

        if (StringUtils.isEmpty(code)) {
            CustomToast.getInstance(mContext).showToast("请输入您收到的验证码");
            codeInput.requestFocus();
            BaseActivity.autoOutKeyboard(codeInput);
            return;
        }
        params.put("verifyCode", code);

        // Repeats the confirmation the user gave in the ecode 204 dialog.
        if (confirmed) {
            params.put("verifyConfirm", "OK");
        }

        showLoading("");
        ApiRequests.postDynamicUrl(url, params, true, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                // Network-level failures get the configured no-network text and others a generic
                // update failure; the typed form is left as it is.
                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("NoNetwork"));
                } else {
                    CustomToast.getInstance(getApplicationContext()).showFailureText("用户信息更新失败，请稍后再试");
                }
            }

            @Override
            public void onNext(JsonObject resultJson) {
                handleChangeResult(resultJson, account);
            }
        });
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        String account = accountInput.getText().toString();

        // 请求参数
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("SQH", UserSession.getSqh());
        params.put("SQHKEY", UserSession.getSqhKey());

        String url = "";
        if ("extra_type_email".equals(type)) {
            url = "https://auth.drivetest.example/api/chgemail";
            // Only the format is checked here; unlike submitChange, there is no separate message
            // for empty input.
            if (!StringUtils.isEmail(account)) {
                CustomToast.getInstance(mContext).showToast("邮箱格式不正确，请重新输入");
                return;
            }
            params.put("email", account);
        } else if ("extra_type_phone".equals(type)) {
            url = "https://auth.drivetest.example/api/chgmobile";
            if (!StringUtils.isPhone(account)) {
                CustomToast.getInstance(mContext).showToast("手机格式不正确，请重新输入");
                return;
            }
            params.put("mobileTel", account);
        }

        if (confirmed) {
            params.put("verifyConfirm", "OK");
        }

        showLoading("");
        // Cancelling before starting restarts the countdown from sixty seconds, e.g. when the
        // dialog's continue button requests again while a countdown is still running.
        mCTimerCount.cancel();
        mCTimerCount.start();

        ApiRequests.postDynamicUrl(url, params, true, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                handleCodeError(e);
            }

            @Override
            public void onNext(JsonObject resultJson) {
                handleCodeResult(resultJson);
            }
        });
    }

    /**
     * 处理请求错误
     */
    private void handleCodeError(Throwable e) {
        dismissLoading();
        if (e instanceof NetException || e instanceof ConnectException) {
            CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("NoNetwork"));
        } else {
            CustomToast.getInstance(getApplicationContext()).showFailureText("验证码获取失败，请稍后再试");
        }
        // Restores the resend button at once so the user can retry without waiting for the
        // countdown.
        resendBtn.setText("重新获取");
        resendBtn.setClickable(true);
        resendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.T4));
        if (mCTimerCount != null) {
            mCTimerCount.cancel();
        }
    }


    // 处理请求更改的响应
    private void handleChangeResult(JsonObject resultJson, String account) {
        dismissLoading();
        if (AppUtils3.isSuccess(resultJson)) {
            // The data member of the response is parsed as UserInfo; if that yields null, nothing
            // is stored and the screen stays open.
            UserInfo bean = JsonUtils.fromJson(resultJson.get("data").toString(), UserInfo.class);
            if (null != bean) {
                // For a logged-out user, the new account is saved as the last login name and the
                // bare UserInfo is posted. A logged-in session instead gets a RxBean with event
                // code 30015.
                if (!UserSession.isLoggedIn()) {
                    AppKvUtils.putString("user_last_login_name", account);
                    RxBus.getDefault().post(bean);
                } else {
                    RxBus.getDefault().post(RxBean.instance(30015, bean));
                }
                // The session is updated before the keys below, so the first key is built from
                // whatever getSqh returns after the update.
                UserSession.setUserInfo(bean);
                // 存储当前登录的用户信息
                AppKvUtils.putObject("user_jsonInfo_sqh_" + UserSession.getSqh(), resultJson);
                // 存储当前SQH
                AppKvUtils.putString("current_user", bean.getSQH());
                AppKvUtils.putString("current_user_sqhkey", bean.getSQHKEY());
                // 存储sqh对应的用户信息
                AppKvUtils.putString("user_jsonInfo_sqh_" + bean.getSQH(), resultJson.toString());

                // RESULT_OK lets PhoneEmailSettingStep2Activity, which started this screen with
                // request code 3, close too.
                setResult(RESULT_OK);
                animFinish();
            }
        }

        // Runs after both branches, so the server's resume is shown on success as well; an empty
        // resume becomes the fixed failure text.
        String resume = JsonUtils.getString(resultJson, "resume");
        if (StringUtils.isEmpty(resume)) {
            resume = "用户信息更新失败，请稍后再试";
        }
        CustomToast.getInstance(mContext).showToast(resume);
    }

    /**
     * 处理请求结果
     */
    private void handleCodeResult(JsonObject resultJson) {
        dismissLoading();
        if (AppUtils3.isSuccess(resultJson)) {
            // Read with getAsInt, so a successful response must contain ecode or this line throws.
            int ecode = resultJson.get("ecode").getAsInt();
            String resume = JsonUtils.getString(resultJson, "resume");
            // 204 on a successful request means the server asks for confirmation. Its resume text
            // becomes the dialog body, and the return skips the toast below.
            if (ecode == 204) {
                // 需要弹出告警窗口
                dialog = new CustomDialog(mContext, new View.OnClickListener[]{
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only closes the dialog; confirmed stays false and no new
                                // request is sent.
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Setting confirmed before requesting makes the repeated request include
                        // verifyConfirm=OK.
                        confirmed = true;
                        requestVerifyCode();
                    }
                }
                }, new String[]{"取消", "继续更换"},
                        getString(R.string.dialog_title_prompt), resume);
                dialog.show();
                return;
            } else {
                // Any other success means a code was sent, so the field is cleared and focused for
                // it.
                codeInput.setText("");
                codeInput.requestFocus();
                BaseActivity.autoOutKeyboard(codeInput);
            }
        } else {
            // A failed request re-enables the resend button and stops the countdown.
            resendBtn.setText("重新获取");
            resendBtn.setClickable(true);
            resendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.T4));
            if (mCTimerCount != null) {
                mCTimerCount.cancel();
            }
        }

        String resume = JsonUtils.getString(resultJson, "resume");
        if (StringUtils.isEmpty(resume)) {
            resume = "验证码获取失败，请稍后再试";
        }
        CustomToast.getInstance(mContext).showToast(resume);
    }

}
