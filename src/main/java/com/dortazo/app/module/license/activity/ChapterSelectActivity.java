/*
 * Lists per-chapter question reports for one exam type and opens ExerciseActivity for the tapped
 * chapter. initData reads the exam type from the intent, loads the report list from ExamDao and
 * hands that same list object to ReportAdapter, so every refresh clears and refills the list and
 * then calls notifyDataSetChanged. Exam type 7 is the wrong-question book: its list starts empty
 * and is rebuilt from buildReport on each resume, on an RxBus event whose key is 10033, and after
 * the user clears the records. onCreate must call initViews before setListeners and initData,
 * because both use the views it looks up.
 */
package com.dortazo.app.module.license.activity;

import com.dortazo.app.utils.AppUtils3;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortazo.app.bean.ReportBean;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.utils.DeviceUtils;
import com.dortazo.app.view.LocalBannerView;
import com.dortazo.app.widget.SwitchView;
import com.dortazo.app.R;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybalert.YBAlert;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * carType, subjectType, mContext and the title views are used here but not declared, so they come
 * from BaseExerciseActivity or its parents.
 */
public class ChapterSelectActivity extends BaseExerciseActivity {

    private ListView chapterList;
    private ChapterSelectActivity.ReportAdapter reportAdapter;
    /**
     * This is the same instance the adapter holds. Refreshes must change it in place with clear
     * and addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<ReportBean> reports;
    /**
     * Read once from the "exam_type" extra, defaulting to 0. Type 3 turns on the order toggle and
     * the row mode labels, and type 7 selects wrong-question-book mode.
     */
    private int examType;
    /**
     * Only flipped in exam type 3. It is passed to ExerciseActivity as key_sort_type and decides
     * each row's mode label.
     */
    private boolean reversedOrder = false;
    private LocalBannerView bannerView;
    private LinearLayout rankLayout;
    /**
     * Built on the first clear request and reused afterwards, so its message keeps the subject
     * name that was current when it was first built.
     */
    private YBAlert alertDialog;
    private SwitchView removeSwitch;
    private View dividerTop;
    private View dividerMid;
    private View dividerBottom;
    private View contentBg;
    private LinearLayout clearButton;
    private ProgressBar loadingBar;
    private TextView tipText;
    private ImageView emptyIcon;
    // Chapter icons, picked by report order
    private static int[] chapterIcons = {R.drawable.ic_chapter_0, R.drawable.ic_chapter_1, R.drawable.ic_chapter_2, R.drawable.ic_chapter_3, R.drawable.ic_chapter_4, R.drawable.ic_chapter_5,
            R.drawable.ic_chapter_6, R.drawable.ic_chapter_7, R.drawable.ic_chapter_8, R.drawable.ic_chapter_9, R.drawable.ic_chapter_10, R.drawable.ic_chapter_11, R.drawable.ic_chapter_12, R.drawable.ic_chapter_13,
            R.drawable.ic_chapter_14, R.drawable.ic_chapter_15};

    /**
     * Shows the sign-in prompt in place of the loading spinner and empty icon. It is called on
     * every resume for exam type 7 while the user is not signed in.
     */
    private void showLoginTip() {
        loadingBar.setVisibility(View.GONE);
        emptyIcon.setVisibility(View.GONE);
        tipText.setText("登录后可同步错题集数据");
    }
    @Override
    protected void initData() {
        examType = getIntent().getIntExtra("exam_type", 0);
        mTitleTv.setText(getExamTypeLabel(examType));
        // Refreshes only in exam type 7 and only for key 10033. It rebuilds the report from the
        // DAO and does not read anything else from the event.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean == null) {
                    return;
                }
                if (rxBean.getKey() == 10033 && examType == 7) {
                    List<ReportBean> newReports = ExamDao.getInstance().buildReport(carType, subjectType);
                    reports.clear();
                    reports.addAll(newReports);
                    reportAdapter.notifyDataSetChanged();
                }
            }
        });
        // Restores the switch from the "right_remove" preference that onStop writes; an absent
        // preference counts as off.
        if (SharedUtil.getBoolean(mContext, "right_remove", false)) {
            removeSwitch.setState(true);
        } else {
            removeSwitch.setState(false);
        }
        if (examType == 7) {
            // Starts empty and is filled by onResume, which runs after onCreate.
            reports = new ArrayList<ReportBean>();
            rankLayout.setVisibility(View.VISIBLE);
            dividerTop.setVisibility(View.VISIBLE);
            dividerMid.setVisibility(View.VISIBLE);
            dividerBottom.setVisibility(View.VISIBLE);
            contentBg.setBackgroundColor(Color.rgb(243, 243, 243));
            mRightIv.setImageResource(R.drawable.ic_wrong_clear);
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
            // Other exam types load their reports once here and are not reloaded on resume.
            reports = ExamDao.getInstance().getReport(carType, subjectType);
            rankLayout.setVisibility(View.GONE);
            dividerTop.setVisibility(View.GONE);
            dividerMid.setVisibility(View.GONE);
            dividerBottom.setVisibility(View.GONE);
            contentBg.setBackgroundColor(Color.rgb(255, 255, 255));
            mRightIv.setImageResource(R.drawable.ic_order_sequence);
        }
        reportAdapter = new ChapterSelectActivity.ReportAdapter(this, reports);
        chapterList.setAdapter(reportAdapter);
    }

    @Override
    protected void initViews() {
        mTitleTv = findViewById(R.id.tv_title);
        mLeftIv = findViewById(R.id.title_back_iv);
        mRightIv = findViewById(R.id.title_right_iv);
        mRightIv.setVisibility(View.VISIBLE);
        chapterList = findViewById(R.id.exercise_chapter_list);
        rankLayout = findViewById(R.id.rank_layout);
        removeSwitch = findViewById(R.id.switch_right_remove);
        dividerTop = findViewById(R.id.divider_top);
        dividerMid = findViewById(R.id.line1);
        dividerBottom = findViewById(R.id.divider_bottom);
        contentBg = findViewById(R.id.main_content);
        clearButton = findViewById(R.id.wrong_clear_layout);
        loadingBar = findViewById(R.id.progressBar);
        tipText = findViewById(R.id.txt);
        emptyIcon = findViewById(R.id.imgView);
        mLeftIv.setImageResource(R.drawable.ic_title_back);
        bannerView = findViewById(R.id.banner_view);
        bannerView.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                animFinish();
                break;
            case R.id.wrong_clear_layout:
            case R.id.title_right_iv:
                // In exam type 3 the right icon toggles practice order. In every other type it
                // opens the clear-records dialog, as the wrong-question book's clear bar does.
                if (examType == 3) {
                    reversedOrder = !reversedOrder;
                    if (reversedOrder) {
                        CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("Practice_ChapterTest_Random"));
                        mRightIv.setImageResource(R.drawable.ic_order_random);
                    } else {
                        mRightIv.setImageResource(R.drawable.ic_order_sequence);
                        CustomToast.getInstance(mContext).showToast(AppUtils3.getConfigText("Practice_ChapterTest_Order"));
                    }
                    // Setting the same adapter again makes the list rebind every row, so each
                    // row's mode label switches between 随机练习 and 顺序练习.
                    chapterList.setAdapter(reportAdapter);
                } else {
                    // Adds up the wrong-question counts of all chapters. For example, chapters
                    // with 3, 0 and 5 give 8, so the dialog opens; a total of 0 means there is
                    // nothing to clear, and only a toast is shown.
                    int reportCount = 0;
                    for (ReportBean report : reports) {
                        reportCount = reportCount + report.getReportCount();
                    }
                    if (reportCount == 0) {
                        CustomToast.getInstance(mContext).showToast("您还没有错题哦，先去做题吧~");
                    } else {
                        // The cast requires mContext to be a BaseExerciseActivity.
                        String subjectName = ((BaseExerciseActivity) mContext).getSubjectLabel(subjectType);
                        if (alertDialog == null) {
                            YBAlert.AlertBuilder builder = new YBAlert.AlertBuilder();
                            builder.setClickListener(new YBAlert.OnAlertButtonClickListener() {
                                @Override
                                public void leftBtnClick(AlertView v) {
                                    v.dismiss();
                                }

                                @Override
                                public void rightBtnClick(AlertView v) {
                                    // The dialog is dismissed first, then the records are cleared
                                    // and the list rebuilt, and only then is the confirmation
                                    // toast shown.
                                    v.dismiss();
                                    clearWrongRecords();
                                    CustomToast.getInstance(mContext).showToast("已清空错题记录", 1000L);
                                }
                            });
                            builder.setCancelable(true);
                            // The configured message has its {km} placeholder replaced with the
                            // subject label.
                            alertDialog = builder.createWithBothButtons(mContext,
                                    "温馨提示",
                                    AppUtils3.getConfigText("Practice_Errors_Dustbin").replace("{km}", subjectName),
                                    AppUtils3.getConfigText("Cancel"), AppUtils3.getConfigText("Empty"));
                        }
                        // Shows the dialog only when its view is not already added, so repeated
                        // taps do not show it twice.
                        if (alertDialog != null && alertDialog.getAlertView() != null && !alertDialog.getAlertView().isAdded()) {
                            alertDialog.show();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_select);
        initViews();
        initThemeResources();
        setListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the wrong-question report every time the screen comes back, so changes made
        // elsewhere appear. It then sets the tip area according to whether the user is signed in.
        if (examType == 7) {
            List<ReportBean> newReports = ExamDao.getInstance().buildReport(carType, subjectType);
            reports.clear();
            reports.addAll(newReports);
            reportAdapter.notifyDataSetChanged();
            if (!UserSession.isLoggedIn()) {
                showLoginTip();
            } else {
                // When signed in, the spinner, icon and tip text are all cleared.
                loadingBar.setVisibility(View.GONE);
                emptyIcon.setVisibility(View.GONE);
                tipText.setText("");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the switch so initData can restore it next time. Only state value 4 is stored as
        // true.
        if (removeSwitch.getState() == 4) {
            SharedUtil.putBoolean(mContext, "right_remove", true);
        } else {
            SharedUtil.putBoolean(mContext, "right_remove", false);
        }
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        chapterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter displays, so it matches the
                // tapped row.
                ReportBean report = reports.get(position);
                int reportType = report.getSortId();
                String reportName = report.getReportName();
                int reportCount = report.getReportCount();
                // Chapters with no wrong questions do not open in the wrong-question book. Other
                // exam types open a chapter even when its count is zero.
                if (examType == 7 && reportCount == 0) {
                    CustomToast.getInstance(mContext).showToast("您还没有错题哦，先去做题吧~");
                    return;
                }
                // ExerciseActivity receives the chapter id, name, order flag, count, car and
                // subject as extras.
                Intent it = new Intent(mContext, ExerciseActivity.class);
                it.putExtra("exam_type", examType);
                it.putExtra("key_sort_id", reportType);
                it.putExtra("key_sort_name", reportName);
                it.putExtra("key_sort_type", reversedOrder);
                it.putExtra("key_report_count", reportCount);
                it.putExtra("car", carType);
                it.putExtra("subject", subjectType);
                startAnimActivity(it);
            }
        });
    }

    /**
     * Records the clear time under a per-user key, resets the wrong questions in the database,
     * syncs when the user is signed in, and then refills the shared list in place so the adapter
     * redraws.
     */
    private void clearWrongRecords() {
        // The key is built by replacing the literal "sqh" with the session value; for a value
        // "abc" it becomes user_ctj_operate_time_abc.
        String key = "user_ctj_operate_time_sqh".replace("sqh", UserSession.getSqh());
        AppKvUtils.putObject(key, Long.valueOf(System.currentTimeMillis()));
        ExamDao.getInstance().resetWrongQuestions(carType, subjectType);
        if (UserSession.isLoggedIn()) {
            // Sync is requested with the subject name, the car name and the tag "all".
            AppUtils3.syncExamDataWithTag(subjectType.name, carType.name, "all");
        }
        reports.clear();
        List<ReportBean> newReports = ExamDao.getInstance().buildReport(carType, subjectType);
        reports.addAll(newReports);
        reportAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps a reference to the list passed in, so changes the activity makes to that list show
     * after notifyDataSetChanged.
     */
    public class ReportAdapter extends BaseAdapter {
        private List<ReportBean> reports;
        private LayoutInflater inflater;

        public ReportAdapter(Context context, List<ReportBean> reports) {
            this.reports = reports;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list is treated as empty.
            if (reports != null) {
                return reports.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int arg0) {
            if (reports != null) {
                return reports.get(arg0);
            }
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            // The item id is simply the row position.
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getCount() == 0) {
                return null;
            }
            ChapterSelectActivity.ViewHolder holder;
            // View-holder pattern: a new row is inflated and its child views are looked up once,
            // then reused through the view's tag when the row is recycled.
            if (convertView == null) {
                holder = new ChapterSelectActivity.ViewHolder();
                convertView = inflater.inflate(R.layout.item_chapter_report, null);
                holder.icon = convertView.findViewById(R.id.report_icon);
                holder.nameText = convertView.findViewById(R.id.report_name_text);
                holder.countText = convertView.findViewById(R.id.report_count_text);
                holder.modeText = convertView.findViewById(R.id.report_model_text);
                holder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (ChapterSelectActivity.ViewHolder) convertView.getTag();
            }
            // Hides the divider on the last row only. With 4 rows, only position 3 has no divider.
            if (getCount() - 1 == position) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            ReportBean report = reports.get(position);
            // The order is stored as text (ReportBean) and parsed here; it must be a non-negative
            // number. Orders
            // 15 and above wrap: 15 maps to icon 0 and 17 to icon 2. Orders below 15 index
            // directly.
            int reportOrder = Integer.parseInt(report.getReportOrder());
            holder.icon.setImageResource(chapterIcons[reportOrder >= 15 ? reportOrder % 15 : reportOrder]);
            holder.nameText.setText(report.getReportName());
            holder.countText.setText(report.getReportCount() + "题");
            // Only exam type 3 gets mode text that depends on the order flag.
            if (examType == 3) {
                holder.modeText.setVisibility(View.VISIBLE);
                if (reversedOrder) {
                    holder.modeText.setText("随机练习");
                } else {
                    holder.modeText.setText("顺序练习");
                }
            } else {
                holder.modeText.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Holds a row's child views, attached to the row with setTag so a recycled row skips the
     * findViewById lookups.
     */
    private static class ViewHolder {
        public ImageView icon;
        public TextView nameText;
        public TextView countText;
        public TextView modeText;
        public View divider;
    }

    /**
     * Must run after setContentView, so that child 0 of the content frame is the inflated layout.
     */
    protected void initThemeResources() {
        // Only status bar style 3 gets fitsSystemWindows on the content root, so its layout is padded
        // for the system bars.
        if (DeviceUtils.getStatusBarStyle(this) == 3) {
            ViewGroup contentFrameLayout = getWindow().findViewById(android.R.id.content);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }
}
