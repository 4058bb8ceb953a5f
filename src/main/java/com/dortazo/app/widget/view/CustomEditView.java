/*
 * Wraps a label and an edit field with a clear button that is visible only while the field has
 * focus and holds text; tapping the button empties the field. Views are bound and listeners
 * attached in onFinishInflate, and callers reach the label and field through the getters.
 */
package com.dortazo.app.widget.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortazo.app.R;

public class CustomEditView extends FrameLayout {

    protected Context mContext;
    private TextView textView;
    private EditText editText;
    private ImageView imgClear;

    /**
     * An instance built in code is not inflated from an outer layout, so onFinishInflate is called
     * here to bind the child views and listeners; the XML path gets that call from the framework.
     */
    public CustomEditView(Context context) {
        this(context, null);
        onFinishInflate();
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(context, R.layout.dortazo_custom_edit_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = findViewById(R.id.textView);
        editText = findViewById(R.id.editText);
        imgClear = findViewById(R.id.imgClear);
        bindWidgetEevent();
    }

    public void bindWidgetEevent() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both listeners apply the same rule, text non-empty and focused, so the button
                // follows changes from typing and from focus moves alike.
                if (!"".equals(editText.getText().toString()) && editText.isFocused()) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                    // shift as it toggles.
                    imgClear.setVisibility(View.INVISIBLE);
                }
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!"".equals(editText.getText().toString()) && hasFocus) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.INVISIBLE);
                }
            }
        });
        imgClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides the button again.
                editText.setText("");
            }
        });
    }

    public TextView getTextView() {
        return textView;
    }

    public EditText getEditText() {
        return editText;
    }

}
