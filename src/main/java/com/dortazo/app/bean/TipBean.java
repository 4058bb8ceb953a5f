/*
 * Mirrors the tip answer as nested static classes whose field names match the JSON keys one to
 * one. TipBean holds result and the data list; each DataBean pairs its targeting fields with a
 * ContentBean, which reaches the three tip shapes through TipcntBean. The top level and the
 * content branch are read-only, so only reflection fills them. DataBean has a setter for every
 * field, so an entry can also be built or changed by hand.
 */
package com.dortazo.app.bean;

import java.util.List;

/**
 * 弹窗提示接口（tipv2）：{result, data:[{tag, pca, sex, age, expStart, expEnd, location, rank,
 * content:{rate, skin, tipcnt:{big:{value}, small:{image}, little:{image, viewPos, click, clickClose}}}}]}。
 * data 中的每一条存入表 app_tip。
 */
public class TipBean {

    private String result;
    /**
     * Null, not an empty list, when the answer has no data key.
     */
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One tip entry. Every targeting field is kept as the raw string from the answer, so values
     * such as an age or a rank are neither parsed nor range-checked here.
     */
    public static class DataBean {

        private String pca;
        private String sex;
        private String age;
        /**
         * The validity window is held as two strings; this class does no date parsing or
         * start-before-end check.
         */
        private String expStart;
        private String expEnd;
        private String location;
        private String rank;
        /**
         * tag is a free string with no uniqueness rule here, so two entries may share one.
         */
        private String tag;
        private ContentBean content;

        public String getPca() {
            return pca;
        }

        public void setPca(String pca) {
            this.pca = pca;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getExpStart() {
            return expStart;
        }

        public void setExpStart(String expStart) {
            this.expStart = expStart;
        }

        public String getExpEnd() {
            return expEnd;
        }

        public void setExpEnd(String expEnd) {
            this.expEnd = expEnd;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public ContentBean getContent() {
            return content;
        }

        public void setContent(ContentBean content) {
            this.content = content;
        }

        /**
         * Read-only content of an entry: rate, skin and tipcnt can be set only by the parser,
         * never through this class.
         */
        public static class ContentBean {

            /** 显示频率 */
            private int rate;
            private String skin;
            private TipcntBean tipcnt;

            /**
             * rate is a primitive int, so an answer without a rate key reads as 0 rather than
             * null.
             */
            public int getRate() {
                return rate;
            }

            public String getSkin() {
                return skin;
            }

            public TipcntBean getTipcnt() {
                return tipcnt;
            }

            /**
             * 提示内容：big 大图弹窗，small 小图弹窗，little 悬浮小图标
             */
            public static class TipcntBean {

                /**
                 * Any of the three shapes is null when the answer omits it; nothing here requires
                 * one to be present.
                 */
                private BigBean big;
                private SmallBean small;
                private LittleBean little;

                public BigBean getBig() {
                    return big;
                }

                public SmallBean getSmall() {
                    return small;
                }

                public LittleBean getLittle() {
                    return little;
                }

                /**
                 * The only shape that carries a value string instead of an image address.
                 */
                public static class BigBean {
                    private String value;

                    public String getValue() {
                        return value;
                    }
                }

                public static class SmallBean {
                    /**
                     * Only image has a getter; title and content below stay private with no
                     * accessor.
                     */
                    private String image;
                    // kept for TipDialog, which reads them from the cached tip
                    private String title;
                    private String content;

                    public String getImage() {
                        return image;
                    }
                }

                public static class LittleBean {
                    /**
                     * Each field is a String, so any position or flag it encodes is left unparsed
                     * here.
                     */
                    private String image;
                    private String viewPos;
                    private String click;
                    private String clickClose;

                    public String getImage() {
                        return image;
                    }
                }
            }
        }
    }
}
