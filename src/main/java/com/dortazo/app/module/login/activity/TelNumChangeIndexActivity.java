/*
 * Entry screen for changing the phone number, with two routes: PhoneEmailSettingStep1Activity
 * started with extra_type_phone, or VerifiedActivity. Both are started with request code 4. When
 * either returns RESULT_OK, this screen finishes too, so the user lands back where the change
 * began.
 */
package com.dortazo.app.module.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.R;

public class TelNumChangeIndexActivity extends BaseActivity {

    private TextView changePhoneBtn;
    private TextView verifiedBtn;

    @Override
    protected void initData() {
        setTitle("更换手机号");
    }

    @Override
    protected void initViews() {
        mLeftIv = findViewById(R.id.toolbar_iv_left);
        mTitleTv = findViewById(R.id.toolbar_tv_title);

        changePhoneBtn = findViewById(R.id.tv_change_phone);
        verifiedBtn = findViewById(R.id.tv_verified);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4 matches both start calls in onClick; any other result, such as backing out, keeps this
        // screen open.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_iv_left:
                onBackPressed();
                break;
            case R.id.tv_change_phone:
                Intent intent = new Intent(mContext, PhoneEmailSettingStep1Activity.class);
                intent.putExtra("extra_type", "extra_type_phone");
                startAnimActivityForResult(intent, 4);
                break;
            case R.id.tv_verified:
                startAnimActivityForResult(new Intent(mContext, VerifiedActivity.class), 4);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before setListeners and initData, which both use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tel_num_change_index);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        changePhoneBtn.setOnClickListener(this);
        verifiedBtn.setOnClickListener(this);
    }
}
