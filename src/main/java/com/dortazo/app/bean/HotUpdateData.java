package com.dortazo.app.bean;

import java.util.ArrayList;

/**
 * A question-bank hot update: the encrypted SQL, the bank version (yyyyMMdd...), a note for the
 * user, the prompt type, an upgrade link and the question images to download.
 */
public class HotUpdateData {
    public String sql;
    public String version;
    public String note;
    public String type;
    public String upgrade;
    public ArrayList<ImageBean> img;

    /**
     * One question image: its file name (tp) and where to download it.
     */
    public static class ImageBean {
        public String tp;
        public String url;
    }
}
