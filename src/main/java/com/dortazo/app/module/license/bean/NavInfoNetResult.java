/*
 * Wraps a response made of result, resume and datetime strings and a list of NavInfo items from
 * the myschool module. Each is a private field with a matching setter and getter, and all start
 * null.
 */
package com.dortazo.app.module.license.bean;

import com.dortazo.app.module.myschool.bean.NavInfo;

import java.util.List;

public class NavInfoNetResult {
    
    private String result;
    private List<NavInfo> data;
    private String resume;
    private String datetime;

    public void setResult(String result) {
        this.result = result;
    }

    public void setData(List<NavInfo> data) {
        this.data = data;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getResult() {
        return result;
    }

    public List<NavInfo> getData() {
        return data;
    }

    public String getResume() {
        return resume;
    }

    public String getDatetime() {
        return datetime;
    }
}
