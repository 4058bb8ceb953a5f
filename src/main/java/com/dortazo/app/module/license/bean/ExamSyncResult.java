/*
 * Holds a sync result: a sortId string and a list of baseId strings.
 */
package com.dortazo.app.module.license.bean;

import java.util.List;

/**
 * Summary:同步考试结果
 */

public class ExamSyncResult {

    private String sortId;
    /**
     * The setter stores the caller's list reference as given.
     */
    private List<String> baseId;

    public List<String> getBaseId() {
        return baseId;
    }

    public String getSortId() {
        return sortId;
    }

    public void setBaseId(List<String> baseId) {
        this.baseId = baseId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }
}
