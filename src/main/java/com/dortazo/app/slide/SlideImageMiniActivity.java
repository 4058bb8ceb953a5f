/*
 * Lighter image preview pager with a back button, an index counter and a save option, but no
 * title, captions or sharing. initData reads the URL array and start index from the intent and
 * attaches MiniImagePagerAdapter, which builds a SlideImageMiniFragment per page. It hides the
 * counter when there is only one image. The page listener keeps the counter in step, and the
 * position is saved across recreation and fed back through the image_index extra. closeActivity
 * and showOptionsDialog are public methods that close the preview or open the save dialog from
 * outside the activity.
 */
package com.dortazo.app.slide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.utils.ImageUtils2;
import com.dortazo.app.widget.HackyViewPager;
import com.dortazo.app.widget.ListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 幻灯播放&图片预览
 *
 */

public class SlideImageMiniActivity extends BaseActivity {

    private HackyViewPager viewPager;
    private TextView indexText, totalText;
    private ListDialog optionsDialog;
    private String[] imageUrls;
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_image_mini);
        if (savedInstanceState != null) {
            // Pushes the saved position into image_index so initData reads it just as on a fresh
            // launch.
            getIntent().putExtra("image_index", savedInstanceState.getInt("STATE_POSITION"));
        }
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        mLeftIv = findViewById(R.id.iv_left);
        viewPager = findViewById(R.id.pager);
        indexText = findViewById(R.id.text_index);
        totalText = findViewById(R.id.text_total);
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                indexText.setText(index + 1 + "");
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected void initData() {
        imageUrls = getIntent().getStringArrayExtra("image_urls");
        // An empty or missing array closes the preview before the pager is set up.
        if (imageUrls == null || imageUrls.length == 0) {
            finish();
            return;
        }
        position = getIntent().getIntExtra("image_index", 0);

        MiniImagePagerAdapter adapter = new MiniImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        viewPager.setAdapter(adapter);

        // Correct for position 0. For a later start index, setCurrentItem changes the page and
        // onPageSelected rewrites the counter.
        indexText.setText("1");
        totalText.setText("/" + imageUrls.length);
        viewPager.setCurrentItem(position);

        // A single image needs no counter, so "1/1" is never shown.
        if (imageUrls.length == 1) {
            findViewById(R.id.ll_index).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every call to finish, including closeActivity, gets the close animation from here.
        overridePendingTransition(R.anim.core_interpolator_anticipateovershoot, R.anim.activity_close);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current page, which onCreate restores through the intent.
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                overridePendingTransition(R.anim.core_interpolator_anticipateovershoot, R.anim.activity_close);
                break;
        }
    }

    public void closeActivity() {
        finish();
    }

    /**
     * Builds the dialog once and reuses it. Its one item saves whichever image is current at tap
     * time, not at build time, because the index is read inside the click handler.
     */
    public void showOptionsDialog() {
        if (optionsDialog == null) {
            List<String> list = new ArrayList<String>();
            list.add("保存图片");
            optionsDialog = new ListDialog(mContext, list);
            optionsDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int index = viewPager.getCurrentItem();
                    String imageUrl = imageUrls[index];
                    ImageUtils2.saveImage(mContext, imageUrl);
                    optionsDialog.dismiss();
                }

            });
        }
        optionsDialog.show();
    }

    @Override
    protected void initBaseData() {

    }

    /**
     * Pages the same array as imageUrls, so a pager index is also an index into that array for
     * saving.
     */
    private class MiniImagePagerAdapter extends FragmentStatePagerAdapter {
        private String[] urls = new String[]{};

        private MiniImagePagerAdapter(FragmentManager fm, String[] urls) {
            super(fm);
            this.urls = urls;
        }

        @Override
        public int getCount() {
            // Guards a null array by reporting zero pages.
            return urls == null ? 0 : urls.length;
        }

        @Override
        public Fragment getItem(int position) {
            String url = urls[position];
            return SlideImageMiniFragment.newInstance(url);
        }

    }
}
