/*
 * Static helpers answer device questions: network state through ConnectivityManager, SIM and
 * carrier through TelephonyManager, and build properties by calling the hidden
 * android.os.SystemProperties class through reflection. Both managers are cached in static fields
 * on first use, taken from whichever Context arrives first. Carrier detection runs from
 * get_CARRIER through the is* checks, which either reduce the operator code to an MNC or compare
 * it whole. Each check stores its answer in a static Boolean, so it is computed once per process
 * and never refreshed.
 */
package com.xiaomi.hy.dj.http.io;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

public class SystemConfig {
    /**
     * Null until get_connectivitymanager runs; getActiveNetworkInfo and the three network checks
     * call it before use.
     */
    private static ConnectivityManager cmgr;
    /**
     * Null means not yet computed; once set, the value is reused for the life of the process.
     */
    private static Boolean is_cmcc;
    private static Boolean is_telcom;
    private static Boolean is_unicom;
    private static TelephonyManager telMgr;

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        get_connectivitymanager(context);
        return cmgr.getActiveNetworkInfo();
    }

    public static int getPlatFormSDK(Context context) {
        int i;
        // getSystemProperties returns an empty string when reflection fails. parseInt then throws
        // and the catch gives 3; a null property also gives 3.
        String sdk = getSystemProperties("ro.build.version.sdk");
        if (sdk != null) {
            try {
                i = Integer.parseInt(sdk);
                return i;
            } catch (Exception e) {
                i = 3;
                e.printStackTrace();

                return i;
            }
        }
        i = 3;

        return i;
    }

    public static String getSimOperaterNumeric(Context context) {
        String str = "";
        getTelephonyManager(context);
        if (telMgr == null) {
            return str;
        }
        String simOperator = telMgr.getSimOperator();
        if (!TextUtils.isEmpty(simOperator)) {
            str = simOperator;
        }
        // Falls back to the network operator only when the SIM operator is empty. When telMgr is
        // null, the empty string is returned with no fallback.
        return !str.equals("") ? str : telMgr.getNetworkOperator();
    }

    /**
     * Same lookup as getSimOperaterNumeric but without the network operator fallback, so it
     * returns an empty string when no SIM operator is reported.
     */
    public static String getSimOperaterNumeric_(Context context) {
        String str = "";
        getTelephonyManager(context);
        if (telMgr == null) {
            return str;
        }
        String simOperator = telMgr.getSimOperator();
        if (!TextUtils.isEmpty(simOperator)) {
            str = simOperator;
        }
        return str;
    }

    public static int getSystemIntProperties(String key) {
        int i = 0;
        try {
            // Calls SystemProperties.getInt with default 0 through reflection. Any failure, such
            // as a missing class or method, is logged and 0 is returned.
            i = (Integer) Class.forName("android.os.SystemProperties").getMethod("getInt", new Class[]{String.class, int.class}).invoke(null, new Object[]{key, Integer.valueOf(0)});
        } catch (Exception e) {
            Log.w("", e);
        }

        return i;
    }

    public static String getSystemProperties(String key) {
        try {
            // When reflection fails, callers get an empty string rather than null.
            String str = (String) Class.forName("android.os.SystemProperties").getMethod("get", new Class[]{String.class}).invoke(null, new Object[]{key});
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void getTelephonyManager(Context context) {
        if (telMgr == null) {
            // getSystemService can return null on devices without telephony, which is why the
            // callers check telMgr before using it.
            telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
    }

    public static String get_CARRIER(Context context) {
        if (context == null) {
            return null;
        }
        // The first matching check wins. Each check caches its own answer, so a SIM change later
        // in the process is not seen.
        if (isCmcc(context)) {
            return "cmcc";
        }
        if (isUnicom_(context)) {
            return "unicom";
        }
        if (isTelecom(context)) {
            return "telecom";
        }
        return "unknown";
    }

    private static void get_connectivitymanager(Context context) {
        if (cmgr == null) {
            cmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    private static int get_mnc(String operatorNumeric) {
        if (TextUtils.isEmpty(operatorNumeric)) {
            return -1;
        }
        // Codes shorter than five characters give -1, as do empty or null ones.
        if (operatorNumeric.length() < 5) {
            return -1;
        }
        int i;
        try {
            // MNC is the last 2 or 3 digits after the 3-digit MCC
            int mncLength;
            // Assumes a three-digit MCC. Five characters leave a two-digit MNC and six or more
            // take the last three; for example "12345" gives "45", which is 45, and "123456" gives
            // "456", which is 456.
            if (operatorNumeric.length() > 5) {
                mncLength = 3;
            } else {
                mncLength = 2;
            }
            i = Integer.parseInt(operatorNumeric.substring(operatorNumeric.length() - mncLength));
        } catch (Exception e) {
            i = -1;
        }
        return i;
    }

    public static boolean isAirplaneModeOn(Context context) {
        // Any nonzero value of the airplane_mode_on setting counts as on; a missing setting reads
        // as 0.
        if (Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 0) {
            return true;
        }
        return false;
    }

    public static boolean isCmcc(Context context) {
        if (is_cmcc == null) {
            // Compares the MNC with a fixed set of values. An unreadable code gives -1 and caches
            // false.
            int i = get_mnc(getSimOperaterNumeric(context));
            Boolean result = new Boolean((i == 0) || (2 == i) || (7 == i));
            is_cmcc = result;
        }

        return is_cmcc.booleanValue();
    }

    public static boolean isCmwap(Context context) {
        String[] wapNames = new String[]{"cmwap", "uniwap", "3gwap"};
        // Fetches ConnectivityManager afresh instead of using cmgr. No active network, or Wi-Fi,
        // answers false before extraInfo is read.
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if ((networkInfo == null) || (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
            return false;
        }
        String extraInfo = null;
        try {
            extraInfo = networkInfo.getExtraInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extraInfo == null) {
            return false;
        }
        int j = wapNames.length;
        for (int i = 0; i < j; i++) {
            // Exact, case-sensitive match against the three names; isctwap accepts a substring
            // instead.
            if (wapNames[i].equals(extraInfo))
                return true;
        }
        return false;
    }

    public static boolean isMobileNetwork(Context context) {
        get_connectivitymanager(context);
        // getActiveNetwork is only available from API 23. From there the answer comes from
        // NetworkCapabilities; earlier it comes from the NetworkInfo type.
        if (Build.VERSION.SDK_INT >= 23) {
            NetworkCapabilities networkCapabilities = cmgr.getNetworkCapabilities(cmgr.getActiveNetwork());
            if (networkCapabilities == null) {
                return false;
            }
            // Needs the internet capability plus a cellular or VPN transport; a VPN transport
            // counts alongside cellular.
            boolean hasMobile = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
            return hasMobile;
        } else {
            NetworkInfo networkInfo = cmgr.getActiveNetworkInfo();

            if (networkInfo == null) {
                return false;
            }

            // On older platforms every network type other than Wi-Fi and WiMAX counts as mobile.
            boolean ret = networkInfo.getType() != ConnectivityManager.TYPE_WIFI && networkInfo.getType() != ConnectivityManager.TYPE_WIMAX;

            return ret;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        get_connectivitymanager(context);
        if (Build.VERSION.SDK_INT >= 23) {
            NetworkCapabilities networkCapabilities = cmgr.getNetworkCapabilities(cmgr.getActiveNetwork());
            if (networkCapabilities == null) {
                return false;
            }
            // Any one of the three capabilities, together with a Wi-Fi, cellular or VPN transport,
            // is enough; NET_CAPABILITY_INTERNET alone is not required.
            boolean hasNet = (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    || networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                    || networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED))
                    && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
            return hasNet;
        } else {
            boolean bool = true;

            // True only when an active network exists and reports itself connected.
            if ((SystemConfig.cmgr.getActiveNetworkInfo() == null) || (!SystemConfig.cmgr.getActiveNetworkInfo().isConnected())) {
                bool = false;
            }
            return bool;
        }
    }

    public static boolean isOPhone(Context context) {
        String platformVersion = getSystemProperties("apps.setting.platformversion");
        if (platformVersion == null) {
            return false;
        }
        // Case-insensitive substring test on the platform version property; an empty property
        // gives false.
        return platformVersion.toLowerCase().indexOf("ophone") >= 0;
    }

    public static boolean isTelecom(Context context) {
        if (is_telcom == null) {
            // Caches true only when the MNC equals one fixed value.
            Boolean result = new Boolean(3 == get_mnc(getSimOperaterNumeric(context)));
            is_telcom = result;
        }

        return is_telcom.booleanValue();
    }

    public static boolean isUnicom_(Context context) {
        if (is_unicom == null) {
            String str = getSimOperaterNumeric_(context);
            // Unlike the MNC checks, this compares the whole SIM operator code with two fixed
            // codes and never uses the network operator fallback.
            Boolean result = new Boolean((str.equals("46001")) || (str.equals("46006")));
            is_unicom = result;
        }

        return is_unicom.booleanValue();
    }

    public static boolean isWifiNetwork(Context context) {
        get_connectivitymanager(context);
        if (Build.VERSION.SDK_INT >= 23) {
            NetworkCapabilities networkCapabilities = cmgr.getNetworkCapabilities(cmgr.getActiveNetwork());
            if (networkCapabilities == null) {
                return false;
            }
            // Requires both the internet capability and a Wi-Fi transport.
            boolean hasWifi = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            return hasWifi;
        } else {
            NetworkInfo networkInfo = cmgr.getActiveNetworkInfo();

            if (networkInfo == null) {
                return false;
            }

            // WiMAX counts as Wi-Fi here, mirroring how isMobileNetwork excludes it.
            boolean ret = networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_WIMAX;

            return ret;
        }
    }

    public static boolean isctwap(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if ((networkInfo == null) || (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
            return false;
        }
        String extraInfo = null;
        try {
            extraInfo = networkInfo.getExtraInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extraInfo == null) {
            return false;
        }
        // Substring match, so any APN name that contains the marker counts.
        return extraInfo.indexOf("ctwap") >= 0;
    }
}
