/*
 * Holds the remote config answer in read-only form. Every field is private, with getters and no
 * setters or constructor, so only reflection, such as a JSON mapper matching field names, can fill
 * it. Callers read result first, then walk data down to activity.
 */
package com.dortazo.app.bean;

/**
 * 远程配置 app_json_..._android_config.json：{result, data:{activity:{icon, url, version}}}。
 * activity 是首页悬浮按钮：icon 为图片地址，url 为点击打开的页面，version 为显示它的版本号（逗号分隔，空则所有版本）。
 */
public class AppTip {

    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Stays null unless the parsed data carries an activity object, so check it before reading
         * icon, url or version.
         */
        private ActivityBean activity;

        public ActivityBean getActivity() {
            return activity;
        }

        public static class ActivityBean {

            private String icon;
            private String url;
            private String version;

            public String getIcon() {
                return icon;
            }

            public String getUrl() {
                return url;
            }

            public String getVersion() {
                return version;
            }
        }
    }
}
