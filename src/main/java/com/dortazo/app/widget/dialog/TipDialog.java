/*
 * Builds a configurable tip dialog in one of two layouts: a small card styled by a skin (inline
 * JSON or a key in the raw tip_skin resource) and filled from the data's "small" section, or a big
 * card showing the "big" section as a cached image, a GIF, a web page or inline HTML.
 * Builder.create picks the window animation and calls the private constructor, which runs
 * initView, setListener and initData in that order. Image loads finish asynchronously and post
 * UPDATE_BIG_TIP_SIZE to a weakly held handler, which resizes the big card once the picture size
 * is known. Button, picture and in-page link taps end in clickEvent.
 */
package com.dortazo.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortazo.app.R;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.common.Variable;
import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.web.LinkWebActivity;
import com.joooonho.SelectableRoundedImageView;
import com.garmetro.mylibrary.cache.YBImageCacheComplete;
import com.garmetro.mylibrary.cache.YBImageCacheHandler;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.http.HttpLoader;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 提示弹窗，支持小图（皮肤样式）和大图（图片、gif、网页）两种类型
 */
public class TipDialog extends Dialog implements View.OnClickListener {
    /**
     * Values for the tipType argument; initData and updateBigTipSize treat any value other than
     * TIP_TYPE_SMALL as the big layout.
     */
    public static final int TIP_TYPE_SMALL = 0;//小图
    public static final int TIP_TYPE_BIG = 1; //大图
    /**
     * The only message code MyHandler acts on; each posting of it ends in updateBigTipSize.
     */
    public static final int UPDATE_BIG_TIP_SIZE = 1;//更新大图弹窗尺寸
    private Context mContext;
    /**
     * Created in the constructor before initData runs, because initData's image callbacks post
     * size updates to it.
     */
    private Handler mHandler = null;
    /**
     * Optional callbacks set through the setBtnNClickListener methods; when non-null they replace
     * that button's JSON-configured click URL.
     */
    private View.OnClickListener mBtn1ClickListener;
    private View.OnClickListener mBtn2ClickListener;
    private View.OnClickListener mBtn3ClickListener;
    private View mSpaceLine1;
    private View mSpaceLine2;
    private View mDialogView;
    private RelativeLayout mBigTipLayout;
    private LinearLayout mSmallTipLayout;
    private ScrollView mSmallTipSv;
    private RelativeLayout mTipLayout;
    private SelectableRoundedImageView mSmallPicIv;
    private GifImageView mBigIv;
    private WebView mWebView;
    private View mHeaderView;
    private TextView mTitleTv;
    private TextView mContentTv;
    private LinearLayout mTipBtnLayput;
    private TextView mBtn1;
    private TextView mBtn2;
    private TextView mBtn3;
    /**
     * Full data JSON holding "small" and "big" sections; only the section matching mTipType is
     * read.
     */
    private JSONObject mData;
    private int mTipType;
    /**
     * Local drawable from Builder.setImageResId, 0 for none; it is the small picture when no image
     * URL is configured, and on tablets it sets the card width.
     */
    private int mImageResId;
    /**
     * Small card width in pixels, set by updateTipSize; it stays 0 on the tablet path, where the
     * picture callback falls back to the view's own width.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Pixel size of the loaded big image or GIF; it stays 0 until a load reports it, and
     * updateBigTipSize then uses the view's measured size instead.
     */
    private int mGifWidth;  //网路图片原始宽度
    private int mGifHeight; //网络图片原始高度
    /**
     * Close button chosen by the "closePos" code; null when the code is not "1", "2" or "5", which
     * also skips all close-offset handling.
     */
    private ImageView mBigCloseView;
    /**
     * Skin name or inline skin JSON; the small branch calls contains on it, so it has to be
     * non-null for that type.
     */
    private String mSkin;
    private String mBigClosePos;
    private String mThemeColorStr;
    /**
     * Parsed themeColor; 0 means none was given, and the header and title then keep their layout
     * backgrounds.
     */
    private int mThemeColor;
    /**
     * Auto-dismiss delay in seconds from the active section's "delayTime"; only values above 0
     * schedule a dismissal.
     */
    private int mDelayTime;
    private String mBigCloseOffset;
    private String mBigCloseIcon;
    /**
     * "N" in any case makes the dialog ignore outside touches and taps on the backdrop layout; any
     * other value lets those taps dismiss it.
     */
    private String mClickBg;
    private String mAnim;
    private String mBigTipType;
    /**
     * True only when "clickClose" is "Y" in any case; a big-picture tap or an in-page link then
     * also closes the dialog.
     */
    private boolean mBigClickClose = false;
    private String mBigPicClick;
    private String mSmallPicClick;
    private String mBtn1Click;
    private String mBtn2Click;
    private String mBtn3Click;
    private int mImageViewWidth;
    private int mImageViewHeight;

    /**
     * Private, so instances come only from Builder.create. requestWindowFeature must precede
     * setContentView, because Android rejects window features once content is set. initView finds
     * views in the inflated tree, setListener wires them and initData fills them, so the three
     * calls depend on this order.
     */
    private TipDialog(Context context, int tipType, String skin, JSONObject data, int localImageId) {
        super(context, R.style.AppDialog);
        mContext = context;
        //获取对话框的布局
        mDialogView = View.inflate(context, R.layout.tip_dialog, null);
        //Dialog不显示标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置对话框的布局
        setContentView(mDialogView);
        mHandler = new MyHandler(this);
        mTipType = tipType;
        mSkin = skin;
        mData = data;
        mImageResId = localImageId;

        initView();
        setListener();
        initData();
    }

    /**
     * Single path for the programmatic closes (back key, buttons, timer, close icons, web links);
     * it calls dismiss, so the cancel listener never runs on these paths.
     */
    private void animDismiss() {
        dismiss();
    }

    /**
     * Runs a button's action. A callback set through setBtnNClickListener wins; otherwise the URL
     * read from that button's "click" field is used. A null view or any other id does nothing.
     */
    private void clickEvent(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.tv_btn1:
                    if (mBtn1ClickListener != null) {//如果有点击回调，则执行回调事件
                        mBtn1ClickListener.onClick(view);
                    } else {//执行json文件指定事件
                        clickEvent(mBtn1Click);
                    }
                    break;
                case R.id.tv_btn2:
                    if (mBtn2ClickListener != null) {//如果有点击回调，则执行回调事件
                        mBtn2ClickListener.onClick(view);
                    } else {//执行json文件指定事件
                        clickEvent(mBtn2Click);
                    }
                    break;
                case R.id.tv_btn3:
                    if (mBtn3ClickListener != null) {//如果有点击回调，则执行回调事件
                        mBtn3ClickListener.onClick(view);
                    } else {//执行json文件指定事件
                        clickEvent(mBtn3Click);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens a configured link. The URL first passes through AppUtils3.replaceDomain, and an empty
     * result does nothing. An http or https URL starts LinkWebActivity with the URL in the "_URL"
     * extra; the cast means mContext must be a BaseActivity. Other URLs act only when
     * AppUtils3.isAliasUrl accepts them, and anything else is dropped without notice.
     */
    private void clickEvent(String url) {
        url = AppUtils3.replaceDomain(url);
        if (!StringUtils.isEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                Intent intent = new Intent(mContext, LinkWebActivity.class);
                intent.putExtra("_URL", url);
                ((BaseActivity) mContext).startAnimActivity(intent);
            } else { //别名协议 //scheme协议
                if (AppUtils3.isAliasUrl(url)) {//别名协议
                    Intent intent = null;
                    try {
                        // Component and selector are cleared after parsing so the URI cannot name
                        // an explicit target, leaving resolution to handleSchemeIntent. If parsing
                        // throws, intent stays null and is still passed on.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.setComponent(null);
                        intent.setSelector(null);
                    } catch (URISyntaxException e) {
                    }
                    AppUtils3.handleSchemeIntent(mContext, intent);
                }
            }
        }
    }

    /**
     * Fills the views from the skin and data. The small branch applies skin styling first and then
     * the "small" data, which can hide title, content, buttons or picture again; it then sizes the
     * card and rounds the top of the first visible block. The big branch wires the close button
     * and starts loading the content named by "type". Both branches end with the shared clickBg
     * check.
     */
    private void initData() {
        if (mTipType == TIP_TYPE_SMALL) {
            mSmallTipLayout.setVisibility(View.VISIBLE);
            mBigTipLayout.setVisibility(View.GONE);

            try {
                JSONObject dataObj = null;
                JSONObject controlObj = null;
                // A skin containing "{" is parsed as inline JSON; otherwise it is a key into the
                // raw tip_skin resource. An unknown key leaves dataObj null, which skips all
                // styling without an error.
                if (mSkin.contains("{")) {
                    dataObj = new JSONObject(mSkin);
                } else {
                    String json = FileHelper.readRawByName(mContext, R.raw.tip_skin, "utf-8");
                    JSONObject fileObj = new JSONObject(json);
                    if (fileObj.has(mSkin)) {
                        dataObj = fileObj.getJSONObject(mSkin);
                    }
                }

                if (dataObj != null) {
                    controlObj = JsonUtils.getJSONObject(dataObj, "control");
                    mThemeColorStr = JsonUtils.getString(dataObj, "themeColor");
                    if (!StringUtils.isEmpty(mThemeColorStr)) {
                        // Colors work with or without the leading "#", so "20C9A7" becomes
                        // "#20C9A7". A bad theme color falls back to the default here instead of
                        // reaching the outer catch.
                        if (!mThemeColorStr.startsWith("#")) {
                            mThemeColorStr = "#" + mThemeColorStr;
                        }
                        try {
                            mThemeColor = Color.parseColor(mThemeColorStr);
                        } catch (Exception e) {
                            RLog.e("themeColor format is error");
                            mThemeColor = Color.parseColor("#20C9A7");
                        }
                    }

                    JSONObject titleObj = JsonUtils.getJSONObject(dataObj, "title");
                    JSONObject contentObj = JsonUtils.getJSONObject(dataObj, "content");
                    JSONObject btn1Obj = JsonUtils.getJSONObject(dataObj, "btn1");
                    JSONObject btn2Obj = JsonUtils.getJSONObject(dataObj, "btn2");
                    JSONObject btn3Obj = JsonUtils.getJSONObject(dataObj, "btn3");

                    // Each control flag hides its block only for "N" in any case; a missing flag
                    // or a missing control object keeps the block visible.
                    String topFlag = JsonUtils.getString(controlObj, "top");
                    if ("N".equalsIgnoreCase(topFlag)) {//如果top == N,则不显示顶部区域
                        mHeaderView.setVisibility(View.GONE);
                    } else {
                        mHeaderView.setVisibility(View.VISIBLE);
                        if (mThemeColor != 0)
                            mHeaderView.setBackgroundColor(mThemeColor);
                    }

                    String titleFlag = JsonUtils.getString(controlObj, "title");
                    if ("N".equalsIgnoreCase(titleFlag)) {//如果title == N,则不显示标题区域
                        mTitleTv.setVisibility(View.GONE);
                    } else {
                        mTitleTv.setVisibility(View.VISIBLE);
                        if (mThemeColor != 0)
                            mTitleTv.setBackgroundColor(mThemeColor);
                    }

                    String imageFlag = JsonUtils.getString(controlObj, "image");
                    if ("N".equalsIgnoreCase(imageFlag)) {//如果image == N,则不显示图片区域
                        mSmallPicIv.setVisibility(View.GONE);
                    } else {
                        mSmallPicIv.setVisibility(View.VISIBLE);
                    }

                    String contentFlag = JsonUtils.getString(controlObj, "content");
                    if ("N".equalsIgnoreCase(contentFlag)) {//如果content == N,则不显示内容区域
                        mSmallTipSv.setVisibility(View.GONE);
                    } else {
                        mSmallTipSv.setVisibility(View.VISIBLE);
                    }

                    String buttonFlag = JsonUtils.getString(controlObj, "button");
                    if ("N".equalsIgnoreCase(buttonFlag)) {//如果button == N,则不显示按钮区域
                        mTipBtnLayput.setVisibility(View.GONE);
                    } else {
                        mTipBtnLayput.setVisibility(View.VISIBLE);
                    }

                    // Title, content and button styles have no local catch. An invalid color or
                    // non-numeric size throws IllegalArgumentException (NumberFormatException is a
                    // subclass), and the outer catch turns that into a dismissal.
                    String titleColor = JsonUtils.getString(titleObj, "color");
                    String titleSize = JsonUtils.getString(titleObj, "size");
                    if (!StringUtils.isEmpty(titleColor)) {
                        if (!titleColor.startsWith("#")) {
                            titleColor = "#" + titleColor;
                        }
                        mTitleTv.setTextColor(Color.parseColor(titleColor));
                    }
                    if (!StringUtils.isEmpty(titleSize)) {
                        mTitleTv.setTextSize(Float.valueOf(titleSize));
                    }

                    String contentColor = JsonUtils.getString(contentObj, "color");
                    String contentSize = JsonUtils.getString(contentObj, "size");
                    if (!StringUtils.isEmpty(contentColor)) {
                        if (!contentColor.startsWith("#")) {
                            contentColor = "#" + contentColor;
                        }
                        mContentTv.setTextColor(Color.parseColor(contentColor));
                    }
                    if (!StringUtils.isEmpty(contentSize)) {
                        mContentTv.setTextSize(Float.valueOf(contentSize));
                    }

                    String btn1Color = JsonUtils.getString(btn1Obj, "color");
                    String btn1Bold = JsonUtils.getString(btn1Obj, "bold");
                    String btn1Size = JsonUtils.getString(btn1Obj, "size");
                    if (!StringUtils.isEmpty(btn1Color)) {
                        if (!btn1Color.startsWith("#")) {
                            btn1Color = "#" + btn1Color;
                        }
                        mBtn1.setTextColor(Color.parseColor(btn1Color));
                    }
                    // Only "Y" in any case turns on fake bold; other values leave the paint
                    // unchanged.
                    if ("Y".equalsIgnoreCase(btn1Bold)) {
                        mBtn1.getPaint().setFakeBoldText(true);
                    }
                    if (!StringUtils.isEmpty(btn1Size)) {
                        mBtn1.setTextSize(Float.valueOf(btn1Size));
                    }

                    String btn2Color = JsonUtils.getString(btn2Obj, "color");
                    String btn2Bold = JsonUtils.getString(btn2Obj, "bold");
                    String btn2Size = JsonUtils.getString(btn2Obj, "size");
                    if (!StringUtils.isEmpty(btn2Color)) {
                        if (!btn2Color.startsWith("#")) {
                            btn2Color = "#" + btn2Color;
                        }
                        mBtn2.setTextColor(Color.parseColor(btn2Color));
                    }
                    if ("Y".equalsIgnoreCase(btn2Bold)) {
                        mBtn2.getPaint().setFakeBoldText(true);
                    }
                    if (!StringUtils.isEmpty(btn2Size)) {
                        mBtn2.setTextSize(Float.valueOf(btn2Size));
                    }

                    String btn3Color = JsonUtils.getString(btn3Obj, "color");
                    String btn3Bold = JsonUtils.getString(btn3Obj, "bold");
                    String btn3Size = JsonUtils.getString(btn3Obj, "size");
                    if (!StringUtils.isEmpty(btn3Color)) {
                        if (!btn3Color.startsWith("#")) {
                            btn3Color = "#" + btn3Color;
                        }
                        mBtn3.setTextColor(Color.parseColor(btn3Color));
                    }
                    if ("Y".equalsIgnoreCase(btn3Bold)) {
                        mBtn3.getPaint().setFakeBoldText(true);
                    }
                    if (!StringUtils.isEmpty(btn3Size)) {
                        mBtn3.setTextSize(Float.valueOf(btn3Size));
                    }
                }

                if (mData != null) {
                    JSONObject smallObj = JsonUtils.getJSONObject(mData, "small");
                    if (smallObj != null) {
                        String title = JsonUtils.getString(smallObj, "title");
                        String image = JsonUtils.getString(smallObj, "image");
                        String content = JsonUtils.getString(smallObj, "content");

                        // The "big" branch reads these same keys from its own section, so only the
                        // active section decides backdrop taps and auto-dismiss.
                        mClickBg = JsonUtils.getString(smallObj, "clickBg");
                        mAnim = JsonUtils.getString(smallObj, "anim");
                        mDelayTime = JsonUtils.getInt(smallObj, "delayTime");
                        //----------------------button-------------------------
                        JSONObject b1Obj = JsonUtils.getJSONObject(smallObj, "btn1");
                        JSONObject b2Obj = JsonUtils.getJSONObject(smallObj, "btn2");
                        JSONObject b3Obj = JsonUtils.getJSONObject(smallObj, "btn3");
                        String btn1 = JsonUtils.getString(b1Obj, "title");
                        String btn2 = JsonUtils.getString(b2Obj, "title");
                        String btn3 = JsonUtils.getString(b3Obj, "title");
                        mBtn1Click = JsonUtils.getString(b1Obj, "click");
                        mBtn2Click = JsonUtils.getString(b2Obj, "click");
                        mBtn3Click = JsonUtils.getString(b3Obj, "click");

                        // btnCount ends equal to the number of non-empty button titles: it starts
                        // at 1, drops to 0 when btn1 is missing, and each present btn2 or btn3
                        // adds one. Example: btn1 empty with btn2 and btn3 set gives 0 + 1 + 1 =
                        // 2, the wider card.
                        int btnCount = 1;
                        if (!StringUtils.isEmpty(title)) {
                            mTitleTv.setText(title);
                        } else {
                            mTitleTv.setVisibility(View.GONE);
                        }

                        if (!StringUtils.isEmpty(content)) {
                            mContentTv.setText(Html.fromHtml(content));
                        } else {
                            mSmallTipSv.setVisibility(View.GONE);
                        }

                        if (!StringUtils.isEmpty(btn1)) {
                            mBtn1.setText(btn1);
                        } else {
                            mBtn1.setVisibility(View.GONE);
                            // The first divider sits between buttons 1 and 2, so it is hidden when
                            // either is missing; the second divider follows button 3 alone.
                            mSpaceLine1.setVisibility(View.GONE);
                            btnCount = 0;
                        }
                        if (!StringUtils.isEmpty(btn2)) {
                            mBtn2.setText(btn2);
                            btnCount++;
                        } else {
                            mBtn2.setVisibility(View.GONE);
                            mSpaceLine1.setVisibility(View.GONE);
                        }
                        if (!StringUtils.isEmpty(btn3)) {
                            mBtn3.setText(btn3);
                            btnCount++;
                        } else {
                            mBtn3.setVisibility(View.GONE);
                            mSpaceLine2.setVisibility(View.GONE);
                        }

                        // Tablets take the card width from the local drawable instead, and content
                        // alignment is not adjusted there.
                        if (AppToolUtils.isPad(mContext)) {//pad 单独处理
                            updateTipSizeForPad();
                        } else {//非pad
                            updateTipSize(btnCount);
                            // updateTextView has to follow updateTipSize, because it compares the
                            // text width with the mWidth just set.
                            updateTextView(mContentTv, content);
                        }

                        // A remote image takes priority over the local resource id. The default
                        // icon shows until the cached file arrives; the callback then loads it
                        // through Picasso and resizes the view.
                        if (!StringUtils.isEmpty(image)) {
                            mSmallPicIv.setImageResource(R.drawable.icon_default);
                            //获取图片后，设置图片的宽度，自适应
                            YBImageCacheHandler.fetchImageWithUrl(image, 604800000L, new YBImageCacheComplete() {
                                @Override
                                public void callBack(Object o) {
                                    if (o == null) {
                                        return;
                                    }
                                    Target target = new Target() {
                                        @Override
                                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                                            if (bitmap != null) {
                                                int w = bitmap.getWidth();
                                                int h = bitmap.getHeight();
                                                if (w == 0 || h == 0) {
                                                    return;
                                                }
                                                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mSmallPicIv.getLayoutParams();
                                                // Picture width is mWidth, else the view's current
                                                // width, else the bitmap's own width, and the height
                                                // keeps the aspect ratio. Example: mWidth 777 and a
                                                // 400x200 bitmap give scale 1.9425 and height 388.
                                                int targetWidth = mWidth > 0 ? mWidth : (mSmallPicIv.getWidth() > 0 ? mSmallPicIv.getWidth() : w);
                                                float scale = targetWidth * 1.0f / w;
                                                linearParams.width = targetWidth;
                                                linearParams.height = (int) (h * scale);
                                                linearParams.bottomMargin = -1;
                                                mSmallPicIv.setLayoutParams(linearParams);
                                                mSmallPicIv.setImageBitmap(bitmap);
                                            }
                                        }

                                        @Override
                                        public void onBitmapFailed(Drawable errorDrawable) {

                                        }

                                        @Override
                                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                                        }
                                    };
                                    // Storing the Target as the view tag keeps it strongly
                                    // reachable during the load, since Picasso holds targets only
                                    // weakly.
                                    mSmallPicIv.setTag(target);
                                    ImageUtils.loadImageFit(mContext, new File((String) o), target);
                                }
                            });
                        } else if (mImageResId != 0) {
                            try {
                                mSmallPicIv.setImageResource(mImageResId);
                            } catch (Resources.NotFoundException e) {
                                RLog.e(e);
                                mSmallPicIv.setVisibility(View.GONE);
                            }
                        } else {
                            mSmallPicIv.setVisibility(View.GONE);
                        }

                        // Only the topmost visible block gets rounded top corners. A visible
                        // header or title gets a rounded theme-colored background, the picture
                        // rounds its own top corners by 5, and the content gets a plain rounded
                        // background.
                        if (mHeaderView.getVisibility() == View.VISIBLE) {
                            setViewCornersRadiusAndBackground(mHeaderView);
                        } else if (mTitleTv.getVisibility() == View.VISIBLE) {
                            setViewCornersRadiusAndBackground(mTitleTv);
                        } else if (mSmallPicIv.getVisibility() == View.VISIBLE) {
                            mSmallPicIv.setCornerRadiiDP(5, 5, 0, 0);
                        } else if (mContentTv.getVisibility() == View.VISIBLE) {
                            setViewCornersRadius(mContentTv);
                        }
                    }
                }
            } catch (JSONException | IllegalArgumentException e) {
                // Any JSON or style value error in the small branch closes the dialog, which can happen before it
                // is ever shown.
                RLog.e(e);
                dismiss();
            }
        } else {
            mSmallTipLayout.setVisibility(View.GONE);
            mBigTipLayout.setVisibility(View.VISIBLE);
            JSONObject bigObj = JsonUtils.getJSONObject(mData, "big");
            mBigClosePos = JsonUtils.getString(bigObj, "closePos");
            // closePos selects one of three close views in the layout: "1" top-left, "2" top, "5"
            // the bottom one. The other two are left without a listener.
            if (TextUtils.equals("1", mBigClosePos)) {
                mBigCloseView = mDialogView.findViewById(R.id.iv_left_top_close);
            } else if (TextUtils.equals("2", mBigClosePos)) {
                mBigCloseView = mDialogView.findViewById(R.id.iv_top_close);
            } else if (TextUtils.equals("5", mBigClosePos)) {
                mBigCloseView = mDialogView.findViewById(R.id.iv_close_big);
            }
            if (mBigCloseView != null) {
                mBigCloseView.setOnClickListener(this);
            }

            mBigCloseOffset = JsonUtils.getString(bigObj, "closeOffset");
            mBigCloseIcon = JsonUtils.getString(bigObj, "closeIcon");
            if (!StringUtils.isEmpty(mBigCloseIcon) && mBigCloseView != null) {
                // Lowercasing first makes the icon name match case-insensitively; unmatched names
                // keep the layout's default icon.
                mBigCloseIcon = mBigCloseIcon.toLowerCase();
                if (mBigCloseIcon.equals("tip_close_1")) {
                    mBigCloseView.setImageResource(R.drawable.tip_close_1);
                } else if (mBigCloseIcon.equals("tip_close_2")) {
                    mBigCloseView.setImageResource(R.drawable.tip_close_2);
                } else if (mBigCloseIcon.equals("tip_close_3")) {
                    mBigCloseView.setImageResource(R.drawable.tip_close_3);
                }
            }
            mBigTipType = JsonUtils.getString(bigObj, "type");
            String bigValue = JsonUtils.getString(bigObj, "value");
            mBigPicClick = JsonUtils.getString(bigObj, "click");
            String bigClickClose = JsonUtils.getString(bigObj, "clickClose");
            if (!StringUtils.isEmpty(bigClickClose) && "Y".equalsIgnoreCase(bigClickClose)) {
                mBigClickClose = true;
            }
            mClickBg = JsonUtils.getString(bigObj, "clickBg");
            mAnim = JsonUtils.getString(bigObj, "anim");
            mDelayTime = JsonUtils.getInt(bigObj, "delayTime");
            // Type dispatch. For "image" and "gif" the picture view is INVISIBLE rather than GONE,
            // so it still takes part in layout and can be measured until updateBigTipSize shows
            // it. "web" and "html" show the WebView instead, and unknown types show nothing.
            if (!StringUtils.isEmpty(mBigTipType) && !StringUtils.isEmpty(mBigTipType)) {
                if ("image".equalsIgnoreCase(mBigTipType)) {//图片显示图
                    mBigIv.setVisibility(View.INVISIBLE);
                    mWebView.setVisibility(View.GONE);
                    YBImageCacheHandler.fetchImageWithUrl(bigValue, 604800000L, new YBImageCacheComplete() {
                        @Override
                        public void callBack(Object o) {
                            if (o == null) return;
                            // With inJustDecodeBounds the decode only fills outWidth and
                            // outHeight, which gives the original pixel size without allocating a
                            // bitmap.
                            BitmapFactory.Options option = new BitmapFactory.Options();
                            option.inJustDecodeBounds = true;
                            String path = (String) o;
                            BitmapFactory.decodeFile(path, option);
                            mGifWidth = option.outWidth;
                            mGifHeight = option.outHeight;

                            ImageUtils.loadImage(mContext, new File(path), mBigIv, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    // The size update waits for the next layout pass after Picasso
                                    // sets the image. The listener removes itself first so it
                                    // fires once; the branch below API 16 uses the older name of
                                    // the same removal call.
                                    mBigIv.getViewTreeObserver().addOnGlobalLayoutListener(
                                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                                @Override
                                                public void onGlobalLayout() {
                                                    if (Build.VERSION.SDK_INT < 16) {
                                                        mBigIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                    } else {
                                                        mBigIv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                    }
                                                    //拿到内容View的宽高像素值
                                                    mHandler.sendEmptyMessage(UPDATE_BIG_TIP_SIZE);
                                                }
                                            }
                                    );
                                }

                                @Override
                                public void onError() {
                                    // A failed image load closes the dialog instead of leaving an
                                    // empty card.
                                    dismiss();
                                }
                            });
                        }
                    });
                } else if ("web".equalsIgnoreCase(mBigTipType)) {//图片显示html网页
                    mBigIv.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                    // The page is requested with the shared HTTP loader's headers.
                    mWebView.loadUrl(bigValue, HttpLoader.getInstance().getHeader());
                } else if ("html".equalsIgnoreCase(mBigTipType)) {//图片html代码
                    mBigIv.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.loadData(bigValue, "text/html", "utf-8");
                } else if ("gif".equalsIgnoreCase(mBigTipType)) {//图片显示动态gif图
                    mBigIv.setVisibility(View.INVISIBLE);
                    mWebView.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(bigValue)) {
                        // Values starting with "http" go through the image cache; values starting
                        // with "assets" are read from the APK assets after the "assets/" prefix is
                        // removed. Any other value loads nothing.
                        if (bigValue.startsWith("http")) {
                            YBImageCacheHandler.fetchImageWithUrl(bigValue, 604800000L, new YBImageCacheComplete() {
                                @Override
                                public void callBack(Object o) {
                                    if (o == null) {
                                        dismiss();
                                        return;
                                    }
                                    try {
                                        GifDrawable gifFromUrl = new GifDrawable((String) o);
                                        mBigIv.setImageDrawable(gifFromUrl);
                                        mGifWidth = gifFromUrl.getMinimumWidth();
                                        mGifHeight = gifFromUrl.getMinimumHeight();
                                        // Posting the message instead of resizing inline defers
                                        // updateBigTipSize until this callback has returned.
                                        mHandler.sendEmptyMessage(UPDATE_BIG_TIP_SIZE);
                                        MediaController controller = new MediaController(mContext);
                                        controller.setMediaPlayer(((GifDrawable) mBigIv.getDrawable()));
                                        controller.show();
                                    } catch (IOException e) {//gif显示失败，则显示其他类型文件
                                        RLog.e(e);
                                        ImageUtils.loadImage(mContext, new File((String) o), mBigIv, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {
                                                mHandler.removeMessages(UPDATE_BIG_TIP_SIZE);
                                                mHandler.sendEmptyMessageDelayed(UPDATE_BIG_TIP_SIZE, 200);
                                            }

                                            @Override
                                            public void onError() {
                                                dismiss();
                                            }
                                        });

                                    }
                                }
                            });
                        } else if (bigValue.startsWith("assets")) {
                            AssetManager assets = mContext.getAssets();
                            try {
                                InputStream open = assets.open(bigValue.replace("assets/", ""));
                                try {
                                    GifDrawable gifFromAssets = new GifDrawable(open);
                                    mGifWidth = gifFromAssets.getMinimumWidth();
                                    mGifHeight = gifFromAssets.getMinimumHeight();
                                    // The message is handled only after this code returns on the
                                    // same looper, by which time the drawable below has been set.
                                    mHandler.sendEmptyMessage(UPDATE_BIG_TIP_SIZE);
                                    mBigIv.setImageDrawable(gifFromAssets);
                                    MediaController controller = new MediaController(mContext);
                                    controller.setMediaPlayer(((GifDrawable) mBigIv.getDrawable()));
                                    controller.show();
                                } catch (IOException e) {
                                    RLog.e(e);
                                }

                            } catch (IOException e) {
                                RLog.e(e);
                            }
                        }
                    }
                }
            }
        }

        // When the active section's clickBg is "N", outside touches no longer cancel, and onClick
        // also ignores taps on the backdrop layout.
        if (!StringUtils.isEmpty(mClickBg) && "N".equalsIgnoreCase(mClickBg)) {
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Looks up every view once, then configures the single WebView used by the big "web" and
     * "html" types.
     */
    private void initView() {
        mTipLayout = mDialogView.findViewById(R.id.ll_tip);
        mBigTipLayout = mDialogView.findViewById(R.id.rl_tip_big);
        mSmallTipLayout = mDialogView.findViewById(R.id.ll_tip_small);
        mSmallTipSv = mDialogView.findViewById(R.id.sv_content);
        mBigIv = mDialogView.findViewById(R.id.iv_big_pic);
        mWebView = mDialogView.findViewById(R.id.wv_show);
        mHeaderView = mDialogView.findViewById(R.id.view_top);
        mTitleTv = mDialogView.findViewById(R.id.tv_title);
        mSmallPicIv = mDialogView.findViewById(R.id.iv_pic);
        mContentTv = mDialogView.findViewById(R.id.tv_content);
        mTipBtnLayput = mDialogView.findViewById(R.id.ll_btn);
        mBtn1 = mDialogView.findViewById(R.id.tv_btn1);
        mBtn2 = mDialogView.findViewById(R.id.tv_btn2);
        mBtn3 = mDialogView.findViewById(R.id.tv_btn3);

        mSpaceLine1 = mDialogView.findViewById(R.id.view_space1);
        mSpaceLine2 = mDialogView.findViewById(R.id.view_space2);

        /***************WebView 设置***************/
        WebSettings settings = mWebView.getSettings();
        // JavaScript, DOM storage, database, app cache and geolocation are enabled for pages shown
        // in the big card; wide viewport plus overview mode fit the page to the view's width.
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        // set virtual view port width
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        //开启DOM storage API功能
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        //开启database storage API功能
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setNeedInitialFocus(false);

        // The fixed prefix is added only if the default agent does not already start with it; the
        // app's package name, version name and version code are then appended after the default
        // agent.
        String browserUA = " com.example.app/" + 1 + ".0 (Example) ExampleBrowser/1.0.1 " + BaseVariable.PACKAGE_NAME + "/" + BaseVariable.APP_VERSION_NAME + "/" + BaseVariable.APP_VERSION_CODE;
        String userAgent = settings.getUserAgentString();
        if (!userAgent.startsWith("MozillaMobile/10.17")) {
            userAgent = "MozillaMobile/10.17 " + userAgent + " " + browserUA;
        }
        settings.setUserAgentString(userAgent);
        WebViewClient webViewClient = new WebViewClient() {

            // Every navigation the loaded page requests goes through clickEvent, and returning
            // true keeps the WebView on its current page. With clickClose on, the dialog closes as
            // well.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                clickEvent(url);
                if (mBigClickClose) {
                    animDismiss();
                }
                return true;
            }
        };
        mWebView.setWebViewClient(webViewClient);
    }

    /**
     * One onClick handles every clickable view by id. The show listener starts the auto-dismiss
     * timer, and the dismiss and cancel listeners are empty.
     */
    private void setListener() {
        mTipLayout.setOnClickListener(this);
        mBigIv.setOnClickListener(this);
        mSmallPicIv.setOnClickListener(this);
        mBtn1.setOnClickListener(this);
        mBtn2.setOnClickListener(this);
        mBigIv.setOnClickListener(this);
        mBtn3.setOnClickListener(this);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mDelayTime > 0) {
                    // A new Handler on the showing thread posts the dismissal; for example,
                    // delayTime 5 dismisses 5000 ms after the dialog appears.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animDismiss();
                        }
                    }, mDelayTime * 1000);
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    /**
     * Builds a background with the range_8dp radius truncated to whole pixels. setCornerRadii
     * takes x/y pairs for top-left, top-right, bottom-right and bottom-left, so this array rounds
     * only the bottom two corners.
     */
    private void setViewBottomCornersRadius(View view) {
        if (view != null) {
            float cornersRadius = (int) mContext.getResources().getDimension(R.dimen.range_8dp);
            GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable
            gradientDrawable.setCornerRadius(cornersRadius);
            gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, cornersRadius, cornersRadius, cornersRadius, cornersRadius});
            view.setBackgroundDrawable(gradientDrawable);
        }
    }

    /**
     * Same kind of drawable, with only the top two corners rounded and no fill color.
     */
    private void setViewCornersRadius(View view) {
        if (view != null) {
            float cornersRadius = (int) mContext.getResources().getDimension(R.dimen.range_8dp);
            GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable
            gradientDrawable.setCornerRadius(cornersRadius);
            gradientDrawable.setCornerRadii(new float[]{cornersRadius, cornersRadius, cornersRadius, cornersRadius, 0, 0, 0, 0});
            view.setBackgroundDrawable(gradientDrawable);
        }
    }

    /**
     * Top-rounded drawable filled with mThemeColor; it replaces whatever background was set on the
     * view earlier.
     */
    private void setViewCornersRadiusAndBackground(View view) {
        if (view != null) {
            float cornersRadius = (int) mContext.getResources().getDimension(R.dimen.range_8dp);
            GradientDrawable gradientDrawable = new GradientDrawable();//创建drawable
            gradientDrawable.setColor(mThemeColor);
            gradientDrawable.setCornerRadius(cornersRadius);
            gradientDrawable.setCornerRadii(new float[]{cornersRadius, cornersRadius, cornersRadius, cornersRadius, 0, 0, 0, 0});
            view.setBackgroundDrawable(gradientDrawable);
        }
    }

    /**
     * Sets the small card from screen metrics: 72% of the width with two or more buttons,
     * otherwise 66%, and 66% of the height. Example: a 1080x1920 screen with two buttons gives
     * 777x1267, with fractions truncated.
     */
    private void updateTipSize(int btnCount) {
        if (btnCount > 1) {
            mWidth = (int) (BaseVariable.WIDTH * 0.72);
        } else {
            mWidth = (int) (BaseVariable.WIDTH * 0.66);
        }
        mHeight = (int) (BaseVariable.HEIGHT * 0.66);

        ViewGroup.LayoutParams tipParams = mTipLayout.getLayoutParams();
        tipParams.width = mWidth;
        tipParams.height = mHeight;
        mTipLayout.setLayoutParams(tipParams);
    }

    /**
     * 更新pad屏幕 文本弹窗宽度
     */
    private void updateTipSizeForPad() {
        try {
            // The card and inner layout take the drawable's pixel width, and their height wraps
            // the content. A null bitmap or any exception leaves both layouts unchanged.
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), mImageResId);
            if (bitmap != null) {
                int w = bitmap.getWidth();
                ViewGroup.LayoutParams tipParams = mTipLayout.getLayoutParams();
                tipParams.width = w;
                tipParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mTipLayout.setLayoutParams(tipParams);

                ViewGroup.LayoutParams tipLayoutParams = mSmallTipLayout.getLayoutParams();
                tipLayoutParams.width = w;
                tipLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mSmallTipLayout.setLayoutParams(tipLayoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新TextView对齐方式
     */
    private void updateTextView(TextView tv, String content) {
        // A null view or empty text leaves the gravity as it is.
        if (tv != null && !StringUtils.isEmpty(content)) {
            // Left-aligns text whose single-line width reaches the card width minus 40 dp, and
            // centers shorter text. Example: mWidth 777 at density 3 gives a 657 px threshold.
            if (tv.getPaint().measureText(content) >= mWidth - (BaseVariable.DENSITY * 40)) {
                tv.setGravity(Gravity.LEFT);
            } else {
                tv.setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * 更新大图弹窗宽度
     */
    private void updateBigTipSize() {
        // Only big image or GIF cards are resized. The scale is screen width divided by
        // Variable.maxImageWidth; for example, 1080 / 750 = 1.44 turns a 600x800 picture into
        // 864x1152.
        if (mTipType != TIP_TYPE_SMALL && !TextUtils.isEmpty(mBigTipType) && ("image".equalsIgnoreCase(mBigTipType) || "gif".equalsIgnoreCase(mBigTipType))) {
            float scale = 1.0f * BaseVariable.WIDTH / Variable.maxImageWidth;
            int w;
            int h;
            // With an unknown source size, the view's current size is used and is enlarged only
            // when the scale exceeds 1.
            if (mGifWidth == 0 || mGifHeight == 0) {//没有宽高，取图片的默认宽高
                if (scale > 1.0f) { //图片按设备屏幕宽度自适应
                    w = (int) (mBigIv.getWidth() * scale);
                    h = (int) (mBigIv.getHeight() * scale);
                } else {
                    w = mBigIv.getWidth();
                    h = mBigIv.getHeight();
                }
            } else {
                w = ((int) (mGifWidth * scale));//等比压缩
                h = ((int) (mGifHeight * scale));//等比例压缩
            }

            ViewGroup.LayoutParams tipLayoutParams = mTipLayout.getLayoutParams();
            // Each side is clamped to the screen separately, so a very large picture can lose its
            // aspect ratio here.
            if (w > BaseVariable.WIDTH) {
                w = BaseVariable.WIDTH;
            }
            if (h > BaseVariable.HEIGHT) {
                h = BaseVariable.HEIGHT;
            }
            if (!StringUtils.isEmpty(mBigCloseOffset) && mBigCloseView != null) {
                // The close offset is scaled like the picture. A negative offset places the button
                // outside the picture, and the card grows by twice the 28 dp dimension minus the
                // offset. Example: "-10" at scale 1.44 gives -14; if the dimension is 84 px the
                // extra is 98, so an 864-wide picture gives a 1060-wide card.
                int offset = (int) (StringUtils.toInt(mBigCloseOffset) * scale);
                if (offset < 0) {//关闭按钮会超出图片范围
                    offset = (int) (mContext.getResources().getDimension(R.dimen.range_28dp) - offset);
                    if (TextUtils.equals("1", mBigClosePos)) {//左上角
                        tipLayoutParams.width = w + 2 * offset;
                        tipLayoutParams.height = h + 2 * offset;
                    } else if (TextUtils.equals("2", mBigClosePos)) {//右上角
                        tipLayoutParams.width = w + 2 * offset;
                        tipLayoutParams.height = h + 2 * offset;
                    } else if (TextUtils.equals("5", mBigClosePos)) {//下面
                        tipLayoutParams.width = w;
                        tipLayoutParams.height = h + 2 * offset;
                    } else {
                        tipLayoutParams.width = w;
                        tipLayoutParams.height = h;
                    }
                } else { //关闭按钮在图片范围内
                    tipLayoutParams.width = w;
                    tipLayoutParams.height = h;

                    RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) mBigCloseView.getLayoutParams();
                    if (TextUtils.equals("1", mBigClosePos)) {//左上角
                        closeParams.leftMargin = offset;
                        closeParams.topMargin = offset;
                    } else if (TextUtils.equals("2", mBigClosePos)) {//右上角
                        closeParams.rightMargin = offset;
                        closeParams.topMargin = offset;
                    } else if (TextUtils.equals("5", mBigClosePos)) {//下面
                        closeParams.bottomMargin = offset;
                    }
                    mBigCloseView.setLayoutParams(closeParams);
                }
            } else {
                tipLayoutParams.width = w;
                tipLayoutParams.height = h;
            }
            mTipLayout.setLayoutParams(tipLayoutParams);

            // The picture view gets the same clamped size and becomes visible here, ending the
            // INVISIBLE state set in initData.
            RelativeLayout.LayoutParams bigPicParams = (RelativeLayout.LayoutParams) mBigIv.getLayoutParams();
            bigPicParams.width = w;
            bigPicParams.height = h;
            mBigIv.setLayoutParams(bigPicParams);
            mBigIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The back key dismisses instead of cancelling, so the cancel listener is not called.
     */
    @Override
    public void onBackPressed() {
        animDismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) { //使用Switch分别指定特定动作
            case R.id.iv_left_top_close:
            case R.id.iv_top_close:
            case R.id.iv_close_big:
                animDismiss();
                break;

            // A big-picture tap optionally closes the dialog and then opens the big section's
            // "click" URL. The small picture's id has no case, so taps on it do nothing.
            case R.id.iv_big_pic:
                if (mBigClickClose) {
                    animDismiss();
                }
                clickEvent(mBigPicClick);
                break;

            // Buttons always close the dialog first, then run their callback or configured URL.
            case R.id.tv_btn1:
            case R.id.tv_btn2:
            case R.id.tv_btn3:
                animDismiss();
                clickEvent(v);
                break;
            // A tap on the backdrop layout closes the dialog unless clickBg is "N".
            case R.id.ll_tip:
                if (!StringUtils.isEmpty(mClickBg) && "N".equalsIgnoreCase(mClickBg)) {
                    return;
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Adds nothing to Dialog.onCreate; all setup happens in the constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets a listener invoked when button 1 is clicked, used instead of its configured click action.
     *
     * @param listener The {@link View.OnClickListener} to use.
     */
    public void setBtn1ClickListener(View.OnClickListener listener) {
        this.mBtn1ClickListener = listener;
    }

    /**
     * Sets a listener invoked when button 2 is clicked, used instead of its configured click action.
     *
     * @param listener The {@link View.OnClickListener} to use.
     */
    public void setBtn2ClickListener(View.OnClickListener listener) {
        this.mBtn2ClickListener = listener;
    }

    /**
     * Sets a listener invoked when button 3 is clicked, used instead of its configured click action.
     *
     * @param listener The {@link View.OnClickListener} to use.
     */
    public void setBtn3ClickListener(View.OnClickListener listener) {
        this.mBtn3ClickListener = listener;
    }

    /**
     * Collects the context and an optional local image for TipDialog, which is created only
     * through this class.
     */
    public static class Builder {
        private Context mContext;
        private int mImageResId;
        private int mTipType;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * The "anim" code of the section matching tipType picks the window animation: "1"
         * left-top, "2" right-top, "4" left-down, "31" right-down. Any other code, a missing
         * section or null data keeps the center style.
         */
        public TipDialog create(int tipType, String skin, JSONObject data) {
            int animId = R.style.PopAnimation_center;
            if (data != null) {
                JSONObject dataObj = null;
                if (tipType == TIP_TYPE_SMALL) {
                    dataObj = JsonUtils.getJSONObject(data, "small");
                } else {
                    dataObj = JsonUtils.getJSONObject(data, "big");
                }

                if (dataObj != null) {
                    String anim = JsonUtils.getString(dataObj, "anim");
                    if (!StringUtils.isEmpty(anim)) {
                        if (TextUtils.equals("1", anim)) {
                            animId = R.style.PopAnimation_left_top;
                        } else if (TextUtils.equals("2", anim)) {
                            animId = R.style.PopAnimation_right_top;
                        } else if (TextUtils.equals("4", anim)) {
                            animId = R.style.PopAnimation_left_down;
                        } else if (TextUtils.equals("31", anim)) {
                            animId = R.style.PopAnimation_right_down;
                        } else {
                            animId = R.style.PopAnimation_center;
                        }
                    }
                }
            }

            // setImageResId has to be called before create, because the id is passed into the
            // dialog here.
            TipDialog dialog = new TipDialog(mContext, tipType, skin, data, mImageResId);
            // The animation is set on the dialog's window here, before the caller shows it.
            dialog.getWindow().setWindowAnimations(animId);
            return dialog;
        }

        /**
         * 设置展示的图片资源id
         *
         * @param id 图片id
         */
        public void setImageResId(int id) {
            this.mImageResId = id;
        }
    }

    /**
     * Holds the dialog weakly so a queued size message does not keep a closed dialog alive; a
     * message that arrives after the dialog is collected is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<TipDialog> mTipDialog;

        public MyHandler(TipDialog tipDialog) {
            mTipDialog = new WeakReference<>(tipDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            TipDialog tipDialog = mTipDialog.get();
            if (tipDialog != null) {
                // Message codes other than UPDATE_BIG_TIP_SIZE are ignored.
                if (msg.what == UPDATE_BIG_TIP_SIZE) {
                    tipDialog.updateBigTipSize();
                }
            }
        }
    }
}
