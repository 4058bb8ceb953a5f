package com.dortazo.app.module.tiku.bean;

import com.dortazo.app.type.CarType;
import com.dortazo.app.type.SubjectType;

/**
 * Question-bank type ids (xc, hc, kc, mtc, zgz and the certificate subjects ky, hy, 6070, wxp, czc,
 * wyc) and their display labels.
 */
public class CarTypeBean {

    /**
     * The label of a licence type id: the car types' names first, then the certificate subjects';
     * an unknown id gives "".
     */
    public static String getLabelFromId(String id) {
        for (CarType carType : CarType.values()) {
            if (carType.name.equals(id)) {
                return carType.chineseName;
            }
        }
        for (SubjectType subjectType : SubjectType.values()) {
            if (subjectType.name.equals(id)) {
                return subjectType.chineseName;
            }
        }
        return "";
    }
}
