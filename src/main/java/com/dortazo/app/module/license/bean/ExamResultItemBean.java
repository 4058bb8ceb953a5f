/*
 * Public-field holder for one item of an exam result list: a type code, a title, a subtitle, a
 * link title and three optional colour strings. The four-argument constructor leaves the colour
 * fields null.
 */
package com.dortazo.app.module.license.bean;

public class ExamResultItemBean {
    public int type;
    /**
     * Typed as Object, so any value can be stored and readers must check its type before casting.
     */
    public Object title;
    public String subTitle;
    public String linkTitle;
    public String titleColor;
    public String subTitleColor;
    public String phraseColor;

    /**
     * The colour fields stay null with this constructor.
     */
    public ExamResultItemBean(int type, Object title, String subTitle, String linkTitle) {
        this.type = type;
        this.title = title;
        this.subTitle = subTitle;
        this.linkTitle = linkTitle;
    }

    public ExamResultItemBean(int type, Object title,  String subTitle,  String linkTitle,  String titleColor,
                                 String subTitleColor, String phraseColor) {
        this.type = type;
        this.title = title;
        this.subTitle = subTitle;
        this.linkTitle = linkTitle;
        this.titleColor = titleColor;
        this.subTitleColor = subTitleColor;
        this.phraseColor = phraseColor;
    }
}
