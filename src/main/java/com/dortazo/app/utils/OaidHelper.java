/*
 * Asks the MdidSdk for the device OAID and passes it to an OaidCallback. When the supplier reports
 * support, the OAID also goes to Baidu StatService. start() must run first, because it stores the
 * context that OnSupport later uses and calls InitSdk.
 */
package com.dortazo.app.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class OaidHelper implements IIdentifierListener {

    private OaidCallback callback;

    public interface OaidCallback {
        void onOaidLoaded(@NonNull String oaid);
    }

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    private Context context;

    private int initSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier ends the request without calling back.
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        if (_supplier.isSupported()) {
            StatService.setOaid(context, oaid);
        }
        // The callback gets the OAID even when the supplier reports no support, so callers filter
        // out empty values as initOaid does.
        if (callback != null) {
            callback.onOaidLoaded(oaid);
        }
    }

    public void start(Context context) {
        long start = System.currentTimeMillis();
        this.context = context;
        int initSdkResult = initSdk(context);
        long end = System.currentTimeMillis();
        // Only the InitSdk return code is logged; the OAID itself arrives through OnSupport.
        Log.d(OaidHelper.class.getSimpleName(), "return value: " + String.valueOf(initSdkResult));
    }

}
