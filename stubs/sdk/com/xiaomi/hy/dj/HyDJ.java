// Stand-in for com.xiaomi.hy.dj.HyDJ (Xiaomi HyDJ pay SDK, served by no registry): only the members this tree calls.
package com.xiaomi.hy.dj;

public class HyDJ {
    /**
     * Sent only to the test server (SDKConfig.isTestUrl), which this build never uses.
     */
    public static String REMOTE_IP = "";
}
