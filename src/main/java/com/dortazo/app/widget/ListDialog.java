/*
 * Shows a list of strings as a dialog at the bottom of the screen, as wide as the screen, with a
 * Cancel text that dismisses it. Each string fills the tv_itf_list TextView of item_dialog_list.
 * Item taps go to the listener passed to setOnItemClickListener, and the dialog does not dismiss
 * itself on them.
 */
package com.dortazo.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortazo.app.R;
import com.garmetro.mylibrary.utils.ScreenUtils;

import java.util.List;

/**
 * 自定义列表弹框
 */
public class ListDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ListView mListView;
    private TextView tvCancel;

    public ListDialog(Context context, List<String> list) {
        super(context);
        this.mContext = context;
        // Must come before setContentView, because window features can't be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) ScreenUtils.getScreenWidth(mContext);
        window.setGravity(Gravity.BOTTOM);
        // A transparent window background lets the dialog_list layout's own background and shape
        // show through.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.MyDialogWindowAnim);

        tvCancel = findViewById(R.id.tv_list_cancel);
        mListView = findViewById(R.id.lv_list);

        ArrayAdapter adapter = new ArrayAdapter(mContext,
                R.layout.item_dialog_list, R.id.tv_itf_list, list);
        mListView.setAdapter(adapter);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_list_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Call this after construction; until it is set, tapping an item does nothing.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        mListView.setOnItemClickListener(l);
    }
}
