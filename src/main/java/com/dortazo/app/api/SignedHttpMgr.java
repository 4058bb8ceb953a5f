/*
 * Base for the request classes, adding the Unix-seconds timestamp and a signature built from a
 * map's values to the BaseHttpMgr helpers. The signature is a fresh random token, the app identity
 * and the current seconds, followed by the values. This is salted, hashed, lowercased, stored on
 * an HttpHeadBean, serialised and Base64-encoded.
 */
package com.dortazo.app.api;

import com.dortazo.app.module.login.bean.HttpHeadBean;
import com.dortazo.app.utils.AppUtils2;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.mylibrary.utils.SecretUtils;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class SignedHttpMgr extends BaseHttpMgr {
    /**
     * Integer division drops milliseconds; 12345678 ms gives "12345".
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * A null map yields an empty header value instead of throwing.
     */
    public static String buildSignHeader(LinkedHashMap<String, String> params) {
        if (params == null) return "";
        HttpHeadBean config = new HttpHeadBean();
    /* 请求凭证 */
        String callToken = Integer.toHexString(new Random().nextInt()) + Integer.toHexString(new Random().nextInt());

    /* app标识 */
        String identification = "android_" + BaseVariable.PACKAGE_NAME + "_" + BaseVariable.APP_VERSION_NAME;

    /* 时间戳 */
        String timeStamp = String.valueOf(new Date().getTime() / 1000);

    /* sec_key */
        StringBuffer stringBuffer = new StringBuffer();
        // Only values are signed, keys are ignored; LinkedHashMap keeps insertion order, so the
        // server sees them in the order they were put.
        for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
            stringBuffer.append(stringStringEntry.getValue());
        }
        String original = callToken + identification + timeStamp + stringBuffer.toString(); //原始的字符串，格式：callToken + identification + timeStamp + $_POST['参数名']；
        // Two calls with the same values still differ, because each call draws a new random token
        // and timestamp.
        String secKey = SecretUtils.MD5("YOUR_SIGN_SALT" + original + "YOUR_SIGN_SALT").toLowerCase();   // 所有字母转换成小写；
        config.set_token(callToken);
        config.set_app(identification);
        config.set_timestamp(timeStamp);
        config.set_secKey(secKey);
        try {
            return SecretUtils.encodeBase64(AppUtils2.toJson2(config).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
