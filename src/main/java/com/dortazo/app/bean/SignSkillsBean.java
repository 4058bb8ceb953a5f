/*
 * Models a sort node with a code, a name, a count, an image list and sign entries; its sortSon
 * list holds child SortSonBean nodes of the same shape. Each SortSonBean carries its own nested
 * SignDataBean class, so the top level and the child level use two distinct sign types with
 * identical fields. A child's own sortSon list is untyped, which leaves anything below the second
 * level as plain objects. All classes are Serializable, and every accessor is a direct field read
 * or write.
 */
package com.dortazo.app.bean;

import java.io.Serializable;
import java.util.List;

public class SignSkillsBean implements Serializable {

    /**
     * A separate int that defaults to 0; nothing here ties it to the size of signData.
     */
    private int signCount;
    private String sortCode;
    private String sortName;
    private List<SignDataBean> signData;
    private List<String> sortImages;
    private List<SortSonBean> sortSon;

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    /**
     * Returns the same list typed as List<?>, so callers see its elements as Object and must cast
     * to SignDataBean to use them, while the setter still takes List<SignDataBean>.
     */
    public List<?> getSignData() {
        return signData;
    }

    public void setSignData(List<SignDataBean> signData) {
        this.signData = signData;
    }

    public List<String> getSortImages() {
        return sortImages;
    }

    public void setSortImages(List<String> sortImages) {
        this.sortImages = sortImages;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<SortSonBean> getSortSon() {
        return sortSon;
    }

    public void setSortSon(List<SortSonBean> sortSon) {
        this.sortSon = sortSon;
    }

    /**
     * A child node with the same fields as the top level, but its signData list holds
     * SortSonBean.SignDataBean, not the outer SignDataBean.
     */
    public static class SortSonBean implements Serializable {

        private int signCount;
        private String sortCode;
        private String sortName;
        /**
         * Inside this class the simple name SignDataBean resolves to the nested
         * SortSonBean.SignDataBean, so these elements are a different type from those in the outer
         * signData list.
         */
        private List<SignDataBean> signData;
        private List<String> sortImages;
        /**
         * Typed as List<?>, so any list can be stored here and its elements come back as Object
         * with no type check.
         */
        private List<?> sortSon;

        public int getSignCount() {
            return signCount;
        }

        public void setSignCount(int signCount) {
            this.signCount = signCount;
        }

        public String getSortCode() {
            return sortCode;
        }

        public void setSortCode(String sortCode) {
            this.sortCode = sortCode;
        }

        public String getSortName() {
            return sortName;
        }

        public void setSortName(String sortName) {
            this.sortName = sortName;
        }

        public List<SignDataBean> getSignData() {
            return signData;
        }

        public void setSignData(List<SignDataBean> signData) {
            this.signData = signData;
        }

        public List<String> getSortImages() {
            return sortImages;
        }

        public void setSortImages(List<String> sortImages) {
            this.sortImages = sortImages;
        }

        public List<?> getSortSon() {
            return sortSon;
        }

        public void setSortSon(List<?> sortSon) {
            this.sortSon = sortSon;
        }

        /**
         * Has the same fields as the outer SignDataBean but is a separate, unrelated class, so an
         * instance of one cannot be cast to the other.
         */
        public static class SignDataBean implements Serializable {

            private String examBaseCode;
            private String signExplain;
            /**
             * signId is an int and defaults to 0 when never set, while every other field here is a
             * string that defaults to null.
             */
            private int signId;
            private String signImg;
            private String signIntro;
            private String signName;
            private String signUrl;

            public String getExamBaseCode() {
                return examBaseCode;
            }

            public void setExamBaseCode(String examBaseCode) {
                this.examBaseCode = examBaseCode;
            }

            public String getSignExplain() {
                return signExplain;
            }

            public void setSignExplain(String signExplain) {
                this.signExplain = signExplain;
            }

            public int getSignId() {
                return signId;
            }

            public void setSignId(int signId) {
                this.signId = signId;
            }

            public String getSignImg() {
                return signImg;
            }

            public void setSignImg(String signImg) {
                this.signImg = signImg;
            }

            public String getSignIntro() {
                return signIntro;
            }

            public void setSignIntro(String signIntro) {
                this.signIntro = signIntro;
            }

            public String getSignName() {
                return signName;
            }

            public void setSignName(String signName) {
                this.signName = signName;
            }

            public String getSignUrl() {
                return signUrl;
            }

            public void setSignUrl(String signUrl) {
                this.signUrl = signUrl;
            }
        }
    }

    /**
     * The sign entry type for the top-level signData list; it has the same fields as
     * SortSonBean.SignDataBean but is not interchangeable with it.
     */
    public static class SignDataBean implements Serializable {

        private String examBaseCode;
        private String signExplain;
        /**
         * Defaults to 0 when unset, the same as in the nested class.
         */
        private int signId;
        private String signImg;
        private String signIntro;
        private String signName;
        private String signUrl;

        public String getExamBaseCode() {
            return examBaseCode;
        }

        public void setExamBaseCode(String examBaseCode) {
            this.examBaseCode = examBaseCode;
        }

        public String getSignExplain() {
            return signExplain;
        }

        public void setSignExplain(String signExplain) {
            this.signExplain = signExplain;
        }

        public int getSignId() {
            return signId;
        }

        public void setSignId(int signId) {
            this.signId = signId;
        }

        public String getSignImg() {
            return signImg;
        }

        public void setSignImg(String signImg) {
            this.signImg = signImg;
        }

        public String getSignIntro() {
            return signIntro;
        }

        public void setSignIntro(String signIntro) {
            this.signIntro = signIntro;
        }

        public String getSignName() {
            return signName;
        }

        public void setSignName(String signName) {
            this.signName = signName;
        }

        public String getSignUrl() {
            return signUrl;
        }

        public void setSignUrl(String signUrl) {
            this.signUrl = signUrl;
        }
    }
}
