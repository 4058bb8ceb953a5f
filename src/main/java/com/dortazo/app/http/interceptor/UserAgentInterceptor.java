/*
 * Rewrites the headers of every request passing through this OkHttp interceptor before handing it
 * down the chain. Unless a request carries OriginalUA: true, it extends the stored user agent with
 * app details and adds a referer and per-URL identity headers from AppUtils3.buildRequestHeaders.
 * It also consumes a one-shot marker in Variable.cachedValues that leaves out the Garmetro-Appinfo
 * header. Requests marked OriginalUA keep Variable.userAgent as it is.
 */
package com.dortazo.app.http.interceptor;

import android.text.TextUtils;

import com.dortazo.app.common.Variable;
import com.dortazo.app.utils.AppUtils3;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request requestNew;
        HashMap<String, String> maps = AppUtils3.buildRequestHeaders(request.url().toString());
        String flag = request.header("OriginalUA");
        String ua = Variable.userAgent;

        //带OriginalUA=true头的请求只使用原始UA
        if (StringUtils.isEmpty(flag) || !TextUtils.equals("true", flag)) {
            String appInfo = " com.example.app/1.0 (ExampleCo) ExBrowser/1.0.1 "+ BaseVariable.PACKAGE_NAME+"/"+ BaseVariable.APP_VERSION_NAME +"/"+ BaseVariable.APP_VERSION_CODE;
            // The prefix check keeps the MozillaMobile token and app info from being added twice
            // when the stored UA already starts with that token.
            if (!ua.startsWith("MozillaMobile/10.17")) {
                ua = "MozillaMobile/10.17 "+ ua + " "+ appInfo;
            }
            if ("nothing".equals(Variable.cachedValues.get(request.url().toString().split("\\?")[0]))) {
                // 为UserAgent赋值，并添加referer
                Request.Builder builder = request.newBuilder()
                        .header("User-Agent", ua)
                        .header("Accept-Encoding", "gzip")
                        .addHeader("referer", "http://" + BaseVariable.PACKAGE_NAME + "/");
                //为特定请求添加sign等头部信息
                if (maps.containsKey("Garmetro-Appinfo-SQH")) {
                    builder.addHeader("Garmetro-Appinfo-SQH", maps.get("Garmetro-Appinfo-SQH"));
                }
                if (maps.containsKey("Garmetro-Appinfo-SQHKEY")) {
                    builder.addHeader("Garmetro-Appinfo-SQHKEY", maps.get("Garmetro-Appinfo-SQHKEY"));
                }
                requestNew = builder.build();
            } else {
                Request.Builder builder = request.newBuilder()
                        .header("User-Agent", ua)
                        .header("Accept-Encoding", "gzip")
                        .addHeader("referer", "http://" + BaseVariable.PACKAGE_NAME + "/");
                //为特定请求添加sign等头部信息
                if (maps.containsKey("Garmetro-Appinfo-SQH")) {
                    builder.addHeader("Garmetro-Appinfo-SQH", maps.get("Garmetro-Appinfo-SQH"));
                }
                if (maps.containsKey("Garmetro-Appinfo-SQHKEY")) {
                    builder.addHeader("Garmetro-Appinfo-SQHKEY", maps.get("Garmetro-Appinfo-SQHKEY"));
                }
                if (maps.containsKey("Garmetro-Appinfo")) {
                    builder.addHeader("Garmetro-Appinfo", maps.get("Garmetro-Appinfo"));
                }
                requestNew = builder.build();
            }
            // Removing the entry makes the marker apply to one request for that URL only.
            Variable.cachedValues.remove(request.url().toString().split("\\?")[0]);
        } else {
            // The OriginalUA header itself stays on the forwarded request, and no referer or
            // identity headers are added.
            requestNew = request.newBuilder()
                    .header("User-Agent", ua)
                    .header("Accept-Encoding", "gzip").build();
        }
        return chain.proceed(requestNew);
    }
}
