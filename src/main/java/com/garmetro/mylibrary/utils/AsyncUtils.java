/*
 * Runs an Observable's work on the io scheduler and delivers results on the Android main thread,
 * forwarding them either to an IHttpResponse or to a single Action1. The Subscription returned by
 * subscribe is not kept or returned.
 */
package com.garmetro.mylibrary.utils;

import com.garmetro.mylibrary.http.IHttpResponse;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @ClassName: AsyncUtils
 * @Description: 异步任务：在 io 线程执行，回调回到主线程（不检查网络）
 */
public class AsyncUtils {
    public static <T> void subscribeAndObserve(Observable<T> observable, final IHttpResponse<T> response) {
        // subscribeOn sets where the source runs and observeOn where the callbacks run.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onCompleted() {
                        // Each callback only forwards; by Rx rules onCompleted or onError comes at
                        // most once, after the last onNext.
                        response.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        response.onError(e);
                    }

                    @Override
                    public void onNext(T data) {
                        response.onNext(data);
                    }
                });
    }

    // 只关心结果时使用
    public static <T> void subscribeAndObserve(Observable<T> observable, Action1<T> action) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed; with no error action RxJava would throw
                        // OnErrorNotImplementedException instead.
                        throwable.printStackTrace();
                    }
                });
    }
}
