package com.dortazo.app.bean;

/**
 * The account's right to one VIP module, worked out from the stored VIP state
 * (AppUtils3.checkVipAuth / getVipAuthModel).
 */
public class YBVIPMoudleAuthModel {
    /** The module (vip500, dtjq, ztxx, sttx, jkxt, kqmj, freead). */
    public String model;
    /** The account holds the right unexpired. */
    public boolean productPower;
    /** The right may be used now: held and not over its limit. */
    public boolean allowUse;
    /** The right is held but its use limit is reached. */
    public boolean overLimit;
    /** The link the server gave for the right, opened by AppUtils3.handleAuthModel. */
    public String scheme;
}
