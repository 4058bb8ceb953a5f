package com.xiaomi.hy.dj.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.xiaomi.hy.dj.PayResultCallback;
import com.xiaomi.hy.dj.config.ResultCode;
import com.xiaomi.hy.dj.model.AppInfo;
import com.xiaomi.hy.dj.model.CallModel;
import com.xiaomi.hy.dj.pay.GetPayInfoTask;
import com.xiaomi.hy.dj.purchase.Purchase;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class NewHyWxWapFragment extends Fragment {
    public static final String TAG = "NewHyWxWapFragment";
    private String[] paymentList;

    WebView webview;
    public ProgressDialog dialog;

    private Bundle bundle;
    private long callbackId;
    Purchase purchase;

    AppInfo info;
    String mPayType;

    Map<String, String> extraHeaders = new HashMap<String, String>();

    private void goPay() {
        // An empty payment list throws here, inside onCreate.
        GetPayInfoTask getPayInfoTask = new GetPayInfoTask(getActivity(), mHandler, purchase, info, paymentList[0]);
    }


    /**
     * Only the exact release strings match. Other 4.4.x releases return false.
     */
    final boolean isKitKat() {
        return "4.4.3".equals(android.os.Build.VERSION.RELEASE)
                || "4.4.4".equals(android.os.Build.VERSION.RELEASE);
    }

    /**
     * Bound to the main looper so WebView and dialog calls run on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 20012://获取支付失败信息
                    Map<String, String> obj = (Map<String, String>) msg.obj;
                    String resultcode = obj.get("code");
                    // A missing code falls back to 3062. A non-numeric code throws
                    // NumberFormatException.
                    int code = resultcode != null ? Integer.parseInt(resultcode) : 3062;
                    callbackErrorcode(code);
                    break;
                case 20006://获取支付信息成功
                    {
                        Map<String, String> params = (Map<String, String>) msg.obj;
                        String payinfo = params.get("payinfo");
                        String payType = params.get("payType");
                        String referer = params.get("referer");
                        mPayType = payType;

                        payinfo = URLDecoder.decode(payinfo);
                        referer = URLDecoder.decode(referer);
                        //4.4.3和4.4.4的调用方式
                        if (isKitKat()) {
                            // On 4.4.3 and 4.4.4 an HTML stub whose script redirects to payinfo is
                            // loaded with referer as its base URL, so the redirect starts from
                            // that origin. This needs JavaScript enabled.
                            String data = "<script>\n" +
                                    "        window.location.href=\"" + payinfo + "\";\n" +
                                    "    </script>";
                            webview.loadDataWithBaseURL(referer, data, "text/html", "UTF-8", null);
                            extraHeaders.put("Referer ", referer);
                        } else {
                            extraHeaders.put("Referer", referer);
                            webview.loadUrl(payinfo, extraHeaders);

                        }
                        break;
                    }
                case 20007://返回查询成功
                    Map<String, String> params = (Map<String, String>) msg.obj;
                    String tradeState = params.get("result");
                    tradeState = tradeState == null ? "" : tradeState;
                    // TRADE_SUCCESS maps to 173, which callbackErrorcode treats as success.
                    // WAIT_BUYER_PAY maps to 174. Anything else, including a missing result, maps
                    // to 175.
                    if (tradeState.equals("TRADE_SUCCESS")) {
                        Log.e(TAG, "dispatchMessage: 这里说明已经调用了让界面消失的函数" );
                        callbackErrorcode(173);
                    } else if (tradeState.equals("WAIT_BUYER_PAY")) {

                        callbackErrorcode(174);
                    } else {
                        callbackErrorcode(175);
                    }

                    break;
                case 20008://获取支付信息失败
                    Map<String, String> obj97 = (Map<String, String>) msg.obj;
                    String resultcode_97 = obj97.get("code");
                    // A missing code falls back to 3063.
                    int code_97 = resultcode_97 != null ? Integer.parseInt(resultcode_97) : 3063;
                    callbackErrorcode(code_97);
                    break;
                case 20009://获取支付信息失败
                    Map<String, String> map_qqwap = (Map<String, String>) msg.obj;
                    String resultcode_qqwap = map_qqwap.get("code");
                    // A missing code falls back to 3064.
                    int code_qqwap = resultcode_qqwap != null ? Integer.parseInt(resultcode_qqwap) : 3064;
                    callbackErrorcode(code_qqwap);
                    break;
                case 20005://改用WXMWEB重新获取支付信息
                    {
                        // Requests the pay info again with the fixed type "WXMWEB" instead of
                        // paymentList[0].
                        GetPayInfoTask getPayInfoTask = new GetPayInfoTask(getActivity(), mHandler, purchase, info, "WXMWEB");
                        break;
                    }

            }
        }

    };

    public void callbackErrorcode(int code) {
        // Any exception, such as a null callback, a null activity or a missing purchase, is caught
        // and only printed.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            PayResultCallback callback = CallModel.pop(callbackId);
            // result codes that count as a successful payment
            if (code == 169 ||
                    code == 181 ||
                    code == 177 ||
                    code == 173 ||
                    code == 187 ||
                    code == 191) {
                callback.onSuccess(purchase.getCpOrderId());
            } else {
                // errorMap may hold no text for an unlisted code, in which case null is passed as
                // the message.
                callback.onError(code, ResultCode.errorMap.get(code));
            }
            getActivity().finish();
            // Zero animations close the activity without a transition.
            getActivity().overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bundle = getActivity().getIntent().getBundleExtra("_bundle");
        // Saved state takes precedence over the intent extra. onSaveInstanceState writes it back
        // under the same key.
        if (savedInstanceState != null) {
            bundle = savedInstanceState.getBundle("_bundle");
        }

        info = (AppInfo) bundle.getSerializable("_appinfo");
        paymentList = info.getPaymentList();
        purchase = (Purchase) bundle.getSerializable("_purchase");
        callbackId = info.getCallId();


        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在获取订单信息...");
        // The dialog cannot be cancelled and is dismissed only in callbackErrorcode.
        dialog.setCancelable(false);
        dialog.show();

        goPay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout layout = new RelativeLayout(getActivity());
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.setGravity(Gravity.CENTER);
        // The WebView is 0x0 and transparent, so it is never visible. It only carries out the
        // payment navigation.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
        webview = new WebView(getActivity());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setBackgroundColor(0x00000000);
        webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webview.getSettings().setDisplayZoomControls(false);
        webview.getSettings().setSupportZoom(false);

        webview.setWebViewClient(new DJWebViewClient());
        layout.addView(webview, layoutParams);
        return layout;
    }

    class UrlLoadTask implements Runnable {
        String url;

        public UrlLoadTask(WebViewClient client, String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // Parks this background thread until onResume calls notifyAll on lock. notifyAll wakes
            // every waiting task, and a notify sent before the wait starts is lost.
            synchronized (lock) {
                // wait until the fragment is resumed again
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A zero-length array used only as a monitor.
     */
    byte[] lock = new byte[0];

    @Override
    public void onResume() {
        super.onResume();
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("_bundle", bundle);
    }


    class DJWebViewClient extends WebViewClient {
        /**
         * Give the host application a chance to take control when a URL is about to be loaded in the
         * current WebView.
         *
         * @param view The WebView that is initiating the callback.
         * @param url The URL to be loaded.
         * @return True if the host application wants to leave the current WebView and handle the url
         * itself, otherwise return false.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For http(s) URLs on 4.4.3/4.4.4, returning false lets the WebView load the URL
            // itself. Elsewhere the URL is reloaded with extraHeaders so the Referer header goes
            // along. For other URLs a waiting thread is started. In every case except that early
            // return, true is returned, which cancels the WebView's own navigation.
            if (url.startsWith("http")) {
                if (isKitKat()) {
                    return false;
                } else {
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
            }
            UrlLoadTask task = new UrlLoadTask(this, url);
            new Thread(task).start();
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default implementation cancels the load before 175 is reported.
            super.onReceivedSslError(view, handler, error);
            callbackErrorcode(175);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            callbackErrorcode(175);
        }

        /**
         * Give the host application a chance to handle the errors when the resource fails to load.
         *
         * @param view The WebView that is initiating the callback.
         * @param errorCode The error code corresponding to an ERROR_* value.
         * @param description A String describing the error.
         * @param failingUrl The url that failed to load.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On API 23 and up the WebResourceRequest overload already reports the error, so this
            // older callback returns early to avoid reporting 175 a second time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            callbackErrorcode(175);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }


    }


}
