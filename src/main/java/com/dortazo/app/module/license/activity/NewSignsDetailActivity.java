/*
 * Shows the detail of a sign inside a category in one of two ways. If the requested sign id is in
 * the first column of the bundled new.txt asset, a WebView renders that row's HTML, and an
 * optional related-questions link opens ExerciseActivity with the exam ids. Otherwise the sign
 * list passed in is paged through a ViewPager with an indicator and an "n/total" title. Every sign
 * shown is appended to a comma-separated list of viewed ids, stored through SharedUtil under the
 * sort code. On destroy a bus event with key 50017 is posted, and NewSignsSkillsActivity listens
 * for it to refresh its list.
 */
package com.dortazo.app.module.license.activity;

import android.content.Intent;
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
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.module.license.adapter.NewSignDetailAdapter;
import com.dortazo.app.widget.MoreDialog;
import com.dortazo.app.widget.YbIndicator;
import com.dortazo.app.widget.ZoomOutPageTransformer;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewSignsDetailActivity extends BaseActivity {
    private NewSignDetailAdapter pagerAdapter;
    private TextView relatedExamText;
    private MoreDialog shareDialog;
    private String shareImg;
    private String shareIntro;
    private YbIndicator indicator;
    private LinearLayout touchLayout;
    private ViewPager viewPager;
    private WebView webView;
    private String examBaseCode;
    /**
     * The starting index. The same number selects from signList and, on the web path, from
     * signRows.
     */
    private int signItem;
    private boolean fromScheme;
    private String signId;
    private String signName;
    private String sortCode;
    private String title;
    /**
     * These lists start empty rather than null, so contains and add work before initData fills
     * them. signList is then replaced by the deserialised extra.
     */
    private List<SignSkillsBean.SignDataBean> signList = new ArrayList();
    private List<String> signIds = new ArrayList();
    /**
     * Ids already viewed in this category, comma separated, for example "12,15,20". It mirrors the
     * value stored under sortCode.
     */
    private String viewedSignIds = "";
    /**
     * Holds one entry per asset line, each split on "|" into sign id and HTML. signIds holds
     * column 0 of each row in the same order.
     */
    private List<List<String>> signRows = new ArrayList();
    private List<String> relatedExamIds = new ArrayList();

    private void setShareInfo(Map<String, String> map) {
        String shareText;
        String shareUrl;
        String shareImage;
        String shareTitle;
        // This is the same membership test initData uses, so the share content matches the
        // presentation chosen there. The web branch uses fixed text, and the pager branch uses the
        // title and shareIntro from the extras. Both links end with the id of the sign at
        // signItem.
        if (this.signIds.contains(this.signId)) {
            shareTitle = TimeUtils.dataObjectToString(new Date(), "yyyy") + "交警手势--" + this.signList.get(this.signItem).getSignName() + "高清大图送给你";
            shareImage = this.shareImg;
            shareUrl = "https://www.driving-test.example/jtbz_" + this.signList.get(this.signItem).getSignId();
            shareText = "超详细高清图解，1分钟全部记牢！";
        } else {
            shareTitle = "这是" + TimeUtils.dataObjectToString(new Date(), "yyyy") + "最新" + this.title + "标志，分享给你一起来学习";
            shareImage = this.shareImg;
            shareUrl = "https://www.driving-test.example/jtbz_" + this.signList.get(this.signItem).getSignId();
            shareText = this.shareIntro;
        }
        map.put("share_title", shareTitle);
        map.put("share_text", shareText);
        map.put("share_url", shareUrl);
        map.put("share_image_url", shareImage);
    }

    public void showShareDialog() {
        HashMap hashMap = new HashMap();
        setShareInfo(hashMap);
        this.shareDialog = new MoreDialog(this.mContext, hashMap, null);
        this.shareDialog.show();
    }

    @Override
    protected void initData() {
        this.mRightIv.setVisibility(View.VISIBLE);
        // This screen reads the scheme flag under "is_from_scheme". On that path shareImg and
        // shareIntro are never read and stay null.
        this.fromScheme = getIntent().getBooleanExtra("is_from_scheme", false);
        if (this.fromScheme) {
            this.sortCode = getIntent().getStringExtra("sort_code");
            this.signId = getIntent().getStringExtra("sign_id");
            this.title = getIntent().getStringExtra("title");
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                this.signName = extras.getString("sign_name");
                this.signItem = extras.getInt("sign_item");
                this.examBaseCode = extras.getString("exam_base_code");
                this.signList = (List) extras.getSerializable("sign_list");
            }
        } else {
            Bundle extras2 = getIntent().getExtras();
            if (extras2 != null) {
                this.sortCode = extras2.getString("sort_code");
                this.signId = extras2.getString("sign_id");
                this.signName = extras2.getString("sign_name");
                this.signItem = extras2.getInt("sign_item");
                this.signList = (List) extras2.getSerializable("sign_list");
                this.title = extras2.getString("title");
                this.shareImg = extras2.getString("share_img");
                this.shareIntro = extras2.getString("share_intro");
                this.examBaseCode = extras2.getString("exam_base_code");
            }
        }
        // The value is loaded here, but recordViewedSign reads it again from storage on every
        // call.
        this.viewedSignIds = SharedUtil.getString(this.mContext, this.sortCode, "");
        // Each line of new.txt is "sign id|html content"
        List asList = Arrays.asList(FileHelper.getTextFromAsset(this.mContext, "signs/json/new.txt").split("\n"));
        // Row i of signRows and entry i of signIds come from the same asset line, so an index
        // valid in one is valid in the other.
        for (int i = 0; i < asList.size(); i++) {
            this.signRows.add(Arrays.asList(((String) asList.get(i)).split("\\|")));
            this.signIds.add(this.signRows.get(i).get(0));
        }
        // Web mode: the title becomes the sign name, and the pager and its indicator are hidden.
        if (this.signIds.contains(this.signId)) {
            setTitle(this.signName);
            this.viewPager.setVisibility(View.GONE);
            this.indicator.setVisibility(View.GONE);
            this.webView.setVisibility(View.VISIBLE);
            FileHelper.getTextFromAsset(this.mContext, "signs/json/new.txt");
            // The HTML is the second field of row signItem. The base URL makes relative paths in
            // it resolve inside the signs_jjss asset folder.
            this.webView.loadDataWithBaseURL("file:///android_asset/signs/signs_jjss/", this.signRows.get(this.signItem).get(1), "text/html; charset=UTF-8", null, null);
            // Related questions are handled only when examBaseCode is not empty. A trailing comma
            // is trimmed, so "101,102," becomes "101,102". The ids are then passed to
            // ExamDao.filterExistingBaseIds with the current subject and car type names, and the
            // result is split on commas. The link is hidden when the split yields nothing;
            // otherwise its label shows the count.
            if (!this.examBaseCode.equals("")) {
                if (this.examBaseCode.endsWith(",")) {
                    this.examBaseCode = this.examBaseCode.substring(0, this.examBaseCode.length() - 1);
                }
                this.examBaseCode = ExamDao.getInstance().filterExistingBaseIds(Variable.subjectType.name, Variable.carType.name, this.examBaseCode);
                this.relatedExamIds = StringUtils.str2List(this.examBaseCode, ",");
                List<String> list = this.relatedExamIds;
                if (list == null || list.size() <= 0) {
                    this.relatedExamText.setVisibility(View.GONE);
                } else {
                    this.relatedExamText.setVisibility(View.VISIBLE);
                    this.relatedExamText.setText("相关试题(" + this.relatedExamIds.size() + "题)");
                }
            }
            // In web mode the sign recorded as viewed is the requested id itself.
            recordViewedSign(this.signId);
        } else {
            this.viewPager.setVisibility(View.VISIBLE);
            this.indicator.setVisibility(View.VISIBLE);
            this.webView.setVisibility(View.GONE);
            this.relatedExamText.setVisibility(View.GONE);
            this.pagerAdapter = new NewSignDetailAdapter(this.mContext, this.signList);
            // The adapter's extra content is enabled only for the sort code "smcs", compared
            // ignoring case.
            this.pagerAdapter.setExtraVisible("smcs".equalsIgnoreCase(this.sortCode));
            this.viewPager.setAdapter(this.pagerAdapter);
            // Keeps up to three pages on each side of the current one alive.
            this.viewPager.setOffscreenPageLimit(3);
            this.viewPager.setPageTransformer(true, new ZoomOutPageTransformer(this));
            // The page gap is the value ScreenUtils.getRawSize returns for 16, truncated to an
            // int.
            this.viewPager.setPageMargin((int) ScreenUtils.getRawSize(this.mContext, 1, 16.0f));
            this.indicator.setViewPager(this.viewPager, this.signList.size(), BaseVariable.WIDTH);
            this.viewPager.setCurrentItem(this.signItem);
            // The title is 1-based, so index 0 of 12 signs shows "1/12". setListeners has already
            // run, so setCurrentItem with a non-zero index also fires onPageSelected. The second
            // record that follows changes nothing, because recordViewedSign skips ids already
            // stored.
            setTitle((this.signItem + 1) + "/" + this.signList.size());
            recordViewedSign(String.valueOf(this.signList.get(this.signItem).getSignId()));
        }
    }

    @Override
    protected void initViews() {
        this.mLeftIv = findViewById(R.id.head_finish_iv);
        this.mTitleTv = findViewById(R.id.head_title_tv);
        this.mRightIv = findViewById(R.id.head_share_iv);
        this.viewPager = findViewById(R.id.viewpager_signs);
        this.touchLayout = findViewById(R.id.ll_main);
        this.indicator = findViewById(R.id.indicator_signs);
        this.webView = findViewById(R.id.web_view);
        this.relatedExamText = findViewById(R.id.txt_related_exam);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.head_finish_iv) {
            if (id != R.id.head_share_iv) {
                if (id == R.id.txt_related_exam) {
                    // Passes the comma-separated exam ids under "baseid" and the sign name under
                    // "tittle".
                    Intent intent = new Intent(this.mContext, ExerciseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("baseid", this.examBaseCode);
                    bundle.putString("tittle", this.signName);
                    intent.putExtras(bundle);
                    startAnimActivity(intent);
                    return;
                }
                return;
            }
            showShareDialog();
            return;
        }
        animFinish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_signs_detail);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 50017 is the key that NewSignsSkillsActivity's bus listener reacts to by redrawing its
        // list.
        RxBus.getDefault().post(RxBean.instance(50017, null));
    }

    @Override
    protected void setListeners() {
        this.mLeftIv.setOnClickListener(this);
        this.mRightIv.setOnClickListener(this);
        this.relatedExamText.setOnClickListener(this);
        // Touches anywhere on the outer layout are forwarded to the ViewPager, so swipes that
        // start outside the pager's bounds still turn pages.
        this.touchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return NewSignsDetailActivity.this.viewPager.dispatchTouchEvent(motionEvent);
            }
        });
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the 1-based title in step with the page and records each newly selected
                // sign.
                NewSignsDetailActivity.this.setTitle((i + 1) + "/" + NewSignsDetailActivity.this.signList.size());
                NewSignsDetailActivity.this.recordViewedSign(String.valueOf(((SignSkillsBean.SignDataBean) NewSignsDetailActivity.this.signList.get(i)).getSignId()));
            }
        });
    }

    /**
     * Reads the stored string again rather than trusting the field, splits it on commas and
     * appends the id only if it is missing. With "3,7" stored, id "7" writes nothing and id "9"
     * stores "3,7,9". An empty store splits into [""], so the first id becomes the whole value
     * with no leading comma.
     */
    private void recordViewedSign(String id) {
        this.viewedSignIds = SharedUtil.getString(this.mContext, this.sortCode, "");
        if (!Arrays.asList(this.viewedSignIds.split(",")).contains(id)) {
            if (this.viewedSignIds.equals("")) {
                this.viewedSignIds = id;
            } else {
                this.viewedSignIds += "," + id;
            }
            SharedUtil.putString(this.mContext, this.sortCode, this.viewedSignIds);
        }
    }
}
