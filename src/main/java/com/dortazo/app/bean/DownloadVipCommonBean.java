/*
 * Groups eleven named lists of key/value string pairs, each a List of the nested KvBean, behind
 * plain getters and setters. Data goes in through the setters as whole lists and comes out through
 * the getters as the same list objects. Nothing copies, merges or validates the lists, and each
 * one is null until set.
 */
package com.dortazo.app.bean;

import java.util.List;

public class DownloadVipCommonBean {
    /**
     * Like every list field here, this is held by reference, so changes made to the list after
     * setExamScore also show through getExamScore.
     */
    private List<KvBean> examScore;

    private List<KvBean> examScoreNormal;

    private List<KvBean> fallible;

    private List<KvBean> progress;

    private List<KvBean> record;

    private List<KvBean> stepScore;

    private List<KvBean> sttxExamCount;

    private List<KvBean> sttxExamList;

    private List<KvBean> sttxRecord;

    private List<KvBean> vip500;

    private List<KvBean> vip500Progress;

    public List<KvBean> getExamScore() {
        return this.examScore;
    }

    public List<KvBean> getExamScoreNormal() {
        return this.examScoreNormal;
    }

    public List<KvBean> getFallible() {
        return this.fallible;
    }

    public List<KvBean> getProgress() {
        return this.progress;
    }

    public List<KvBean> getRecord() {
        return this.record;
    }

    public List<KvBean> getStepScore() {
        return this.stepScore;
    }

    public List<KvBean> getSttxExamCount() {
        return this.sttxExamCount;
    }

    public List<KvBean> getSttxExamList() {
        return this.sttxExamList;
    }

    public List<KvBean> getSttxRecord() {
        return this.sttxRecord;
    }

    public List<KvBean> getVip500() {
        return this.vip500;
    }

    public List<KvBean> getVip500Progress() {
        return this.vip500Progress;
    }

    public void setExamScore(List<KvBean> examScore) {
        this.examScore = examScore;
    }

    public void setExamScoreNormal(List<KvBean> examScoreNormal) {
        this.examScoreNormal = examScoreNormal;
    }

    public void setFallible(List<KvBean> fallible) {
        this.fallible = fallible;
    }

    public void setProgress(List<KvBean> progress) {
        this.progress = progress;
    }

    public void setRecord(List<KvBean> record) {
        this.record = record;
    }

    public void setStepScore(List<KvBean> stepScore) {
        this.stepScore = stepScore;
    }

    public void setSttxExamCount(List<KvBean> sttxExamCount) {
        this.sttxExamCount = sttxExamCount;
    }

    public void setSttxExamList(List<KvBean> sttxExamList) {
        this.sttxExamList = sttxExamList;
    }

    public void setSttxRecord(List<KvBean> sttxRecord) {
        this.sttxRecord = sttxRecord;
    }

    public void setVip500(List<KvBean> vip500) {
        this.vip500 = vip500;
    }

    public void setVip500Progress(List<KvBean> vip500Progress) {
        this.vip500Progress = vip500Progress;
    }

    /**
     * A single key/value pair of strings. The lists keep pairs in the order given and do not merge
     * duplicate keys. Finding a key therefore means scanning the list, and a repeated key can
     * appear more than once.
     */
    public static class KvBean {
        private String key;

        private String value;

        public String getKey() {
            return this.key;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Stores the key as given, with no check on null or empty values.
         */
        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
