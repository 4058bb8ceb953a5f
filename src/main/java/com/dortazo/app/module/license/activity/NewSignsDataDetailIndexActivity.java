/*
 * Shows a two-column grid of sign entries handed over in the launching intent, with a header back
 * button and a share button. onCreate looks up the views, attaches the click listeners and only
 * then runs initData, so the grid and the title view already exist when the list and title are
 * applied. Each tap on the share icon builds a new map of share title, text, link and image and
 * opens a MoreDialog with it.
 */
package com.dortazo.app.module.license.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortazo.app.R;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.bean.SignSkillsBean;
import com.dortazo.app.module.license.adapter.NewSignsDataDetailIndexAdapter;
import com.dortazo.app.widget.MoreDialog;
import com.garmetro.mylibrary.utils.TimeUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewSignsDataDetailIndexActivity extends BaseActivity {
    private NewSignsDataDetailIndexAdapter adapter;
    private boolean fromScheme;
    private RecyclerView recyclerView;
    private String shareImageUrl;
    private MoreDialog shareDialog;
    /**
     * Stays null until initData finds it in the extras. While it is null no layout manager or
     * adapter is set and the grid shows nothing.
     */
    private List<SignSkillsBean.SignDataBean> signDetailList;
    private String sortCode;
    private String title;

    /**
     * Fills the four keys that MoreDialog receives. The title begins with the current four-digit
     * year from the device clock, so a share made in 2025 starts with "2025". shareImageUrl is
     * only read on the non-scheme path, so a scheme launch shares a null image entry.
     */
    private void setShareInfo(Map<String, String> map) {
        String shareTitle = TimeUtils.dataObjectToString(new Date(), "yyyy") + "最新" + this.title + "大全尽在示例学车";
        String shareText = "我正在示例学车学习" + this.title + "，真的很实用，推荐你也来看看~";
        String shareUrl = "https://m.driving-test.example/";
        // A sort code of "jjss" switches the link from the default site to the sign-guide page.
        // Every other code keeps the default.
        if (this.sortCode.equals("jjss")) {
            shareUrl = "https://m.sign-guide.example/jtbz_14";
        }
        map.put("share_title", shareTitle);
        map.put("share_text", shareText);
        map.put("share_url", shareUrl);
        map.put("share_image_url", this.shareImageUrl);
    }

    public void showShareDialog() {
        // A fresh map and dialog are made on every tap, so the text always uses the current title.
        HashMap hashMap = new HashMap();
        setShareInfo(hashMap);
        this.shareDialog = new MoreDialog(this.mContext, hashMap, null);
        this.shareDialog.show();
    }

    @Override
    protected void initData() {
        // The scheme flag is read from the boolean extra under the key "false", defaulting to
        // false. Only a true value takes the first branch.
        this.fromScheme = getIntent().getBooleanExtra("false", false);
        // Scheme launches read the sort code and title straight from the intent and never set
        // shareImageUrl.
        if (this.fromScheme) {
            this.sortCode = getIntent().getStringExtra("sort_code");
            this.title = getIntent().getStringExtra("title");
            if (this.title != null) {
                setTitle(this.title);
            }
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                this.signDetailList = (List) extras.getSerializable("sign_detail_list");
            }
        } else {
            Bundle extras2 = getIntent().getExtras();
            if (extras2 != null) {
                this.sortCode = extras2.getString("sort_code");
                this.title = extras2.getString("title");
                this.shareImageUrl = extras2.getString("share_img");
                if (this.title != null) {
                    setTitle(this.title);
                }
                this.signDetailList = (List) extras2.getSerializable("sign_detail_list");
            }
        }
        // A span count of 2 lays the items out in two columns. The sort code is given to the
        // adapter before it is attached.
        if (this.signDetailList != null) {
            this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            this.adapter = new NewSignsDataDetailIndexAdapter(this.mContext, this.signDetailList);
            this.adapter.setSortCode(this.sortCode);
            this.recyclerView.setAdapter(this.adapter);
        }
    }

    @Override
    protected void initViews() {
        this.mLeftIv = findViewById(R.id.head_finish_iv);
        this.mRightIv = findViewById(R.id.head_share_iv);
        this.mTitleTv = findViewById(R.id.head_title_tv);
        this.recyclerView = findViewById(R.id.rv_main);
        // Showing the share icon here lets onClick route taps on it to showShareDialog.
        this.mRightIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Taps on any view other than the back and share icons are ignored.
        if (id != R.id.head_finish_iv) {
            if (id == R.id.head_share_iv) {
                showShareDialog();
            }
        } else {
            animFinish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initViews has to run first because setListeners and initData use the views it looks up.
        setContentView(R.layout.activity_new_signs_data_detail_index);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        this.mLeftIv.setOnClickListener(this);
        this.mRightIv.setOnClickListener(this);
    }
}
