// Stand-in for com.wali.gamecenter.report.ReportType (Xiaomi game-centre report library, served by no registry): only the members this tree calls.
package com.wali.gamecenter.report;

public enum ReportType {
    LOGIN, PAY
}
