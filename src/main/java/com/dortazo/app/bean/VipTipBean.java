/*
 * Public fields named exactly like the JSON keys let a mapper fill the five groups directly. A
 * group missing from the raw file stays null. Each group has its own scheme, and each item can
 * carry a separate scheme.
 */
package com.dortazo.app.bean;

import java.util.List;

/**
 * raw/viptips：按 VIP 功能分组的宣传图，每组在用户没有该功能时才会被选中
 * （jjtk: vip500，dtjq: dtjq，stzj: ztxx，jkxt，kqmj，见 VipTipUtils.pickRandomVipTip）。
 */
public class VipTipBean {

    public TipData jjtk;
    public TipData dtjq;
    public TipData stzj;
    public TipData jkxt;
    public TipData kqmj;

    public static class TipData {
        public List<TipItem> data;
        /** 点击打开的链接 */
        public String scheme;
    }

    public static class TipItem {
        /** 适用的车型 */
        public List<String> cx;
        /** 图片地址 */
        public List<String> imgs;
        public String scheme;
    }
}
