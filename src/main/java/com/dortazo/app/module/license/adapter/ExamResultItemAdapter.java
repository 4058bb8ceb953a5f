/*
 * Renders the rows of an exam result screen. Each row has an animated Lottie icon, a title that
 * may be plain or styled text, a subtitle and a link line. All three texts are coloured from
 * optional colour strings on the bean, with fixed greys as defaults. A click on a row hands the
 * item's own type code to the registered listener rather than the row position, so the listener
 * branches on that code.
 */
package com.dortazo.app.module.license.adapter;

import com.dortazo.app.R;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dortazo.app.module.license.bean.ExamResultItemBean;

import java.util.List;

public class ExamResultItemAdapter extends RecyclerView.Adapter<ExamResultItemAdapter.ExamResultItemViewHolder> {

    private Context context;
    private List<ExamResultItemBean> items;

    public ExamResultItemClickListener itemClickListener;

    /**
     * Type codes 1 to 6 that callers put in ExamResultItemBean.type and get back in onItemClick.
     * They are non-final static fields, so reassigning one changes it for every user.
     */
    public static int ITEM_TYPE_1 = 1;
    public static int ITEM_TYPE_2 = 2;
    public static int ITEM_TYPE_3 = 3;
    public static int ITEM_TYPE_4 = 4;
    public static int ITEM_TYPE_5 = 5;
    public static int ITEM_TYPE_6 = 6;

    /**
     * Takes the list before the context, the reverse order of the other adapters here.
     */
    public ExamResultItemAdapter(List<ExamResultItemBean> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ExamResultItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the stored context rather than the parent's, and every view type gets this
        // one layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_exam_result_recommend, parent, false);

        return new ExamResultItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExamResultItemViewHolder holder, int position) {

        final ExamResultItemBean item = items.get(position);

        // Plays the animation each time the row is bound, including when a recycled row is reused
        // for another item.
        holder.lottieView.playAnimation();

        // A title of any other type, or null, leaves the text from the previous binding in place.
        if (item.title instanceof String) {
            holder.title.setText((String) item.title);
        } else if (item.title instanceof  SpannableStringBuilder) {
            holder.title.setText((SpannableStringBuilder) item.title);
        }
        holder.subTitle.setText(item.subTitle);
        holder.linkTitle.setText(item.linkTitle);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item.type);
                }
            }
        });

        // no divider below the last item
        if (position == (items.size() - 1)) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a few colour names. An unparseable
        // string is swallowed and the view keeps the colour it already had, while an empty or null
        // string resets it to the default grey.
        if (!TextUtils.isEmpty(item.titleColor)) {
            try {
                int color = Color.parseColor(item.titleColor);
                holder.title.setTextColor(color);
            } catch (Exception e) {
                // ignore
            }
        } else {
            holder.title.setTextColor(Color.parseColor("#4A4A4A"));
        }

        // Same rule as the title colour, with #5A5A5A as the default.
        if (!TextUtils.isEmpty(item.subTitleColor)) {
            try {
                int color = Color.parseColor(item.subTitleColor);
                holder.subTitle.setTextColor(color);
            } catch (Exception e) {
                // ignore
            }
        } else {
            holder.subTitle.setTextColor(Color.parseColor("#5A5A5A"));
        }

        // The phrase colour applies to the link line and defaults to #999999.
        if (!TextUtils.isEmpty(item.phraseColor)) {
            try {
                int color = Color.parseColor(item.phraseColor);
                holder.linkTitle.setTextColor(color);
            } catch (Exception e) {
                // ignore
            }
        } else {
            holder.linkTitle.setTextColor(Color.parseColor("#999999"));
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class ExamResultItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subTitle;
        public TextView linkTitle;
        public LottieAnimationView lottieView;
        public RelativeLayout container;
        public View divider;

        public ExamResultItemViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            subTitle = itemView.findViewById(R.id.exam_result_item_subtitle);
            linkTitle = itemView.findViewById(R.id.exam_result_item_link_title);
            lottieView = itemView.findViewById(R.id.exam_result_item_lottie);
            container = itemView.findViewById(R.id.exam_result_item_container);
            divider = itemView.findViewById(R.id.exam_result_item_divider);
        }
    }

    public interface ExamResultItemClickListener {
        void onItemClick(int type);
    }

    public void setItemClickListener(ExamResultItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
