/*
 * Holds a report's name and order string plus two int values, reportCount and sortId, through
 * plain accessors.
 */
package com.dortazo.app.bean;

public class ReportBean {
    /**
     * Both int fields default to 0 when never set, so a stored zero cannot be told apart from an
     * unset value; reportOrder is a string, not a number.
     */
    private int reportCount;
    private String reportName;
    private String reportOrder;
    private int sortId;

    public int getReportCount() {
        return reportCount;
    }

    public String getReportName() {
        return reportName;
    }

    public String getReportOrder() {
        return reportOrder;
    }

    public int getSortId() {
        return sortId;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setReportOrder(String reportOrder) {
        this.reportOrder = reportOrder;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }
}
