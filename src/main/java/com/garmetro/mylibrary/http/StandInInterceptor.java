package com.garmetro.mylibrary.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * When the system property {@code standin.server} is set (e.g. {@code http://127.0.0.1:8765}),
 * every request goes to that stand-in server on this machine: scheme, host and port are replaced,
 * path and query are kept, and the original host travels in the {@code Standin-Host} header.
 * Without the property requests pass unchanged.
 */
public class StandInInterceptor implements Interceptor {
    public static final String PROPERTY = "standin.server";

    private static HttpUrl target() {
        String server = System.getProperty(PROPERTY);
        return server == null || server.isEmpty() ? null : HttpUrl.parse(server);
    }

    /**
     * The address to use instead of {@code url}: the stand-in's when the property is set, else
     * {@code url} itself.
     */
    public static String rewrite(String url) {
        HttpUrl target = target();
        HttpUrl parsed = HttpUrl.parse(url);
        if (target == null || parsed == null) {
            return url;
        }
        String rewritten = parsed.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
        // HttpUrl always adds a "/" path; an address given without one stays without.
        return !url.endsWith("/") && rewritten.endsWith("/") ? rewritten.substring(0, rewritten.length() - 1) : rewritten;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl target = target();
        if (target == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return chain.proceed(request.newBuilder().url(url).header("Standin-Host", request.url().host()).build());
    }
}
