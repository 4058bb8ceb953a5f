/*
 * Fetches one banner ad from a remote ad endpoint, shows its image in an ImageView and opens its
 * click link in LinkWebActivity when the view is tapped. init stores the activity and target view
 * and calls getPanShiAd, which builds a JSON request carrying a time-based MD5 token and posts it
 * on a new thread. requestPost reads the reply with streamToString and hands it to parseContent.
 * parseContent maps the reply with fromJson, takes the first ad, posts image loading and
 * visibility changes to the UI thread, and installs the click handler through setClickUrl. The
 * static helpers keep no state.
 */
package com.dortazo.app.module.panshiad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.dortazo.app.base.BaseActivity;
import com.dortazo.app.web.LinkWebActivity;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class PanShiAdView extends ImageView {


    public static final String PAN_SHI_AD_URL = "http://t.adyun.com/sspapi";
    ImageView mImageView;
    Activity mActivity;
    /**
     * Last click link set by setClickUrl. The listener reads it when the tap happens, so a later
     * call replaces the target of the listener that is already installed.
     */
    private String mClickUrl;
    /**
     * Set only by the one-argument constructor and by init, so the other constructors leave it
     * null until init runs.
     */
    private Context mContext;
    public PanShiAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public PanShiAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanShiAdView(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Must be called before the view can show anything, because the request depends on mContext
     * and the UI updates post through mActivity. The request is started on a background thread,
     * and mImageView is read only later, inside the UI-thread runnable in parseContent.
     */
    public void init(Activity activity,ImageView imageView) {
        this.mContext = activity;
        mActivity=activity;
        getPanShiAd();
        mImageView = imageView;
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns the 32-character
     * uppercase hex digest, or null if anything throws.
     */
    public final static String MD5(String jsonData) {
        try {
            byte[] btInput = jsonData.getBytes();
            return MD5(btInput);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Converts dp to pixels and rounds half up by adding 0.5 before truncating. For example, 50 dp
     * at density 2.0 gives 100.5, which becomes 100.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns null instead of throwing when the JSON does not parse, and parseContent treats that
     * null as "no ad".
     */
    public static Object fromJson(String json, Class<?> classOfT) {
        Object bean = null;
        try {
            Gson gson = new GsonBuilder().create();
            bean = gson.fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Builds the request from the screen width in pixels, a 50 dp height, the package name, the
     * device's Android ID and the current time. All of these are read on the calling thread before
     * the network work is handed off.
     */
    private void getPanShiAd() {
        int width = (int) getWidthInPx(mContext);
        int height = dip2px(mContext, 50);
        String packageName = mContext.getPackageName();
        String androidId =
                Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        long timeInMillis = System.currentTimeMillis();
        // The server gets the time in whole seconds, and the same value feeds the token, so the
        // time and the token in one request always agree.
        long selTime = timeInMillis / 1000;
        // The token is the MD5 of the decimal text of the seconds plus a fixed constant,
        // lowercased. The uppercase output of MD5 is turned back into lowercase here.
        String token =
                MD5((selTime + 7399123757L) + "").toLowerCase();


        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("appid", 1947451392L);
        requestJson.addProperty("adbarid", 3271106560L);
        requestJson.addProperty("width", width);
        requestJson.addProperty("height", height);
        requestJson.addProperty("packagename", packageName);
        requestJson.addProperty("adnum", 1);
        requestJson.addProperty("udid", androidId);
        requestJson.addProperty("device", 2);
        requestJson.addProperty("os", 2);
        requestJson.addProperty("time", selTime);
        requestJson.addProperty("token", token);
        requestJson.addProperty("version", 4);

        String jsonData = requestJson.toString();

        // A LinkedHashMap keeps insertion order, so the encoded body lists the parameters in the
        // order they were put. Here there is only the single data entry holding the whole JSON.
        final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("data", jsonData);

        // The network call runs on a new thread because Android rejects network I/O on the main
        // thread. Each call starts one new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestPost(params);
            }
        }).start();
    }

    public final static float getWidthInPx(Context context){
        //拿到窗体的宽度
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Treats null, the empty string and the literal text "null" as empty, which covers JSON fields
     * that were serialized as the word null.
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str) || "null".equals(str);
    }

    public static void loadImage(Context context, String url, ImageView image) {
        if (!isEmpty(url)) {
            if (url.startsWith("file://")) {
                String iconPath = url.substring(7);
                Picasso.with(context).load(new File(iconPath)).into(image);
            } else {
                Picasso.with(context).load(url).into(image);
            }
        }
    }

    /**
     * Runs on the request thread, so every change to a view is posted to the UI thread. Any reply
     * that is empty, fails to parse, does not have code 100, has no ads, has a null first ad or
     * has a type other than 2 returns without changing anything.
     */
    private void parseContent(String content) {

        if (isEmpty(content)) {
            return;
        }
        try {

            PanShiAdResponseBean panShiAdResponseBean = (PanShiAdResponseBean) fromJson(content, PanShiAdResponseBean.class);
            if (panShiAdResponseBean == null) {
                return;
            }
            // The int code is compared as text, so only the value 100 passes.
            if (!"100".equals("" + panShiAdResponseBean.getCode())) {
                return;
            }

            List<PanShiAdResponseBean.AdsBean> ads = panShiAdResponseBean.getAds();
            if (null == ads || ads.size() <= 0) {
                return;
            }

            PanShiAdResponseBean.AdsBean adsBean = ads.get(0);
            if (null == adsBean) {
                return;
            }

            final String imageUrl = adsBean.getImpurl();
            String clickUrl = adsBean.getClickurl();
            if (adsBean.getAdtype() != 2) {
                return;
            }

            if (!isEmpty(imageUrl)) {
                // The image load and the visibility change happen on the UI thread. The click URL
                // below is set right away, without waiting for this runnable.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the year, month and day of the fixed cutoff calendar are set. The
                        // hour, minute and second keep the current values.
                        Calendar calendar =Calendar.getInstance();
                        calendar.set(Calendar.YEAR, 2018);
                        calendar.set(Calendar.MONTH, 3);
                        calendar.set(Calendar.DATE, 1);
                        // The ad is shown only while the cutoff is still later than now. Once that
                        // moment has passed, the view is hidden with GONE, so it takes up no
                        // layout space.
                        if(calendar.compareTo(Calendar.getInstance())>0){
                            loadImage(mContext, imageUrl, mImageView);
                            setVisibility(View.VISIBLE);
                        }else{
                            setVisibility(View.GONE);
                        }
                    }
                });
            }


            if (!isEmpty(clickUrl)) {
                setClickUrl(clickUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the link and installs one click listener, which replaces any earlier one. The
     * listener reads mClickUrl when the tap happens and casts mContext to BaseActivity to start
     * the web screen with the link as the _URL extra.
     */
    public void setClickUrl(String clickUrl) {
        this.mClickUrl = clickUrl;

        // With no context there is nothing to start the web screen from, so no listener is
        // installed, although the link is still stored.
        if (mContext == null) {
            return;
        }
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEmpty(mClickUrl)) {

                    Intent intent = new Intent(mContext, LinkWebActivity.class);
                    intent.putExtra("_URL", mClickUrl);
                    ((BaseActivity) mContext).startAnimActivity(intent);

                }
            }
        });
    }

    private void requestGet(HashMap<String, String> params) {

        try {
            StringBuilder sb = new StringBuilder();
            int index = 0;
            Set<String> keySet = params.keySet();
            for (Iterator<String> it = keySet.iterator();
                 it.hasNext();
                    ) {
                String key = it.next();
                String value = params.get(key);
                if (index > 0) {
                    sb.append("&");
                }
                String param = String.format("%s=%s", key, URLEncoder.encode(value, "utf-8"));
                sb.append(param);
                index++;
            }
            String url = PAN_SHI_AD_URL + sb.toString();
            URL url1 = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.setUseCaches(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.addRequestProperty("Connection", "Keep-Alive");
            conn.connect();
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                String result = streamToString(inputStream);
                Log.e("TAG", "Get方式请求成功，result--->" + result);
            } else {
                Log.e("TAG", "Get方式请求失败");
            }
            conn.disconnect();
        } catch (Exception e) {
            Log.e("TAG", e.toString());
        }
    }

    /**
     * Encodes every entry as key=value pairs joined by "&", posts them and passes the body to
     * parseContent only on HTTP 200. For example, data {"a":1} is sent as data=%7B%22a%22%3A1%7D.
     * Failures are only logged, and nothing is retried.
     */
    private void requestPost(HashMap<String, String> params) {
        try {
            StringBuilder sb = new StringBuilder();
            StringBuilder postParamBuilder = new StringBuilder();
            int index = 0;
            Set<String> keySet = params.keySet();
            for (Iterator<String> it = keySet.iterator();
                 it.hasNext();
                    ) {
                String key = it.next();
                String value = params.get(key);
                if (index > 0) {
                    sb.append("&");
                }
                String param = String.format("%s=%s", key, URLEncoder.encode(value, "utf-8"));
                sb.append(param);
                index++;
            }
            String postParam = postParamBuilder.append(sb.toString()).toString();
            byte[] postData = postParam.getBytes();
            URL url = new URL(PAN_SHI_AD_URL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            // Output must be enabled before the connection is used, or the POST body could not be
            // written.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.connect();
            try {
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                out.write(postData);
                out.flush();
                out.close();
                // Asking for the response code after the body is closed makes the request finish,
                // so the reply is read only after the whole body has been sent.
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    String content = streamToString(inputStream);
                    Log.e("TAG", "Post方式请求成功，result--->" + content);
                    parseContent(content);
                } else {
                    Log.e("TAG", "Post方式请求失败");
                }
            } finally {
                // Disconnects whether the body write or the reply handling succeeds or throws.
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.e("TAG", e.toString());
        }
    }

    /**
     * Reads the stream in 1024-byte chunks until read returns -1, then decodes all bytes at once
     * in the default charset, so multi-byte characters are never split across chunks. Returns null
     * on any error, and parseContent treats that as empty.
     */
    public String streamToString(InputStream is) {
        String result = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = -1;
            while ((len = is.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            baos.close();
            is.close();
            byte[] byteArray = baos.toByteArray();
            result = new String(byteArray);
        } catch (Exception e) {
            Log.e("TAG", e.toString());
        }
        return result;
    }

    /**
     * Computes the MD5 digest and writes each byte as two hex digits, high nibble first, then
     * uppercases the result.
     */
    public static final String MD5(final byte[] input) {
        final char[] toDigits =
                {
                        '0',
                        '1',
                        '2',
                        '3',
                        '4',
                        '5',
                        '6',
                        '7',
                        '8',
                        '9',
                        'a',
                        'b',
                        'c',
                        'd',
                        'e',
                        'f'
                };
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(input);
            byte[] md = mdInst.digest();
            char[] str = new char[md.length * 2];
            int k = 0;
            // An MD5 digest is always 16 bytes, so the loop fills all 32 characters of str.
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to an int before the shift, and masking with 15 still
                // leaves the correct high nibble. For example, byte 0xAB gives 0xA, then 0xB,
                // which produces "ab" and later "AB".
                str[k++] = toDigits[byte0 >>> 4 & 15];
                str[k++] = toDigits[byte0 & 15];
            }
            return new String(str).toUpperCase();
        } catch (Exception e) {
            return null;
        }
    }
}
