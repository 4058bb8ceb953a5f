// Stand-in for com.xiaomi.hy.dj.config.ResultCode (Xiaomi HyDJ pay SDK, served by no registry): only the members this tree calls.
package com.xiaomi.hy.dj.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no error texts, so every lookup gives null.
 */
public class ResultCode {
    public static Map<Integer, String> errorMap = new HashMap<Integer, String>();
}
