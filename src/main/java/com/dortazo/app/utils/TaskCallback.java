/*
 * Callback for a task reporting its start, a total count, a string result or an error.
 */
package com.dortazo.app.utils;

public interface TaskCallback {

    void onStart();

    void onCount(int total);

    void onResult(String value);

    void onFailure(String error);

}
