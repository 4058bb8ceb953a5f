/*
 * RecyclerView counterpart of the answer-sheet strip, sized so that five labels span the width
 * left after reservedWidth plus 80 dp of fixed margin. Each bind sets the label number, sizes the
 * container, applies the theme's right, wrong or neutral style (with its selected variant) from
 * the item's status, and attaches a click that posts event code 10006 with the position on the
 * RxBus. A selection change shows only after the caller calls setSelectedPosition and then rebinds
 * the items.
 */
package com.dortazo.app.module.license.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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

public class SimpleAnswerSheetRvAdapter extends RecyclerView.Adapter<SimpleAnswerSheetRvAdapter.AnswerSheetViewHolder> {

    private Context context;
    private List<AnswerSheetBean> answerSheets;
    /**
     * Highlighted index; defaults to 0, so the first label is drawn as selected until set.
     */
    private int selectedPosition;
    /**
     * Pixels of screen width taken by surrounding views, subtracted before the width is split into
     * five item slots.
     */
    private int reservedWidth;

    public SimpleAnswerSheetRvAdapter(Context context, List<AnswerSheetBean> answerSheets, int reservedWidth) {
        this.context = context;
        this.answerSheets = answerSheets;
        this.reservedWidth = reservedWidth;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        return answerSheets != null ? answerSheets.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerSheetViewHolder holder, final int position) {
        holder.label.setText((position + 1) + "");
        // For example, a width of 1080 px, reservedWidth 100 and a density of 3 (80 dp = 240 px)
        // leave 740 px, so each container is 148 px wide. If the reserved space exceeds the screen
        // width, the result is negative and becomes the container width.
        int itemWidth = BaseVariable.WIDTH
                - (reservedWidth + ScreenUtils.dip2px(context, 80));
        ViewGroup.LayoutParams containerParams = holder.container.getLayoutParams();
        containerParams.width = itemWidth / 5;
        holder.container.setLayoutParams(containerParams);
        // Below 1080 px of screen width the label shrinks to a 28 dp square. On wider screens the
        // layout's own size is kept.
        if (BaseVariable.WIDTH < 1080) {
            LinearLayout.LayoutParams labLp = (LinearLayout.LayoutParams) holder.label.getLayoutParams();
            labLp.width = labLp.height = ScreenUtils.dip2px(context, 28);
            holder.label.setLayoutParams(labLp);
        }
        AnswerSheetBean answerSheetBean = answerSheets.get(position);

        // Theme ids are resolved by name through BaseExerciseActivity. Any other context skips
        // styling, leaving whatever a recycled holder last showed.
        if (context != null && context instanceof BaseExerciseActivity) {
            BaseExerciseActivity activity = (BaseExerciseActivity) context;
            //是否是已选中的答案卡
            if (selectedPosition == position) {
                holder.label.getPaint().setFakeBoldText(true);
                if (answerSheetBean.getStatus() == 1) {
                    holder.label.setBackgroundResource(activity.getThemeResId("circle_select_right"));
                    holder.label.setTextColor(context.getResources().getColor(activity.getThemeResId("circle_right_text")));
                } else if (answerSheetBean.getStatus() == -1) {
                    holder.label.setBackgroundResource(activity.getThemeResId("circle_select_wrong"));
                    holder.label.setTextColor(context.getResources().getColor(activity.getThemeResId("circle_wrong_text")));
                } else {
                    holder.label.setBackgroundResource(activity.getThemeResId("circle_select"));
                    holder.label.setTextColor(context.getResources().getColor(activity.getThemeResId("progress_item_default_text")));
                }
            } else {
                holder.label.getPaint().setFakeBoldText(false);
                if (answerSheetBean.getStatus() == 1) {
                    holder.label.setBackgroundResource(activity.getThemeResId("circle_right"));
                    holder.label.setTextColor(context.getResources().getColor(activity.getThemeResId("circle_right_text")));
                } else if (answerSheetBean.getStatus() == -1) {
                    holder.label.setBackgroundResource(activity.getThemeResId("circle_wrong"));
                    holder.label.setTextColor(context.getResources().getColor(activity.getThemeResId("circle_wrong_text")));
                } else {
                    holder.label.setBackgroundResource(activity.getThemeResId("circle_normal"));
                    holder.label.setTextColor(context.getResources().getColor(activity.getThemeResId("progress_item_default_text")));
                }
            }
        }

        // The position is captured at bind time, so after inserts or removals without a rebind the
        // posted index can differ from the item's current index.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notify that this answer sheet item was picked
                RxBus.getDefault().post(RxBean.instance(10006, Integer.valueOf(position)));
            }
        });
    }

    @NonNull
    @Override
    public AnswerSheetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AnswerSheetViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_answer_sheet_label, parent, false));
    }

    class  AnswerSheetViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView label;

        public AnswerSheetViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_container);
            label = itemView.findViewById(R.id.tv_label);
        }
    }
}
