package com.dortazo.app.module.community.bean;

/**
 * Holds the type of a post's "mryw" entry. No caller reads its content, so it keeps no fields.
 */
public class TopDataBean {

    public static class Data {

        public static class Mryw {
        }
    }
}
