package com.garmetro.mylibrary.exception;

/**
 * @ClassName: NetException
 * @Description: 网络不可用时交给 IHttpResponse.onError 的异常
 */
public class NetException extends Exception {
    public NetException() {
        super("network unavailable");
    }
}
