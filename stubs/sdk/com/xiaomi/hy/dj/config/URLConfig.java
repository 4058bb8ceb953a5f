// Stand-in for com.xiaomi.hy.dj.config.URLConfig (Xiaomi HyDJ pay SDK, served by no registry): only the members this tree calls.
package com.xiaomi.hy.dj.config;

/**
 * Placeholder addresses: this build talks to no pay server.
 */
public class URLConfig {
    public static final String URL_CREATE_ORDER = "https://pay.sdk.example/createOrder";
    public static final String URL_GET_PAYINFO = "https://pay.sdk.example/getPayInfo";
    public static final String URL_QUERY_ORDER = "https://pay.sdk.example/queryOrder";
}
