/*
 * Models a coach list response: the outer object carries result, datetime and resume strings plus
 * a list of Coach entries. Each Coach holds 22 string fields, the counts and age included, with
 * accessors that store and return them without conversion or checks. The xCode field is reachable
 * through two accessor pairs.
 */
package com.dortazo.app.module.mycoach.bean;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class CoachBean {

    private String result;
    private String datetime;
    private String resume;
    /**
     * data is null until setData is called; the list is stored by reference, so later changes to
     * the caller's list show through getData.
     */
    private List<Coach> data;

    public String getResult() {
        return result;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getResume() {
        return resume;
    }

    public List<Coach> getData() {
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

    public void setData(List<Coach> data) {
        this.data = data;
    }

    /**
     * Coach implements Serializable on its own while the outer class does not, so a single entry
     * can be serialized without the response wrapper.
     */
    public static class Coach implements Serializable {

        /**
         * A fixed serialVersionUID lets data serialized by one build be read by another as long as
         * the fields stay compatible; changing this number breaks that.
         */
        private static final long serialVersionUID = -2408238366843815306L;

        private String xName;
        private String Status;
        private String xCode;
        private String Picture;

        /**
         * DP1 to DP4 and DP are five separate strings; no code here combines or orders them.
         */
        private String DP1;
        private String DP2;
        private String DP3;
        private String DP4;
        //累计培训公里数
        private String PerCoachKm;
        //累计培训课时数
        private String PerType;
        //已培训学员人数
        private String CoachKm3Tra;
        //已预约学员人数
        private String CoachKm2Tra;
        /**
         * Sex and CoachAge are strings like every other field, so any numeric use of CoachAge
         * needs parsing by the caller.
         */
        private String Sex;
        private String CoachAge;
        private String DP;
        private String CoachCarNo;
        private String Photo;
        private String RealName;
        private String XC99;
        private String MobileTel;
        private String RelStatus;
        private String SQH;

        /**
         * Getters and setters here pass values straight through, so an empty string and null from
         * the response stay distinct.
         */
        public String getxName() {
            return xName;
        }

        public void setxName(String xName) {
            this.xName = xName;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        /**
         * getxCode/setxCode and getXCode/setXCode read and write the same xCode field, so a value
         * set through either pair reads back through both.
         */
        public String getxCode() {
            return xCode;
        }

        public void setxCode(String xCode) {
            this.xCode = xCode;
        }

        public String getPicture() {
            return Picture;
        }

        public void setPicture(String Picture) {
            this.Picture = Picture;
        }

        public String getPerCoachKm() {
            return PerCoachKm;
        }

        /**
         * The parameter differs from the field only in case, so the bare name PerCoachKm already
         * means the field and no this prefix is needed.
         */
        public void setPerCoachKm(String perCoachKm) {
            PerCoachKm = perCoachKm;
        }

        public String getPerType() {
            return PerType;
        }

        public void setPerType(String perType) {
            PerType = perType;
        }

        public String getCoachKm3Tra() {
            return CoachKm3Tra;
        }

        public void setCoachKm3Tra(String coachKm3Tra) {
            CoachKm3Tra = coachKm3Tra;
        }

        public String getCoachKm2Tra() {
            return CoachKm2Tra;
        }

        public void setCoachKm2Tra(String coachKm2Tra) {
            CoachKm2Tra = coachKm2Tra;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String sex) {
            Sex = sex;
        }

        public String getCoachAge() {
            return CoachAge;
        }

        public void setCoachAge(String coachAge) {
            CoachAge = coachAge;
        }

        public String getXCode() {
            return xCode;
        }

        public void setXCode(String XCode) {
            this.xCode = XCode;
        }

        public String getDP() {
            return DP;
        }

        public void setDP(String DP) {
            this.DP = DP;
        }

        public String getCoachCarNo() {
            return CoachCarNo;
        }

        public void setCoachCarNo(String coachCarNo) {
            CoachCarNo = coachCarNo;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String photo) {
            Photo = photo;
        }

        public String getRealName() {
            return RealName;
        }

        public void setRealName(String realName) {
            RealName = realName;
        }

        public String getXC99() {
            return XC99;
        }

        public void setXC99(String XC99) {
            this.XC99 = XC99;
        }

        public String getMobileTel() {
            return MobileTel;
        }

        public void setMobileTel(String mobileTel) {
            MobileTel = mobileTel;
        }

        public String getRelStatus() {
            return RelStatus;
        }

        public void setRelStatus(String relStatus) {
            RelStatus = relStatus;
        }

        public String getSQH() {
            return SQH;
        }

        public void setSQH(String SQH) {
            this.SQH = SQH;
        }

        public String getDP1() {
            return DP1;
        }

        public void setDP1(String DP1) {
            this.DP1 = DP1;
        }

        public String getDP2() {
            return DP2;
        }

        public void setDP2(String DP2) {
            this.DP2 = DP2;
        }

        public String getDP3() {
            return DP3;
        }

        public void setDP3(String DP3) {
            this.DP3 = DP3;
        }

        public String getDP4() {
            return DP4;
        }

        public void setDP4(String DP4) {
            this.DP4 = DP4;
        }
    }
}
