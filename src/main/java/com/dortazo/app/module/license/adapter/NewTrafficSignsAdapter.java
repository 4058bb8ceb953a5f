/*
 * Adapter for a list of traffic-sign categories. Each row shows the category name, its sign count
 * followed by 张, and a horizontal strip of the category's images, driven by the inner IconAdapter.
 * Tapping the row or any of its icons opens NewSignsDetailIndexActivity with the category's sign
 * list, title, share image and the sort code last passed to setSortCode (null if it was never
 * called). Both click paths cast the context to Activity for the slide transition, so the adapter
 * must be built with an Activity context.
 */
package com.dortazo.app.module.license.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dortazo.app.bean.SignSkillsBean;
import com.dortazo.app.module.license.activity.NewSignsDetailIndexActivity;
import com.dortazo.app.R;
import com.garmetro.mylibrary.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class NewTrafficSignsAdapter extends RecyclerView.Adapter<NewTrafficSignsAdapter.TrafficSignViewHolder> {

    private Context context;
    /**
     * Categories shown, one row each; a null list gives zero rows.
     */
    private List<SignSkillsBean.SortSonBean> sortList;
    /**
     * Forwarded as "sort_code" by every click. It is read when the click happens, not when the row
     * is bound, so a later setSortCode call affects rows already on screen.
     */
    private String sortCode;

    public NewTrafficSignsAdapter(Context context, List<SignSkillsBean.SortSonBean> sortList) {
        this.context = context;
        this.sortList = sortList;
    }

    @Override
    public int getItemCount() {
        return sortList != null ? sortList.size() : 0;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    @Override
    public TrafficSignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_new_traffic_signs, parent, false);
        return new TrafficSignViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TrafficSignViewHolder holder, int position) {
        // A null entry leaves the holder as it was last bound, including any click listener from
        // an earlier item.
        final SignSkillsBean.SortSonBean sortItem = sortList.get(position);
        if (sortItem != null) {
            holder.name.setText(sortItem.getSortName());
            holder.count.setText(sortItem.getSignCount() + "张");
            // A new layout manager and IconAdapter are built on every bind, so a recycled row's
            // nested list is fully replaced with this item's images instead of keeping the
            // previous item's.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.iconList.setLayoutManager(linearLayoutManager);
            IconAdapter iconAdapter = new IconAdapter(context, sortItem.getSortImages(), sortItem);
            holder.iconList.setAdapter(iconAdapter);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a category with at least one sign opens the detail screen. The first
                    // entry of getSortImages(), if there is one, becomes the share image.
                    if (sortItem.getSignData() != null && sortItem.getSignData().size() > 0) {
                        Intent intent = new Intent(context, NewSignsDetailIndexActivity.class);
                        Bundle bd = new Bundle();
                        String shareImg = sortItem.getSortImages() != null && !sortItem.getSortImages().isEmpty() ? sortItem.getSortImages().get(0) : null;
                        bd.putString("share_img", shareImg);
                        bd.putString("sort_code", sortCode);
                        bd.putString("title", sortItem.getSortName());
                        // The cast requires the list returned by getSignData to be Serializable at
                        // runtime; otherwise this throws ClassCastException when the row is
                        // clicked.
                        bd.putSerializable("sign_detail_list", (Serializable) sortItem.getSignData());
                        intent.putExtras(bd);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                }
            });
        }
    }

    class TrafficSignViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView count;
        RecyclerView iconList;

        public TrafficSignViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            count = itemView.findViewById(R.id.tv_count);
            iconList = itemView.findViewById(R.id.rv_icon_list);
        }
    }

    /**
     * Inner, non-static class, so its click handler reads the outer adapter's current sortCode.
     * The category bean is kept so that tapping an icon opens the same detail screen as tapping
     * the row.
     */
    public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {
        private Context context;
        /**
         * Image paths or URLs for one category; null means no icons.
         */
        private List<String> images;
        private SignSkillsBean.SortSonBean sortBean;

        public IconAdapter(Context context, List<String> images, SignSkillsBean.SortSonBean sortBean) {
            this.context = context;
            this.images = images;
            this.sortBean = sortBean;
        }

        @Override
        public int getItemCount() {
            return images != null ? images.size() : 0;
        }

        @Override
        public void onBindViewHolder(IconViewHolder holder, int position) {
            String imgPath = images.get(position);
            // Non-empty paths load through Glide, with ic_sign_default as both placeholder and
            // error image and no crossfade animation.
            if (!StringUtils.isEmpty(imgPath)) {
                RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_sign_default)
                        .dontAnimate()
                        .error(R.drawable.ic_sign_default);
                RequestBuilder<Drawable> builder = Glide.with(context)
                        .load(imgPath);
                builder.apply(options);
                builder.into(holder.icon);
            } else {
                // An empty path cancels any pending Glide request on this reused ImageView and
                // blanks it, so an image from the holder's previous position cannot appear here.
                Glide.with(context).clear(holder.icon);
                holder.icon.setImageDrawable(null);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the same extras as the row click, with the first sort image as share
                    // image, and opens nothing when the category has no signs.
                    if (sortBean.getSignData() != null && sortBean.getSignData().size() > 0) {
                        Intent intent = new Intent(context, NewSignsDetailIndexActivity.class);
                        Bundle bd = new Bundle();
                        bd.putString("sort_code", sortCode);
                        bd.putString("share_img", sortBean.getSortImages().get(0));
                        bd.putString("title", sortBean.getSortName());
                        bd.putSerializable("sign_detail_list", (Serializable) sortBean.getSignData());
                        intent.putExtras(bd);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                }
            });
        }

        @Override
        public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sign_icon, parent, false);
            return new IconViewHolder(view);
        }

        class IconViewHolder extends RecyclerView.ViewHolder {
            private ImageView icon;

            public IconViewHolder(View view) {
                super(view);
                icon = view.findViewById(R.id.iv_icon);
            }
        }
    }
}
