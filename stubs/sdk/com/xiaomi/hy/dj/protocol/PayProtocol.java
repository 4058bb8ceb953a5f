// Stand-in for com.xiaomi.hy.dj.protocol.PayProtocol (Xiaomi HyDJ pay SDK, served by no registry): only the members this tree calls.
package com.xiaomi.hy.dj.protocol;

/**
 * Runs no requests, so there is nothing to cancel.
 */
public class PayProtocol {
    public void cancelAllRequest() {
    }
}
