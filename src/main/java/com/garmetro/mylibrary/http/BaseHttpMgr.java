/*
 * Offers static entry points for HTTP calls. getService and getSyncService cast the services held
 * by the HttpLoader singleton, so HttpLoader must be built first. subscribeAndObserve subscribes
 * an Observable on the io scheduler and delivers results on the Android main thread, adapting an
 * IHttpResponse into an rx Observer. Two static hooks can be installed: beforeRequest sees each
 * observable just before subscription, and cacheNetRequest holds an implementation of the
 * cached-request interface. getRequestUrl reads rx and Retrofit internals by reflection to recover
 * a call's relative URL, raw and with path values filled in.
 */
package com.garmetro.mylibrary.http;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.AsyncUtils;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @ClassName: BaseHttpMgr
 * @Description: 请求管理类
 */
public class BaseHttpMgr {
    /**
     * When null, requests go out with no pre-request hook.
     */
    public static BeforeRequest beforeRequest; // 请求之前的处理
    public static CacheNetRequest cacheNetRequest; // 带缓存的网络请求
    /**
     * 创建实体类的Service
     *
     * @param <T>
     * @return
     */
    public static <T> T getService() {
        // Unchecked cast: a caller asking for the wrong interface type gets a ClassCastException
        // at its own assignment, and an unbuilt HttpLoader makes getInstance throw
        // NullPointerException.
        return (T) HttpLoader.getInstance().getService();
    }

    /**
     * 创建同步请求的Service
     *
     * @param <T>
     * @return
     */
    public static <T> T getSyncService() {
        return (T) HttpLoader.getInstance().getSyncService();
    }

    /**
     * Forwards each rx callback one to one, so the response sees next values followed by either
     * completion or an error.
     */
    protected static <T> Observer<T> getObserver(final IHttpResponse<T> response) {
        return new Observer<T>() {
            @Override
            public void onCompleted() {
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
        };
    }

    public static <T> void subscribeAndObserve(Observable<T> observable, IHttpResponse<T> response) {
        Observer<T> observer = getObserver(response);
        // When offline, the call fails fast: a NetException is delivered synchronously on the
        // calling thread, and neither the hook nor the subscription runs.
        if (!AppToolUtils.isNetworkAvailable()) {
            NetException netException = new NetException();
            observer.onError(netException);
        } else {
            if (beforeRequest != null) {
                // The hook returns nothing, so it can inspect the observable but cannot replace
                // the one subscribed below.
                beforeRequest.onBeforeRequest(observable);
            }
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    public static <T> void subscribeAndObserve(Observable<T> observable, Observer<T> observer) {
        // Unlike the IHttpResponse overload, this one makes no network check and skips the
        // beforeRequest hook.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    // 调用方不需要关系订阅事件，方便调用
    public static <T> void subscribeAndObserve(Observable<T> observable, Action1<T> action) {
        AsyncUtils.subscribeAndObserve(observable, action);
    }

    public interface BeforeRequest {
        <T> void onBeforeRequest(Observable<T> observable);
    }

    public interface CacheNetRequest {
        void loadUrlWithGet(String url, LinkedHashMap<String, String> map, boolean fromCache, IHttpResponse<JsonObject> httpResponse);

        void loadUrlWithPost(String url, LinkedHashMap<String,String> map, boolean cacheFirst, IHttpResponse<JsonObject> httpResponse);

        void downloadFile(String url, IHttpResponse<ResponseBody> httpResponse);
    }

    /**
     * Returns a pair that is never null: slot 0 holds the relative URL template and slot 1 the URL
     * with path values substituted. Both slots stay empty when the observable or any link in the
     * onSubscribe, parent, originalCall, serviceMethod chain is null. A missing field name, as
     * after a library change, is caught, and the partly filled pair is returned.
     */
    public static String[] getRequestUrl(Observable observable) {
        String[] result = {"", ""};
        if (observable == null) {
            return result;
        }
        try {
            Field Onsubscribe = observable.getClass().getDeclaredField("onSubscribe");
            Onsubscribe.setAccessible(true);
            Object onsubscribe = Onsubscribe.get(observable);
            if (onsubscribe == null) {
                return result;
            }
            Field parent = onsubscribe.getClass().getDeclaredField("parent");
            parent.setAccessible(true);
            Object parentObj = parent.get(onsubscribe);
            if (parentObj == null) {
                return result;
            }
            Field originalCall = parentObj.getClass().getDeclaredField("originalCall");
            originalCall.setAccessible(true);
            Object originalObj = originalCall.get(parentObj);
            if (originalObj == null) {
                return result;
            }
            Field serviceMethod = originalObj.getClass().getDeclaredField("serviceMethod");
            serviceMethod.setAccessible(true);
            Object serviceObj = serviceMethod.get(originalObj);
            if (serviceObj == null) {
                return result;
            }
            Field relativeUrl = serviceObj.getClass().getDeclaredField("relativeUrl");
            relativeUrl.setAccessible(true);
            String url = (String) relativeUrl.get(serviceObj);
            Field httpMethod = serviceObj.getClass().getDeclaredField("httpMethod");
            httpMethod.setAccessible(true);
            String method = (String) httpMethod.get(serviceObj);
            // With no relative URL, the first call argument is taken as the URL for both slots; an
            // empty argument array leaves both empty.
            if (TextUtils.isEmpty(url) || "null".equals(url)) {
                Field args = originalObj.getClass().getDeclaredField("args");
                args.setAccessible(true);
                Object[] argsObj = (Object[]) args.get(originalObj);
                if (argsObj != null && argsObj.length > 0) {
                    result[0] = argsObj[0].toString();
                    result[1] = argsObj[0].toString();
                }
            } else if ("GET".equals(method)) {
                result[0] = url;
                Field args = originalObj.getClass().getDeclaredField("args");
                args.setAccessible(true);
                Object[] argsObj = (Object[]) args.get(originalObj);
                Field parameterHandlers = serviceObj.getClass().getDeclaredField("parameterHandlers");
                parameterHandlers.setAccessible(true);
                Object[] handlerObj = (Object[]) parameterHandlers.get(serviceObj);
                // Arguments and handlers are matched by index, so substitution runs only when the
                // counts agree; otherwise slot 1 gets the unsubstituted template.
                if (argsObj != null && handlerObj != null && argsObj.length == handlerObj.length) {
                    for (int i = 0; i < handlerObj.length; i++) {
                        Field name = handlerObj[i].getClass().getDeclaredField("name");
                        name.setAccessible(true);
                        String KeyName = "{" + name.get(handlerObj[i]) + "}";
                        // A null argument leaves its placeholder in the URL.
                        if (argsObj[i] != null) {
                            url = url.replace(KeyName, argsObj[i].toString());
                        }
                    }
                }
                result[1] = url;
            } else {
                // Other methods get no substitution, so both slots hold the template.
                result[0] = url;
                result[1] = url;
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }
}
