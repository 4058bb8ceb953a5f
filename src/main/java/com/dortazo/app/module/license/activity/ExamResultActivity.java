/*
 * Shows the result screen after a mock exam, built from the score, elapsed seconds, start time and
 * mode passed in the launching intent. onCreate binds the views, wires the clicks, then initData
 * picks the pass mark, chooses one of four visual tiers by score, and fills in the user, subject,
 * duration and time. Clicks restart the exam in the mode it came from, open the full or wrong-only
 * review keyed by the start time, or build a share dialog whose text and images follow the same
 * score tiers. A failed result may also show a promotional image dialog, from a background task
 * and on about half of openings.
 */
package com.dortazo.app.module.license.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.bean.AppExam;
import com.dortazo.app.bean.ImageBeans;
import com.dortazo.app.bean.UserInfo;
import com.dortazo.app.bean.VipTipBean;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.module.license.bean.ExamRuleBean;
import com.dortazo.app.greendao.Examination;
import com.dortazo.app.type.AnswerStatus;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.utils.ThreadUtils;
import com.dortazo.app.utils.VipTipUtils;
import com.dortazo.app.widget.MoreDialog;
import com.garmetro.mylibrary.cache.YBImageCacheHandler;
import com.garmetro.mylibrary.cache.YBImageCallBackType;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.tips.GarmeTroDialogFragment;

import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rx.functions.Action1;

/**
 * 考试结果
 */
public class ExamResultActivity extends BaseExerciseActivity {

    private ImageView closeButton;                      //关闭按钮
    private ImageView photoView;                        //头像
    private ImageView resultIcon;                       //结果背景图
    private ImageView resultBadge;                      //结果标签
    private TextView  nicknameView;                     //昵称
    private TextView  titleLabel;                       //考试科目/考试类型
    private TextView  subjectView;                      //考试科目描述
    private TextView  carLabelView;                     //考试车型
    private TextView  scoreView;                        //考试得分
    private LinearLayout bonusLayout;                   //奖励
    private TextView  durationView;                     //考试耗时
    private TextView dateView;                          //考试时间
    private TextView retryButton;                       //重考按钮
    private TextView reviewButton;                      //回顾按钮
    private TextView wrongReviewButton;                 //错题回顾按钮
    private TextView shareButton;                       //分享按钮
    private LinearLayout subjectLayout;                 //科目/车型

    private List<String> wrongIds;                      //错题IDS
    private List<String> allIds;                        //所有题IDS
    private List<String> errorIds;                      //错误答案IDS

    /**
     * Keyed by question ID; each entry holds display-form answers and a status, and is rebuilt on
     * every wrong-review click.
     */
    private Map<String, AppExam> answerMap;             //答案map

    private MoreDialog shareDialog;                     //分享dialog

    /**
     * Replaced in initData; it is the threshold for the result tier, the share texts, the share
     * screenshot and the promo dialog check in onCreate.
     */
    private int passScore = 90;                         //默认及格分
    private String kqmjSets;                            //套题
    /**
     * Chooses how retry restarts the exam: empty, "sttx", "ntgk" or any other value, each handled
     * by its own branch in onClick.
     */
    private String vipMode;
    /**
     * Forwarded unchanged as extra_step, and only on the "sttx" retry; it stays -1 when the intent
     * has no value.
     */
    private int step = -1;

    /**
     * Read from the intent; 100 is the only value treated as a perfect result, both on screen and
     * in the share text.
     */
    private int score;                                  //得分
    private int elapsedSeconds;                         //消耗时长
    /**
     * Exam start in epoch milliseconds; it is the key for loading the stored examination and for
     * both review screens, and it is part of the share image name.
     */
    private long startTime;

    /**
     * Picks a random tip for the current car type, then a random image from that tip, and shows it
     * only when the image is already cached locally as a file path; a missing tip or an uncached
     * image returns without a dialog. Tapping the image opens the tip's scheme, and any failure
     * there is ignored.
     */
    private void initThemeResources() {
        VipTipBean.TipItem tipItem = VipTipUtils.pickRandomVipTip(this, Variable.carType.name);
        if (tipItem == null) {
            return;
        }
        String imgPathLocal;
        Object object = YBImageCacheHandler.fetchLocalImageWithUrl(tipItem.imgs.get(new Random().nextInt(tipItem.imgs.size())), YBImageCallBackType.FilePathType);
        if (object != null) {
            imgPathLocal = "file://" + StringUtils.toStr(object);
        } else {
            imgPathLocal = null;
        }
        if (TextUtils.isEmpty(imgPathLocal)) {
            return;
        }
        List<ImageBeans> imgList = new ArrayList<>();
        ImageBeans imageBeans = new ImageBeans(imgPathLocal);
        imgList.add(imageBeans);
        // The dialog closes after an action, a tap outside cancels it, and the single local image
        // is its only banner.
        GarmeTroDialogFragment dialog = new GarmeTroDialogFragment<>().setDismissOnAction(true).setClosePosition(0).setBanners(imgList).setCancelOnTouchOutside(true);
        dialog.setListener(new GarmeTroDialogFragment.DialogListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onCloseClick() {

            }

            @Override
            public void onImageClick() {
                try {
                    AppUtils3.openUrl(mContext, tipItem.scheme);
                } catch (Exception e) {
                }
            }

            @Override
            public void onBannerClick(int position) {

            }

            @Override
            public void onLeftViewClick() {

            }
        });
        dialog.loadAndShow(this, getSupportFragmentManager(), "MainActivity");
        // The show date is recorded right after the dialog is shown, whether or not the user taps
        // it.
        AppUtils3.saveVipTipShowDate();
    }

    @Override
    protected void initData() {
        // Missing extras fall back to 0, null or -1.
        score = getIntent().getIntExtra("score_key", 0);
        elapsedSeconds = getIntent().getIntExtra("elapsed_key", 0);
        startTime = getIntent().getLongExtra("start_time_key", 0);
        kqmjSets = getIntent().getStringExtra("kqmj_sets");
        vipMode = getIntent().getStringExtra("vip_mode");
        step = getIntent().getIntExtra("step", -1);
        // Only events with key 30003 are handled, and their value is read as an intent URI string.
        // A URI that fails to parse is logged and dropped, and a parsed intent with no data is
        // ignored.
        registRxBus(new Action1<RxBean>() {

            @Override
            public void call(RxBean rxBean) {
                if (rxBean == null) {
                    return;
                }

                if (rxBean.getKey() == 30003) {
                    String uriStr = (String) rxBean.getValue();

                    try {
                        Intent intent = Intent.parseUri(uriStr, Intent.URI_INTENT_SCHEME);
                        if (intent.getData() != null) {
                            AppUtils3.handleSchemeIntent(ExamResultActivity.this, intent);
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Sets the pass mark: the exam rule's pass mark when a rule is stored (the mark the exam was
        // scored by). Without one it is 40 for car-hailing (as the exam index says), 80 for the
        // other listed certificate types and 90 for dangerous goods and every non-certificate car
        // type. Other certificate subjects keep the field default of 90.
        ExamRuleBean ruleBean = ExamDao.getInstance().findExamRule(carType, subjectType);
        if (ruleBean != null && ruleBean.getRule() != null && ruleBean.getRule().getPass() > 0) {
            passScore = ruleBean.getRule().getPass();
        } else if (carType == CarType.CERTIFICATE) {
            if (subjectType == SubjectType.CAR_HAILING) {
                passScore = 40;
            } else if (subjectType == SubjectType.PASSENGER_TRANSPORT ||
                    subjectType == SubjectType.FREIGHT_TRANSPORT ||
                    subjectType == SubjectType.HY_6070 ||
                    subjectType == SubjectType.TAXI) {
                passScore = 80;
            } else if (subjectType == SubjectType.DANGEROUS_GOODS) {
                passScore = 90;
            }
        } else {
            passScore = 90;
        }
        // Four tiers: exactly 100, passed but below 100, failed but at least 80, and everything
        // else.
        if (score == 100) {
            scoreView.setVisibility(View.GONE);
            bonusLayout.setVisibility(View.VISIBLE);
            // A perfect score has no wrong answers, so the wrong-review button is hidden and gets
            // no icon.
            wrongReviewButton.setVisibility(View.GONE);
            resultIcon.setImageResource(R.drawable.ic_exam_result_right_background);
            resultBadge.setImageResource(R.drawable.ic_exam_result_right_badge);
            shareButton.setText("炫成绩");
            Drawable icon = getResources().getDrawable(R.drawable.ic_exam_result_share_icon_all_right);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            shareButton.setCompoundDrawables(null, icon, null, null);

            Drawable drawable = getResources().getDrawable(R.drawable.ic_exam_result_btn_all_icon_all_right);
            // These bounds reuse the share icon's size, so all the button icons are drawn at that
            // one size.
            drawable.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            reviewButton.setCompoundDrawables(null, drawable, null, null);

            drawable = getResources().getDrawable(R.drawable.ic_exam_result_retry_btn_icon_all_right);
            drawable.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            retryButton.setCompoundDrawables(null, drawable, null, null);
        } else if (score >= passScore && score < 100) {
            scoreView.setVisibility(View.VISIBLE);
            bonusLayout.setVisibility(View.GONE);
            resultIcon.setImageResource(R.drawable.ic_exam_result_normal_background);
            resultBadge.setImageResource(R.drawable.ic_exam_result_normal_badge);
            shareButton.setText("炫成绩");
            scoreView.setTextColor(getResources().getColor(R.color.common_color_ff3ead37));
            Drawable shareIcon = getResources().getDrawable(R.drawable.ic_exam_result_share_icon_normal);
            shareIcon.setBounds(0, 0, shareIcon.getMinimumWidth(), shareIcon.getMinimumHeight());
            shareButton.setCompoundDrawables(null, shareIcon, null, null);

            Drawable drawable = getResources().getDrawable(R.drawable.ic_exam_result_btn_icon_normal);
            drawable.setBounds(0, 0, shareIcon.getMinimumWidth(), shareIcon.getMinimumHeight());
            reviewButton.setCompoundDrawables(null, drawable, null, null);

            drawable = getResources().getDrawable(R.drawable.ic_exam_result_error_btn_icon_normal);
            drawable.setBounds(0, 0, shareIcon.getMinimumWidth(), shareIcon.getMinimumHeight());
            wrongReviewButton.setCompoundDrawables(null, drawable, null, null);

            drawable = getResources().getDrawable(R.drawable.ic_exam_result_retry_btn_icon_normal);
            drawable.setBounds(0, 0, shareIcon.getMinimumWidth(), shareIcon.getMinimumHeight());
            retryButton.setCompoundDrawables(null, drawable, null, null);
        } else if (score >= 80) {
            scoreView.setVisibility(View.VISIBLE);
            bonusLayout.setVisibility(View.GONE);
            resultIcon.setImageResource(R.drawable.ic_exam_result_boring_background);
            resultBadge.setImageResource(R.drawable.ic_exam_result_boring_badge);
            shareButton.setText("求安慰");
            scoreView.setTextColor(getResources().getColor(R.color.common_color_ffdb6d30));
            Drawable shareIcon = getResources().getDrawable(R.drawable.ic_exam_result_share_icon_boring);
            shareIcon.setBounds(0, 0, shareIcon.getMinimumWidth(), shareIcon.getMinimumHeight());
            shareButton.setCompoundDrawables(null, shareIcon, null, null);

            Drawable drawable = getResources().getDrawable(R.drawable.ic_exam_result_btn_icon_boring);
            drawable.setBounds(0, 0, shareIcon.getMinimumWidth(), shareIcon.getMinimumHeight());
            reviewButton.setCompoundDrawables(null, drawable, null, null);

            drawable = getResources().getDrawable(R.drawable.ic_exam_result_error_btn_icon_boring);
            drawable.setBounds(0, 0, shareIcon.getMinimumWidth(), shareIcon.getMinimumHeight());
            wrongReviewButton.setCompoundDrawables(null, drawable, null, null);

            drawable = getResources().getDrawable(R.drawable.ic_exam_result_retry_btn_icon_boring);
            drawable.setBounds(0, 0, shareIcon.getMinimumWidth(), shareIcon.getMinimumHeight());
            retryButton.setCompoundDrawables(null, drawable, null, null);
        } else {
            scoreView.setVisibility(View.VISIBLE);
            bonusLayout.setVisibility(View.GONE);
            resultIcon.setImageResource(R.drawable.ic_exam_result_error_background);
            resultBadge.setImageResource(R.drawable.ic_exam_result_error_badge);
            shareButton.setText("求安慰");
            scoreView.setTextColor(getResources().getColor(R.color.common_color_font_adv));
            Drawable shareIcon = getResources().getDrawable(R.drawable.ic_exam_result_share_icon_error);
            shareIcon.setBounds(0, 0, shareIcon.getMinimumWidth(), shareIcon.getMinimumHeight());
            shareButton.setCompoundDrawables(null, shareIcon, null, null);

            Drawable drawable = getResources().getDrawable(R.drawable.ic_exam_result_btn_icon_error);
            drawable.setBounds(0, 0, shareIcon.getMinimumWidth(), shareIcon.getMinimumHeight());
            reviewButton.setCompoundDrawables(null, drawable, null, null);

            drawable = getResources().getDrawable(R.drawable.ic_exam_result_error_btn_icon_error);
            drawable.setBounds(0, 0, shareIcon.getMinimumWidth(), shareIcon.getMinimumHeight());
            wrongReviewButton.setCompoundDrawables(null, drawable, null, null);

            drawable = getResources().getDrawable(R.drawable.ic_exam_result_retry_btn_icon_error);
            drawable.setBounds(0, 0, shareIcon.getMinimumWidth(), shareIcon.getMinimumHeight());
            retryButton.setCompoundDrawables(null, drawable, null, null);
        }
        scoreView.setText(Integer.toString(score));
        // Certificate exams show only a type label and hide the subject/car row. Other types show
        // the car type with its licence classes, and a car type outside the four listed keeps the
        // car label the layout gives it.
        if (carType == CarType.CERTIFICATE) {
            titleLabel.setText("考试类型");
            subjectLayout.setVisibility(View.GONE);
            subjectView.setText(getSubjectLabel(subjectType));
        } else {
            titleLabel.setText("考试科目");
            subjectLayout.setVisibility(View.VISIBLE);
            if (carType == CarType.CAR) {
                carLabelView.setText(getCarTypeLabel(carType) + " C1/C2/C3");
            } else if (carType == CarType.TRUCK) {
                carLabelView.setText(getCarTypeLabel(carType) + " A2/B2");
            } else if (carType == CarType.BUS) {
                carLabelView.setText(getCarTypeLabel(carType) + " A1/A3/B1");
            } else if (carType == CarType.MOTOR) {
                carLabelView.setText(getCarTypeLabel(carType) + " D/E/F");
            }
            subjectView.setText(getSubjectLabel(subjectType));
        }

        // A logged-in user with no stored info keeps the layout's nickname, and no photo is
        // loaded.
        if (UserSession.isLoggedIn()) {
            UserInfo user = UserSession.getUserInfo();
            if (user != null) {
                ImageUtils.loadPhoto(ExamResultActivity.this, user.getPhoto(), photoView, R.drawable.ic_login_header);

                if (!StringUtils.isEmpty(user.getNickName())) {
                    nicknameView.setText(user.getNickName());
                } else {
                    nicknameView.setText("游客学员");
                }
            }
        } else {
            nicknameView.setText("游客学员");
        }
        // Example: 2710 seconds gives min 45 and second 10, shown as 45分10秒; 300 seconds gives
        // 5分钟, because a zero remainder appends 钟 to the minute part.
        int min = elapsedSeconds / 60;
        int second = elapsedSeconds - (min * 60);
        durationView.setText((min == 0 ? "" : min + "分") + (second == 0 ? "钟" : second + "秒"));

        // The start shows the full date and time and the end shows only the time, computed as
        // start plus elapsed milliseconds; a 09:00 start with 2710 seconds elapsed ends at 09:45.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String startStr = simpleDateFormat1.format(new Date(startTime));

        simpleDateFormat1 = new SimpleDateFormat("HH:mm");
        String endStr = simpleDateFormat1.format(new Date(startTime + elapsedSeconds * 1000));
        dateView.setText(startStr + "-" + endStr);
    }

    @Override
    protected void initViews() {
        // Must run before setListeners and initData, since both dereference these fields.
        closeButton = findViewById(R.id.imageview_exec_close);
        photoView = findViewById(R.id.imageview_portrait);
        resultIcon = findViewById(R.id.imageview_result_icon);
        resultBadge = findViewById(R.id.imageview_result_badge);
        nicknameView = findViewById(R.id.textview_nickname);
        titleLabel = findViewById(R.id.textview_content);
        carLabelView = findViewById(R.id.textview_car_type_label);
        subjectView = findViewById(R.id.textview_subject);
        durationView = findViewById(R.id.textview_duration);
        scoreView = findViewById(R.id.textview_score);
        bonusLayout = findViewById(R.id.layout_bonus);
        dateView = findViewById(R.id.textview_date);
        retryButton = findViewById(R.id.textview_retry);
        reviewButton = findViewById(R.id.textview_review);
        wrongReviewButton = findViewById(R.id.textview_wrong_review);
        shareButton = findViewById(R.id.textview_share);
        TextView areaLabelView = findViewById(R.id.textview_area_label);
        subjectLayout = findViewById(R.id.layout_subject);

        View view = findViewById(R.id.v_status_bar);
        view.setBackgroundResource(R.color.common_color_ff17348b);
    }

    @Override
    public void onClick(View view) {
        // Close finishes with animation. Retry, review and wrong review open other screens, and
        // share builds a dialog.
        switch (view.getId()) {
            case R.id.imageview_exec_close:
                animFinish();
                break;
            case R.id.textview_retry: {
                // An empty mode goes back to the practice test index, and any unrecognised mode
                // starts a practice test with the stored set name.
                if (StringUtils.isEmpty(vipMode)) {
                    Intent intent = new Intent(mContext, PracticeTestIndexActivity.class);
                    intent.putExtra("car", carType);
                    intent.putExtra("subject", subjectType);
                    startAnimActivity(intent);
                    finish();
                } else if ("sttx".equals(vipMode)) {
                    // Reloads the stored examination by car, subject and start time to reuse its
                    // question IDs. If none is found, the click does nothing and this screen stays
                    // open.
                    Examination examination = ExamDao.getInstance().findExamination(carType, subjectType, new Date(startTime));
                    if (examination == null) {
                        break;
                    }
                    Intent intent = new Intent(this, PracticeVipExamActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("km", subjectType.name);
                    bundle.putString("cx", carType.name);
                    bundle.putString("extra_baseid", examination.getExamID());
                    bundle.putString("extra_kslx", "mnks");
                    bundle.putInt("extra_step", step);
                    intent.putExtras(bundle);
                    startAnimActivity(intent);
                    finish();
                } else if ("ntgk".equals(vipMode)) {
                    Intent intent = new Intent(this, PracticeVipExamActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("km", subjectType.name);
                    bundle.putString("cx", carType.name);
                    bundle.putString("extra_kslx", "ntgk");
                    intent.putExtras(bundle);
                    startAnimActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
                    finish();
                } else {
                    Intent intent = new Intent(mContext, PracticeTestActivity.class);
                    intent.putExtra("car", carType);
                    intent.putExtra("subject", subjectType);
                    // The set name is passed lower-cased, or empty when none came in.
                    intent.putExtra("kqmj_sets", kqmjSets == null ? "" : kqmjSets.toLowerCase());
                    startAnimActivity(intent);
                    finish();
                }
                break;
            }
            case R.id.textview_review: {
                Intent intent = new Intent(mContext, PracticeTestReviewActivity.class);
                intent.putExtra("start_time_key", startTime);
                // Mode 0 reviews every question; the wrong-review click passes mode 1 for the same
                // exam.
                intent.putExtra("review_mode_key", 0);
                intent.putExtra("car", carType);
                intent.putExtra("subject", subjectType);
                startAnimActivity(intent);
                break;
            }
            case R.id.textview_wrong_review: {
                // Rebuilds the per-question answers from the stored comma-separated correct
                // answers, user answers and IDs, which are matched by index.
                Examination examination = ExamDao.getInstance().findExamination(carType, subjectType, new Date(startTime));
                answerMap = new HashMap<>();
                wrongIds = new ArrayList<>();
                allIds = new ArrayList<>();
                errorIds = new ArrayList<>();
                if (examination != null) {
                    String[] anss = examination.getExamDa().split(",");
                    // The -1 limit keeps trailing empty fields, so unanswered questions at the end
                    // still have an entry at their index; for example "A,," gives three fields
                    // here, where a plain split gives one.
                    String[] userAnss = examination.getUserDa().split(",", -1);
                    String[] ids = examination.getExamID().split(",");
                    // The loop length comes from the correct answers; user answers and IDs are
                    // read at the same index.
                    int column = anss.length;
                    for (int i = 0; i < column; i++) {
                        AnswerStatus status;
                        // An empty user answer is NONE, an exact match with the correct answer is
                        // RIGHT, and anything else is ERROR.
                        if (StringUtils.isEmpty(userAnss[i])) {
                            status = AnswerStatus.NONE;
                        } else if (TextUtils.equals(userAnss[i], anss[i])) {
                            status = AnswerStatus.RIGHT;
                        } else {
                            status = AnswerStatus.ERROR;
                        }

                        AppExam exam = new AppExam();
                        exam.setBaseID(ids[i]);
                        String userAnswer = userAnss[i];
                        String dbAnswer = anss[i];
                        // The status is already fixed from the raw codes; only afterwards are R
                        // and W turned into the display words 正确 and 错误.
                        if ("R".equals(userAnswer)) {
                            userAnswer = "正确";
                        } else if ("W".equals(userAnswer)) {
                            userAnswer = "错误";
                        }

                        if ("R".equals(dbAnswer)) {
                            dbAnswer = "正确";
                        } else if ("W".equals(dbAnswer)) {
                            dbAnswer = "错误";
                        }

                        exam.setAnswer2User(userAnswer);
                        exam.setAnswer(dbAnswer);
                        exam.setStatus(status);
                        answerMap.put(ids[i], exam);

                        allIds.add(ids[i]);
                        if (status == AnswerStatus.ERROR) {
                            errorIds.add(ids[i]);
                        }
                    }
                }
                // Only ERROR answers count, not unanswered ones, so an exam left entirely blank
                // shows the no-wrong-questions toast.
                wrongIds.addAll(errorIds);

                if (wrongIds.size() == 0) {
                    CustomToast.getInstance(mContext).showToast("还没有错题哦");
                } else {
                    Intent intent = new Intent(mContext, PracticeTestReviewActivity.class);
                    intent.putExtra("start_time_key", startTime);
                    intent.putExtra("review_mode_key", 1);
                    intent.putExtra("car", carType);
                    intent.putExtra("subject", subjectType);
                    startAnimActivity(intent);
                }
                break;
            }
            case R.id.textview_share: {
                // A dialog still showing from an earlier click is dismissed before a new one
                // replaces the field.
                if (null != shareDialog && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                String shareImageBig = "";
                // Only a passing score gets a screenshot. The close, confirm and tip views are
                // hidden, the content view is captured and saved as a PNG at quality 70 under the
                // nickname and start time, then the views are restored, with the tip returned to
                // its earlier visibility.
                if (score >= passScore) {
                    try {
                        View contentView = findViewById(android.R.id.content);
                        contentView.findViewById(R.id.imageview_exec_close).setVisibility(View.GONE);
                        View confirmButton = contentView.findViewById(R.id.textview_exec_confirm);
                        confirmButton.setVisibility(View.GONE);
                        View tipView = contentView.findViewById(R.id.imageview_solution);
                        int visibility = tipView.getVisibility();
                        tipView.setVisibility(View.GONE);

                        Bitmap bitmap = captureView(contentView);
                        String imagePath = BaseVariable.FILE_PATH + nicknameView.getText().toString() + "_" + startTime + ".png";
                        FileHelper.writeBitmapToSDWithCompress(imagePath, bitmap, true, 70);

                        //恢复显示
                        findViewById(R.id.imageview_exec_close).setVisibility(View.VISIBLE);
                        confirmButton.setVisibility(View.VISIBLE);
                        tipView.setVisibility(visibility);
                        shareImageBig = imagePath;
                    } catch (Exception e) {
                        RLog.e(e);
                    }
                }

                String title;
                String content;
                String shareImage;

                // The share tiers follow the display tiers, except that every failing score gets
                // one shared text and icon.
                if (score == 100) {
                    shareImage = AppUtils3.saveExamGodIcon();
                    title = "哇塞！快来膜拜传说中的驾考车神！";
                    content = "天道酬勤，不负我没日没夜的练习，哼！你敢挑战我吗？";
                } else if (score >= passScore && score < 100) {
                    shareImage = AppUtils3.saveExpertIcon();
                    title = "功夫不负有心人，为我鼓掌吧！";
                    content = "经过勤勤恳恳、夜以继日的练习，我终于成了驾考达人，fighting，驾照梦即将要实现了！";
                } else {
                    shareImage = AppUtils3.saveKillerIcon();
                    title = "惊现马路杀手一枚，请速速围观~";
                    content = "看来光有天份还是不行滴，还要努力练习才能拿到驾照~";
                }

                Map<String, String> map = new HashMap<>();
                map.put("share_title", title);
                map.put("share_text", content);
                map.put("share_url", "https://m.drivingexam.example/");
                map.put("share_image_url", shareImage);
                map.put("share_big_image_url", shareImageBig);

                shareDialog = new MoreDialog(mContext, map, null);
                // Image sharing is turned on for every passing score, even when the capture failed
                // and the big image path is empty.
                if (score >= passScore) {
                    shareDialog.setImageShare(true);
                }

                shareDialog.show();
                break;
            }
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Posts event 20021 first, then binds views, listeners and data in that order. The promo
        // check below needs score and passScore, which are set only by initData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);
        RxBus.getDefault().post(RxBean.instance(20021));
        initViews();
        setListeners();
        initData();
        String showDate = ExamDao.getInstance().getKvValue("vip_tip_show_date", new Date());
        // The promo runs only for a failing score, only when the current millisecond count is
        // even, and only when the stored value read for the current date is empty.
        if (score < passScore && System.currentTimeMillis() % 2 == 0 && TextUtils.isEmpty(showDate)) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    initThemeResources();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void setListeners() {
        closeButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        reviewButton.setOnClickListener(this);
        wrongReviewButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its full wanted size rather than the
     * window's, lays it out at that size, and draws it into a new ARGB_8888 bitmap. This re-lays
     * out the view that is passed in.
     */
    public Bitmap captureView(View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }
}
