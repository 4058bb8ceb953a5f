/*
 * Shows an AlertDialog with the dialog_update layout, sets the title and content text, and creates
 * one button per entry in buttonStrings, each wired to the listener at the same index. Touching
 * outside the dialog cancels it.
 */
package com.dortazo.app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dortazo.app.R;

public class CustomUpdateDialog extends AlertDialog {

    private TextView titleTextView, contentTextView;
    private String contentString, titleString;
    private String[] buttonStrings;
    /**
     * Holds a single id, so buttonStrings can have at most one entry, and onClickListeners needs
     * at least as many entries as buttonStrings.
     */
    private int[] buttonIds = new int[]{R.id.button0};
    private Button[] buttons;
    private View.OnClickListener[] onClickListeners;

    //显示按钮个数由buttonStrings个数决定
    public CustomUpdateDialog(Context context, View.OnClickListener[] onClickListeners, String[] buttonStrings, String title, String content) {
        super(context, R.style.loading_dialog);
        this.onClickListeners = onClickListeners;
        contentString = content;
        titleString = title;
        this.buttonStrings = buttonStrings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_update);
        // Views exist only after setContentView, so the buttons are looked up here rather than in
        // the constructor.
        buttons = new Button[buttonStrings.length];

        for (int i = 0; i < buttons.length; i++) {//根据参数创建按钮
            buttons[i] = findViewById(buttonIds[i]);
            buttons[i].setText(buttonStrings[i]);
            buttons[i].setVisibility(View.VISIBLE);
            buttons[i].setOnClickListener(onClickListeners[i]);
        }

        titleTextView = findViewById(R.id.title);
        titleTextView.setText(titleString);
        contentTextView = findViewById(R.id.content);
        contentTextView.setText(contentString);
        contentTextView.setTextSize(16);
    }
}
