/*
 * Wraps each string in a new unstyled SheetItem, keeping order and null entries, and returns a
 * fresh ArrayList the caller may change.
 */
package com.garmetro.ybactionsheet.builder;

import java.util.ArrayList;
import java.util.List;

/**
 * 由文字生成选项行。
 */
public class SheetItems {

    public static List<SheetItem> fromTexts(String[] texts) {
        List<SheetItem> items = new ArrayList<>();
        for (String text : texts) {
            SheetItem item = new SheetItem();
            item.setText(text);
            items.add(item);
        }
        return items;
    }
}
