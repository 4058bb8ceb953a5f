/*
 * Holds an exam rule as four strings (tk, cx, pca, sql) and a nested RuleBean of integer settings,
 * all moved through plain accessors. Nothing here parses, validates or runs any of the values, so
 * interpreting them is up to callers.
 */
package com.dortazo.app.module.license.bean;

public class ExamRuleBean {

    private String tk;
    private String cx;
    private String pca;
    /**
     * Kept as plain text; this class never runs or checks it.
     */
    private String sql;
    /**
     * Null until setRule is called, so getRule().getTotal() and similar calls need a null check
     * first.
     */
    private RuleBean rule;

    public String getCx() {
        return cx;
    }

    public String getPca() {
        return pca;
    }

    public RuleBean getRule() {
        return rule;
    }

    public String getSql() {
        return sql;
    }

    public String getTk() {
        return tk;
    }

    public void setCx(String cx) {
        this.cx = cx;
    }

    public void setPca(String pca) {
        this.pca = pca;
    }

    public void setRule(RuleBean rule) {
        this.rule = rule;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }

    /**
     * Seven int settings that default to 0 when absent; no relation among them, such as pass
     * against full, is checked here.
     */
    public static class RuleBean {

        private int dxt;
        private int full;
        private int total;
        private int xzt;
        private int time;
        private int pdt;
        private int pass;

        public int getDxt() {
            return dxt;
        }

        public int getFull() {
            return full;
        }

        public int getPass() {
            return pass;
        }

        public int getPdt() {
            return pdt;
        }

        public int getTime() {
            return time;
        }

        public int getTotal() {
            return total;
        }

        public int getXzt() {
            return xzt;
        }

        public void setDxt(int dxt) {
            this.dxt = dxt;
        }

        public void setFull(int full) {
            this.full = full;
        }

        public void setPass(int pass) {
            this.pass = pass;
        }

        public void setPdt(int pdt) {
            this.pdt = pdt;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setXzt(int xzt) {
            this.xzt = xzt;
        }
    }
}
