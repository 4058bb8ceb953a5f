package com.dortazo.app.widget.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The QR-code scanner. The camera is a device, so this stands in for it: it hands back the text it
 * is given in its intent (extra EXTRA_SCAN_TEXT) as the scan result (extra "result", RESULT_OK),
 * or cancels when it is given none.
 */
public class MipcaActivityCapture extends Activity {
    public static final String EXTRA_SCAN_TEXT = "scan_text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(EXTRA_SCAN_TEXT);
        if (TextUtils.isEmpty(text)) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("result", text);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
