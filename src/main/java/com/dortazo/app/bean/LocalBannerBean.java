/*
 * Groups three LocalBannerData slots, jjtk, stzj and jkxt. Each slot holds a scheme string plus a
 * list of BannerItem entries, and each entry holds imgs and cx strings.
 */
package com.dortazo.app.bean;

import java.util.ArrayList;
import java.util.List;

public class LocalBannerBean {

    public LocalBannerData jjtk;

    public LocalBannerData stzj;

    public LocalBannerData jkxt;

    /**
     * Fills all three slots so none is null after construction; each starts with an empty scheme
     * and an empty list.
     */
    public LocalBannerBean() {
        jjtk = new LocalBannerData();
        jkxt = new LocalBannerData();
        stzj = new LocalBannerData();
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its LocalBannerBean.
     */
    public class LocalBannerData {
        public String scheme = "";
        public List<BannerItem> data = new ArrayList<>();
    }

    public class BannerItem {
        public String imgs = "";
        public String cx = "";
    }
}
