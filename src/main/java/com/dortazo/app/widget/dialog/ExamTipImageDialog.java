/*
 * Plain dialog that shows one image resource and passes clicks on it to a caller-supplied
 * listener; the constructor stores both, and onCreate applies them once the layout exists.
 */
package com.dortazo.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dortazo.app.R;

public class ExamTipImageDialog extends Dialog {

    private Context mContext;
    private ImageView mImageView;
    private int mRes;
    private View.OnClickListener onClickListener;

    public ExamTipImageDialog(Context context, int res,View.OnClickListener listener) {
        super(context);
        this.mContext = context;
        this.mRes = res;
        this.onClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exam_tip);
        mImageView = findViewById(R.id.iv_img);
        mImageView.setImageResource(mRes);
        Window win = getWindow();
        // Clearing the decor view background leaves only the image visible, without the default
        // dialog frame.
        win.getDecorView().setBackgroundResource(0);
        mImageView.setOnClickListener(onClickListener);
    }

}
