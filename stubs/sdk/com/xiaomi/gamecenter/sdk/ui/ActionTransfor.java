// Stand-in for com.xiaomi.gamecenter.sdk.ui.ActionTransfor (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Opens no login screen: every action is answered on the main thread with -3000 (login failed)
 * and no account in its bundle.
 */
public class ActionTransfor {
    public interface ActionTransferCallback {
        void onAction(DataAction result);
    }

    public static class DataAction {
        public Bundle bundle = new Bundle();
        public int resultCode;

        public void copyFrom(DataAction other) {
            bundle = other.bundle;
            resultCode = other.resultCode;
        }
    }

    public static void startAction(Activity activity, String classKey, DataAction action,
            final ActionTransferCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DataAction result = new DataAction();
                result.resultCode = -3000;
                callback.onAction(result);
            }
        });
    }
}
