/*
 * Shows an exam summary card: subject label, vehicle-class label, question count, time limit and
 * score rules. Constructors inflate the layout and bind the text views; the caller then passes a
 * vehicle type and subject to initData, which fills the labels and looks up the rule in ExamDao.
 * For the certificate type the vehicle row is hidden and the heading text changes.
 */
package com.dortazo.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.module.license.bean.ExamRuleBean;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;

import java.text.MessageFormat;

public class CustomExamInfoView extends LinearLayout {

    private View             llZjcx;
    private Context          mContext;
    private TextView         tvFullQualifiedScore;
    private TextView         tvTime;
    private TextView         txtKskm;
    private TextView         txtKskmTitle;
    private TextView         txtZjcx;
    private TextView		 txtkssl;

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.custom_exam_info_view, this);
        // In layout-editor preview the views aren't bound, so initData must not be called there.
        if (this.isInEditMode())
            return;
        initView();
    }

    private void initView() {
        txtKskm = findViewById(R.id.txt_kskm);
        txtKskmTitle = findViewById(R.id.txt_kskm_title);
        txtZjcx = findViewById(R.id.txt_zjcx);
        llZjcx = findViewById(R.id.ll_zjcx);
        tvFullQualifiedScore = findViewById(R.id.tv_full_qualified_score);
        tvTime = findViewById(R.id.tv_time);
        txtkssl = findViewById(R.id.txt_kssl);
    }

    /**
     * Matches the type name case-insensitively and appends fixed class codes; the certificate type
     * also accepts "zgz", and any other name yields an empty string.
     */
    public String getCxCName(String name) {
        if (CarType.CAR.name.equalsIgnoreCase(name)) {
            return CarType.CAR.chineseName + " C1/C2/C3";
        } else if (CarType.BUS.name.equalsIgnoreCase(name)) {
            return CarType.BUS.chineseName + " A1/A3/B1";
        } else if (CarType.TRUCK.name.equalsIgnoreCase(name)) {
            return CarType.TRUCK.chineseName + " A2/B2";
        } else if (CarType.MOTOR.name.equalsIgnoreCase(name)) {
            return CarType.MOTOR.chineseName + " D/E/F";
        } else if (CarType.CERTIFICATE.name.equalsIgnoreCase(name) || "zgz".equalsIgnoreCase(name)) {
            return CarType.CERTIFICATE.chineseName;
        }
        return "";
    }

    /**
     * Maps the subject index to a label: 1 and 4 come from string resources, 5 through 11 are
     * fixed literals with 7 and 11 sharing one, and other indexes yield an empty string.
     */
    public String getSubjectName(SubjectType subject) {
        if (subject.index == 1) {
            return mContext.getString(R.string.kskm1);
        } else if (subject.index == 4) {
            return mContext.getString(R.string.kskm4);
        } else if (subject.index == 5) {
            return "教练员";
        } else if (subject.index == 6) {
            return "客运";
        } else if (subject.index == 7 || subject.index == 11) {
            return "货运";
        } else if (subject.index == 8) {
            return "危险品";
        } else if (subject.index == 9) {
            return "出租车";
        } else if (subject.index == 10) {
            return "网约车";
        }
        return "";
    }

    public CustomExamInfoView(Context context) {
        super(context);
        init(context);
    }

    public CustomExamInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomExamInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void initData(CarType cartype, SubjectType subject) {
        if (cartype == CarType.CERTIFICATE) {
            txtKskmTitle.setText("考试类型");
            llZjcx.setVisibility(View.GONE);
        } else {
            txtKskmTitle.setText("考试科目");
            llZjcx.setVisibility(View.VISIBLE);
        }
        txtKskm.setText(getSubjectName(subject));
        txtZjcx.setText(getCxCName(cartype.name));
        // When no rule or rule body is found, the count, time and score views keep whatever text
        // they already had.
        ExamRuleBean examRuleBean = ExamDao.getInstance().findExamRule(cartype, subject);
        if (examRuleBean != null) {
            ExamRuleBean.RuleBean ruleBean = examRuleBean.getRule();
            if (ruleBean != null) {
                txtkssl.setText(ruleBean.getTotal()+"题");
                tvTime.setText(MessageFormat.format("{0}分钟", ruleBean.getTime()));
                // For example, full 100 and pass 90 fill the two placeholders in order;
                // MessageFormat applies locale number formatting, so values of 1000 or more get
                // grouping separators.
                tvFullQualifiedScore.setText(MessageFormat.format("满分{0}分，{1}分及格", ruleBean.getFull(), ruleBean.getPass()));
            }
        }
    }


}
