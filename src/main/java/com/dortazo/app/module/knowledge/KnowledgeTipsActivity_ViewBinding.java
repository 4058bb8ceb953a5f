/*
 * Wires KnowledgeTipsActivity's title, name, content and button fields to views in the source
 * view, and routes clicks on the bottom-bar button and the back button to onViewClick. The button
 * view is kept both as a field on the activity and as knowledgeBtnView here so unbind can detach
 * its listener. unbind clears all fields and both listeners and may run only once.
 */
package com.dortazo.app.module.knowledge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortazo.app.R;

public class KnowledgeTipsActivity_ViewBinding implements Unbinder {

    private KnowledgeTipsActivity target;

    /**
     * Held separately from target.mKnowledgeBtn because unbind nulls that field before removing
     * this view's listener.
     */
    private View knowledgeBtnView;

    private View backView;

    @UiThread
    public KnowledgeTipsActivity_ViewBinding(final KnowledgeTipsActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_head_common_title, "field 'mTitleTv'", TextView.class);
        target.mKnowledgeNameTv = Utils.findRequiredViewAsType(source, R.id.tv_item_know_name, "field 'mKnowledgeNameTv'", TextView.class);
        target.mKnowledgeContentTv = Utils.findRequiredViewAsType(source, R.id.tv_item_know_content, "field 'mKnowledgeContentTv'", TextView.class);
        // The same view serves as the mKnowledgeBtn field and as a click source; castView checks
        // that it is a TextView.
        view = Utils.findRequiredView(source, R.id.base_bottom_bar_btn, "field 'mKnowledgeBtn' and method 'onViewClick'");
        target.mKnowledgeBtn = Utils.castView(view, R.id.base_bottom_bar_btn, "field 'mKnowledgeBtn'", TextView.class);
        knowledgeBtnView = view;
        // Each debounced click is passed to target.onViewClick, which tells the two views apart by
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_head_common_back, "method 'onViewClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        KnowledgeTipsActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;
        target.mKnowledgeNameTv = null;
        target.mKnowledgeContentTv = null;
        target.mKnowledgeBtn = null;

        // Both listeners are removed because each anonymous listener captures the activity; the
        // views stop referencing it once they are gone.
        knowledgeBtnView.setOnClickListener(null);
        knowledgeBtnView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
