package com.dortazo.app.bean;

import java.util.List;

/**
 * The server's VIP answer (v1/vip/auth_v2), stored as AppKv yb_vip_info_&lt;sqh&gt;.
 */
public class VipVerifyBean {
    private String result;
    private String resume;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public String getResume() {
        return resume;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** Codes of the exam albums the account owns. */
        private List<String> examAblum;
        /** The VIP rights the account holds. */
        private List<Right> rights;

        public List<String> getExamAblum() {
            return examAblum;
        }

        public List<Right> getRights() {
            return rights;
        }
    }

    /**
     * One right: module, car types it covers (all when empty), end time (unix seconds), whether
     * its use limit is reached, the link to open when it may not be used.
     */
    public static class Right {
        private String model;
        private List<String> cx;
        private String etime;
        private boolean overLimit;
        private String scheme;

        public String getModel() {
            return model;
        }

        public List<String> getCx() {
            return cx;
        }

        public String getEtime() {
            return etime;
        }

        public boolean isOverLimit() {
            return overLimit;
        }

        public String getScheme() {
            return scheme;
        }
    }
}
