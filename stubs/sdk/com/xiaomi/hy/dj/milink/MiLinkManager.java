// Stand-in for com.xiaomi.hy.dj.milink.MiLinkManager (Xiaomi HyDJ pay SDK, served by no registry): only the members this tree calls.
package com.xiaomi.hy.dj.milink;

import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.hy.dj.http.io.QHttpRequest;

/**
 * Never logs in to MiLink, so requests fall back to HTTP.
 */
public class MiLinkManager {
    public static boolean needOnlyUseHttp = false;

    private static final MiLinkManager INSTANCE = new MiLinkManager();

    public final CustomMiLinkChannelClient miLinkChannelClient = new CustomMiLinkChannelClient();

    public static MiLinkManager getInstance() {
        return INSTANCE;
    }

    public boolean isMilinkLogined() {
        return false;
    }

    public PacketData sendSyncHttpTransfer(String url, QHttpRequest request, boolean needUseChannelMilink,
            int transferTimeout) {
        return null;
    }
}
