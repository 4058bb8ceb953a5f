/*
 * Wraps a Baidu LocationClient. start() obtains location permissions, asking through a request
 * when given an Activity, then creates and configures a client. Each fix is stored in
 * Variable.currentLocation, announced on the RxBus, saved through AppUtils3 and finally passed to
 * the optional LocationCallback. The builder exposes only setCallback, so the mode stays null,
 * scanSpan stays 0 and stopOnReceive stays true, which stops the helper after the first fix.
 * stop() unregisters the listener and drops the client, so start() can be called again to build a
 * fresh one.
 */
package com.dortazo.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dortazo.app.common.Variable;
import com.dortazo.app.database.ExamDao;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;

import rx.functions.Action1;

public class LocationHelper {

    private BDAbstractLocationListener listener;
    private LocationClient client;
    private Context context;
    private LocationClientOption.LocationMode locationMode;
    private int scanSpan;
    private LocationCallback callback;
    private boolean stopOnReceive;

    public interface LocationCallback {
        void onReceiveLocation(BDLocation location);
    }

    public static class LocationHelperBuilder {
        private Context context;
        private LocationClientOption.LocationMode locationMode;
        private int scanSpan;
        private LocationCallback callback;
        /**
         * The helper stops after the first fix by default, and no builder method changes this.
         */
        private boolean stopOnReceive = true;

        public LocationHelperBuilder(Context context) {
            this.context = context;
        }

        public LocationHelperBuilder setCallback(LocationCallback callback) {
            this.callback = callback;
            return this;
        }

        public LocationHelper build() {
            return new LocationHelper(this);
        }
    }

    LocationHelper(LocationHelperBuilder builder) {
        this.context = builder.context;
        this.locationMode = builder.locationMode;
        this.scanSpan = builder.scanSpan;
        this.callback = builder.callback;
        this.stopOnReceive = builder.stopOnReceive;
    }

    private void startLocation() {
        // Runs without prompting; if the check fails no client is created and nothing is reported,
        // not even to the callback.
        if (!PermissionUtils.checkPermissionsGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
            return;
        client = new LocationClient(context);
        listener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                RLog.d("百度地图返回定位结果");
                // A span under 1000 is treated as one-shot, so the client is stopped before the
                // result is handled; with the builder's defaults this always happens.
                if (stopOnReceive || scanSpan < 1000) {
                    stop();
                }
                // The 50005 event is posted for every result, a null location included, and before
                // Variable.currentLocation is updated.
                RxBus.getDefault().post(RxBean.instance(50005));
                Variable.currentLocation = bdLocation;
                if (bdLocation != null) {
                    AppUtils3.saveLocation(bdLocation);
                    // The city name is passed through AppUtils3.stripRegionSuffix before the
                    // ExamDao lookup; nothing is saved when the result is empty.
                    String city = AppUtils3.stripRegionSuffix(bdLocation.getCity());
                    if (!TextUtils.isEmpty(city)) {
                        AppUtils3.savePcaInfo(ExamDao.getInstance().findPca(city));
                    }
                }
                if (callback != null) {
                    callback.onReceiveLocation(bdLocation);
                }
            }
        };
        client.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        // Without a mode the option keeps the SDK's default.
        if (locationMode != null)
            option.setLocationMode(locationMode);
        // bd09ll asks for Baidu longitude and latitude coordinates, and disableCache(true) asks
        // for a fresh fix instead of a cached one.
        option.setCoorType("bd09ll");
        option.setScanSpan(scanSpan);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setIgnoreKillProcess(false);
        option.setProdName("ybjk_APP");
        option.disableCache(true);
        client.setLocOption(option);
        client.start();//开始定位
        RLog.d("百度地图开始定位");
    }

    /**
     * 开始定位
     */
    public void start() {
        if (context instanceof Activity) {
            // The action ignores the grant result, because startLocation checks the permissions
            // again itself.
            Action1 action = new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    startLocation();
                }
            };
            PermissionUtils.requestPermissionsForResult((Activity) context, action, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            startLocation();
        }
    }

    /**
     * 停止定位
     */
    public void stop() {
        // Uses the same check as startLocation; without the permissions no client would have been
        // created.
        if (!PermissionUtils.checkPermissionsGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
            return;
        if (client != null) {
            if (listener != null) {
                client.unRegisterLocationListener(listener);
            }
            client.stop();
            // Nulling the client makes repeated stop() calls do nothing and lets start() build a
            // new client.
            client = null;
            RLog.d("百度地图停止定位");
        }

    }


}
