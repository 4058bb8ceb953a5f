/*
 * Adapter for the special-practice index, shown as a two-column grid of categories with their
 * question counts. Four category names get a fixed icon in place of a numbered badge, and 困难题 is
 * displayed under the title 争议题. 强化题 is hidden and disabled when the global Variable.carType is
 * CERTIFICATE. Tapping an item opens ExerciseActivity: 强化题 with zid "qh100", any other category
 * only when its count is non-zero, passing exam_type 4, the name as title and its special id. The
 * click handlers cast the context to Activity, so it must be one.
 */
package com.dortazo.app.module.license.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortazo.app.bean.AppExamZx;
import com.dortazo.app.common.Variable;
import com.dortazo.app.module.license.activity.ExerciseActivity;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.R;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.List;

public class SpecialTestIndexAdapter extends RecyclerView.Adapter<SpecialTestIndexAdapter.SpecialTestIndexHolder> {

    /**
     * Passed unchanged as the "car" and "subject" extras to every ExerciseActivity launch.
     */
    protected CarType carType;
    protected SubjectType subjectType;
    /**
     * Badge colors for numbered items, chosen by position % 5.
     */
    private int[] itemColors = new int[]{Color.parseColor("#20C9A7"), Color.parseColor("#FF2424"),
            Color.parseColor("#0096F7"), Color.parseColor("#8883F9"), Color.parseColor("#FF5F28")};
    private Context context;
    private List<AppExamZx> items;

    public SpecialTestIndexAdapter(Context context, List<AppExamZx> items, CarType carType, SubjectType subjectType) {
        int[] altColors = {Color.parseColor("#FF2424"), Color.parseColor("#0096F7"), Color.parseColor("#8883F9"),
                Color.parseColor("#FF5F28"), Color.parseColor("#20C9A7")};
        this.context = context;
        this.items = items;
        this.carType = carType;
        this.subjectType = subjectType;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(SpecialTestIndexHolder holder, final int position) {
        final AppExamZx appExamZx = items.get(position);
        // A null item leaves the holder as previously bound.
        if (appExamZx != null) {
            // Reset on every bind because the CERTIFICATE branch of 强化题 hides the count on a
            // holder that may later be reused.
            holder.count.setVisibility(View.VISIBLE);
            if ("易错题".equals(appExamZx.getSpeName())) {
                holder.title.setText(appExamZx.getSpeName());
                holder.index.setVisibility(View.GONE);
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.drawable.icon_special_error_prone);
            } else if ("困难题".equals(appExamZx.getSpeName())) {
                holder.title.setText("争议题");
                holder.index.setVisibility(View.GONE);
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.drawable.icon_special_disputed);
            } else if ("未做题".equals(appExamZx.getSpeName())) {
                holder.title.setText(appExamZx.getSpeName());
                holder.index.setVisibility(View.GONE);
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.drawable.icon_special_unanswered);
            } else if ("强化题".equals(appExamZx.getSpeName())) {
                // The global Variable.carType is tested here, not this adapter's carType. For
                // CERTIFICATE this category hides its index and count and its container is not
                // clickable. Title and icon are cleared because holders are reused.
                if (Variable.carType == CarType.CERTIFICATE) {
                    holder.title.setText("");
                    holder.icon.setVisibility(View.GONE);
                    holder.index.setVisibility(View.GONE);
                    holder.count.setVisibility(View.GONE);
                    holder.container.setClickable(false);
                } else {
                    holder.container.setClickable(true);
                    holder.title.setText(appExamZx.getSpeName());
                    holder.index.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setImageResource(R.drawable.icon_special_strengthen);
                }
            } else {
                // Numbered badge: the text is position + 1 and its color is itemColors[position %
                // 5]. For example, position 7 shows "8" on itemColors[2].
                holder.title.setText(appExamZx.getSpeName());
                holder.index.setText(StringUtils.toStr(position + 1));
                holder.index.setVisibility(View.VISIBLE);
                holder.icon.setVisibility(View.GONE);
                AppUtils3.applyDrawableStyle(holder.index, 1,
                        0, 0, 0,
                        itemColors[position % 5]);
            }

            holder.count.setText(StringUtils.toStr(appExamZx.getCount()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is re-read from the list when the click happens, not taken from the
                    // bind-time value.
                    AppExamZx appExamZx = items.get(position);
                    if ("强化题".equals(appExamZx.getSpeName())) {
                        if (Variable.carType != CarType.CERTIFICATE) {
                            Intent intent = new Intent(context, ExerciseActivity.class);
                            intent.putExtra("car", carType);
                            intent.putExtra("subject", subjectType);
                            intent.putExtra("zid", "qh100");
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    } else {
                        // Categories with zero questions ignore taps.
                        if (appExamZx.getCount() != 0) {
                            Intent intent = new Intent(context, ExerciseActivity.class);
                            intent.putExtra("exam_type", 4);
                            intent.putExtra("key_title", appExamZx.getSpeName());
                            intent.putExtra("key_special_id", appExamZx.getSpeID());
                            intent.putExtra("car", carType);
                            intent.putExtra("subject", subjectType);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                    }
                }
            });

            // In the two-column layout, even positions form the left column and keep the right
            // divider that separates them from their neighbor.
            if (position % 2 != 0) {
                holder.rightDivider.setVisibility(View.GONE);
            } else {
                holder.rightDivider.setVisibility(View.VISIBLE);
            }

            // The bottom divider is dropped on the last row. With 6 items, positions 4 and 5 lose
            // it; with 7, only position 6 does, since it sits alone on the last row.
            if ((getItemCount() % 2 == 0 && (position == getItemCount() - 1 || position == getItemCount() - 2))
                    || (getItemCount() % 2 != 0 && position == getItemCount() - 1)) {
                holder.bottomDivider.setVisibility(View.GONE);
            } else {
                holder.bottomDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public SpecialTestIndexHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_special_test_index, parent, false);
        return new SpecialTestIndexHolder(view);
    }

    public class SpecialTestIndexHolder extends RecyclerView.ViewHolder {
        private TextView index;
        private TextView title;
        private TextView count;
        private RelativeLayout container;
        private View rightDivider;
        private View bottomDivider;
        private ImageView icon;

        public SpecialTestIndexHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            title = itemView.findViewById(R.id.tv_item_title);
            count = itemView.findViewById(R.id.tv_item_count);
            index = itemView.findViewById(R.id.tv_item_index_bg);
            icon = itemView.findViewById(R.id.iv_icon);
            rightDivider = itemView.findViewById(R.id.right_divider);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
        }
    }
}
