/*
 * Lists the subcategories of traffic signs in a vertical list that does not scroll itself.
 * Launched from a scheme, it parses the bundled JSON asset and takes the subcategories of the
 * first category. Otherwise it takes the list and a sort code from the extras. The adapter is
 * built only when a list was found, and it receives the sort code, which is null on the scheme
 * path.
 */
package com.dortazo.app.module.license.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.dortazo.app.R;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.bean.SignSkillsBean;
import com.dortazo.app.module.license.adapter.NewTrafficSignsAdapter;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class NewTrafficSignsActivity extends BaseActivity {
    private NewTrafficSignsAdapter adapter;
    private boolean fromScheme;
    private RecyclerView recyclerView;
    private List<SignSkillsBean> signSkills;
    private List<SignSkillsBean.SortSonBean> sortSonList;

    private String sortCode;

    @Override
    protected void initData() {
        setTitle("交通标志大全");
        // This screen reads the scheme flag under "is_from_scheme".
        this.fromScheme = getIntent().getBooleanExtra("is_from_scheme", false);
        if (this.fromScheme) {
            this.signSkills = (List) JsonUtils.fromJson(FileHelper.getTextFromAsset(this.mContext, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
            });
            // If parsing gave null or an empty list, get(0) throws. The catch then calls
            // onBackPressed and sortSonList stays null, so no adapter is built.
            try {
                if (this.signSkills.get(0).getSortSon() != null) {
                    this.sortSonList = this.signSkills.get(0).getSortSon();
                }
            } catch (Exception e) {
                onBackPressed();
            }
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                this.sortCode = extras.getString("sort_code");
                this.sortSonList = (List) extras.getSerializable("extra_sortson");
            }
        }
        // With no list from either path, the RecyclerView is left without a layout manager or
        // adapter.
        if (this.sortSonList != null) {
            // canScrollVertically returns false, so the RecyclerView itself never scrolls
            // vertically.
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            this.adapter = new NewTrafficSignsAdapter(this.mContext, this.sortSonList);
            this.adapter.setSortCode(this.sortCode);
            this.recyclerView.setAdapter(this.adapter);
        }
    }

    @Override
    protected void initViews() {
        this.mLeftIv = findViewById(R.id.head_finish_iv);
        this.mTitleTv = findViewById(R.id.head_title_tv);
        this.recyclerView = findViewById(R.id.rv_traffic_signs);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon has a listener here, and it closes the screen with animFinish.
        if (view.getId() == R.id.head_finish_iv) {
            animFinish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_traffic_signs);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        this.mLeftIv.setOnClickListener(this);
    }
}
