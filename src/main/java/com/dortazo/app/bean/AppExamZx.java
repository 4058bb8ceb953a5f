/*
 * Holds one entry with SpeID, SpeName, count, id and ParentID as plain mutable fields behind
 * getters and setters, with no logic.
 */
package com.dortazo.app.bean;

public class AppExamZx {
    private int SpeID;

    private String SpeName;

    private int count;

    private int id;

    /**
     * This is set to 0 explicitly, the same as the int default, so an entry whose parent was never
     * set reads as ParentID 0.
     */
    private int ParentID = 0;

    public int getCount() {
        return this.count;
    }

    public int getId() {
        return this.id;
    }

    public int getParentID() {
        return this.ParentID;
    }

    public int getSpeID() {
        return this.SpeID;
    }

    public String getSpeName() {
        return this.SpeName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentID(int parentID) {
        this.ParentID = parentID;
    }

    public void setSpeID(int speID) {
        this.SpeID = speID;
    }

    public void setSpeName(String speName) {
        this.SpeName = speName;
    }
}
