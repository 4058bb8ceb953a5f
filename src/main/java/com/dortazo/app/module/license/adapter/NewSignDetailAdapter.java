/*
 * Builds the pages of a swipeable sign detail view from a list of SignSkillsBean.SignDataBean.
 * Each page is inflated, filled with a rounded sign image, its name and a scrollable intro, and
 * added to the pager's container; destroyItem removes it and isViewFromObject matches by identity.
 * An extra text view on each page is shown or hidden according to a flag set through
 * setExtraVisible. When the sign's exam code yields ids from ExamDao, a practice link with the id
 * count opens ExerciseActivity; otherwise the link is hidden.
 */
package com.dortazo.app.module.license.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortazo.app.bean.SignSkillsBean;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.module.license.activity.ExerciseActivity;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.R;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.List;

public class NewSignDetailAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing data; a null list makes getCount report zero pages.
     */
    private List<SignSkillsBean.SignDataBean> signDataList;
    /**
     * Read only when a page is instantiated, so changing it affects pages created afterwards, not
     * ones already built.
     */
    private boolean extraVisible = false;

    //构造器，方便传值
    public NewSignDetailAdapter(Context context,List<SignSkillsBean.SignDataBean> signDataList){
        this.context = context;
        this.signDataList = signDataList;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Call before the pager builds its pages (or rebuild them) for the change to show.
     */
    public void setExtraVisible(boolean extraVisible) {
        this.extraVisible = extraVisible;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return signDataList != null ? signDataList.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no data nothing is inflated and the container itself is returned as the page key.
        if (null == signDataList || signDataList.size() == 0){
            return container;
        }else{
            // Inflated without a parent; it joins the container only through addView below, once
            // filled.
            View view = inflater.inflate(R.layout.item_sign_detail_page,null);
            final SignSkillsBean.SignDataBean signDataBean = signDataList.get(position);
            // A null entry yields a blank page, keeping positions aligned with list indexes.
            if (signDataBean != null) {
                ImageView iv_icon = view.findViewById(R.id.iv_icon);
                TextView tv_title = view.findViewById(R.id.tv_title);
                TextView tv_content = view.findViewById(R.id.tv_content);
                TextView tv_practice = view.findViewById(R.id.tv_practice);
                // The extra text lives under the id "text" in item_sign_detail_page.
                TextView tv_extra = view.findViewById(R.id.text);

                if (extraVisible){
                    tv_extra.setVisibility(View.VISIBLE);
                }else{
                    tv_extra.setVisibility(View.GONE);
                }

                // RoundedCorners(100) rounds the image with a 100-pixel radius; the default
                // drawable covers both loading and failure, and dontAnimate skips the fade-in.
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.ic_sign_default)
                        .error(R.drawable.ic_sign_default)
                        .transform(new RoundedCorners(100))
                        .dontAnimate();
                RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                        .load(signDataBean.getSignImg());
                requestBuilder.apply(requestOptions);
                requestBuilder.into(iv_icon);
                tv_title.setText(signDataBean.getSignName());
                tv_content.setText(signDataBean.getSignIntro());
                tv_content.setMovementMethod(new ScrollingMovementMethod());
                // No exam code means no linked questions: the link is hidden and the database is
                // not queried.
                if (signDataBean.getExamBaseCode().equals("")){
                    tv_practice.setVisibility(View.GONE);
                }else{
                    // Removes one trailing comma only, e.g. "7,8," becomes "7,8"; a value ending
                    // in two commas keeps one.
                    String questionIDs = signDataBean.getExamBaseCode().endsWith(",") ? signDataBean.getExamBaseCode().substring(0,signDataBean.getExamBaseCode().length() - 1) : signDataBean.getExamBaseCode();
                    // The ids go to ExamDao with the current subject and car type names, and the
                    // returned comma-separated string is what gets counted and passed on.
                    final String baseIds = ExamDao.getInstance().filterExistingBaseIds(Variable.subjectType.name,Variable.carType.name,questionIDs);
                    List<String> baseList = StringUtils.str2List(baseIds,",");
                    if (baseList != null && baseList.size() > 0){
                        tv_practice.setVisibility(View.VISIBLE);
                        // The label carries how many ids came back, e.g. 2 for "7,8".
                        tv_practice.setText("相关试题(" + baseList.size() + "题)");
                        tv_practice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The ids travel as "baseid" and the sign name as "tittle"; the
                                // transition call after startActivity casts context, so it must be
                                // an Activity.
                                Intent intent = new Intent(context, ExerciseActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("baseid", baseIds);
                                bundle.putString("tittle", signDataBean.getSignName());
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                                ((Activity)context).overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                            }
                        });
                    }else{
                        // The lookup returned nothing usable, so there is nothing to practise.
                        tv_practice.setVisibility(View.GONE);
                    }
                }
                // Tapping the image hands its URL and the default drawable to
                // AppUtils3.startIconDetail.
                iv_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils3.startIconDetail(context,signDataBean.getSignImg(), R.drawable.ic_sign_default,true);
                    }
                });
            }
            // Pages must be added to the container to be shown; the returned view is the object
            // isViewFromObject compares and destroyItem removes.
            container.addView(view);
            return view;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
