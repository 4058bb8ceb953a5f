/*
 * Sends one tracking report as a GET request on the current thread, with all parameters in the
 * URL. It gathers channel, app id, device identifiers, the report number and step, the stored uid
 * if asked, and a JSON ext value, then URL-encodes the non-empty values. The connection is opened
 * only to read the status code. Every failure is caught and printed, so a report never throws to
 * its caller.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.com.wali.basetool.log.Logger;

import com.wali.gamecenter.report.utils.TelUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

final class XmsdkReportTask implements Runnable {
    final Context context;
    final int num;
    final String step;
    /**
     * When true, the uid held in ReporterUtils is added if it is non-empty.
     */
    final boolean includeUid;

    XmsdkReportTask(Context context, int num, String step, boolean includeUid) {
        this.context = context;
        this.num = num;
        this.step = step;
        this.includeUid = includeUid;
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;

        try {
            HashMap urlParamsMap = new HashMap();
            urlParamsMap.put("CID", DeviceIdUtils.getChannel(this.context));
            urlParamsMap.put("appid", ReporterUtils.appId);
            urlParamsMap.put("cpChannel", DeviceIdUtils.getChannel(this.context));
            urlParamsMap.put("md5imei", DeviceIdUtils.md5Imei);
            urlParamsMap.put("num", String.valueOf(this.num));
            urlParamsMap.put("step", this.step);
            String openid;
            if (this.includeUid) {
                try {
                    openid = ReporterUtils.uid;
                    if (!TextUtils.isEmpty(openid)) {
                        // A null or empty uid leaves the parameter out rather than sending it
                        // empty.
                        urlParamsMap.put("uid", ReporterUtils.uid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            urlParamsMap.put("ac", "xmsdk");
            urlParamsMap.put("carrier", TelUtils.getSIMOperatorName(this.context));
            urlParamsMap.put("client", "miapp");
            JSONObject json = new JSONObject();
            // The ext value is the JSON object serialized to one string and then URL-encoded like
            // the others, so its braces and quotes arrive percent-escaped.
            json.put("packageName", this.context.getPackageName());
            json.put("from", "miapp");
            json.put("upload", "urlconnection");
            json.put("localtime", String.valueOf(System.currentTimeMillis()));
            urlParamsMap.put("ext", json.toString());
            urlParamsMap.put("IMEI", DeviceIdUtils.imei);
            urlParamsMap.put("oaid", DeviceIdUtils.oaid);
            urlParamsMap.put("udid", DeviceIdUtils.udid);
            urlParamsMap.put("index", ReporterUtils.reportIndex);
            // Every report from this task is typed LOGIN, whatever step is passed.
            urlParamsMap.put("type", "LOGIN");
            urlParamsMap.put("ua", TelUtils.get_device_agent_(this.context));
            urlParamsMap.put("ver", "SDK_APP_3.1.0");
            StringBuilder builder = new StringBuilder();
            // Parameter order follows HashMap iteration, so it is unspecified and can differ from
            // insertion order.
            Iterator iterator = urlParamsMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (builder.length() > 0) {
                    builder.append("&");
                }

                // Entries with a null or empty value get no key=value pair. Kept values are
                // encoded as UTF-8, so a space becomes +.
                if (!TextUtils.isEmpty((CharSequence) entry.getValue())) {
                    builder.append((String) entry.getKey()).append("=");

                    try {
                        builder.append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            String reportUrl = "https://data.sdk.example/1px.gif?" + builder.toString();
            URL url = new URL(reportUrl);
            connection = (HttpURLConnection) url.openConnection();
            // getResponseCode sends the request and waits for the status. The body is never read,
            // and the code is only logged.
            int statusCode = connection.getResponseCode();
            Logger.debug("urlXmsdkReport statusCode:" + statusCode + " num:" + this.num);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                if (connection != null) {
                    // Runs whether or not the request succeeded.
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
