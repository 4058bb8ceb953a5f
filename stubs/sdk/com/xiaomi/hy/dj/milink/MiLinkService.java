// Stand-in for com.xiaomi.hy.dj.milink.MiLinkService (Xiaomi HyDJ pay SDK, served by no registry): only the members this tree calls.
package com.xiaomi.hy.dj.milink;

import com.mi.milink.sdk.aidl.PacketData;
import com.mi.milink.sdk.session.common.ResponseListener;

/**
 * Holds no MiLink connection: every packet fails at once.
 */
public class MiLinkService {
    private static final MiLinkService INSTANCE = new MiLinkService();

    public static MiLinkService getInstance() {
        return INSTANCE;
    }

    public void sendPacketBySimpleChannel(PacketData packet, ResponseListener listener, int timeout) {
        listener.onDataSendFailed(-1, "no MiLink connection");
    }
}
