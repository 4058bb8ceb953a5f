/*
 * Image pop-up dialog that shows one picture or, with several items, an auto-playing banner, and
 * reports user actions to a DialogListener. Callers configure it with the chained setters,
 * especially setBanners, then call loadAndShow, which preloads every image through Glide and shows
 * the dialog only after each load has finished and failed items have been removed. The remaining
 * item count then picks the layout and setup path: setupSimpleView loads and scales the first
 * image, while setupBannerView loads all images again and builds the banner once every drawable is
 * in, or after a ten-second fallback.
 */
package com.garmetro.tips;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.garmetro.tips.banner.BGABanner;
import com.garmetro.mylibrary.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class GarmeTroDialogFragment<T extends BannerItem> extends BaseDialogFragment {


    private BGABanner mBanner;

    /**
     * Colour handed to the banner's page indicator.
     */
    private String pointColor = "#000000";

    private List<T> banners = new ArrayList<>();
    private String backgroundColor = "#000000";
    /**
     * Default tint strength; with the black background the base class turns it into "#66000000".
     */
    private float dimAmount = 0.4f;
    /**
     * When true, clicking the image or a banner page also closes the dialog.
     */
    private boolean dismissOnAction = false;

    private FrameLayout rootLayout;


    private boolean cancelOnTouchOutside;
    /**
     * Chooses the close button placement in setupCloseView; the default 0 hides it.
     */
    private int closePosition;
    private boolean leftViewVisible;
    private ImageView imageView;
    private View leftView;
    private View closeView;

    private void setupCloseView() {
        // 0 and any value other than 1, 2 or 5 hide the button; 1 keeps the layout's own
        // placement, 2 moves it to the end edge and 5 to bottom centre. The casts require the
        // button to sit in a FrameLayout.
        if (closePosition == 0) {
            closeView.setVisibility(View.GONE);
        } else if (closePosition == 1) {
            closeView.setVisibility(View.VISIBLE);
        } else if (closePosition == 2) {
            closeView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) closeView.getLayoutParams();
            param.gravity = Gravity.END;
            closeView.setLayoutParams(param);
        } else if (closePosition == 5) {
            closeView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) closeView.getLayoutParams();
            param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            closeView.setLayoutParams(param);
        }else {
            closeView.setVisibility(View.GONE);
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the dialog also ends in onDismiss, so the listener hears both the
                // close click and the dismissal.
                dismissDialog();
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    private void dismissDialog() {
        getDialog().cancel();
    }

    private boolean hasMultipleBanners() {
        return banners.size() > 1;
    }

    /**
     * initBanner can be reached from the last image load and from the ten-second fallback; this
     * flag makes only the first call build the banner.
     */
    private boolean initialized = false;

    private void initBanner() {
        if (initialized) {
            return;
        }
        initialized = true;
        // Walking backwards lets items be removed by index without skipping the next one; items
        // whose drawable has not arrived, for example when the fallback fires first, are dropped.
        for (int i = banners.size() - 1; i >= 0; i--) {
            if (banners.get(i).getResource() == null) {
                banners.remove(i);
            }
        }
        mBanner.setAutoPlayAble(true);
        mBanner.setPointDrawableColor(pointColor);
        mBanner.setAdapter(new BannerImageAdapter<T>());
        mBanner.setData(banners, null);
        mBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
                // The position comes from the banner built on the trimmed list, so it indexes
                // banners after removals.
                if (listener!=null) {
                    listener.onBannerClick(position);
                }
                if (dismissOnAction) {
                    dismissDialog();
                }
            }
        });
    }

    public GarmeTroDialogFragment setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        return this;
    }

    public GarmeTroDialogFragment setDismissOnAction(boolean dismissOnAction) {
        this.dismissOnAction = dismissOnAction;
        return this;
    }

    @Override
    public float getDimAmount() {
        return dimAmount;
    }

    public GarmeTroDialogFragment setBanners(List<T> banners) {
        if (banners == null || banners.size() == 0) {
            // An empty list is rejected too, so every list accepted here has at least one item to
            // choose a layout from.
            throw new NullPointerException("banner list must not null!");
        }
        this.banners = banners;
        return this;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        // A multi-image dialog is always cancelable from outside, whatever setCancelOnTouchOutside
        // said; this result also decides whether Back closes it.
        return hasMultipleBanners() || cancelOnTouchOutside;
    }

    @Override
    public int getLayoutRes() {
        // The layout depends on the item count when the view is inflated, so setBanners must be
        // called before the dialog is shown.
        return hasMultipleBanners() ? R.layout.widget_dialog_list : R.layout.widget_dialog_simple;
    }


    void setupSimpleView(android.view.View view) {

        imageView = view.findViewById(R.id.img);
        leftView = view.findViewById(R.id.left_view);
        closeView = view.findViewById(R.id.close);
        if (banners != null && banners.size() > 0) {
            // Only the first item is displayed in the single-image layout.
            loadImage(imageView, banners.get(0));
        }
        setupCloseView();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick();
                }
                if (dismissOnAction) {
                    dismissDialog();
                }
            }
        });
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftViewClick();
                }
            }
        });
    }

    public GarmeTroDialogFragment setClosePosition(int closePosition) {
        this.closePosition = closePosition;
        return this;
    }

    public GarmeTroDialogFragment setLeftViewVisible(boolean visible) {
        this.leftViewVisible = visible;
        return this;
    }

    @Override
    public String getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void setupViews(ViewGroup view) {
        if (hasMultipleBanners()) {
            setupBannerView(view);
        } else {
            setupSimpleView(view);
        }
        // Tapping the root backdrop reads the cancelOnTouchOutside field directly rather than
        // isCanceledOnTouchOutside, so it follows the setter even for multi-image dialogs.
        rootLayout = view.findViewById(R.id.root);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelOnTouchOutside) {
                    dismissDialog();
                }
            }
        });
    }

    void setupBannerView(final android.view.View view) {
        mBanner = view.findViewById(R.id.banner_content);
        loadBannerImages(mBanner, banners);
    }

    private void loadImage(final ImageView view, final T item) {
        if (item==null) {
            return;
        }
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        // Glide loads the resource id instead when bannerUrl is empty.
        RequestBuilder<Drawable> load = Glide.with(getContext().getApplicationContext()).load(TextUtils.isEmpty(item.bannerUrl()) ? item.resId() : item.bannerUrl());
        load.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                try {
                    int width = resource.getIntrinsicWidth();
                    int height = resource.getIntrinsicHeight();
                    // Sizes are scaled from a 1080-pixel-wide design: on a 720 px screen a
                    // 900x1200 image gets width 720*900/1080=600 and height 600/(900/1200f)=800,
                    // keeping its aspect ratio.
                    int newWidth = ScreenUtils.getScreenWidth(getContext()) * width / 1080;
                    params.width = newWidth;
                    params.height = (int) (newWidth / ((float) width / height));
                    Log.d("GarmeTroDialogFragment", "onResourceReady and size: " + newWidth);
                    view.setLayoutParams(params);
                    if (leftViewVisible) {
                        ViewGroup.LayoutParams param = leftView.getLayoutParams();
                        leftView.setVisibility(android.view.View.VISIBLE);
                        // The left view takes half the image width at a 140:120 ratio, e.g. 300
                        // wide and 300*120/140=257 high.
                        param.width = newWidth / 2;
                        param.height = param.width * 120 / 140;
                        leftView.setLayoutParams(param);
                    } else {
                        leftView.setVisibility(android.view.View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Returning false lets Glide still place the drawable into the view.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        });

        load.into(view);
    }

    private void loadBannerImages(final android.view.View view, List<T> banners) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        // Single-element arrays let the anonymous callbacks share state: flag makes only the first
        // loaded image size the banner, and loadSize counts arrivals.
        final boolean[] flag = {true};
        final int[] loadSize = {0};
        final int size = banners.size();
        for (final T item : banners) {
            Glide.with(getContext().getApplicationContext()).load(TextUtils.isEmpty(item.bannerUrl()) ? item.resId() : item.bannerUrl()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    try {
                        if (flag[0]) {
                            flag[0] = false;
                            int width = resource.getIntrinsicWidth();
                            int height = resource.getIntrinsicHeight();
                            int newWidth = ScreenUtils.getScreenWidth(getContext()) * width / 1080;
                            params.width = newWidth;
                            params.height = (int) (newWidth / ((float) width / height));
                            Log.d("GarmeTroDialogFragment", "onResourceReady and size: " + newWidth);
                            view.setLayoutParams(params);
                        }
                        item.setResource(resource);
                        loadSize[0] ++;
                        // When every image has arrived the banner is built at once; failed loads
                        // never reach this count, leaving the fallback below to build it.
                        if (size==loadSize[0]) {
                            initBanner();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }

        // After ten seconds initBanner runs anyway: it does nothing if it already ran, otherwise
        // it builds the banner from whatever images have loaded.
        mBanner.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("mBanner","run");
                initBanner();
            }
        }, 10000);
    }

    private DialogListener listener;
    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * A null context or an empty banner list makes this do nothing, so the dialog is never shown.
     */
    public void loadAndShow(Context context,final FragmentManager manager, final String tag) {
        if (context == null) {
            return;
        }
        if (this.banners!=null && this.banners.size()>0) {
            // Each slot stays null while its load is pending and becomes true or false on success
            // or failure; removeFailedAndShow reads these slots.
            final Boolean[] loaded = new Boolean[banners.size()];
            for (int i = 0; i < this.banners.size(); i++) {
                if (this.banners.get(i)!=null) {
                    String url = this.banners.get(i).bannerUrl();
                    final int index = i;
                    // An empty URL falls back to the bundled resource id, as in the display code.
                    Glide.with(context.getApplicationContext()).load(TextUtils.isEmpty(url) ? this.banners.get(i).resId() : url).into(new SimpleTarget<Drawable>() {

                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                            loaded[index] = true;
                            removeFailedAndShow(loaded, manager, tag);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            loaded[index] = false;
                            removeFailedAndShow(loaded, manager, tag);
                        }
                    });
                }else {
                    // A null item counts as failed at once, so removeAll later strips the null
                    // from the list.
                    loaded[i] = false;
                    removeFailedAndShow(loaded, manager, tag);
                }
            }
        }
    }

    //如果下载失败移除并且要判断数组中所有的元素是否都不为null
    private void removeFailedAndShow(Boolean[] all, FragmentManager manager, String tag){
        if (all == null) {
            return;
        }
        try{
            List<T> failedBanners = new ArrayList<>();
            boolean isPicsComplete = true;
            // Any null slot means a load is still pending, so nothing happens until the last
            // result arrives.
            for (int i = 0; i < all.length; i++) {
                if (all[i] == null) {
                    isPicsComplete = false;
                    break;
                }else if(!all[i]){
                    failedBanners.add(banners.get(i));
                }
            }
            if (isPicsComplete) {
                // Failed items leave the shared list before show, so layout choice and setup see
                // only images that loaded; if none remain the dialog is not shown.
                banners.removeAll(failedBanners);
                if(banners.size() >= 1) {
                    show(manager,tag);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Callbacks for user actions and dismissal; each call site checks for a null listener, so
     * setting one is optional.
     */
    public interface DialogListener {
        void onCloseClick();
        void onImageClick();
        void onLeftViewClick();
        void onBannerClick(int position);
        void onDismiss();
    }

}
