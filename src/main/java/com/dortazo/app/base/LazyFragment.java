/*
 * Delays a fragment's data loading until the page becomes visible. onLazyCreate reads the
 * "intent_boolean_lazyLoad" argument, which defaults to true. If lazy loading is on and the page
 * is hidden, it shows a loading layout inside a FrameLayout container. Later, setUserVisibleHint
 * calls loadLazyData with the saved bundle, and the setLazyContentView overrides swap the real
 * layout into that container. The final lifecycle overrides forward to the lazy* hooks only once
 * dataLoaded is true, and started keeps lazyStart and lazyStop paired.
 */
package com.dortazo.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dortazo.app.R;

/**
 * Fragment 懒加载,只有当可见的时候才会加载数据
 */
public abstract class LazyFragment extends BaseLazyFragment {
    /**
     * 时刻为最新状态
     */
    private boolean started = false;
    /**
     * Set after loadLazyData runs and cleared in onDestroyView, so a recreated view loads its data
     * again.
     */
    private boolean dataLoaded = false;
    private boolean lazyLoadEnabled = true;
    /**
     * 无延时展示page页面用到的成员变量
     */
    private Bundle savedBundle;
    /**
     * Created only when the page starts hidden; the setLazyContentView overrides later fill it in
     * place of the loading view.
     */
    private FrameLayout container;

    @Override
    protected final void onLazyCreate(Bundle savedInstanceState) {
        super.onLazyCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            lazyLoadEnabled = bundle.getBoolean("intent_boolean_lazyLoad", lazyLoadEnabled);
        }
        if (lazyLoadEnabled) {
            // 由PageAdapter控制其可见性,用于再无延迟展示PageFragment
            if (getUserVisibleHint() && !dataLoaded) {
                savedBundle = savedInstanceState;
                loadLazyData(savedInstanceState);
                dataLoaded = true;
                return;
            }
            //页面布局只填充一个Loading视图
            container = new FrameLayout(getLazyContext());
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // With a null parent, the loading layout's own root layout params are not applied; the
            // container fills the page instead.
            View root = LayoutInflater.from(getLazyContext()).inflate(R.layout.layout_loading_view, null);
            container.addView(root);
            // Calls the base version directly, so the container itself becomes the fragment's
            // content view.
            super.setLazyContentView(container);
        } else {
            // With lazy loading off, data loads immediately, as in a normal fragment.
            loadLazyData(savedInstanceState);
            dataLoaded = true;
        }
    }

    @Override
    public void setLazyContentView(int resId) {
        // Once the container is attached as content, the real layout replaces the loading view
        // inside it. It is inflated against the container for layout params and then added by
        // hand.
        if (lazyLoadEnabled && getContentView() != null && getContentView().getParent() != null) {
            //control container callback
            container.removeAllViews();
            View root = inflater.inflate(resId, container, false);
            container.addView(root);
        } else {
            super.setLazyContentView(resId);
        }
    }

    /**
     * 数据已加载时才需要销毁加载的数据
     */
    @Override
    @Deprecated
    public final void onDestroyView() {
        super.onDestroyView();
        // lazyDestroyView is called only if data was loaded, and the flag is reset so the next
        // view goes through loading again.
        if (dataLoaded) {
            lazyDestroyView();
        }
        dataLoaded = false;
    }

    @Override
    @Deprecated
    public final void onPause() {
        super.onPause();
        if (dataLoaded) {
            lazyPause();
        }
    }

    @Override
    @Deprecated
    public final void onResume() {
        super.onResume();
        if (dataLoaded) {
            lazyResume();
        }
    }

    @Deprecated
    @Override
    public final void onStart() {
        super.onStart();
        // started blocks a second lazyStart when setUserVisibleHint has already started the page.
        if (dataLoaded && !started && getUserVisibleHint()) {
            started = true;
            lazyStart();
        }
    }

    @Deprecated
    @Override
    public final void onStop() {
        super.onStop();
        if (dataLoaded && started && getUserVisibleHint()) {
            started = false;
            lazyStop();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 标志位,防止切换时重新创建及不必要的重新计算
        if (isVisibleToUser && !dataLoaded && getContentView() != null) {
            loadLazyData(savedBundle);
            dataLoaded = true;
            lazyResume();
        }
        // This runs after a fresh load too: the first reveal calls lazyResume and then lazyStart.
        // Hiding the page sets started to false and calls lazyStop.
        if (dataLoaded && getContentView() != null) {
            if (isVisibleToUser) {
                started = true;
                lazyStart();
            } else {
                started = false;
                lazyStop();
            }
        }
    }

    @Override
    public void setLazyContentView(View view) {
        // Same swap as the layout-id overload, but with a ready-made view.
        if (lazyLoadEnabled && getContentView() != null && getContentView().getParent() != null) {
            //control container callback
            container.removeAllViews();
            container.addView(view);
        } else {
            super.setLazyContentView(view);
        }
    }

    /**
     * 懒加载, 真正加载数据方法
     */
    protected void loadLazyData(Bundle savedInstanceState) {
    }

    /**
     * 相当于Fragment的onDestroyView
     */
    protected void lazyDestroyView() {
    }

    /**
     * 相当于Fragment的onResume
     */
    protected void lazyResume() {
    }

    /**
     * 相当于Fragment的onPause
     */
    protected void lazyPause() {
    }

    /**
     * 相当于Fragment的onStart
     */
    protected void lazyStart() {
    }

    /**
     * 相当于Fragment的onStop
     */
    protected void lazyStop() {
    }
}
