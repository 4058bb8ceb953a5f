package com.dortazo.app.utils;

import android.content.Context;

import com.dortazo.app.R;
import com.dortazo.app.common.Variable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;

/**
 * Start-up steps of the Application: the message texts, the base User-Agent, and the clean-up of
 * hot-update files after an app upgrade.
 */
public class AppInitUtils {

    /**
     * Loads the message texts (raw tip_messages, a JSON object key → text) into
     * Variable.tipMessages, where AppUtils3.getConfigText looks them up.
     */
    public static void loadTipMessages(Context context) {
        String json = FileHelper.readRawByName(context, R.raw.tip_messages, "utf-8");
        if (StringUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject messages = new JSONObject(json);
            Iterator<String> keys = messages.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Variable.tipMessages.put(key, messages.optString(key));
            }
        } catch (JSONException e) {
            RLog.e(e);
        }
    }

    /**
     * Sets the system's User-Agent as the base that UserAgentInterceptor extends with the app's
     * own tokens.
     */
    public static void initUserAgent() {
        Variable.userAgent = StringUtils.toStr(System.getProperty("http.agent"));
    }

    /**
     * After an app upgrade the bundled question bank is newer than any hot update, so the
     * downloaded hot-update files (SQL and images) are deleted.
     */
    public static void clearHotUpdate(Context context) {
        deleteContents(AppUtils3.getHotUpdateDir(context));
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
