/*
 * Full-screen image slideshow with per-image captions, a title bar, saving and optional sharing.
 * initData reads the image URLs, start index, title, captions, page link and a JSON share config
 * from the intent, then hands the URLs to ImagePagerAdapter, which creates one
 * SlideImageDetailFragment per page. The page-change listener keeps the index counter and caption
 * in step with the pager. toggleControls, called by the detail fragment on a photo tap, hides or
 * shows every overlay through the controlsVisible flag. The current position survives recreation:
 * it is saved in onSaveInstanceState and written back into the intent before initData reads it.
 */
package com.dortazo.app.slide;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.utils.ImageUtils2;
import com.dortazo.app.widget.HackyViewPager;
import com.dortazo.app.widget.MoreDialog;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 幻灯播放
 *
 */

public class SlideImageActivity extends BaseActivity {

    private HackyViewPager viewPager;
    private TextView indexText, totalText, introView;
    private ImageView saveImageButton;
    private TextView titleView;
    private String[] imageUrls;
    private String imageTitle;
    private int position;
    private String[] intros;//图注文字
    private MoreDialog moreDialog;
    private String shareTitle = "";//分享出去的标题，若为空则为imageTitle，若imageTitle也为空，则为默认标题
    private String shareUrl = "";//分享出去的链接，若为空，则是当前页面的链接
    private String shareImageUrl = "";//分享出去的图片链接
    private String shareIntro = "";//分享出去的图注文字
    /**
     * Fallback share link from the share_url extra. It is forced to empty when absent, so
     * setShareInfo never puts a null link.
     */
    private String pageUrl = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_image);
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("STATE_POSITION");
            // Writing the restored position back into the intent lets initData read one source,
            // image_index, both on a fresh start and after recreation.
            getIntent().putExtra("image_index", position);
        }
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.titleView);

        mLeftIv = findViewById(R.id.iv_left);
        mRightIv = findViewById(R.id.iv_right);


        saveImageButton = findViewById(R.id.saveImageButton);
        viewPager = findViewById(R.id.pager);

        indexText = findViewById(R.id.text_index);
        totalText = findViewById(R.id.text_total);
        introView = findViewById(R.id.text_intro);
        // Lets a long caption scroll inside its view. updateIntroScrollHint shows a hint when the
        // caption runs past five lines.
        introView.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    protected void onResume() {
        super.onResume();
        initStatusBar(this, "#232629", false, 0.0F);
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        saveImageButton.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                // Pages are zero-based, so page index 2 is displayed as 3.
                indexText.setText(index + 1 + "");
                // intros may be shorter than imageUrls; for a page past its end the intro view
                // is cleared and hidden.
                if (intros != null && index < intros.length) {
                    String intro = intros[index];
                    if (!StringUtils.isEmpty(intro)) {
                        introView.setText(intro);
                        introView.setVisibility(View.VISIBLE);
                    } else {
                        introView.setText("");
                        introView.setVisibility(View.GONE);
                    }
                } else {
                    introView.setText("");
                    introView.setVisibility(View.GONE);
                }
                // Resets the scroll so a new caption starts at its first line, then rechecks the
                // line count for the hint.
                introView.scrollTo(0, 0);
                updateIntroScrollHint();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Shows the scroll hint only above five lines; for example, a 6-line caption shows it and a
     * 5-line caption hides it.
     */
    private void updateIntroScrollHint() {
        if (introView.getLineCount() > 5) {
            findViewById(R.id.scroll_hint).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.scroll_hint).setVisibility(View.GONE);
        }
    }

    /**
     * Starts true, so the first tap hides the overlays and the next one shows them again.
     */
    boolean controlsVisible = true;

    /**
     * Hiding also hides the scroll hint outright. Showing restores the four containers and leaves
     * the hint to updateIntroScrollHint, so it reappears only for a long caption.
     */
    public void toggleControls() {
        if (controlsVisible) {
            controlsVisible = false;

            findViewById(R.id.ll_save).setVisibility(View.GONE);
            findViewById(R.id.ll_index).setVisibility(View.GONE);
            findViewById(R.id.ll_intro).setVisibility(View.GONE);
            findViewById(R.id.topLayout).setVisibility(View.GONE);
            findViewById(R.id.scroll_hint).setVisibility(View.GONE);

        } else {
            findViewById(R.id.ll_save).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_index).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_intro).setVisibility(View.VISIBLE);
            findViewById(R.id.topLayout).setVisibility(View.VISIBLE);
            updateIntroScrollHint();
            controlsVisible = true;
        }
    }

    @Override
    protected void initData() {
        imageUrls = getIntent().getStringArrayExtra("image_urls");
        // With no URLs there is nothing to page through, so the activity closes before any view is
        // filled.
        if (imageUrls == null || imageUrls.length == 0) {
            finish();
            return;
        }
        // Defaults to the first image. It holds either the caller's index or the one restored in
        // onCreate.
        position = getIntent().getIntExtra("image_index", 0);
        imageTitle = getIntent().getStringExtra("image_title");
        String image_share = getIntent().getStringExtra("image_share");
        intros = getIntent().getStringArrayExtra("image_intros");
        pageUrl = getIntent().getStringExtra("share_url");
        if (pageUrl == null)
            pageUrl = "";
        if (!StringUtils.isEmpty(imageTitle)) {
            titleView.setText(imageTitle);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // Same rule as onPageSelected: an index past the end of intros, or an empty caption, hides
        // the caption view.
        if (intros != null && position < intros.length) {
            String intro = intros[position];
            if (!StringUtils.isEmpty(intro)) {
                introView.setText(intro);
                introView.setVisibility(View.VISIBLE);
            } else {
                introView.setText("");
                introView.setVisibility(View.GONE);
            }
        } else {
            introView.setText("");
            introView.setVisibility(View.GONE);
        }
        // The share button appears only when an image_share JSON string is supplied.
        if (StringUtils.isEmpty(image_share)) {
            mRightIv.setVisibility(View.GONE);
        } else {//有分享
            mRightIv.setVisibility(View.VISIBLE);
            // getString throws if a key is missing, and the catch keeps the fields parsed so far.
            // For example, JSON with only title and url sets those two and leaves shareImageUrl
            // and shareIntro empty.
            try {
                JSONObject json = new JSONObject(image_share);
                shareTitle = json.getString("title");
                shareUrl = json.getString("url");
                shareImageUrl = json.getString("img");
                shareIntro = json.getString("intro");

            } catch (Exception e) {
            }
        }

        ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);

        viewPager.setAdapter(adapter);
        // For position 0 this text is already right. For any other position, setCurrentItem
        // changes the page and the listener rewrites the counter.
        indexText.setText("1");
        // The total is shown as a suffix; for example, five images give "/5" next to the index.
        totalText.setText("/" + imageUrls.length);
        viewPager.setCurrentItem(position);
        // Rechecks the hint after 50 ms, once the caption has been laid out, because getLineCount
        // depends on layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateIntroScrollHint();
            }
        }, 50l);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The back button, back key and empty-input path all end here, so the close animation is set
     * in one place.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.core_interpolator_anticipateovershoot, R.anim.activity_close);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the live pager index, which onCreate reads back as STATE_POSITION.
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                // Any open dialog is dismissed and a new one built, so the share info matches the
                // image now on screen.
                if (moreDialog != null && moreDialog.isShowing()) {
                    moreDialog.dismiss();
                }

                HashMap<String, String> infos = new HashMap<>();
                setShareInfo(infos);
                moreDialog = new MoreDialog(mContext, infos, null);
                moreDialog.show();
                break;
            case R.id.saveImageButton:
                int index = viewPager.getCurrentItem();
                // The pager index maps straight into imageUrls because the adapter pages the same
                // array.
                String imageUrl = imageUrls[index];
                ImageUtils2.saveImage(mContext, imageUrl);
                break;
        }
    }

    /**
     * Fills the map that MoreDialog receives. The title falls back from shareTitle to imageTitle
     * to a fixed name, and the link from shareUrl to pageUrl. For example, with no share JSON and
     * image_title set, the title is image_title and the link is the share_url extra, or empty if
     * that is absent.
     */
    private void setShareInfo(Map<String, String> infos) {
        int index = viewPager.getCurrentItem();
        String finalTitle = "";
        if (!StringUtils.isEmpty(shareTitle)) {
            finalTitle = shareTitle;
        } else if (!StringUtils.isEmpty(imageTitle)) {
            finalTitle = imageTitle;
        } else {
            finalTitle = "路路顺学车";
        }
        String finalUrl = "";
        if (!StringUtils.isEmpty(shareUrl)) {
            finalUrl = shareUrl;
        } else {
            finalUrl = pageUrl;
        }
        infos.put("share_title", finalTitle);
        infos.put("share_url", finalUrl);
        if (imageUrls[index].startsWith("file:///android_asset/")) {
            //本地图片改用分享配置中的图片链接
            infos.put("share_image_url", shareImageUrl);
        } else {
            infos.put("share_image_url", imageUrls[index]);
        }
        infos.put("share_text", shareIntro);
    }

    @Override
    protected void initBaseData() {

    }

    /**
     * FragmentStatePagerAdapter destroys fragments for pages far from the current one and rebuilds
     * them later through getItem from the URL.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private String[] urls = new String[]{};

        private ImagePagerAdapter(FragmentManager fm, String[] urls) {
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
            return SlideImageDetailFragment.newInstance(url);
        }

    }
}
