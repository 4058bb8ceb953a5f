package com.dortazo.app.module.tikusetting.bean;

/**
 * A driving school's cached detail (kv "jx_detail_info_vip" + school code); jxConfig.appMain "Y"
 * means the school's page is the app's main page.
 */
public class SchoolInfo {
    private JxConfig jxConfig;

    public JxConfig getJxConfig() {
        return jxConfig;
    }

    public void setJxConfig(JxConfig jxConfig) {
        this.jxConfig = jxConfig;
    }

    public static class JxConfig {
        private String appMain;

        public String getAppMain() {
            return appMain;
        }

        public void setAppMain(String appMain) {
            this.appMain = appMain;
        }
    }
}
