/*
 * Second step of changing the bound email or phone: it shows the account already on file, asks the
 * server to send a code to that account and checks the code the user types. The extra_type extra
 * read in initBaseData picks the session account and the endpoint for every request. The resend
 * button runs on a 60-second CustomTimeCount, which each code request starts and which a failure
 * or onDestroy cancels. A correct code opens PhoneEmailSettingStep3Activity with request code 3.
 * When that screen returns RESULT_OK, this one passes RESULT_OK up and closes.
 */
package com.dortazo.app.module.login.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dortazo.app.api.ApiRequests;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.module.setting.activity.FeedBackActivity;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.widget.CustomTimeCount;
import com.dortazo.app.R;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.net.ConnectException;
import java.util.LinkedHashMap;

public class PhoneEmailSettingStep2Activity extends BaseActivity {

    /**
     * Compared against "extra_type_email" and "extra_type_phone"; any other value matches none of
     * the branches, so account, url and the shown account are never filled in.
     */
    private String type;
    /**
     * Countdown for the resend button; created in initData and nulled in onDestroy, which is why
     * the result and error handlers check it for null before cancelling.
     */
    private CustomTimeCount mCTimerCount;

    private TextView contentTv;
    private EditText codeInput;
    private TextView resendBtn;
    private TextView submitBtn;
    private TextView feedbackTv;

    // 提交验证码
    private void submitVerifyCode() {
        String account = "";
        String url = "";
        // Requesting and submitting use the same endpoint for each type; the submit call differs
        // only by also sending verifyCode.
        if ("extra_type_email".equals(type)) {
            account = UserSession.getEmail2();
            url = "https://auth.drivetest.example/api/chkmailvcode";
        } else if ("extra_type_phone".equals(type)) {
            account = UserSession.getMobileTel2();
            url = "https://auth.drivetest.example/api/chkmobile";
        }
        String code = codeInput.getText().toString();
        // An empty code stops here before any network call, with focus and keyboard put back on
        // the input so the user can type straight away.
        if (StringUtils.isEmpty(code)) {
            CustomToast.getInstance(mContext).showToast("请输入您收到的验证码");
            codeInput.requestFocus();
            BaseActivity.autoOutKeyboard(codeInput);
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("username", account);
        params.put("verifyCode", code);

        // Every result and error handler below dismisses this loading view, so it does not stay up
        // after a response.
        showLoading("");
        ApiRequests.postDynamicUrl(url, params, true, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                handleSubmitError(e);
            }

            @Override
            public void onNext(JsonObject dataJson) {
                handleSubmitResult(dataJson);
            }
        });
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        String account = "";
        String url = "";
        if ("extra_type_email".equals(type)) {
            account = UserSession.getEmail2();
            url = "https://auth.drivetest.example/api/chkmailvcode";
        } else if ("extra_type_phone".equals(type)) {
            account = UserSession.getMobileTel2();
            url = "https://auth.drivetest.example/api/chkmobile";
        }

        // 请求参数
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("username", account);

        showLoading("");
        // The countdown starts before the response arrives; handleResendError and a failed
        // handleResendResult cancel it and re-enable the button.
        mCTimerCount.start();

        ApiRequests.postDynamicUrl(url, params, true, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                handleResendError(e);
            }

            @Override
            public void onNext(JsonObject resultJson) {
                handleResendResult(resultJson);
            }
        });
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
        setTitle("安全验证");
        // setFlags replaces all paint flags, so anti-aliasing is turned back on right after the
        // underline is set.
        feedbackTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        feedbackTv.getPaint().setAntiAlias(true);

        // 60 * 1000 ms total with a 1000 ms tick gives sixty one-second steps on resendBtn.
        mCTimerCount = new CustomTimeCount(mContext, resendBtn, 60 * 1000, 1000);
        fillAccount();
    }

    private void fillAccount() {
        // 填充用户名
        if (getIntent().hasExtra("extra_content")) {
            contentTv.setText(StringUtils.formatTel(getIntent().getStringExtra("extra_content")));
        } else {
            if ("extra_type_email".equals(type)) {
                contentTv.setText(StringUtils.formatEmail(UserSession.getEmail2()));
            } else if ("extra_type_phone".equals(type)) {
                contentTv.setText(StringUtils.formatTel(UserSession.getMobileTel2()));
            }
        }
    }

    @Override
    protected void initViews() {
        mTitleTv = findViewById(R.id.toolbar_tv_title);
        mLeftIv = findViewById(R.id.toolbar_iv_left);

        contentTv = findViewById(R.id.tv_content);
        codeInput = findViewById(R.id.et_code);
        resendBtn = findViewById(R.id.tv_send_code);
        submitBtn = findViewById(R.id.btn_submit);
        feedbackTv = findViewById(R.id.feedback_tv);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3 is the request code used in handleSubmitResult; passing RESULT_OK up lets the screen
        // that opened this one close as well.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_iv_left:
                onBackPressed();
                break;
            case R.id.tv_send_code:
                requestVerifyCode();
                break;
            case R.id.btn_submit:
                submitVerifyCode();
                break;
            case R.id.feedback_tv:
                startAnimActivity(new Intent(mContext, FeedBackActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before setListeners and initData because both methods use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verified_step2);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消计时操作
        if (null != mCTimerCount) {
            // Cancelling stops ticks on a destroyed screen; nulling it makes the later handlers
            // skip their own cancel.
            mCTimerCount.cancel();
            mCTimerCount = null;
        }
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        resendBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        feedbackTv.setOnClickListener(this);
    }

    /**
     * 处理请求错误
     */
    private void handleResendError(Throwable e) {
        dismissLoading();
        // Network-level failures get the configured no-network text; any other throwable gets the
        // generic failure text.
        if (e instanceof NetException || e instanceof ConnectException) {
            CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("NoNetwork"));
        } else {
            CustomToast.getInstance(getApplicationContext()).showFailureText("验证码获取失败，请稍后再试");
        }
        // Puts the resend button back into a clickable state at once, so the user can retry
        // without waiting out the sixty seconds.
        resendBtn.setText("重新获取");
        resendBtn.setClickable(true);
        resendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.T4));
        if (mCTimerCount != null) {
            mCTimerCount.cancel();
        }
    }


    /**
     * 处理请求错误
     */
    private void handleSubmitError(Throwable e) {
        if (e instanceof NetException || e instanceof ConnectException) {
            CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("NoNetwork"));
        } else {
            CustomToast.getInstance(mContext).showFailureText("验证失败，请稍后再试");
        }
        dismissLoading();
    }

    /**
     * 处理请求提交结果
     */
    private void handleSubmitResult(JsonObject dataJson) {
        dismissLoading();
        // On success step three takes over; the type is forwarded so that screen asks for the same
        // kind of account.
        if (AppUtils3.isSuccess(dataJson)) {
            // 验证成功
            Intent intent = new Intent(mContext, PhoneEmailSettingStep3Activity.class);
            intent.putExtra("extra_type", type);
            startAnimActivityForResult(intent, 3);
        } else {
            // 验证失败
            codeInput.setText("");
            codeInput.requestFocus();
            BaseActivity.autoOutKeyboard(codeInput);

            // The server's resume message is preferred; the fixed text is shown only when it is
            // empty.
            String resume = JsonUtils.getString(dataJson, "resume");
            if (StringUtils.isEmpty(resume)) {
                resume = "验证失败，请稍后再试";
            }
            CustomToast.getInstance(mContext).showToast(resume);
        }
    }


    /**
     * 处理请求结果
     */
    private void handleResendResult(JsonObject resultJson) {
        dismissLoading();
        // A sent code clears any earlier input so the new code goes into an empty field.
        if (AppUtils3.isSuccess(resultJson)) {
            codeInput.setText("");
            codeInput.requestFocus();
            BaseActivity.autoOutKeyboard(codeInput);
        } else {
            resendBtn.setText("重新获取");
            resendBtn.setClickable(true);
            resendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.T4));
            if (mCTimerCount != null) {
                mCTimerCount.cancel();
            }
        }

        // The server's resume text is shown on both success and failure. The fallback applies only
        // when it is empty and the request failed.
        String resume = JsonUtils.getString(resultJson, "resume");
        if (StringUtils.isEmpty(resume)) {
            if (AppUtils3.isSuccess(resultJson)) {
                return;
            }
            resume = "验证码获取失败，请稍后再试";
        }
        CustomToast.getInstance(mContext).showToast(resume);
    }

}
