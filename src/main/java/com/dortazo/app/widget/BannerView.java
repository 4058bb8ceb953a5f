/*
 * Shows an endlessly looping, auto-scrolling image carousel with one indicator dot per entry,
 * filled from banner JSON looked up by a position key. updateKey or updateKeyNow stores the key
 * and calls getBannerData, which asks the cache handler twice for that key, first for the stored
 * copy and then for the URL-backed one. Each non-empty result goes to getBannerInfo, which parses
 * and filters the entries, rebuilds the dots and sets up the pager. The adapter, click listener
 * and page listener all read the shared count and displayBannerList. Each outcome shows or hides
 * the banner and posts event 50010 with "show" or "notShow" on RxBus.
 */
package com.dortazo.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortazo.app.R;
import com.dortazo.app.api.ApiRequests;
import com.dortazo.app.bean.BannerData;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.utils.AppUtils3;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.StringUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class BannerView extends FrameLayout {
    /**
     * Position keys passed to updateKey; the key becomes part of the cache key and the request
     * URL, and TREASURE_BANNER also gates click reporting.
     */
    public static final String TREASURE_BANNER = "xbg_banner";
    public static final String COMMUNITY_BANNER = "shequ";
    public static final String SUBJECT_APPLY = "kjz_bm";
    protected Context mContext;

    protected View bannerLayout;

    protected LinearLayout pointsLayout;
    protected AutoScrollViewPager autoScrollViewPager;

    //定义变量
    protected int count = 0;//广告条目数目
    protected int interval = 4000;//表示播放间隔
    protected int index = 0;//当前显示的页面下标
    protected List<ImageView> points = null;//用来存储小圆点

    /**
     * Width and height from the banner JSON; only their ratio is used, to size the pager and the
     * loaded images, and a zero in either keeps the banner hidden.
     */
    protected int mBw = 0, mBh = 0;
    /**
     * Raw entry list from the last parsed JSON; displayBannerList holds the filtered entries that
     * the pager and clicks index into, and count is set to its size.
     */
    protected List<BannerData.DataBean> bannerInfoList;
    protected List<BannerData.DataBean> displayBannerList;
    private String mBannerKey;//个个地方调用Banner的Id
    /**
     * When true, taps on the TREASURE_BANNER carousel in offline mode are reported through
     * ApiRequests.
     */
    protected boolean isNeedCount;
    /**
     * 练习专区第一个Banner位置
     */
    public static final String SUJECT_ONE_BANNER = "kjz_km1";
    /**
     * 练习专区第二个Banner位置
     */
    public static final String SUJECT_TWO_BANNER = "kjz_km2";
    /**
     * 练习专区第三个Banner位置
     */
    public static final String SUJECT_THREE_BANNER = "kjz_km3";
    /**
     * 练习专区第四个Banner位置
     */
    public static final String SUJECT_FOUR_BANNER = "kjz_km4";
    /**
     * 考驾照Banner
     */
    public static final String SUBJECT_LICESEN = "kjz_nz";
    private LinearLayout lyBottomBlock;

    /**
     * Built in code, the framework does not call onFinishInflate, so it is called here to bind the
     * child views the rest of the class dereferences.
     */
    public BannerView(Context context) {
        this(context, null);
        onFinishInflate();
    }

    @SuppressLint("Recycle")
    public BannerView(final Context context, AttributeSet attr) {
        super(context, attr);
        // The layout inflated below is attached to this view itself; when built from XML, the
        // framework calls onFinishInflate afterwards to bind the children.
        mContext = context;
        //加载Ui布局
        inflate(context, R.layout.view_home_banner, this);
    }

    /**
     * Adds count dots of 7dp each to pointsLayout and highlights the one at index % count, e.g.
     * index 1501 with 4 entries highlights the second dot; getBannerInfo calls it only after
     * removing the old dots and with count above zero.
     */
    protected void initPoints() {
        //根据轮播图个数动态添加小圆点
        points = new LinkedList<>();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, 7), (int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, 7));
        // These margins are raw pixels, while the dot size above is converted from dp.
        params.setMargins(8, 15, 8, 15);//设置小圆点之间的间隔
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(mContext);
            if (i == index % count) {
                view.setBackgroundResource(R.drawable.banner_point1);
            } else {
                view.setBackgroundResource(R.drawable.banner_point2);
            }
            view.setLayoutParams(params);
            points.add(view);//往容器中添加小圆点

            pointsLayout.addView(view);
        }
    }

    // 创建一个pageradapter
    class PosterPagerAdapter extends PagerAdapter {
        //返回要滑动的VIew的个数
        @Override
        public int getCount() {
            // The page count is effectively unbounded and each position maps to an entry by
            // position % count, so the carousel loops in both directions; initPoster starts far
            // from zero for that reason.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // test.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (count == 0) {
                return null;
            }
            ImageView image = new ImageView(mContext);
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            image.setLayoutParams(lp);
            // Position is reduced modulo count, e.g. page 1502 with 3 entries shows entry 2.
            BannerData.DataBean info = displayBannerList.get(position % count);
            // Pics containing http are loaded remotely; anything else is read as a drawable
            // resource id, which is how the local entry built in getBannerInfo stores its image.
            if (info.getPic().contains("http")) {
                int w = BaseVariable.WIDTH;
                int h = 0;
                if (mBh != 0 && mBw != 0) {
                    // Height keeps the JSON ratio at full screen width, e.g. width 1080 with bw
                    // 750 and bh 300 gives 432; it stays 0 when either dimension is missing.
                    h = (int) (w * ((double) mBh / (double) mBw));
                }
                ImageUtils.loadImageFit(mContext, info.getPic(), image, w, h,R.drawable.default_bg);
            } else {
                image.setImageResource(Integer.valueOf(info.getPic()));
            }
            ((ViewPager) container).addView(image);
            // The listener gets the reduced index, so it can index displayBannerList directly.
            image.setOnClickListener(new PosterClickListener(position % count));
            return image;
        }
    }

    class PosterClickListener implements OnClickListener {
        private int position;//图片在ViewPager里的下标

        public PosterClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (isNeedCount && Variable.isOfflineMode && BannerView.TREASURE_BANNER.equals(mBannerKey)) {
                ApiRequests.reportXbgClick();
            }
            // The tap's ACTION_UP has already restarted scrolling in dispatchTouchEvent before the
            // click runs, so stopping here leaves the carousel paused after a tap.
            autoScrollViewPager.stopAutoScroll();
            BannerData.DataBean info = displayBannerList.get(position);
            // The entry's title field is passed as the second argument to openLinkPage, and its
            // url field, after replaceDomain, is the link target.
            String redirecturl = info.getTitle();
            String pic = info.getUrl();
            pic = AppUtils3.replaceDomain(pic);
            if (TextUtils.isEmpty(pic)) {
                return;
            }
            if (AppUtils3.isAliasUrl(pic)) {//别名URL处理
                try {
                    // Alias links are parsed as intent URIs; a parse failure is only logged and
                    // nothing opens.
                    Intent intent = Intent.parseUri(pic, Intent.URI_INTENT_SCHEME);
                    AppUtils3.handleSchemeIntent(mContext, intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            } else {//普通URL处理
                AppUtils3.openLinkPage(mContext, pic, redirecturl);
            }
        }
    }

    /**
     * 初始化轮播图，Banner宽高未知时返回false
     */
    protected boolean initPoster() {
        if (mBh != 0 && mBw != 0) {
            double scale = ((double) mBh / (double) mBw);
            // The pager takes the full screen width, with its height scaled by bh/bw.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(BaseVariable.WIDTH, (int) (BaseVariable.WIDTH * scale));
            autoScrollViewPager.setLayoutParams(params);
            autoScrollViewPager.setAdapter(new PosterPagerAdapter());
            // count * 500 is a multiple of count, so the first entry shows with 500 loops
            // available to swipe back, e.g. 3 entries start at page 1500.
            autoScrollViewPager.setCurrentItem(count * 500);
            autoScrollViewPager.setInterval(interval);
            autoScrollViewPager.setSlideBorderMode(1);
            return true;
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds the child views from the inflated layout; most other methods assume these are
        // non-null.
        pointsLayout = findViewById(R.id.layoutPoints);
        bannerLayout = findViewById(R.id.banner);
        lyBottomBlock = findViewById(R.id.ly_bottom_block);
        autoScrollViewPager = findViewById(R.id.poster);
        autoScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // index is kept unreduced; initPoints reduces it when the dots are rebuilt.
                index = position;
                //注意点跳动
                if (count == 0) return;
                // Clears every dot, then highlights the one for this page; the count check above
                // avoids a modulo by zero before data arrives.
                for (int i = 0; i < count; i++) {
                    points.get(i).setBackgroundResource(R.drawable.banner_point2);
                }
                points.get(position % count).setBackgroundResource(R.drawable.banner_point1);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //滑动中触发的事件
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //滑动状态改变时触发的事件
            }
        });
    }

    /**
     * 按下时暂停轮播，抬起或移动时恢复轮播
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                autoScrollViewPager.stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
                autoScrollViewPager.startAutoScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                autoScrollViewPager.startAutoScroll();
                break;
            default:
                break;
        }
        // Events still reach the children so the pager can swipe and its pages can receive clicks.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Converts a value in the given unit to pixels using the screen density, e.g. 7dp at density 3
     * gives 21.
     */
    public float getRawSize(int unit, float value) {
        Resources res = getResources();
        return TypedValue.applyDimension(unit, value, res.getDisplayMetrics());
    }

    public void setBottomBlockVisible(boolean show) {
        // The view is looked up in onFinishInflate and may be null if the layout lacks it.
        if (null == lyBottomBlock) return;
        if (show) {
            lyBottomBlock.setVisibility(VISIBLE);
        } else {
            lyBottomBlock.setVisibility(GONE);
        }
    }

    public void startAutoScroll() {
        autoScrollViewPager.startAutoScroll();
    }

    public void stopAutoScroll() {
        autoScrollViewPager.stopAutoScroll();
    }

    /**
     * Switches to a new position key and loads its data, passing 15 minutes in milliseconds
     * (900000) as the cache time; updateKeyNow passes 0 instead.
     */
    public void updateKey(String key) {
        mBannerKey = key;
        getBannerData(15 * 60 * 1000);
    }

    public void updateKeyNow(String key) {
        mBannerKey = key;
        getBannerData(0);
    }
    // <editor-fold defaultstate="collapsed" desc="获取需要显示的Banner">

    private void getBannerData(int time) {
        // The key and package name fill the URL template, and the current time in milliseconds is
        // appended as a query value so each request URL differs.
        final String url = "https://rapi.app-banner.example/data/banner/app_banner_{code}_new_{name}_Banner.json".replace("{name}", mBannerKey).replace("{code}", BaseVariable.PACKAGE_NAME) + "?time=" + new Date().getTime();
        //先走垫子
        YBNetCacheHandler.fetchData("Banner_" + mBannerKey, (YBNetCacheComplete) o -> {
            // An empty cached copy hides the banner and reports notShow; the URL-backed fetch
            // below can still show it afterwards.
            String content = StringUtils.toStr(o);
            if (!StringUtils.isEmpty(content)) {
                getBannerInfo(content);
            } else {
                bannerLayout.setVisibility(View.GONE);
                RxBus.getDefault().post(RxBean.instance(50010, "notShow"));
            }
        });
        //再走正常的缓存
        YBNetCacheHandler.fetchData("Banner_" + mBannerKey, url, time,
                (YBNetCacheComplete) o -> {
                    // Each non-empty result is parsed again in full, so a second answer replaces
                    // whatever the first one built.
                    String content = StringUtils.toStr(o);
                    if (!StringUtils.isEmpty(content)) {
                        getBannerInfo(content);
                    } else {
                        bannerLayout.setVisibility(View.GONE);
                        RxBus.getDefault().post(RxBean.instance(50010, "notShow"));
                    }
                });
    }

    /**
     * 过滤符合当前的Banner图
     *
     * @param result
     */
    private void getBannerInfo(String result) {
        // Reset first, since this runs once per fetch result; clearing the old dots, views and
        // count keeps two data sets from mixing in the pager and dots.
        if (displayBannerList == null) displayBannerList = new ArrayList<>();
        displayBannerList.clear();
        if (count > 0) {
            points.clear();
            bannerInfoList.clear();
            pointsLayout.removeAllViews();
            count = 0;
        }
        BannerData bannerData = (BannerData) JsonUtils.fromJson(result, BannerData.class);
        if (bannerData == null) {
            bannerLayout.setVisibility(View.GONE);
            RxBus.getDefault().post(RxBean.instance(50010, "notShow"));
            return;
        }
        bannerInfoList = bannerData.getData();
        mBw = bannerData.getBw();
        mBh = bannerData.getBh();
        // Seconds since the epoch, the unit btime and etime are compared in.
        long nowTime = System.currentTimeMillis() / 1000;
        // Read from the local key-value store; null when unset, which the equals check below
        // treats as no match.
        String pca = ExamDao.getInstance().getKvValue("user_pca", null);
        // For these two keys and this stored value, a local entry goes first in the list, ahead of
        // any server entries.
        if ((SUBJECT_APPLY.equals(mBannerKey) || SUJECT_ONE_BANNER.equals(mBannerKey)) && "3201".equals(pca)) {
            BannerData.DataBean bannerInfo = new BannerData.DataBean();
            bannerInfo.setUrl("https://hd.app-banner.example/hezuo_jx/");
            try {
                int nowPlace;
                // One of two bundled drawables is picked at random on each parse and looked up by
                // name through reflection; its id is stored as a string in pic, which
                // instantiateItem reads back as a resource id.
                if (new Random().nextBoolean()) {
                    nowPlace = R.drawable.class.getDeclaredField("ic_banner_1").getInt(null);
                } else {
                    nowPlace = R.drawable.class.getDeclaredField("ic_banner_2").getInt(null);
                }
                bannerInfo.setPic(String.valueOf(nowPlace));
            } catch (Exception e) {
                e.printStackTrace();
                bannerInfo.setPic("");
            }
            bannerInfo.setTitle("");
            displayBannerList.add(bannerInfo);
        }
        // When the server list is null or empty, the banner is hidden,
        // and the local entry is not shown.
        if (bannerInfoList != null && bannerInfoList.size() > 0) {
            for (BannerData.DataBean info : bannerInfoList) {
                // An entry is kept when its pic is non-empty, its status is 1, and it is inside
                // its time window. Its channel must be empty or contain "android" or the channel
                // id. Its ext1 must be empty or contain the app version code.
                if (!StringUtils.isEmpty(info.getPic())
                        && 1 == info.getStatus()
                        && nowTime >= info.getBtime() && nowTime <= info.getEtime()
                        && (StringUtils.isEmpty(info.getChannel())
                        || info.getChannel().contains("android") || info.getChannel().contains(Variable.channelId))
                        && (StringUtils.isEmpty(info.getExt1())
                        || info.getExt1().contains(BaseVariable.APP_VERSION_CODE))) {
                    displayBannerList.add(info);
                }
            }
            // count includes the local entry, e.g. 4 server entries with one expired plus the
            // local one gives 4.
            count = displayBannerList.size();
            if (count == 0) { //说明没有数据或是全部都被过虑了
                bannerLayout.setVisibility(View.GONE);
                RxBus.getDefault().post(RxBean.instance(50010, "notShow"));
                return;
            }
            // Dots must exist before the pager is set up, because the page listener indexes them.
            initPoints();
            // False means the JSON had no width or height, so nothing is shown even with entries.
            boolean flag = initPoster();
            if (flag) {
                bannerLayout.setVisibility(View.VISIBLE);
                RxBus.getDefault().post(RxBean.instance(50010, "show"));
                autoScrollViewPager.startAutoScroll();
            } else {
                bannerLayout.setVisibility(View.GONE);
                RxBus.getDefault().post(RxBean.instance(50010, "notShow"));
            }
        } else {
            bannerLayout.setVisibility(View.GONE);
            RxBus.getDefault().post(RxBean.instance(50010, "notShow"));
        }
    }

    // </editor-fold>
}
