/*
 * Shows a looping, auto-scrolling carousel of banners fetched for a subject key, and hides itself
 * when no banner qualifies. show and updateData call getData, which builds the request URL and
 * makes two cache-handler fetches under one key. Each result goes to handleData, which parses the
 * JSON and keeps only entries passing the status, time window, channel, version and area tests. It
 * then sizes the pager and installs a BannerAdapter over the shared mList, which maps every page
 * position back onto that list. Touch events pause and resume the auto-scroll, and the child views
 * handleData needs are looked up in onFinishInflate.
 */
package com.dortazo.app.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortazo.app.R;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.bean.BannerData;
import com.dortazo.app.common.Variable;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.widget.AutoScrollViewPager;
import com.dortazo.app.widget.ChangeSpeedScroller;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页轮播图
 */
public class BannerView extends FrameLayout {

    /**
     * Subject keys recognised by getData; each is put into the request URL in place of the name
     * placeholder.
     */
    public static final String SUBJECT_ONE_BANNER = "kjz_km1";
    public static final String SUBJECT_TWO_BANNER = "kjz_km2";
    public static final String SUBJECT_THREE_BANNER = "kjz_km3";
    public static final String SUBJECT_FOUR_BANNER = "kjz_km4";
    private AutoScrollViewPager mViewPager;
    /**
     * Filtered banners; cleared and refilled by handleData and read by the adapter through a
     * modulo of the page position.
     */
    private List<BannerData.DataBean> mList = new ArrayList<BannerData.DataBean>();
    private Context mContext;
    private double mScale;//轮播图的宽度占比
    private double mWidthRatio;//轮播图的宽高比例
    private View mBannerLayout;

    @SuppressLint("Recycle")
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflates component_banner with this view as parent; the child views are resolved later
        // in initView.
        FrameLayout.inflate(context, R.layout.component_banner, this);
    }

    /**
     * Null or empty data, or JSON that does not parse, hides the banner layout and leaves mList
     * untouched.
     */
    private void handleData(String data) {
        if (!StringUtils.isEmpty(data)) {
            BannerData resultInfo = (BannerData) JsonUtils.fromJson(data, BannerData.class);
            if (resultInfo == null) {
                mBannerLayout.setVisibility(GONE);
                return;
            }
            mList.clear();
            //判断当前时间是否在前台设置的时间内
            long currentTime = System.currentTimeMillis() / 1000;
            // btime and etime are compared against seconds since the epoch, and both bounds are
            // exclusive.
            List<BannerData.DataBean> banners = resultInfo.getData();
            if (banners != null && banners.size() > 0) {
                for (BannerData.DataBean bannerData : banners) {
                    String url = bannerData.getPic();
                    int status = bannerData.getStatus();
                    int btime = bannerData.getBtime();
                    int etime = bannerData.getEtime();
                    String channel = bannerData.getChannel();
                    String versionCodes = bannerData.getExt1();
                    String areas = bannerData.getExt2();

                    String versionCode = BaseVariable.APP_VERSION_CODE;
                    // The user's area is read from the key-value store on every loop pass.
                    String userArea = ExamDao.getInstance().getKvValue("user_pca", null);

                    // Channel, version code and area are plain substring tests where an empty
                    // field matches every user; e.g. ext1 "101,102" accepts version code 102.
                    if (!StringUtils.isEmpty(url) && status == 1 && currentTime > btime && currentTime < etime &&
                            (StringUtils.isEmpty(channel) || channel.contains("android") || channel.contains(Variable.channelId)) &&
                            (StringUtils.isEmpty(versionCodes) || versionCodes.contains(versionCode)) &&
                            (StringUtils.isEmpty(areas) || areas.contains(userArea))) {
                        mList.add(bannerData);
                    }
                }
            }
            // With nothing left, auto-scroll is stopped and the adapter removed before hiding, so
            // no page still reads the emptied list.
            if (mList.size() == 0) {
                mViewPager.stopAutoScroll();
                mViewPager.setAdapter(null);
                mBannerLayout.setVisibility(GONE);
                return;
            }
            mBannerLayout.setVisibility(VISIBLE);
            setBannerSize(resultInfo);
            mViewPager.setAdapter(new BannerAdapter());
            // Starting at a multiple of the list size lands on the first banner (1500 % 3 == 0 for
            // three banners) far from either end, so the user can swipe both ways.
            mViewPager.setCurrentItem(mList.size() * 500, false);

            try {
                // Swaps ViewPager's private scroller for one with a 300 ms duration and an
                // accelerating curve; if the field cannot be reached, the stack trace is printed
                // and the default scroller stays.
                Field mScroller = ViewPager.class.getDeclaredField("mScroller");
                mScroller.setAccessible(true);
                ChangeSpeedScroller scroller = new ChangeSpeedScroller(mViewPager.getContext(), new AccelerateInterpolator());
                scroller.setDuration(300);
                mScroller.set(mViewPager, scroller);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Started only once the adapter and scroller are in place.
            mViewPager.startAutoScroll();
        } else {
            mBannerLayout.setVisibility(GONE);
        }
    }

    private void initView() {
        mViewPager = findViewById(R.id.vp_banner);
        mBannerLayout = findViewById(R.id.fl_banner);
    }

    /**
     * Zero width, height or scale fall back to 346, 126 and 0.88; e.g. for WIDTH 1080 and 5 dip =
     * 15 px, the pager is 950 + 30 = 980 wide and (int)(950.4 * 126 / 346) = 346 high, with 45
     * above and below.
     */
    private void setBannerSize(BannerData banner) {
        int bannerWidth = banner.getBw();
        int bannerHeight = banner.getBh();
        mScale = 0.0;
        if (banner.getExtData() != null) {
            mScale = banner.getExtData().getScale();
        }
        if (bannerWidth == 0) {
            bannerWidth = 346;
        }
        if (bannerHeight == 0) {
            bannerHeight = 126;
        }
        if (mScale == 0) {
            mScale = 0.88;
        }
        mWidthRatio = bannerHeight / (double) bannerWidth;
        int wh = (int) ScreenUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, 5);
        LayoutParams lp = new LayoutParams((int) (BaseVariable.WIDTH * mScale) + 2 * wh, (int) (BaseVariable.WIDTH * mScale * mWidthRatio));
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0, 3 * wh, 0, 3 * wh);
        mViewPager.setLayoutParams(lp);
        mViewPager.setSlideBorderMode(0);
        // Keeps every banner page alive beside the current one.
        mViewPager.setOffscreenPageLimit(mList.size() - 1);
        mViewPager.setInterval(5000);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_DOWN pauses auto-scroll so a page does not move under the finger, while MOVE and
        // UP restart it; the event is always passed on, so the pager still receives the gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mViewPager.stopAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                mViewPager.startAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
                mViewPager.startAutoScroll();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void getData(String subject, long second) {
        String mUrl = "";
        // Any other subject leaves the URL empty, so the request becomes only the time query.
        switch (subject) {
            case SUBJECT_ONE_BANNER:
            case SUBJECT_TWO_BANNER:
            case SUBJECT_THREE_BANNER:
            case SUBJECT_FOUR_BANNER:
                mUrl = "https://api.example/data/banner/app_banner_{code}_new_{name}_Banner.json";
                mUrl = mUrl.replace("{name}", subject).replace("{code}", BaseVariable.PACKAGE_NAME);
                break;
        }
        // A millisecond timestamp query makes each request URL different.
        mUrl += "?time=" + new Date().getTime();

        // Both fetches use the same key built from subject and app version code, and both deliver
        // to handleData, so the banners may be rebuilt twice; only the second gets the URL and the
        // seconds value.
        YBNetCacheHandler.fetchData(
                "Banner_new_" + subject + "_" + BaseVariable.APP_VERSION_CODE,
                new YBNetCacheComplete() {
                    @Override
                    public void callBack(Object msg) {
                        String data = StringUtils.toStr(msg);
                        handleData(data);
                    }
                }
        );
        YBNetCacheHandler.fetchData(
                "Banner_new_" + subject + "_" + BaseVariable.APP_VERSION_CODE,
                mUrl,
                second,
                new YBNetCacheComplete() {
                    @Override
                    public void callBack(Object msg) {
                        String data = StringUtils.toStr(msg);
                        handleData(data);
                    }
                }
        );
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before handleData, which uses mViewPager and mBannerLayout without null checks.
        initView();
    }

    public void show(String subject) {
        updateData(subject);
    }

    public void updateData(String subject) {
        // Passes 0 as the seconds argument of the URL fetch.
        getData(subject, 0);
    }

    class BannerAdapter extends PagerAdapter {
        private LayoutInflater mInflater;

        public BannerAdapter() {
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // 告知容器移除当前项
        }

        @Override
        public int getCount() {
            // A near-unlimited count lets the pager loop; instantiateItem wraps each position onto
            // mList.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so identity is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent, so only its children carry layout params; setSize needs
            // cv_banner to sit inside a LinearLayout for its cast to succeed.
            View view = mInflater.inflate(R.layout.viewpager_item_banner, null);
            // Position modulo list size, e.g. position 1501 with three banners shows index 1.
            final BannerData.DataBean bannerData = mList.get(position % mList.size());
            if (bannerData != null) {
                final CardView mCvBanner = view.findViewById(R.id.cv_banner);
                ImageView mIvBanner = view.findViewById(R.id.riv_banner);
                setSize(mCvBanner);
                ImageUtils.loadImage(mContext, bannerData.getPic(), mIvBanner);
                mIvBanner.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the image opens the banner's link URL.
                        AppUtils3.openUrl(mContext, bannerData.getUrl());
                    }
                });
            }
            // The page is added to the container here, and destroyItem removes it again.
            container.addView(view);
            return view;
        }

        public void setSize(ViewGroup bannerItemView) {
            // 获取当前布局的参数
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerItemView.getLayoutParams();
            // 按宽度占比设置宽度
            params.width = (int) (BaseVariable.WIDTH * mScale);
            // 设置图片按照一定的比例显示
            params.height = (int) (params.width * mWidthRatio);
            // 设置左右两张轮播图的显示间距
            int margin = (int) ((1.0 - mScale) * BaseVariable.WIDTH / 2.0);
            // Each side gets half of the width left over by the scale, e.g. (1 - 0.88) * 1080 / 2
            // = 64.8, cast to 64.
            params.setMargins(margin, 0, margin, 0);
            // 将参数设置为当前布局的参数
            bannerItemView.setLayoutParams(params);
        }
    }
}
