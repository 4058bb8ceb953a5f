/*
 * Builds and holds the single process-wide Retrofit setup. Builder collects settings, and its
 * build call creates the HttpLoader singleton once. That call runs init, which makes two OkHttp
 * clients differing only in timeout and wraps each in Retrofit with lenient Gson and the RxJava
 * call adapter. The result is an async and a sync proxy of the same service interface. getInstance
 * returns the singleton and throws NullPointerException until build has run. Headers are only
 * stored and exposed by getHeader, and Picasso can optionally share the async client.
 */
package com.garmetro.mylibrary.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @Description: 请求辅助类
 */
public class HttpLoader<T> {
    /**
     * Debug Tag
     */
    private static final String TAG = "HttpLoader";
    /**
     * {@link OkHttpClient}
     */
    private OkHttpClient mOkHttpClient;
    /**
     * 同步的 {@link OkHttpClient}
     */
    private OkHttpClient mSyncOkHttpClient;
    /**
     * 由 {@link Retrofit} 创建的通用的Http请求业务类，外部直接调用该类就能进行相应的Http请求
     */
    private T mHttpService;
    /**
     * 同步的Http请求业务类
     */
    private T mSyncHttpService;
    /**
     * 请求头
     */
    private final Map<String, String> mHeader = new HashMap<>();


    /**
     * 初始化请求辅助类
     *
     * @param context
     * @param service             定义的请求接口业务类
     * @param httpLogEnabled      是否启用OkHttp的日志打印
     * @param networkInterceptors 网络请求拦截器
     * @param interceptors        拦截器
     */
    private void init(Context context, Class<T> service, boolean httpLogEnabled, List<Interceptor> networkInterceptors,
                      List<Interceptor> interceptors, String baseUrl) {
        //初始化okHttpClient
        if (mOkHttpClient == null) {
            // Async client: 10_000 ms for each of connect, read and write. The null checks mean a
            // client is made only once per loader.
            mOkHttpClient = initOkHttp(httpLogEnabled, networkInterceptors, interceptors, 10_000L);
        }
        if (mSyncOkHttpClient == null) {
            // Sync client uses the same interceptors but allows 60_000 ms per phase, for longer
            // blocking calls.
            mSyncOkHttpClient = initOkHttp(httpLogEnabled, networkInterceptors, interceptors, 60_000L);
        }
        // Lenient parsing lets Gson accept JSON that strict mode rejects; one instance is shared
        // by both Retrofit objects.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        //初始化Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mHttpService = retrofit.create(service);

        Retrofit syncRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mSyncOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // Both proxies come from the same interface and base URL, so the only difference between
        // them is the client and its timeouts.
        mSyncHttpService = syncRetrofit.create(service);
    }

    /**
     * 初始化OkHttp
     *
     * @param httpLogEnabled      是否启用OkHttp的日志打印
     * @param networkInterceptors 网络请求拦截器
     * @param interceptors        拦截器
     * @param timeOut             请求超时时间(ms)
     * @return
     */
    private OkHttpClient initOkHttp(boolean httpLogEnabled, List<Interceptor> networkInterceptors,
                                    List<Interceptor> interceptors, long timeOut) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // Added before any custom interceptor, so at BODY level it logs full request and response
        // bodies ahead of them in the chain.
        if (httpLogEnabled) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }
        if (networkInterceptors != null && networkInterceptors.size() > 0) {
            // Interceptors are added in list order, which is the order they run; a duplicate entry
            // runs twice.
            for (Interceptor interceptor : networkInterceptors) {
                builder.addNetworkInterceptor(interceptor);
            }
        }
        if (interceptors != null && interceptors.size() > 0) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        // Last, so the interceptors above still see the app's own addresses.
        builder.addInterceptor(new StandInInterceptor());
        builder.cache(null);//禁用http缓存
        // The same value applies separately to each phase, so 10_000L lets connecting, reading and
        // writing each take up to 10 s.
        builder.connectTimeout(timeOut, TimeUnit.MILLISECONDS);
        builder.readTimeout(timeOut, TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeOut, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    /**
     * 初始化Picasso
     *
     * @param context
     */
    private void initPicasso(Context context) {
        // Picasso downloads through the async client, so it sees the same interceptors and
        // timeouts. Picasso's setSingletonInstance throws IllegalStateException if its singleton
        // already exists.
        Picasso picasso = new Picasso.Builder(context).downloader(new OkHttpDownLoader(mOkHttpClient)).build();
        Picasso.setSingletonInstance(picasso);
    }

    /**
     * 初始化请求辅助类构建类
     */
    public static final class Builder<T> {
        /**
         * 是否启用OkHttp的日志打印
         */
        private boolean httpLogSwitch = false;
        /**
         * 网络请求拦截器
         */
        private final List<Interceptor> networkInterceptors = new ArrayList<>();
        /**
         * 拦截器
         */
        private final List<Interceptor> interceptors = new ArrayList<>();
        /**
         * baseUrl
         */
        private String baseUrl = "https://api.example/";
        /**
         * 初始化{@link Picasso}
         */
        private boolean isInitPicasso = false;
        /**
         * 请求头
         */
        private Map<String, String> mHeader;

        /**
         * 是否启用OkHttp的日志打印
         *
         * @param httpLogSwitch
         * @return
         */
        public Builder<T> setHttpLogSwitch(boolean httpLogSwitch) {
            this.httpLogSwitch = httpLogSwitch;
            return this;
        }

        /**
         * 设置 baseUrl
         *
         * @param baseUrl
         * @return
         */
        public Builder<T> setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder<T> setHeader(HashMap<String, String> header) {
            // Only the reference is kept here; build copies the entries into the loader, so
            // changes to this map after build have no effect.
            mHeader = header;
            return this;
        }

        /**
         * 是否初始化Picasso
         *
         * @param isInitPicasso
         * @return
         */
        public Builder<T> setIsInitPicasso(boolean isInitPicasso) {
            this.isInitPicasso = isInitPicasso;
            return this;
        }

        /**
         * 添加网络请求拦截器
         *
         * @param interceptor
         * @return
         */
        public Builder<T> addNetworkInterceptor(Interceptor interceptor) {
            networkInterceptors.add(interceptor);
            return this;
        }

        /**
         * 添加拦截器
         */
        public Builder<T> addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /**
         * @param context
         * @param service 定义的请求接口业务类
         * @return
         */
        public HttpLoader<T> build(Context context, Class<T> service) {
            // Once a loader exists, it is returned as is and this builder's settings are ignored
            // entirely.
            if (mLoader != null) {
                synchronized (HttpLoader.class) {
                    if (mLoader != null) {
                        return mLoader;
                    }
                }
            }
            mLoader = new HttpLoader();
            // init must come before initPicasso, which reads the mOkHttpClient made here.
            mLoader.init(context.getApplicationContext(), service, httpLogSwitch, networkInterceptors,
                    interceptors, baseUrl);
            // With no header set, the loader keeps its empty map; otherwise the map is replaced by
            // a copy of the builder's entries.
            if (mHeader != null) {
                mLoader.mHeader.clear();
                mLoader.mHeader.putAll(mHeader);
            }
            if (isInitPicasso) {
                mLoader.initPicasso(context.getApplicationContext());
            }
            return mLoader;
        }
    }

    /**
     * 初始化器实体
     */
    private static volatile HttpLoader mLoader = null;

    public static synchronized HttpLoader getInstance() {
        // Never creates a loader; only Builder.build does, so calling this first throws.
        if (mLoader == null) {
            synchronized (HttpLoader.class) {
                if (mLoader == null) {
                    throw new NullPointerException();
                }
            }
        }
        return mLoader;
    }

    public Map<String, String> getHeader() {
        return mHeader;
    }

    public T getService() {
        return mHttpService;
    }

    public T getSyncService() {
        return mSyncHttpService;
    }

    /**
     * Private, so instances come only from Builder.build.
     */
    private HttpLoader() {
    }
}
