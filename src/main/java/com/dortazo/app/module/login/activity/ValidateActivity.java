/*
 * Collects a verification code for a phone number and, depending on the operation flag passed in
 * the launching intent, finishes a fast registration, resets a password or binds the phone to a
 * third-party login. onCreate finds the views, attaches listeners and calls initData, which sets
 * the texts for the flag and starts a sixty-second resend lockout. Submitting checks the input,
 * shows a loading indicator and posts the flag's signed request. Registration and third-party
 * login both end in handleLoginResult, which saves the session and opens profile editing.
 * Resending restarts the lockout and asks for a new code, and every failed resend unlocks the
 * button at once.
 */
package com.dortazo.app.module.login.activity;

import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.utils.AppUtils2;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dortazo.app.R;
import com.dortazo.app.api.SignedApiRequests;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.bean.UserInfo;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.module.login.bean.VerifyCodeBean;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.net.ConnectException;

/**
 * One screen serves three flows, chosen by operationFlag. Both initData and submit branch on the
 * same flag values, so a new flow must be added in both places and in resendCode.
 */
public class ValidateActivity extends BaseActivity {

    private RelativeLayout rootLayout;
    private Button resendBtn, submitBtn;
    private LinearLayout extraLayout;
    private TextView phoneTv, tipTv;
    private EditText codeEt, passwordEt;

    private ResendTimer countDownTimer;
    private ImageView eyeIv;

    /**
     * Each value comes from the intent extras in initBaseData and stays null when its extra is
     * absent. The third-party fields (nickName, sex, pca, photo, openId, appLink) are only sent in
     * the "other_login" requests.
     */
    private String phoneNum, operationFlag, nickName, sex, pca, photo, openId, appLink;
    /**
     * Starts false to match the password input type. Each tap on the eye icon flips it together
     * with the icon and the input type.
     */
    private boolean passwordVisible = false;

    @Override
    protected void initBaseData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, operationFlag stays null. The literal-first equals checks below then
        // pick the default branch instead of throwing.
        if (bundle != null) {
            phoneNum = bundle.getString("phone_num");
            operationFlag = bundle.getString("operation_flg");

            nickName = bundle.getString("nickName");
            sex = bundle.getString("sex");
            pca = bundle.getString("pca");
            photo = bundle.getString("photo");
            openId = bundle.getString("openId");
            appLink = bundle.getString("applink");
        }
    }

    @Override
    protected void initData() {
        rootLayout.setBackgroundColor(AppUtils2.getColorCompat(this, R.color.white1));
        mTitleTv.setTextColor(AppUtils2.getColorCompat(mContext, R.color.black4));
        mLeftIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_arrow_left_black_18dp));

        if ("fast_register".equals(operationFlag)) {
            mTitleTv.setText(getString(R.string.register));
            tipTv.setText(getString(R.string.set_your_password_and_update_profile));
            submitBtn.setText(getString(R.string.complete_the_registration));
        } else if ("change_password".equals(operationFlag)) {
            mTitleTv.setText(getString(R.string.reset_password));
            tipTv.setText(getString(R.string.please_enter_new_password));
            submitBtn.setText(getString(R.string.reset_password));
        } else {
            mTitleTv.setText(getString(R.string.add_phone_number));
            submitBtn.setText(getString(R.string.perfect_user_info));
            extraLayout.setVisibility(View.GONE);
        }

        phoneTv.setText(phoneNum);
        codeEt.requestFocus();

        // The timer runs for 60 000 ms and ticks every 1 000 ms. Starting it at once keeps the
        // resend button locked for the first minute on this screen.
        countDownTimer = new ResendTimer(60 * 1000, 1000);
        countDownTimer.start();
    }

    @Override
    protected void initViews() {
        mTitleTv = findViewById(R.id.titlebar_action_title);
        mLeftIv = findViewById(R.id.btn_goto_back);
        rootLayout = findViewById(R.id.email_register_layout);
        resendBtn = findViewById(R.id.btn_resend);
        submitBtn = findViewById(R.id.btn_register);
        phoneTv = findViewById(R.id.tv_phone_number);
        codeEt = findViewById(R.id.verification_code_edittext);
        tipTv = findViewById(R.id.tv_tip_3);
        passwordEt = findViewById(R.id.password_edittext);
        extraLayout = findViewById(R.id.linear_register_extra);
        eyeIv = findViewById(R.id.iv_eye);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goto_back:
                animFinish();
                break;
            case R.id.btn_resend:
                resendCode();
                break;
            case R.id.btn_register:
                submit();
                break;
            case R.id.iv_eye:
                // Changing the input type can move the cursor. That is why the selection is put
                // back at the end of any existing text below.
                if (passwordVisible) {
                    passwordVisible = false;
                    eyeIv.setImageResource(R.drawable.ic_eye_close);
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    passwordVisible = true;
                    eyeIv.setImageResource(R.drawable.ic_eye_open);
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                if (!StringUtils.isEmpty(passwordEt.getText().toString())) {
                    passwordEt.setSelection(passwordEt.getText().toString().length());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate);
        // The views must be found first, because setListeners and initData use these fields
        // straight away and would hit null otherwise.
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating resendBtn after the activity is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        resendBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        eyeIv.setOnClickListener(this);
    }

    private void submit() {
        String code = codeEt.getText().toString();
        // Only the empty string is rejected. A code made only of spaces still passes and is sent.
        if ("".equals(code)) {
            CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("Null_Code"));
            codeEt.requestFocus();
            autoOutKeyboard(codeEt);
            return;
        }

        // Loading is shown before the password checks, so each early return below has to dismiss
        // it again.
        showLoading("");
        if ("fast_register".equals(operationFlag)) {
            String password = passwordEt.getText().toString();
            if ("".equals(password)) {
                CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("Null_PassWord"));
                passwordEt.requestFocus();
                autoOutKeyboard(passwordEt);
                dismissLoading();
                return;
            }
            // The minimum length is six characters: "abc12" (5) is rejected and "abc123" is
            // accepted. There is no upper bound.
            if (password.length() < 6) {
                CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("Illegal_PassWord"));
                passwordEt.requestFocus();
                autoOutKeyboard(passwordEt);
                dismissLoading();
                return;
            }
            // The server receives the values positionally: phone, code, then password.
            SignedApiRequests.postSignedRegisterAccount(new String[]{phoneNum, code, password}, new IHttpResponse<JsonObject>() {
                @Override
                public void onCompleted() {
                    dismissLoading();
                }

                @Override
                public void onNext(JsonObject response) {
                    handleLoginResult(response);
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof NetException || e instanceof ConnectException) {
                        CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("NoNetwork"));
                    } else {
                        CustomToast.getInstance(getApplicationContext()).showFailureText("操作失败，请稍后再试");
                    }
                    // The error path calls onCompleted itself so that the loading indicator is
                    // also dismissed after a failure.
                    onCompleted();
                }
            });
        } else if ("change_password".equals(operationFlag)) {
            String password = passwordEt.getText().toString();
            if ("".equals(password)) {
                CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("Null_New_PassWord"));
                passwordEt.requestFocus();
                autoOutKeyboard(passwordEt);
                dismissLoading();
                return;
            }
            if (password.length() < 6) {
                CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("Illegal_PassWord"));
                passwordEt.requestFocus();
                autoOutKeyboard(passwordEt);
                dismissLoading();
                return;
            }
            SignedApiRequests.postSignedResetPassword(new String[]{phoneNum, code, password}, new IHttpResponse<JsonObject>() {
                @Override
                public void onCompleted() {
                    dismissLoading();
                }

                @Override
                public void onNext(JsonObject response) {
                    if (response == null) {
                        CustomToast.getInstance(getApplicationContext()).showFailureText("操作失败，请稍后再试");
                        return;
                    }
                    String result = response.get("result").getAsString();
                    String resume = response.get("resume").getAsString();
                    // The server's resume message is shown whatever the result. Only "success"
                    // leads to closing the screen.
                    CustomToast.getInstance(getApplicationContext()).showToast(resume);
                    if ("success".equals(result)) {
                        // Closing waits 1 000 ms after the toast is posted.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animFinish();
                            }
                        }, 1000);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof NetException || e instanceof ConnectException) {
                        CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("NoNetwork"));
                    } else {
                        CustomToast.getInstance(getApplicationContext()).showFailureText("操作失败，请稍后再试");
                    }
                    onCompleted();
                }
            });
        } else if ("other_login".equals(operationFlag)) {
            // Nine positional values: app link, open id, a client tag built as "android_" +
            // package name + "_" + version name, nickname, sex, pca, photo, phone and code.
            SignedApiRequests.postSignedNine(new String[]{appLink, openId, "android_" + BaseVariable.PACKAGE_NAME + "_" + BaseVariable.APP_VERSION_NAME, nickName, sex, pca, photo, phoneNum, code}, new IHttpResponse<JsonObject>() {
                @Override
                public void onCompleted() {
                    dismissLoading();
                }

                @Override
                public void onNext(JsonObject response) {
                    handleLoginResult(response);
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof NetException || e instanceof ConnectException) {
                        CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("NoNetwork"));
                    } else {
                        CustomToast.getInstance(getApplicationContext()).showFailureText("操作失败，请稍后再试");
                    }
                    onCompleted();
                }
            });
        } else {
            // An unrecognised flag sends nothing. The loading indicator shown above is simply
            // removed.
            dismissLoading();
        }
    }

    private void resendCode() {
        // start() restarts the countdown from the full 60 s even if it is still running, so the
        // button is locked again from the next tick.
        countDownTimer.start();
        showLoading("");
        if ("fast_register".equals(operationFlag)) {
            SignedApiRequests.postSignedRegisterCode(new String[]{phoneNum}, new IHttpResponse<VerifyCodeBean>() {
                @Override
                public void onCompleted() {
                    dismissLoading();
                }

                @Override
                public void onNext(VerifyCodeBean response) {
                    // Every failure path does the same three things: restore the retry label, make
                    // the button clickable and cancel the timer, so the user can ask again
                    // immediately.
                    if (response == null) {
                        CustomToast.getInstance(getApplicationContext()).showFailureText("验证码获取失败，请稍后再试");
                        resendBtn.setText("点击重新获取");
                        resendBtn.setClickable(true);
                        countDownTimer.cancel();
                        return;
                    }
                    CustomToast.getInstance(getApplicationContext()).showToast(response.getResume());
                    // Any result other than "success", including a missing or different string, is
                    // treated as failure and unlocks resend.
                    if (!"success".equals(response.getResult())) {
                        resendBtn.setText("点击重新获取");
                        resendBtn.setClickable(true);
                        countDownTimer.cancel();
                    } else {
                        // On success the old code is cleared and the field gets focus again with
                        // the keyboard raised, ready for the new code.
                        codeEt.setText("");
                        codeEt.requestFocus();
                        autoOutKeyboard(codeEt);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof NetException || e instanceof ConnectException) {
                        CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("NoNetwork"));
                    } else {
                        CustomToast.getInstance(getApplicationContext()).showFailureText("验证码获取失败，请稍后再试");
                    }
                    resendBtn.setText("点击重新获取");
                    resendBtn.setClickable(true);
                    countDownTimer.cancel();
                    onCompleted();
                }
            });
        } else if ("change_password".equals(operationFlag)) {
            SignedApiRequests.postSignedResetCode(new String[]{phoneNum}, new IHttpResponse<VerifyCodeBean>() {
                @Override
                public void onCompleted() {
                    dismissLoading();
                }

                @Override
                public void onNext(VerifyCodeBean response) {
                    if (response == null) {
                        CustomToast.getInstance(getApplicationContext()).showFailureText("验证码获取失败，请稍后再试");
                        resendBtn.setText("点击重新获取");
                        resendBtn.setClickable(true);
                        countDownTimer.cancel();
                        return;
                    }
                    CustomToast.getInstance(getApplicationContext()).showToast(response.getResume());
                    if (!"success".equals(response.getResult())) {
                        resendBtn.setText("点击重新获取");
                        resendBtn.setClickable(true);
                        countDownTimer.cancel();
                    } else {
                        codeEt.setText("");
                        codeEt.requestFocus();
                        autoOutKeyboard(codeEt);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof NetException || e instanceof ConnectException) {
                        CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("NoNetwork"));
                    } else {
                        CustomToast.getInstance(getApplicationContext()).showFailureText("验证码获取失败，请稍后再试");
                    }
                    resendBtn.setText("点击重新获取");
                    resendBtn.setClickable(true);
                    countDownTimer.cancel();
                    onCompleted();
                }
            });
        } else if ("other_login".equals(operationFlag)) {
            // Same positional layout as the third-party submit, minus the trailing code, which
            // gives eight values.
            SignedApiRequests.postSignedEight(new String[]{appLink, openId, "android_" + BaseVariable.PACKAGE_NAME + "_" + BaseVariable.APP_VERSION_NAME, nickName, sex, pca, photo, phoneNum}, new IHttpResponse<JsonObject>() {
                @Override
                public void onCompleted() {
                    dismissLoading();
                }

                @Override
                public void onNext(JsonObject response) {
                    if (response == null) {
                        CustomToast.getInstance(getApplicationContext()).showFailureText("验证码获取失败，请稍后再试");
                        resendBtn.setText("点击重新获取");
                        resendBtn.setClickable(true);
                        countDownTimer.cancel();
                        return;
                    }
                    CustomToast.getInstance(getApplicationContext()).showToast(response.get("resume").getAsString());
                    if (!"success".equals(response.get("result").getAsString())) {
                        resendBtn.setText("点击重新获取");
                        resendBtn.setClickable(true);
                        countDownTimer.cancel();
                    } else {
                        codeEt.setText("");
                        codeEt.requestFocus();
                        autoOutKeyboard(codeEt);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof NetException || e instanceof ConnectException) {
                        CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("NoNetwork"));
                    } else {
                        CustomToast.getInstance(getApplicationContext()).showFailureText("验证码获取失败，请稍后再试");
                    }
                    resendBtn.setText("点击重新获取");
                    resendBtn.setClickable(true);
                    countDownTimer.cancel();
                    onCompleted();
                }
            });
        } else {
            // With no recognised flag no request is made, so the lockout that was just started is
            // undone at once.
            resendBtn.setText("点击重新获取");
            resendBtn.setClickable(true);
            countDownTimer.cancel();
            dismissLoading();
        }
    }

    /**
     * Shared by fast registration and third-party login. A null response only shows the generic
     * failure text and leaves the screen open.
     */
    private void handleLoginResult(JsonObject response) {
        if (response == null) {
            CustomToast.getInstance(getApplicationContext()).showFailureText("操作失败，请稍后再试");
            return;
        }

        String ecode = response.get("ecode").getAsString();
        String result = response.get("result").getAsString();
        String resume = response.get("resume").getAsString();

        // ecode is checked before result, so "605" only shows the resume message, even when result
        // is "success".
        if ("605".equals(ecode)) {
            CustomToast.getInstance(getApplicationContext()).showToast(resume);
        } else if ("success".equals(result)) {
            UserInfo user = AppUtils2.fromJson2(response.get("data").toString(), UserInfo.class);
            // If "data" cannot be mapped to a UserInfo, the method returns without any toast and
            // the screen stays open.
            if (user == null) return;

            // finish() only marks this activity to close. It stays a valid context, so the next
            // screen can still be started from it.
            finish();
            UserSession.setUserInfo(user);
            startAnimActivity(new Intent(this, EditPersonalInfoActivity.class));
            // These keys store the signed-in user's getSQH() value and getSQHKEY() value, the full
            // raw response under a per-user key, and the phone number as the last login name.
            AppKvUtils.putString("current_user", user.getSQH());
            AppKvUtils.putString("current_user_sqhkey", user.getSQHKEY());
            AppKvUtils.putString("user_jsonInfo_sqh_" + user.getSQH(), response.toString());
            AppKvUtils.putString("user_last_login_name", phoneNum);
            // Broadcasts event 30022 on the shared RxBus so that other subscribers can react to
            // the sign-in.
            RxBus.getDefault().post(RxBean.instance(30022));
            CustomToast.getInstance(getApplicationContext()).showToast(resume);
        } else {
            CustomToast.getInstance(getApplicationContext()).showToast(resume);
        }
    }

    /**
     * An inner class, so it updates the activity's resendBtn directly. It is only created in
     * initData and shared by resendCode and the failure callbacks.
     */
    private class ResendTimer extends CountDownTimer {

        ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the minute runs out, the retry label comes back and tapping is allowed again.
            resendBtn.setText("点击重新获取");
            resendBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is turned off on every tick, and the label shows whole seconds by
            // integer division: 42 700 ms left gives 42.
            resendBtn.setClickable(false);
            resendBtn.setText("剩余" + millisUntilFinished / 1000 + "秒");
        }
    }

}
