/*
 * Drives a special-training catalog list made of three row kinds, chosen by each bean's type. Type
 * 0 is a banner image, type 1 is a numbered training entry, and type 2 is an expandable entry that
 * summarises past examinations with a count, a pass percentage and a scrollable line chart. Click
 * behaviour comes from the beans' own listeners, so the adapter only wires views to them. For
 * expandable rows it also stores the arrow icon and the expandable layout as tags on the row
 * container, where those listeners can find them. Tapping a chart point opens the exam result
 * screen for that examination, which requires the adapter's context to be a BaseActivity.
 */
package com.dortazo.app.module.license.adapter;

import com.dortazo.app.R;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.greendao.Examination;
import com.dortazo.app.module.license.activity.ExamResultActivity;
import com.dortazo.app.module.license.bean.ExamSpecialTrainingCatalogBean;
import com.dortazo.app.widget.CustomLineChart;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ExamSpecialTrainingCatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ExamSpecialTrainingCatalogBean> items;

    public ExamSpecialTrainingCatalogAdapter(Context context, List<ExamSpecialTrainingCatalogBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type is the view type; a null bean falls back to the default type 0, the
        // banner layout.
        ExamSpecialTrainingCatalogBean item = items.get(position);
        if (item != null) {
            return item.getType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final ExamSpecialTrainingCatalogBean item = items.get(position);
        if (item != null) {

            // Dispatches on the holder's class rather than the bean's type; the two agree because
            // onCreateViewHolder builds the holder from that type.
            if (holder instanceof TrainingBannerViewHolder) {
                TrainingBannerViewHolder bannerViewHolder = (TrainingBannerViewHolder) holder;
                bannerViewHolder.image.setImageResource(item.getImageRes());
            } else if (holder instanceof TrainingItemViewHolder) {
                TrainingItemViewHolder itemViewHolder = (TrainingItemViewHolder) holder;
                itemViewHolder.index.setText(String.valueOf(item.getIndex()));
                itemViewHolder.title.setText(item.getTitle());
                itemViewHolder.count.setText(item.getCount());
                // Binding replaces any listener left on a recycled row, so each row runs only its
                // own bean's listener.
                itemViewHolder.itemView.setOnClickListener(item.getOnClickListener());
            } else if (holder instanceof TrainingExpandViewHolder) {
                final TrainingExpandViewHolder expandViewHolder = (TrainingExpandViewHolder) holder;
                expandViewHolder.title.setText(item.getTitle());
                expandViewHolder.container.setOnClickListener(item.getOnClickListener());
                // the click listener finds the arrow icon and the expandable layout through these tags
                expandViewHolder.container.setTag(R.id.iv_arrow, expandViewHolder.icon);
                expandViewHolder.container.setTag(R.id.expandable_layout, expandViewHolder.expandLayout);
                expandViewHolder.container.setOnClickListener(item.getOnClickListener());
                expandViewHolder.actionText.setOnClickListener(item.getOnBtnClickListener());

                List<Examination> examinations = item.getExaminationList();

                // With no examinations the list is replaced by an empty one, so the pass count and
                // the chart below always get a non-null list. The icon switches between the
                // history and none drawables to match.
                if (examinations != null && examinations.size() > 0) {
                    expandViewHolder.countText.setText(examinations.size() + "次");
                    expandViewHolder.icon.setImageResource(R.drawable.ic_sttx_exam_history);
                } else {
                    examinations = new ArrayList<>();
                    expandViewHolder.countText.setText("0次");
                    expandViewHolder.icon.setImageResource(R.drawable.ic_sttx_exam_none);
                }

                // An examination passes when its point is at least the pass score; null entries
                // count toward the total but never as passes.
                int successCount = 0;
                for (Examination exam : examinations) {
                    if (exam != null && exam.getExamPoint() >= item.getPassScore()) {
                        successCount++;
                    }
                }

                if (successCount > 0) {
                    // Truncates rather than rounds: 3 passes out of 7 is 42.86 and shows 42%.
                    // Checking successCount first also means the list is non-empty here, so the
                    // division never divides by zero.
                    int percent = (int) (((double) successCount / (double) examinations.size()) * 100);
                    expandViewHolder.percentText.setText(percent + "%");
                } else {
                    expandViewHolder.percentText.setText("0%");
                }

                // The examinations and the rule (full score, then pass score) are set before
                // show() is called for this bind.
                expandViewHolder.chart.setExamData(examinations);
                expandViewHolder.chart.setExamRule(item.getFullScore(), item.getPassScore());
                expandViewHolder.chart.setClickListener(new CustomLineChart.onCirclePointClickListener() {
                    @Override
                    public void onCirclePointClick(Examination examination) {
                        if (examination != null) {
                            // Timestamps are in milliseconds, so a gap of 125000 ms is sent in
                            // elapsed_key as 125 seconds, while start_time_key keeps the raw
                            // millisecond value.
                            int elapsedTime = (int) (examination.getEndDT().getTime() - examination.getBeginDT().getTime());
                            Intent intent = new Intent(context, ExamResultActivity.class);
                            intent.putExtra("score_key", examination.getExamPoint());
                            intent.putExtra("elapsed_key", elapsedTime / 1000);
                            intent.putExtra("start_time_key", examination.getBeginDT().getTime());
                            intent.putExtra("vip_mode", "sttx");
                            // step is the bean's index minus one, e.g. index 3 sends 2. The launch
                            // on the next line casts the context to BaseActivity, so any other
                            // context throws ClassCastException.
                            intent.putExtra("step", item.getIndex() - 1);
                            ((BaseActivity) context).startAnimActivity(intent);
                        }
                    }
                });
                expandViewHolder.chart.show();
                // Posting runs the scroll after the current binding has finished, so the scroll
                // view works with the chart just set up and lands at its right end.
                expandViewHolder.chart.post(new Runnable() {
                    @Override
                    public void run() {
                        expandViewHolder.scrollView.fullScroll(View.FOCUS_RIGHT);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // Only view types 0, 1 and 2 have layouts here.
        if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_exam_special_training_banner, viewGroup, false);
            holder = new TrainingBannerViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_exam_special_training_item, viewGroup, false);
            holder = new TrainingItemViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_exam_special_training_expand, viewGroup, false);
            holder = new TrainingExpandViewHolder(view);
        }

        return holder;
    }

    /**
     * Holder for the expandable row. container is the tappable header that carries the icon and
     * layout tags, and actionText takes its own button listener from the bean.
     */
    class TrainingExpandViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ExpandableLayout expandLayout;
        ImageView icon;
        TextView countText;
        TextView percentText;
        TextView actionText;
        HorizontalScrollView scrollView;
        CustomLineChart chart;
        View container;

        TrainingExpandViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.item_title);
            expandLayout = view.findViewById(R.id.expandable_layout);
            icon = view.findViewById(R.id.iv_arrow);
            countText = view.findViewById(R.id.tv_training_count);
            percentText = view.findViewById(R.id.tv_training_percent);
            actionText = view.findViewById(R.id.tv_training_action);
            scrollView = view.findViewById(R.id.hsv_training_chart);
            chart = view.findViewById(R.id.training_line_chart);
            container = view.findViewById(R.id.ll_training_container);
        }
    }

    class TrainingItemViewHolder extends RecyclerView.ViewHolder {

        TextView index;
        TextView title;
        TextView count;

        TrainingItemViewHolder(View view) {
            super(view);
            index = view.findViewById(R.id.tv_training_index);
            title = view.findViewById(R.id.item_title);
            count = view.findViewById(R.id.tv_training_count);
        }
    }

    class TrainingBannerViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        TrainingBannerViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_training_banner);
        }
    }
}
