/*
 * Reads the signed-in user's profile, which is held in memory, saved in a key-value store under
 * "user_info" and guarded by a saved login flag. getUserInfo checks the flag on every call, then
 * loads the saved profile once and caches it. The getters read fields from what it returns, and
 * some fall back to other stored values or "0". setUserInfo is the write path: it caches and saves
 * the profile, records the login sequence number in Variable and then sets the flag.
 */
package com.dortazo.app.common;

import com.dortazo.app.utils.AppUtils3;
import com.dortazo.app.bean.UserInfo;
import com.dortazo.app.database.ExamDao;
import com.dortazo.app.greendao.DrivingSchool;
import com.dortazo.app.module.login.bean.UserInfoBean;
import com.dortazo.app.utils.AppKvUtils;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.file.SharedUtil;
import com.garmetro.mylibrary.utils.StringUtils;


public class UserSession {
    // 当前用户
    private static UserInfo currentUser;

    // 设置登录状态
    public static void setLoginFlag(boolean isLogin) {
        // Only the flag is written and the cached profile stays in memory. Clearing the flag hides
        // the profile from getUserInfo, and setting it true again brings back the same object.
        SharedUtil.putBoolean(BaseApplication.getApplication(), "login_flag", isLogin);
    }

    public static String getEditionDt() {
        return getUserInfo().getEditionDT();
    }

    public static String getEmail2() {
        return getUserInfo().getEmail();
    }

    public static String getIdCard() {
        return getUserInfo().getIDCard();
    }

    public static String getIdVerify() {
        return getUserInfo().getIDVerify();
    }

    public static String getDrivingSchoolCode() {
        String jxCode = getUserInfo().getJXCode();
        // A blank code on the profile falls back to the DrivingSchool saved under
        // "user_jx_jsonInfo", and to an empty string when none is saved.
        if (StringUtils.isEmpty(jxCode)) {
            DrivingSchool jiaxiao = AppKvUtils.getAppObject("user_jx_jsonInfo", null, DrivingSchool.class);;
            if (jiaxiao!= null) {
                jxCode = jiaxiao.getCode();
            } else {
                jxCode = "";
            }
        }
        return jxCode;
    }

    public static String getDrivingSchoolName() {
        String jxName = getUserInfo().getJXName();
        if (StringUtils.isEmpty(jxName)) {
            DrivingSchool jiaxiao = AppKvUtils.getAppObject("user_jx_jsonInfo", null, DrivingSchool.class);;
            if (jiaxiao!= null) {
                jxName = jiaxiao.getWd();
            } else {
                jxName = "";
            }

        }
        return jxName;
    }

    public static String getMobileTel2() {
        return getUserInfo().getMobileTel();
    }

    public static String getNickName2() {
        return getUserInfo().getNickName();
    }

    public static String getPca() {
        String pca = getUserInfo().getPCA();
        // Fallback order: the profile's PCA, then the ExamDao kv lookup, then "0".
        if (StringUtils.isEmpty(pca)) {
            pca = ExamDao.getInstance().getKvValue("", null);
        }
        if (StringUtils.isEmpty(pca)) {
            pca = "0";
        }
        return pca;

    }

    public static String getPhoto2() {
        return getUserInfo().getPhoto();
    }

    public static String getRealName2() {
        return getUserInfo().getRealName();
    }

    public static String getSqh() {
        // Defaults to "0" when the profile has no SQH, the same default setUserInfo uses.
        String SQH = "0";
        if (!StringUtils.isEmpty(getUserInfo().getSQH()))
            SQH = getUserInfo().getSQH();
        return SQH;
    }

    public static String getSqhKey() {
        return getUserInfo().getSQHKEY();
    }

    public static String getSex2() {
        return getUserInfo().getSex();
    }

    public static String getUserAppLinks2() {
        return StringUtils.toStr(getUserInfo().getUserAppLinks());
    }

    // 确保用户信息可用
    public static void ensureUserInfo() {
        // Only fills the in-memory slot and saves nothing. While the login flag is false,
        // getUserInfo still returns a fresh blank object.
        if (currentUser == null) {
            currentUser = new UserInfo();
        }
    }

    // 判断是否登录状态
    public static boolean isLoggedIn() {
        return SharedUtil.getBoolean(BaseApplication.getApplication(), "login_flag", false);
    }

    // 获取当前用户
    public static UserInfo getUserInfo() {
        // When logged out, each call returns a new blank UserInfo, never the cached one, so
        // changes made to it are lost.
        if (!isLoggedIn()) {
            return new UserInfo();
        }
        if (currentUser == null) {
            // Storage is read only while the cache is empty. After that, the cached object is
            // returned until setUserInfo replaces it.
            currentUser = AppKvUtils.getAppObject("user_info", null, UserInfo.class);
        }

        // A missing saved profile still gives a non-null blank UserInfo, so the getters can use
        // the result without a null check.
        if (currentUser == null) {
            currentUser = new UserInfo();
        }

        return currentUser;
    }

    private static void saveUserInfo() {
        AppKvUtils.putObject("user_info", currentUser);
    }

    // 获取头像地址
    public static String getPhotoUrl(int size) {
        return AppUtils3.resizePhotoUrl(getUserInfo().getPhoto(), size);
    }

    public static String getBirthDay2() {
        return getUserInfo().getBirthDay();
    }

    public static void setUserInfo(UserInfo userInfo) {
        // A null argument still goes through saveUserInfo; only the login bookkeeping below is
        // skipped.
        currentUser = userInfo;
        saveUserInfo();
        if (userInfo != null) {
            String s = "0";
            String sqh = s;
            if (!StringUtils.isEmpty(userInfo.getSQH()))
                sqh = userInfo.getSQH();

            String sqhKey = s;
            if (!StringUtils.isEmpty(userInfo.getSQHKEY()))
                sqhKey = userInfo.getSQHKEY();

            // Integer.valueOf throws NumberFormatException for a non-numeric SQH. By that point
            // the profile is already cached and saved, but the login flag is not yet set.
            Variable.userSqh = Integer.valueOf(sqh);
            Variable.lastLoginSqh = Variable.userSqh;
            AppKvUtils.putString("user_last_login_sqh", sqh);
            AppKvUtils.putString("user_last_login_sqhkey", sqhKey);

            setLoginFlag(true);
            // These two keys take the raw SQH and SQHKEY, without the "0" default used for the
            // last-login keys above.
            AppKvUtils.putString("current_user", userInfo.getSQH());
            AppKvUtils.putString("current_user_sqhkey", userInfo.getSQHKEY());

            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setData(userInfo);
            // A per-user copy wrapped in UserInfoBean and keyed by SQH; for SQH 1024 the key is
            // user_jsonInfo_sqh_1024.
            AppKvUtils.putObject("user_jsonInfo_sqh_" + userInfo.getSQH(), userInfoBean);
            AppKvUtils.putString("user_last_login_name", userInfo.getMobileTel());
        }
    }
}
