/*
 * Sends a QHttpRequest either through the MiLink channel or through HttpURLConnection, and returns
 * a QHttpResponse only when the result code is 200. Each public httpDownloadFile overload fills in
 * defaults and calls the six-argument version. That version checks connectivity and then calls
 * _httpDownloadFile, which tries MiLink first when a command is mapped for the URL and falls back
 * to HTTP through create_http_url_connection and setRequestProperty. Two pieces of static state
 * are shared across calls and threads: reqStatus holds the last failure code, and
 * MiLinkManager.needOnlyUseHttp is set once a MiLink attempt does not return a result.
 */
package com.xiaomi.hy.dj.http.io;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.hy.dj.http.httputils.Pair;
import com.xiaomi.hy.dj.milink.MiLinkCommand;
import com.xiaomi.hy.dj.milink.MiLinkManager;
import com.xiaomi.hy.dj.pb.HttpTransfer;
import com.xiaomi.hy.dj.report.ReporterUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * QHttp工具类
 * 
 */
public final class HttpUtils {
	/**
	 * Reset to -1 at the start of each six-argument httpDownloadFile call. It is then set to 59 or
	 * 60 for connectivity failures, 55, 56, 57 or 58 for errors in _httpDownloadFile, or the HTTP
	 * status when that is not 200.
	 */
	public static int reqStatus = -1;
	public static final String TAG = "hydjjar-"+"HttpUtils";
	public static final int MILINK_RESPONSE_ERROR = 2001;
	/**
	 * Connect timeout in milliseconds, used when the caller passes a negative value.
	 */
	public static final int REQUEST_TIME_OUT = 15 * 1000;

	/**
	 * HTTP下载文件，可先尝试milink通道
	 *
	 * @param context Android Context
	 * @param request HTTP请求参数
	 * @param needUseChannelMilink 传给milink请求，并决定POST时是否声明gzip编码
	 * @param connectTimeeout 链接超时，单位毫秒。如果为负数表示使用默认值
	 * @param soTimeout 请求超时，单位毫秒。如果为负数表示使用默认值
	 * @param transferTimeout milink传输超时
	 * @return 返回HTTP结果。如果失败，返回null
	 */
	private static QHttpResponse _httpDownloadFile(final Context context,
			final QHttpRequest request, boolean needUseChannelMilink,
			int connectTimeeout, int soTimeout, int transferTimeout) {
		boolean isCmwap = SystemConfig.isCmwap(context);
		ConnectivityManager conn_mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = conn_mgr.getActiveNetworkInfo();
		if (network == null) {
			return null;
		}

		QHttpResponse ret = new QHttpResponse();
		String requestUrl = request.url;
		// This check only reports and logs; the branch below repeats the lookup to decide whether
		// to try MiLink.
		if(!TextUtils.isEmpty(MiLinkCommand.getMilinkCommand(requestUrl))){
			ReporterUtils.getInstance().report(701);
			Log.e(TAG, "_httpDownloadFile: have right to use milink transfer" );
		}else{
			Log.e(TAG, "_httpDownloadFile: none right to use milink transfer" );
		}
		boolean isTryMilink = false;
		// Once a MiLink attempt has not returned a result, needOnlyUseHttp stays true, and
		// requests that allow HTTP then skip MiLink entirely.
		if (MiLinkManager.needOnlyUseHttp && request.isNeedHttpReuqest()) {
			Log.e(TAG, "_httpDownloadFile: HttpUtils requestUrl:" + requestUrl);
		} else {
			try {
				if (!TextUtils.isEmpty(MiLinkCommand
						.getMilinkCommand(requestUrl))) {
					Log.e("hydjjar-HttpUtils","HYDJ:_httpDownloadFile: begin to query with milink" );
					isTryMilink = true;
					// When MiLink is not logged in, no packet is sent and initUseChannelMode is
					// called instead. isTryMilink is already true, so the request still falls to
					// the handling below the try block.
					if (MiLinkManager.getInstance().isMilinkLogined()) {
						// 发送milink请求
						ReporterUtils.getInstance().report(807);
						PacketData packetData = MiLinkManager.getInstance()
								.sendSyncHttpTransfer(requestUrl, request,
										needUseChannelMilink, transferTimeout);

						if(!SystemConfig.isNetworkAvailable(context)){
							Log.e(TAG,"network status unavailable!");
							ReporterUtils.getInstance().report(3060);
						}

						if (packetData != null) {
							Log.e(TAG,"_httpDownloadFile: packet data is not null");
							int busCode = packetData.getBusiCode();
							int mnsCode = packetData.getMnsCode();
							// For bus codes 515, 519 and 520 the packet body is not parsed.
							// Control falls through to the HTTP fallback, or to a null result when
							// the request does not allow HTTP.
							if (busCode == 520 || busCode == 519 || busCode == 515) {
								Log.e(TAG,"_httpDownloadFile: here means ret.busicode=515|519|520" );
								ReporterUtils.getInstance().report(801);
								if(!request.isNeedHttpReuqest()){
									showToast(context,"transfer busCode:" + busCode + ",mnsCode:" + mnsCode);
								}

							} else {
								// A successfully parsed reply is returned even when its code is
								// not 200. The caller then turns that into null, so a non-200
								// MiLink reply never leads to an HTTP retry.
								HttpTransfer.ResponseInfo milink_ret = HttpTransfer.ResponseInfo.parseFrom(packetData.getData());
								if (milink_ret != null) {
									ret.responseCode = milink_ret.getCode();
									if (milink_ret.getCode() == 200) {
										Log.e(TAG,"milink_ret.url===="+requestUrl);
										Log.e(TAG,"milink_ret.data===="+milink_ret.getBody());
										ret.data = milink_ret.getBodyBytes()
												.toByteArray();
									} else {
										Log.e(TAG,"_httpDownloadFile: walk here to show that code!=200 ");
										Log.e(TAG,"milink responseCode:" + milink_ret.getCode());
									}

									ReporterUtils.getInstance().report(804);
									return ret;
								} else {
									if(!request.isNeedHttpReuqest()){
										showToast(context,"transfer busCode:" + busCode + ",mnsCode:" + mnsCode);
									}
									Log.e(TAG,"transfer busCode:" + packetData.getBusiCode() + ",mnsCode:" + packetData.getMnsCode());
									ReporterUtils.getInstance().report(801);
									ReporterUtils.getInstance().report(811);
								}
							}
						} else {
							Log.e(TAG,"_httpDownloadFile: HttpUtils transfer packetData is null ");
						}
					} else {
						MiLinkManager.getInstance().miLinkChannelClient.initUseChannelMode();
					}
				} else {
					MiLinkManager.getInstance().miLinkChannelClient.initUseChannelMode();
					Log.e(TAG,"_httpDownloadFile: HttpUtils requestUrl=" + requestUrl);
				}
			} catch (IOException e) {
				e.printStackTrace();
				reqStatus = 56;
			}
			// Reached only when MiLink gave no usable reply. A request that does not allow HTTP
			// ends here with null.
			if (isTryMilink) {
				MiLinkManager.needOnlyUseHttp = true;// 那么近期都直接用Http
				if (!request.isNeedHttpReuqest()) {
					Log.e(TAG,"_httpDownloadFile: walk here to show that ret is null");
					return null;
				} else {
					ReporterUtils.getInstance().report(809);
				}
			}
		}

		boolean online_host = false;
		// On any non-Wi-Fi network, create_http_url_connection considers cmwap URL rewriting and
		// the ctwap proxy.
		if (network.getType() != ConnectivityManager.TYPE_WIFI) {// 非wifi时才考虑wap地址改写和代理
			online_host = true;
		}

		HttpURLConnection huc = null;
		try {
			try {
				huc = create_http_url_connection(context, request, isCmwap,
						online_host, needUseChannelMilink, connectTimeeout,
						soTimeout);
				// For POST, the body has already been written inside create_http_url_connection.
				// Opening the output stream connects, so this call does not start a second
				// connection.
				huc.connect();
			} catch (ProtocolException e) {
				reqStatus = 55;
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				reqStatus = 56;
				return null;
			}

			if (huc == null) {
				reqStatus = 58;
				Log.e("hydjjar-HttpUtils",
						"_httpDownloadFile: ret is null because huc is null");
				return null;
			}

			InputStream content_=null;
			String result_ = "";
			int code = huc.getResponseCode();
			// Any status other than 200 is stored in reqStatus, and the method always returns
			// null. For 400 and 403 the body and header values are read into local strings first.
			if (code != HttpURLConnection.HTTP_OK) {
				reqStatus = huc.getResponseCode();


				Log.e(TAG,"_httpDownloadFile:HttpUtils response code:"+ reqStatus);
				if (reqStatus == 403 || reqStatus == 400) {

					try {
						StringBuilder builder=new StringBuilder();
						if (huc != null) {
							if (huc.getContent() != null) {

								content_ = huc.getInputStream();
								BufferedReader reader = new BufferedReader(
										new InputStreamReader(content_));
								String strLine_ = null;
								while ((strLine_ = reader.readLine()) != null) {
									result_ += strLine_ + "\n";
								}
								reader.close();
							}
							Map<String, List<String>> headers = huc
									.getHeaderFields();
							if (headers != null && headers.size() > 0) {
								for (Map.Entry<String, List<String>> entry : headers
										.entrySet()) {
									builder.append(entry.getValue().toString());
								}
							}
						}

					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (content_ != null) {
							content_.close();
						}
					}
				}
				Log.e(TAG,"_httpDownloadFile: http return is null here ");
				return null;
			} else {
				Log.e(TAG,"HttpUtils http Response Code: " + code);
				ret.responseCode = huc.getResponseCode();
				Log.e(TAG,"_httpDownloadFile: response code=" + code);
			}

			InputStream content = null;
			try {
				content=huc.getInputStream();

				// 获取字符串
				String result = "";
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						content));
				String strLine = null;
				// Reads line by line and appends "\n" to each line, so a body "a\r\nb" is stored
				// as "a\nb\n". The bytes are then produced with the platform default charset.
				while ((strLine = reader.readLine()) != null) {
					result += strLine + "\n";
				}
				reader.close();
				ret.data = result.getBytes();

			} catch (IOException e) {
				reqStatus = 56;
				e.printStackTrace();
				return null;
			}finally {
				if (content!=null) {
					content.close();
				}

			}
			// Event 806 marks an HTTP success that followed a MiLink attempt.
			if (isTryMilink) {
				ReporterUtils.getInstance().report(806);
			}
			Log.e(TAG,"_httpDownloadFile: here http return code is " + ret.getResponseCode());
			return ret;
		} catch (Exception e) {
			reqStatus = 57;
			e.printStackTrace();
			Log.e(TAG,"_httpDownloadFile: here means exception and no return or return null");
			return null;
		}
	}

	private static final String cmwapUrl(String url) {
		if (url.indexOf("http://10.0.0.172") >= 0)
			return url;
		StringBuffer newUrl = new StringBuffer();
		newUrl.append("http://10.0.0.172");
		URI uri = URI.create(url);
		if (uri.getPort() != -1) {
			newUrl.append(":" + uri.getPort());
		}
		newUrl.append(uri.getPath());
		if (uri.getQuery() != null) {
			newUrl.append('?');
			newUrl.append(uri.getQuery());
		}
		return newUrl.toString();
	}

	public static HttpURLConnection create_http_url_connection(Context context,
			QHttpRequest req, boolean isCmwap, boolean online_host,
			boolean useChannelMilink, int connectTimeeout, int soTimeout) {
		HttpURLConnection huc = null;
		try {

			String url = req.url;
			// The rewrite happens only on non-Wi-Fi, non-https, CMCC or Unicom, cmwap networks. It
			// also writes the new URL back into req.url, so later readers of the request see the
			// rewritten address.
			if (online_host) {
				if (!url.startsWith("https")) {
					if (SystemConfig.isCmcc(context)||SystemConfig.isUnicom_(context)) {// 联通也cmwap
						if (isCmwap) {
							url = cmwapUrl(url);
							req.url = url;
						}
					}
				}
			}
			Proxy proxy = null;
			if (online_host) {
				if (SystemConfig.isctwap(context)) {// 电信cmwap
					InetSocketAddress sockaddr = new InetSocketAddress(
							"10.0.0.200", 80);
					proxy = new Proxy(Proxy.Type.HTTP, sockaddr);
				}
			}

			// A non-empty post body selects POST with fixed-length streaming of exactly
			// req.post.length bytes. Anything else is sent as GET.
			if (req.post != null && req.post.length > 0) {
				if (proxy == null)
					huc = (HttpURLConnection) new URL(url).openConnection();
				else
					huc = (HttpURLConnection) new URL(url)
							.openConnection(proxy);

				huc.setRequestMethod("POST");
				huc.setRequestProperty("Content-Type", req.contentType);
				// When the flag is false, Content-Encoding is sent as an empty string, not left
				// out.
				huc.setRequestProperty("Content-Encoding", useChannelMilink ? "gzip"
						: "");
				huc.setFixedLengthStreamingMode(req.post.length);
				huc.setDoOutput(true);
				// setRequestProperty receives isCmwap as its first argument, so X-Online-Host is
				// added only on cmwap networks.
				setRequestProperty(isCmwap, req, huc, connectTimeeout,
						soTimeout);
				BufferedOutputStream output = new BufferedOutputStream(
						huc.getOutputStream());
				output.write(req.post);
				output.flush();
				output.close();
			} else {
				if (proxy == null)
					huc = (HttpURLConnection) new URL(url).openConnection();
				else
					huc = (HttpURLConnection) new URL(url)
							.openConnection(proxy);

				huc.setRequestMethod("GET");
				setRequestProperty(isCmwap, req, huc, connectTimeeout,
						soTimeout);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return huc;
	}

	public static String getUrlHost(String url) {
		return URI.create(url).getHost();
	}

	/**
	 * HTTP下载文件
	 *
	 * @param context Android Context
	 * @param request HTTP请求参数
	 * @return 返回HTTP结果。如果失败，返回null
	 */
	public static QHttpResponse httpDownloadFile(final Context context,
			final QHttpRequest request) {
		return httpDownloadFile(context, request, false, -1, -1, -1);
	}

	/**
	 * HTTP下载文件
	 *
	 * @param context Android Context
	 * @param request HTTP请求参数
	 * @param connectTimeeout 链接超时，单位毫秒。如果为负数表示使用默认值
	 * @param soTimeout 请求超时，单位毫秒。如果为负数表示使用默认值
	 * @param transferTimeout milink传输超时
	 * @return 返回HTTP结果。如果失败，返回null
	 */
	public static QHttpResponse httpDownloadFile(final Context context,
			final QHttpRequest request, int connectTimeeout, int soTimeout,
			int transferTimeout) {
		return httpDownloadFile(context, request, false, connectTimeeout,
				soTimeout, transferTimeout);
	}

	/**
	 * HTTP下载文件
	 *
	 * @param context Android Context
	 * @param request HTTP请求参数
	 * @param addOnlineHostHeaderIfNeed
	 *            传给milink请求，并决定POST时是否声明gzip编码
	 * @return 返回HTTP结果。如果失败，返回null
	 */
	public static QHttpResponse httpDownloadFile(final Context context,
			final QHttpRequest request,
			boolean addOnlineHostHeaderIfNeed) {
		return httpDownloadFile(context, request, addOnlineHostHeaderIfNeed, -1, -1, -1);
	}

	/**
	 * HTTP下载文件
	 *
	 * @param context Android Context
	 * @param request HTTP请求参数
	 * @param addOnlineHostHeaderIfNeed
	 *            传给milink请求，并决定POST时是否声明gzip编码
	 * @param connectTimeeout 链接超时，单位毫秒。如果为负数表示使用默认值
	 * @param soTimeout 请求超时，单位毫秒。如果为负数表示使用默认值
	 * @return 返回HTTP结果。如果失败，返回null
	 */
	public static QHttpResponse httpDownloadFile(final Context context,
			final QHttpRequest request,
			boolean addOnlineHostHeaderIfNeed, int connectTimeeout,
			int soTimeout) {
		return httpDownloadFile(context, request, addOnlineHostHeaderIfNeed, connectTimeeout, soTimeout, -1);
	}

	/**
	 * Fails fast with reqStatus 59 when there is no active network and 60 when it is not
	 * connected, without starting any transfer.
	 */
	public static QHttpResponse httpDownloadFile(final Context context,
			final QHttpRequest request,
			boolean addOnlineHostHeaderIfNeed, int connectTimeeout,
			int soTimeout, int transferTimeout) {
		reqStatus = -1;
		ConnectivityManager conn_mgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn_mgr.getActiveNetworkInfo() == null) {
			reqStatus = 59;
			return null;
		}

		if (!conn_mgr.getActiveNetworkInfo().isConnected()) {
			reqStatus = 60;
			return null;
		}
		QHttpResponse ret = _httpDownloadFile(context, request,
				addOnlineHostHeaderIfNeed, connectTimeeout, soTimeout, transferTimeout);
		if (ret == null) {
			SystemConfig.isNetworkAvailable(context);
		}

		// Any response whose code is not 200 is turned into null. This includes a MiLink reply
		// returned with another code.
		if (ret != null && ret.getResponseCode() == 200) {
			return ret;
		}
		return null;
	}


	/**
	 * Negative timeouts are replaced with defaults: connect becomes REQUEST_TIME_OUT (15000 ms),
	 * and read comes from req.getRequestReadTimeout(). Zero is passed through unchanged. Headers
	 * from req.headers are applied after the timeouts, one at a time in list order.
	 */
	private static void setRequestProperty(boolean online_host,
			QHttpRequest req, HttpURLConnection huc, int connectTimeeout,
			int soTimeout) {
		if (connectTimeeout < 0) {
			connectTimeeout = REQUEST_TIME_OUT;
		}

		if (soTimeout < 0) {
			soTimeout = req.getRequestReadTimeout();
		}
		huc.setConnectTimeout(connectTimeeout);
		huc.setReadTimeout(soTimeout);
		if (online_host) {
			huc.setRequestProperty("X-Online-Host", getUrlHost(req.url));
		}
		ArrayList<Pair<String, String>> headers = req.headers;
		if (headers != null) {
			for (Pair<String, String> header : headers) {
				huc.setRequestProperty(header.getKey(), header.getValue());
			}
		}
	}

	/**
	 * Posts the toast to the main looper, so it can be called from the worker thread running the
	 * request.
	 */
	private static void showToast(final Context context,final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}


}
