/*
 * Shows the bound e-mail address or phone number, chosen by the extra_type extra, and opens the
 * next step for changing it. The type read in initBaseData is passed unchanged to
 * PhoneEmailSettingStep2Activity under request code 4. When that step returns RESULT_OK, this
 * screen returns RESULT_OK to its own caller and closes.
 */
package com.dortazo.app.module.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.R;
import com.garmetro.mylibrary.utils.StringUtils;

/**
 * 手机号/邮箱设置
 */
public class PhoneEmailSettingStep1Activity extends BaseActivity {

    private final static String EXTRA_TYPE = "extra_type";
    private final static String EXTRA_TYPE_EMAIL = "extra_type_email";
    private final static String EXTRA_TYPE_PHONE = "extra_type_phone";

    private TextView contentTv;
    private TextView changeTv;
    private TextView statusTv;
    private String type;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_phone_email_setting_step1);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        Bundle bundle = getIntent().getExtras();
        // Without extras, type stays null, so updateContent matches neither case.
        if (bundle != null) {
            type = bundle.getString(EXTRA_TYPE);
        }
    }

    @Override
    protected void initData() {
        // A generic title set first; updateContent replaces it for the e-mail and phone types.
        setTitle("(手机号/邮箱)设置");
        updateContent();
    }

    @Override
    protected void initViews() {
        mTitleTv = findViewById(R.id.toolbar_title);
        mLeftIv = findViewById(R.id.img_back);
        contentTv = findViewById(R.id.tv_content);
        changeTv = findViewById(R.id.tv_change);
        statusTv = findViewById(R.id.tv_status);
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        changeTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.tv_change:
                Intent intent = new Intent(mContext, PhoneEmailSettingStep2Activity.class);
                intent.putExtra(EXTRA_TYPE, type);
                startAnimActivityForResult(intent, 4);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the success on to this screen's caller, then closes.
        if(requestCode == 4 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void updateContent() {
        // Values come from the StringUtils formatters; any other type leaves the text views and
        // the generic title as they are.
        if(EXTRA_TYPE_EMAIL.equals(type)) {
            contentTv.setText(StringUtils.formatEmail(UserSession.getEmail2()));
            statusTv.setText("您已绑定邮箱");
            setTitle("邮箱设置");
        } else if(EXTRA_TYPE_PHONE.equals(type)) {
            contentTv.setText(StringUtils.formatTel(UserSession.getMobileTel2()));
            statusTv.setText("您已绑定手机号码");
            setTitle("手机号设置");
        }
    }
}
