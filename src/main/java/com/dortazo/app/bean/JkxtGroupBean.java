/*
 * Pairs one JkxtBean with one JkxtBean.Section in a serializable holder; nothing checks that the
 * section appears in that bean's own section list.
 */
package com.dortazo.app.bean;

import java.io.Serializable;

public class JkxtGroupBean implements Serializable {
    private JkxtBean jkxtBean;
    private JkxtBean.Section section;

    public JkxtBean getJkxtBean() {
        return jkxtBean;
    }

    public JkxtBean.Section getSection() {
        return section;
    }

    public void setJkxtBean(JkxtBean jkxtBean) {
        this.jkxtBean = jkxtBean;
    }

    public void setSection(JkxtBean.Section section) {
        this.section = section;
    }
}
