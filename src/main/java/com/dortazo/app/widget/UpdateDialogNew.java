/*
 * Shows a title-less dialog with a transparent background, centred at 72% of the screen width,
 * that closes on a touch outside. The click listener passed to the constructor is attached to the
 * root layout, so a tap anywhere in the content reaches the caller.
 */
package com.dortazo.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortazo.app.R;
import com.garmetro.mylibrary.utils.ScreenUtils;

public class UpdateDialogNew extends Dialog{
private Context mContext;
private RelativeLayout rlParnet;
private TextView tvContent;
    private View.OnClickListener mOnClickListener;  
    public UpdateDialogNew(Context context,View.OnClickListener onClickListener) {
        super(context);
        mContext = context;
        // Stored here and attached in onCreate, once the layout exists.
        mOnClickListener = onClickListener;  
    }
    @Override
    protected void onCreate(Bundle savedInstanceSate){
        super.onCreate(savedInstanceSate);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_dialog_new);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
        // Example: a 1080 px screen gives a width of 777 px.
        dialogParams.width=(int)((ScreenUtils.getScreenWidth(mContext))*0.72);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));   
        dialogWindow.setAttributes(dialogParams);
        setCanceledOnTouchOutside(true);
        rlParnet = findViewById(R.id.bounce_dialog_root_rl);
        rlParnet.setOnClickListener(mOnClickListener);
    }
}
