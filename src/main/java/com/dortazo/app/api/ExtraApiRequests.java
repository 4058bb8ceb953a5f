/*
 * Sends a question post with seven unsigned form fields through submitQuestion and the inherited
 * subscription helper.
 */
package com.dortazo.app.api;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;

public class ExtraApiRequests extends SignedHttpMgr {

    public static void postSignedSeven(String bCode, String tCode, String pId, String title, String content, String reId, String imgs, IHttpResponse<JsonObject> response) {
        subscribeAndObserve(((ApiService) getService()).submitQuestion(bCode, tCode, pId, title, content, reId, imgs), response);
    }

}
