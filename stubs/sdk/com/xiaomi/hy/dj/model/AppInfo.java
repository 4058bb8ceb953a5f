// Stand-in for com.xiaomi.hy.dj.model.AppInfo (Xiaomi HyDJ pay SDK, served by no registry): only the members this tree calls.
package com.xiaomi.hy.dj.model;

import java.io.Serializable;

public class AppInfo implements Serializable {
    private long callId;
    private String[] paymentList;

    public long getCallId() {
        return callId;
    }

    public String[] getPaymentList() {
        return paymentList;
    }
}
