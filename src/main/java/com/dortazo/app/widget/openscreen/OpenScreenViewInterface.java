/*
 * Contract for an open-screen ad view: finish and reload callbacks, loading, and teardown.
 */
package com.dortazo.app.widget.openscreen;

import android.app.Activity;

public interface OpenScreenViewInterface {

    void setOnReLoadAdListener(AdReLoadCallBack callback);

    void setOnTimerFinishListener(AdFinishCallBack callBack);

    void loadOpenScreenAd();

    void onDestory();

    void loadOpenScreenAd(Activity context);

}
