/*
 * Loads the sign-skill categories from a bundled JSON asset and lists them vertically. onCreate
 * looks up the views, registers listeners and then loads the data, so the adapter is created after
 * the bus subscription exists. When a NewSignsDetailActivity is destroyed it posts event 50017,
 * and this screen then redraws every row.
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
import com.dortazo.app.module.license.adapter.NewSignsSkillsAdapter;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class NewSignsSkillsActivity extends BaseActivity {
    private NewSignsSkillsAdapter adapter;
    private RecyclerView recyclerView;
    private List<SignSkillsBean> signSkills;

    private void loadSignSkills() {
        // The anonymous TypeToken subclass keeps the generic type ArrayList<SignSkillsBean>, so
        // Gson builds typed beans instead of plain maps.
        this.signSkills = (List) JsonUtils.fromJson(FileHelper.getTextFromAsset(this.mContext, "signs/json/ybjk_sign.json"), new TypeToken<ArrayList<SignSkillsBean>>() {
        });
        // canScrollVertically returns false, so the RecyclerView never scrolls vertically by
        // itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // If parsing yields null, neither layout manager nor adapter is set and the list stays
        // empty.
        if (this.signSkills != null) {
            this.recyclerView.setLayoutManager(linearLayoutManager);
            this.adapter = new NewSignsSkillsAdapter(this.mContext, this.signSkills);
            this.recyclerView.setAdapter(this.adapter);
        }
    }

    @Override
    protected void initData() {
        setTitle("图标技巧");
        loadSignSkills();
    }

    @Override
    protected void initViews() {
        this.mLeftIv = findViewById(R.id.head_finish_iv);
        this.mTitleTv = findViewById(R.id.head_title_tv);
        this.recyclerView = findViewById(R.id.rv_signs_skills);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.head_finish_iv) {
            animFinish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_signs_skills);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        this.mLeftIv.setOnClickListener(this);
        // Only the key 50017 triggers a redraw of all rows. Every other bus key is ignored.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean.getKey() == 50017) {
                    NewSignsSkillsActivity.this.adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
