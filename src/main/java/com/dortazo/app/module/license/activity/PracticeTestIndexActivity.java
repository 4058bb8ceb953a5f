/*
 * Shows the intro screen for a practice test, using the car type and subject held by the base
 * class. onCreate runs initViews, setListeners and initData in that order, and each step relies on
 * the fields the one before it set. initData fills the labels from the exam rule that ExamDao
 * returns, then picks an ad from bundled JSON. onResume refreshes the avatar and today's best
 * score. The two buttons open confirmation dialogs that start PracticeTestActivity with request
 * code 1, and a result of 1 from that screen is passed back up before this screen finishes.
 */
package com.dortazo.app.module.license.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortazo.app.R;
import com.dortazo.app.bean.AppBase;
import com.dortazo.app.bean.AppExamKs;
import com.dortazo.app.bean.UserInfo;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.module.license.bean.ExamRuleBean;
import com.dortazo.app.module.license.bean.PageAdBean;
import com.dortazo.app.module.login.activity.LoginActivity;
import com.dortazo.app.module.login.activity.PersonalCenterActivity;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppUtils3;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybalert.AlertView;
import com.garmetro.ybalert.YBAlert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PracticeTestIndexActivity extends BaseExerciseActivity {

    private ImageView backIv;

    private TextView todayCountTv;
    private TextView typeLabelTv;
    private TextView subjectTv;
    private TextView carTypeTv;
    private TextView totalTv;
    private TextView timeTv;
    private TextView ruleTv;
    private Button examBtn;
    private Button practiceBtn;
    private LinearLayout typeLayout;
    private LinearLayout userLayout;
    private ImageView avatarIv;
    private ImageView adImage;
    private UserInfo userInfo;

    private YBAlert dialog;
    private List<AppBase> practiceData;
    private List<AppBase> priorUndoData;

    /**
     * Parses the raw ad_json resource into PageAdBean entries and keeps those that match the
     * current car type and subject, then shows one at random. The image is sized to keep the ad's
     * aspect ratio at full screen width minus margins. For example, a width of 1080 with 30 px
     * margins gives w = 1020, and a 600x200 ad gives h = 200/600*1020 = 340. A failure after
     * parsing hides the image, while a read or parse failure is only logged.
     */
    private void initThemeResources() {
        try {
            // 工具类得到所有对应名字的txt文档的字符串String形式
            String json = FileHelper.readRawByName(mContext, R.raw.ad_json, "utf-8");
            final List<PageAdBean> adList = new Gson().fromJson(json, new TypeToken<ArrayList<PageAdBean>>() {
            }.getType());
            if (adList != null) {
                try {
                    //初始化并赋值
                    List<PageAdBean> data = new ArrayList<PageAdBean>();
                    for (PageAdBean bean : adList) {
                        // An empty cx or km field matches every car type or subject. Otherwise it
                        // must contain the current name, ignoring case.
                        if ((TextUtils.isEmpty(bean.cx) || bean.cx.toLowerCase().contains(Variable.carType.name.toLowerCase()))
                                && (TextUtils.isEmpty(bean.km) || bean.km.toLowerCase().contains(Variable.subjectType.name.toLowerCase()))) {
                            data.add(bean);
                        }
                    }
                    if (data.size() > 0) {
                        final PageAdBean ad = data.get(new Random().nextInt(data.size()));
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) adImage.getLayoutParams();
                        int w = (int) BaseVariable.WIDTH - layoutParams.leftMargin - layoutParams.rightMargin;
                        int h = (int) (((float) ad.height / (ad.width * 1.0f) * w));
                        layoutParams.height = h;
                        adImage.setLayoutParams(layoutParams);
                        ImageUtils.loadImage(this, ad.img, adImage);
                        adImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppUtils3.openUrl(PracticeTestIndexActivity.this, ad.url);
                            }
                        });
                    }
                } catch (Exception e) {
                    adImage.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("exce", e.getMessage());
        }
    }

    /**
     * Builds the dialog text by putting the subject label into {km} and a score into {score} in
     * the "Exam_Test" config text. ONE and FOUR use fixed labels and other subjects get their
     * label plus a suffix. ONE, FOUR and DANGEROUS_GOODS give "90", CAR_HAILING gives "40", and
     * every other subject gives "80".
     */
    private void showExamDialog() {
        String km = subjectType == SubjectType.ONE ? "科目一" : subjectType == SubjectType.FOUR
                ? "科目四" : getSubjectLabel(subjectType) + "资格证";
        String score = subjectType == SubjectType.ONE || subjectType == SubjectType.FOUR || subjectType == SubjectType.DANGEROUS_GOODS
                ? "90" : (subjectType == SubjectType.CAR_HAILING ? "40" : "80");

        final YBAlert.AlertBuilder builder = new YBAlert.AlertBuilder();
        builder.setClickListener(new YBAlert.OnAlertButtonClickListener() {

            @Override
            public void leftBtnClick(AlertView alertView) {
                alertView.dismiss();

                Intent intent = new Intent(mContext, PracticeTestActivity.class);
                intent.putExtra("car", carType);
                intent.putExtra("subject", subjectType);
                // The list extra is added only when practiceData is non-null and non-empty, so the
                // test screen gets no extra otherwise.
                if (practiceData != null && practiceData.size() != 0) {
                    intent.putExtra("practice_test_data", (Serializable) practiceData);
                }
                startAnimActivityForResult(intent, 1);
            }

            @Override
            public void rightBtnClick(AlertView alertView) {
            }
        });
        builder.setCancelable(true);
        dialog = builder.createWithLeftButton(mContext,
                getString(R.string.title),
                AppUtils3.getConfigText("Exam_Test").replace("{km}", km).replace("{score}", score),
                AppUtils3.getConfigText("Exam_Test_Button"));
        // The dialog is shown only when its view is not already added, so repeated taps do not
        // stack dialogs.
        if (dialog != null && dialog.getAlertView() != null && !dialog.getAlertView().isAdded()) {
            dialog.show();
        }
    }

    /**
     * Uses the same text and score rules as showExamDialog. The launched intent also carries
     * practice_test_type 1, and priorUndoData goes under its own key, again only when non-empty.
     */
    private void showPriorUndoDialog() {
        String km = subjectType == SubjectType.ONE ? "科目一" : subjectType == SubjectType.FOUR
                ? "科目四" : getSubjectLabel(subjectType) + "资格证";
        String score = subjectType == SubjectType.ONE || subjectType == SubjectType.FOUR || subjectType == SubjectType.DANGEROUS_GOODS
                ? "90" : (subjectType == SubjectType.CAR_HAILING ? "40" : "80");

        final YBAlert.AlertBuilder builder = new YBAlert.AlertBuilder();
        builder.setClickListener(new YBAlert.OnAlertButtonClickListener() {

            @Override
            public void leftBtnClick(AlertView alertView) {
                alertView.dismiss();
                Intent intent = new Intent(mContext, PracticeTestActivity.class);

                intent.putExtra("practice_test_type", 1);

                intent.putExtra("car", carType);
                intent.putExtra("subject", subjectType);
                if (priorUndoData != null && priorUndoData.size() != 0) {
                    intent.putExtra("PRACTICE_TEST_PRIOR_UNDO_DATA", (Serializable) priorUndoData);
                }
                startAnimActivityForResult(intent, 1);
            }

            @Override
            public void rightBtnClick(AlertView alertView) {
            }
        });
        builder.setCancelable(true);
        dialog = builder.createWithLeftButton(mContext,
                getString(R.string.title),
                AppUtils3.getConfigText("Exam_Test").replace("{km}", km).replace("{score}", score),
                AppUtils3.getConfigText("Exam_Test_Button"));
        if (dialog != null && dialog.getAlertView() != null && !dialog.getAlertView().isAdded()) {
            dialog.show();
        }
    }

    @Override
    protected void initData() {
        // For the certificate car type the type row is hidden and the label text changes.
        if (carType == CarType.CERTIFICATE) {
            typeLabelTv.setText("考试类型");
            typeLayout.setVisibility(View.GONE);
        } else {
            typeLabelTv.setText("考试科目");
        }
        subjectTv.setText(getSubjectLabel(subjectType));
        carTypeTv.setText(getCarTypeDesc(carType.name));
        ExamRuleBean bean = ExamDao.getInstance().findExamRule(carType, subjectType);
        // When there is no rule, or the rule bean is null, the total, time and rule texts keep
        // their layout defaults.
        if (bean != null) {
            ExamRuleBean.RuleBean rule = bean.getRule();
            if (rule != null) {
                totalTv.setText(rule.getTotal() + "题");
                timeTv.setText(rule.getTime() + "分钟");
                ruleTv.setText("满分" + rule.getFull() + "分，" + rule.getPass() + "分及格");
            }
        }
        initThemeResources();
    }

    @Override
    protected void initViews() {
        backIv = findViewById(R.id.iv_back);
        TextView titleTv = findViewById(R.id.tv_title);
        RelativeLayout headerLayout = findViewById(R.id.rl_header);

        userLayout = findViewById(R.id.ll_user);

        avatarIv = findViewById(R.id.iv_avatar);
        todayCountTv = findViewById(R.id.tv_today);
        typeLabelTv = findViewById(R.id.tv_type_label);
        subjectTv = findViewById(R.id.tv_subject);
        carTypeTv = findViewById(R.id.tv_car_type);
        totalTv = findViewById(R.id.tv_total);
        examBtn = findViewById(R.id.btn_exam);
        practiceBtn = findViewById(R.id.btn_practice_test);
        timeTv = findViewById(R.id.tv_time);
        ruleTv = findViewById(R.id.tv_rule);

        ((View) findViewById(R.id.rl_header)).setBackgroundResource(R.color.bg_top_view);
        ((View) findViewById(R.id.top_view)).setBackgroundResource(R.color.bg_top_view);

        typeLayout = findViewById(R.id.ll_type);
        adImage = findViewById(R.id.iv_ad);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with result 1 is handled. It sets result 1 on this screen too, so
        // the signal reaches whichever screen opened this one. Other codes are ignored.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1);
            animFinish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exam:
                showExamDialog();
                break;
            case R.id.btn_practice_test:
                showPriorUndoDialog();
                break;
            // A logged-in user goes to the personal centre with the base animation. Otherwise the
            // login screen opens with a custom push-in transition.
            case R.id.ll_user: // 个人中心
                if (UserSession.isLoggedIn()) { // 已经登录账号
                    startAnimActivity(new Intent(mContext, PersonalCenterActivity.class));
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in_push_anim, 0);
                }
                break;
            case R.id.iv_back:
                animFinish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_practice_index);

        initViews();

        setListeners();

        initData();

        // Exam data is uploaded only for a logged-in user, once per creation.
        if (UserSession.isLoggedIn())
            AppUtils3.uploadExamDiff(subjectType.name, carType.name, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The avatar is reloaded on every resume, at size 160, so a change made in the personal
        // centre shows on return.
        if (UserSession.isLoggedIn()) {
            userInfo = UserSession.getUserInfo();
            if (userInfo != null) {
                ImageUtils.loadPhoto(mContext, UserSession.getPhotoUrl(160), avatarIv, R.drawable.icon_avatar);
            }
        }
        // Fetches today's exam records (from the start of the day) for the last logged-in id and
        // keeps the highest examPoint. For example, points 72, 95 and 88 show 95. Because max
        // starts at 0, records that all score 0 or less show 0, and a null or empty list shows the
        // no-count text instead.
        List<AppExamKs> list = ExamDao.getInstance().getExamHistory(carType, subjectType, TimeUtils.getDayBeginTime(), StringUtils.toStr(Variable.lastLoginSqh), -1);
        int max = 0;
        if (list != null && list.size() != 0) {
            for (AppExamKs bean : list) {
                if (bean.getExamPoint() > max) {
                    max = bean.getExamPoint();
                }
            }
            todayCountTv.setText(getString(R.string.today_count, max + ""));
        } else {
            todayCountTv.setText(getString(R.string.today_no_count));
        }
    }

    /**
     * All clicks go to this activity's onClick, which branches on the view id.
     */
    @Override
    protected void setListeners() {
        backIv.setOnClickListener(this);
        examBtn.setOnClickListener(this);
        practiceBtn.setOnClickListener(this);
        todayCountTv.setOnClickListener(this);
        userLayout.setOnClickListener(this);
    }

    /**
     * Matches the name against each CarType name, ignoring case, and appends its licence classes.
     * For example, the TRUCK name gives its Chinese name plus " A2/B2". The certificate type also
     * accepts "zgz", and any unmatched name returns an empty string.
     */
    public String getCarTypeDesc(String car) {
        String desc = "";
        if (CarType.CAR.name.equalsIgnoreCase(car)) {
            desc = CarType.CAR.chineseName + " C1/C2/C3";
        } else if (CarType.BUS.name.equalsIgnoreCase(car)) {
            desc = CarType.BUS.chineseName + " A1/A3/B1";
        } else if (CarType.TRUCK.name.equalsIgnoreCase(car)) {
            desc = CarType.TRUCK.chineseName + " A2/B2";
        } else if (CarType.MOTOR.name.equalsIgnoreCase(car)) {
            desc = CarType.MOTOR.chineseName + " D/E/F";
        } else if (CarType.CERTIFICATE.name.equalsIgnoreCase(car) || "zgz".equalsIgnoreCase(car)) {
            desc = CarType.CERTIFICATE.chineseName;
        }
        return desc;
    }

}
