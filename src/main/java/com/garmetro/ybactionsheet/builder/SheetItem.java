/*
 * Holds one row's text and its style flags; the two style setters clear each other, so at most one
 * flag is ever set.
 */
package com.garmetro.ybactionsheet.builder;

/**
 * 操作列表中的一行：普通选项、标题或取消。
 */
public class SheetItem {

    private String text;
    private boolean cancelStyle;
    private boolean titleStyle;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setCancelStyle() {
        cancelStyle = true;
        titleStyle = false;
    }

    public void setTitleStyle() {
        titleStyle = true;
        cancelStyle = false;
    }
}
