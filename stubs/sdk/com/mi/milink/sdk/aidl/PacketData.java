// Stand-in for com.mi.milink.sdk.aidl.PacketData (MiLink SDK, served by no registry): only the members this tree calls.
package com.mi.milink.sdk.aidl;

public class PacketData {
    private String command;
    private byte[] data;
    private int busiCode;
    private int mnsCode;

    public String getCommand() {
        return command;
    }

    public byte[] getData() {
        return data;
    }

    public int getBusiCode() {
        return busiCode;
    }

    public int getMnsCode() {
        return mnsCode;
    }
}
