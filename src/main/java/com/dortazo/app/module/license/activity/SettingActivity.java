/*
 * Shows the saved states of three preference switches, writes each change back under the keys the
 * exercise screens read, reports and clears the app's cache folders, and logs the user out.
 * onCreate calls initData before setListeners, so restoring the saved states does not write them
 * again or post the theme event. Logging out clears the session, sets RESULT_OK and finishes.
 */
package com.dortazo.app.module.license.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.module.setting.activity.AboutActivity;
import com.dortazo.app.type.ThemeType;
import com.dortazo.app.utils.AppUtils3;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.widget.CustomToast;

import java.io.File;
import java.util.Locale;

/**
 * 设置：夜间模式、答题设置（答对自动跳转、答对移除错题，练习页读取）、清除缓存、关于我们、退出登录。
 * Opened from the mine tab and from the personal centre (request 1792); logging out answers
 * RESULT_OK so the personal centre closes as well.
 */
public class SettingActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleText;
    private CheckBox nightModeCheck;
    private CheckBox autoNextCheck;
    private CheckBox rightRemoveCheck;
    private LinearLayout clearCacheLayout;
    private TextView cacheSizeText;
    private LinearLayout aboutLayout;
    private TextView logoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        initData();
        // Listeners are attached after initData, so its setChecked calls do not rewrite the prefs
        // or post 10019.
        setListeners();
    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.title_left_image);
        titleText = findViewById(R.id.title_center_text);
        nightModeCheck = findViewById(R.id.cb_night_mode);
        autoNextCheck = findViewById(R.id.cb_auto_next);
        rightRemoveCheck = findViewById(R.id.cb_right_remove);
        clearCacheLayout = findViewById(R.id.clear_cache_layout);
        cacheSizeText = findViewById(R.id.cache_size_text);
        aboutLayout = findViewById(R.id.about_layout);
        logoutButton = findViewById(R.id.tv_logout);
    }

    @Override
    protected void initData() {
        titleText.setText(R.string.my_setting);
        // The same keys the exercise screens read (SystemConfig, QuestionSetupDialog,
        // ExercisePagerAdapter, ChapterSelectActivity), with their defaults.
        nightModeCheck.setChecked(SharedUtil.getBoolean(mContext, "night_mode", false));
        autoNextCheck.setChecked(SharedUtil.getBoolean(mContext, "auto_next", true));
        rightRemoveCheck.setChecked(SharedUtil.getBoolean(mContext, "right_remove", false));
        cacheSizeText.setText(formatSize(getCacheSize()));
        // The logout button is shown only while a user is logged in.
        logoutButton.setVisibility(UserSession.isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        nightModeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedUtil.putBoolean(mContext, "night_mode", isChecked);
                // Night mode is kept in two forms: the night_mode flag and the theme_mode index.
                // The static fields update screens that are already open and have read the prefs
                // before.
                Variable.nightMode = isChecked;
                // The exercise screens draw from theme_mode and redraw on 10019.
                SharedUtil.putInt(mContext, "theme_mode", isChecked ? ThemeType.NIGHT.index : ThemeType.DAY.index);
                Variable.themeType = isChecked ? ThemeType.NIGHT : ThemeType.DAY;
                RxBus.getDefault().post(RxBean.instance(10019, ""));
            }
        });
        autoNextCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedUtil.putBoolean(mContext, "auto_next", isChecked);
            }
        });
        rightRemoveCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedUtil.putBoolean(mContext, "right_remove", isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                animFinish();
                break;
            case R.id.clear_cache_layout:
                // 清除缓存
                deleteChildren(getCacheDir());
                deleteChildren(getExternalCacheDir());
                cacheSizeText.setText(formatSize(getCacheSize()));
                CustomToast.getInstance(this).showToast(getString(R.string.setting_cache_cleared));
                break;
            case R.id.about_layout:
                // 关于我们
                startAnimActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.tv_logout:
                // 退出登录
                AppUtils3.logoutUser();
                doUserLogout();
                setResult(RESULT_OK);
                animFinish();
                break;
        }
    }

    private long getCacheSize() {
        return sizeOf(getCacheDir()) + sizeOf(getExternalCacheDir());
    }

    /**
     * Sums file lengths depth-first. A null or missing file counts 0, and a folder that cannot be
     * listed adds nothing.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Empties each sub-folder before deleting it, because File.delete fails on a folder that is
     * not empty. Failed deletes are not reported.
     */
    private static void deleteChildren(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }

    /**
     * Examples: 1023 gives "1023B", 1536 gives "1.5KB", and 5242880 gives "5.0MB". Locale.US keeps
     * "." as the decimal point.
     */
    private static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024.0));
    }
}
