/*
 * Shows the details of road traffic signs, either as HTML read from an asset file or as a
 * swipeable pager over a passed-in sign list. Extras are read one way when the screen is opened
 * from a scheme and another way otherwise. The sign ids in an asset text file decide the mode: a
 * listed id loads that row's HTML into a WebView, and any other id shows the ViewPager with an
 * indicator. Each sign shown is added to a comma-separated id list saved under the sort code. An
 * RxBus event with key 50017 is posted when the screen is destroyed.
 */
package com.dortazo.app.module.license.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.bean.SignSkillsBean;
import com.dortazo.app.module.license.adapter.NewSignDataDetailAdapter;
import com.dortazo.app.widget.MoreDialog;
import com.dortazo.app.widget.YbIndicator;
import com.dortazo.app.widget.ZoomOutPageTransformer;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 道路交通标志 详细数据展示
 */
public class NewSignsDataDetailActivity extends BaseActivity {
    private String sortCode;
    private String signId;
    private int signItem;
    private String signName;
    private String signTitle;
    private String shareImage;
    private String shareIntro;
    private List<SignSkillsBean.SortSonBean.SignDataBean> signList;
    private List<String> signIds;
    private String learnedIds;
    private ViewPager viewPager;
    private NewSignDataDetailAdapter signAdapter;
    private LinearLayout contentLayout;
    private YbIndicator indicator;
    private boolean fromScheme;
    private WebView webView;
    private List<List<String>> assetRows;
    private TextView tipTv;
    private MoreDialog shareDialog;

    /**
     * Lists and learnedIds start non-empty so initData can append to them. signList is later
     * replaced by whatever the "sign_list" extra holds.
     */
    public NewSignsDataDetailActivity() {
        signList = new ArrayList<>();
        signIds = new ArrayList<>();
        learnedIds = "";
        assetRows = new ArrayList<>();
    }

    private void setShareInfo(Map<String, String> shareParam) {
        String shareTitle, shareText, shareUrl, shareImg;
        // The title embeds the current four-digit year and the sign title.
        shareTitle = "这是" + TimeUtils.dataObjectToString(new Date(), "yyyy") + "最新" + signTitle + "图标，分享给你一起来学~";
        shareUrl = "https://www.drivingapp.example/jtbz";
        shareImg = shareImage;
        shareText = shareIntro;
        shareParam.put("share_title", shareTitle);
        shareParam.put("share_text", shareText);
        shareParam.put("share_url", shareUrl);
        shareParam.put("share_image_url", shareImg);
    }

    public void showShareDialog() {
        Map<String, String> shareParam = new HashMap<>();
        setShareInfo(shareParam);
        // A new dialog is built on every tap, so the title always carries the current year.
        shareDialog = new MoreDialog(mContext, shareParam, null);
        shareDialog.show();
    }

    @Override
    protected void initData() {
        mRightIv.setVisibility(View.VISIBLE);

        // A scheme launch reads sort code, sign id and title as plain extras and never sets
        // shareImage or shareIntro, so both stay null on that path.
        fromScheme = getIntent().getBooleanExtra("is_from_scheme", false);
        if (fromScheme) {
            sortCode = getIntent().getStringExtra("sort_code");
            signId = getIntent().getStringExtra("sign_id");
            signTitle = getIntent().getStringExtra("title");
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                signList = (List<SignSkillsBean.SortSonBean.SignDataBean>) bundle.getSerializable("sign_list");
                signName = bundle.getString("sign_name");
                signItem = bundle.getInt("sign_item");
            }
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                sortCode = bundle.getString("sort_code");
                signId = bundle.getString("sign_id");
                signName = bundle.getString("sign_name");
                signItem = bundle.getInt("sign_item");
                signTitle = bundle.getString("title");
                shareImage = bundle.getString("share_img");
                shareIntro = bundle.getString("share_intro");
                bundle.getString("exam_base_code");
                signList = (List<SignSkillsBean.SortSonBean.SignDataBean>) bundle.getSerializable("sign_list");
            }
        }
        learnedIds = SharedUtil.getString(mContext, sortCode, "");

        // Each asset line becomes one row split on '|'. Column 0 is the sign id tested below, and
        // column 1 is the HTML loaded in WebView mode.
        List<String> allRows = Arrays.asList(FileHelper.getTextFromAsset(mContext, "signs/json/new.txt").split("\n"));
        for (int i = 0; i < allRows.size(); i++) {
            assetRows.add(Arrays.asList(allRows.get(i).split("\\|")));
            signIds.add(assetRows.get(i).get(0));
        }
        if (signIds.contains(signId)) {
            setTitle(signName);

            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);

            // The signs_jjss asset folder is the base URL, so relative paths inside the HTML
            // resolve against it. The row is chosen by signItem.
            webView.loadDataWithBaseURL("file:///android_asset/signs/signs_jjss/",
                    assetRows.get(signItem).get(1), "text/html; charset=UTF-8", null, null);

            tipTv.setVisibility(View.GONE);
            recordViewed(signId);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);

            tipTv.setVisibility(View.GONE);
            signAdapter = new NewSignDataDetailAdapter(mContext, signList);
            viewPager.setAdapter(signAdapter);
            // Keeps three pages on each side of the current page alive.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setPageTransformer(true, new ZoomOutPageTransformer(this));
            viewPager.setPageMargin((int) ScreenUtils.getRawSize(mContext, 1, 0.0F));

            indicator.setViewPager(viewPager, signList.size(), BaseVariable.WIDTH);

            // signItem picks the start page, and the title shows it counted from 1. For example,
            // index 2 of 10 shows "3/10". That sign is recorded as viewed right here.
            viewPager.setCurrentItem(signItem);
            setTitle((signItem + 1) + "/" + signList.size());
            recordViewed(String.valueOf(signList.get(signItem).getSignId()));
        }
    }

    @Override
    protected void initViews() {
        mLeftIv = findViewById(R.id.sign_back_iv);
        mTitleTv = findViewById(R.id.title_tv);
        mRightIv = findViewById(R.id.sign_share_iv);
        viewPager = findViewById(R.id.view_pager);
        contentLayout = findViewById(R.id.content);
        indicator = findViewById(R.id.indicator);
        webView = findViewById(R.id.webview);
        tipTv = findViewById(R.id.tip_tv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_back_iv:
                animFinish();
                break;
            case R.id.sign_share_iv:
                showShareDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signs_data_detail);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts key 50017 with no value each time this screen is destroyed.
        RxBus.getDefault().post(RxBean.instance(50017, null));
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        tipTv.setOnClickListener(this);
        // 将触摸事件转交给 ViewPager
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //改变当前viewpage的索引记录
                setTitle((position + 1) + "/" + signList.size());
                // Each selected page updates the title and saves that sign as viewed.
                recordViewed(String.valueOf(signList.get(position).getSignId()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void recordViewed(String id) {
        // Storage is re-read each time so IDs saved since the last read are not overwritten by a
        // stale copy. An ID already in the stored string is not appended again.
        learnedIds = SharedUtil.getString(mContext, sortCode, "");
        // For example, stored "3,7" with id "7" is left unchanged, while id "12" saves "3,7,12".
        // The empty-string check keeps a leading comma out of the list.
        if (!Arrays.asList(learnedIds.split(",")).contains(id)) {
            if (learnedIds.equals("")) {
                learnedIds = id;
            } else {
                learnedIds = learnedIds + "," + id;
            }
            SharedUtil.putString(mContext, sortCode, learnedIds);
        }
    }
}
