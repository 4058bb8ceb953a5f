/*
 * Shows a web page inside the app and bridges it to native features. onCreate runs initViews,
 * setListeners and initData in that order, so the WebView is configured and its chrome and page
 * clients are attached before initData loads the start URL read by initBaseData, with request
 * headers prepared by loadPageUrl. After each page finishes, injected scripts read named meta tags
 * and call back through the JavaScript interface registered as "success", filling the share,
 * title, back-action and right-button fields. Payment results, reloads, mini-bar visibility and
 * location refreshes arrive as integer-keyed RxBus events; uploads pass through a bottom dialog,
 * the camera or gallery, and onActivityResult.
 */
package com.dortazo.app.web;

import com.dortazo.app.utils.AppUtils2;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mobstat.StatService;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dortazo.app.R;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.bean.SlideBean;
import com.dortazo.app.bean.UserInfo;
import com.dortazo.app.common.UserSession;
import com.dortazo.app.common.Variable;
import com.dortazo.app.greendao.DrivingSchool;
import com.dortazo.app.module.mycoach.bean.CoachBean;
import com.dortazo.app.slide.SlideImageActivity;
import com.dortazo.app.slide.SlideImageMiniActivity;
import com.dortazo.app.utils.AppKvUtils;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.utils.DeviceUtils;
import com.dortazo.app.utils.LocationHelper;
import com.dortazo.app.utils.PathUtils;
import com.dortazo.app.utils.PermissionUtils;
import com.dortazo.app.utils.ThreadUtils;
import com.dortazo.app.widget.ListDialog;
import com.dortazo.app.widget.MoreDialog;
import com.dortazo.app.widget.ScrollWebView;
import com.dortazo.app.widget.ptr.LinkeWebHeadView;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.FileUtils;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.Utils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 功能：应用内部链接打开WebView
 */

public class LinkWebActivity extends BaseActivity implements BDLocationListener {
    /**
     * Views looked up in initViews. ptrLayout wraps the WebView for pull-to-refresh, which is only
     * wired up when the start page is not local; errorLayout and webContainer are toggled as a
     * pair so that exactly one of them is visible.
     */
    private PtrFrameLayout ptrLayout;
    private ScrollWebView webView;
    private LinearLayout miniBar, errorLayout;
    private TextView followBtn, shareCardBtn;
    private RelativeLayout headerLayout, webContainer, statusBarLayout;
    private ProgressBar progressBar;
    private TextView cameraBtn, albumBtn, cancelBtn, collectBtn, toolbarTitleTv;
    private ImageView backIv;
    //图片选择
    private Dialog chooserDialog, shareDialog;
    /**
     * Pending upload callback from the openFileChooser overloads. It is answered either by
     * onActivityResult with the picked or captured image, or with null by the chooser dialog's
     * dismiss listener, and is set back to null after answering.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Pending upload callback from onShowFileChooser. It follows the same lifecycle as
     * fileCallback but takes an array, and is answered through handleChooserResult.
     */
    private ValueCallback<Uri[]> fileCallbacks;
    /**
     * Set by openImageSource before the camera starts: a FileProvider content URI on Android N and
     * later, otherwise a file URI. The camera branches of onActivityResult and handleChooserResult
     * read it back to find the photo.
     */
    private Uri cameraImageUri;
    //更多
    private MoreDialog moreDialog;
    /**
     * Parallel lists rebuilt by refreshShareMenu. getMenuItems pairs them by index, so an icon and
     * a name must always be added together or their counts kept equal.
     */
    private List<Integer> menuIcons = new ArrayList<>();
    private List<String> menuNames = new ArrayList<>();
    //视频全屏播放
    private View customView;
    private FrameLayout customViewContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private LinearLayout chooserView;
    private File imageDir;
    private boolean isPageLoading;
    /**
     * headerHidden records that the page hid the mini bar, so that onBackPressed can post the
     * event that shows it again. useHeaders decides whether loads carry the headers map; initData
     * turns it off only for operation 2.
     */
    private boolean isFollow, headerHidden, showTitle = true, showShare = true, isExchangeCode = false, useHeaders;
    private boolean isLocalPage, isCollectionChanged;
    /**
     * hideHeader overrides setToolbarVisible so the header stays hidden; isVip suppresses the
     * status-bar padding in applyStatusBarStyle; isKqmj makes paySuccess return early for kqmj
     * results.
     */
    private boolean hideHeader, isVip, isKqmj = false;
    /**
     * Request headers sent with loads when useHeaders is set. initData and the UserInfo subscriber
     * build a fresh map, and loadPageUrl adds or removes the app-info entry for each target URL.
     */
    private HashMap<String, String> headers;
    private CoachBean.Coach coach;
    /**
     * backAction, rightItemAction, shareType and shareTypeUrl are filled from the page's meta tags
     * through the JavaScript bridge. currentPageUrl and currentPageTitle remember the last
     * finished page other than the bundled error page, and serve as fallbacks when the WebView
     * shows that error page.
     */
    private String startUrl, startTitle, backAction, rightItemAction, currentPageUrl,
            currentPageTitle, shareType, shareTypeUrl, jsCallback;
    private LocationHelper locationHelper;
    /**
     * Launch mode from the OPERATION extra: 1 enables the collect button, the collect menu entry
     * and the collection-change event in onDestroy; 2 swaps the title icons and turns off request
     * headers.
     */
    private int operation;
    private LayoutInflater inflater = null;
    /**
     * Set by the UserInfo subscriber. When a load reaches 100 percent progress, the cache and
     * history are cleared once and the flag is reset; onBackPressed resets it first, so that going
     * back never wipes history.
     */
    private boolean needClearCache = false;
    /**
     * urlFromData is true when the start URL came from the intent's data URI instead of the _URL
     * extra. pageError is set by onReceivedError, keeps the error layout visible through
     * onPageFinished, and is cleared before each deliberate reload.
     */
    private boolean urlFromData, pageError;
    /**
     * Receives the page's popup windows from onCreateWindow; it only captures the popup's
     * navigation target, and onDestroy destroys it.
     */
    WebView tempWebView;
    /**
     * Handles uploads, popups, geolocation prompts, full-screen video and progress for the main
     * WebView. setListeners and initViews prepare the chooser dialog and the containers that it
     * uses.
     */
    WebChromeClient chromeClient = new WebChromeClient() {

        // These overloads carry no @Override because the WebChromeClient API does not declare them
        // publicly. All three end in the single-argument version, so the accept type and the
        // capture hint are ignored.
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooser(valueCallback);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            openFileChooser(valueCallback);
        }

        // Stores the callback and shows the camera/album chooser. The picked file comes back later
        // through onActivityResult.
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            fileCallback = valueCallback;

            // Placing the window at the bottom with a transparent background makes the chooser
            // layout look like a bottom sheet. setContentView runs after show, reusing the same
            // chooserView each time the dialog opens.
            Window window = chooserDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(wl);

            chooserDialog.show();
            chooserDialog.setContentView(chooserView);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that the app now owns the callback and will call
            // onReceiveValue; the dismiss listener or handleChooserResult does that, with null
            // when nothing is picked.
            fileCallbacks = valueCallback;

            Window window = chooserDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(wl);

            chooserDialog.show();
            chooserDialog.setContentView(chooserView);
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Because setupWebSettings enables multiple windows, target=_blank links and
            // window.open arrive here. A bare WebView is handed back through the transport
            // message, and when it tries to navigate, the URL is opened in a new LinkWebActivity
            // and the load in the popup is cancelled by returning true.
            tempWebView = new WebView(view.getContext());
            tempWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView v, String url) {
                    LinkWebActivity.openLink(LinkWebActivity.this, url);
                    return true;
                }
            });
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(tempWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Asks the user for each origin. The third argument to invoke is false, so the answer
            // is not retained and later requests from the same origin prompt again. The dialog
            // cannot be cancelled, so one of the two buttons has to answer the callback.
            new AlertDialog.Builder(mContext).setMessage(origin + " 请求获取您的位置信息").setCancelable(false)
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    }).show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Rotates to landscape and hides the WebView before the duplicate check, then mounts
            // the player view and keeps its callback. A second view offered while one is already
            // showing is refused through its own callback.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webView.setVisibility(View.GONE);
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customViewContainer.addView(view);
            customView = view;
            customViewCallback = callback;
            customViewContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            // Reverses onShowCustomView: back to portrait, unmount the player view, clear
            // customView so that hasCustomView turns false, then notify the stored callback and
            // show the WebView again. onBackPressed reaches this through hideCustomView.
            if (customView == null) {
                return;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            customView.setVisibility(View.GONE);
            customViewContainer.removeView(customView);
            customView = null;
            customViewContainer.setVisibility(View.GONE);
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Any progress report ends a running pull-to-refresh animation. Above 90 the bar is
            // hidden after 300 ms so that the last part of the fill stays visible; at 90 or below
            // the bar is made visible again if it was hidden. For example, 95 schedules the hide,
            // and 30 from the next load shows the bar again.
            ptrLayout.refreshComplete();
            RLog.d("onProgressChanged " + newProgress);

            if (newProgress > 90) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }, 300);
            } else if (progressBar.getVisibility() == View.INVISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);

            // The clear happens after the load completes, so the page that was just loaded is
            // shown first. Resetting the flag keeps later loads from clearing again.
            if (newProgress == 100) {
                if (needClearCache) {
                    if (webView != null) {
                        webView.clearCache(true);
                        webView.clearHistory();
                    }
                    needClearCache = false;
                }
            }
        }
    };
    /**
     * isFullScreen starts true for the models "fade" and "d". It drives the status-bar treatment
     * in applyStatusBarStyle, the scroll-driven alpha in setListeners and a user-agent suffix;
     * applyStatusBarStyle can switch it off.
     */
    private boolean isFullScreen, savedFullScreen;
    /**
     * Toolbar colour restored by onBackPressed after going back in history. barColor comes from
     * the bgColor extra, and displayModel is the trimmed model extra.
     */
    private String defaultBarColor = "#20C9A7";
    private IWXAPI wxApi;
    /**
     * "1" when the WeChat app is installed, otherwise "0"; it is sent to pages as a request header
     * and recomputed before location-triggered and user-triggered reloads.
     */
    private String wxInstalled;
    private String barColor = "#000000", displayModel = "";

    private ListDialog listDialog;
    /**
     * Collected state per URL for operation 1. onPageFinished sets both maps to false for each
     * finished URL, the collect button and the menu update only pageCollected, and onDestroy
     * compares the two to decide whether to post the change event.
     */
    private Map<String, Boolean> pageCollectInit = new HashMap<>();
    private Map<String, Boolean> pageCollected = new HashMap<>();

    /**
     * Tracks the current page, injects the meta-reading scripts, toggles the error layout and
     * routes navigations through handleUrl.
     */
    WebViewClient pageClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // The bundled error page is not recorded, so that currentPageUrl keeps the last real
            // page; the error layout's retry and getCurrentUrl reload that page.
            if (!"file:///android_asset/web/error.html".equals(url)) {
                currentPageUrl = url;
            }

            // The page answers asynchronously through getWebVtitle, so the check just below still
            // sees whatever webViewTitle held before this call.
            if (StringUtils.isEmpty(startTitle)) {
                callJs("yb_vtitle", "getWebVtitle");
            }

            if (StringUtils.isEmpty(startTitle)) {
                if (!StringUtils.isEmpty(webViewTitle)) {
                    mTitleTv.setText(webViewTitle);
                    toolbarTitleTv.setText(webViewTitle);
                }
            }

            String title;
            // The bundled error page reports the title "error.html"; it becomes blank and does not
            // replace currentPageTitle.
            if ("error.html".equals(view.getTitle())) {
                title = "";
            } else {
                title = view.getTitle();
                currentPageTitle = title;
            }

            // Title precedence: the intent's title, then the page's yb_vtitle meta, then the
            // document title. A blank candidate never overwrites the one shown.
            if (StringUtils.isEmpty(startTitle)) {
                if (StringUtils.isEmpty(webViewTitle)) {
                    if (!StringUtils.isEmpty(title)) {
                        mTitleTv.setText(title);
                        toolbarTitleTv.setText(title);
                    }
                }
            }

            if (!StringUtils.isEmpty(title)) {
                shareTitle = title;
            }

            // Share and action fields are cleared before the new page is asked for its meta
            // values, so the values of the previous page cannot leak into this one. shareType and
            // shareTypeUrl are not in this list and keep their last values.
            shareTitle = "";
            shareIntro = "";
            shareImage = "";
            shareUrl = "";
            pageDescription = "";
            shareCallback = "";
            rightItemAction = "";
            // Re-applies the last known status style right away; the page's own yb_status_style
            // answer arrives later through the bridge.
            getStatusStyle(statusStyle);
            // Each call reads one named meta tag and passes its content to the bridge method of
            // the same row. When the tag is absent, querySelector yields null, the script throws,
            // and the field keeps the value that was cleared above.
            callJs("yb_status_style", "getStatusStyle");
            callJs("getpos", "OnGetContentData");
            callJs("yb_share_title", "getShareTitle");
            callJs("yb_share_intro", "getShareIntro");
            callJs("yb_share_img", "getShareImg");
            callJs("yb_share_url", "getShareUrl");
            callJs("description", "getDescription");
            callJs("yb_share_callback", "getShareCallback");
            callJs("yb_rightItem", "getRightItem");
            callJs("yb_share_type", "getShareType");
            callJs("yb_share_dataurl", "getShareTypeUrl");
            callJs("yb_back_action", "getBackAction");

            mRightIv.setEnabled(true);

            super.onPageFinished(view, url);
            // 错误页显示
            if (!pageError && !"file:///android_asset/web/error.html".equals(url)) {
                errorLayout.setVisibility(View.GONE);
                webContainer.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.INVISIBLE);
            collectBtn.setEnabled(true);
            // In operation 1 every finished page starts as not collected: the icon is turned off,
            // both maps get false for this URL, and the titles are blanked.
            if (operation == 1) {
                String collectionId = SecretUtils.MD5(
                        url + BaseVariable.PACKAGE_NAME + StringUtils.toInt(UserSession.getSqh())).toLowerCase();
                collectBtn.setBackgroundResource(R.drawable.web_collect_off);
                pageCollectInit.put(url, false);
                pageCollected.put(url, false);
                mTitleTv.setText("");
                toolbarTitleTv.setText("");
            }
            refreshShareMenu();
            isPageLoading = false;
            if (StringUtils.toStr(url).startsWith("file://")) {
                mRightIv.setVisibility(View.GONE);
            } else {
                if (showShare) {
                    mRightIv.setVisibility(View.VISIBLE);
                } else {
                    mRightIv.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            RLog.d("onPageStarted " + url);
            if (url.startsWith("https://hd.mnks.cn/coachmp/sqh_")) {
                miniBar.setVisibility(View.VISIBLE);
            } else {
                miniBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            webView.loadUrl("file:///android_asset/web/error.html");
            webContainer.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            pageError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(url);
        }
    };
    /**
     * "0" or "1" from the page's yb_status_style meta, stored so that onResume can apply it again.
     */
    private String statusStyle = "";
    private String webViewTitle;
    /**
     * When it equals "vip_tag", initData sets a different right icon and onClick loads a fixed
     * help page instead of opening the share menu.
     */
    private String urlTag;

    /**
     * Called after a location request started by event 20006. It recomputes the WeChat flag,
     * rebuilds the app-info header for the current URL and reloads it, so that the page receives
     * the fresh values.
     */
    private LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            wxInstalled = "0";
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(mContext, Variable.wechatAppId, false);
            }
            if (wxApi != null && wxApi.isWXAppInstalled()) {
                wxInstalled = "1";
            }
            loadPageUrl(getCurrentUrl());
            headers.put("Garmetro-WX", StringUtils.toStr(wxInstalled));
            pageError = false;
            if (webView == null) {
                return;
            }
            if (useHeaders) {
                webView.loadUrl(getCurrentUrl(), headers);
            } else {
                webView.loadUrl(getCurrentUrl());
            }
        }
    };

    @Override
    protected void initBaseData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            startUrl = bundle.getString("_URL");
            startTitle = bundle.getString("_TITLE");
            operation = bundle.getInt("OPERATION");
            urlTag = bundle.getString("url_tag", "");
            hideHeader = bundle.getBoolean("hide_header", false);
            isVip = bundle.getBoolean("extra_is_vip_key", false);
            String bgColor = bundle.getString("bgColor");
            if (!StringUtils.isEmpty(bgColor)) {
                // A colour without its leading '#' gets one, so "FFFFFF" becomes "#FFFFFF" and
                // "#FFFFFF" stays as it is.
                barColor = bgColor.startsWith("#") ? bgColor : "#" + bgColor;
            }
            displayModel = bundle.getString("model", "");
            if (!StringUtils.isEmpty(displayModel)) {
                displayModel = displayModel.trim();
                // Only the models "fade" and "d", compared ignoring case, turn on full screen; any
                // other value leaves it off.
                if (displayModel.equalsIgnoreCase("fade") || "d".equalsIgnoreCase(displayModel)) {
                    isFullScreen = true;
                }
            }
        }
        // Without a _URL extra, the intent's data URI, as in a deep link, becomes the start URL.
        // urlFromData then keeps initData from setting the more-menu icon.
        if (!getIntent().hasExtra("_URL") && StringUtils.isEmpty(startUrl)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                startUrl = uri.toString();
                urlFromData = true;
            }
        }
        // An empty start URL also counts as local, which turns off pull-to-refresh.
        if (StringUtils.isEmpty(startUrl) || startUrl.startsWith("file://")) {
            isLocalPage = true;
        }
        if (getIntent().hasExtra("coach")) {
            coach = (CoachBean.Coach) getIntent().getSerializableExtra("coach");
            isFollow = getIntent().getBooleanExtra("isFollow", false);
            int km = getIntent().getIntExtra("km", 1);
        }
    }

    @Override
    protected void initData() {
        showTitle = getIntent().getBooleanExtra("is_show_title", true);
        showShare = getIntent().getBooleanExtra("is_show_share", true);
        isExchangeCode = getIntent().getBooleanExtra("is_exchange_code", false);
        isKqmj = getIntent().getBooleanExtra("is_kqmj_main", false);
        if (showTitle) {
            mTitleTv.setVisibility(View.VISIBLE);
        } else {
            mTitleTv.setVisibility(View.GONE);
        }
        if (showShare) {
            mRightIv.setVisibility(View.VISIBLE);
        } else {
            mRightIv.setVisibility(View.GONE);
        }
        // Loads carry the headers map by default; operation 2 below is the only case that turns
        // this off.
        useHeaders = true;
        if (!isLocalPage && !urlFromData) {
            mRightIv.setImageResource(R.drawable.web_title_more);
            if (showShare) {
                mRightIv.setVisibility(View.VISIBLE);
            } else {
                mRightIv.setVisibility(View.GONE);
            }
        }
        if (!StringUtils.isEmpty(startTitle)) {
            mTitleTv.setText(startTitle);
            toolbarTitleTv.setText(startTitle);
        }
        if (isFollow) {
            followBtn.setText("取消关注");
        } else {
            followBtn.setText("关注教练");
        }
        shareCardBtn.setText("分享教练名片");

        if (TextUtils.equals(urlTag, "vip_tag")) {
            mRightIv.setImageResource(R.drawable.web_title_vip_doubt);
        }
        if (operation == 2) {
            mLeftIv.setImageResource(R.drawable.ic_title_back);
            mRightIv.setImageResource(R.drawable.web_title_more);
            backIv.setImageResource(R.drawable.web_back_alt);
            useHeaders = false;
        }
        wxApi = WXAPIFactory.createWXAPI(mContext, Variable.wechatAppId, false);

        // Missing session values become empty strings, so both headers are always present in the
        // map before AppUtils3.removeAppInfoHeaders runs.
        String sqh = "", sqhkey = "";
        if (UserSession.getSqh() != null) {
            sqh = UserSession.getSqh();
        }
        if (UserSession.getSqhKey() != null) {
            sqhkey = UserSession.getSqhKey();
        }
        wxInstalled = "0";
        if (wxApi != null && wxApi.isWXAppInstalled()) {
            wxInstalled = "1";
        }

        // The map has to exist before loadPageUrl, which writes the app-info entry into it. The
        // session and WeChat headers are added afterwards, and the complete map then goes through
        // AppUtils3.removeAppInfoHeaders with the start URL.
        headers = new HashMap<>();
        loadPageUrl(startUrl);
        headers.put("Garmetro-Appinfo-SQH", sqh);
        headers.put("Garmetro-Appinfo-SQHKEY", sqhkey);
        headers.put("Garmetro-WX", StringUtils.toStr(wxInstalled));
        AppUtils3.removeAppInfoHeaders(headers, startUrl);

        // Both clients are attached before the first loadUrl, so that its progress, finish and
        // error callbacks reach them.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(pageClient);
        if (useHeaders) {
            webView.loadUrl(startUrl, headers);
        } else {
            webView.loadUrl(startUrl);
        }
        // A start URL containing the fixed kqmj advanced-tier page address also sets isKqmj, which
        // makes paySuccess stop before its refresh-and-finish step for kqmj results.
        if (startUrl.contains("https://hd.mnks.cn/vipclass2/?model=kqmj&_ait=adv")) {
            isKqmj = true;
        }
        refreshShareMenu();
        // Events are dispatched by integer key. Some are posted by this class itself: 30001 by the
        // refresh menu item and paySuccess, 20004 by the show/hide bridge methods, 20005 by
        // doSuccess and 20006 by OnGetContentData.
        Subscription subscribe = RxBus.getDefault().toObserverable(RxBean.class)
                .subscribe(new Action1<RxBean>() {
                    @Override
                    public void call(RxBean bus) {
                        RLog.d("Rx key = " + bus.getKey() + " value = " + bus.getValue());

                        switch (bus.getKey()) {
                            case 10034: {
                                // 支付宝支付结果
                                String value = (String) bus.getValue();
                                // The string result is matched against three literals: "9000"
                                // calls the page's purchaseSuccess(), "6001" calls
                                // paymentCancel(), "5000" does nothing, and any other value opens
                                // Variable.appVersion when it is set.
                                if (TextUtils.equals(value, "9000")) {
                                    webView.loadUrl("javascript:purchaseSuccess()");
                                } else if (TextUtils.equals(value, "6001")) {
                                    webView.loadUrl("javascript:paymentCancel()");
                                } else if (!TextUtils.equals(value, "5000") && !StringUtils.isEmpty(Variable.appVersion)) {
                                    AppUtils3.openUrl(mContext, Variable.appVersion);
                                }
                                break;
                            }
                            case 20011:
                                // Runs the script the page gave through its yb_share_callback
                                // meta; nothing happens when the page did not give one.
                                if (!StringUtils.isEmpty(shareCallback)) {
                                    webView.loadUrl("javascript:" + shareCallback);
                                }
                                break;
                            case 30001:
                                // Full reload of the current page: history, cache and form data
                                // are cleared first, and with headers the app-info entry is
                                // rebuilt for the URL before loading.
                                pageError = false;
                                webView.clearHistory();
                                webView.clearCache(true);
                                webView.clearFormData();
                                if (useHeaders) {
                                    loadPageUrl(getCurrentUrl());
                                    webView.loadUrl(getCurrentUrl(), headers);
                                } else {
                                    webView.loadUrl(getCurrentUrl());
                                }
                                break;
                            case 30003: {
                                // The value is parsed as an intent URI and handed on only when it
                                // has a data URI; a parse failure is only printed.
                                String _action = (String) bus.getValue();
                                try {
                                    Intent intent = Intent.parseUri(_action, Intent.URI_INTENT_SCHEME);
                                    if (intent.getData() != null) {
                                        AppUtils3.handleSchemeIntent(LinkWebActivity.this, intent);
                                    }
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            case 30007: {
                                // Integer result: 0 calls purchaseSuccess(), -2 calls
                                // paymentCancel(), any other negative value opens
                                // Variable.appVersion when it is set, and positive values are
                                // ignored.
                                int wx = (Integer) bus.getValue();
                                if (wx == 0) {
                                    webView.loadUrl("javascript:purchaseSuccess()");
                                } else if (wx == -2) {
                                    webView.loadUrl("javascript:paymentCancel()");
                                } else if (wx < 0) {
                                    if (!StringUtils.isEmpty(Variable.appVersion)) {
                                        AppUtils3.openUrl(mContext, Variable.appVersion);
                                    }
                                }
                                break;
                            }
                            case 10044: {
                                // The same mapping with string results: "success" and "cancel"
                                // call the page, and anything else, including null, opens
                                // Variable.appVersion when it is set.
                                String value = (String) bus.getValue();
                                if (TextUtils.equals(value, "success")) {
                                    webView.loadUrl("javascript:purchaseSuccess()");
                                } else if (TextUtils.equals(value, "cancel")) {
                                    webView.loadUrl("javascript:paymentCancel()");
                                } else if (!StringUtils.isEmpty(Variable.appVersion)) {
                                    AppUtils3.openUrl(mContext, Variable.appVersion);
                                }
                                break;
                            }
                            case 10045: {
                                String value = (String) bus.getValue();
                                if (TextUtils.equals(value, "success")) {
                                    webView.loadUrl("javascript:purchaseSuccess()");
                                } else if (TextUtils.equals(value, "cancel")) {
                                    webView.loadUrl("javascript:paymentCancel()");
                                } else if (!StringUtils.isEmpty(Variable.appVersion)) {
                                    AppUtils3.openUrl(mContext, Variable.appVersion);
                                }
                                break;
                            }
                            case 10046: {
                                // Integer result: 1 calls purchaseSuccess(), -4005 calls
                                // paymentCancel(), and any other value opens Variable.appVersion
                                // when it is set.
                                int result = (Integer) bus.getValue();
                                if (result == 1) {
                                    webView.loadUrl("javascript:purchaseSuccess()");
                                } else if (result == -4005) {
                                    webView.loadUrl("javascript:paymentCancel()");
                                } else if (!StringUtils.isEmpty(Variable.appVersion)) {
                                    AppUtils3.openUrl(mContext, Variable.appVersion);
                                }
                                break;
                            }
                            case 20004: {
                                // "hide" hides the mini bar and records headerHidden; any other
                                // value shows the bar. headerHidden is cleared only by
                                // onBackPressed.
                                String value = (String) bus.getValue();
                                if ("hide".equals(value)) {
                                    miniBar.setVisibility(View.GONE);
                                    headerHidden = true;
                                } else {
                                    miniBar.setVisibility(View.VISIBLE);
                                }
                                break;
                            }
                            case 20005: {
                                // Opens the URL with an ACTION_VIEW intent, so whichever app
                                // handles the scheme receives it.
                                String newUrl = (String) bus.getValue();
                                Uri uri = Uri.parse(newUrl);
                                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                                startAnimActivity(intent2);
                                break;
                            }
                            case 20006: {
                                // A location request starts only when the page enabled the push
                                // flag and the cached location is missing or older than 15 minutes
                                // (15 × 60 × 1000 = 900000 ms). A location cached 10 minutes ago
                                // is reused and nothing starts.
                                LocationInfo locationInfo = AppKvUtils.getAppObject("location_info", null, LocationInfo.class);
                                if (Variable.isPushEnabled &&
                                        (locationInfo == null || (System.currentTimeMillis() - locationInfo.getTime()) > 15 * 60 * 1000)) {
                                    LocationHelper.LocationHelperBuilder builder =
                                            new LocationHelper.LocationHelperBuilder(LinkWebActivity.this);
                                    builder.setCallback(locationListener);
                                    locationHelper = builder.build();
                                    locationHelper.start();
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });

        // Reloads the page when user info is posted. The URL recorded by a more-menu click in
        // Variable.imageCachePath takes precedence over the _URL extra, and a set
        // Variable.apkDownloadUrl becomes the title; both are nulled at the end, so the next event
        // falls back to the extra.
        Subscription subscriptionF = RxBus.getDefault().toObserverable(UserInfo.class)
                .subscribe(new Action1<UserInfo>() {
                    @Override
                    public void call(UserInfo userInfo) {
                        String tvPage = Variable.imageCachePath;
                        String appdownload = Variable.apkDownloadUrl;
                        String url = getIntent().getStringExtra("_URL");
                        // The cache is cleared after this reload unless Variable.isVipUser was
                        // set; that flag is consumed here by resetting it to false.
                        needClearCache = true;
                        if (Variable.isVipUser) {
                            Variable.isVipUser = false;
                            needClearCache = false;
                        }
                        String loadUrl = StringUtils.isEmpty(tvPage) ? url : tvPage;

                        String sqh = "", sqhkey = "";
                        if (UserSession.getSqh() != null) {
                            sqh = UserSession.getSqh();
                        }
                        if (UserSession.getSqhKey() != null) {
                            sqhkey = UserSession.getSqhKey();
                        }
                        wxInstalled = "0";
                        if (wxApi == null) {
                            wxApi = WXAPIFactory.createWXAPI(mContext, Variable.wechatAppId, false);
                        }
                        if (wxApi != null && wxApi.isWXAppInstalled()) {
                            wxInstalled = "1";
                        }
                        // The headers are rebuilt in the same order as in initData: app-info
                        // entry, session values, WeChat flag, then AppUtils3.removeAppInfoHeaders.
                        headers = new HashMap<>();
                        loadPageUrl(loadUrl);
                        headers.put("Garmetro-Appinfo-SQH", sqh);
                        headers.put("Garmetro-Appinfo-SQHKEY", sqhkey);
                        headers.put("Garmetro-WX", StringUtils.toStr(wxInstalled));
                        AppUtils3.removeAppInfoHeaders(headers, loadUrl);
                        pageError = false;
                        if (useHeaders) {
                            webView.loadUrl(loadUrl, headers);
                        } else {
                            webView.loadUrl(loadUrl);
                        }
                        if (!StringUtils.isEmpty(appdownload)) {
                            mTitleTv.setText(appdownload);
                            toolbarTitleTv.setText(appdownload);
                        }

                        Variable.imageCachePath = null;
                        Variable.apkDownloadUrl = null;
                    }
                });

        // Both subscriptions are kept in mSubscriptionList from the base activity, together with
        // its other subscriptions.
        mSubscriptionList.add(subscribe);
        mSubscriptionList.add(subscriptionF);

        // Runs after the flags and the colour from initBaseData are in place, so that the toolbar
        // and status bar match the display model.
        applyStatusBarStyle();
    }

    @Override
    protected void initViews() {
        RLog.d("initViews");
        mTitleTv = findViewById(R.id.tv_title);
        toolbarTitleTv = findViewById(R.id.toolbar_title_tv);
        mLeftIv = findViewById(R.id.iv_left);
        mRightIv = findViewById(R.id.iv_right);
        ptrLayout = findViewById(R.id.ptr_layout);
        webView = findViewById(R.id.webview);

        miniBar = findViewById(R.id.mini_bar);
        followBtn = findViewById(R.id.follow_btn);
        shareCardBtn = findViewById(R.id.share_card_btn);
        progressBar = findViewById(R.id.progressbar);
        backIv = findViewById(R.id.back_iv);
        collectBtn = findViewById(R.id.collect_btn);
        //初始化
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        chooserView = (LinearLayout) inflater.inflate(R.layout.layout_web_file_chooser, null);
        cameraBtn = chooserView.findViewById(R.id.camera_btn);
        albumBtn = chooserView.findViewById(R.id.album_btn);
        cancelBtn = chooserView.findViewById(R.id.cancel_btn);
        chooserDialog = new Dialog(this);
        customViewContainer = findViewById(R.id.customViewContainer);
        headerLayout = findViewById(R.id.header_layout);
        webContainer = findViewById(R.id.web_container);
        errorLayout = findViewById(R.id.error_layout);
        statusBarLayout = findViewById(R.id.status_bar_layout);

        setupWebSettings();
        setupCollectButton();

        if (!isLocalPage) {
            new LinkeWebHeadView(mContext);
            final PtrClassicDefaultHeader mFooterView = new PtrClassicDefaultHeader(this);
            mFooterView.setPadding(0, 40, 0, 40);
            ptrLayout.setHeaderView(mFooterView);
            ptrLayout.addPtrUIHandler(mFooterView);
            ptrLayout.setDurationToCloseHeader(1500);
            // A pull is allowed only when the WebView is scrolled to its top. The refresh reloads
            // the current URL, and onProgressChanged ends the animation once the load reports
            // progress.
            ptrLayout.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    pageError = false;
                    try {
                        if (useHeaders) {
                            webView.loadUrl(getCurrentUrl(), headers);
                        } else {
                            webView.loadUrl(getCurrentUrl());
                        }
                    } catch (Exception e) {
                        RLog.e(e);
                    }
                }
            });
            // Horizontal drags do not start a refresh, so that the page can use sideways swipes.
            ptrLayout.disableWhenHorizontalMove(true);
        }
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        followBtn.setOnClickListener(this);
        shareCardBtn.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        mLeftIv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        cameraBtn.setOnClickListener(this);
        albumBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        errorLayout.setOnClickListener(this);

        chooserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Answering with null on dismiss makes sure the page is never left waiting when
                // the user cancels or closes the chooser. onActivityResult nulls the callbacks it
                // answers, so they are not answered a second time here.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
                if (fileCallbacks != null) {
                    fileCallbacks.onReceiveValue(null);
                    fileCallbacks = null;
                }
            }
        });
        webView.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int deltaX, int scrollY, int oldl, int oldt) {
                // Only full screen fades the status-bar background with scrolling: up to 5 px it
                // is fully transparent, up to 800 px linear, then opaque. For example, scrollY 400
                // gives (400 / 800) × 255 = 127.5, cut to 127.
                if (!isFullScreen) {
                    return;
                }

                int alpha;
                if (scrollY <= 5) {
                    alpha = 0;
                } else if (scrollY <= 800) {
                    alpha = (int) (((float) scrollY / 800) * 255);
                } else {
                    alpha = 255;
                }

                setBackgroundAlpha(alpha);
            }

            @Override
            public void onPageEnd(int deltaX, int scrollY, int oldl, int oldt) {
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {
            }
        });
    }

    /**
     * Filled by the bridge setters after each page finishes and cleared by onPageFinished before
     * that; the share click and the collect actions fill empty ones with fallbacks and write them
     * back.
     */
    private String shareTitle = "", shareIntro = "", shareImage = "", shareUrl = "", pageDescription = "", shareCallback = "";

    /**
     * coach must be non-null, which holds only when the activity was started with a coach extra;
     * otherwise the getRealName call throws. The card link is the fixed coach-card prefix followed
     * by the coach's SQH.
     */
    private void setShareInfo(Map<String, String> shareContents) {
        String shareText = "这是" + UserSession.getDrivingSchoolName() + "的" + coach.getRealName() + "教练，这是他的微名片";
        shareContents.put("share_text", shareText);
        String webUrl = "https://hd.mnks.cn/coachmp/sqh_" + coach.getSQH();
        shareContents.put("share_url", webUrl);

        shareContents.put("share_image_url", coach.getPhoto());
        shareContents.put("share_title", "驾考一点通");

    }

    /**
     * Builds one map per entry with the keys buttonName, buttonDrawable and onClickListener for
     * MoreDialog. Each listener branches on its entry's label text, so renaming a label in
     * refreshShareMenu changes which action runs.
     */
    private List<Map<String, Object>> getMenuItems() {
        List<Map<String, Object>> itemMapList = new ArrayList<>();
        Map<String, Object> itemMap = null;

        int itemCount = menuIcons.size();
        for (int i = 0; i < itemCount; i++) {
            itemMap = new HashMap<>();
            itemMap.put("buttonName", menuNames.get(i));
            itemMap.put("buttonDrawable", menuIcons.get(i));
            final int finalI = i;
            itemMap.put("onClickListener", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreDialog != null) {
                        moreDialog.dismiss();
                    }

                    // The current URL is stored in Variable.imageCachePath, where the UserInfo
                    // subscriber later picks it up as the page to reload.
                    String url = getCurrentUrl();
                    Variable.imageCachePath = url;
                    if (StringUtils.isEmpty(shareTitle)) {
                        shareTitle = getPageTitle();
                    }
                    if (StringUtils.isEmpty(shareTitle)) {
                        shareTitle = url;
                    }
                    // Seconds since the epoch, narrowed to int for the collection record.
                    long timestamp = new Date().getTime() / 1000;
                    // Collecting requires a logged-in user and returns silently otherwise; the
                    // record marks "add" with the time in the add slot, while "del" below uses the
                    // delete slot.
                    if ("收藏".equals(menuNames.get(finalI))) {
                        if (!UserSession.isLoggedIn()) {
                            return;
                        }
                        AppKvUtils.createCollection("arc", shareTitle, url, shareImage, "", 1, "add", (int) timestamp, 0);
                        collectBtn.setBackgroundResource(R.drawable.web_collect_on);
                        pageCollected.put(url, true);
                        CustomToast.getInstance(getApplicationContext()).showToast("已收藏");
                        if (!isCollectionChanged) {
                            isCollectionChanged = true;
                        }
                    } else if ("取消收藏".equals(menuNames.get(finalI))) {
                        if (!UserSession.isLoggedIn()) {
                            return;
                        }
                        AppKvUtils.createCollection("arc", shareTitle, url, shareImage, "", 2, "del", 0, (int) timestamp);
                        collectBtn.setBackgroundResource(R.drawable.web_collect_off);
                        pageCollected.put(url, false);
                        CustomToast.getInstance(getApplicationContext()).showToast("已取消收藏");
                    } else if ("复制链接".equals(menuNames.get(finalI))) {
                        if (!StringUtils.isEmpty(url)) {
                            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(CLIPBOARD_SERVICE);
                            cm.setPrimaryClip(ClipData.newPlainText(null, url));
                            CustomToast.getInstance(mContext).showSuccessToast(AppUtils3.getConfigText("Sidebar_Success_Copy"));
                        }
                    } else if ("刷新".equals(menuNames.get(finalI))) {
                        // Posting event 30001 reuses the subscriber's full-reload path instead of
                        // reloading here.
                        RxBus.getDefault().post(RxBean.instance(30001, null));
                    } else if ("浏览器中打开".equals(menuNames.get(finalI))) {
                        // 浏览器中打开
                        if (!StringUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            mContext.startActivity(intent);
                        }
                    }

                    // The lists are rebuilt after each action, so the next dialog starts from
                    // fresh entries.
                    refreshShareMenu();
                }
            });
            itemMapList.add(itemMap);
        }

        return itemMapList;
    }

    /**
     * The WebView's own URL is used unless it is showing the bundled error page; then the last
     * finished real page is used. The result is null when nothing has loaded yet and nothing has
     * finished.
     */
    private String getCurrentUrl() {
        String currentUrl = currentPageUrl;
        if (webView != null && !"file:///android_asset/web/error.html".equals(webView.getUrl())) {
            currentUrl = webView.getUrl();
        }
        return currentUrl;
    }

    /**
     * Same rule as getCurrentUrl, using the "error.html" title to detect the error page.
     */
    private String getPageTitle() {
        String title = currentPageTitle;
        if (webView != null && !"error.html".equals(webView.getTitle())) {
            title = webView.getTitle();
        }
        return title;
    }

    /**
     * In operation 1, with a live WebView, the collect entry comes first; copy link, refresh and
     * open in browser always follow. That gives four entries in operation 1 and three otherwise,
     * with icons added in the same order.
     */
    private void refreshShareMenu() {
        menuNames.clear();
        menuIcons.clear();
        if (operation == 1) {
            if (webView != null) {
                String url = getCurrentUrl();
                String collectionId = SecretUtils.MD5(
                        url + BaseVariable.PACKAGE_NAME + StringUtils.toInt(UserSession.getSqh())).toLowerCase();
                menuIcons.add(R.drawable.web_menu_collect);
                menuNames.add("收藏");
            }
        }
        menuNames.add("复制链接");
        menuNames.add("刷新");
        menuNames.add("浏览器中打开");

        menuIcons.add(R.drawable.web_menu_copy_link);
        menuIcons.add(R.drawable.web_menu_refresh);
        menuIcons.add(R.drawable.web_menu_open_browser);
    }

    /**
     * 设置收藏按钮
     */
    private void setupCollectButton() {
        // The button works only in operation 1. Each tap flips the current URL's entry in
        // pageCollected; a URL without an entry counts as not collected, because
        // Boolean.TRUE.equals(null) is false.
        if (operation != 1) {
            return;
        }

        // Seeds isCollectionChanged from a stored preference flag.
        boolean isChoose = SharedUtil.getBoolean(BaseApplication.getApplication(),"is_colllection_clicked",false);
        isCollectionChanged = isChoose;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);

        params.gravity = Gravity.RIGHT;
        collectBtn.setLayoutParams(params);
        collectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored silently when no user is logged in.
                if (!UserSession.isLoggedIn()) {
                    return;
                }
                refreshShareMenu();

                String url = getCurrentUrl();
                if (StringUtils.isEmpty(shareTitle)) {
                    shareTitle = getPageTitle();
                }
                if (StringUtils.isEmpty(shareTitle)) {
                    shareTitle = url;
                }
                long timestamp = new Date().getTime() / 1000;
                boolean isCollected = Boolean.TRUE.equals(pageCollected.get(url));
                if (isCollected) {
                    AppKvUtils.createCollection("arc", shareTitle, url, shareImage, "", 2, "del", 0, (int) timestamp);

                    collectBtn.setBackgroundResource(R.drawable.web_collect_off);
                    pageCollected.put(url, false);
                    CustomToast.getInstance(getApplicationContext()).showToast("已取消收藏");
                } else {
                    AppKvUtils.createCollection("arc", shareTitle, url, shareImage, "", 1, "add", (int) timestamp, 0);

                    collectBtn.setBackgroundResource(R.drawable.web_collect_on);
                    pageCollected.put(url, true);
                    CustomToast.getInstance(getApplicationContext()).showToast("已收藏");

                    boolean changed = isCollectionChanged;
                }
            }
        });
    }

    private void setupWebSettings() {
        WebSettings settings = webView.getSettings();
        // A fixed text zoom of 100 keeps the system font-size setting from scaling the page.
        settings.setTextZoom(100);
        //开启js脚本执行
        settings.setJavaScriptEnabled(true);
        // Every @JavascriptInterface method of this activity becomes callable from page script as
        // window.success; callJs builds its scripts against this name.
        webView.addJavascriptInterface(this, "success");

        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        // Multiple windows have to be enabled for onCreateWindow to be called; without this
        // setting popups would load in the current view.
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setNeedInitialFocus(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        // MIXED_CONTENT_COMPATIBILITY_MODE exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        // Downloads are not saved by the WebView; each download URL is handed to another app
        // through ACTION_VIEW.
        webView.setDownloadListener(new DownloadStartListener());
        // The app identifier, package name, version name and version code are appended to the
        // WebView's own agent string, with a fixed prefix in front. An agent string that already
        // starts with that prefix is kept unchanged, so the prefix is never doubled.
        String appUa = " com.garmetro.app/1.0 (Garmetro) RBBrowser/1.0.1 "
                + BaseVariable.PACKAGE_NAME + "/" + BaseVariable.APP_VERSION_NAME + "/" + BaseVariable.APP_VERSION_CODE;
        String originUA = settings.getUserAgentString();
        String customUA;
        if (originUA.startsWith("MozillaMobile/10.17")) {
            customUA = originUA;
        } else {
            customUA = "MozillaMobile/10.17" + " " + originUA + " " + appUa;
        }
        // Full screen appends a marker to the agent string, so requests from this view carry the
        // display mode.
        if (isFullScreen) {
            customUA = customUA + "/RBBrowserFullScreen";
        }
        settings.setUserAgentString(customUA);

        if (getIntent().getExtras() != null) {
            getIntent().getExtras().clear();
        }
        // 布点
        StatService.bindJSInterface(this, webView);
    }

    /**
     * The mime type, size and headers are ignored; the download URL alone is opened in another
     * app.
     */
    private class DownloadStartListener implements DownloadListener {

        public DownloadStartListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    @JavascriptInterface
    public void logoff() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // as the settings' logout does: the stored user is dropped and the screens told
                    AppUtils3.logoutUser();
                    doUserLogout();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 辅助方法
    @JavascriptInterface
    public void yb_handleBackAction() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LinkWebActivity.this.onBackPressed();
                }
            });
        } catch (Exception e) {
            RLog.e("handle back action throw an error is [" + e.getMessage() + "]");
        }
    }

    // 辅助方法
    @JavascriptInterface
    public void yb_handleBackAction(final String action) {
        if ("close".equalsIgnoreCase(action)) {
            animFinish();
        } else {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LinkWebActivity.this.onBackPressed();
                    }
                });
            } catch (Exception e) {
                RLog.e("handle back action throw an error is [" + e.getMessage() + "]");
            }
        }
    }

    @JavascriptInterface
    public void yb_isLandscape(String orientation) {
        if (StringUtils.equalsForNoLowerUpper("YES", orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @JavascriptInterface
    public void isLandscape(String orientation) {
        if (StringUtils.equalsForNoLowerUpper("YES", orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @JavascriptInterface
    public void paySuccess(final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String lowerResult = StringUtils.toLowerCase(result);
                AppUtils3.requestVipVerify(false);
                if (lowerResult.contains("_close")) {
                    if (lowerResult.contains("vip500")) {
                        AppUtils3.openUrl(mContext, "dortazo://vip/?model=vip500");
                    } else if (lowerResult.contains("dtjq")) {
                        if (isExchangeCode) {
                            AppUtils3.openUrl(mContext, "dortazo://exam/?mk=sxlx");
                        }
                    } else if (lowerResult.contains("kqmj")) {
                        if (isKqmj) {
                            return;
                        }
                        RxBus.getDefault().post(RxBean.instance(30001, null));
                    }

                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (hasCustomView()) {
            hideCustomView();
            return;
        }
        if (headerHidden) {
            RxBus.getDefault().post(RxBean.instance(20004, "visible"));
            headerHidden = false;
        }

        if (webView.canGoBack()) {
            // Cleared so that a pending clear-after-load does not wipe the history being navigated
            // back through.
            needClearCache = false;
            webView.goBack();
            if (!StringUtils.isEmpty(backTitle)) {
                mTitleTv.setText(backTitle);
            }
            if (!StringUtils.isEmpty(defaultBarColor)) {
                barColor = defaultBarColor.toString();
                ((Toolbar) findViewById(R.id.toolbar)).setBackgroundColor(Color.parseColor(barColor));
            }
            if (isFullScreen) {
                isFullScreen = savedFullScreen;
            }
            applyStatusBarStyle();
        } else {
            animFinish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // A page-set back action of "close" closes the screen; one starting with "http" is
                // loaded fresh with cleared history; otherwise the history goes back one step, or
                // the screen closes when the current entry is the first (index 0).
                if (backAction != null && "close".equals(backAction)) {
                    animFinish();
                } else if (backAction != null && (backAction.startsWith("http") || backAction.startsWith("https"))) {
                    pageError = false;
                    webView.clearHistory();
                    webView.clearCache(true);
                    webView.clearFormData();
                    if (useHeaders) {
                        loadPageUrl(backAction);
                        webView.loadUrl(backAction, headers);
                    } else {
                        webView.loadUrl(backAction);
                    }
                } else {
                    WebBackForwardList webBackForwardList = webView.copyBackForwardList();
                    int currentIndex = webBackForwardList.getCurrentIndex();

                    if (currentIndex == 0) {
                        animFinish();
                    } else {
                        backIv.setVisibility(View.VISIBLE);
                        webView.goBack();
                    }
                }
                break;
            case R.id.back_iv:
            case R.id.iv_back:
                animFinish();
                break;
            case R.id.iv_right:
            case R.id.iv_close:
                // A page-set right action takes priority and goes through handleUrl like a clicked
                // link; vip_tag launches load a fixed help page; everything else opens the
                // share-and-menu dialog.
                if (!StringUtils.isEmpty(rightItemAction)) {
                    handleUrl(rightItemAction);
                    return;
                } else if (TextUtils.equals(urlTag, "vip_tag")) {
                    pageError = false;
                    String url = "https://hd.mnks.cn/vipcode/doubt.php?u=y";
                    if (useHeaders) {
                        loadPageUrl(url);
                        webView.loadUrl(url, headers);
                    } else {
                        webView.loadUrl(url);
                    }
                    return;
                }

                Map<String, String> shareContents = new HashMap<>();
                // Empty share fields get fallbacks: intro from the description meta, URL from the
                // current page, image from the default share image in the files directory, and
                // title from the page title and then the share URL. The fallbacks are written
                // back, so they last until the next page finishes.
                if (StringUtils.isEmpty(shareIntro)) {
                    shareIntro = pageDescription;
                }
                shareContents.put("share_text", StringUtils.toStr(shareIntro));
                if (StringUtils.isEmpty(shareUrl)) {
                    shareUrl = getCurrentUrl();
                }
                shareContents.put("share_url", StringUtils.toStr(shareUrl));
                if (StringUtils.isEmpty(shareImage)) {
                    shareImage = PathUtils.getFilesPath(mContext) + Variable.defaultShareImage;
                }
                shareContents.put("share_image_url", StringUtils.toStr(shareImage));
                if (StringUtils.isEmpty(shareTitle)) {
                    shareTitle = getPageTitle();
                }
                if (StringUtils.isEmpty(shareTitle)) {
                    shareTitle = shareUrl;
                }
                shareContents.put("share_title", StringUtils.toStr(shareTitle));
                shareContents.put("share_type", shareType);
                shareContents.put("share_type_url", shareTypeUrl);
                // A dialog that is still showing is dismissed before a fresh one is built, so two
                // menus never stack.
                if (moreDialog != null && moreDialog.isShowing()) {
                    moreDialog.dismiss();
                }
                moreDialog = new MoreDialog(mContext, shareContents, getMenuItems());
                moreDialog.show();
                break;
            case R.id.follow_btn:
                doNothing();
                break;
            case R.id.share_card_btn:
                // The card dialog gets no menu items, only the coach share contents from
                // setShareInfo.
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                HashMap<String, String> shareCardMap = new HashMap<>();
                setShareInfo(shareCardMap);
                shareDialog = new MoreDialog(mContext, shareCardMap, null);
                shareDialog.show();
                break;
            case R.id.error_layout:
                // Retries the last real page with cleared history, cache and form data, which
                // takes the view off the bundled error page.
                pageError = false;
                webView.clearHistory();
                webView.clearCache(true);
                webView.clearFormData();
                if (useHeaders) {
                    webView.loadUrl(currentPageUrl, headers);
                } else {
                    webView.loadUrl(currentPageUrl);
                }
                break;
            // 1 selects the camera and 0 the album in openImageSource.
            case R.id.camera_btn:
                openImageSource(1);
                break;
            case R.id.album_btn:
                openImageSource(0);
                break;
            case R.id.cancel_btn:
                chooserDialog.dismiss();
                break;
            default:
                break;
        }
    }


    private String backTitle;

    @JavascriptInterface
    public String YBClipboardGet() {
        return AppToolUtils.getFromClipboard(mContext);
    }

    @JavascriptInterface
    public void YBClipboardPut(String text) {
        AppToolUtils.copyToClipboard(mContext, text);
    }

    @JavascriptInterface
    public void YBSaveImg(String url) {
        final String imageUrl = URLDecoder.decode(url);
        if (isFinishing()) {
            return;
        }
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageUtils.saveImage(mContext, imageUrl);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void YBSaveImgConfirm(String url) {
        final String imageUrl = URLDecoder.decode(url);
        final List<String> items = new ArrayList<>();
        items.add("保存图片");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
        listDialog = new ListDialog(mContext, items);
        listDialog = new ListDialog(mContext, items);
        listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listDialog.dismiss();
                if (position == 0) {
                    if (isFinishing()) {
                        return;
                    }
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ImageUtils.saveImage(mContext, imageUrl);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        listDialog.show();
            }
        });
    }

    @JavascriptInterface
    public void YBSlide(String title, String images, String current, String share) {
        if (!StringUtils.isEmpty(images)) {
            int foundIndex = -1;
            int index = 0;
            String[] intros = null;
            String[] urls;
            if (images.contains("{")) {
                List<?> list = AppUtils2.fromJsonList(images, new TypeToken<ArrayList<SlideBean>>() {});
                urls = new String[list.size()];
                intros = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    urls[i] = ((SlideBean) list.get(i)).getImg();
                    intros[i] = ((SlideBean) list.get(i)).getIntro();
                }
            } else if (images.contains("|")) {
                urls = images.split("\\|");
            } else {
                urls = new String[]{images};
            }
            if (!StringUtils.isEmpty(current)) {
                for (int i = 0; i < urls.length; i++) {
                    if (TextUtils.equals(urls[i], current)) {
                        foundIndex = i;
                    }
                }
                if (foundIndex >= 0) {
                    index = foundIndex;
                }
            }
            Intent intent = new Intent(mContext, SlideImageActivity.class);
            intent.putExtra("image_urls", urls);
            intent.putExtra("image_intros", intros);
            intent.putExtra("image_index", index);
            intent.putExtra("image_title", title);
            intent.putExtra("image_share", share);
            // The viewer gets a share link only when the current page is http or https.
            if (currentPageUrl.startsWith("http")) {
                intent.putExtra("share_url", currentPageUrl);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        }
    }

    @JavascriptInterface
    public void YBSlideMini(String title, String images, String current, String share) {
        if (!StringUtils.isEmpty(images)) {
            int index = 0;
            String[] urls;
            if (images.contains("{")) {
                List<?> list = AppUtils2.fromJsonList(images, new TypeToken<ArrayList<String>>() {});
                urls = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    urls[i] = (String) list.get(i);
                }
            } else if (images.contains("|")) {
                urls = images.split("\\|");
            } else {
                urls = new String[]{images};
            }
            if (!StringUtils.isEmpty(current)) {
                int foundIndex = -1;
                for (int i = 0; i < urls.length; i++) {
                    if (TextUtils.equals(urls[i], current)) {
                        foundIndex = i;
                    }
                }
                if (foundIndex >= 0) {
                    index = foundIndex;
                }
            }
            Intent intent = new Intent(mContext, SlideImageMiniActivity.class);
            intent.putExtra("image_urls", urls);
            intent.putExtra("image_index", index);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        }
    }

    @JavascriptInterface
    public void getBackAction(String action) {
        if (action == null) {
            return;
        }
        backAction = action;
    }

    @JavascriptInterface
    public void getDescription(String description) {
        pageDescription = description;
    }

    @JavascriptInterface
    public void getRightItem(String json) {
        JsonObject object = JsonUtils.fromJson(json, JsonObject.class);
        final String iconUrlOrName = JsonUtils.getString(object, "icon");
        rightItemAction = JsonUtils.getString(object, "action");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
        if (!StringUtils.isEmpty(iconUrlOrName)) {
            if (iconUrlOrName.startsWith("http")) {
                ImageUtils.loadImage(mContext, iconUrlOrName, mRightIv);
            } else {
                try {
                    int imageResourceId = Utils.getImageResourceId(mContext, iconUrlOrName);
                    mRightIv.setImageResource(imageResourceId);
                } catch (Exception e) {
                    RLog.e(e);
                }
            }
        }
            }
        });
    }

    @JavascriptInterface
    public void getShareCallback(String callback) {
        shareCallback = callback;
    }

    @JavascriptInterface
    public void getShareImg(String shareImg) {
        shareImage = shareImg;
    }

    @JavascriptInterface
    public void getShareIntro(String intro) {
        if (!StringUtils.isEmpty(intro)) {
            shareIntro = intro;
        }
    }

    @JavascriptInterface
    public void getShareTitle(String title) {
        if (!StringUtils.isEmpty(title)) {
            shareTitle = title;
        }
    }

    @JavascriptInterface
    public void getShareType(String type) {
        if (type == null) {
            return;
        }
        shareType = type;
    }

    @JavascriptInterface
    public void getShareTypeUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        shareTypeUrl = URLDecoder.decode(url);
    }

    @JavascriptInterface
    public void getStatusStyle(String style) {
        RLog.d("WebView get status bar style is [" + style + "]");
        if (!StringUtils.isEmpty(style)) {
            statusStyle = style;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (statusStyle.equals("0")) {
                        DeviceUtils.getStatusBarStyle((BaseActivity) mContext);
                    } else if (statusStyle.equals("1")) {
                        DeviceUtils.setStatusBarStyle((BaseActivity) mContext, DeviceUtils.getStatusBarStyle((BaseActivity) mContext));
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void getWebVtitle(String title) {
        if (!StringUtils.isEmpty(title) && StringUtils.isEmpty(startTitle)) {
            webViewTitle = title;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTitleTv.setText(webViewTitle);
                    toolbarTitleTv.setText(webViewTitle);
                }
            });
        }
    }

    @JavascriptInterface
    public void yb_getWebVtitle(String title) {
        getWebVtitle(title);
    }

    // 辅助方法
    @JavascriptInterface
    public void yb_getRightItem(String json) {
        getRightItem(json);
    }

    // 辅助方法
    @JavascriptInterface
    public void yb_getShareTitle(String title) {
        if (!StringUtils.isEmpty(title)) {
            shareTitle = title;
        }
    }

    // 辅助方法
    @JavascriptInterface
    public void yb_getShareIntro(String intro) {
        if (!StringUtils.isEmpty(intro)) {
            shareIntro = intro;
        }
    }

    // 辅助方法
    @JavascriptInterface
    public void yb_getShareImg(String shareImg) {
        shareImage = shareImg;
    }

    // 辅助方法
    @JavascriptInterface
    public void yb_getShareUrl(String shareUrl1) {
        shareUrl = shareUrl1;
    }

    // 辅助方法
    @JavascriptInterface
    public void yb_getDescription(String description) {
        pageDescription = description;
    }

    // 辅助方法
    @JavascriptInterface
    public void yb_getShareCallback(String callback) {
        shareCallback = callback;
    }

    // 辅助方法
    @JavascriptInterface
    public void yb_getBackAction(String action) {
        if (action == null) {
            return;
        }
        backAction = action;
    }

    // 辅助方法
    @JavascriptInterface
    public void yb_getShareType(String type) {
        if (type == null) {
            return;
        }

        shareType = type;
    }

    // 辅助方法
    @JavascriptInterface
    public void yb_getShareTypeUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        shareTypeUrl = URLDecoder.decode(url);
    }

    @JavascriptInterface
    public void yb_doshow() {
        RxBus.getDefault().post(RxBean.instance(20004, "visible"));
    }

    @JavascriptInterface
    public void yb_dohide() {
        RxBus.getDefault().post(RxBean.instance(20004, "hide"));
    }

    @JavascriptInterface
    public void doshow() {
        RxBus.getDefault().post(RxBean.instance(20004, "visible"));
    }

    @JavascriptInterface
    public void dohide() {
        RxBus.getDefault().post(RxBean.instance(20004, "hide"));
    }

    // 支付完成后
    @JavascriptInterface
    public void doSuccess(String url) {
        RxBus.getDefault().post(RxBean.instance(20005, url));
    }

    // 支付完成后
    @JavascriptInterface
    public void yb_doSuccess(String url1) {
        RxBus.getDefault().post(RxBean.instance(20005, url1));
    }

    @JavascriptInterface
    public void yb_share() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRightIv.performClick();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void startRullRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ptrLayout.setEnabled(true);
            }
        });
    }

    @JavascriptInterface
    public void stopRullRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ptrLayout.setEnabled(false);
            }
        });
    }

    @JavascriptInterface
    public void yb_startRullRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ptrLayout.setEnabled(true);
            }
        });
    }

    @JavascriptInterface
    public void yb_stopRullRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ptrLayout.setEnabled(false);
            }
        });
    }

    @JavascriptInterface
    public void ybalert(String link) {
        try {
            Intent intent = Intent.parseUri(link, Intent.URI_INTENT_SCHEME);
            if (intent.getData() == null) {
                return;
            }
            String scheme = intent.getScheme();
            String host = intent.getData().getHost();
            if (TextUtils.isEmpty(scheme) && TextUtils.isEmpty(host)) {
                return;
            }
            if (!StringUtils.isEmpty(scheme)) {
                scheme.toLowerCase();
            }
            boolean isTip = "tip".equals(!StringUtils.isEmpty(host) ? host.toLowerCase() : host);
            String skin = "";
            String data;
            if (isTip) {
                intent.getData().getQueryParameter("type");
                skin = intent.getData().getQueryParameter("skin");
                data = intent.getData().getQueryParameter("data");
                if (data == null) {
                    data = "";
                }
            } else {
                data = "";
            }
            if (isFinishing()) {
                return;
            }
            final String tipSkin = skin;
            final String tipData = data;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTip(mContext, tipSkin, tipData);
                }
            });
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private void doNothing() {

    }

    @JavascriptInterface
    public void ybChooseCity1(String ids, String names) {

    }

    @JavascriptInterface
    public void ybChooseCity2(String ids, String names) {

    }

    @JavascriptInterface
    public void ybChooseJx(String name, String install, String arg) {

    }

    @JavascriptInterface
    public void OnGetContentData(String arg) {
        if ("Y".equals(arg)) {
            Variable.isPushEnabled = true;
            RxBus.getDefault().post(RxBean.instance(20006, ""));
        } else {
            Variable.isPushEnabled = false;
        }
    }

    @JavascriptInterface
    public void yb_OnGetContentData(String arg) {
        if ("Y".equals(arg)) {
            Variable.isPushEnabled = true;
            RxBus.getDefault().post(RxBean.instance(20006, ""));
        } else {
            Variable.isPushEnabled = false;
        }
    }

    @JavascriptInterface
    public void getShareUrl(String shareUrl1) {
        shareUrl = shareUrl1;
    }

    // 加载页面地址
    private void loadPageUrl(String url) {
        String appInfo = null;
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            try {
                // getQueryParameter throws for opaque URIs such as mailto: links, so the exception
                // is caught and the URL is treated as having no value.
                appInfo = uri.getQueryParameter("_ait");
            } catch (Exception e) {
                RLog.e(e);
            }
            if (StringUtils.isEmpty(appInfo)) {
                appInfo = "nothing";
            } else if (!appInfo.equals("nothing")
                    && !appInfo.equals("easy")
                    && !appInfo.equals("base")
                    && !appInfo.equals("adv")) {
                Variable.pendingParams.put(url, appInfo);
                appInfo = "free";
            }

            if (!"nothing".equals(appInfo)) {
                String json = AppUtils3.buildEncodedParams(appInfo, url);
                headers.put("Garmetro-Appinfo", json);
            } else {
                headers.remove("Garmetro-Appinfo");
            }
        }
        // Runs even for an empty URL, after the app-info entry has been settled, so every load
        // passes through the same header rule.
        AppUtils3.removeAppInfoHeaders(headers, url);
    }

    /**
     * 处理链接跳转
     */
    private boolean handleUrl(String url) {
        url = AppUtils3.replaceDomain(url);
        // 支付宝
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
                new AlertDialog.Builder(mContext).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                    }
                }).setNegativeButton("取消", null).show();
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            loadPageUrl(url);
            webView.loadUrl(url, headers);
        } else {
            // Alias URLs are handed whole to AppUtils3.handleSchemeIntent; an unparsable one
            // returns false.
            if (AppUtils3.isAliasUrl(url)) {
                Intent intent;
                try {
                    // 得到 Intent
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e) {
                    return false;
                }
                AppUtils3.handleSchemeIntent(mContext, intent);
            } else {
                Intent intent;
                try {
                    // 得到 Intent
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e) {
                    return false;
                }
                if (url.startsWith(Variable.weiboAppKey)) {
                    AppUtils3.handleSchemeIntent(this, intent);
                    return true;
                }
                if (url.startsWith("appshare://")) {
                    AppUtils3.handleShareLink(this, intent);
                    return true;
                }
                // 验证是否可以处理此 Intent
                PackageManager packageManager = getPackageManager();
                // With no activity to handle the intent, a package named in it leads to a market
                // search for that package; without one, false is returned. A resolvable intent is
                // marked browsable and restricted before starting, and a failed start is
                // swallowed.
                if (packageManager.resolveActivity(intent, 0) == null) {
                    // 不能接受，则重定向到market
                    String pkgName = intent.getPackage();
                    if (pkgName != null) {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://search?q=pname:" + pkgName));
                        intent1.addCategory(Intent.CATEGORY_BROWSABLE);
                        startActivity(intent1);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    restrictParsedIntent(intent);
                    try {
                        startActivityIfNeeded(intent, -1);
                    } catch (ActivityNotFoundException exception) {
                    }
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * hideHeader wins over the requested visibility, so such launches never show the header.
     */
    private void setToolbarVisible(boolean visible) {
        if (hideHeader) {
            headerLayout.setVisibility(View.GONE);
        } else {
            headerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 执行js方法
     */
    private void callJsFunction(final String jsMethodName, final String param) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:" + jsMethodName + "(" + param + ");");
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 4 && requestCode != 3) {
            return;
        }
        if (fileCallbacks == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            } else {
                if ("content".equals(cameraImageUri.getScheme()) || new File(cameraImageUri.getPath()).exists()) {
                    results = new Uri[]{cameraImageUri};
                }
            }
        }
        fileCallbacks.onReceiveValue(results);
        fileCallbacks = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        chooserDialog.dismiss();
        if (requestCode == 4 && resultCode == RESULT_OK) {
            //系统图库
            if (fileCallback == null && fileCallbacks == null) {
                return;
            }
            Uri result = null;
            if (data != null) {
                result = data.getData();
            }
            if (fileCallbacks != null) {
                handleChooserResult(requestCode, resultCode, data);
            } else if (fileCallback != null) {
                if (result != null) {
                    String imagePath = FileUtils.getSystemPic(data, this);
                    File f = new File(imagePath);
                    Uri contentUri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        contentUri = FileProvider.getUriForFile(mContext, "com.dortazo.app.fileProvider", compressImage(f));
                    } else {
                        contentUri = Uri.fromFile(compressImage(f));
                    }
                    fileCallback.onReceiveValue(contentUri);
                    fileCallback = null;
                }
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            //拍照
            if (fileCallbacks != null) {
                handleChooserResult(requestCode, resultCode, data);
                return;
            }

            // On Lollipop and later, a camera result with no single callback pending has nothing
            // left to answer, since the array case returned above.
            boolean useAlbum = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            if (fileCallback == null && useAlbum) {
                return;
            }

            File imageFile = new File(cameraImageUri.getPath());
            Uri result = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = FileProvider.getUriForFile(mContext, "com.dortazo.app.fileProvider", compressImage(imageFile));
            } else {
                result = Uri.fromFile(compressImage(imageFile));
            }
            if (result != null) {
                fileCallback.onReceiveValue(result);
                fileCallback = null;
            }
        } else if (requestCode != 21000 || resultCode != RESULT_OK) {
            if (requestCode == 21001 && resultCode == 10) {
                if (!StringUtils.isEmpty(jsCallback)) {
                    DrivingSchool userJxInfo = AppKvUtils.getAppObject("user_jx_jsonInfo", null, DrivingSchool.class);
                    if (userJxInfo != null) {
                        callJsFunction(jsCallback, JsonUtils.toJson(userJxInfo));
                    }
                }
            } else if (requestCode == 16 && resultCode == RESULT_OK && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String url = bundle.getString("url");
                    webView.loadUrl(StringUtils.toStr(url), headers);
                }
            }
        }
    }

    /**
     * 压缩图片
     */
    private File compressImage(File f) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Bitmap newBitmap;
                 /*
                 通过 inJustDecodeBounds属性判断并获取图片大小
                 */
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
        int imageWidth = opts.outWidth;
        int imageHeight = opts.outHeight;
        RLog.d("  imageWidth = " + imageWidth + " imageHeight = " + imageHeight);
        int widthSample = (int) (imageWidth / (dm.density * 90));
        int heightSample = (int) (imageHeight / (dm.density * 90));
        RLog.d("widthSample = " + widthSample + " heightSample = " + heightSample);
        int sampleSize = widthSample >= heightSample ? widthSample : heightSample;
        opts.inSampleSize = sampleSize;
        opts.inJustDecodeBounds = false;
        newBitmap = BitmapFactory.decodeFile(
                f.getAbsolutePath(), opts);
        int bytes = newBitmap.getRowBytes() * newBitmap.getHeight();
        RLog.d("newBitmap.size = " + bytes);
        File tempFile = new File(f.getParentFile(), "vipphoto.png");
        FileHelper.writeBitmapToSD(tempFile.getPath(), newBitmap, true);
        return tempFile;
    }

    /**
     * Album picks go through ACTION_GET_CONTENT with request 4. For the camera, an empty
     * timestamped PNG is created first and its URI stored in cameraImageUri before the capture
     * starts with request 3. Failures are only logged, so the pending callback waits until the
     * dialog is dismissed.
     */
    private void openImageSource(int photoRequest) {
        try {
            if (imageDir == null) {
                imageDir = new File(Environment.getExternalStorageDirectory(), "/ybjk");
            }
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            boolean useAlbum = photoRequest == 0;
            if (useAlbum) {
                //访问相册
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, 4);
            } else {
                //访问相机
                File f = new File(imageDir, System.currentTimeMillis() + ".png");
                if (!f.exists()) {
                    f.createNewFile();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cameraImageUri = FileProvider.getUriForFile(mContext, "com.dortazo.app.fileProvider", f);
                } else {
                    cameraImageUri = Uri.fromFile(f);
                }
                PermissionUtils.startCameraCapture(this, cameraImageUri, 3);
            }
        } catch (Exception e) {
            RLog.d("处理图片出现错误");
        }
    }

    /**
     * Shares the chrome client's hide path, so back presses and page-driven exits restore the same
     * state.
     */
    public void hideCustomView() {
        chromeClient.onHideCustomView();
    }

    public boolean hasCustomView() {
        return customView != null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        RLog.d("=====<<<  onConfigurationChanged  >>>=====");
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RLog.d("   现在是横屏1");
            headerLayout.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            RLog.d("   现在是竖屏1");
            headerLayout.setVisibility(View.VISIBLE);
        }
    }



    /**
     * For example, key "yb_share_title" with method "getShareTitle" builds
     * window.success.getShareTitle(document.querySelector('meta[name="yb_share_title"]').getAttribute('content')).
     * The key and the method are inserted without escaping, so callers pass fixed literals.
     */
    private void callJs(String key, String method) {
        if (webView != null) {
            webView.loadUrl("javascript:" + "window." + "success" + "." + method + "(document.querySelector('meta[name=\"" + key + "\"]').getAttribute('content'));");
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (locationHelper != null) {
            locationHelper.stop();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.setLatitude(location.getLatitude());
        locationInfo.setLongitude(location.getLongitude());
        locationInfo.setTime(new Date().getTime());
        AppKvUtils.putObject("location_info", locationInfo);

        wxInstalled = "0";
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(mContext, Variable.wechatAppId, false);
        }
        if (wxApi != null && wxApi.isWXAppInstalled()) {
            wxInstalled = "1";
        }

        loadPageUrl(getCurrentUrl());
        headers.put("Garmetro-WX", StringUtils.toStr(wxInstalled));
        pageError = false;
        if (useHeaders) {
            webView.loadUrl(getCurrentUrl(), headers);
        } else {
            webView.loadUrl(getCurrentUrl());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isFullScreen && Build.VERSION.SDK_INT <= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_link_web);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onResume() {
        setmIsSetStaStatusBar(false);
        DeviceUtils.resetStatusBar(this);
        if (statusStyle.equals("0")) {
            DeviceUtils.getStatusBarStyle((BaseActivity) mContext);
        } else if (statusStyle.equals("1")) {
            DeviceUtils.setStatusBarStyle((BaseActivity) mContext, DeviceUtils.getStatusBarStyle((BaseActivity) mContext));
        }

        super.onResume();

        if (!"d".equalsIgnoreCase(displayModel)) {
            initStatusBar(this, R.color.status_bar_background, true, 0f);
        }
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        if (operation == 1) {
            boolean collectionChanged = false;
            for (Map.Entry<String, Boolean> entry : pageCollected.entrySet()) {
                if (entry.getValue() != pageCollectInit.get(entry.getKey())) {
                    collectionChanged = true;
                    break;
                }
            }
            if (collectionChanged) {
                RxBus.getDefault().post(RxBean.instance(20007, ""));
            }
        }

        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        if (tempWebView != null) {
            tempWebView.clearCache(true);
            tempWebView.clearHistory();
            tempWebView.destroy();
            tempWebView = null;
        }

        super.onDestroy();
    }


    /**
     * Starts a new instance with only the _URL extra, so every other flag takes its default; no
     * new-task flag is added, so context should be an Activity.
     */
    public static void openLink(Context context, String url) {
        Intent intent = new Intent(context, LinkWebActivity.class);
        intent.putExtra("_URL", url);
        context.startActivity(intent);
    }

    /**
     * A white bar colour ("#FFFFFF" or "#FFF") with status style 0 cancels full screen. In full
     * screen, the toolbar takes barColor (black if it cannot be parsed), is hidden for "d",
     * content draws under the status bar only for "fade", status-bar padding is added except for
     * VIP or "d", and the header is hidden. It ends with a fully transparent status-bar
     * background.
     */
    protected void applyStatusBarStyle() {
        View rootView = findViewById(R.id.rl_web_root);
        if (("#FFFFFF".equalsIgnoreCase(barColor) || "#FFF".equalsIgnoreCase(barColor)) && DeviceUtils.getStatusBarStyle(this) == 0) {
            isFullScreen = false;
        }
        if (isFullScreen) {
            Toolbar toolbar = this.findViewById(R.id.toolbar);
            int color;
            try {
                color = Color.parseColor(this.barColor);
            } catch (Exception e) {
                color = Color.parseColor("#000000");
            }

            toolbar.setBackgroundColor(color);
            if ("d".equalsIgnoreCase(displayModel)) {
                toolbar.setVisibility(View.GONE);
            }

            if ("fade".equalsIgnoreCase(displayModel)) {
                rootView.setFitsSystemWindows(false);
            } else {
                rootView.setFitsSystemWindows(true);
            }
            if (!isVip && !"d".equalsIgnoreCase(displayModel)) {
                int i = ScreenUtils.getStatusBarHeight(this);
                statusBarLayout.setPadding(0, i, 0, 0);
                statusBarLayout.setVisibility(View.VISIBLE);
            }

            setToolbarVisible(false);
        } else {
            rootView.setFitsSystemWindows(false);
            statusBarLayout.setVisibility(View.GONE);
            setToolbarVisible(true);
        }

        setBackgroundAlpha(0);
    }


    /**
     * Builds a top-to-bottom gradient from the opaque bar colour to the same colour at the given
     * alpha. For example, alpha 127 with "#000000" fades from solid black to half-transparent
     * black. A colour parseColor rejects, such as a three-digit hex, falls back to black.
     */
    private void setBackgroundAlpha(int alpha) {
        int color;
        try {
            color = Color.parseColor(this.barColor);
        } catch (Exception e) {
            color = Color.parseColor("#000000");
        }


        int[] colors = {color, Color.argb(alpha,
                Color.red(color), Color.green(color), Color.blue(color))};

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);


        statusBarLayout.setBackgroundDrawable(gradientDrawable);

    }


}
