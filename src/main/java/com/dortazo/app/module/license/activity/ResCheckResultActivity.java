/*
 * Shows the text passed in the EXTRA_RESULT extra under a fixed title, and the back button
 * finishes with the base animation. onCreate must run initViews before setListeners and initData,
 * because both use the base-class title and back fields that initViews assigns.
 */
package com.dortazo.app.module.license.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.base.BaseActivity;

/**
 * 资源检测结果界面
 */
public class ResCheckResultActivity extends BaseActivity {

    // 检查结果
    private TextView resultTv;

    @Override
    protected void initViews() {
        resultTv = findViewById(R.id.tv_result);
        mTitleTv = findViewById(R.id.tv_title);
        mLeftIv = findViewById(R.id.iv_back);
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleTv.setText("资源检查结果");
        // If the extra is absent, the result text is set to null and the TextView shows empty
        // text.
        String result = getIntent().getStringExtra("EXTRA_RESULT");
        resultTv.setText(result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                animFinish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_res_check_result);

        initViews();

        setListeners();

        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
