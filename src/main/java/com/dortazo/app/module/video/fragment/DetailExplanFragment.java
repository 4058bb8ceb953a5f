/*
 * A WebView fragment that loads shareUrl and registers itself as the JavaScript object "success".
 * Pages call its two annotated methods to open an image gallery. Each method parses an image list
 * in one of several formats, finds the starting image and launches either the full
 * SlideImageActivity or SlideImageMiniActivity. setShareUrl must be called before onCreateView,
 * because initData loads the page during view creation. A null or empty shareUrl leaves the
 * WebView blank.
 */
package com.dortazo.app.module.video.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.dortazo.app.R;
import com.dortazo.app.base.BaseFragment;
import com.dortazo.app.bean.SlideBean;
import com.dortazo.app.slide.SlideImageActivity;
import com.dortazo.app.slide.SlideImageMiniActivity;
import com.dortazo.app.utils.AppUtils2;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailExplanFragment extends BaseFragment {
    private WebView webView;
    private String shareUrl;

    /**
     * Accepts images as a JSON array of objects (detected by "{"), a "|"-separated list, or a
     * single URL. Only the JSON form yields intros; otherwise image_intros is null. For example,
     * "a.jpg|b.jpg|c.jpg" with currentImage "b.jpg" opens at index 1.
     */
    @JavascriptInterface
    public void YBSlide(String title, String images, String currentImage, String shareText) {
        if (!StringUtils.isEmpty(images)) {
            String[] imageUrls = null;
            String[] imageIntros = null;
            if (images.contains("{")) {
                List<SlideBean> list = AppUtils2.fromJsonList(images, new TypeToken<ArrayList<SlideBean>>(){});
                imageUrls = new String[list.size()];
                imageIntros = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    imageUrls[i] = list.get(i).getImg();
                    imageIntros[i] = list.get(i).getIntro();
                }
            } else if (images.contains("|")) {
                imageUrls = images.split("\\|");
            } else {
                imageUrls = new String[] {images};
            }
            int index = 0;
            if (!StringUtils.isEmpty(currentImage)) {
                int position = -1;
                // The loop does not stop at a match, so if a URL repeats, the last occurrence is
                // chosen.
                for (int i = 0; i < imageUrls.length; i++) {
                    if (TextUtils.equals(imageUrls[i], currentImage)) {
                        position = i;
                    }
                }
                // An unmatched currentImage keeps index 0, so the gallery opens at the first
                // image.
                if (position >= 0) {
                    index = position;
                }
            }
            Intent intent = new Intent(context, SlideImageActivity.class);
            intent.putExtra("image_urls", imageUrls);
            intent.putExtra("image_intros", imageIntros);
            intent.putExtra("image_index", index);
            intent.putExtra("image_title", title);
            intent.putExtra("image_share", shareText);
            // A share link is passed only for web addresses; for other schemes the viewer gets no
            // share_url.
            if (shareUrl.startsWith("http")) {
                intent.putExtra("share_url", shareUrl);
            }
            startActivity(intent);
        }
    }

    /**
     * Like YBSlide, but also accepts a JSON array of plain strings. It passes only URLs and the
     * start index. The "{" test runs first because an array of objects also starts with "[".
     */
    @JavascriptInterface
    public void YBSlideMini(String title, String images, String currentImage, String shareText) {
        if (!StringUtils.isEmpty(images)) {
            String[] imageUrls = null;
            if (images.contains("{")) {
                List<SlideBean> list = AppUtils2.fromJsonList(images, new TypeToken<ArrayList<SlideBean>>(){});
                imageUrls = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    imageUrls[i] = list.get(i).getImg();
                }
            } else if (images.trim().startsWith("[")) {
                List<String> list = AppUtils2.fromJsonList(images, new TypeToken<ArrayList<String>>(){});
                imageUrls = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    imageUrls[i] = list.get(i);
                }
            } else if (images.contains("|")) {
                imageUrls = images.split("\\|");
            } else {
                imageUrls = new String[] {images};
            }
            int index = 0;
            if (!StringUtils.isEmpty(currentImage)) {
                int position = -1;
                for (int i = 0; i < imageUrls.length; i++) {
                    if (TextUtils.equals(imageUrls[i], currentImage)) {
                        position = i;
                    }
                }
                if (position >= 0) {
                    index = position;
                }
            }
            Intent intent = new Intent(context, SlideImageMiniActivity.class);
            intent.putExtra("image_urls", imageUrls);
            intent.putExtra("image_index", index);
            startActivity(intent);
        }
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    protected void initData() {
        if (!StringUtils.isEmpty(shareUrl)) {
            webView.loadUrl(shareUrl);
        }
    }

    protected void initViews() {
        webView = (WebView) findViewInRoot(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page script reaches YBSlide and YBSlideMini as success.YBSlide(...) and
        // success.YBSlideMini(...). On API 17+, only @JavascriptInterface methods are callable.
        webView.addJavascriptInterface(this, "success");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // setMixedContentMode exists only from API 21. Compatibility mode lets an https page load
        // some http resources such as images.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);

        String USER_AGENT_HEADER = " com.example.app/1.0 (Example) ExampleBrowser/1.0.1 " + BaseVariable.PACKAGE_NAME + "/" + BaseVariable.APP_VERSION_NAME + "/" + BaseVariable.APP_VERSION_CODE;
        String currentAgent = webSettings.getUserAgentString();
        // The prefix check stops the fixed prefix and app suffix from being added a second time
        // when the settings already carry the modified agent.
        if (!currentAgent.startsWith("MozillaMobile/10.17")) {
            String _UA = "MozillaMobile/10.17" + " " + currentAgent + " " + USER_AGENT_HEADER;
            webSettings.setUserAgentString(_UA);
        }

        if (getActivity().getIntent().getExtras() != null) {
            getActivity().getIntent().getExtras().clear();
        }
        // Gives the analytics SDK its own JavaScript bridge on the same WebView.
        StatService.bindJSInterface(getActivity(), webView);
    }

    protected void setListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * initViews must run first because setListeners and initData use the WebView it creates and
     * configures.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_detail_explan, container, false);
        initViews();
        setListeners();
        initData();
        return rootView;
    }
}
