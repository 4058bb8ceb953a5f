/*
 * Lists the signs of a category as icon-and-name rows in a RecyclerView, from a list of
 * SignSkillsBean.SignDataBean. onCreateViewHolder inflates item_sign_index into an IndexHolder,
 * and onBindViewHolder loads the icon with Glide, sets the name and installs a click listener. A
 * tap opens NewSignsDetailActivity with the sign's fields, the tapped position and the whole list.
 * The category code sent along comes from setSortCode and is read at tap time.
 */
package com.dortazo.app.module.license.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.dortazo.app.module.license.activity.NewSignsDetailActivity;
import com.dortazo.app.R;

import java.io.Serializable;
import java.util.List;

public class NewSignsDataDetailIndexAdapter extends RecyclerView.Adapter<NewSignsDataDetailIndexAdapter.IndexHolder> {

    private Context context;
    /**
     * Backing list; a null list gives an item count of 0, so binding never indexes into it.
     */
    private List<SignSkillsBean.SignDataBean> signDataList;
    /**
     * Sent as "sort_code" on tap; null until setSortCode is called.
     */
    private String sortCode;

    public NewSignsDataDetailIndexAdapter(Context context, List<SignSkillsBean.SignDataBean> signDataList){
        this.context = context;
        this.signDataList = signDataList;
    }

    @Override
    public int getItemCount() {
        return signDataList != null ? signDataList.size() : 0;
    }

    /**
     * The value is read inside the click listener rather than at bind time, so a later call also
     * affects rows already on screen.
     */
    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    @Override
    public IndexHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, as RecyclerView attaches item views
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_index,parent,false);
        return new IndexHolder(view);
    }

    @Override
    public void onBindViewHolder(IndexHolder holder, final int position) {
        final SignSkillsBean.SignDataBean signDataBean = signDataList.get(position);
        // A null entry is skipped, so the holder keeps whatever it showed for its previous
        // position.
        if (signDataBean != null) {
            // The default sign drawable covers both loading and failed loads; dontAnimate skips
            // the fade-in.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.ic_sign_default).dontAnimate()
                    .error(R.drawable.ic_sign_default);
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(signDataBean.getSignImg());
            requestBuilder.apply(requestOptions);
            requestBuilder.into(holder.icon);
            holder.title.setText(signDataBean.getSignName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The sign name goes out twice, as "sign_name" and "title"; "sign_item" is the
                    // adapter position and "sign_list" the whole list, cast to Serializable, so
                    // the list passed in must be a serializable List.
                    Intent intent = new Intent(context, NewSignsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("sort_code",sortCode);
                    bundle.putString("sign_id",String.valueOf(signDataBean.getSignId()));
                    bundle.putString("sign_name",signDataBean.getSignName());
                    bundle.putInt("sign_item",position);
                    bundle.putString("title",signDataBean.getSignName());
                    bundle.putString("share_img",signDataBean.getSignImg());
                    bundle.putString("share_intro",signDataBean.getSignIntro());
                    bundle.putString("exam_base_code",signDataBean.getExamBaseCode());
                    bundle.putSerializable("sign_list", (Serializable) signDataList);
                    intent.putExtras(bundle);
                    // The transition call after this casts context to Activity, so the adapter
                    // must be built with an Activity.
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                }
            });
        }
    }

    /**
     * Holds the icon and title views found once in item_sign_index so that binding reuses them.
     */
    class IndexHolder extends RecyclerView.ViewHolder{

        private ImageView icon;
        private TextView title;

        public IndexHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
        }
    }
}
