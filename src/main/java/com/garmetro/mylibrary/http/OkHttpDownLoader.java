/*
 * Adapts an OkHttp client to Picasso's Downloader interface: load turns Picasso's network-policy
 * bit flags into an OkHttp CacheControl, runs the request synchronously on the given client, and
 * returns the body stream with a flag telling whether the HTTP cache supplied it. shutdown closes
 * the client's disk cache, if one is configured.
 */
package com.garmetro.mylibrary.http;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * @ClassName: OkHttpDownLoader
 * @Description: 用 OkHttp3 为 Picasso 下载图片
 */
public class OkHttpDownLoader implements Downloader {
    private final OkHttpClient client;

    public OkHttpDownLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        CacheControl cacheControl = null;
        // A policy of 0 sets no flags, so the request carries no cache directive and normal HTTP
        // caching applies.
        if (networkPolicy != 0) {
            if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                // FORCE_CACHE answers only from cache; when nothing is cached OkHttp returns 504,
                // which the status check below turns into a ResponseException.
                cacheControl = CacheControl.FORCE_CACHE;
            } else {
                CacheControl.Builder builder = new CacheControl.Builder();
                if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                    // noCache makes OkHttp revalidate with the server instead of serving a stored
                    // copy; noStore below keeps the response out of the disk cache.
                    builder.noCache();
                }
                if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                    builder.noStore();
                }
                cacheControl = builder.build();
            }
        }
        Request.Builder requestBuilder = new Request.Builder().url(uri.toString());
        if (cacheControl != null) {
            requestBuilder.cacheControl(cacheControl);
        }
        okhttp3.Response response = client.newCall(requestBuilder.build()).execute();
        int responseCode = response.code();
        // Any status of 300 or more, including redirects OkHttp did not follow, is an error; the
        // body is closed first so the connection is released.
        if (responseCode >= 300) {
            response.body().close();
            throw new ResponseException(responseCode + " " + response.message(), networkPolicy, responseCode);
        }
        // cacheResponse is non-null when the cache supplied or validated the response, which
        // Picasso reports as the load source.
        boolean fromCache = response.cacheResponse() != null;
        ResponseBody body = response.body();
        // contentLength is -1 when the length is unknown; the stream is left open for Picasso to
        // read.
        return new Response(body.byteStream(), fromCache, body.contentLength());
    }

    @Override
    public void shutdown() {
        Cache cache = client.cache();
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException ignored) {
            }
        }
    }
}
