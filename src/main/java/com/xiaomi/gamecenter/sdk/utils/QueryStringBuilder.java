/*
 * Joins parameters into key=value pairs separated by &, ordered by key. Values are not
 * URL-encoded.
 */
package com.xiaomi.gamecenter.sdk.utils;

import java.util.Collections;
import java.util.List;

public final class QueryStringBuilder {
    public static String buildQueryString(List<ParamEntry> paramList) {
        // Sorts the caller's list in place. The sort is stable, so duplicate keys keep their input
        // order, and b=2, a=1 becomes a=1&b=2.
        Collections.sort(paramList, new ParamEntryComparator());
        StringBuffer sb = new StringBuffer();
        for (ParamEntry p : paramList) {
            sb.append(p.key);
            sb.append("=");
            sb.append(p.value);
            sb.append("&");
        }

        String params = sb.toString();
        // An empty list gives the empty string, because no separator was ever appended.
        if (params.endsWith("&")) {
            params = params.substring(0, params.length() - 1);
        }
        return params;
    }
}
