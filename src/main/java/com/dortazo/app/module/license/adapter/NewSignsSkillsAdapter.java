/*
 * Shows one row per sign category (SignSkillsBean) with its name, sign count, a horizontal strip
 * of sample images and a viewing-progress indicator. Progress is read from SharedUtil: the
 * category's sort code keys a comma-separated string, and the number of entries in it over the
 * category's sign count gives the percentage. Each row builds its own nested IconAdapter for the
 * image strip. Both a row and any of its images open the same screen: NewTrafficSignsActivity when
 * the category has subcategories, otherwise NewSignsDataDetailIndexActivity when it holds signs
 * directly.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dortazo.app.bean.SignSkillsBean;
import com.dortazo.app.module.license.activity.NewSignsDataDetailIndexActivity;
import com.dortazo.app.module.license.activity.NewTrafficSignsActivity;
import com.dortazo.app.widget.view.CircleProgressBar;
import com.dortazo.app.R;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class NewSignsSkillsAdapter extends RecyclerView.Adapter<NewSignsSkillsAdapter.SkillHolder> {

    private Context context;
    /**
     * Backing list; null yields an item count of 0, so onBindViewHolder never indexes a null list.
     */
    private List<SignSkillsBean> skillList;
    /**
     * Scratch field overwritten on every bind with the stored entries for that row's category and
     * read only within the same bind.
     */
    private List<String> learnedCodes;

    public NewSignsSkillsAdapter(Context context, List<SignSkillsBean> skillList){
        this.context = context;
        this.skillList = skillList;
    }

    @Override
    public int getItemCount() {
        return skillList != null ? skillList.size() : 0;
    }

    @Override
    public void onBindViewHolder(SkillHolder holder, int position) {
        final SignSkillsBean skill = skillList.get(position);

        // A null category is skipped, so its holder keeps what it showed for an earlier position.
        if (skill != null) {
            holder.nameText.setText(skill.getSortName());
            holder.countText.setText(skill.getSignCount() + "张");
            // A fresh horizontal layout manager and IconAdapter are set on each bind because a
            // recycled holder's inner list must switch to the new category's images.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.iconList.setLayoutManager(layoutManager);
            IconAdapter iconAdapter = new IconAdapter(context,skill.getSortImages(),skill);
            holder.iconList.setAdapter(iconAdapter);
            // A null or empty result means nothing stored for this category and takes the
            // not-yet-studied branch below.
            learnedCodes = StringUtils.str2List(SharedUtil.getString(context,skill.getSortCode()), ",");
            if (learnedCodes != null && learnedCodes.size() > 0) {
                holder.progressText.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.doneText.setVisibility(View.GONE);
                // Floored percentage, e.g. 3 entries out of 40 signs gives 7.5, shown as 7%; if
                // getSignCount() is 0 the double division is infinite, the int cast yields
                // Integer.MAX_VALUE and the row shows as finished.
                int percent = (int) Math.floor(learnedCodes.size() * 100D / skill.getSignCount());
                //已看过的进度不足1%时按1%显示
                if (percent <= 1 ) {
                    holder.progressText.setText("已看" + 1 + "%");
                    // The bar expects a fraction between 0 and 1, so 1% is passed as 0.01.
                    holder.progressBar.setProgress(1 / 100f);
                } else if (percent >= 100) {
                    holder.doneText.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.progressText.setVisibility(View.GONE);
                    holder.doneText.setText("已看完");
                } else {
                    holder.progressText.setText("已看" + percent + "%");
                    // e.g. 7 percent becomes 0.07 on the bar.
                    holder.progressBar.setProgress(percent / 100f);
                }
            } else {
                // Each branch sets all three views' visibility, since a recycled holder may still
                // carry another row's state.
                holder.doneText.setVisibility(View.VISIBLE);
                holder.progressText.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.doneText.setText("尚未学习");
            }
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subcategories take priority over direct signs; a category with neither does
                    // nothing when tapped.
                    if (skill.getSortSon() != null && skill.getSortSon().size() > 0){
                        // The subcategories go through the Bundle as Serializable, so getSortSon()
                        // must return a serializable List.
                        Intent intent = new Intent(context, NewTrafficSignsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("sort_code",skill.getSortCode());
                        bundle.putSerializable("extra_sortson", (Serializable) skill.getSortSon());
                        intent.putExtras(bundle);
                        // The transition call after this casts context to Activity, so the adapter
                        // must be built with an Activity.
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    }else if (skill.getSignData() != null && skill.getSignData().size() > 0){
                        // The category name is passed as "title" and its signs as
                        // "sign_detail_list"; getSignData() must return a serializable List for
                        // the cast.
                        Intent intent = new Intent(context, NewSignsDataDetailIndexActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("sort_code",skill.getSortCode());
                        bundle.putSerializable("title",skill.getSortName());
                        bundle.putSerializable("sign_detail_list", (Serializable) skill.getSignData());
                        // share_img is the first sample image, or null when the category has no
                        // images.
                        bundle.putString("share_img", skill.getSortImages() != null && !skill.getSortImages().isEmpty() ? skill.getSortImages().get(0) : null);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    }
                }
            });
        }
    }

    @Override
    public SkillHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_signs_skill,parent,false);
        return new SkillHolder(view);
    }

    /**
     * Caches the row's views from item_new_signs_skill; progressText, progressBar and doneText are
     * toggled against each other during binding.
     */
    class SkillHolder extends RecyclerView.ViewHolder{

        LinearLayout itemLayout;
        TextView nameText;
        TextView countText;
        TextView progressText;
        TextView doneText;
        RecyclerView iconList;
        CircleProgressBar progressBar;


        public SkillHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_new_signs_skill_item);
            nameText = itemView.findViewById(R.id.tv_new_signs_skill_item_name);
            countText = itemView.findViewById(R.id.tv_new_signs_skill_item_count);
            progressText = itemView.findViewById(R.id.tv_new_signs_skill_item_current);
            doneText = itemView.findViewById(R.id.tv_new_signs_skill_item_done);
            iconList = itemView.findViewById(R.id.rv_new_signs_skills_item);
            progressBar = itemView.findViewById(R.id.cpb_new_signs_skill_item);
        }
    }

    /**
     * Adapter for one row's image strip; sortBean is that row's category and is used only to
     * decide where a tap leads.
     */
    public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconHolder>{

        private Context context;
        private List<String> iconUrls;
        private SignSkillsBean sortBean;

        public IconAdapter(Context context,List<String> iconUrls,SignSkillsBean sortBean){
            this.context = context;
            this.iconUrls = iconUrls;
            this.sortBean = sortBean;
        }

        @Override
        public int getItemCount() {
            // A null image list shows an empty strip.
            return iconUrls != null ? iconUrls.size() : 0;
        }

        @Override
        public void onBindViewHolder(IconHolder holder, int position) {
            final String iconUrl = iconUrls.get(position);
            // For an empty URL the pending Glide request is cleared and the drawable removed, so a
            // recycled holder doesn't keep showing another category's image.
            if (!StringUtils.isEmpty(iconUrl)){
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.ic_sign_default).dontAnimate()
                        .error(R.drawable.ic_sign_default);
                RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                        .load(iconUrl);
                requestBuilder.apply(requestOptions);
                requestBuilder.into(holder.icon);
            } else {
                Glide.with(context).clear(holder.icon);
                holder.icon.setImageDrawable(null);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same choice as the row's click: subcategories first, then direct signs,
                    // otherwise nothing happens.
                    if (sortBean.getSortSon() != null && sortBean.getSortSon().size() > 0){
                        Intent intent = new Intent(context, NewTrafficSignsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("sort_code",sortBean.getSortCode());
                        bundle.putSerializable("extra_sortson", (Serializable) sortBean.getSortSon());
                        intent.putExtras(bundle);
                        // As with the row, the transition after this casts context to Activity.
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    }else if (sortBean.getSignData() != null && sortBean.getSignData().size() > 0){
                        Intent intent = new Intent(context, NewSignsDataDetailIndexActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("sort_code",sortBean.getSortCode());
                        bundle.putSerializable("title",sortBean.getSortName());
                        bundle.putSerializable("sign_detail_list", (Serializable) sortBean.getSignData());
                        // Unlike the row's click, the first image is read without a null or size
                        // check.
                        bundle.putString("share_img", sortBean.getSortImages().get(0));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    }
                }
            });
        }

        @Override
        public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_icon,parent,false);
            return new IconHolder(view);
        }

        /**
         * Holds the single ImageView of item_sign_icon for reuse across binds.
         */
        public class IconHolder extends RecyclerView.ViewHolder{

            private ImageView icon;

            public IconHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_icon);
            }
        }
    }
}
