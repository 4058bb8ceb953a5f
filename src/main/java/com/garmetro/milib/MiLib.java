package com.garmetro.milib;

import android.content.Context;

import com.garmetro.lib_base.MiInitCallBack;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

/**
 * @Description 小米SDK，由应用按类名反射调用
 */
public class MiLib {
    /**
     * 初始化。Static, because the app invokes it reflectively with the Class object as receiver.
     *
     * @param context  context
     * @param appId    小米 appId
     * @param appKey   小米 appKey
     * @param callBack 回调，可为 null
     */
    public static void init(Context context, String appId, String appKey, final MiInitCallBack callBack) {
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(appId);
        appInfo.setAppKey(appKey);
        MiCommplatform.Init(context, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(int code, String msg) {
                if (callBack == null) {
                    return;
                }
                // The init check answers -2001 when passed and -2000 otherwise.
                if (code == -2001) {
                    callBack.onSuccess();
                } else {
                    callBack.onFailure(msg, code);
                }
            }
        });
    }
}
