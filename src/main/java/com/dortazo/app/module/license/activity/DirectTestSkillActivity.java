/*
 * Shows a grid of self-study exam tips and opens each one in LinkWebActivity. The JSON asset
 * behind the grid is chosen by the "ksjq_mode" extra. initBaseData stores that mode, and initData
 * needs it to parse the asset into NavInfo items, set the grid's height so every row fits, and
 * bind NavGridAdapter. The item click listener reads the same navInfos list by position. Entries
 * with an http or https URL open as they are, and the rest are treated as paths under the km23
 * asset folder.
 */
package com.dortazo.app.module.license.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.module.license.adapter.NavGridAdapter;
import com.dortazo.app.module.license.bean.NavInfoNetResult;
import com.dortazo.app.module.myschool.bean.NavInfo;
import com.garmetro.mylibrary.file.FileHelper;
import com.dortazo.app.utils.DeviceUtils;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.dortazo.app.web.LinkWebActivity;
import com.dortazo.app.widget.CustomGridView;
import com.dortazo.app.R;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.List;

public class DirectTestSkillActivity extends BaseActivity {

    public static String vodKey = "vod_km2_ksjq";

    private CustomGridView gridView;

    /**
     * Checked once in initData and passed to the adapter; it is not updated afterwards.
     */
    private boolean networkAvailable = false;
    private String mode;
    /**
     * Height of one grid row in dp, used to size the whole grid.
     */
    private static int itemHeightDp = 100;
    private List<NavInfo> navInfos;
    private NavGridAdapter adapter;

    protected void adjustWindowInsets() {
        if (DeviceUtils.getStatusBarStyle(this) == 3) {
            ViewGroup contentFrameLayout = getWindow().findViewById(android.R.id.content);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initBaseData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mode = extras.getString("ksjq_mode");
        }
    }

    @Override
    protected void initData() {
        mTitleTv.setText("自学直考技巧");
        networkAvailable = AppToolUtils.isNetworkAvailable();
        String json = "";
        NavInfoNetResult result = null;
        // Parse the given json if present, otherwise the bundled asset file
        if (!StringUtils.isEmpty(json)) {
            result = JsonUtils.fromJson(json, NavInfoNetResult.class);
        } else {
            // The asset path is built from the mode; mode "abc" gives km23/json/abc.json. If mode
            // is null, string concatenation gives km23/json/null.json.
            String text = "km23/json/" + mode + ".json";
            result = JsonUtils.fromJson(FileHelper.getTextFromAsset(this, text), NavInfoNetResult.class);
        }
        navInfos = result.getData();
        adapter = new NavGridAdapter(this, navInfos, networkAvailable, "ksjq");
        // Sets the grid height explicitly to rows × 100 dp, converted to pixels, so every row
        // fits. For example, 7 items make 3 rows and a height of 300 dp.
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        int rows = ceilDiv(navInfos.size(), 3);
        layoutParams.height = (int) ScreenUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, itemHeightDp) * rows;
        gridView.setLayoutParams(layoutParams);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        mTitleTv = findViewById(R.id.tv_title);
        mLeftIv = findViewById(R.id.title_back_iv);
        gridView = findViewById(R.id.layout_grid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_iv:
                animFinish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_test_skill);
        initViews();
        // Runs after setContentView, so the content frame already has its child.
        adjustWindowInsets();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                NavInfo info = navInfos.get(pos);
                String title = info.getTitle();
                String url = info.getUrl();
                // Only an absolute http or https URL opens directly, and it is passed without a
                // title.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    Intent intent = new Intent(DirectTestSkillActivity.this, LinkWebActivity.class);
                    intent.putExtra("_URL", url);
                    startAnimActivity(intent);
                } else {
                    Intent intent = new Intent(DirectTestSkillActivity.this, LinkWebActivity.class);
                    intent.putExtra("_TITLE", title);
                    String file = "file:///android_asset/km23/" + url;
                    intent.putExtra("_URL", file);
                    startAnimActivity(intent);
                }

            }
        });
    }

    /**
     * Integer ceiling division for a positive divisor. For example, 7 and 3 give 2 with a
     * remainder of 1, so the result is 3; 6 and 3 give exactly 2.
     */
    private int ceilDiv(int total, int i) {
        return total % i == 0 ? (total / i) : (total / i + 1);
    }
}
