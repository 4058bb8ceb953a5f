package com.dortazo.app.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 验证码输入框：一排格子各显示一位，输入由一个透明的 EditText 接收。
 * 填满时回调 onComplete，未填满（包括删除后）回调 onNoComplete。
 */
public class VerificationCodeInputView extends LinearLayout {

    /** 验证码位数，与服务端发出的验证码一致 */
    private static final int CODE_LENGTH = 6;

    private EditText inputEdit;
    private TextView[] cells;
    private Listener listener;

    public interface Listener {
        void onComplete(String content);

        void onNoComplete(String content);
    }

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        cells = new TextView[CODE_LENGTH];
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(22);
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            cells[i] = cell;
        }
        inputEdit = new EditText(context);
        inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        inputEdit.setCursorVisible(false);
        inputEdit.setBackground(null);
        inputEdit.setTextColor(0);
        addView(inputEdit, new LayoutParams(1, LayoutParams.WRAP_CONTENT));
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                for (int i = 0; i < CODE_LENGTH; i++) {
                    cells[i].setText(i < content.length() ? String.valueOf(content.charAt(i)) : "");
                }
                if (listener == null) {
                    return;
                }
                if (content.length() == CODE_LENGTH) {
                    listener.onComplete(content);
                } else {
                    listener.onNoComplete(content);
                }
            }
        });
        // 点到任何一格都把焦点交给输入框
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEdit.requestFocus();
            }
        });
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    /** 清空已输入的验证码 */
    public void clear() {
        inputEdit.setText("");
    }
}
