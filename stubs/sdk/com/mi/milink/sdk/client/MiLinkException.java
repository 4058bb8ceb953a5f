// Stand-in for com.mi.milink.sdk.client.MiLinkException (MiLink SDK, served by no registry): only the members this tree calls.
package com.mi.milink.sdk.client;

public class MiLinkException extends Exception {
    public MiLinkException(int errorCode, String detailMessage) {
        super(errorCode + ": " + detailMessage);
    }
}
