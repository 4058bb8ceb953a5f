// Stand-in for com.xiaomi.hy.dj.model.CallModel (Xiaomi HyDJ pay SDK, served by no registry): only the members this tree calls.
package com.xiaomi.hy.dj.model;

import com.xiaomi.hy.dj.PayResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Pay callbacks by call id; none is registered in this build.
 */
public class CallModel {
    private static final Map<Long, PayResultCallback> callbacks = new HashMap<Long, PayResultCallback>();

    public static synchronized PayResultCallback pop(long callId) {
        return callbacks.remove(callId);
    }
}
