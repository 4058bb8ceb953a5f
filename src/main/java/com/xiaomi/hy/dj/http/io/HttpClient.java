/*
 * Builds and sends UTF-8 form-encoded POST requests and returns the response body as a string.
 * http_post encodes the parameter map with encodeMapParameters, wraps it in a QHttpRequest and
 * hands it to HttpUtils.httpDownloadFile, which may use the MiLink channel or plain HTTP. The
 * Context given to the constructor is used for every request. getRequestmap separately collects
 * device and SDK fields that callers can merge into their parameters.
 */
package com.xiaomi.hy.dj.http.io;

import android.content.Context;

import com.wali.gamecenter.report.utils.TelUtils;
import com.wali.gamecenter.report.utils.ZSIMInfo;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.config.SDKConfig;
import com.xiaomi.hy.dj.utils.FileUtil;
import com.xiaomi.hy.dj.utils.MiUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HttpClient {
	private Context mContext;
	private boolean isMilinkToHttp = false;

	public HttpClient(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Encodes each entry as key=value with URLEncoder and ends each pair with '&', so {a:"1 2"}
	 * becomes "a=1+2&". An empty map yields an empty array, which http_post treats as nothing to
	 * send.
	 */
	private byte[] encodeMapParameters(Map<String, String> map) {
		if (map.size() <= 0)
			return new byte[0];
		StringBuilder content = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				content.append(URLEncoder.encode(entry.getKey(), "utf-8"));
				content.append('=');
				content.append(URLEncoder.encode(entry.getValue(), "utf-8"));
				content.append('&');
			}
			return content.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new RuntimeException("Ecoding not supported:utf-8", e);
		}
	}


	/**
	 * Builds a new map on each call, so nonceStr and timeStamp differ between calls; remoteIp is
	 * added only when SDKConfig.isTestUrl is set.
	 */
	public static Map<String, Object> getRequestmap(Context context) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("imei", TelUtils.getDeviceId(context));
		// Any exception while reading the IMSI is caught and logged, and the map is then built
		// without an "imsi" key.
		try {
			map.put("imsi", ZSIMInfo.getIMSI(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		map.put("mac", ZSIMInfo.getMacAddress(context));
		map.put("ua", MiUtils.get_device_agent_(context));
		map.put("clientType", "android");
		map.put("carrierInfo", ZSIMInfo.getSIMOperator(context));
		map.put("channelId", FileUtil.readChannelId(context));
		map.put("sdkVersion", "SDK_APP_3.1.0");
		map.put("nonceStr", UUID.randomUUID().toString());
		map.put("timeStamp", System.currentTimeMillis() + "");
		map.put("publishChannel", "mi");
		if (SDKConfig.isTestUrl)
			map.put("remoteIp", HyDJ.REMOTE_IP);
		return map;
	}



	public String http_post(String url, Map<String, String> params) {
		return http_post(url, params, -1, -1, -1);
	}
	/**
	 * Returns null when encoding fails, when params is empty, or when the response is missing, not
	 * 200, or has an empty body. A value of -1 for any timeout means the default in HttpUtils.
	 */
	public String http_post(String url, Map<String, String> params, int connectTimeOut, int soTimeOut,
							int transferTimeout) {
		byte[] postData = null;
		try {
			postData = encodeMapParameters(params);
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}

		if (postData != null && postData.length > 0) {

			QHttpRequest request = QHttpRequest.newHttpRequest(url, QHttpRequest.RequestMethod.POST, postData, null, false);
			QHttpResponse response = HttpUtils.httpDownloadFile(mContext, request, connectTimeOut, soTimeOut, transferTimeout);
			// httpDownloadFile already returns null for any code other than 200, so the code check
			// here repeats that rule; an empty body still counts as failure.
			if (response != null && response.getResponseCode() == 200 && response.getData().length > 0) {
				try {
					return new String(response.getData(), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return null;
				}

			}
		}
		return null;
	}
}
