/*
 * ViewPager adapter for an answer-sheet strip of numbered circle labels, one page per question,
 * with five pages filling the pager width. Each page is styled by its answer status and by whether
 * it is the selected position. Tapping a page posts event code 10006 with its position on the
 * RxBus. Because getItemPosition always returns POSITION_NONE, calling setSelectedPosition and
 * then notifyDataSetChanged rebuilds every live page with the new highlight.
 */
package com.dortazo.app.module.license.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortazo.app.module.license.activity.BaseExerciseActivity;
import com.dortazo.app.module.license.bean.AnswerSheetBean;
import com.dortazo.app.R;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.ScreenUtils;

import java.util.List;

public class SimpleAnswerSheetAdapter extends PagerAdapter {

    private Context context;
    private List<AnswerSheetBean> answerSheets;
    /**
     * Index of the highlighted label. It defaults to 0, so the first label is drawn as selected
     * until this is set, and the change shows only once the pages are rebuilt.
     */
    private int selectedPosition;

    public SimpleAnswerSheetAdapter(Context context, List<AnswerSheetBean> answerSheets) {
        this.context = context;
        this.answerSheets = answerSheets;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes a fifth of the pager width, so five labels are visible at once.
        return 0.2f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return answerSheets != null ? answerSheets.size() : 0;
    }

    /**
     * Styling is done only here, when the page is created. This is why getItemPosition must return
     * POSITION_NONE for selection or status changes to reach existing pages.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_answer_sheet_label, null);
        TextView label = view.findViewById(R.id.tv_label);
        label.setText((position + 1) + "");
        // On screens under 1080 px wide the label is forced to a 32 dp square; for example, at a
        // density of 2 that is 64 px.
        if (BaseVariable.WIDTH < 1080) {
            LinearLayout.LayoutParams labLp = (LinearLayout.LayoutParams) label.getLayoutParams();
            labLp.width = labLp.height = ScreenUtils.dip2px(context, 32);
            label.setLayoutParams(labLp);
        }
        AnswerSheetBean answerSheetBean = answerSheets.get(position);

        // Colors and backgrounds are theme resource ids looked up by name on BaseExerciseActivity.
        // With any other context the label keeps its layout defaults and only its number is set.
        if (context != null && context instanceof BaseExerciseActivity) {
            BaseExerciseActivity activity = (BaseExerciseActivity) context;
            //是否是已选中的答案卡
            if (selectedPosition == position) {
                label.getPaint().setFakeBoldText(true);
                if (answerSheetBean.getStatus() == 1) {
                    label.setBackgroundResource(activity.getThemeResId("circle_select_right"));
                    label.setTextColor(context.getResources().getColor(activity.getThemeResId("circle_right_text")));
                } else if (answerSheetBean.getStatus() == -1) {
                    label.setBackgroundResource(activity.getThemeResId("circle_select_wrong"));
                    label.setTextColor(context.getResources().getColor(activity.getThemeResId("circle_wrong_text")));
                } else {
                    label.setBackgroundResource(activity.getThemeResId("circle_select"));
                    label.setTextColor(context.getResources().getColor(activity.getThemeResId("progress_item_default_text")));
                }
            } else {
                label.getPaint().setFakeBoldText(false);
                if (answerSheetBean.getStatus() == 1) {
                    label.setBackgroundResource(activity.getThemeResId("circle_right"));
                    label.setTextColor(context.getResources().getColor(activity.getThemeResId("circle_right_text")));
                } else if (answerSheetBean.getStatus() == -1) {
                    label.setBackgroundResource(activity.getThemeResId("circle_wrong"));
                    label.setTextColor(context.getResources().getColor(activity.getThemeResId("circle_wrong_text")));
                } else {
                    label.setBackgroundResource(activity.getThemeResId("circle_normal"));
                    label.setTextColor(context.getResources().getColor(activity.getThemeResId("progress_item_default_text")));
                }
            }
        }
        ((ViewPager) container).addView(view);
        // The posted position is the final parameter captured at creation, which stays correct
        // because pages are rebuilt rather than moved.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notify that this answer sheet item was picked
                RxBus.getDefault().post(RxBean.instance(10006, Integer.valueOf(position)));
            }
        });
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
