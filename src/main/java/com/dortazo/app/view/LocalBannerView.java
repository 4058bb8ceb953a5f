/*
 * Banner carousel fed from a bundled JSON resource. start sizes the pager from the screen width
 * and loads banners, while reloadBanners loads again without resizing. Each of three JSON
 * categories yields at most one banner, whose picture is picked at random from the images listed
 * for the current car type. The pager adapter reports a huge page count and maps positions onto
 * the banner list by modulo, and the pager starts far into that range so swiping works in both
 * directions. Touch handling pauses auto-scroll on press and resumes it on any other action.
 */
package com.dortazo.app.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.dortazo.app.R;
import com.dortazo.app.bean.BannerBean;
import com.dortazo.app.bean.LocalBannerBean;
import com.dortazo.app.common.Variable;
import com.garmetro.mylibrary.file.FileHelper;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.widget.AutoScrollViewPager;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LocalBannerView extends FrameLayout {

    private Context context;
    private AutoScrollViewPager bannerPager;
    private View emptyView;

    /**
     * bannerList is what the adapter shows, and fetchedList holds the latest parse. The parse is
     * copied over only when it is non-empty, so an empty parse keeps the earlier banners.
     */
    private List<BannerBean.DataBean> bannerList = new ArrayList<>();
    private List<BannerBean.DataBean> fetchedList = new ArrayList<>();

    private double widthRatio;//banner宽度占屏幕宽度的比例
    private double heightRatio;

    public LocalBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.local_banner_view, this);
    }

    private void bindViews() {
        bannerPager = findViewById(R.id.vp_banner_group);
        emptyView = findViewById(R.id.v_banner_empty);
    }

    private void configureLayout() {
        widthRatio = 0;
        if (widthRatio == 0) {
            widthRatio = 0.88;
        }
        // The banner height is 310/930 of its width, about one third.
        heightRatio = 310d / 930d;
        int paddingValue = (int) ScreenUtils.getRawSize(context, TypedValue.COMPLEX_UNIT_DIP, 5);
        // With a 1080 px screen, a 0.88 ratio and padding of 5dip = 15 px, the width is 950 + 30 =
        // 980 px, unless 500dip is smaller. The height is 1080*0.88*0.333, about 316 px.
        int layoutWidth = (int) (BaseVariable.WIDTH * widthRatio) + (paddingValue * 2);
        if (layoutWidth >= ScreenUtils.dip2px(getContext(), 500)) {
            layoutWidth = ScreenUtils.dip2px(getContext(), 500);
        }
        int layoutHeight = (int) (BaseVariable.WIDTH * widthRatio * heightRatio);
        FrameLayout.LayoutParams viewPagerLP = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
        viewPagerLP.gravity = Gravity.CENTER;
        // Top and bottom margins are three times the padding, that is 15dip each.
        viewPagerLP.setMargins(0, paddingValue * 3, 0, paddingValue * 3);
        bannerPager.setLayoutParams(viewPagerLP);
        bannerPager.setSlideBorderMode(0);
        // refreshBanners later sets this limit to 3 once banners are loaded.
        bannerPager.setOffscreenPageLimit(bannerList.size() - 1);
        // Auto-scroll advances every 5000 ms.
        bannerPager.setInterval(5000);
    }

    private void getBannerData() {
        String bannerJson = FileHelper.readRawByName(context, R.raw.banners, "utf-8");
        Gson gson = new Gson();
        // Gson returns null for empty input. parseBanners then leaves fetchedList empty.
        LocalBannerBean bannerBean = gson.fromJson(bannerJson, LocalBannerBean.class);

        parseBanners(bannerBean);

        refreshBanners();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                bannerPager.stopAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
                bannerPager.startAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                bannerPager.startAutoScroll();
                break;
            case MotionEvent.ACTION_OUTSIDE:
                bannerPager.startAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
                bannerPager.startAutoScroll();
                break;
            case MotionEvent.ACTION_SCROLL:
                bannerPager.startAutoScroll();
                break;
            default:
                bannerPager.startAutoScroll();
                break;
        }
        // The event is still dispatched normally, so the pager and cards receive it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void refreshBanners() {
        if (fetchedList.size() > 0){
            bannerList.clear();
        }
        if (fetchedList.size() > 0){
            bannerList.addAll(fetchedList);
        }
        // With no banners at all, no adapter is set and auto-scroll isn't started.
        if (bannerList.size() == 0) {
            emptyView.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.VISIBLE);
        bannerPager.setOffscreenPageLimit(3);
        bannerPager.setAdapter(new BannerPagerAdapter());
        // The start is a multiple of the list size, so position % size is 0 and the first banner
        // shows with plenty of room to swipe back. With three banners this is position 1500.
        bannerPager.setCurrentItem(bannerList.size() * 500, false);
        bannerPager.startAutoScroll();
    }

    /**
     * Must run after inflation, because both steps use the pager bound in onFinishInflate.
     */
    public void start() {
        configureLayout();
        getBannerData();
    }

    public void restartAutoScroll(){
        // The null check makes calls before inflation a no-op.
        if (bannerPager != null){
            bannerPager.stopAutoScroll();
            bannerPager.startAutoScroll();

        }
    }

    public void reloadBanners() {
        getBannerData();
    }

    /**
     * Categories are added in the order jjtk, jkxt, stzj, which becomes the carousel order. A
     * category with no items or no matching image is skipped.
     */
    private void parseBanners(LocalBannerBean bannerBean){

        fetchedList.clear();

        if (bannerBean != null) {

            if (bannerBean.jjtk != null && bannerBean.jjtk.data != null && bannerBean.jjtk.data.size() != 0) {
                BannerBean.DataBean dataBean = buildBanner(bannerBean.jjtk);
                if (dataBean!=null){
                    fetchedList.add(dataBean);
                }
            }
            if (bannerBean.jkxt != null && bannerBean.jkxt.data != null && bannerBean.jkxt.data.size() != 0){
                BannerBean.DataBean dataBean = buildBanner(bannerBean.jkxt);
                if (dataBean!=null){
                    fetchedList.add(dataBean);
                }
            }
            if (bannerBean.stzj != null && bannerBean.stzj.data != null && bannerBean.stzj.data.size() != 0){
                BannerBean.DataBean dataBean = buildBanner(bannerBean.stzj);
                if (dataBean!=null){
                    fetchedList.add(dataBean);
                }
            }

        }
    }

    private BannerBean.DataBean buildBanner(LocalBannerBean.LocalBannerData localBannerData){

        if (localBannerData==null)
            return null;

        BannerBean.DataBean dataBean = null;

        try {

            ArrayList<String> imageUrls = new ArrayList<>();

            // An item qualifies when its cx text contains the current car type's name as a
            // substring. Its imgs value is split on commas, so "a,b" adds two candidates.
            for (LocalBannerBean.BannerItem bannerItem : localBannerData.data){

                if (TextUtils.isEmpty(bannerItem.cx) || TextUtils.isEmpty(bannerItem.imgs)){
                    continue;
                }
                if (bannerItem.cx.contains(Variable.carType.name)){
                    String[] urls = bannerItem.imgs.split(",");
                    for (int i=0; i<urls.length;i++){
                        imageUrls.add(urls[i]);
                    }
                }

            }

            // If no item matched the car type, there is no banner for this category.
            if (imageUrls.size()==0){
                return null;
            }

            dataBean = new BannerBean.DataBean();
            dataBean.setUrl(localBannerData.scheme);
            // The banner links to the category's scheme and shows one random qualifying image.
            dataBean.setPic(imageUrls.get(new Random().nextInt(imageUrls.size())));//在所有符合条件的图片中选取一张展示


        }catch (Exception e){

        }

        // If an exception was caught above, the result is null unless the bean had already been
        // created.
        return dataBean;
    }

    class BannerPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        public BannerPagerAdapter() {
            super();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages make the carousel effectively endless, and instantiateItem
            // wraps each position with modulo.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent, so setSize sizes the card explicitly.
            View layout = inflater.inflate(R.layout.local_banner_view_item, null);
            final BannerBean.DataBean data = bannerList.get(position % bannerList.size());
            if (data != null) {
                CardView card = layout.findViewById(R.id.cdv_card);
                ImageView image = layout.findViewById(R.id.iv_image);
                ImageView adTag = layout.findViewById(R.id.iv_banner_ad_tag);

                setSize(card);
                if (!StringUtils.isEmpty(data.getAdType())){
                    adTag.setVisibility(View.VISIBLE);
                    // An ad banner is marked exposed the first time any page shows it.
                    if (!data.isExposured()){
                        data.setExposured(true);
                    }
                }else {
                    adTag.setVisibility(View.GONE);
                }
                ImageUtils.loadImage(context.getApplicationContext(), data.getPic(), image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = data.getUrl();
                        // Tapping an ad banner does nothing here. Other banners open their URL. A
                        // URL containing vip500 opens only if that VIP power holds for the current
                        // car type; otherwise the VIP page opens.
                        if (StringUtils.isEmpty(data.getAdType())){
                            if (url!=null && url.contains("vip500")){
                                if (AppUtils3.checkVipAuth("vip500", Variable.carType.name).productPower){
                                    AppUtils3.openUrl(context, url);
                                }else {
                                    AppUtils3.openUrl(context, "dortazo://vip");
                                }
                            }else {
                                AppUtils3.openUrl(context, url);
                            }
                        }
                    }
                });
            }
            container.addView(layout);
            return layout;
        }

        /**
         * The card is widthRatio of the screen wide, and the side margins split the remaining
         * width equally. At 1080 px and 0.88, the card is 950 px wide and 316 px high with 64 px
         * margins.
         */
        public void setSize(ViewGroup view) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.width = (int) (BaseVariable.WIDTH * widthRatio);
            params.height = (int) (params.width * heightRatio);
            int paddingWidth = (int) ((1f - widthRatio) * BaseVariable.WIDTH / 2);
            params.setMargins(paddingWidth, 0, paddingWidth, 0);
            view.setLayoutParams(params);
        }
    }
}
