package com.dortazo.app;

import android.os.Bundle;
import android.view.View;

import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.type.ADType;
import com.dortazo.app.type.ADsType;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.widget.openscreen.AdFinishCallBack;
import com.dortazo.app.widget.openscreen.OpenScreenContainer;

/**
 * 后台返回时的开屏页: BaseActivity starts it when the app comes back after some minutes in the
 * background. It shows the open-screen ad and closes when the ad ends; with no ad it closes at
 * once, leaving the screen the user came back to.
 */
public class BackgroundOpenScreenActivity extends BaseActivity {
    private OpenScreenContainer openScreenContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils3.getAdType(ADsType.OPENSCREEN) == ADType.NONE) {
            close();
            return;
        }
        setContentView(R.layout.activity_background_open_screen);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        openScreenContainer = findViewById(R.id.openScreenContainer);
    }

    @Override
    protected void setListeners() {
        openScreenContainer.setOnTimerFinishListener(new AdFinishCallBack() {
            @Override
            public void finish() {
                openScreenContainer.onDestory();
                close();
            }
        });
    }

    @Override
    protected void initData() {
        openScreenContainer.loadOpenScreenAd();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (openScreenContainer != null) {
            openScreenContainer.onDestory();
        }
    }

    private void close() {
        finish();
        overridePendingTransition(0, 0);
    }
}
