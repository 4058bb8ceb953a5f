/*
 * Runs the code step of a phone login for a LoginBean passed in the "extra_login_info" extra. It
 * shows the number, requests a verification code as soon as data is set up, and submits the code
 * once the input reports it complete. When the bean's applink is anything other than "tel", the
 * requests also carry the third-party profile fields. A countdown on the resend text starts with
 * each send, and resetResendButton stops it after a send failure. A successful login hands the
 * response data back to the caller through setResult; server code 555 instead offers, through a
 * dialog, to re-register the number.
 */
package com.dortazo.app.module.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dortazo.app.R;
import com.dortazo.app.api.ApiRequests;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.bean.PhoneVerifyBean;
import com.dortazo.app.module.login.bean.LoginBean;
import com.dortazo.app.utils.AppUtils2;
import com.dortazo.app.web.LinkWebActivity;
import com.dortazo.app.widget.bean.CustomDialogBean;
import com.dortazo.app.widget.dialog.NewCustomDialog;
import com.dortazo.app.widget.CustomTimeCount;
import com.dortazo.app.widget.view.VerificationCodeInputView;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.net.ConnectException;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

public class LoginVerifyActivity extends BaseActivity {

    private ImageView backButton;
    private TextView  phoneNumText;
    private TextView  resendText;
    private TextView  submitButton;
    private TextView  agreementText;
    private TextView  errorHint;

    /**
     * Reports complete and incomplete input; the submit button is enabled only while it reports a
     * complete code.
     */
    private VerificationCodeInputView codeInput;
    /**
     * Resend countdown, started by each sendVerifyCode and cancelled by resetResendButton and
     * onDestroy.
     */
    private CustomTimeCount         timeCount;
    /**
     * Login data from the caller; initData closes the screen if it is missing, and every request
     * reads the phone and profile fields from it.
     */
    private LoginBean loginInfo;

    /**
     * Last complete code from codeInput; it is not cleared when the input becomes incomplete, but
     * the submit button is disabled then.
     */
    private String verifyCode;
    /**
     * Static, so one re-register dialog is shared by every instance of this activity; the 555
     * branch replaces it and onDestroy dismisses and clears it.
     */
    private static NewCustomDialog dialog;


    /**
     * Reads the serialized LoginBean; missing extras leave loginInfo null, which initData turns
     * into an immediate finish.
     */
    @Override
    protected void initBaseData() {
        super.initBaseData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            loginInfo = (LoginBean)bundle.getSerializable("extra_login_info");
        }
    }

    @Override
    protected void initData() {
        // Without login data nothing can be sent, so the screen closes before any request.
        if (loginInfo == null) {
            animFinish();
            return;
        }

        setAgreementSpan();

        // Shows the first 11 characters in 3-4-4 groups, e.g. "13812345678" becomes "138 1234
        // 5678"; a shorter number leaves the text as laid out, and longer ones lose the extra
        // characters only on screen.
        if (loginInfo != null && !StringUtils.isEmpty(loginInfo.getMobileTel()) &&
            loginInfo.getMobileTel().length() >= 11) {
            phoneNumText.setText(
                loginInfo.getMobileTel().substring(0, 3) + " " +
                    loginInfo.getMobileTel().substring(3, 7) + " " +
                    loginInfo.getMobileTel().substring(7, 11));
        }

        // The first code is requested automatically, which also starts the countdown.
        sendVerifyCode();
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.ivBack);
        phoneNumText = findViewById(R.id.txtPhoneNum);
        resendText = findViewById(R.id.txtResend);
        codeInput = findViewById(R.id.vciCode);
        submitButton = findViewById(R.id.txtLogin);
        agreementText = findViewById(R.id.txtAgreement);
        errorHint = findViewById(R.id.txtError);

        timeCount = new CustomTimeCount(mContext, resendText, 60000, 1000);

        // Raises the keyboard after a short delay (see showKeyboard); this needs only the Context,
        // not the bound views.
        showKeyboard(mContext);
    }

    /**
     * Back goes through onBackPressed. Resend calls sendVerifyCode again, which restarts the
     * countdown, and login submits the stored code. The agreement opens LinkWebActivity with
     * extras that turn off its title and share bar.
     */
    @Override
    public void onClick(View view){
      switch (view.getId()){
        case R.id.ivBack:
          onBackPressed();
          break;
        case R.id.txtResend: {
          sendVerifyCode();
          break;
        }
        case R.id.txtLogin:
          submitVerifyCode();
          break;
        case R.id.txtAgreement: {
          Intent intent = new Intent(mContext, LinkWebActivity.class);
          intent.putExtra("_URL", "https://docs.example/doc/agreement.php?_ait=appCode");
          intent.putExtra("_TITLE", "服务协议");
          intent.putExtra("is_show_title", false);
          intent.putExtra("is_show_share", false);
          startAnimActivity(intent);
          break;
        }
      }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_verify);

        initViews();
        setListeners();
        initData();
    }

    /**
     * Stops the countdown and dismisses and releases the static dialog, so neither keeps referring
     * to this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    @Override
    protected void setListeners() {
      backButton.setOnClickListener(this);
      resendText.setOnClickListener(this);
      submitButton.setOnClickListener(this);
      agreementText.setOnClickListener(this);
      // Complete input stores the code and enables submit. Incomplete input always disables
      // submit, and the error hint shows only when the field is fully empty.
      codeInput.setOnCompleteListener(new VerificationCodeInputView.Listener() {
        @Override
        public void onComplete(String content) {
            verifyCode = content;
            setSubmitEnabled(true);
        }

        @Override
        public void onNoComplete(String content) {

            if (StringUtils.isEmpty(content)) {
                errorHint.setVisibility(View.VISIBLE);
            } else {
                errorHint.setVisibility(View.GONE);
            }

            setSubmitEnabled(false);

        }
      });
    }

    /**
     * Enabled state and background change together, so the button's look matches whether a click
     * does anything.
     */
    private void setSubmitEnabled(boolean isEnabled){
        submitButton.setEnabled(isEnabled);
        if (isEnabled) {
            submitButton.setBackgroundResource(R.drawable.app_bg_login_button);
        } else {
            submitButton.setBackgroundResource(R.drawable.bg_button_transcolor_round);
        }

    }

    /**
     * Colors characters 0 to 12 of the agreement string; the resource must hold at least 13
     * characters or setSpan throws IndexOutOfBoundsException.
     */
    private void setAgreementSpan(){
        String agree = getString(R.string.login_agree_str);
        SpannableStringBuilder sb = new SpannableStringBuilder(agree);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_f7873d));
        sb.setSpan(redSpan, 0, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementText.setText(sb);
    }

    /**
     * Starts the countdown before sending. An unsuccessful result or an error calls
     * resetResendButton so the user can retry at once, and the server's resume text is toasted for
     * every response body.
     */
    public void sendVerifyCode() {

        timeCount.start();

        IHttpResponse<JsonObject> responseListener = new IHttpResponse<JsonObject>() {

            @Override
            public void onNext(JsonObject jsonObject) {

                if (!JsonUtils.isSuccessful(jsonObject)) {
                    resetResendButton();
                }

                CustomToast.getInstance(mContext).showToast(JsonUtils.getString(jsonObject, "resume"));

            }

            @Override
            public void onError(Throwable e) {

                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(mContext).showToast(mContext.getString(R.string.disconnect_network_str));
                } else {
                    CustomToast.getInstance(mContext).showToast(mContext.getString(R.string.request_failure_str));
                }

                resetResendButton();
            }

            @Override
            public void onCompleted() {
            }
        };

        // With applink "tel" only the phone goes to the quick-login endpoint; any other applink,
        // null included, goes to the binding endpoint with the profile fields.
        if ("tel".equals(loginInfo.getApplink())) {

            LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();

            paramsMap.put("username", loginInfo.getMobileTel());
            ApiRequests.postDynamicUrl("https://auth.service.example/api/quicklogin", paramsMap, true,responseListener);

        } else {

            String link = loginInfo.getApplink();
            LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();

            paramsMap.put("applink", StringUtils.toStr(link));
            paramsMap.put("openid",  StringUtils.toStr(loginInfo.getOpenId()));
            paramsMap.put("pkgname", StringUtils.toStr(loginInfo.getPkgname()));
            paramsMap.put("nickName", StringUtils.toStr(loginInfo.getNickName()));
            paramsMap.put("sex",      StringUtils.toStr(loginInfo.getSex()));
            paramsMap.put("photo",    StringUtils.toStr(loginInfo.getPhoto()));
            // unionid is sent only for the "wx" applink.
            if ("wx".equals(link)) {
                paramsMap.put("unionid",  StringUtils.toStr(loginInfo.getUnionid()));
            }
            paramsMap.put("mobileTel", loginInfo.getMobileTel());
            ApiRequests.postDynamicUrl("https://auth.service.example/api/applink", paramsMap, true,responseListener);
        }


    }

    /**
     * Sends the phone and the stored verifyCode to the quick-login endpoint, adding the
     * third-party fields when openId is present. ecode 555 with usable data opens the re-register
     * dialog. Otherwise a successful result with ecode 200 returns the user data, and the resume
     * text appears as a success toast or a plain toast, depending on the result.
     */
    public void submitVerifyCode() {

        IHttpResponse<JsonObject> responseListener = new IHttpResponse<JsonObject>() {

            @Override
            public void onNext(JsonObject jsonObject) {

                int ecode = JsonUtils.getInt(jsonObject, "ecode");
                JsonUtils.getString(jsonObject, "result");
                String resume = JsonUtils.getString(jsonObject, "resume");

                if (ecode == 555) {

                    // data must parse into a PhoneVerifyBean holding both mobileTel and its key;
                    // otherwise the 555 response is dropped with no toast.
                    String loginByPhoneBeanStr = (jsonObject.get("data") != null) ? jsonObject.get("data").toString() : null;
                    if (!StringUtils.isEmpty(loginByPhoneBeanStr)) {
                        final PhoneVerifyBean loginByPhoneBean = AppUtils2.fromJson2(loginByPhoneBeanStr, PhoneVerifyBean.class);
                        // 询问是否重新注册
                        if (loginByPhoneBean != null && !StringUtils.isEmpty(loginByPhoneBean.getMobileTel())
                            && !StringUtils.isEmpty(loginByPhoneBean.getMobileTelKEY())) {
                            // Any earlier dialog is dismissed and dropped before a new one is
                            // built, so the static field holds at most one.
                            if (dialog != null) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                dialog = null;
                            }
                            CustomDialogBean dialogBean = new CustomDialogBean();
                            dialogBean.setContent(resume);
                            dialogBean.setTitle("温馨提示");
                            dialogBean.setLeftButton("取消");
                            dialogBean.setRightButton("注册");
                            // Cancel dismisses the dialog and resets the resend state, which also
                            // clears the entered code; Register dismisses it and calls reregister
                            // with the number and key from the response.
                            dialogBean.setLeftClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    resetResendButton();

                                }
                            });
                            dialogBean.setRightClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
                                    paramsMap.put("username", loginByPhoneBean.getMobileTel());
                                    paramsMap.put("usernamekey", loginByPhoneBean.getMobileTelKEY());
                                    reregister(paramsMap);
                                }
                            });
                            dialog = new NewCustomDialog(LoginVerifyActivity.this, dialogBean);
                            dialog.setIgnoreBackKey(true);
                            // Showing a dialog on an activity that is finishing can fail for lack
                            // of a window token, so it is skipped then.
                            if (!LoginVerifyActivity.this.isFinishing()) {
                                dialog.show();
                            }
                        }
                    }
                } else {
                    if (JsonUtils.isSuccessful(jsonObject)) {
                        // ecode 200 finishes with the data; other successful codes only show the
                        // toast and keep the screen open.
                        if (ecode == 200) {
                            finishWithUserInfo(JsonUtils.getData(jsonObject));
                        }

                        CustomToast.getInstance(mContext).showSuccessToast(JsonUtils.getString(jsonObject, "resume"));
                    }  else {
                        CustomToast.getInstance(mContext).showToast(JsonUtils.getString(jsonObject, "resume"));
                    }

                }

            }

            @Override
            public void onError(Throwable e) {

                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(mContext).showFailureText(mContext.getString(R.string.disconnect_network_str));
                } else {
                    CustomToast.getInstance(mContext).showFailureText(mContext.getString(R.string.request_failure_str));
                }
            }

            @Override
            public void onCompleted() {
            }
        };

        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();

        // Third-party fields go in only when openId is non-empty; username and verifyCode are
        // always sent, and verifyCode is set by the same complete-input listener that enables the
        // submit button.
        if (!StringUtils.isEmpty(loginInfo.getOpenId())) {
            paramsMap.put("applink", loginInfo.getApplink());
            paramsMap.put("openid", loginInfo.getOpenId());
            paramsMap.put("sex", loginInfo.getSex());
            paramsMap.put("nickName", loginInfo.getNickName());
            paramsMap.put("phonto", loginInfo.getPhoto());
            paramsMap.put("pkgname", loginInfo.getPkgname());

            if ("wx".equals(loginInfo.getApplink())) {
                paramsMap.put("unionid", loginInfo.getUnionid());
            }
        }

        paramsMap.put("username", loginInfo.getMobileTel());
        paramsMap.put("verifyCode", verifyCode);
        ApiRequests.postDynamicUrl("https://auth.service.example/api/quicklogin", paramsMap, true, responseListener);

    }

    /**
     * Cancels the countdown, clears the code input and makes resend clickable again with its fixed
     * label and default color. The null check covers calls after onDestroy has cleared timeCount.
     */
    public void resetResendButton() {

        if (timeCount != null) {
            timeCount.cancel();
        }
        codeInput.clear();
        resendText.setText("重新发送");
        resendText.setClickable(true);
        resendText.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
    }

    /**
     * Toggles the soft keyboard once, 300 ms later, on the Timer's own thread; cancelling the
     * timer inside the task lets that thread end after this single run.
     */
    public static void showKeyboard(final Context context){
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        },  300);
    }

    /**
     * Remembers the phone under "last_phone", then returns the data JSON string under
     * "extra_user_info" with RESULT_OK and finishes; whoever started this activity reads that
     * extra from the result.
     */
    public void finishWithUserInfo(String userInfo) {
        SharedUtil.putString(mContext, "last_phone", loginInfo.getMobileTel());
        Intent intent = new Intent();
        intent.putExtra("extra_user_info", userInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Sends the number and its key to the re-register endpoint. A successful result with ecode 200
     * finishes with the returned user data, any successful result shows its resume text, and an
     * unsuccessful one shows nothing. Errors get a fixed network message or a fixed generic
     * failure message.
     */
    private void reregister(LinkedHashMap<String, String> paramsMap) {
        IHttpResponse<JsonObject> responseListener = new IHttpResponse<JsonObject>() {

            @Override
            public void onNext(JsonObject jsonObject) {
                try {

                    if (JsonUtils.isSuccessful(jsonObject)) {
                        if (JsonUtils.getInt(jsonObject, "ecode") == 200) {
                            finishWithUserInfo(JsonUtils.getData(jsonObject));
                        }
                        CustomToast.getInstance(mContext).showSuccessToast(JsonUtils.getString(jsonObject, "resume"));
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(LoginVerifyActivity.this).showToast("当前网络貌似出了点问题");
                } else {
                    CustomToast.getInstance(LoginVerifyActivity.this).showToast("登录失败，请稍后再试");
                }
            }

            @Override
            public void onCompleted() {
            }
        };

        ApiRequests.postDynamicUrl("https://auth.service.example/api/logoff?act=reregister", paramsMap, true, responseListener);

    }

}
