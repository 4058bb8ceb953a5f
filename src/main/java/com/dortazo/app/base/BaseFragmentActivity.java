/*
 * Concrete BaseActivity whose hooks are all empty. onCreate runs after super in a fixed order:
 * restoreData2 only when saved state exists, then showLoadingDialog, preInit, postInit and
 * onViewReady. Starting an activity and animFinish each set the transition right after the start
 * or finish call, which replaces the default window animation.
 */
package com.dortazo.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.dortazo.app.R;
import com.dortazo.app.widget.dialog.LoadingDialog;

public class BaseFragmentActivity extends BaseActivity {
    @Override
    public void animFinish() {
        super.finish();
        // The transition must follow finish() directly, or the default exit animation plays
        // instead of the fade.
        overridePendingTransition(R.anim.left_fade_out, R.anim.right_fade_out);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {

    }

    public void showLoadingDialog() {
        new LoadingDialog(this, "加载中");
    }

    public void restoreData2(Bundle savedInstanceState) {
    }

    public void preInit() {

    }

    public void postInit() {

    }

    public void onViewReady() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state exists only when the activity is recreated, so restoreData2 does not run on
        // a first launch.
        if (savedInstanceState != null) {
            restoreData2(savedInstanceState);
        }
        showLoadingDialog();
        preInit();
        postInit();
        onViewReady();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void startAnimActivity(Intent intent) {
        super.startActivity(intent);
        // Slides the new screen in from the right while this one leaves to the left.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    @Override
    public void startAnimActivityForResult(Intent intent, int req) {
        super.startActivityForResult(intent, req);
        // Uses the same slide as startAnimActivity, but the result is delivered to this activity.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
