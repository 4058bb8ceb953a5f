/*
 * Shows exam albums in two lists, a horizontal row of recommended albums and a full vertical list,
 * filtered by subject code and by a free/paid flag taken from the launching intent. onCreate runs
 * initViews, then setListeners, then initData. initData sets the title and arrow, builds both
 * adapters over lists the activity owns, and starts loadAlbums. loadAlbums hands a successful
 * response to bindAlbums, which refills those same lists. Play counts are merged with counts saved
 * per album code, so a shown count never drops below a saved one. The title switcher swaps between
 * km1 and km4 by rerunning initData, and RxBus events force a reload or update a play count.
 */
package com.dortazo.app.module.license.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.JsonObject;
import com.dortazo.app.R;
import com.dortazo.app.api.user.VipRecordApi;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.module.license.adapter.AlbumAllAdapter;
import com.dortazo.app.module.license.adapter.AlbumRecommendAdapter;
import com.dortazo.app.module.license.bean.ExamAlbumBean;
import com.dortazo.app.module.license.bean.NewExamAlbumBean;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.widget.MoreDialog;
import com.dortazo.app.widget.ptr.CustomCommonHeader;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.StringUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 新专辑
 */
public class NewAlbumActivity extends BaseActivity {

    private RecyclerView recommendRecycler;
    private LinearLayout allContainer;
    private RecyclerView allRecycler;
    private List<NewExamAlbumBean.DataBean> recommendList;
    private AlbumRecommendAdapter recommendAdapter;
    private List<NewExamAlbumBean.DataBean> allAlbums;
    private AlbumAllAdapter allAdapter;
    private List<NewExamAlbumBean.DataBean> ownedAlbums;
    private PtrFrameLayout refreshLayout;
    private ScrollView scrollView;
    /**
     * Subject filter from the "subject" extra. "km1" and "km4" enable the title switcher, and any
     * non-empty value limits bindAlbums to albums whose getKm() matches it.
     */
    private String subjectCode;
    private String titleText;
    /**
     * Value of the "free" extra, compared ignoring case. "y" keeps only zero-priced albums in the
     * full list, "n" keeps only priced ones, and anything else, null included, keeps all of them.
     */
    private String freeFlag;
    /**
     * Built from the first album that passes the subject filter in a load. It is reset to null
     * before each rebind so that load rebuilds it, and it stays null when no album matches.
     */
    private MoreDialog shareDialog;
    private LinearLayout dropdownPanel;
    private ImageView arrowIv;
    private LinearLayout switcherLayout;
    private ImageView km1Iv;
    private ImageView km4Iv;

    @Override
    protected void initBaseData() {
        super.initBaseData();

        // Extras may be absent. All three fields then stay null, which initData treats as no title
        // and bindAlbums treats as no subject filter.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            subjectCode = bundle.getString("subject");
            freeFlag = bundle.getString("free");
            titleText = bundle.getString("title");
        }
    }

    @Override
    protected void initData() {
        // With no title extra, the title is chosen by subject. The first setTitle is always
        // overwritten by one of the three branches.
        if(StringUtils.isEmpty(titleText)){
            setTitle("视频专区");
            if("km1".equals(subjectCode)){
                arrowIv.setVisibility(View.VISIBLE);
                setTitle("科目一试题专辑");
            }else if ("km4".equals(subjectCode)){
                arrowIv.setVisibility(View.VISIBLE);
                setTitle("科目四试题专辑");
            }else{
                arrowIv.setVisibility(View.GONE);
                setTitle("试题专辑");
            }
        }else{
            // With a given title, the subject numeral inside it is swapped, so switching subjects
            // keeps the rest of the title. For example, a title containing 四 has it replaced by 一
            // when the subject becomes km1.
            if ("km1".equals(subjectCode)) {
                titleText = titleText.replace("四", "一");
                arrowIv.setVisibility(View.VISIBLE);
                setTitle(titleText);
            }else if ("km4".equals(subjectCode)){
                titleText = titleText.replace("一", "四");
                arrowIv.setVisibility(View.VISIBLE);
                setTitle(titleText);
            }else{
                arrowIv.setVisibility(View.GONE);
                setTitle(titleText);
            }
        }
        //初始化可能喜欢的精选列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecycler.setLayoutManager(linearLayoutManager);
        // initData reruns on every subject switch, so new lists and adapters are created each
        // time. The load started at the end of initData fills these new lists.
        recommendList = new ArrayList<>();
        recommendAdapter = new AlbumRecommendAdapter(mContext, recommendList);
        recommendRecycler.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new AlbumRecommendAdapter.AlbumRecommendItemClickListener() {
            @Override
            public void onItemClick(View view, Integer position) {
                // The position indexes recommendList, the same object the adapter displays. They
                // stay in step because bindAlbums only clears and refills this list in place.
                openAlbumDetail(recommendList.get(position));
            }
        });

        ownedAlbums = new ArrayList<>();
        //初始化所有专辑列表
        LinearLayoutManager allLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is turned off so the full list is laid out at full height and
                // moves with the outer ScrollView instead of scrolling by itself.
                return false;
            }
        };
        allRecycler.setLayoutManager(allLayoutManager);
        allAlbums = new ArrayList<>();
        allAdapter = new AlbumAllAdapter(mContext, allAlbums);
        allRecycler.setAdapter(allAdapter);
        allAdapter.setOnItemClickListener(new AlbumAllAdapter.AlbumAllItemClickListener() {
            @Override
            public void onItemClick(View view, Integer position) {
                openAlbumDetail(allAlbums.get(position));
            }
        });
        //缓存1小时
        loadAlbums(3600);

    }

    @Override
    protected void initViews() {
        // mTitleTv, mLeftIv and mRightIv are inherited fields. They must be bound here, before
        // setListeners attaches click handlers to them.
        mTitleTv = findViewById(R.id.title_tv);
        mLeftIv = findViewById(R.id.back_iv);
        mRightIv = findViewById(R.id.right_iv);
        recommendRecycler = findViewById(R.id.recommend_recycle);
        allContainer = findViewById(R.id.all_container);
        allRecycler = findViewById(R.id.all_recycle);
        refreshLayout = findViewById(R.id.refresh_layout);
        scrollView = findViewById(R.id.scroll_view);
        dropdownPanel = findViewById(R.id.dropdown_panel);
        arrowIv = findViewById(R.id.arrow_iv);
        switcherLayout = findViewById(R.id.title_switcher_ll);
        km1Iv = findViewById(R.id.switch_km1_iv);
        km4Iv = findViewById(R.id.switch_km4_iv);

        CustomCommonHeader refreshHeader = new CustomCommonHeader(mContext);
        refreshHeader.setPadding(0, 40, 0, 40);
        // A horizontal drag, such as swiping the recommend row, does not start a pull-to-refresh.
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(1500);
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // Pulling is allowed only when scrollView can no longer scroll up. scrollView is
                // passed in place of the content view the library supplies.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The header is closed at once. The pull only calls requestVipVerify(false) and
                // does not call loadAlbums itself.
                refreshLayout.refreshComplete();
                AppUtils3.requestVipVerify(false);
            }
        });
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        switcherLayout.setOnClickListener(this);
        km4Iv.setOnClickListener(this);
        km1Iv.setOnClickListener(this);
        // Consumes every touch on the dropdown panel, so taps on it never reach the views beneath.
        dropdownPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Key 50012 reloads with a cache time of 0 instead of the 3600 used at start. Key 20013
        // carries an ExamAlbumBean.DataBean with a play count for one album code.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean == null) return;
                switch (rxBean.getKey()) {
                    case 50012:
                        loadAlbums(0);
                        break;
                    case 20013:
                        ExamAlbumBean.DataBean albumDataBean = (ExamAlbumBean.DataBean) rxBean.getValue();
                        if (albumDataBean != null) {
                            for (NewExamAlbumBean.DataBean ab : ownedAlbums) {
                                if (!StringUtils.toStr(albumDataBean.getAlbumCode()).equals(ab.getAlbumCode())) continue;
                                //更新播放数
                                int oldHit = StringUtils.string2Int(ab.getHit());
                                int newHit = StringUtils.string2Int(albumDataBean.getHit());
                                if (newHit > oldHit) {
                                    AppKvUtils.putString("kAlbumHitSaveKey_" + ab.getAlbumCode(), albumDataBean.getHit());
                                    ab.setHit(StringUtils.toStr(albumDataBean.getHit()));
                                }
                                break;
                            }
                        }


                        // A count is only ever raised. For example, shown "120" with event "95"
                        // stays at 120, while event "130" is saved and shown as 130. The loop
                        // stops at the first album whose code matches.
                        if (albumDataBean != null && allAdapter != null) {
                            for (NewExamAlbumBean.DataBean ab : allAlbums) {
                                if (StringUtils.toStr(albumDataBean.getAlbumCode()).equals(ab.getAlbumCode())) {
                                    int oldHit = StringUtils.string2Int(ab.getHit());
                                    int newHit = StringUtils.string2Int(albumDataBean.getHit());
                                    if (newHit > oldHit) {
                                        AppKvUtils.putString("kAlbumHitSaveKey_" + ab.getAlbumCode(), albumDataBean.getHit());
                                        ab.setHit(StringUtils.toStr(albumDataBean.getHit()));
                                        allAdapter.notifyDataSetChanged();
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.right_iv:
                //先隐藏科目切换菜单
                if (dropdownPanel.getVisibility() == View.VISIBLE) {
                    hidePanel();
                }
                // An open dialog is dismissed and then shown again. Before any album has loaded,
                // shareDialog is null and the tap does nothing.
                if (null != shareDialog) {
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    shareDialog.show();
                }
                break;
            case R.id.title_switcher_ll:
                // The panel closes if it is already open, or if the subject is neither km1 nor
                // km4, so only those two subjects can open it.
                if (dropdownPanel.getVisibility() == View.VISIBLE || (!("km1".equals(subjectCode) || "km4".equals(subjectCode)))) {
                    hidePanel();
                } else {
                    Animation drop_down = AnimationUtils.loadAnimation(mContext, R.anim.drop_down);
                    dropdownPanel.setAnimation(drop_down);
                    dropdownPanel.setVisibility(View.VISIBLE);
                    rotateArrow(true);
                }
                break;
            case R.id.switch_km1_iv:
                // Tapping the current subject only closes the panel. A new subject reruns
                // initData, which resets the title, lists and adapters and reloads with the
                // one-hour cache.
                if(!"km1".equals(subjectCode)) {
                    subjectCode = "km1";
                    initData();
                }
                hidePanel();
                break;
            case R.id.switch_km4_iv:
                if(!"km4".equals(subjectCode)) {
                    subjectCode = "km4";
                    initData();
                }
                hidePanel();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before listeners are attached, and before initData touches arrowIv
        // and the recycler views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_album);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 创建分享弹出框
     */
    private void createShareDialog(NewExamAlbumBean.DataBean dataBean) {
        // The dialog keeps the share parameters of the album it was built from until the next load
        // resets it.
        Map<String, String> params = new HashMap<>();
        fillShareInfo(params, dataBean);
        shareDialog = new MoreDialog(mContext, params, null);
    }

    private void hidePanel() {
        // Every close path goes through here. The arrow rotates back even when the panel was
        // already hidden.
        Animation drop_up = AnimationUtils.loadAnimation(mContext, R.anim.drop_up);
        dropdownPanel.setAnimation(drop_up);
        dropdownPanel.setVisibility(View.GONE);
        rotateArrow(false);
    }

    public void rotateArrow(boolean rotate) {
        //展开时从 0 转到 180，收起时从 180 转回 0
        int fromDegree = rotate ? 0 : 180;
        int toDegree = rotate ? 180 : 0;
        // Any running rotation is cleared first. setFillAfter keeps the arrow at its end angle
        // once the 500 ms run finishes.
        arrowIv.clearAnimation();
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegree, toDegree,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        arrowIv.startAnimation(rotateAnimation);
    }

    /**
     * cacheTime is passed straight to fetchExamAlbumCached: 3600 at start, matching the one-hour
     * note, and 0 on the reload event.
     */
    private void loadAlbums(long cacheTime) {
        VipRecordApi.fetchExamAlbumCached(cacheTime, new YBNetCacheComplete() {
            @Override
            public void callBack(Object o) {
                // A null response, JSON that does not parse, or a failed result leaves the current
                // lists and share dialog as they were.
                if (o != null) {
                    JsonObject data = JsonUtils.fromJson(o, JsonObject.class);
                    if (data == null) return;
                    //判断请求是否成功
                    if (AppUtils3.isSuccess(data)) {
                        NewExamAlbumBean albumBean = JsonUtils.fromJson(data.toString(), NewExamAlbumBean.class);

                        if (albumBean != null) {
                            // The lists are cleared in place rather than replaced, because the
                            // adapters hold these same list objects. Nulling shareDialog lets
                            // bindAlbums rebuild it from the new first matching album.
                            recommendList.clear();
                            allAlbums.clear();
                            shareDialog = null;
                            List<NewExamAlbumBean.DataBean> albumBeanList = albumBean.getData();
                            bindAlbums(albumBeanList);
                        }
                    }
                }
            }
        });
    }

    /**
     * Each album must first pass the subject filter. Its play count is then merged with the saved
     * one, it joins the full list under the free/paid rule, and it joins the recommend list when
     * getIsRecommend() is 1, regardless of the free flag.
     */
    private void bindAlbums(List<NewExamAlbumBean.DataBean> albumBeanList){
        for (NewExamAlbumBean.DataBean dataBean : albumBeanList) {
            //如果是某个科目的专辑，只展示该科目的专辑
            if (!StringUtils.isEmpty(subjectCode) && !subjectCode.equals(dataBean.getKm())) continue;
            if (shareDialog == null) {
                createShareDialog(dataBean);
            }

            // Reads the count saved under this album code's key, with null as the default when
            // nothing is stored.
            String hit = ExamDao.getInstance().getKvValue("kAlbumHitSaveKey_" + dataBean.getAlbumCode(), null);
            //接口返回的播放次数更大时，保存接口返回的播放次数
            if (StringUtils.string2Int(dataBean.getHit()) > StringUtils.string2Int(hit)) {
                AppKvUtils.putString("kAlbumHitSaveKey_" + dataBean.getAlbumCode(), dataBean.getHit());
            } else {
                //用之前存的album_code对应的播放次数
                dataBean.setHit(hit);
            }

            // For example, with "y" a price of "0" is kept and "9.9" is skipped, and with "n" it
            // is the reverse.
            if ("y".equalsIgnoreCase(freeFlag)) {
                if (StringUtils.string2float(dataBean.getPrice()) == 0) {
                    allAlbums.add(dataBean);
                }
            } else if ("n".equalsIgnoreCase(freeFlag)) {
                if (StringUtils.string2float(dataBean.getPrice()) > 0) {
                    allAlbums.add(dataBean);
                }
            } else {
                allAlbums.add(dataBean);
            }

            if (dataBean.getIsRecommend() == 1) {
                recommendList.add(dataBean);
            }
        }

        // Each section is hidden when empty, so a load with no matching album shows neither list.
        if (recommendList.size() > 0) {
            recommendRecycler.setVisibility(View.VISIBLE);
            recommendAdapter.notifyDataSetChanged();
        } else {
            recommendRecycler.setVisibility(View.GONE);
        }
        if (allAlbums.size() > 0) {
            allContainer.setVisibility(View.VISIBLE);
            allAdapter.notifyDataSetChanged();
        } else {
            allContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 打开专辑详情页
     */
    private void openAlbumDetail(NewExamAlbumBean.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        // Access starts as "free only". VIP access or owning this album code also grants it.
        boolean isCanUse = (StringUtils.string2float(dataBean.getPrice()) == 0);
        if(AppUtils3.hasVipAccess()){
            isCanUse = true;
        }
        for (NewExamAlbumBean.DataBean albumBean : ownedAlbums) {
            if (albumBean != null && albumBean.getAlbumCode() != null) {
                if (albumBean.getAlbumCode().equals(dataBean.getAlbumCode())) {
                    isCanUse = true;
                    break;
                }
            }
        }
        if (ownedAlbums != null && ownedAlbums.size() > 0) {
            isCanUse = true;
        }
        // The detail screen receives the access result as is_can_use, along with the album, the
        // whole recommend list and a tag naming this screen as its origin.
        Intent intent = new Intent(mContext, NewAlbumDetailActivity.class);
        intent.putExtra("is_can_use", isCanUse);
        intent.putExtra("data", dataBean);
        // recommendList is created as an ArrayList, so the cast lets it go into the intent as a
        // Serializable.
        intent.putExtra("recommend_list", (Serializable) recommendList);
        intent.putExtra("pre_activity_name", "new_album_activity");
        startAnimActivity(intent);
    }

    /**
     * 填充分享内容
     */
    private void fillShareInfo(Map<String, String> shareParams, NewExamAlbumBean.DataBean bean) {
        // Only the cover image depends on the album. The text, title and link are fixed.
        String shareText;

        shareText = "近万名学员拿证后经验总结，看完让你考试一把过！示例学车助你逢考必过！";

        String shareTitle, shareImg;
        shareImg = StringUtils.toStr(bean.getAlbumCover());
        shareTitle = "逢考必过专辑大全";
        shareParams.put("share_text", shareText);
        shareParams.put("share_url", "https://m.drivingapp.example/down/");
        shareParams.put("share_title", shareTitle);
        shareParams.put("share_image_url", shareImg);
    }
}
