package com.dortazo.app.module.tiku.bean;

import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;

/**
 * 车型（题库类型）
 */
public class CarTypeBean {

    /**
     * Label of a car code (xc, kc, hc, mtc, zgz) or of a certificate code (jly, ky, hy, wxp, czc,
     * wyc, 6070), taken from the chinese names of CarType and SubjectType. An unknown or null code
     * gives "".
     */
    public static String getLabelFromId(String id) {
        if (id == null) {
            return "";
        }
        for (CarType carType : CarType.values()) {
            if (carType.name.equals(id)) {
                return carType.chineseName;
            }
        }
        for (SubjectType subjectType : SubjectType.values()) {
            if (subjectType.index >= SubjectType.COACH.index && subjectType.name.equals(id)) {
                return subjectType.chineseName;
            }
        }
        return "";
    }
}
