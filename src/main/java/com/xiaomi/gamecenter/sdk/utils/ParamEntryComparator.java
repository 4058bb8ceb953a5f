/*
 * Orders entries by key with String.compareTo, so uppercase ASCII letters sort before lowercase
 * ones. Keys must be non-null.
 */
package com.xiaomi.gamecenter.sdk.utils;

import java.util.Comparator;

final class ParamEntryComparator implements Comparator<ParamEntry> {
    @Override
    public final int compare(ParamEntry o1, ParamEntry o2) {
        return o1.key.compareTo(o2.key);
    }
}
