/*
 * Shows the VIP exam entry screen, configured entirely from intent extras: extra_kslx picks the
 * mode, and extra_baseid and extra_step are passed on. initData styles the action button for the
 * mode, shows a random tip, and fills the exam info view for the current car type and subject.
 * Tapping the action button starts PracticeTestActivity in "ntgk" or "sttx" mode. An RxBus event
 * with key 20021 closes this screen.
 */
package com.dortazo.app.module.license.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.widget.CustomExamInfoView;
import com.dortazo.app.widget.CustomExamVipUserView;
import com.garmetro.mylibrary.rx.RxBean;

import java.util.Random;

import rx.Subscription;
import rx.functions.Action1;

public class PracticeVipExamActivity extends BaseExerciseActivity {

    private CustomExamInfoView examInfoView;
    private CustomExamVipUserView vipUserView;
    private TextView actionBtn;
    private ImageView backIv;

    private Subscription rxSubscription;

    /**
     * initData picks one of these tips at random each time it runs.
     */
    public static final String[] TIPS = {"全真模拟勤刷题，有备无患更安心", "理论复习别偷懒，题要多练才能熟", "考试难不难？练了就知道~", "大好时光别浪费，快把真题都做对", "高频易挂必考点，仿真考卷集中练"};

    private String examType;
    private String baseId;
    private int step;

    @Override
    protected void initData() {
        examType = getIntent().getStringExtra("extra_kslx");
        String title = getIntent().getStringExtra("extra_title");
        baseId = getIntent().getStringExtra("extra_baseid");
        // step defaults to -1 when the extra is missing.
        step = getIntent().getIntExtra("extra_step", -1);

        // Any mode other than "mnks" or "ntgk" keeps the button text and style from the layout.
        if ("mnks".equals(examType)) {
            actionBtn.setText("模拟考试");
        } else if ("ntgk".equals(examType)) {
            actionBtn.setText("开始难题攻克");
            actionBtn.setTextColor(Color.parseColor("#DEA540"));
            actionBtn.setBackground(getResources().getDrawable(R.drawable.text_explain_bg));
        }

        int n = new Random().nextInt(TIPS.length);
        vipUserView.setDesc(TIPS[n]);

        examInfoView.initData(carType, subjectType);
        actionBtn.setOnClickListener(this);

        // Listens on the bus and calls plain finish, without the exit animation, when an event
        // with key 20021 arrives.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean.getKey() == 20021) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        backIv = findViewById(R.id.iv_back);
        TextView titleTv = findViewById(R.id.tv_title);
        actionBtn = findViewById(R.id.tv_action);
        TextView timeTv = findViewById(R.id.tv_exam_time);
        examInfoView = findViewById(R.id.ciev);
        vipUserView = findViewById(R.id.cevu);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                animFinish();
                break;
            case R.id.tv_action:
                // "ntgk" sends only the car and subject names. Every other mode, null included,
                // also sends step and baseid under vip_mode "sttx". The car and subject go as name
                // strings, not as the serializable types the other screens pass.
                if ("ntgk".equals(examType)) {
                    Intent intent = new Intent(this, PracticeTestActivity.class);
                    Bundle b = new Bundle();
                    intent.putExtra("cx", carType.name);
                    intent.putExtra("km", subjectType.name);
                    intent.putExtra("vip_mode", "ntgk");
                    intent.putExtras(b);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PracticeTestActivity.class);
                    Bundle b = new Bundle();
                    intent.putExtra("cx", carType.name);
                    intent.putExtra("km", subjectType.name);
                    intent.putExtra("step", step);
                    intent.putExtra("vip_mode", "sttx");
                    intent.putExtra("baseid", baseId);
                    intent.putExtras(b);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_vip_exam_index);

        initViews();

        setListeners();

        initData();

        if (UserSession.isLoggedIn())
            AppUtils3.uploadExamDiff(subjectType.name, carType.name, null);
    }

    /**
     * The subscription is released only if one is held and still active.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }

    @Override
    protected void setListeners() {
        // Only the back button is wired here, because initData sets the action button's listener.
        backIv.setOnClickListener(this);
    }
}
