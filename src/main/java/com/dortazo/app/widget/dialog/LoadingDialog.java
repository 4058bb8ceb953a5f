/*
 * Full-width, untitled dialog in the loadingStyle theme that shows the loading layout with a
 * caption; the constructor does all the setup, so callers only need to call show.
 */
package com.dortazo.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dortazo.app.R;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.utils.StringUtils;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String str) {
        super(context, R.style.loadingStyle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.loading_layout_progress);
        // Outside taps do not close it; the width matches the parent and the height comes from
        // BaseVariable.HEIGHT, centred on a transparent background.
        this.setCanceledOnTouchOutside(false);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = BaseVariable.HEIGHT;
        win.setGravity(Gravity.CENTER);
        win.setBackgroundDrawableResource(R.color.trans);
        this.getWindow().setAttributes(lp);
        TextView loadingText = this.findViewById(R.id.loadingText);
        loadingText.setText(StringUtils.toStr(str));
    }
}
