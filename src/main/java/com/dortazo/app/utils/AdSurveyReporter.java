/*
 * Builds a survey ad statistics key by filling the placeholders in urlTemplate, then reports it
 * through AppUtils3.reportAccess; report does nothing when an argument is missing.
 */
package com.dortazo.app.utils;

import android.text.TextUtils;
import android.util.Log;

import com.garmetro.mylibrary.common.BaseVariable;

public class AdSurveyReporter {

    /**
     * 调查广告统计的 key 模板
     */
    public static String urlTemplate = "android_{appcode}_survey_{position}_{adtype}_{option}";

    public void report(AdStatisticsUtils.Position position, String adType, AdStatisticsUtils.Option option) {

        // A null position or option, or a null or empty ad type, means no key is built and nothing
        // is reported.
        if (position == null || TextUtils.isEmpty(adType) || option == null) {
            return;
        }

        String url = urlTemplate
                .replace("{appcode}", BaseVariable.PACKAGE_NAME)
                .replace("{position}", position.value)
                .replace("{adtype}", adType)
                .replace("{option}", option.value);
        Log.e("ad", url);
        AppUtils3.reportAccess(url);
    }
}
