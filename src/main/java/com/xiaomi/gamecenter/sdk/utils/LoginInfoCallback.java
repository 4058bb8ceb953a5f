/*
 * Receives the login screen's answer for LoginInfoTask, copies it into the task's action, and
 * wakes the task that waits on the shared lock.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;

final class LoginInfoCallback implements ActionTransfor.ActionTransferCallback {
    final LoginInfoTask outer;
    final ActionTransfor.DataAction action;
    final byte[] lock;

    LoginInfoCallback(LoginInfoTask outer, ActionTransfor.DataAction action, byte[] lock) {
        this.outer = outer;
        this.action = action;
        this.lock = lock;
    }

    @Override
    public final void onAction(ActionTransfor.DataAction result) {
        // The copy is made before the flag is set under the lock, so the woken task sees the full
        // result.
        this.action.copyFrom(result);
        synchronized (this.lock) {
            this.outer.answered = true;
            this.lock.notifyAll();
        }
    }
}
