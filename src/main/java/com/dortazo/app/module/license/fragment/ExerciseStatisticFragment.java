/*
 * Shows practice statistics for one car type and subject: correct, wrong and answered counts, a
 * progress arc, and a banner picked at random from a bundled JSON resource. loadStatistics queries
 * ExamDao, fills the counters and the correct and wrong id lists, then redraws the texts and the
 * arc. The reminder check, the click handlers and the clear dialog all read those fields, so they
 * reflect the most recent load. onCreate settles carType and subjectType, onCreateView binds views
 * and listeners before loading the banner, and onResume reloads and may offer a reset once every
 * question is answered. Both reset paths clear stored answers, sync when logged in, reload and
 * post a bus event.
 */
package com.dortazo.app.module.license.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dortazo.app.R;
import com.dortazo.app.base.BaseFragment;
import com.dortazo.app.bean.BannerBean;
import com.dortazo.app.bean.LocalBannerBean;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.greendao.Exercise;
import com.dortazo.app.module.license.activity.BaseExerciseActivity;
import com.dortazo.app.module.license.activity.ExerciseActivity;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils3;
import com.garmetro.mylibrary.file.FileHelper;
import com.dortazo.app.utils.ThreadUtils;
import com.dortazo.app.view.CustomFontTextView.CustomTypefaceSpan;
import com.dortazo.app.view.CustomFontTextView.FontLoader;
import com.dortazo.app.widget.ColorArcProgressBar;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybalert.YBAlert;
import com.garmetro.ybalert.YBAlert.AlertBuilder;
import com.garmetro.ybalert.YBAlert.OnAlertButtonClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import rx.functions.Action1;

/**
 * Statistics page for one car type and subject, built through newInstance so the pair arrives as
 * arguments.
 */
public class ExerciseStatisticFragment extends BaseFragment {
    /**
     * Counters are rewritten together by loadStatistics; untouchedCount is derived as totalCount
     * minus correct minus wrong.
     */
    private int correctCount = 0;
    private int wrongCount = 0;
    private int untouchedCount = 0;
    private int totalCount = 0;
    protected CarType carType;
    protected SubjectType subjectType;
    private FrameLayout leftChart;
    private FrameLayout rightChart;
    private TextView totalCountText;
    private TextView doneCountText;
    private TextView wrongCountText;
    private ColorArcProgressBar progressBar;
    private ImageView bannerView;
    /**
     * Base ids of correctly and wrongly answered questions, cleared and rebuilt on every
     * loadStatistics call and joined into a list when a tile is tapped.
     */
    private ArrayList<String> correctIds = new ArrayList();
    private ArrayList<String> wrongIds = new ArrayList();
    /**
     * Both dialogs are built lazily on first use and reused afterwards, so the reminder text is
     * fixed from the carType and subjectType at creation.
     */
    private YBAlert remindDialog;
    private YBAlert clearDialog;

    public ExerciseStatisticFragment() {
    }

    /**
     * Missing "car" or "subject" arguments fall back to Variable.carType and Variable.subjectType, so neither
     * field stays null.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            if (arguments.containsKey("car")) {
                this.carType = (CarType)arguments.getSerializable("car");
            }

            if (arguments.containsKey("subject")) {
                this.subjectType = (SubjectType)arguments.getSerializable("subject");
            }
        }

        if (this.carType == null) {
            this.carType = Variable.carType;
        }

        if (this.subjectType == null) {
            this.subjectType = Variable.subjectType;
        }

    }

    /**
     * initViews must run before bindListeners and loadBanner, because both look up or use the
     * views it assigns, bannerView among them.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.rootView = inflater.inflate(R.layout.fragment_exercise_statistics, container, false);
        this.initViews();
        this.bindListeners();
        // The banner JSON comes from a raw resource bundled with the app, not from the network,
        // and is parsed with Gson into the grouped banner bean.
        String bannerJson = FileHelper.readRawByName(this.context, R.raw.local_banner, "utf-8");
        LocalBannerBean bean = (new Gson()).fromJson(bannerJson, LocalBannerBean.class);
        this.loadBanner(bean);
        return this.rootView;
    }

    public void onResume() {
        super.onResume();
        // Any exception from loading or showing the reminder is swallowed so resuming the page
        // never fails because of it.
        try {
            this.showRemindIfFinished();
        } catch (Exception e) {
        }

    }

    /**
     * Stores both enums under the "car" and "subject" keys that onCreate reads back; a null value
     * there also ends in the Variable fallback.
     */
    public static ExerciseStatisticFragment newInstance(CarType carType, SubjectType subjectType) {
        ExerciseStatisticFragment fragment = new ExerciseStatisticFragment();
        Bundle args = new Bundle();
        args.putSerializable("car", carType);
        args.putSerializable("subject", subjectType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Side chart widths are only changed on narrow screens: when the space left after 313dp,
     * halved, is under 20dp, each chart gets half of what remains after 305dp instead. For
     * example, on a 720px screen at density 2.25, 313dp is about 704px, leaving about 8px per
     * side, so the fallback gives about (720 - 686) / 2 = 17px.
     */
    private void adjustChartWidths() {
        int screenWidth = ScreenUtils.getScreenWidth(this.context);
        int chartWidth = (screenWidth - ScreenUtils.dip2px(this.context, 313.0F)) / 2;
        if (chartWidth < ScreenUtils.dip2px(this.context, 20.0F)) {
            chartWidth = (screenWidth - ScreenUtils.dip2px(this.context, 305)) / 2;
            this.setViewWidth(this.leftChart, chartWidth);
            this.setViewWidth(this.rightChart, chartWidth);
        }

    }

    /**
     * Every stored exercise answer counts as answered; it is correct when its base answer equals
     * the user answer, checked with TextUtils.equals so two nulls also count as equal. Any
     * exception leaves the fields and texts as far as they got.
     */
    private void loadStatistics() {
        try {
            this.correctIds.clear();
            this.wrongIds.clear();
            int correctCount = 0;
            List<Exercise> allUserAnswers = ExamDao.getInstance().findExercises(this.carType, this.subjectType);
            Iterator iterator;
            Exercise answer;
            if (allUserAnswers != null && allUserAnswers.size() > 0) {
                for(iterator = allUserAnswers.iterator(); iterator.hasNext(); answer = null) {
                    answer = (Exercise)iterator.next();
                    if (TextUtils.equals(answer.getBaseDa(), answer.getUserDa())) {
                        ++correctCount;
                        this.correctIds.add(answer.getBaseID());
                    } else {
                        this.wrongIds.add(answer.getBaseID());
                    }
                }

                // For example, 10 stored answers of which 7 match give correctCount 7 and
                // wrongCount 3; with 50 questions in total untouchedCount becomes 40.
                this.correctCount = correctCount;
                this.wrongCount = allUserAnswers.size() - correctCount;
            } else {
                this.correctCount = 0;
                this.wrongCount = 0;
            }

            this.totalCount = ExamDao.getInstance().countExams(this.carType, this.subjectType);
            this.untouchedCount = this.totalCount - this.correctCount - this.wrongCount;
            this.progressBar.setTitle("练习进度");
            this.progressBar.setColor("#32c45d");
            this.progressBar.setTextColor("#333333");
            this.progressBar.setNeedArrow(false);
            if (this.correctCount + this.wrongCount == 0) {
                this.progressBar.setCurrentValues(0.0F);
            } else {
                // Percentage of answered questions truncated to an int, for example 10 of 50 gives
                // 20. A small nonzero share such as 3 of 400 truncates to 0 and is raised to 1, so
                // any progress still shows on the arc.
                int s = (int)((float)(this.correctCount + this.wrongCount) / ((float)this.totalCount * 1.0F) * 100.0F);
                this.progressBar.setCurrentValues((float)(s != 0 ? s : 1));
            }

            // Each count text ends with a space and one character; the number part, from 0 to
            // length minus 2, gets the custom typeface, and the last two characters are shrunk to
            // a quarter size and greyed. For "12 题" the number covers indices 0 to 2 and the
            // suffix 2 to 4.
            SpannableStringBuilder totalBuilder = new SpannableStringBuilder(this.wrongCount + this.correctCount + " 题");
            totalBuilder.setSpan(new CustomTypefaceSpan(String.valueOf(FontLoader.loadTypeface(this.context)), FontLoader.loadTypeface(this.context)), 0, totalBuilder.length() - 2, 17);
            totalBuilder.setSpan(new RelativeSizeSpan(0.25F), totalBuilder.length() - 2, totalBuilder.length(), 17);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
            totalBuilder.setSpan(colorSpan, totalBuilder.length() - 2, totalBuilder.length(), 17);
            this.totalCountText.setText(totalBuilder);
            SpannableStringBuilder correctBuilder = new SpannableStringBuilder(this.correctCount + " 题");
            correctBuilder.setSpan(new CustomTypefaceSpan(String.valueOf(FontLoader.loadTypeface(this.context)), FontLoader.loadTypeface(this.context)), 0, correctBuilder.length() - 2, 17);
            correctBuilder.setSpan(new RelativeSizeSpan(0.25F), correctBuilder.length() - 2, correctBuilder.length(), 17);
            colorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
            correctBuilder.setSpan(colorSpan, correctBuilder.length() - 2, correctBuilder.length(), 17);
            this.doneCountText.setText(correctBuilder);
            SpannableStringBuilder wrongBuilder = new SpannableStringBuilder(this.wrongCount + " 题");
            wrongBuilder.setSpan(new CustomTypefaceSpan(String.valueOf(FontLoader.loadTypeface(this.context)), FontLoader.loadTypeface(this.context)), 0, wrongBuilder.length() - 2, 17);
            wrongBuilder.setSpan(new RelativeSizeSpan(0.25F), wrongBuilder.length() - 2, wrongBuilder.length(), 17);
            colorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
            wrongBuilder.setSpan(colorSpan, wrongBuilder.length() - 2, wrongBuilder.length(), 17);
            this.wrongCountText.setText(wrongBuilder);
        } catch (Exception e) {
        }

    }

    /**
     * Reloads the statistics first, so the finished check compares fresh counts; the prompt
     * appears only when every question has been answered.
     */
    protected void showRemindIfFinished() {
        this.loadStatistics();
        if (this.wrongCount + this.correctCount == this.totalCount) {
            String runTime = ExamDao.getInstance().getKvValue("answer_all_remind_time", null);
            // A missing or empty stored time counts as 0, so the first time everything is answered
            // the prompt shows at once.
            long last = StringUtils.isEmpty(runTime) ? 0L : Long.valueOf(runTime);
            // remind again at most once every three days
            if (System.currentTimeMillis() - last > 259200000L) {
                if (this.remindDialog == null) {
                    StringBuilder stringBuilder = (new StringBuilder()).append("您已经完成了").append(((BaseExerciseActivity)this.context).getCarTypeLabel(this.carType)).append(AppUtils3.getSubjectName(this.subjectType)).append("的所有习题，是否要清空做题记录重新开始？");
                    String message = stringBuilder.toString();
                    // Certificate practice has no car label, so the message is rebuilt from the
                    // subject name alone.
                    if (this.carType == CarType.CERTIFICATE) {
                        stringBuilder = (new StringBuilder()).append("您已经完成了").append(AppUtils3.getSubjectName(this.subjectType)).append("资格证的所有习题，是否要清空做题记录重新开始？");
                        message = stringBuilder.toString();
                    }

                    AlertBuilder builder = new AlertBuilder();
                    builder.setClickListener(new OnAlertButtonClickListener() {
                        // Declining stores the current time, which starts the three-day quiet
                        // period before the prompt can show again.
                        public void leftBtnClick(AlertView view) {
                            view.dismiss();
                            AppKvUtils.putString("answer_all_remind_time", System.currentTimeMillis() + "");
                        }

                        // Accepting deletes this car and subject's answers, syncs the record for
                        // logged-in users, reloads the counters and posts a bus event so other
                        // screens can refresh.
                        public void rightBtnClick(AlertView view) {
                            view.dismiss();
                            ExamDao.getInstance().resetExerciseAnswers(ExerciseStatisticFragment.this.carType, ExerciseStatisticFragment.this.subjectType);
                            if (UserSession.isLoggedIn()) {
                                AppUtils3.syncExamRecord(ExerciseStatisticFragment.this.subjectType.name, ExerciseStatisticFragment.this.carType.name);
                            }

                            ExerciseStatisticFragment.this.loadStatistics();
                            RxBus.getDefault().post(RxBean.instance(20002, null));
                        }
                    });
                    builder.setCancelable(true);
                    this.remindDialog = builder.createWithBothButtons(this.context, this.context.getString(R.string.yb_title), message, this.context.getString(R.string.yb_cancel), this.context.getString(R.string.yb_out));
                }

                // Shows the dialog only if its view is not already attached, so repeated resumes
                // or bus events do not stack a second copy.
                if (this.remindDialog != null && this.remindDialog.getAlertView() != null && !this.remindDialog.getAlertView().isAdded()) {
                    this.remindDialog.show();
                }
            }
        }

    }

    protected void initViews() {
        this.leftChart = (FrameLayout)this.findViewInRoot(R.id.left_ball);
        this.rightChart = (FrameLayout)this.findViewInRoot(R.id.right_ball);
        this.adjustChartWidths();
        this.totalCountText = (TextView)this.findViewInRoot(R.id.tv_total_count);
        this.doneCountText = (TextView)this.findViewInRoot(R.id.tv_done_count);
        this.wrongCountText = (TextView)this.findViewInRoot(R.id.tv_wrong_count);
        this.progressBar = (ColorArcProgressBar)this.findViewInRoot(R.id.progressbar);
        this.bannerView = (ImageView)this.findViewInRoot(R.id.banner_view);
        this.bannerView.setVisibility(View.VISIBLE);
        // The banner height is a third of the global width minus 33dp margins on both sides; with
        // a width of 1080px at density 3 that is (1080 - 198) / 3 = 294px.
        int bannerWidth = (BaseVariable.WIDTH - ScreenUtils.dip2px(this.context, 33.0F) * 2) / 3;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.bannerView.getLayoutParams();
        layoutParams.height = bannerWidth;
        this.bannerView.setLayoutParams(layoutParams);
    }

    protected void bindListeners() {
        this.findViewInRoot(R.id.wrap_total).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the answered-question list only when something has been answered. The car
                // and subject extras come from Variable.carType and Variable.subjectType.
                if (ExerciseStatisticFragment.this.wrongCount + ExerciseStatisticFragment.this.correctCount != 0) {
                    Intent intent = new Intent(ExerciseStatisticFragment.this.context, ExerciseActivity.class);
                    intent.putExtra("exam_type", 4);
                    intent.putExtra("key_title", "已做题");
                    intent.putExtra("key_special_id", 601);
                    intent.putExtra("car", Variable.carType);
                    intent.putExtra("subject", Variable.subjectType);
                    ExerciseStatisticFragment.this.context.startActivity(intent);
                    ((Activity)ExerciseStatisticFragment.this.context).overridePendingTransition(R.anim.h5_anim_in, R.anim.h5_anim_out);
                }

            }
        });
        this.findViewInRoot(R.id.wrap_done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passes the correct ids as one comma-joined string with a trailing comma, for
                // example "a,b,", under the "baseid" extra; nothing opens when the list is empty.
                if (ExerciseStatisticFragment.this.correctIds != null && ExerciseStatisticFragment.this.correctIds.size() != 0) {
                    StringBuilder sb = new StringBuilder();
                    Iterator iterator = ExerciseStatisticFragment.this.correctIds.iterator();

                    while(iterator.hasNext()) {
                        String id = (String)iterator.next();
                        sb.append(id);
                        sb.append(",");
                    }

                    Intent intent = new Intent(ExerciseStatisticFragment.this.context, ExerciseActivity.class);
                    Bundle args = new Bundle();
                    args.putString("baseid", sb.toString());
                    intent.putExtras(args);
                    ExerciseStatisticFragment.this.startActivityAnim(intent);
                }

            }
        });
        this.findViewInRoot(R.id.wrap_wrong).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same as the correct tile but with the wrong ids, gated on wrongCount, which
                // equals the wrong list size after a successful load.
                if (ExerciseStatisticFragment.this.wrongCount != 0) {
                    StringBuilder sb = new StringBuilder();
                    Iterator iterator = ExerciseStatisticFragment.this.wrongIds.iterator();

                    while(iterator.hasNext()) {
                        String id = (String)iterator.next();
                        sb.append(id);
                        sb.append(",");
                    }

                    Intent intent = new Intent(ExerciseStatisticFragment.this.context, ExerciseActivity.class);
                    Bundle args = new Bundle();
                    args.putString("baseid", sb.toString());
                    intent.putExtras(args);
                    ExerciseStatisticFragment.this.startActivityAnim(intent);
                }

            }
        });
        // Tapping the progress arc does the same as tapping the total tile.
        this.findViewInRoot(R.id.progressbar).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ExerciseStatisticFragment.this.wrongCount + ExerciseStatisticFragment.this.correctCount != 0) {
                    Intent intent = new Intent(ExerciseStatisticFragment.this.context, ExerciseActivity.class);
                    intent.putExtra("exam_type", 4);
                    intent.putExtra("key_title", "已做题");
                    intent.putExtra("key_special_id", 601);
                    intent.putExtra("car", Variable.carType);
                    intent.putExtra("subject", Variable.subjectType);
                    ExerciseStatisticFragment.this.context.startActivity(intent);
                    ((Activity)ExerciseStatisticFragment.this.context).overridePendingTransition(R.anim.h5_anim_in, R.anim.h5_anim_out);
                }

            }
        });
        // Listens for a bus event whose value is three parts joined by "_": subject name, car name
        // and result. Only a "success" result matching this fragment's subject and car reruns the
        // finished check, delayed by 100 ms; any other shape, for example two parts, is ignored.
        this.subscribeBus(new Action1<RxBean>() {
            public void call(RxBean rxBean) {
                if (rxBean.getKey() == 30034) {
                    String infor = (String)rxBean.getValue();
                    if (!TextUtils.isEmpty(infor) && infor.contains("_") && infor.split("_").length == 3) {
                        String[] arr = infor.split("_");
                        String kskm = arr[0];
                        String car = arr[1];
                        String result = arr[2];
                        if ("success".equals(result) && ExerciseStatisticFragment.this.carType.name.equals(car) && ExerciseStatisticFragment.this.subjectType.name.equals(kskm)) {
                            ThreadUtils.postDelayed(new Runnable() {
                                public void run() {
                                    ExerciseStatisticFragment.this.showRemindIfFinished();
                                }
                            }, 100L);
                        }
                    }
                }

            }
        });
    }

    /**
     * Relies on counts from the last loadStatistics; when totalCount equals untouchedCount nothing
     * has been answered, so only a configured toast is shown and no dialog is built.
     */
    public void showClearDialog() {
        try {
            if (this.totalCount == this.untouchedCount) {
                CustomToast.getInstance(this.context).showToast(AppUtils3.getConfigText("Practice_Count_Dustbin_Null"));
                return;
            }

            String sub = ((BaseExerciseActivity)this.context).getSubjectLabel(this.subjectType);
            // The configured message has its "{km}" placeholder replaced by the subject label
            // taken from the hosting activity.
            String sanlu = AppUtils3.getConfigText("Practice_Count_Dustbin").replace("{km}", sub);
            if (this.clearDialog == null) {
                AlertBuilder builder = new AlertBuilder();
                builder.setClickListener(new OnAlertButtonClickListener() {
                    public void leftBtnClick(AlertView view) {
                        view.dismiss();
                    }

                    // Clearing stores "0" as the reminder time, so a later full completion prompts
                    // again at once, then deletes the answers and both key-value stores, syncs
                    // when logged in, reloads and notifies other screens through the bus.
                    public void rightBtnClick(AlertView view) {
                        view.dismiss();
                        AppKvUtils.putString("answer_all_remind_time", "0");
                        ExamDao.getInstance().resetExerciseAnswers(ExerciseStatisticFragment.this.carType, ExerciseStatisticFragment.this.subjectType);
                        ExamDao.getInstance().deleteUserKvs();
                        ExamDao.getInstance().deleteNormalKv();
                        if (UserSession.isLoggedIn()) {
                            AppUtils3.syncExamRecord(ExerciseStatisticFragment.this.subjectType.name, ExerciseStatisticFragment.this.carType.name);
                        }

                        ExerciseStatisticFragment.this.loadStatistics();
                        RxBus.getDefault().post(RxBean.instance(20002, null));
                        CustomToast.getInstance(ExerciseStatisticFragment.this.context).showSuccessToast("清空成功");
                    }
                });
                builder.setCancelable(true);
                this.clearDialog = builder.createWithBothButtons(this.context, this.getString(R.string.yb_title), sanlu, AppUtils3.getConfigText("Cancel"), AppUtils3.getConfigText("Empty"));
            }

            if (this.clearDialog != null && this.clearDialog.getAlertView() != null && !this.clearDialog.getAlertView().isAdded()) {
                this.clearDialog.show();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Only changes the width field of the existing layout params and reapplies them, so the height
     * and other fields stay as the layout set them.
     */
    public void setViewWidth(ViewGroup viewGroup, int width) {
        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        layoutParams.width = width;
        viewGroup.setLayoutParams(layoutParams);
    }

    public void onClick(View v) {
    }

    /**
     * Each of the three optional groups adds at most one candidate through pickBanner; one
     * candidate is then chosen at random, and the banner is hidden when none is found, for example
     * when no item matches the current car type.
     */
    private void loadBanner(LocalBannerBean bean) {
        ArrayList<BannerBean.DataBean> adBeans = new ArrayList<>();
        if (bean != null) {
            if (bean.jjtk != null && bean.jjtk.data != null && bean.jjtk.data.size() != 0) {
                BannerBean.DataBean jjtk = this.pickBanner(bean.jjtk);
                if (jjtk != null) {
                    adBeans.add(jjtk);
                }
            }

            if (bean.jkxt != null && bean.jkxt.data != null && bean.jkxt.data.size() != 0) {
                BannerBean.DataBean jkxt = this.pickBanner(bean.jkxt);
                if (jkxt != null) {
                    adBeans.add(jkxt);
                }
            }

            if (bean.stzj != null && bean.stzj.data != null && bean.stzj.data.size() != 0) {
                BannerBean.DataBean stzj = this.pickBanner(bean.stzj);
                if (stzj != null) {
                    adBeans.add(stzj);
                }
            }
        }

        if (adBeans.size() == 0) {
            this.bannerView.setVisibility(View.GONE);
        } else {
            final BannerBean.DataBean banner = adBeans.get((new Random()).nextInt(adBeans.size()));
            ImageUtils.loadImage(this.context, banner.getPic(), this.bannerView);
            this.bannerView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // URLs containing "vip500" are checked against the VIP permission for the
                    // global car type; without that permission the fixed VIP scheme URL opens
                    // instead of the banner's own link.
                    if (banner.getUrl() != null && banner.getUrl().contains("vip500")) {
                        if (!AppUtils3.checkVipAuth("vip500", Variable.carType.name).productPower) {
                            AppUtils3.openUrl(ExerciseStatisticFragment.this.context, "dortazo://vip");
                        } else {
                            AppUtils3.openUrl(ExerciseStatisticFragment.this.context, banner.getUrl());
                        }
                    } else {
                        AppUtils3.openUrl(ExerciseStatisticFragment.this.context, banner.getUrl());
                    }

                }
            });
        }

    }

    /**
     * Pools every image from all items whose car list contains the current global car type name, a
     * substring match, and picks one at random; the group's scheme becomes the URL. For example,
     * matching items "a.png,b.png" and "c.png" give a pool of three. The result is null when the
     * group is null or no image matches.
     */
    private BannerBean.DataBean pickBanner(LocalBannerBean.LocalBannerData data) {
        if (data == null) {
            return null;
        } else {
            BannerBean.DataBean temp = null;

            try {
                ArrayList<String> tempAd = new ArrayList();
                Iterator iterator = data.data.iterator();

                String[] split;
                while(iterator.hasNext()) {
                    LocalBannerBean.BannerItem item = (LocalBannerBean.BannerItem)iterator.next();
                    if (!TextUtils.isEmpty(item.cx) && !TextUtils.isEmpty(item.imgs) && item.cx.contains(Variable.carType.name)) {
                        split = item.imgs.split(",");

                        for(int i = 0; i < split.length; ++i) {
                            tempAd.add(split[i]);
                        }
                    }
                }

                if (tempAd.size() == 0) {
                    return null;
                } else {
                    temp = new BannerBean.DataBean();
                    temp.setUrl(data.scheme);
                    temp.setPic((String)tempAd.get((new Random()).nextInt(tempAd.size())));
                    return temp;
                }
            } catch (Exception e) {
                // temp is assigned only just before the successful return, so an exception while
                // building the pool gives null here.
                return temp;
            }
        }
    }
}
