// Stand-in for the MSA OAID SDK (com.bun.miitmdid): its native library loader; nothing to load here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
