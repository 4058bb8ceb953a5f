/*
 * Binds LightDetailItem entries into cards, each with a one-based numbered title, subtitle,
 * description and, when the item has images, a nested three-column grid filled by
 * LightDetailImageAdapter. One position is marked by a blue title colour, and setSelectedPosition
 * moves that mark and rebinds every row. The first row alone shows a header layout, whose icon
 * depends on showFirstIcon; the last row alone shows a divider.
 */
package com.dortazo.app.module.lightvoice.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.model.light.bean.LightDetailItem;

import java.util.List;

public class LightDetailAdapter extends RecyclerView.Adapter<LightDetailAdapter.DetailViewHolder> {

    private Context context;
    private List<LightDetailItem> items;
    /**
     * Starts at 0, so the first item is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = 0;
    private boolean showFirstIcon;

    public LightDetailAdapter(Context context, List<LightDetailItem> items, boolean showFirstIcon) {
        this.context = context;
        this.items = items;
        this.showFirstIcon = showFirstIcon;
    }

    /**
     * A position outside the list highlights no row, because no bound index matches it;
     * notifyDataSetChanged rebinds every row.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return items != null ? items.size() : 0;
    }

    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_light_detail, parent, false);
        DetailViewHolder viewHolder = new DetailViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DetailViewHolder holder, int position) {
        LightDetailItem item = items.get(position);
        // A null entry skips binding for that row.
        if (item == null) {
            return;
        }
        // One-based numbering: position 2 with title "X" shows "3.X".
        holder.titleView.setText((position + 1) + "." + item.getTitle());
        holder.subtitleView.setText(item.getSubTitle());
        holder.descView.setText(item.getDesc());
        List<String> imageList = item.getImageList();
        // Visibility is set in both branches because holders are recycled and may carry the grid
        // state of another row.
        if (imageList != null && imageList.size() > 0) {
            holder.imageList.setVisibility(View.VISIBLE);
            setupImageGrid(holder, imageList);
        } else {
            holder.imageList.setVisibility(View.GONE);
        }
        // Both colours are set explicitly for the same recycling reason; only the selected row
        // gets the first colour.
        if (selectedPosition == position) {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_3D97FA));
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_383838));
        }
        // The header layout appears on row 0 only, and within it the icon follows showFirstIcon.
        if (position == 0) {
            holder.layout.setVisibility(View.VISIBLE);
            if (showFirstIcon) {
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
        } else {
            holder.layout.setVisibility(View.GONE);
        }
        // The divider marks the last row only: with 5 items, position 4.
        if (position == getItemCount() - 1) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * A new layout manager and adapter are attached on each bind. With 3 columns, 7 images fill
     * rows of 3, 3 and 1.
     */
    private void setupImageGrid(DetailViewHolder holder, List<String> imageList) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        holder.imageList.setLayoutManager(layoutManager);
        LightDetailImageAdapter adapter = new LightDetailImageAdapter(context, imageList);
        holder.imageList.setAdapter(adapter);
    }

    /**
     * Caches the row's view lookups; layout is the header area shown only on the first row.
     */
    class DetailViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView titleView, subtitleView;
        RecyclerView imageList;
        TextView descView;
        TextView dividerView;
        ImageView iconView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout_divider);
            titleView = itemView.findViewById(R.id.tv_title);
            imageList = itemView.findViewById(R.id.rv_image_list);
            subtitleView = itemView.findViewById(R.id.tv_sub_title);
            descView = itemView.findViewById(R.id.tv_desc);
            dividerView = itemView.findViewById(R.id.tv_divider);
            iconView = itemView.findViewById(R.id.iv_divider);
        }
    }
}
