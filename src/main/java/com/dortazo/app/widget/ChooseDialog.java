/*
 * Shows a bottom-anchored, full-width list dialog of the given strings with a cancel button. The
 * caller attaches selection handling through setOnItemClickListener. The dialog itself only
 * dismisses on cancel, so the handler must dismiss it if it should close after a pick.
 */
package com.dortazo.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dortazo.app.R;
import com.garmetro.mylibrary.utils.ScreenUtils;

import java.util.ArrayList;

public class ChooseDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ListView lvChoose;
    private View viewCancel;

    public ChooseDialog(@NonNull Context context, ArrayList<String> stringArrayList) {
        super(context);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jkydts_dialog_multiple_pca_choose);
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) ScreenUtils.getScreenWidth(mContext);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        //将属性设置给窗体
        window.setAttributes(p);
        window.setWindowAnimations(R.style.ExtDialogAnimStyle);

        viewCancel = findViewById(R.id.tv_cancel);
        lvChoose = findViewById(R.id.lv_choose);
        // Each string is shown in the tv_task text view inside the item layout.
        lvChoose.setAdapter(new ArrayAdapter<>(mContext, R.layout.jkydts_simple_task_item, R.id.tv_task, stringArrayList));
        viewCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Hands the handler straight to the list, so it gets the tapped position and id as ListView
     * reports them.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        lvChoose.setOnItemClickListener(onItemClickListener);
    }
}
