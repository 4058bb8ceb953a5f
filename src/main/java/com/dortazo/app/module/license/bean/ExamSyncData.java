/*
 * Serializable holder for syncing collected and wrong questions, carrying three strings: add, del
 * and baseIds.
 */
package com.dortazo.app.module.license.bean;

import java.io.Serializable;

/**
 * Summary:同步收藏错题实体
 */

public class ExamSyncData implements Serializable {

    /**
     * add and del are single strings; any list format inside them is decided by the caller.
     */
    private String add;
    private String del;
    private String baseIds;

    public String getAdd() {
        return add;
    }

    public String getBaseIds() {
        return baseIds;
    }

    public String getDel() {
        return del;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public void setBaseIds(String baseIds) {
        this.baseIds = baseIds;
    }

    public void setDel(String del) {
        this.del = del;
    }
}
