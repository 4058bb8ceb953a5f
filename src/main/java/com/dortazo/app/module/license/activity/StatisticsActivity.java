/*
 * Shows a two-page pager for the current car and subject types: page 0 holds exercise statistics
 * and page 1 holds exam scores, each in its own fragment. statisticsType mirrors the selected page
 * and decides what the refresh icon and the start button open. updateActionButton resets
 * statisticsType from the pager and rewrites the button label to "开始" or "继续", depending on
 * whether the DAO holds any exercises or exam history. The label is refreshed on resume, on page
 * change and on RxBus keys 20001 and 20002. initViews must run before initData, because initData
 * uses viewPager.
 */
package com.dortazo.app.module.license.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.module.license.fragment.ExerciseStatisticFragment;
import com.dortazo.app.module.license.fragment.ScoreFragment;
import com.dortazo.app.type.CarType;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.utils.DeviceUtils;
import com.dortazo.app.adapter.MyFragmentPagerAdapter;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 学习成绩统计页面
 */
public class StatisticsActivity extends BaseExerciseActivity {

    private TextView exerciseTab;
    private TextView scoreTab;
    private ImageView refreshIv;

    private ViewPager viewPager;
    private ExerciseStatisticFragment exerciseFragment;
    private ScoreFragment scoreFragment;
    private TextView startBtn;

    private int statisticsType = 0;//0顺序练习统计、1考试成绩统计

    private String exerciseActionText;
    private String scoreActionText;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_statistics);
        initViews();
        initThemeResources();
        initData();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateActionButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void initThemeResources() {
        int type = DeviceUtils.getStatusBarStyle(this);
        if (type == 3) {
            ViewGroup contentFrameLayout = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initData() {
        // A missing extra gives 0, and any value other than 1 opens page 0.
        int type = getIntent().getIntExtra("statistics_type", 0);
        statisticsType = type;

        List<Fragment> list = new ArrayList<>();
        exerciseFragment = ExerciseStatisticFragment.newInstance(carType, subjectType);
        scoreFragment = ScoreFragment.newInstance(carType, subjectType);
        list.add(exerciseFragment);
        list.add(scoreFragment);
        // The list order fixes the page indices: the exercise fragment is page 0 and the score
        // fragment is page 1. updateActionButton and the tab handlers depend on this order.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), list));
        if (statisticsType == 1) {//设置默认选中页
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
        updateActionButton();

        // Only for a logged-in user, this passes the names of the global Variable subject and car
        // types to AppUtils3, not the carType and subjectType fields of this activity.
        if (UserSession.isLoggedIn()) {
            AppUtils3.showTip(Variable.getSubjectType().name, Variable.getCarType().name);
            AppUtils3.syncWithServer(Variable.getSubjectType().name, Variable.getCarType().name, null);
        }
    }

    @Override
    protected void initViews() {
        mLeftIv = findViewById(R.id.common_top_back_iv);
        refreshIv = findViewById(R.id.operation_iv);
        exerciseTab = findViewById(R.id.tv_exercise_statistic_dialog);
        scoreTab = findViewById(R.id.tv_score_statistic_dialog);

        startBtn = findViewById(R.id.tv_start);

        ScrollView scrollView = findViewById(R.id.scrollView);
        viewPager = findViewById(R.id.statistics_vp);
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        refreshIv.setOnClickListener(this);
        exerciseTab.setOnClickListener(this);
        scoreTab.setOnClickListener(this);
        startBtn.setOnClickListener(this);

        // With two pages, a limit of 1 keeps the other fragment alive while either page is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Colors the selected tab with tabTitleText and the other with btn_color_gray. The
                // following updateActionButton call also resets statisticsType to this page.
                if (position == 0) {
                    exerciseTab.setTextColor(getResources().getColor(R.color.tabTitleText));
                    scoreTab.setTextColor(getResources().getColor(R.color.btn_color_gray));
                } else {
                    exerciseTab.setTextColor(getResources().getColor(R.color.btn_color_gray));
                    scoreTab.setTextColor(getResources().getColor(R.color.tabTitleText));
                }
                updateActionButton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean event) {
                int key = event.getKey();
                // Keys 20001 and 20002 only rewrite the button label; the fragments are not
                // reloaded here.
                if (key == 20001 || key == 20002) {
                    //刷新按钮文字
                    updateActionButton();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_top_back_iv:
                animFinish();
                break;
            case R.id.operation_iv:
                refreshCurrentFragment();
                break;
            case R.id.tv_exercise_statistic_dialog:
                // statisticsType is set right away. setCurrentItem then fires onPageSelected only
                // when the page actually changes.
                statisticsType = 0;
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_score_statistic_dialog:
                statisticsType = 1;
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_start:
                // Page 0 opens ChapterSelectActivity with exam_type 3. Page 1 opens
                // PracticeTestIndexActivity. Both pass the current car and subject types.
                if (statisticsType == 0) {
                    Intent intent = new Intent(mContext, ChapterSelectActivity.class);
                    intent.putExtra("exam_type", 3);
                    intent.putExtra("car", carType);
                    intent.putExtra("subject", subjectType);
                    startAnimActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, PracticeTestIndexActivity.class);
                    intent.putExtra("car", carType);
                    intent.putExtra("subject", subjectType);
                    startAnimActivity(intent);
                }
                break;

        }
    }

    /**
     * Acts on the page named by statisticsType and delegates to that fragment's showClearDialog.
     */
    private void refreshCurrentFragment() {
        if (statisticsType == 0) {
            exerciseFragment.showClearDialog();
        } else {
            scoreFragment.showClearDialog();
        }
    }

    /**
     * The label is built from the DAO on each call. For example, on page 0 with no stored
     * exercises it reads "开始", then the subject label, then the btn_start_exercise string. For
     * CERTIFICATE the subject label is left out.
     */
    private void updateActionButton() {
        if (viewPager.getCurrentItem() == 0) {
            statisticsType = 0;
            exerciseActionText = "";
            if (StringUtils.isEmpty(exerciseActionText)) {
                if (ExamDao.getInstance().findExercises(carType, subjectType).size() == 0) {
                    exerciseActionText = "开始";
                } else {
                    exerciseActionText = "继续";
                }
                if (carType == CarType.CERTIFICATE) {
                    exerciseActionText += getString(R.string.btn_start_exercise);
                } else {
                    exerciseActionText += getSubjectLabel(subjectType) + getString(R.string.btn_start_exercise);
                }
            }
            startBtn.setText(exerciseActionText);
        } else {
            statisticsType = 1;
            scoreActionText = "";
            if (StringUtils.isEmpty(scoreActionText)) {
                // Page 1 counts exam history limited by Variable.retryLimit: an empty result gives
                // "开始" and any entries give "继续".
                if (ExamDao.getInstance().getExamHistory(carType, subjectType, Variable.retryLimit).size() == 0) {
                    scoreActionText = "开始";
                } else {
                    scoreActionText = "继续";
                }
                if (carType == CarType.CERTIFICATE) {
                    scoreActionText += getString(R.string.btn_start_score);
                } else {
                    scoreActionText += getSubjectLabel(subjectType) + getString(R.string.btn_start_score);
                }
            }
            startBtn.setText(scoreActionText);
        }
    }
}
