/*
 * Screen that shows a scanned text under a fixed title and closes when its back icon is tapped;
 * the text comes from the intent extra "text" through StringUtils.toStr.
 */
package com.dortazo.app.web;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.base.BaseActivity;
import com.garmetro.mylibrary.utils.StringUtils;

/**
 * Shows a scanned QR-code text that is neither a link nor a known scheme (extra "text").
 */
public class ScanTextActivity extends BaseActivity {
    private ImageView backView;
    private TextView titleView;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and setListeners and initData
        // use those views, so this order is required.
        setContentView(R.layout.activity_scan_text);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.iv_scan_text_back);
        titleView = findViewById(R.id.tv_scan_text_title);
        textView = findViewById(R.id.tv_scan_text);
    }

    @Override
    protected void setListeners() {
        backView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText(R.string.scan_text_title);
        textView.setText(StringUtils.toStr(getIntent().getStringExtra("text")));
    }

    @Override
    public void onClick(View v) {
        // Only the back icon registers this activity as its click listener, so other ids are
        // ignored.
        if (v.getId() == R.id.iv_scan_text_back) {
            animFinish();
        }
    }
}
