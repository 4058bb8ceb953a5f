package com.xiaomi.hy.dj.milink;

/**
 * 消息类型， post 和 get 。
 * 
 * 
 */
public enum MessageMethod {
    /**
     * Request methods, where declaration order fixes each constant's ordinal.
     */
    GET, POST
}
