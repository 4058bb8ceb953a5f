/*
 * Checks a real name and ID card number on the device, then posts them to a name-check endpoint.
 * On success it opens the phone setting step for a result. When that step returns RESULT_OK, this
 * screen also finishes with RESULT_OK, so the outcome passes back up to its own caller. A tappable
 * text line opens an external verification page through AppUtils3.openUrl.
 */
package com.dortazo.app.module.login.activity;

import com.dortazo.app.utils.AppUtils3;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dortazo.app.R;
import com.dortazo.app.api.ApiRequests;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.utils.AppUtils;
import com.dortazo.app.utils.IdCardUtils;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;

import java.net.ConnectException;
import java.text.ParseException;
import java.util.LinkedHashMap;

public class VerifiedActivity extends BaseActivity {

    private EditText nameEt, idCardEt;
    private TextView submitTv, verifyTv;

    private void openVerifyPage() {
        AppUtils3.openUrl(mContext, "ybjk://url/https://hd.exam-site.example/verify/?_ait=base");
    }

    private void initVerifyLink() {
        SpannableStringBuilder spannable = new SpannableStringBuilder("还没实名认证？去认证");
        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.orange3));
        // Colours characters 0 to 6 (the end index 7 is exclusive), leaving the remaining
        // characters in the default colour. With INCLUSIVE_EXCLUSIVE, text inserted at the start
        // takes the colour and text inserted at the end does not.
        spannable.setSpan(span1, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        verifyTv.setText(spannable);
        // setFlags replaces all paint flags with underline alone. That is why anti-aliasing is
        // switched back on in the next line.
        verifyTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        verifyTv.getPaint().setAntiAlias(true);
    }

    @Override
    protected void initData() {
        setTitle("安全验证");
        initVerifyLink();
    }

    @Override
    protected void initViews() {
        mLeftIv = findViewById(R.id.btn_goto_back);
        mTitleTv = findViewById(R.id.titlebar_action_title);
        nameEt = findViewById(R.id.name_edittext);
        ImageView nameIconIv = findViewById(R.id.icon_name_iv);
        idCardEt = findViewById(R.id.id_card_edittext);
        ImageView cardIconIv = findViewById(R.id.icon_id_card_iv);
        submitTv = findViewById(R.id.submit);
        verifyTv = findViewById(R.id.tv_verify);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4 matches the one used in submitRealName. Only a RESULT_OK from that step
        // closes this screen and passes RESULT_OK back to its caller.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goto_back:
                onBackPressed();
                break;
            case R.id.submit:
                submitRealName();
                break;
            case R.id.tv_verify:
                openVerifyPage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        submitTv.setOnClickListener(this);
        verifyTv.setOnClickListener(this);
    }

    private void submitRealName() {
        String name = nameEt.getText().toString();
        String idCard = idCardEt.getText().toString();
        // Emptiness is checked first, name before ID card, so only one message is shown per
        // attempt.
        if (StringUtils.isEmpty(name)) {
            CustomToast.getInstance(mContext).showToast("请输入您的真实姓名");
            return;
        }
        if (StringUtils.isEmpty(idCard)) {
            CustomToast.getInstance(mContext).showToast("请输入您的身份证号");
            return;
        }
        try {
            // Any non-empty message returned by validateIdCard counts as invalid. A ParseException
            // is treated the same way, with its own message.
            String idResult = IdCardUtils.validateIdCard(idCard);
            if (!StringUtils.isEmpty(idResult)) {
                CustomToast.getInstance(getApplicationContext()).showToast("请输入正确的身份证号");
                return;
            }
        } catch (ParseException e) {
            CustomToast.getInstance(getApplicationContext()).showToast("请输入正确的身份证号码");
            return;
        }
        // LinkedHashMap keeps the insertion order, so the fields are always added as realname then
        // idcard.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("realname", name);
        map.put("idcard", idCard);
        ApiRequests.postDynamicUrl("https://auth.driving-app.example/api/chkrealname", map, true, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(JsonObject response) {

                // Success opens the phone step with extra_type set to "extra_type_phone". The
                // server's resume message is toasted afterwards whatever the outcome.
                if (AppUtils3.isSuccess(response)) {
                    Intent intent = new Intent(mContext, PhoneEmailSettingStep3Activity.class);
                    intent.putExtra("extra_type", "extra_type_phone");
                    startAnimActivityForResult(intent, 4);
                }

                CustomToast.getInstance(mContext).showToast(JsonUtils.getString(response, "resume"));
            }

            @Override
            public void onError(Throwable e) {
                // Network and connection failures show the configured no-network text. Any other
                // error shows a generic failure text.
                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("NoNetwork"));
                } else {
                    CustomToast.getInstance(getApplicationContext()).showFailureText("验证失败，请稍后再试");
                }
            }
        });
    }
}
