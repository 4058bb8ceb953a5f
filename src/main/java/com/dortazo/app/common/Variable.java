/*
 * Holds process-wide mutable state as public static fields, grouped by area: device and build
 * info, the current user and exam context, settings, sharing setup, course caches, update status,
 * promotion data and community display values. Other classes read and assign these fields
 * directly; for example, UserSession.setUserInfo sets userSqh and lastLoginSqh. Each process start
 * resets every field to the initialiser shown here, until other code loads new values.
 */
package com.dortazo.app.common;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.dortazo.app.bean.HotUpdateData;
import com.dortazo.app.bean.JkxtBean;
import com.dortazo.app.bean.ThemeBean;
import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;
import com.dortazo.app.type.ThemeType;
import com.garmetro.mylibrary.common.BaseVariable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Variable extends BaseVariable {
    // ------------------base------------------
    public static boolean isDebugMode;
    public static String appVersion = "";
    /**
     * screenWidth and screenHeight have no initialiser, so any calculation that reads them before
     * they are assigned gets 0.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static String deviceId;
    public static String deviceModel;
    public static String channelId;
    public static String pushToken;
    /**
     * customHeaders has no initialiser, so it is null until some other code assigns a map.
     */
    public static Map<String, String> customHeaders;
    public static ImageView avatarView;
    public static LinearLayout tabIndicatorView;
    public static boolean isPushEnabled = false;
    public static boolean isReady = true;

    // ------------------context------------------
    public static String userKey = "";
    /**
     * Login token of the current sign-in step; BaseActivity clears it whenever an activity is created.
     */
    public static String loginToken = "";
    /**
     * Key prefix of the current exercise session's progress kv rows (PROCESS_…); deleteNormalKv
     * removes its rows that end in _NORMAL.
     */
    public static String lastRoute = "";
    // Set by SystemConfig from R.raw.system
    public static int userDbVersion;
    public static int baseDbVersion;
    public static String requestUrl;
    public static String imageUrl;
    public static int prepare;
    public static int loading;
    public static boolean nightMode;
    public static int channelNumber;
    /**
     * carType and subjectType default to CAR and ONE. The getters return the current static value,
     * which any class can reassign directly.
     */
    public static CarType carType = CarType.CAR;

    public static CarType getCarType() {
        return carType;
    }

    public static SubjectType subjectType = SubjectType.ONE;

    public static SubjectType getSubjectType() {
        return subjectType;
    }

    public static String cityName;
    public static String schoolCode = "";
    public static String schoolName = "";
    public static String coachCode = "";
    public static String coachName;
    /**
     * lastLoginSqh and userSqh are both set from the SQH in UserSession.setUserInfo, which stores
     * 0 when the profile has no SQH.
     */
    public static int lastLoginSqh;
    public static int userSqh;
    public static boolean isVipUser = false;
    public static int pageIndex;
    public static int textSizeLimit = 125;
    public static boolean isNightMode = false;
    public static String searchKeyword = "";
    public static int maxImageWidth = 1080;
    public static int examCount;

    public static int loadCount = 0;

    public static ThemeType themeType;
    /**
     * The chained assignment sets both themeType and defaultThemeType to DAY when the class
     * initialises. themeType can change later, while defaultThemeType stays DAY unless reassigned.
     */
    public static ThemeType defaultThemeType = themeType = ThemeType.DAY;

    /**
     * cachedValues and tipMessages start as empty maps, never null, so a lookup made before
     * loading returns a null value instead of failing.
     */
    public static Map<String, String> cachedValues = new HashMap<>();
    /**
     * The app's message texts by key (NoNetwork, Null_Code, …), loaded at start by
     * AppInitUtils.loadTipMessages.
     */
    public static Map<String, String> tipMessages = new HashMap<>();

    // ------------------setting------------------
    public static boolean isAutoPlay = true;
    /**
     * Analysis text is kept as HTML (true) or turned into plain text (false); read by AppExam,
     * ExercisePagerAdapter and ExerciseAnalysisAdapter.
     */
    public static boolean htmlAnalysis = false;
    public static boolean isOfflineMode = false;
    public static int retryLimit = 10;
    public static String apkDownloadUrl = "";

    // ------------------share------------------
    public static String weiboRedirectUri = "https://api.weibo.com/oauth2/default.html";
    /**
     * Weibo OAuth scopes joined into one comma-separated string with no spaces.
     */
    public static String weiboScope = "email,direct_messages_read,direct_messages_write," +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
            "follow_app_official_microblog," + "invitation_write";
    public static String shareTitle = "";
    public static String shareContent = "";
    public static String shareUrl = "";
    public static boolean isFirstLaunch = false;
    public static String wechatAppId = "";
    public static String userAgent = "";
    /**
     * defaultShareImage is a path with a leading slash, while the other share image names further
     * down are bare file names.
     */
    public static String defaultShareImage = "/default_share_2.jpg";
    public static String qqAppId = "";
    public static String weiboAppKey = "";
    public static String imageCachePath = "";
    /**
     * examImageDir ends in a slash so a file name can be appended directly.
     */
    public static String examImageDir = "images/exam/";
    public static Map<String, String> pendingParams = new HashMap<>();

    // ------------------course------------------
    public static HashMap<String, String> courseMap = null;
    public static HashMap<String, JkxtBean.Course> jkxtCourseMap = null;
    public static ArrayList<JkxtBean> jkxtBeans = null;
    public static HashMap<String, JkxtBean.Course> subjectCourseMap = null;
    public static ArrayList<JkxtBean> subjectBeans = null;

    // ------------------update------------------
    public static boolean isUpdating = false;
    public static boolean isNetworkAvailable = true;
    public static long lastSyncTime;
    public static String hotUpdateUrl = "";
    public static String hotUpdateVersion = "";
    public static HotUpdateData hotUpdateData = null;
    public static String downloadPath = "";
    public static boolean isHotUpdateApplied = false;
    /** The user agreed to play videos over mobile data (asked once per run). */
    public static boolean allowMobileNetwork = false;

    // ------------------promotion-------------------
    public static BDLocation currentLocation;
    /**
     * An instance initialiser of an anonymous ArrayList subclass fills the list, so its 13 entries
     * are present as soon as the class loads, and the list stays modifiable.
     */
    public static ArrayList<String> allowedDomains = new ArrayList<String>() {
        {

            add(".appmaker.example");
            add(".appmaker-cn.example");
            add(".appmaker-net.example");
            add("");
            add("");
            add("");
            add("");
            add("");
            add("");
            add("");
            add("");
            add("");
            add(".quizapp.example");

        }
    };

    // ------------------community------------------
    public static int unreadCount;
    public static String themeImage = "";
    public static String examShareImage = "exam_share_img.jpg";
    public static String weiboShareImage = "share_image_weibo.jpg";
    public static String jkxtShareImage = "share_jkxt_img.png";
    /**
     * A random UUID generated once when the class initialises. It stays the same for the life of
     * the process and is new on each start.
     */
    public static String sessionId = UUID.randomUUID().toString();
    public static int listPageSize = 200;
    public static int themeId;
    public static String themeName = "";

    public static ThemeBean currentTheme = null;
}
