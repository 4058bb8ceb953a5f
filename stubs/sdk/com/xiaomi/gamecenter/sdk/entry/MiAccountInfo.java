// Stand-in for com.xiaomi.gamecenter.sdk.entry.MiAccountInfo (Xiaomi game-centre SDK, served by no registry): only the members this tree calls.
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class MiAccountInfo implements Parcelable {
    private String uid;
    private String session;
    private String nikename;
    private String unionId;

    public MiAccountInfo(long uid, String session, String nikename, String extra, String unionId) {
        this.uid = String.valueOf(uid);
        this.session = session;
        this.nikename = nikename;
        this.unionId = unionId;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the uid is written, unlike the SDK class, which parcels every account field.
        dest.writeString(uid);
    }
}
