/*
 * Stores a single string under the "device_oaid" key in the app's default SharedPreferences.
 * getPreferences fetches that preferences object from the application context the first time it is
 * needed and caches it in a static field. saveOaid writes with apply, and getOaid returns null
 * until a value has been saved.
 */
package com.dortazo.app.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garmetro.mylibrary.BaseApplication;

public class OaidStore {
    private static SharedPreferences prefs;

    static public final synchronized void saveOaid(String oaid) {
        getPreferences().edit().putString("device_oaid", oaid).apply();
    }

    public static final SharedPreferences getPreferences() {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getApplication().getApplicationContext());
        }

        return prefs;
    }

    static public final synchronized String getOaid() {
        String oaid = getPreferences().getString("device_oaid", null);
        return oaid;
    }

}
