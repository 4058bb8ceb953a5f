package com.dortazo.app.bean;

/**
 * The current theme (Variable.currentTheme); its day-mode standard colours are what the analysis
 * list reads (AppUtils3.getThemeStandard).
 */
public class ThemeBean {

    private KYBThemeModeDayStandardBean dayStandard;

    public KYBThemeModeDayStandardBean getDayStandard() {
        return dayStandard;
    }

    /**
     * Day-mode standard colours, as "#RRGGBB" text.
     */
    public static class KYBThemeModeDayStandardBean {
        private String globalTextColor;

        public String getGlobalTextColor() {
            return globalTextColor;
        }
    }
}
