/*
 * Models a three-level tree: a JkxtBean with an icon, id and name holds a list of Section objects,
 * and each Section holds a list of Course objects. CourseHit is a separate code-and-hit pair that
 * is not linked into the tree. All four classes are Serializable and hold strings and ArrayLists,
 * so serializing the top bean writes out the whole tree. Every accessor is a plain field read or
 * write except Course.getHit, which reformats the stored count.
 */
package com.dortazo.app.bean;

import com.dortazo.app.utils.AppUtils3;

import java.io.Serializable;
import java.util.ArrayList;

public class JkxtBean implements Serializable {
    private String icon;
    private String id;
    private String name;
    /**
     * Null until setSection is called; getSection hands back this same list, so callers that add
     * or remove sections change this bean.
     */
    private ArrayList<Section> section;

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Section> getSection() {
        return section;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSection(ArrayList<Section> section) {
        this.section = section;
    }

    /**
     * One entry in a Section's course list; every field is kept as a string exactly as set.
     */
    public static class Course implements Serializable{
        private String baseIds;
        private String brother;
        private String code;
        private String commentId;
        private String cover;
        private String explain;
        /**
         * Stored raw; only getHit interprets it as a number.
         */
        private String hit;
        private String id;
        private String knowIds;
        private String name;
        private String time;
        private String tryTime;
        private String url;

        public String getBaseIds() {
            return baseIds;
        }

        public String getBrother() {
            return brother;
        }

        public String getCode() {
            return code;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getCover() {
            return cover;
        }

        public String getExplain() {
            return explain;
        }

        /**
         * Parses hit as an int and returns AppUtils3.formatCount of it. Any exception is caught,
         * its trace printed, and the unchanged raw string returned: null, a non-numeric string
         * like "n/a", or a value above 2147483647. So "350" yields formatCount(350), "n/a" yields
         * "n/a", and an unset hit yields null.
         */
        public String getHit() {
            try {
                return AppUtils3.formatCount(Integer.parseInt(hit));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hit;
        }

        public String getId() {
            return id;
        }

        public String getKnowIds() {
            return knowIds;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getTryTime() {
            return tryTime;
        }

        public String getUrl() {
            return url;
        }

        public void setBaseIds(String baseIds) {
            this.baseIds = baseIds;
        }

        public void setBrother(String brother) {
            this.brother = brother;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        /**
         * Takes the raw string without parsing, so a bad value only shows up later as a printed
         * trace in getHit.
         */
        public void setHit(String hit) {
            this.hit = hit;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setKnowIds(String knowIds) {
            this.knowIds = knowIds;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTryTime(String tryTime) {
            this.tryTime = tryTime;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Fields are package-private, so classes in this package can read code and hit directly;
     * unlike Course, getHit here returns the raw string with no formatting.
     */
    public static class CourseHit implements Serializable{
        String code;
        String hit;

        public String getCode() {
            return code;
        }

        public String getHit() {
            return hit;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setHit(String hit) {
            this.hit = hit;
        }
    }

    public static class Section implements Serializable{
        /**
         * Null until setCourse is called; the getter returns this same list rather than a copy.
         */
        private ArrayList<Course> course;
        private String icon;
        private String id;
        private String sortName;

        public ArrayList<Course> getCourse() {
            return course;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getSortName() {
            return sortName;
        }

        public void setCourse(ArrayList<Course> course) {
            this.course = course;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSortName(String sortName) {
            this.sortName = sortName;
        }
    }
}
