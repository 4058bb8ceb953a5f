/*
 * Pages through a prebuilt list of Views without creating new ones. instantiateItem attaches the
 * view at the position to the ViewPager and returns that same view as the page key. destroyItem
 * detaches it again, and isViewFromObject can match by identity because key and view are one
 * object.
 */
package com.dortazo.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    //滑动切换的时候销毁当前的组件
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView(views.get(position));
    }

    //每次滑动的时候生成的组件
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(views.get(position));

        return views.get(position);
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }


    //view == object的判断,固定写法
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are the index with a prefix, e.g. position 2 gives "view2".
        return "view" + position;
    }
}
