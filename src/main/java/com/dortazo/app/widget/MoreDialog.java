/*
 * Builds a bottom-anchored share sheet that takes share content from a string map, falls back to a
 * default entry picked at random from a raw JSON resource, and can add caller-supplied function
 * buttons in a second row. The constructor fixes the order of work: draw defaults, apply the
 * caller's non-empty values, build and style the views, attach listeners, and, for image shares
 * with a remote address, start saving that image into a local cache file. Six share slots are
 * filled from an ordered list of platform keys, and each slot is hidden when its app is missing. A
 * tap on a slot resolves that slot's key, logs it, and routes by mShareType or the image-only flag
 * to one helper. That helper packs the content into Intent extras for the matching WeChat, QQ,
 * Qzone or Weibo share activity and starts it for result from the hosting Activity. Closing plays
 * exit animations and dismisses when the panel's animation ends, and show() displays a toast
 * instead when nothing could be shared.
 */
package com.dortazo.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.dortazo.app.R;
import com.dortazo.app.bean.ShareBean;
import com.dortazo.app.common.Variable;
import com.dortazo.app.qqapi.QQShareActivity;
import com.dortazo.app.qqapi.QQZoneShareActivity;
import com.dortazo.app.utils.AppUtils2;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.utils.PathUtils;
import com.dortazo.app.wbapi.WBShareActivity;
import com.dortazo.app.wxapi.WXEntryActivity;
import com.garmetro.mylibrary.cache.YBImageCacheComplete;
import com.garmetro.mylibrary.cache.YBImageCacheHandler;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MoreDialog extends Dialog implements View.OnClickListener {
    /**
     * The constructor looks up these keys in the shareInfo map. A key that is absent or maps to an
     * empty string keeps whatever value the field already has.
     */
    public static final String SHARE_TEXT = "share_text";
    public static final String SHARE_TITLE = "share_title";
    public static final String SHARE_URL = "share_url";
    public static final String SHARE_IMAGE_URL = "share_image_url";
    public static final String SHARE_BIG_IMAGE_URL = "share_big_image_url";
    public static final String SHARE_IMAGE_COMPONENT_URL = "share_image_component_url";
    public static final String SHARE_IMAGE_SQ_URL = "share_image_sq_url";
    public static final String SHARE_TYPE = "share_type";
    public static final String SHARE_TYPE_URL = "share_type_url";
    public static final String DIALOG_STITLE = "dialog_stitle";
    public static final String DIALOG_SINTRO = "dialog_sintro";
    public static final String IS_MINI_PROJECT = "is_mini_project";
    public static final String SHARE_MINI_PROJECT_URL = "share_mini_project_url";
    public static final String SHARE_MINI_PROJECT_TITLE = "share_mini_project_title";
    public static final String SHARE_IS_TASK = "share_is_task";
    public static final String IS_TASK = "1";
    public static final String IS_NOT_TASK = "0";
    private Context mContext;
    /**
     * These are fallback text, title and URL. setDefaultShareInfo, which runs first in the
     * constructor, replaces all three whenever the raw default list yields an entry.
     */
    private String mShareTitle = "用驾考一点通学车拿证真的超级快";
    private String mShareTxt = "好几个教练都推荐我下载驾考一点通，拿证速度比别人快多了~";
    private String mShareUrl = "https://m.drivingtest.example/down/";
    private String mImagePath = "";
    private String mBigImagePath = "";
    private String mImageComponentPath = "";
    private String mImageSqPath = "";
    /**
     * setShareAction branches on this value and recognises "music", "video" and "img". Any other
     * value, including null, falls through to the image-only path or the plain page share.
     */
    private String mShareType;
    /**
     * Holds the media link for the music and video variants and the image address for "img".
     * Several branches in setShareAction copy it into mShareUrl, mImagePath or mBigImagePath
     * before they call a helper.
     */
    private String mShareTypeUrl;
    /**
     * This is the cache file path the constructor picks for a remote image, under
     * BaseVariable.FILE_PATH plus "share/". qqImageShare sends it in place of an http address. It
     * stays empty when no download was started.
     */
    private String mImageLocalPath = "";
    private String mDialogStitle = "分享给好友";
    private String mDialogSintro;
    private LinearLayout layoutNewDialogMore, layoutDialogShare, lyBottom;
    private ImageView imageExerciseShare, imgCancel;
    private HorizontalScrollView hsvShare;
    private TextView tvStitle, tvSintro;
    private TextView txtCancel;
    private TextView tvShareOne, tvShareTwo, tvShareThree, tvShareFour, tvShareFive, tvShareSix;
    private LinearLayout lyFunction;
    private IWBAPI mWeiboShareAPI = null;
    private IWXAPI wxApi;
    /**
     * onWeixinShare sends the mini-program payload only when this is exactly "y". The default "n"
     * keeps the web payload.
     */
    private String mIsMiniProject = "n";
    private String mShareMiniProjectUrl = "";
    private String mShareMiniProjectTitle = "";
    private boolean mWeChatMiniProgram = false;
    /**
     * 默认的分享信息备将file
     */
    private List<ShareBean> mShareDefaultList;
    /**
     * Holds the caller's extra buttons. Each map needs "buttonName" (a String), "buttonDrawable"
     * (a drawable resource id) and "onClickListener", and may also carry "textColor" (a colour
     * resource id). A null or empty list hides the bottom row.
     */
    private List<Map<String, Object>> mAddButtons;
    /**
     * 是否只是分享图片
     */
    private boolean mImageShare;
    /**
     * Holds the platform keys for the six share slots in display order. Index i belongs to the
     * i-th tvShare view, and onClick reads the list by that same index, so it has to hold six
     * entries once setShareOrder has run.
     */
    private List<String> mShareBtnList;
    /**
     * The map is kept so that bindWidget can show the platform share row only when a map was
     * actually passed.
     */
    private Map<String, String> mShareInfo;

    /**
     * The context must be an Activity for any share to work, because every share helper casts it
     * in order to call startActivityForResult and overridePendingTransition.
     */
    public MoreDialog(Context context, Map<String, String> shareInfo, List<Map<String, Object>> addButtons) {
        super(context);
        mContext = context;
        // Defaults are drawn before the caller's map is read, so that every non-empty caller value
        // overrides the randomly chosen entry and empty ones leave it in place.
        setDefaultShareInfo();
        this.mShareInfo = shareInfo;
        this.mAddButtons = addButtons;
        if (shareInfo != null) {
            if (!StringUtils.isEmpty(shareInfo.get(SHARE_TEXT))) {
                mShareTxt = shareInfo.get(SHARE_TEXT);
            }
            if (!StringUtils.isEmpty(shareInfo.get(SHARE_TITLE))) {
                // Titles from the caller and titles from the default list both pass through
                // doFilterChar, so both sources get the same filtering.
                mShareTitle = StringUtils.doFilterChar(shareInfo.get(SHARE_TITLE));
            }
            if (!StringUtils.isEmpty(shareInfo.get(SHARE_URL))) {
                mShareUrl = shareInfo.get(SHARE_URL);
            }
            if (!StringUtils.isEmpty(shareInfo.get(SHARE_IMAGE_URL))) {
                mImagePath = shareInfo.get(SHARE_IMAGE_URL);
            }
            if (!StringUtils.isEmpty(shareInfo.get(SHARE_BIG_IMAGE_URL))) {
                mBigImagePath = shareInfo.get(SHARE_BIG_IMAGE_URL);
            }
            if (!StringUtils.isEmpty(shareInfo.get(SHARE_TYPE))) {
                mShareType = shareInfo.get(SHARE_TYPE);
            }
            if (!StringUtils.isEmpty(shareInfo.get(SHARE_TYPE_URL))) {
                mShareTypeUrl = shareInfo.get(SHARE_TYPE_URL);
            }
            if (!StringUtils.isEmpty(shareInfo.get(DIALOG_STITLE))) {
                mDialogStitle = shareInfo.get(DIALOG_STITLE);
            }
            if (!StringUtils.isEmpty(shareInfo.get(DIALOG_SINTRO))) {
                mDialogSintro = shareInfo.get(DIALOG_SINTRO);
            }
            if (!StringUtils.isEmpty(shareInfo.get(IS_MINI_PROJECT))) {
                mIsMiniProject = shareInfo.get(IS_MINI_PROJECT);
            }
            if (!StringUtils.isEmpty(shareInfo.get(SHARE_MINI_PROJECT_URL))) {
                mShareMiniProjectUrl = shareInfo.get(SHARE_MINI_PROJECT_URL);
            }
            if (!StringUtils.isEmpty(shareInfo.get(SHARE_MINI_PROJECT_TITLE))) {
                mShareMiniProjectTitle = shareInfo.get(SHARE_MINI_PROJECT_TITLE);
            }
            if (!StringUtils.isEmpty(shareInfo.get(SHARE_IMAGE_COMPONENT_URL))) {
                mImageComponentPath = shareInfo.get(SHARE_IMAGE_COMPONENT_URL);
            }
            if (!StringUtils.isEmpty(shareInfo.get(SHARE_IMAGE_SQ_URL))) {
                mImageSqPath = shareInfo.get(SHARE_IMAGE_SQ_URL);
            }
        }
        // Listeners can only be attached after bindWidget has found the views, so these two calls
        // must stay in this order.
        bindWidget();
        bindWidgetEvent();
        // A save into the local share cache starts only when the image or the type link is an http
        // address and the share is an image share.
        if ((mImagePath != null && mImagePath.startsWith("http")) || (mShareTypeUrl != null && mShareTypeUrl.startsWith("http"))) {
            if ("img".equals(mShareType) || mImageShare) {
                String imgUrl = mShareTypeUrl;
                if (StringUtils.isEmpty(mShareTypeUrl)) {
                    imgUrl = mImagePath;
                }
                // The file name is the MD5 of the URL plus ".png". The same URL therefore always
                // maps to the same file, and saveImage skips the download when that file already
                // exists.
                String imageName = SecretUtils.MD5(imgUrl) + ".png";
                File file = new File(BaseVariable.FILE_PATH + "share/");
                if (!file.exists()) {
                    file.mkdir();
                }
                // The path is recorded at once, while saveImage writes the file later from its
                // load callback.
                mImageLocalPath = BaseVariable.FILE_PATH + "share/" + imageName;
                saveImage(imgUrl, mImageLocalPath);
            }
        }
    }

    /**
     * Sets up the window, looks up the views, styles the panel, adds the extra buttons, and then
     * picks which cancel control to show.
     */
    private void bindWidget() {
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.menu_dialog_new);
        //点击边缘是否可以取消
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        //对话框填充屏宽；
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The window spans the full screen width in pixels and the full height, with bottom
        // gravity, so the share panel sits at the bottom of the screen.
        wl.width = (int) ScreenUtils.getWidthInPx(mContext);
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        // ColorDrawable(0) is fully transparent, so whatever is behind the dialog shows through
        // outside the panel.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(wl);

        layoutNewDialogMore = findViewById(R.id.layoutNewDialogMore);
        layoutDialogShare = findViewById(R.id.layoutDialogShare);
        lyBottom = findViewById(R.id.lyBottom);
        imageExerciseShare = findViewById(R.id.imageExerciseShare);
        hsvShare = findViewById(R.id.hsvShare);
        tvStitle = findViewById(R.id.tvStitle);
        tvSintro = findViewById(R.id.tvSintro);
        txtCancel = findViewById(R.id.txtCancel);

        tvShareOne = findViewById(R.id.tvShareOne);
        tvShareTwo = findViewById(R.id.tvShareTwo);
        tvShareThree = findViewById(R.id.tvShareThree);
        tvShareFour = findViewById(R.id.tvShareFour);
        tvShareFive = findViewById(R.id.tvShareFive);
        tvShareSix = findViewById(R.id.tvShareSix);

        lyFunction = findViewById(R.id.lyFunction);
        imgCancel = findViewById(R.id.imgCancel);

        tvStitle.setText(mDialogStitle);
        float radius = ScreenUtils.dip2px(mContext, 10);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
        // The array holds eight radii as x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. Only the two top corners are rounded by 10dp, so the panel meets the bottom
        // of the screen with square corners.
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        gradientDrawable.setColor(mContext.getResources().getColor(R.color.white));
        // View.setBackground exists from API 16 onwards. Older devices get a flat white background
        // without rounded corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            layoutDialogShare.setBackground(gradientDrawable);
        } else {
            layoutDialogShare.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        // The platform share row appears only when share info was passed. A null map gives a
        // dialog that holds only the extra buttons.
        if (mShareInfo != null) {
            hsvShare.setVisibility(View.VISIBLE);
        } else {
            hsvShare.setVisibility(View.GONE);
        }

        //添加额外的功能按钮
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A null list counts as zero buttons, which hides the bottom row and skips the loop.
        int addButtonSize = mAddButtons == null ? 0 : mAddButtons.size();
        if (addButtonSize > 0) {
            lyBottom.setVisibility(View.VISIBLE);
        } else {
            lyBottom.setVisibility(View.GONE);
        }
        Resources res = mContext.getResources();
        int textColor = 0;
        for (int i = 0; i < addButtonSize; i++) {
            Map<String, Object> btnMap = mAddButtons.get(i);
            TextView tv = (TextView) inflater.inflate(R.layout.layout_menu_button, null);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            // Each extra button is 76dp wide and fills the row height. applyDimension converts dp
            // to pixels with the current display metrics; for example, 76dp at density 2.0 is
            // 152px.
            tv.setLayoutParams(new ViewGroup.LayoutParams((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 76, res.getDisplayMetrics()), LinearLayout.LayoutParams.MATCH_PARENT));
            tv.setPadding(0, ScreenUtils.dip2px(mContext, 10), 0, 0);
            tv.setText((String) btnMap.get("buttonName"));
            // A textColor value of 0 selects homeBottomTvColor. Any other value is passed to
            // ContextCompat.getColor, so it must be a colour resource id, not an ARGB value.
            if (btnMap.keySet().contains("textColor")) {
                textColor = (int) btnMap.get("textColor");
            }
            if (textColor == 0) {
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.homeBottomTvColor));
            } else {
                tv.setTextColor(ContextCompat.getColor(mContext, textColor));
            }
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the icon is
            // sized to its minimum width and height before it is placed above the text.
            Drawable drawable = res.getDrawable((int) btnMap.get("buttonDrawable"));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(null, drawable, null, null);
            // The caller's listener is attached unchanged. Tapping an extra button does not close
            // the dialog unless that listener does so.
            tv.setOnClickListener((View.OnClickListener) mAddButtons.get(i).get("onClickListener"));
            lyFunction.addView(tv);
        }

        // An empty intro hides tvSintro entirely rather than leaving a blank line of text.
        if (StringUtils.isEmpty(mDialogSintro)) {
            tvSintro.setVisibility(View.GONE);
        } else {
            tvSintro.setVisibility(View.VISIBLE);
            tvSintro.setText(mDialogSintro);
        }
        // This is the panel's entry animation. It starts as soon as the views are bound, during
        // construction.
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.view_shake4);
        layoutDialogShare.startAnimation(rotateAnimation);

        // setImageShareComponent must run before the check below, because that check reads the
        // visibility it sets on imageExerciseShare.
        setImageShareComponent();
        setShareOrder();
        // The rotating cancel icon replaces the text cancel button only when the component image,
        // the extra-button row and the share row are all visible. Any other combination shows the
        // text button.
        if (imageExerciseShare.getVisibility() == View.VISIBLE && lyBottom.getVisibility() == View.VISIBLE && hsvShare.getVisibility() == View.VISIBLE) {
            txtCancel.setVisibility(View.GONE);
            imgCancel.setVisibility(View.VISIBLE);
            Animation rotateAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_animation);
            rotateAnimation2.setFillAfter(true);
            imgCancel.setAnimation(rotateAnimation2);
        } else {
            txtCancel.setVisibility(View.VISIBLE);
            imgCancel.setVisibility(View.GONE);
        }
    }

    /**
     * Every listener points at this dialog, so each click is routed through onClick.
     */
    private void bindWidgetEvent() {
        imgCancel.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        tvShareOne.setOnClickListener(this);
        tvShareTwo.setOnClickListener(this);
        tvShareThree.setOnClickListener(this);
        tvShareFour.setOnClickListener(this);
        tvShareFive.setOnClickListener(this);
        tvShareSix.setOnClickListener(this);
        // layoutDialogShare is given a listener, but onClick has no case for it, so a tap on the
        // panel is consumed and does nothing.
        layoutNewDialogMore.setOnClickListener(this);
        layoutDialogShare.setOnClickListener(this);
    }

    /**
     * Creates the WeChat and Weibo API objects on first use and stores them in the same fields
     * that setShareBtn checks. Each object is therefore created at most once per dialog.
     */
    private boolean isShareAppInstall() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(mContext, Variable.wechatAppId, false);
        }
        if (mWeiboShareAPI == null) {
            mWeiboShareAPI = WBAPIFactory.createWBAPI(mContext);
        }
        // Returns true if any one of the four supported apps is present. show() uses this to
        // decide whether the dialog is worth showing.
        return wxApi.isWXAppInstalled()
                || AppToolUtils.isApkInstalled(mContext, "com.qzone")
                || mWeiboShareAPI.isWBAppInstalled()
                || AppToolUtils.isApkInstalled(mContext, "com.tencent.mobileqq");
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back plays the closing animation, which dismisses the dialog when it ends; the key is
        // consumed so the Dialog's own handling does not cancel it at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            disDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the dialog with animation. Each visible rotating image plays the reverse rotation
     * while the panel slides down. dismiss is called only from the panel animation's end callback,
     * so the dialog stays up for the length of that animation.
     */
    public void disDialog() {
        if (imageExerciseShare.getVisibility() == View.VISIBLE) {
            Animation rotateAnimation1 = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_animation1);
            // setFillAfter keeps the final frame, so the views do not jump back to their start
            // position before the window goes away.
            rotateAnimation1.setFillAfter(true);
            imageExerciseShare.startAnimation(rotateAnimation1);
        }
        if (imgCancel.getVisibility() == View.VISIBLE) {
            Animation rotateAnimation1 = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_animation1);
            rotateAnimation1.setFillAfter(true);
            imgCancel.startAnimation(rotateAnimation1);
        }
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_animation_down);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Only the panel animation dismisses the dialog. The image animations run
                // alongside it and need no listener.
                dismiss();
            }
        });
        layoutDialogShare.startAnimation(rotateAnimation);
    }

    @Override
    public void onClick(View v) {
        // The cancel text, the rotating cancel icon and the outer layout all close through
        // disDialog. Each share slot looks up its key in mShareBtnList by position.
        switch (v.getId()) {
            case R.id.txtCancel:
            case R.id.layoutNewDialogMore:
            case R.id.imgCancel:
                disDialog();
                break;
            // Slot one resolves to mShareBtnList.get(0). With the default order built by
            // setShareOrder, that is the WeChat session key.
            case R.id.tvShareOne:
                setShareAction(mShareBtnList.get(0));
                break;
            case R.id.tvShareTwo:
                setShareAction(mShareBtnList.get(1));
                break;
            case R.id.tvShareThree:
                setShareAction(mShareBtnList.get(2));
                break;
            case R.id.tvShareFour:
                setShareAction(mShareBtnList.get(3));
                break;
            case R.id.tvShareFive:
                setShareAction(mShareBtnList.get(4));
                break;
            case R.id.tvShareSix:
                setShareAction(mShareBtnList.get(5));
                break;
        }
    }

    private void qqImageShare() {
        Intent intent = new Intent(mContext, QQShareActivity.class);
        if (!TextUtils.isEmpty(mShareTypeUrl)) {
            if (mShareTypeUrl.startsWith("http")) {
                intent.putExtra("imageUrl", mImageLocalPath);
            } else {
                intent.putExtra("imageUrl", mShareTypeUrl);
            }
        } else if (!TextUtils.isEmpty(mImagePath)) {
            if (mImagePath.startsWith("http")) {
                intent.putExtra("imageUrl", mImageLocalPath);
            } else {
                intent.putExtra("imageUrl", mImagePath);
            }
        } else {
            intent.putExtra("imageUrl", PathUtils.getFilesPath(mContext) + Variable.defaultShareImage);
        }
        intent.putExtra("targetUrl", mShareUrl);
        intent.putExtra("summary", mShareTxt);
        intent.putExtra("title", mShareTitle);
        // QQShareActivity reads this mode extra. This image path passes 1, while the other QQ
        // helpers pass 2, 3 or 4, or leave the extra unset.
        intent.putExtra("mode", 1);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
    }


    private void qqImageOnlineShare() {
        YBImageCacheHandler.fetchImageWithUrl(mShareTypeUrl, 604800000L, new YBImageCacheComplete() {

            @Override
            public void callBack(Object object) {
                if (object == null) return;
                Intent intent = new Intent(mContext, QQShareActivity.class);
                mImagePath = (String) object;
                if (!TextUtils.isEmpty(mImagePath)) {
                    intent.putExtra("imageUrl", mImagePath);
                } else {
                    intent.putExtra("imageUrl", PathUtils.getFilesPath(mContext) + Variable.defaultShareImage);
                }
                intent.putExtra("targetUrl", mShareUrl);
                intent.putExtra("summary", mShareTxt);
                intent.putExtra("title", mShareTitle);
                intent.putExtra("mode", 5);
                ((Activity) mContext).startActivityForResult(intent, 0);
                ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
            }
        });
    }

    /**
     * This is the QQ music variant. The link target is mShareTypeUrl rather than mShareUrl, and
     * the image falls back to the default share image when mImagePath is empty.
     */
    private void qqMusicShare() {
        Intent intent = new Intent(mContext, QQShareActivity.class);
        if (!TextUtils.isEmpty(mImagePath)) {
            intent.putExtra("imageUrl", mImagePath);
        } else {
            intent.putExtra("imageUrl", PathUtils.getFilesPath(mContext) + Variable.defaultShareImage);
        }
        intent.putExtra("targetUrl", mShareTypeUrl);
        intent.putExtra("summary", mShareTxt);
        intent.putExtra("title", mShareTitle);
        intent.putExtra("mode", 2);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
    }

    /**
     * Plain QQ page share that sets no mode extra. The "video" path in setShareAction also ends
     * here, after copying mShareTypeUrl into mShareUrl.
     */
    private void onQqShare() {
        Intent intent = new Intent(mContext, QQShareActivity.class);
        if (!TextUtils.isEmpty(mImagePath)) {
            intent.putExtra("imageUrl", mImagePath);
        } else {
            intent.putExtra("imageUrl", PathUtils.getFilesPath(mContext) + Variable.defaultShareImage);
        }
        intent.putExtra("targetUrl", mShareUrl);
        intent.putExtra("summary", mShareTxt);
        intent.putExtra("title", mShareTitle);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
    }

    /**
     * Image-only share to Qzone. It starts QQShareActivity, not QQZoneShareActivity, with mode 1
     * and mShareTypeUrl as the target. Unlike the other helpers, it falls back to share_image.png
     * under BaseVariable.IMAGE_PATH and uses its own enter animation with no exit animation.
     */
    private void onQqZoneImage() {
        Intent intent = new Intent(mContext, QQShareActivity.class);
        if (!TextUtils.isEmpty(mImagePath)) {
            intent.putExtra("imageUrl", mImagePath);
        } else {
            intent.putExtra("imageUrl", BaseVariable.IMAGE_PATH + "/share_image.png");
        }
        intent.putExtra("targetUrl", mShareTypeUrl);
        intent.putExtra("summary", mShareTxt);
        intent.putExtra("title", mShareTitle);
        intent.putExtra("mode", 1);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.view_shake17, 0);
    }

    /**
     * Resolves mShareTypeUrl to a local file through YBImageCacheHandler first, and starts
     * QQShareActivity with mode 4 only from the callback. The activity therefore opens after the
     * fetch completes, which is after setShareAction has already dismissed the dialog.
     */
    private void onQqZoneOnlineImageShare() {
        YBImageCacheHandler.fetchImageWithUrl(mShareTypeUrl, 604800000L, new YBImageCacheComplete() {

            @Override
            public void callBack(Object object) {
                // A null result starts no share at all, and the user sees nothing further.
                if (object == null) return;
                Intent intent = new Intent(mContext, QQShareActivity.class);
                // The resolved path overwrites mImagePath, so later shares from this dialog object
                // see the cached file instead of the earlier value.
                mImagePath = (String) object;
                if (!TextUtils.isEmpty(mImagePath)) {
                    intent.putExtra("imageUrl", mImagePath);
                } else {
                    intent.putExtra("imageUrl", PathUtils.getFilesPath(mContext) + Variable.defaultShareImage);
                }
                intent.putExtra("targetUrl", mShareUrl);
                intent.putExtra("summary", mShareTxt);
                intent.putExtra("title", mShareTitle);
                intent.putExtra("mode", 4);
                ((Activity) mContext).startActivityForResult(intent, 0);
                ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
            }
        });
    }

    private void onQqZoneMusic() {
        Intent intent = new Intent(mContext, QQShareActivity.class);
        if (!TextUtils.isEmpty(mImagePath)) {
            intent.putExtra("imageUrl", mImagePath);
        } else {
            intent.putExtra("imageUrl", PathUtils.getFilesPath(mContext) + Variable.defaultShareImage);
        }
        intent.putExtra("targetUrl", mShareTypeUrl);
        intent.putExtra("summary", mShareTxt);
        intent.putExtra("title", mShareTitle);
        intent.putExtra("mode", 3);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
    }

    /**
     * Video variant for Qzone. It goes to QQZoneShareActivity with mShareTypeUrl as the link
     * target.
     */
    private void onQqZoneVideo() {
        Intent intent = new Intent(mContext, QQZoneShareActivity.class);
        if (!TextUtils.isEmpty(mImagePath)) {
            intent.putExtra("imageUrl", mImagePath);
        } else {
            intent.putExtra("imageUrl", PathUtils.getFilesPath(mContext) + Variable.defaultShareImage);
        }
        intent.putExtra("targetUrl", mShareTypeUrl);
        intent.putExtra("summary", mShareTxt);
        intent.putExtra("title", mShareTitle);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
    }

    /**
     * Plain Qzone page share that uses mShareUrl as the target and falls back to the default image
     * when mImagePath is empty.
     */
    private void onQqZone() {
        Intent intent = new Intent(mContext, QQZoneShareActivity.class);
        if (!TextUtils.isEmpty(mImagePath)) {
            intent.putExtra("imageUrl", mImagePath);
        } else {
            intent.putExtra("imageUrl", PathUtils.getFilesPath(mContext) + Variable.defaultShareImage);
        }
        intent.putExtra("targetUrl", mShareUrl);
        intent.putExtra("summary", mShareTxt);
        intent.putExtra("title", mShareTitle);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
    }

    /**
     * WeChat moments page share. Every moments helper passes wxModel 1, the session helpers pass 0
     * and the favourites helpers pass 2. mImagePath is passed as is, even when it is empty.
     */
    private void onPengyouquanShare() {
        Intent intent = new Intent(mContext, WXEntryActivity.class);
        intent.putExtra("sentType", "web");
        intent.putExtra("title", mShareTitle);
        intent.putExtra("sentText", mShareTxt);
        intent.putExtra("url", mShareUrl);
        intent.putExtra("shareImage", mImagePath);
        intent.putExtra("wxModel", 1);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
    }

    /**
     * Favourites page share. Its extras match the moments page share except that wxModel is 2.
     */
    private void onShoucang() {
        Intent intent = new Intent(mContext, WXEntryActivity.class);
        intent.putExtra("sentType", "web");
        intent.putExtra("title", mShareTitle);
        intent.putExtra("sentText", mShareTxt);
        intent.putExtra("url", mShareUrl);
        intent.putExtra("shareImage", mImagePath);
        intent.putExtra("wxModel", 2);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
    }

    private void onSqImageShare() {
        AppUtils3.openUrl(mContext, "ybjk://sq/send/?images=" + mImageSqPath);
    }

    /**
     * WeChat session share. The mini-program branch swaps in the mini-program URL, image and
     * title, and both branches share the text and wxModel 0.
     */
    private void onWeixinShare() {
        Intent intent = new Intent(mContext, WXEntryActivity.class);
        if ("y".equals(mIsMiniProject)) {
            intent.putExtra("sentType", "mini_project");
            intent.putExtra("url", mShareMiniProjectUrl);
            // The mini-program payload always uses the fixed file share_mini_project_image.png in
            // the files folder and ignores mImagePath.
            String shareImagePath = PathUtils.getFilesPath(mContext) + "/share_mini_project_image.png";
            intent.putExtra("shareImage", shareImagePath);
            intent.putExtra("title", mShareMiniProjectTitle);
        } else {
            intent.putExtra("sentType", "web");
            intent.putExtra("url", mShareUrl);
            intent.putExtra("shareImage", mImagePath);
            intent.putExtra("title", mShareTitle);
        }
        intent.putExtra("sentText", mShareTxt);
        intent.putExtra("wxModel", 0);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
    }

    /**
     * Downloads and stores an image without blocking the caller. An empty URL or an existing file
     * returns immediately, so the call is cheap to repeat.
     */
    private void saveImage(final String urlpath, final String filePath) {
        if (StringUtils.isEmpty(urlpath)) return;
        File file = new File(filePath);
        if (file.exists()) return;
        // ImageUtils.loadImage delivers the Bitmap to this SimpleTarget later, so the method
        // returns before the file is written.
        ImageUtils.loadImage(mContext, urlpath, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // A null bitmap writes nothing. An IOException is printed and not passed back to
                // the caller.
                if (resource != null) {
                    try {
                        FileHelper.saveBitmap(resource, filePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 新浪微博分享
     */
    private void onXinlangweiboShare() {
        Intent intent = new Intent(mContext, WBShareActivity.class);

        // Empty text is replaced with the title. The field itself is changed, so the substitution
        // remains in place for later calls.
        if (StringUtils.isEmpty(mShareTxt)) {
            mShareTxt = mShareTitle;
        }
        intent.putExtra("shareText", mShareTxt);
        intent.putExtra("shareUrl", mShareUrl);
        String shareImagePath = mImagePath;
        String defaultImage = PathUtils.getFilesPath(mContext) + Variable.defaultShareImage;
        // The general default image, or no image at all, is swapped for the separate Weibo image
        // file. For example, mImagePath equal to the files path plus defaultShareImage becomes the
        // files path plus a separator plus weiboShareImage.
        if (defaultImage.equals(mImagePath) || TextUtils.isEmpty(mImagePath)) {
            shareImagePath = PathUtils.getFilesPath(mContext) + File.separator + Variable.weiboShareImage;
        }
        // Remote addresses are attached without any check. A local path is attached only when the
        // file exists; otherwise the intent carries no shareImage extra.
        if (shareImagePath.startsWith("http")) {
            intent.putExtra("shareImage", shareImagePath);
        } else {
            if (new File(shareImagePath).exists())
                intent.putExtra("shareImage", shareImagePath);
        }
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
    }

    /**
     * Music share to WeChat favourites. The link is mShareTypeUrl and the thumbnail is mImagePath.
     */
    private void shouCangMusicShare() {
        Intent intent = new Intent(mContext, WXEntryActivity.class);
        intent.putExtra("sentType", "music");
        intent.putExtra("title", mShareTitle);
        intent.putExtra("sentText", mShareTxt);
        intent.putExtra("url", mShareTypeUrl);
        intent.putExtra("shareImage", mImagePath);
        intent.putExtra("wxModel", 2);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
    }

    /**
     * Video share to WeChat favourites. It has the same shape as the music variant and differs
     * only in sentType.
     */
    private void shouCangVideoShare() {
        Intent intent = new Intent(mContext, WXEntryActivity.class);
        intent.putExtra("sentType", "video");
        intent.putExtra("title", mShareTitle);
        intent.putExtra("sentText", mShareTxt);
        intent.putExtra("url", mShareTypeUrl);
        intent.putExtra("shareImage", mImagePath);
        intent.putExtra("wxModel", 2);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
    }

    /**
     * Remote-image share to favourites. The image extra is the mShareTypeUrl address itself, not a
     * downloaded file.
     */
    private void shouCangOnlineImageShare() {
        Intent intent = new Intent(mContext, WXEntryActivity.class);
        intent.putExtra("sentType", "image");
        intent.putExtra("title", mShareTitle);
        intent.putExtra("sentText", mShareTxt);
        intent.putExtra("url", mShareUrl);
        intent.putExtra("shareImage", mShareTypeUrl);
        intent.putExtra("wxModel", 2);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
    }

    /**
     * Image-only share to favourites. It uses mBigImagePath, which setImageShare fills from
     * mImagePath when it is empty.
     */
    private void shouCangImage() {
        Intent intent = new Intent(mContext, WXEntryActivity.class);
        intent.putExtra("sentType", "image");
        intent.putExtra("title", mShareTitle);
        intent.putExtra("sentText", mShareTxt);
        intent.putExtra("url", mShareUrl);
        intent.putExtra("shareImage", mBigImagePath);
        intent.putExtra("wxModel", 2);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
    }

    /**
     * Image-only share to a WeChat session. Like the favourites version, it reads mBigImagePath.
     */
    private void weiXinImageShare() {
        Intent intent = new Intent(mContext, WXEntryActivity.class);
        intent.putExtra("sentType", "image");
        intent.putExtra("title", mShareTitle);
        intent.putExtra("sentText", mShareTxt);
        intent.putExtra("url", mShareUrl);
        intent.putExtra("shareImage", mBigImagePath);
        intent.putExtra("wxModel", 0);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
    }

    /**
     * Video share to a WeChat session, with mShareTypeUrl as the link and mImagePath as the
     * thumbnail.
     */
    private void weiXinVideoShare() {
        Intent intent = new Intent(mContext, WXEntryActivity.class);
        intent.putExtra("sentType", "video");
        intent.putExtra("title", mShareTitle);
        intent.putExtra("sentText", mShareTxt);
        intent.putExtra("url", mShareTypeUrl);
        intent.putExtra("shareImage", mImagePath);
        intent.putExtra("wxModel", 0);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
    }


    /**
     * Remote-image share to a WeChat session that passes the mShareTypeUrl address straight
     * through as the image.
     */
    private void weiXinOnlineImageShare() {
        Intent intent = new Intent(mContext, WXEntryActivity.class);
        intent.putExtra("sentType", "image");
        intent.putExtra("title", mShareTitle);
        intent.putExtra("sentText", mShareTxt);
        intent.putExtra("url", mShareUrl);
        intent.putExtra("shareImage", mShareTypeUrl);
        intent.putExtra("wxModel", 0);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
    }

    /**
     * Music share to a WeChat session, with mShareTypeUrl as the link and mImagePath as the
     * thumbnail.
     */
    private void weiXinMusicShare() {
        Intent intent = new Intent(mContext, WXEntryActivity.class);
        intent.putExtra("sentType", "music");
        intent.putExtra("title", mShareTitle);
        intent.putExtra("sentText", mShareTxt);
        intent.putExtra("url", mShareTypeUrl);
        intent.putExtra("shareImage", mImagePath);
        intent.putExtra("wxModel", 0);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
    }


    /**
     * Music share to WeChat moments. It is the same as the session version except that wxModel is
     * 1.
     */
    private void pengYouQuanMusicShare() {
        Intent intent = new Intent(mContext, WXEntryActivity.class);
        intent.putExtra("sentType", "music");
        intent.putExtra("title", mShareTitle);
        intent.putExtra("sentText", mShareTxt);
        intent.putExtra("url", mShareTypeUrl);
        intent.putExtra("shareImage", mImagePath);
        intent.putExtra("wxModel", 1);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
    }


    /**
     * Image share to WeChat moments, which reads mBigImagePath. The "img" branch in setShareAction
     * sets that field to mShareTypeUrl before calling here, while the image-only branch uses
     * whatever setImageShare left in it.
     */
    private void pengYouQuanImageShare() {
        Intent intent = new Intent(mContext, WXEntryActivity.class);
        intent.putExtra("sentType", "image");
        intent.putExtra("title", mShareTitle);
        intent.putExtra("sentText", mShareTxt);
        intent.putExtra("url", mShareUrl);
        intent.putExtra("shareImage", mBigImagePath);
        intent.putExtra("wxModel", 1);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
    }

    /**
     * Video share to WeChat moments, with mShareTypeUrl as the link.
     */
    private void pengYouQuanVideoShare() {
        Intent intent = new Intent(mContext, WXEntryActivity.class);
        intent.putExtra("sentType", "video");
        intent.putExtra("title", mShareTitle);
        intent.putExtra("sentText", mShareTxt);
        intent.putExtra("url", mShareTypeUrl);
        intent.putExtra("shareImage", mImagePath);
        intent.putExtra("wxModel", 1);
        ((Activity) mContext).startActivityForResult(intent, 0);
        ((Activity) mContext).overridePendingTransition(R.anim.view_shake2, R.anim.view_shake7);
    }

    /**
     * 设置默认的分享
     */
    private void setDefaultShareInfo() {
        // Reads and parses the raw file_share JSON only while mShareDefaultList is null, so a
        // second call on the same dialog reuses the parsed list. An empty file returns early and
        // keeps the field defaults.
        if (mShareDefaultList == null) {
            String result = FileHelper.readRawByName(mContext.getApplicationContext(), R.raw.file_share, "utf-8");
            if (StringUtils.isEmpty(result)) return;
            // The Gson TypeToken supplies the generic ArrayList<ShareBean> type, so each entry is
            // built as a ShareBean.
            mShareDefaultList = (List<ShareBean>) AppUtils2.fromJsonList(result, new TypeToken<ArrayList<ShareBean>>() {
            });
        }
        if (mShareDefaultList == null || mShareDefaultList.size() == 0) return;
        // nextInt(size) returns a value from 0 to size minus 1. With three entries, one of indexes
        // 0, 1 or 2 is picked each time a dialog is built.
        int random = new Random().nextInt(mShareDefaultList.size());
        ShareBean shareBean = mShareDefaultList.get(random);
        if (shareBean == null) return;
        // The chosen entry overwrites text, title and URL even when its values are empty. The
        // constructor then replaces only those fields for which the caller passed non-empty
        // values.
        mShareTxt = shareBean.getText();
        mShareTitle = shareBean.getTitle();
        mShareTitle = StringUtils.doFilterChar(mShareTitle);
        mShareUrl = shareBean.getUrl();
    }

    /**
     * Shows a toast instead of the dialog only when there are no extra buttons and none of the
     * four apps is installed. With at least one extra button, the dialog is shown.
     */
    @Override
    public void show() {
        if ((mAddButtons == null || mAddButtons.size() == 0) && !isShareAppInstall()) {
            CustomToast.getInstance(mContext).showToast("您没有安装任何分享应用哦~");
        } else {
            super.show();
        }
    }

    /**
     * 是否只是分享图片
     */
    public void setImageShare(boolean imageShare) {
        // Turning image-only sharing on copies mImagePath into mBigImagePath when the latter is
        // empty, so the image-only helpers have a picture. Turning it off leaves mBigImagePath
        // unchanged.
        mImageShare = imageShare;
        if (mImageShare && StringUtils.isEmpty(mBigImagePath)) {
            mBigImagePath = mImagePath;
        }
    }

    /**
     * An empty component path hides the image. An http address loads through ImageUtils with the
     * application context, and anything else is decoded as a local file.
     */
    private void setImageShareComponent() {
        if (TextUtils.isEmpty(mImageComponentPath)) {
            imageExerciseShare.setVisibility(View.GONE);
        } else {
            if (mImageComponentPath.startsWith("http")) {
                ImageUtils.loadImage(mContext.getApplicationContext(), mImageComponentPath, imageExerciseShare);
            } else {
                // BitmapFactory.decodeFile returns null for an unreadable path. The ImageView then
                // shows nothing but is still made visible below.
                imageExerciseShare.setImageBitmap(BitmapFactory.decodeFile(mImageComponentPath));
            }
            imageExerciseShare.setVisibility(View.VISIBLE);
            // The component image shares the rotate animation with the cancel icon, and disDialog
            // later plays the reverse animation on it.
            Animation rotateAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_animation);
            rotateAnimation2.setFillAfter(true);
            imageExerciseShare.setAnimation(rotateAnimation2);
        }
    }

    /**
     * Applies the label, the top icon and the visibility for one platform key. An unknown key
     * leaves the view as the layout defined it.
     */
    private void setShareBtn(String shareType, TextView v) {
        switch (shareType) {
            case "kShareToWXSession":
                v.setText(mContext.getString(R.string.share_to_wechat));
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_share_wechat);
                // The bounds must be set before setCompoundDrawables, or the icon is not drawn.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                v.setCompoundDrawables(null, drawable, null, null);
                // The WeChat API is created lazily and shared with isShareAppInstall and with the
                // other WeChat keys in this switch.
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(mContext, Variable.wechatAppId, false);
                }
                if (!wxApi.isWXAppInstalled()) {
                    v.setVisibility(View.GONE);
                }else {
                    v.setVisibility(View.VISIBLE);
                }
                break;
            case "kShareToWXTimeline":
                v.setText(mContext.getString(R.string.share_to_pengyouquan));
                Drawable drawable2 = ContextCompat.getDrawable(mContext, R.drawable.ic_share_wechat_friend);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                v.setCompoundDrawables(null, drawable2, null, null);
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(mContext, Variable.wechatAppId, false);
                }
                if (!wxApi.isWXAppInstalled()) {
                    v.setVisibility(View.GONE);
                }else {
                    v.setVisibility(View.VISIBLE);
                }
                break;
            case "kShareToQQ":
                v.setText(mContext.getString(R.string.share_to_qq));
                Drawable drawable5 = ContextCompat.getDrawable(mContext, R.drawable.ic_share_qq);
                drawable5.setBounds(0, 0, drawable5.getMinimumWidth(), drawable5.getMinimumHeight());
                v.setCompoundDrawables(null, drawable5, null, null);
                // QQ and Qzone are detected by package name through AppToolUtils, not through an
                // SDK object.
                if (!AppToolUtils.isApkInstalled(mContext, "com.tencent.mobileqq")) {
                    v.setVisibility(View.GONE);
                }else {
                    v.setVisibility(View.VISIBLE);
                }
                break;
            case "kShareToQzone":
                v.setText(mContext.getString(R.string.share_to_qzone));
                Drawable drawable6 = ContextCompat.getDrawable(mContext, R.drawable.ic_share_qq_zone);
                drawable6.setBounds(0, 0, drawable6.getMinimumWidth(), drawable6.getMinimumHeight());
                v.setCompoundDrawables(null, drawable6, null, null);
                if (!AppToolUtils.isApkInstalled(mContext, "com.qzone")) {
                    v.setVisibility(View.GONE);
                }else {
                    v.setVisibility(View.VISIBLE);
                }
                break;
            case "kShareToWeibo":
                v.setText(mContext.getString(R.string.share_to_sina));
                Drawable drawable7 = ContextCompat.getDrawable(mContext, R.drawable.ic_share_sina);
                drawable7.setBounds(0, 0, drawable7.getMinimumWidth(), drawable7.getMinimumHeight());
                v.setCompoundDrawables(null, drawable7, null, null);
                if (mWeiboShareAPI == null) {
                    mWeiboShareAPI = WBAPIFactory.createWBAPI(mContext);
                }
                if (!mWeiboShareAPI.isWBAppInstalled()) {
                    v.setVisibility(View.GONE);
                }else {
                    v.setVisibility(View.VISIBLE);
                }
                break;
            case "kShareToWXFav":
                v.setText(mContext.getString(R.string.share_to_shoucang));
                Drawable drawable8 = ContextCompat.getDrawable(mContext, R.drawable.ic_share_shoucang);
                drawable8.setBounds(0, 0, drawable8.getMinimumWidth(), drawable8.getMinimumHeight());
                v.setCompoundDrawables(null, drawable8, null, null);
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(mContext, Variable.wechatAppId, false);
                }
                if (!wxApi.isWXAppInstalled()) {
                    v.setVisibility(View.GONE);
                }else {
                    v.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Fills the six share slots in order. The list is rebuilt only when it is absent or not
     * exactly six entries long. The default order is WeChat session, moments, QQ, Weibo,
     * favourites, Qzone.
     */
    private void setShareOrder() {
        AppUtils3.noOp();
        if (mShareBtnList == null || mShareBtnList.size() != 6) {
            mShareBtnList = new ArrayList<>();
            mShareBtnList.add("kShareToWXSession");
            mShareBtnList.add("kShareToWXTimeline");
            mShareBtnList.add("kShareToQQ");
            mShareBtnList.add("kShareToWeibo");
            mShareBtnList.add("kShareToWXFav");
            mShareBtnList.add("kShareToQzone");
        }

        boolean qzoneshow = AppToolUtils.isApkInstalled(mContext, "com.qzone");
        if (!qzoneshow) {
            tvShareFour.setVisibility(View.GONE);
        }

        // Slot i receives key i, and setShareBtn then decides that slot's label, icon and
        // visibility.
        for (int i = 0; i < mShareBtnList.size(); i++) {
            String shareBtn = mShareBtnList.get(i);
            switch (i) {
                case 0:
                    setShareBtn(shareBtn, tvShareOne);
                    break;
                case 1:
                    setShareBtn(shareBtn, tvShareTwo);
                    break;
                case 2:
                    setShareBtn(shareBtn, tvShareThree);
                    break;
                case 3:
                    setShareBtn(shareBtn, tvShareFour);
                    break;
                case 4:
                    setShareBtn(shareBtn, tvShareFive);
                    break;
                case 5:
                    setShareBtn(shareBtn, tvShareSix);
                    break;
            }
        }
    }

    /**
     * Works in two steps: the key is turned into a status number, and the status picks the
     * platform. An unknown key leaves the status at -1, matches no case, and leaves the dialog
     * open.
     */
    private void setShareAction(String shareType) {
        int status = -1;
        switch (shareType) {
            case "kShareToWXSession":
                status = 0;
                break;
            case "kShareToWXTimeline":
                status = 1;
                break;
            case "kShareToQQ":
                status = 2;
                break;
            case "kShareToWeibo":
                status = 3;
                break;
            case "kShareToWXFav":
                status = 4;
                break;
            case "kShareToQzone":
                status = 5;
                break;
        }
        // Within each platform, the order of the checks sets the priority: music, then video, then
        // img, then the image-only flag, then the plain page share. For example, mShareType
        // "video" with mImageShare true goes to the video helper.
        switch (status) {
            case 0:
                // The event is logged before the share helper runs, whatever the outcome of the
                // share.
                AppUtils3.logShareEvent("kShareToWXSession");
                if ("music".equals(mShareType)) {
                    weiXinMusicShare();
                } else if ("video".equals(mShareType)) {
                    weiXinVideoShare();
                } else if ("img".equals(mShareType)) {
                    if (mWeChatMiniProgram) {
                        onWeixinShare();
                    } else {
                        weiXinOnlineImageShare();
                    }
                } else if (mImageShare) {
                    weiXinImageShare();
                } else {
                    onWeixinShare();
                }
                // dismiss is called directly here, so the closing animation from disDialog does
                // not play.
                dismiss();
                break;
            case 1:
                AppUtils3.logShareEvent("kShareToWXTimeline");
                if ("music".equals(mShareType)) {
                    pengYouQuanMusicShare();
                } else if ("video".equals(mShareType)) {
                    pengYouQuanVideoShare();
                } else if ("img".equals(mShareType)) {
                    // The moments image helper reads mBigImagePath, so the type link is copied
                    // there first. The field keeps that value for the rest of the dialog's life.
                    mBigImagePath = mShareTypeUrl;
                    pengYouQuanImageShare();
                } else if (mImageShare) {
                    pengYouQuanImageShare();
                } else {
                    onPengyouquanShare();
                }
                dismiss();
                break;
            case 2:
                AppUtils3.logShareEvent("kShareToQQ");
                if ("music".equals(mShareType)) {
                    qqMusicShare();
                } else if ("video".equals(mShareType)) {
                    // onQqShare reads mShareUrl, so for video the media link replaces the page URL
                    // before the call.
                    mShareUrl = mShareTypeUrl;
                    onQqShare();
                } else if ("img".equals(mShareType)) {
                    // QQ sends "img" and image-only shares through the same helper, which prefers
                    // mShareTypeUrl and then mImagePath.
                    qqImageShare();
                } else if (mImageShare) {
                    qqImageShare();
                } else {
                    onQqShare();
                }
                dismiss();
                break;
            case 3:
                AppUtils3.logShareEvent("kShareToWeibo");
                if ("music".equals(mShareType)) {
                    // The Weibo helper only knows mShareUrl, so for music and video the media link
                    // is copied into it.
                    mShareUrl = mShareTypeUrl;
                    onXinlangweiboShare();
                } else if ("video".equals(mShareType)) {
                    mShareUrl = mShareTypeUrl;
                    onXinlangweiboShare();
                } else if ("img".equals(mShareType)) {
                    // For "img", the address becomes mImagePath. onXinlangweiboShare then passes
                    // an http address through unchanged.
                    mImagePath = mShareTypeUrl;
                    onXinlangweiboShare();
                } else {
                    onXinlangweiboShare();
                }
                dismiss();
                break;
            case 4:
                AppUtils3.logShareEvent("kShareToWXFav");
                if ("music".equals(mShareType)) {
                    shouCangMusicShare();
                } else if ("video".equals(mShareType)) {
                    shouCangVideoShare();
                } else if ("img".equals(mShareType)) {
                    // For "img", favourites use the address directly, with no local cache step.
                    shouCangOnlineImageShare();
                } else if (mImageShare) {
                    shouCangImage();
                } else {
                    onShoucang();
                }
                dismiss();
                break;
            case 5:
                AppUtils3.logShareEvent("kShareToQzone");
                if ("music".equals(mShareType)) {
                    onQqZoneMusic();
                } else if ("video".equals(mShareType)) {
                    onQqZoneVideo();
                } else if ("img".equals(mShareType)) {
                    // For "img", Qzone fetches the image first. The dismiss below runs at once
                    // while the fetch continues, and the share starts from the fetch callback.
                    onQqZoneOnlineImageShare();
                } else if (mImageShare) {
                    onQqZoneImage();
                } else {
                    onQqZone();
                }
                dismiss();

                break;
        }
    }

}
