/*
 * Shows an ImageView as its own window through the WindowManager, starting in one of four corners;
 * the user can drag it, and it snaps back to the nearer side edge when released. The constructor
 * inflates the view, attaches the layout and touch listeners, then builds mWindowParams and adds
 * the window. Every later move edits mWindowParams and pushes it with updateViewLayout. A one-time
 * layout callback rescales the view and its margins once its real size is known, and pullOver
 * keeps the window inside the BaseVariable bounds. A tap with no drag becomes performClick, so
 * callers get taps through setOnClickListener.
 */
package com.dortazo.app.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dortazo.app.R;
import com.dortazo.app.common.Variable;
import com.garmetro.mylibrary.cache.YBImageCacheComplete;
import com.garmetro.mylibrary.cache.YBImageCacheHandler;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.log.RLog;

import java.io.File;
import java.lang.reflect.Field;

public class FloatView {
    public static final int LEFT_TOP_POSITION = 0;
    public static final int RIGHT_TOP_POSITION = 1;
    public static final int LEFT_BOTTOM_POSITION = 2;
    public static final int RIGHT_BOTTOM_POSITION = 3;
    private static final int DEFAULT_DISTANCE = 20;
    /**
     * Static, so the last constructor call sets the corner for every instance; initData reads it
     * to choose the starting x and y.
     */
    public static int mPosition = RIGHT_BOTTOM_POSITION;
    private Context mContext;
    private boolean mShowing;
    private ImageView mImageView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;
    private int mHorizontalDistance = DEFAULT_DISTANCE;
    private int mVerticalDistance = DEFAULT_DISTANCE;
    /**
     * Cached status bar height in pixels; 0 means not yet looked up, so a failed lookup is retried
     * on the next call.
     */
    private int statusBarHeight;
    /**
     * Set once a touch passes the touch slop; ACTION_UP uses it to choose between a click and a
     * snap to the edge.
     */
    private boolean isMoved;

    /**
     * Finger offset inside the view at ACTION_DOWN, subtracted while dragging so the same point of
     * the image stays under the finger.
     */
    private float xInView;
    private float yInView;
    /**
     * Latest finger position, with y measured below the status bar; pullOver uses xInScreen to
     * pick the left or right edge.
     */
    private float xInScreen;
    private float yInScreen;
    /**
     * Finger position at ACTION_DOWN; each ACTION_MOVE measures the drag distance from it.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    private ViewConfiguration mViewConfiguration;
    /**
     * Scaled view size, set by the layout callback; it stays 0 until the first layout, so the
     * first pullOver treats the view as zero width.
     */
    private int mImageViewWidth;
    private int mImageViewHeight;

    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                // Reads the framework's internal dimen id for the status bar height by reflection,
                // then resolves it to pixels through this context's resources; any failure leaves
                // the height at 0.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = mContext.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public FloatView(Context context) {
        this(context, RIGHT_BOTTOM_POSITION);
    }

    public FloatView(Context context, int position) {
        mContext = context;
        mPosition = position;
        // Order matters: initData uses the view and WindowManager from initViews, and setListener
        // must run before addView so the layout listener sees the first layout.
        initViews();
        setListener();
        initData();
    }

    private void initData() {
        mHorizontalDistance = 0;
        // Keeps the window one pixel more than the dp48 dimension away from the top or bottom; the
        // horizontal margin is 0.
        mVerticalDistance = (int) (mContext.getResources().getDimension(R.dimen.dp48)) + 1;
        mViewConfiguration = ViewConfiguration.get(mContext);
        mWindowParams = new WindowManager.LayoutParams();
        // A panel window with LEFT|TOP gravity, so x and y are pixel offsets from the top-left
        // corner. FLAG_NOT_TOUCH_MODAL passes touches outside the image to the windows behind, and
        // FLAG_NOT_FOCUSABLE keeps key focus away from it.
        mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        mWindowParams.format = PixelFormat.RGBA_8888;
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Bottom positions start at y = BaseVariable.HEIGHT, and right positions start at WIDTH
        // minus the margin; the pullOver call after addView moves them back inside the bounds.
        if (mPosition == LEFT_TOP_POSITION) {
            mWindowParams.x = mHorizontalDistance;
            mWindowParams.y = mVerticalDistance;
        } else if (mPosition == RIGHT_TOP_POSITION) {
            mWindowParams.x = BaseVariable.WIDTH - mHorizontalDistance;
            mWindowParams.y = mVerticalDistance;
        } else if (mPosition == LEFT_BOTTOM_POSITION) {
            mWindowParams.x = mHorizontalDistance;
            mWindowParams.y = BaseVariable.HEIGHT;
        } else {
            mWindowParams.x = BaseVariable.WIDTH - mHorizontalDistance;
            mWindowParams.y = BaseVariable.HEIGHT;
        }
        // Seeds the touch position so pullOver picks the side of the starting corner before any
        // touch arrives.
        xInScreen = mWindowParams.x;
        yInScreen = mWindowParams.y;
        mImageView.setLayoutParams(mWindowParams);
        try {
            mWindowManager.addView(mImageView, mWindowParams);
            mShowing = true;
            // mShowing is set only when addView succeeds; if it throws, the error is logged and
            // the view is never shown.
            pullOver();
        } catch (Exception e) {
            RLog.e(e);
        }
    }

    private void initViews() {
        mImageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.float_pc, null);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    private void onClickListener() {
        if (mImageView != null) {
            mImageView.performClick();
        }
    }

    /**
     * Snaps the window to the side edge nearest xInScreen and clamps y. For example, with WIDTH
     * 1080, a 150 px wide view, margin 0 and xInScreen 700 (700 >= 540), x becomes 1080 - 150 - 0
     * = 930.
     */
    private void pullOver() {
        if (xInScreen >= BaseVariable.WIDTH / 2) {
            mWindowParams.x = BaseVariable.WIDTH - mImageViewWidth - mHorizontalDistance;
        } else {
            mWindowParams.x = mHorizontalDistance;
        }

        // Too high: with a 60 px status bar and a 145 px margin, y becomes 60 + 145 + 25 = 230.
        // Too low: y is set from HEIGHT minus the view height, minus Variable.loadCount, plus 25.
        if (mWindowParams.y < getStatusBarHeight()) {
            mWindowParams.y = getStatusBarHeight() + mVerticalDistance + 25;
        } else if (mWindowParams.y > BaseVariable.HEIGHT - getStatusBarHeight() - mImageViewHeight
                - mVerticalDistance) {
            mWindowParams.y = BaseVariable.HEIGHT - mImageViewHeight - Variable.loadCount + 25;
        }
        // The null checks keep this a no-op after removeView clears mWindowManager.
        if (mWindowManager != null && mImageView != null) {
            mWindowManager.updateViewLayout(mImageView, mWindowParams);
        }
    }

    private void setListener() {
        if (mImageView != null) {
            mImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = mImageView.getWidth();
                    int height = mImageView.getHeight();
                    if (width > 0 && height > 0) {
                        // Scales the view by BaseVariable.WIDTH / Variable.maxImageWidth. For
                        // example, with maxImageWidth 750 and WIDTH 1080, radio is about 0.694, so
                        // a 100 px view becomes 144 px. The margins are scaled the same way.
                        float radio = Variable.maxImageWidth * 1.0f / BaseVariable.WIDTH;
                        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
                        mImageViewWidth = (int) (width / radio);
                        mImageViewHeight = (int) (height / radio);
                        layoutParams.width = mImageViewWidth;
                        layoutParams.height = mImageViewHeight;
                        mImageView.setLayoutParams(layoutParams);
                        mHorizontalDistance = (int) (mHorizontalDistance / radio);
                        mVerticalDistance = (int) (mVerticalDistance / radio);
                        // The listener is removed only after a positive size is measured, so the
                        // scaling happens once and is not applied again to the enlarged view.
                        if (Build.VERSION.SDK_INT >= 16) {
                            mImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            mImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                    // Runs on every layout pass, including the ones before the size is known, so
                    // the window is re-clamped with the newest size.
                    pullOver();
                }
            });
            mImageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            isMoved = false;
                            xInView = event.getX();
                            yInView = event.getY();
                            // Raw coordinates are shifted up by the status bar height so they
                            // match the window's y, which is measured below it.
                            xDownInScreen = event.getRawX();
                            yDownInScreen = event.getRawY() - getStatusBarHeight();
                            xInScreen = event.getRawX();
                            yInScreen = event.getRawY() - getStatusBarHeight();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            xInScreen = event.getRawX();
                            yInScreen = event.getRawY() - getStatusBarHeight();
                            int xDescribe = (int) (xInScreen - xDownInScreen);
                            int yDescribe = (int) (yInScreen - yDownInScreen);
                            // Moves below the system touch slop are ignored, so a slightly shaky
                            // tap still counts as a click.
                            if (Math.abs(xDescribe) > mViewConfiguration.getScaledTouchSlop()
                                    || Math.abs(yDescribe) > mViewConfiguration.getScaledTouchSlop()) {
                                isMoved = true;
                                // Works out to the raw finger x minus the offset inside the view;
                                // y is the same but measured below the status bar.
                                mWindowParams.x = (int) (xDownInScreen + xDescribe - xInView);
                                mWindowParams.y = (int) (yDownInScreen + yDescribe - yInView);
                                updateViewPosition();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // onTouch always returns true and so consumes every event, which means
                            // the click listener fires only through this performClick call.
                            if (!isMoved) {
                                onClickListener();
                            } else {
                                pullOver();
                            }
                            isMoved = false;
                            break;
                        // A cancelled gesture snaps the window back to an edge even if it was
                        // never dragged.
                        case MotionEvent.ACTION_CANCEL:
                            pullOver();
                            isMoved = false;
                            break;
                    }
                    return true;
                }
            });
        }
    }

    private void updateViewPosition() {
        mWindowManager.updateViewLayout(mImageView, mWindowParams);
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Removes the window and clears mWindowManager, so pullOver and setViewVisible do nothing
     * afterwards; a failed removal is only logged.
     */
    public void removeView() {
        mShowing = false;
        if (mWindowManager != null && mImageView != null) {
            try {
                mWindowManager.removeView(mImageView);
            } catch (Exception e) {
                RLog.e(e);
            }
            mWindowManager = null;
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        if (mImageView != null) {
            mImageView.setOnClickListener(onClickListener);
        }
    }

    public void setImageResource(int resId) {
        if (mImageView != null) {
            mImageView.setImageResource(resId);
        }
    }

    /**
     * 加载网络图片为浮窗图标图片
     * @param path 网络图片地址
     */
    public void setImageResource(String path) {
        if (mImageView != null && !TextUtils.isEmpty(path)) {
            // Fetches the image through the cache handler with a 604800000 ms argument. The
            // callback value is used as a local file path, and a null result leaves the current
            // image in place.
            YBImageCacheHandler.fetchImageWithUrl(path, 604800000L, new YBImageCacheComplete() {
                @Override
                public void callBack(Object object) {
                    if (object != null) {
                        ImageUtils.loadImage(mContext, new File((String) object), mImageView);
                    }

                }
            });
        }
    }

    /**
     * Hides the image without removing the window, so setViewVisible can bring it back.
     */
    public void setViewGone() {
        mShowing = false;
        if (mWindowManager != null && mImageView != null && mImageView.getVisibility() == View.VISIBLE) {
            mImageView.setVisibility(View.GONE);
        }
    }

    /**
     * mShowing becomes true only while the window has not been removed.
     */
    public void setViewVisible() {
        mShowing = mWindowManager != null && mImageView != null;
        if (mWindowManager != null && mImageView != null && mImageView.getVisibility() == View.GONE) {
            mImageView.setVisibility(View.VISIBLE);
        }
    }
}
