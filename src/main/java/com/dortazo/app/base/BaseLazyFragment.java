package com.dortazo.app.base;

import android.app.Activity;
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

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of LazyFragment. onCreateView hands the work to onLazyCreate, which sets the content view
 * through setLazyContentView; views are then looked up in that content view. Bus subscriptions go
 * into compositeSubscription and end with the fragment.
 */
public abstract class BaseLazyFragment extends Fragment implements View.OnClickListener {
    /**
     * The host activity, set on attach.
     */
    protected Context context;
    protected Activity activity;
    /**
     * The inflater and parent handed to onCreateView; setLazyContentView(int) inflates with them.
     */
    protected LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;
    protected CompositeSubscription compositeSubscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
        this.context = activity != null ? activity : context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compositeSubscription = new CompositeSubscription();
        initArguments();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        onLazyCreate(savedInstanceState);
        if (contentView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return contentView;
    }

    /**
     * Reads the arguments; runs in onCreate, before any view exists.
     */
    protected void initArguments() {
    }

    /**
     * Runs in onCreateView; a subclass sets its content view here.
     */
    protected void onLazyCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        container = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
    }

    public void setLazyContentView(int resId) {
        setLazyContentView(inflater.inflate(resId, container, false));
    }

    public void setLazyContentView(View view) {
        contentView = view;
    }

    public View getContentView() {
        return contentView;
    }

    public Context getLazyContext() {
        return context;
    }

    public View findViewById(int id) {
        if (contentView != null) {
            return contentView.findViewById(id);
        }
        return null;
    }

    /**
     * Starts an activity with the app's slide-in transition.
     */
    public void startAnimActivity(Intent intent) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startAnimActivity(intent);
        } else if (activity != null) {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    /**
     * Subscribes to the bus events; every subscription is kept until the fragment is destroyed.
     */
    protected void subscribeRxBus(Action1<RxBean> next) {
        compositeSubscription.add(RxBus.getDefault().toObserverable(RxBean.class).subscribe(next));
    }
}
