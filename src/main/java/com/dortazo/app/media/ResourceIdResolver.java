/*
 * Maps a text description to a resource id by index. resolveResourceId normalises the text, finds
 * its position in resourceNames and returns the id at the same position in resourceIds, or 0 when
 * nothing matches. resolveUri turns a positive id into a Uri built from the package name, so
 * setContext must be called first.
 */
package com.dortazo.app.media;

import android.content.Context;
import android.net.Uri;

import com.garmetro.mylibrary.log.RLog;

public class ResourceIdResolver {
    Context context = null;
    int[] resourceIds = {};
    String[] resourceNames = {
        "", "", "", "",
        "", "", "", "",
        "", "", "", "",
        "", "", "", "",
        "", "", "", "",
        "", "", ""
    };

    public void setContext(Context context) {
        this.context = context;
    }

    public Uri resolveUri(String desc) {
        int id = resolveResourceId(desc);
        if (id > 0) {
            return Uri.parse("" + this.context.getPackageName() + id);
        }
        return null;
    }

    public int resolveResourceId(String desc) {
        RLog.d("" + desc);
        desc =
            desc
                .replace("", "")
                .replace("", "")
                .replace("", "");
        RLog.d("" + desc);
        int id = 0;
        for (int i = 0; i < this.resourceNames.length; i++) {
            if (this.resourceNames[i].equals(desc)) {
                id = this.resourceIds[i];
                break;
            }
        }
        return id;
    }
}
