/*
 * Models a school course response: result, datetime and resume strings plus a list of CourseInfo
 * entries, each holding seven strings such as name, price and drive type. Accessors store and
 * return values unchanged, and only the entry class is serializable.
 */
package com.dortazo.app.module.myschool.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 驾校课程信息
 */

public class SchoolCourseInfoResult {

    private String result;
    private String datetime;
    private String resume;
    /**
     * data is null until setData runs; an empty list and a missing one are different states for
     * code that reads getData.
     */
    private List<CourseInfo> data;

    public String getResult() {
        return result;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getResume() {
        return resume;
    }

    public List<CourseInfo> getData() {
        return data;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public void setData(List<CourseInfo> data) {
        this.data = data;
    }

    /**
     * CourseInfo declares no serialVersionUID, so Java derives one from the class shape; any
     * change to its fields changes that number and makes older serialized entries unreadable.
     */
    public static class CourseInfo implements Serializable {

        private String Code;
        private String Name;
        private String Trait;
        /**
         * Price is stored as text, so sorting or adding prices needs parsing first, and a value
         * that is not a number passes through here unchanged.
         */
        private String Price;
        private String Intro;
        private String Tag;
        private String DriveType;

        public String getCode() {
            return Code;
        }

        public String getName() {
            return Name;
        }

        public String getTrait() {
            return Trait;
        }

        public String getPrice() {
            return Price;
        }

        public String getIntro() {
            return Intro;
        }

        public String getTag() {
            return Tag;
        }

        public String getDriveType() {
            return DriveType;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setTrait(String Trait) {
            this.Trait = Trait;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public void setIntro(String Intro) {
            this.Intro = Intro;
        }

        public void setTag(String Tag) {
            this.Tag = Tag;
        }

        public void setDriveType(String DriveType) {
            this.DriveType = DriveType;
        }
    }
}
