/*
 * Shows a bottom-anchored sheet at the width held in BaseVariable.WIDTH describing one knowledge
 * point: its name, its HTML intro and, when the database links questions to it, a button naming
 * their count. The constructor sets up the window, binds the views through ButterKnife and fills
 * them in populateViews, which also builds a comma-joined id string for the button. Tapping the
 * button opens ExerciseActivity with those ids and the point's name, then closes the sheet; the
 * close button only dismisses.
 */
package com.dortazo.app.module.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dortazo.app.R;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.bean.AppExamKnow;
import com.dortazo.app.bean.ThemeBean;
import com.dortazo.app.common.Variable;
import com.dortazo.app.module.license.activity.ExerciseActivity;
import com.dortazo.app.utils.AppUtils3;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.List;

public class KnowledgeTipsDialog extends Dialog {

    private Context                 context;
    private AppExamKnow             knowledge;
    private String                  subjectName;
    private String                  carTypeName;
    /**
     * Comma-separated question ids filled by populateViews; stays null when no ids are found and
     * the entry is hidden.
     */
    private String                  baseIds;

    public KnowledgeTipsDialog(@NonNull Context context, AppExamKnow knowledge, String carTypeName, String subjectName) {
        // Delegates with null, false, -1 and true for the extra arguments.
        this(context, knowledge, carTypeName, subjectName, null, false, null, -1,true);
    }

    public KnowledgeTipsDialog(@NonNull Context context, AppExamKnow knowledge, String carTypeName, String subjectName, ThemeBean.KYBThemeModeDayStandardBean dayStandardBean, boolean open, String planTime, int state,boolean showjindutu) {
        super(context);
        this.context = context;
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_knowledge_tips);
        // Binding runs after setContentView so the views it looks up exist; it assigns the
        // package-visible view fields below and wires the click handlers.
        ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = BaseVariable.WIDTH;
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(lp);
        this.knowledge = knowledge;
        this.subjectName = subjectName;
        this.carTypeName = carTypeName;
        // Empty or null names fall back to the global subject type and car type names.
        if(TextUtils.isEmpty(subjectName)) {
            this.subjectName = Variable.subjectType.name;
        }
        if(TextUtils.isEmpty(carTypeName)) {
            this.carTypeName = Variable.carType.name;
        }
        // Runs last because it needs both the bound views and the resolved names.
        populateViews();
    }

    /**
     * Package-visible so the binding class can assign them; null before binding and after
     * unbinding.
     */
    TextView mKnowledgeNameTv;
    TextView mKnowledgeContentTv;
    TextView mKnowledgeBtn;
    View mItemView;
    View mDivider1;
    View mDivider;
    View mImg;

    private void populateViews() {
        // An empty intro leaves the content text as the layout set it; otherwise the markup has
        // one color code swapped and is rendered as HTML.
        if(!StringUtils.isEmpty(knowledge.getIntro())) {
            String temp = knowledge.getIntro().replace("#FF0000", "#FF595B");
            mKnowledgeContentTv.setText(AppUtils3.fromHtml(context,temp,0, mKnowledgeContentTv));
        }
        // getId must be non-null here, since unboxing a null id throws.
        int knowId = knowledge.getId().intValue();

        mKnowledgeNameTv.setText(knowledge.getName());

        // Ids are looked up by car type name, subject name and knowledge id together.
        List<String> ids = ExamDao.getInstance().getBaseIdsByKnow(carTypeName, subjectName, knowId);

        if(ids != null && ids.size()>0){
            mKnowledgeBtn.setText(String.format("相关试题(%d道)", ids.size()));

            // ["12","40"] builds "12,40," and the substring trims it to "12,40"; the size check
            // above guarantees at least one id, so the trim never runs on an empty string.
            StringBuilder sb = new StringBuilder();
            for(String item:ids){
                sb.append(item);
                sb.append(",");
            }

            baseIds = sb.toString();
            baseIds = baseIds.substring(0, baseIds.length()-1);
        }else{
            hideExerciseEntry();
        }
    }

    /**
     * Hides the button row and its divider; the non-null check on mKnowledgeBtn skips the lookups
     * when the views are not bound.
     */
    public void hideExerciseEntry(){
        if(mKnowledgeBtn != null){
            findViewById(R.id.knowledge_btn_layout).setVisibility(View.GONE);
            findViewById(R.id.divider).setVisibility(View.GONE);
        }
    }

    public void onViewClick(View view) {
        switch (view.getId()){
            case R.id.knowledge_btn:
                //相关试题
                Intent intent = new Intent(context, ExerciseActivity.class);
                Bundle bundle = new Bundle();
                // The receiving activity has to read these same key strings.
                bundle.putString("baseid", baseIds);
                bundle.putString("tittle", knowledge.getName());
                intent.putExtras(bundle);
                context.startActivity(intent);
                // Dismisses after starting the activity so the sheet is gone when the user
                // returns.
                dismiss();
                break;
            case R.id.close_btn:
                dismiss();
                break;
        }
    }
}
