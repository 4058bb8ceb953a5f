// Stand-in for com.mi.milink.sdk.client.MiLinkChannelClient (MiLink SDK, served by no registry): only the members this tree calls.
package com.mi.milink.sdk.client;

import com.mi.milink.sdk.aidl.PacketData;

public abstract class MiLinkChannelClient {
    public abstract PacketData sendDataBySimpleChannel(PacketData packet, int connTimeout);

    /**
     * This build opens no MiLink channel.
     */
    public void initUseChannelMode() {
    }
}
