/*
 * Holds one answer-sheet entry: a question base id, a chapter name, a count, a header id, a pca
 * value and a status code. It has only plain getters and setters with no checks, so the int fields
 * read as 0 until set.
 */
package com.dortazo.app.module.license.bean;

public class AnswerSheetBean {
    /**
     * Kept as a String, so ids are compared as text.
     */
    private String baseId;
    private String chapterName;
    private int count;
    private int headerId;
    private int pca;
    private int status;//0 - 未做,1 - 打过,-1 - 错过,-2 - 答对

    public String getBaseId() {
        return baseId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getCount() {
        return count;
    }

    public int getHeaderId() {
        return headerId;
    }

    public int getPca() {
        return pca;
    }

    public int getStatus() {
        return status;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public void setPca(int pca) {
        this.pca = pca;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
