/*
 * Public-field holder for one result item; all fields start as zero or empty, and @Keep exempts it
 * from code shrinking.
 */
package com.dortazo.app.module.license.adapter;

import android.support.annotation.Keep;

@Keep
public class ResultItemBean {
    public int type = 0;
    public String cx = "";
    public String title = "";
    public String subtitle = "";
    public String rightsubtitle = "";
}
