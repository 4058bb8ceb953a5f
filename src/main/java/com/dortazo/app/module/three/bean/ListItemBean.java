package com.dortazo.app.module.three.bean;

/**
 * 一条菜单项（raw/category 里的一条）；整表转成 JSON 交给 GeneralItemListActivity，字段名即 JSON 键
 */
public class ListItemBean {
    private String label;
    private String link;
    private boolean leaf;
    private String target;
    private String itemlist;
    private String desc;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setItemlist(String itemlist) {
        this.itemlist = itemlist;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
