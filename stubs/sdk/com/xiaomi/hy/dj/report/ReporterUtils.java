// Stand-in for com.xiaomi.hy.dj.report.ReporterUtils (Xiaomi HyDJ pay SDK, served by no registry): only the members this tree calls.
package com.xiaomi.hy.dj.report;

/**
 * Reports nothing: no event leaves the device in this build.
 */
public class ReporterUtils {
    private static final ReporterUtils INSTANCE = new ReporterUtils();

    public static ReporterUtils getInstance() {
        return INSTANCE;
    }

    public void report(int num) {
    }
}
