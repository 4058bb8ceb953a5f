/*
 * Shows a single knowledge point received in the "app_exam_know" extra: its name, its HTML intro
 * and a button leading to its related questions. onCreate reads the point and an optional title
 * before calling initViews and initData, since initData renders from them. initData asks ExamDao
 * for question ids matching the car type, subject and point id, joins them into questionIds for
 * onViewClick to pass to ExerciseActivity, or hides the bottom bar when there are none.
 * initBaseData settles subject and car type the same way KnowledgeActivity does.
 */
package com.dortazo.app.module.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortazo.app.R;
import com.dortazo.app.bean.AppExamKnow;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.module.license.activity.BaseExerciseActivity;
import com.dortazo.app.module.license.activity.ExerciseActivity;
import com.dortazo.app.utils.AppUtils3;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.List;

public class KnowledgeTipsActivity extends BaseExerciseActivity {

    TextView mTitleTv;

    TextView mKnowledgeNameTv;

    TextView mKnowledgeContentTv;

    TextView mKnowledgeBtn;

    private AppExamKnow knowledge;
    private String questionIds;
    private String subjectType3;
    private String carType3;
    /**
     * Title from the "app_exam_title" extra; when empty the title bar shows the point's name
     * instead.
     */
    private String titleOverride;

    // Hides the related-questions bottom bar once the views are bound
    public void initThemeResources() {

        // A null button means views were never bound, in which case nothing is hidden.
        if (mKnowledgeBtn != null) {
            findViewById(R.id.base_bottom_bar_llyt).setVisibility(View.GONE);
            findViewById(R.id.divider).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            subjectType3 = bundle.getString("subject_type");
            carType3 = bundle.getString("car_type");
        }

        if (StringUtils.isEmpty(subjectType3)) {
            subjectType3 = Variable.subjectType.name;
        }
        if (subjectType3.contains("kmy") || subjectType3.contains("kms")) {

        } else {
            subjectType3 = "";
        }
        if (StringUtils.isEmpty(carType3)) {
            carType3 = Variable.carType.name;
        }
    }

    @Override
    protected void initData() {
        // Without a point nothing is rendered and questionIds stays null.
        if (knowledge == null) {
            return;
        }
        if (!StringUtils.isEmpty(knowledge.getIntro())) {
            // The pure red #FF0000 in the intro is swapped for #FF595B before HTML rendering.
            String val = knowledge.getIntro().replace("#FF0000", "#FF595B");

            mKnowledgeContentTv.setText(AppUtils3.fromHtml(mContext, val, 0, mKnowledgeContentTv));
        }
        int id = knowledge.getId().intValue();
        mKnowledgeNameTv.setText(knowledge.getName());
        if (TextUtils.isEmpty(titleOverride)) {
            mTitleTv.setText(knowledge.getName());
        } else {
            mTitleTv.setText(titleOverride);
        }
        List<String> ids = ExamDao.getInstance().getBaseIdsByKnow(carType3, subjectType3, id);
        if (ids != null && ids.size() > 0) {
            // The button label carries the count, so three ids read "相关试题（3道）".
            mKnowledgeBtn.setText(String.format("相关试题（%d道）", ids.size()));
            // Joins ids with commas and strips the trailing one: ["5", "9"] becomes "5,9," and
            // then "5,9".
            StringBuilder sb = new StringBuilder();
            for (String s : ids) {
                sb.append(s).append(",");
            }
            questionIds = sb.toString();
            if (questionIds.length() - 1 > 0) {
                questionIds = questionIds.substring(0, questionIds.length() - 1);
            }
        } else {
            initThemeResources();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_tips);
        unbinder = ButterKnife.bind(this);
        if (getIntent() != null) {
            // A missing extra leaves knowledge null, which makes initData return early.
            knowledge = (AppExamKnow) getIntent().getSerializableExtra("app_exam_know");
            titleOverride = getIntent().getStringExtra("app_exam_title");
        }
        initViews();
        initData();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    public void onViewClick(View v) {
        int vid = v.getId();
        if (vid == R.id.base_bottom_bar_btn) {
            // The joined ids go out as "baseid" and the point name as "tittle", the keys
            // ExerciseActivity is started with here.
            Intent intent = new Intent(mContext, ExerciseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("baseid", questionIds);
            bundle.putString("tittle", knowledge.getName());
            intent.putExtras(bundle);
            mContext.startActivity(intent);

        } else if (vid == R.id.iv_head_common_back) {
            finish();
        }
    }
}
