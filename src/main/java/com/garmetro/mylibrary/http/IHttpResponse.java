/*
 * Callback contract that BaseHttpMgr feeds from an rx Observer: next values, then completion or an
 * error.
 */
package com.garmetro.mylibrary.http;

/**
 * @ClassName: IHttpResponse
 * @Description: http响应接口
 */
public interface IHttpResponse<T> {
    void onCompleted();
    void onError(Throwable throwable);
    void onNext(T data);
}
