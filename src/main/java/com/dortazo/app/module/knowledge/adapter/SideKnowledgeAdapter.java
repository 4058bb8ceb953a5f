/*
 * Drives the side category list: each row shows one AppExamKnow name, and a single selected index
 * decides how every row is styled. A tap on a row reports its index to the registered listener,
 * moves the selection there and redraws the whole list. This lets the old and new highlight and
 * their neighbours restyle together. Selection starts at the first row.
 */
package com.dortazo.app.module.knowledge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.bean.AppExamKnow;
import com.garmetro.mylibrary.utils.ScreenUtils;

import java.util.List;

/**
 * 分类目录
 */
public class SideKnowledgeAdapter extends RecyclerView.Adapter<SideKnowledgeAdapter.SideKnowledgeViewHolder> {

    private Context                 context;
    private List<AppExamKnow>       knowledges;
    /**
     * Index of the highlighted row; 0 at construction, changed by setSelectedPosition or by a tap
     * when a listener is set.
     */
    private int                     selectedPosition;
    private OnItemClickListener     onItemClickListener;

    @Override
    public int getItemCount() { return this.knowledges.size(); }

    public SideKnowledgeAdapter(Context context, List<AppExamKnow> knowledges) {
        this.context = context;
        this.knowledges = knowledges;
        selectedPosition = 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public SideKnowledgeAdapter.SideKnowledgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_side_knowledge, parent, false);
        SideKnowledgeAdapter.SideKnowledgeViewHolder vh = new SideKnowledgeAdapter.SideKnowledgeViewHolder(itemView);
        return vh;
    }

    /**
     * Only stores the index; rows are not restyled until the caller triggers a refresh such as
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public void onBindViewHolder(final SideKnowledgeViewHolder holder, final int position)
    {
        ScreenUtils.dip2px(context, 4.0f);

        // Marks this holder as not recyclable, so the RecyclerView does not hand it to another
        // position.
        holder.setIsRecyclable(false);

        holder.nameText.setText(this.knowledges.get(position).getName());

        // Four styles by distance from the selection: the selected row is bold with its divider
        // shown on the light background. The row just above gets shape_knowledge_up, the row just
        // below gets shape_knowledge_down, and the rest are plain white. With selectedPosition 3,
        // row 2 takes the up shape and row 4 the down shape; with 0 no row is above, so only row 1
        // gets a shape.
        if(selectedPosition == position) {
            holder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.container.setBackgroundColor(Color.parseColor("#f7f9fa"));
        }else
        if(position == selectedPosition - 1) {
            // The transparent color is applied first and then replaced by the drawable, which
            // becomes the container's background.
            holder.container.setBackgroundColor(Color.parseColor("#00ffffff"));
            holder.nameText.setTypeface(Typeface.DEFAULT);
            holder.dividerView.setVisibility(View.GONE);
            GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.shape_knowledge_up);
            holder.container.setBackground(drawable);
        }else {
            if(position == selectedPosition + 1) {
                holder.container.setBackgroundColor(Color.parseColor("#00ffffff"));
                holder.nameText.setTypeface(Typeface.DEFAULT);
                holder.dividerView.setVisibility(View.GONE);
                GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.shape_knowledge_down);
                holder.container.setBackground(drawable);
            } else {
                holder.container.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.nameText.setTypeface(Typeface.DEFAULT);
                holder.dividerView.setVisibility(View.GONE);
            }
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing, not even moving the highlight.
                if(onItemClickListener != null)
                {
                    onItemClickListener.onItemClick(position);
                    selectedPosition = position;
                    // A full refresh is needed because up to six rows change style: the previous
                    // selection, its neighbours, the new selection and its neighbours.
                    notifyDataSetChanged();
                }
            }
        });
    }

    // 定义点击接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds the row container, which takes clicks and the background, the name text, and the
     * divider shown only on the selected row.
     */
    public class SideKnowledgeViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private TextView nameText;
        private View dividerView;

        public SideKnowledgeViewHolder(View view) {
            super(view);
            container= view.findViewById(R.id.container);
            nameText = view.findViewById(R.id.name_text);
            dividerView = view.findViewById(R.id.divider);
        }
    }
}
