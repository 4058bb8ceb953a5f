/*
 * Collects a phone number and requests a verification code for one of three flows, chosen by the
 * "operation_flg" extra: fast registration, password reset, or linking a third-party login.
 * initBaseData copies the launch extras into fields. initViews binds the views that setListeners
 * and initData then configure, and the Next button calls requestVerifyCode. That method checks the
 * number locally, shows a loading indicator and sends the flow's signed request. On success the
 * flow moves to ValidateActivity with the flag, the phone and, for third-party login, the profile
 * fields; a third-party login that the server accepts at once is saved to the session and the
 * screen closes.
 */
package com.dortazo.app.module.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.dortazo.app.R;
import com.dortazo.app.api.SignedApiRequests;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.bean.UserInfo;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.module.login.bean.VerifyCodeBean;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils2;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.web.LinkWebActivity;
import com.dortazo.app.widget.view.CustomEditView;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.net.ConnectException;

public class FillInPhoneNumActivity extends BaseActivity {

    private RelativeLayout rootLayout;
    private Button    nextButton;
    private CustomEditView  phoneInputView;
    private EditText  phoneEdit;
    /**
     * Flow selector read from "operation_flg". It sets the title in initData, and only
     * "fast_register", "change_password" and "other_login" make requestVerifyCode send anything;
     * any other value, including null, just closes the loading indicator again.
     */
    private String operationFlag;

    /**
     * Third-party profile fields from the launch extras; requestVerifyCode sends them only in the
     * "other_login" flow and passes them on to ValidateActivity when that flow needs a code.
     */
    private String nickName;
    private String sex;
    private String pcaInfo;
    private String photo;
    private String openId;
    private String applink;
    /**
     * Number to prefill, used only by the "change_password" flow in initData.
     */
    private String phoneNum;

    /**
     * Copies the launch extras into fields and must run before initData and requestVerifyCode read
     * them. With no extras every field stays null, which gives the default title and a request
     * that sends nothing.
     */
    @Override
    protected void initBaseData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            operationFlag = bundle.getString("operation_flg");
            nickName = bundle.getString("nickName");
            sex = bundle.getString("sex");
            pcaInfo = bundle.getString("pca");
            photo = bundle.getString("photo");
            openId = bundle.getString("openId");
            applink = bundle.getString("applink");
            phoneNum = bundle.getString("phone_num");
        }
    }

    @Override
    protected void initData() {
        // The custom view's text part shows a fixed country prefix; only the edit text's content
        // is read and sent.
        phoneInputView.getTextView().setText("   + 86");
        phoneInputView.getTextView().setTextSize(15);
        phoneInputView.getTextView().setTextColor(getResources().getColor(R.color.color_f7873d));
        // Caps input at 11 characters; whether the text is a valid number is checked later by
        // StringUtils.isPhone in requestVerifyCode.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEdit.setTextSize(15);
        phoneEdit.setHint("请输入您的手机号");
        phoneEdit.setTextColor(getResources().getColor(R.color.color_333333));

        rootLayout.setBackgroundColor(AppUtils2.getColorCompat(this, R.color.color_ffffff));
        mTitleTv.setTextColor(AppUtils2.getColorCompat(mContext, R.color.title_text_color));
        mLeftIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.title_back_black));

        // The title depends on the flow; only the password-reset flow prefills the passed number
        // and puts the cursor after its last digit.
        if("fast_register".equals(operationFlag)){
            mTitleTv.setText(getString(R.string.fast_register_txt));
        } else if("change_password".equals(operationFlag)){
            mTitleTv.setText(getString(R.string.change_password));
            phoneEdit.setText(phoneNum);
            // Skips the cursor move when no number was passed, because phoneNum.length() would
            // throw on null.
            if (!StringUtils.isEmpty(phoneNum)) {
                phoneEdit.setSelection(phoneNum.length());
            }
        } else {
            mTitleTv.setText(getString(R.string.welcome_string));
        }

    }

    /**
     * Binds the views, including the base class's mTitleTv and mLeftIv; it must run first because
     * setListeners and initData dereference these fields.
     */
    @Override
    protected void initViews() {
        mTitleTv = findViewById(R.id.base_bar_title);
        mLeftIv = findViewById(R.id.base_bar_left_iv);

        rootLayout = findViewById(R.id.root_layout);
        nextButton = findViewById(R.id.btnNext);
        phoneInputView = findViewById(R.id.edtPhone);
        phoneEdit = phoneInputView.getEditText();
    }

    /**
     * One handler for the three views registered in setListeners: Next starts the request, the
     * back arrow closes with the base animation, and the agreement text opens the agreement page
     * in LinkWebActivity.
     */
    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.btnNext:
                requestVerifyCode();
                break;
            case R.id.base_bar_left_iv:
                animFinish();
                break;
            case R.id.txtProtocol:
              Intent intent = new Intent(mContext, LinkWebActivity.class);
              intent.putExtra("_URL", "https://docs.example/doc/phone_agreement.html");
              startAnimActivity(intent);
              break;
            default:
                break;
        }
    }

    /**
     * Fixes the order views, then listeners, then data; reversing it would dereference fields that
     * are still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_in_phone_num);

        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        findViewById(R.id.txtProtocol).setOnClickListener(this);
    }

    /**
     * Validates the typed number, then dispatches by operationFlag. Empty or malformed input shows
     * a configured message, refocuses the field and raises the keyboard, and makes no network
     * call. Each callback closes the loading indicator in onCompleted, and onError calls
     * onCompleted itself so the indicator closes on the error path too.
     */
    private void requestVerifyCode() {

        final String phone = phoneEdit.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("Null_TelNum"));
            phoneEdit.requestFocus();
            autoOutKeyboard(phoneEdit);
            return;
        } else if (!StringUtils.isPhone(phone)) {
            CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("Illegal_TelNum"));
            phoneEdit.requestFocus();
            autoOutKeyboard(phoneEdit);
            return;
        }

        // Shown before the branch, so every path after it, including an unknown flag, has to close
        // it.
        showLoading("");

        if("fast_register".equals(operationFlag)){
            // Registration-code request with the phone as its only signed parameter.
            SignedApiRequests.postSignedRegisterCode(new String[]{phone},
                new IHttpResponse<VerifyCodeBean>() {
                    @Override
                    public void onNext(VerifyCodeBean verifyCodeBean) {

                        // A null body is ignored: no toast and no navigation.
                        if (verifyCodeBean == null) {
                            return;
                        }

                        // On "success" the flow continues in ValidateActivity with the same flag
                        // and phone and this screen finishes. The server's resume text is then
                        // toasted with the application context, because this activity has just
                        // finished.
                        if("success".equals(verifyCodeBean.getResult())){

                            Intent intent = new Intent(FillInPhoneNumActivity.this, ValidateActivity.class);
                            intent.putExtra("operation_flg", operationFlag);
                            intent.putExtra("phone_num", phone);
                            startAnimActivity(intent);
                            finish();

                            CustomToast.getInstance(getApplicationContext()).showToast(verifyCodeBean.getResume());

                        }else{

                            // Error code 502 shows a fixed message and closes the screen after a
                            // one-second delay; every other failure shows the server's resume
                            // text.
                            if (verifyCodeBean.getEcode() == 502) {
                                CustomToast.getInstance(getApplicationContext()).showToast("您的号码已经注册过，请直接登录");
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        animFinish();
                                    }
                                }, 1000);
                            } else {
                              CustomToast.getInstance(getApplicationContext()).showToast(verifyCodeBean.getResume());
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network-level failures (NetException or ConnectException) get the
                        // configured no-network text; any other error gets a fixed failure
                        // message.
                        if (e instanceof NetException || e instanceof ConnectException) {
                            CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("NoNetwork"));
                        } else {
                            CustomToast.getInstance(getApplicationContext()).showFailureText("验证码获取失败，请稍后再试");
                        }
                        onCompleted();
                    }
                });

        } else if("change_password".equals(operationFlag)){
            // Password-reset code request; it is handled like registration except that no error
            // code gets special treatment.
            SignedApiRequests.postSignedResetCode(new String[]{phone},
                new IHttpResponse<VerifyCodeBean>() {
                    @Override
                    public void onNext(VerifyCodeBean verifyCodeBean) {

                        if (verifyCodeBean == null) {
                            return;
                        }

                        if("success".equals(verifyCodeBean.getResult())){

                            Intent intent = new Intent(FillInPhoneNumActivity.this, ValidateActivity.class);
                            intent.putExtra("operation_flg", operationFlag);
                            intent.putExtra("phone_num", phone);
                            startAnimActivity(intent);
                            finish();

                            CustomToast.getInstance(getApplicationContext()).showToast(verifyCodeBean.getResume());

                        }else{
                            CustomToast.getInstance(getApplicationContext()).showToast(verifyCodeBean.getResume());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof NetException || e instanceof ConnectException) {
                            CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("NoNetwork"));
                        } else {
                            CustomToast.getInstance(getApplicationContext()).showFailureText("验证码获取失败，请稍后再试");
                        }
                        onCompleted();
                    }
                });

        } else if("other_login".equals(operationFlag)){

            // Eight positional values in this order: applink, openId, a client tag built as
            // "android_" + package name + "_" + version name, nickName, sex, pcaInfo, photo,
            // phone. Inserting or moving one shifts every later position.
            SignedApiRequests.postSignedEight(new String[]{applink, openId, "android_" + BaseVariable.PACKAGE_NAME + "_"+BaseVariable.APP_VERSION_NAME, nickName, sex, pcaInfo, photo, phone},
              new IHttpResponse<JsonObject>() {
                @Override
                public void onNext(JsonObject jsonObject) {

                  // Only a "success" result navigates. With ecode 200 the response carries the
                  // user and the screen closes; any other code opens ValidateActivity with all the
                  // profile fields and the phone.
                  if ("success".equals(jsonObject.get("result").getAsString())) {
                    if (jsonObject.get("ecode").getAsInt() == 200) {//直接登录

                      // The "data" member is serialized back to text and parsed into UserInfo; a
                      // null result returns before anything is saved or toasted.
                      UserInfo userInfo = (UserInfo) AppUtils2.fromJson2(jsonObject.get("data").toString(), UserInfo.class);
                      if (userInfo == null) {
                        return;
                      }
                      // Saves the session and closes the screen, then stores the current user id,
                      // its key and the whole response JSON keyed by that id, and posts RxBus
                      // event 30022.
                      UserSession.setUserInfo(userInfo);
                      animFinish();

                      AppKvUtils.putString("current_user", userInfo.getSQH());
                      AppKvUtils.putString("current_user_sqhkey", userInfo.getSQHKEY());
                      AppKvUtils.putString("user_jsonInfo_sqh_" + userInfo.getSQH(), jsonObject.toString());

                      RxBus.getDefault().post(RxBean.instance(30022));

                    } else {//前往验证码

                      Intent intent = new Intent(FillInPhoneNumActivity.this, ValidateActivity.class);
                      intent.putExtra("operation_flg", "other_login");
                      intent.putExtra("openId", openId);
                      intent.putExtra("nickName", nickName);
                      intent.putExtra("sex", sex);
                      intent.putExtra("pca", pcaInfo);
                      intent.putExtra("photo", photo);
                      intent.putExtra("applink", applink);
                      intent.putExtra("phone_num", phone);
                      startAnimActivity(intent);
                      finish();
                    }
                  }

                  // Reached by every response except a null UserInfo, including failed results and
                  // the navigation paths, so the server's resume text is toasted in those cases.
                  CustomToast.getInstance(getApplicationContext()).showToast(jsonObject.get("resume").getAsString());
                }

                @Override
                public void onCompleted() {
                    dismissLoading();
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof NetException || e instanceof ConnectException) {
                        CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("NoNetwork"));
                    } else {
                        CustomToast.getInstance(getApplicationContext()).showFailureText("验证码获取失败，请稍后再试");
                    }
                    onCompleted();
                }
            });
        } else {
            // Unknown or missing flag: nothing is sent, so the indicator opened above is closed
            // here.
            dismissLoading();
        }
    }
}
