// Stand-in for com.xiaomi.hy.dj.config.SDKConfig (Xiaomi HyDJ pay SDK, served by no registry): only the members this tree calls.
package com.xiaomi.hy.dj.config;

public class SDKConfig {
    public static boolean isTestUrl = false;
}
