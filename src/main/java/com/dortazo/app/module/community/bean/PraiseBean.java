/*
 * Holds a list of CommunityBean.DataBean.UserBean entries and an int pageCount, which stays 0
 * until set; both are plain get/set pairs.
 */
package com.dortazo.app.module.community.bean;

import java.util.List;

public class PraiseBean {
    private List<CommunityBean.DataBean.UserBean> data;
    private int pageCount;

    public List<CommunityBean.DataBean.UserBean> getData() {
        return data;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setData(List<CommunityBean.DataBean.UserBean> data) {
        this.data = data;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
