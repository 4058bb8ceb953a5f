package com.dortazo.app.helper.comparator;

import com.dortazo.app.greendao.PCA;

import java.util.Comparator;

/**
 * Orders PCA entries for the city list: by initial letter (ABC), then by pinyin.
 */
public class PcaComparator implements Comparator<PCA> {
    @Override
    public int compare(PCA o1, PCA o2) {
        int result = text(o1.getABC()).compareTo(text(o2.getABC()));
        if (result == 0) {
            result = text(o1.getPinYin()).compareTo(text(o2.getPinYin()));
        }
        return result;
    }

    private static String text(String s) {
        return s == null ? "" : s.toUpperCase();
    }
}
