/*
 * Display themes; each index equals the constant's ordinal, from 0 to 4.
 */
package com.dortazo.app.type;

/**
 * 主题类
 */
public enum ThemeType {
    DAY(0), EYE(1), NIGHT(2), CLASSICAL(3),WOMEN(4);

    public int index = 0;

    ThemeType(int index) {
        this.index = index;
    }
}
