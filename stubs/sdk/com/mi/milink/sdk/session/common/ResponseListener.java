// Stand-in for com.mi.milink.sdk.session.common.ResponseListener (MiLink SDK, served by no registry): only the members this tree calls.
package com.mi.milink.sdk.session.common;

import com.mi.milink.sdk.aidl.PacketData;

public interface ResponseListener {
    void onDataSendSuccess(int cmdId, PacketData response);

    void onDataSendFailed(int errCode, String detailMsg);
}
