// Stand-in for Huawei HMS JOS (com.huawei.hms.jos): no HMS Core here, so init has nothing to start.
package com.huawei.hms.jos;

public class JosAppsClient {

    public void init() {
    }
}
