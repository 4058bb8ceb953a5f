/*
 * Base fragment that takes the host activity as context in onCreate, calls the initialize hook,
 * and cancels tracked RxJava subscriptions in onDestroy. Subclasses add subscriptions to the list,
 * and subscribeBus listens for RxBean events on the default RxBus. onCreateView returns null here,
 * so subclasses provide the view and set rootView before findViewInRoot is used. The start helpers
 * launch activities with a slide transition, but only when the host is a BaseActivity.
 */
package com.dortazo.app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortazo.app.R;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected View rootView;
    protected Context context;
    protected LayoutInflater inflater;


    private Subscription busSubscription;
    protected List<Subscription> subscriptions = new ArrayList<>();


    public View findViewInRoot(int resId) {
        // rootView must already be set; otherwise this call throws a NullPointerException.
        return rootView.findViewById(resId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is captured here and initialize runs right after, so overrides of initialize
        // can rely on it.
        context = getActivity();
        initialize();
    }

    protected void initialize() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only subscriptions that are still active are cancelled; the list itself is not cleared.
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed())
                subscription.unsubscribe();
        }

        if (busSubscription != null && !busSubscription.isUnsubscribed())
            busSubscription.unsubscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 带切换动画启动Activity
     *
     * @param intent 跳转意图
     */
    public void startActivityAnim(Intent intent) {
        // With any other host type, nothing is launched.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startAnimActivity(intent);
        }
    }

    public void startActivityForResultAnim(Intent intent, int requestCode) {
        if (context instanceof BaseActivity) {
            // The fragment's own startActivityForResult is used, so the result comes back to this
            // fragment's onActivityResult; the host applies the transition.
            startActivityForResult(intent, requestCode);
            ((BaseActivity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }


    protected void subscribeBus(Action1<RxBean> next) {

        // Earlier bus subscriptions move to subscriptions, so onDestroy cancels them all.
        if (busSubscription != null)
            subscriptions.add(busSubscription);
        // The newest subscription stays outside the list and is cancelled on its own in onDestroy;
        // next receives every RxBean posted to the bus.
        busSubscription = RxBus.getDefault()
                .toObserverable(RxBean.class)
                .subscribe(next);

    }

}
