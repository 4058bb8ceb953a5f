/*
 * Wires KnowledgeActivity's grid, side list and title fields to views found in the source view,
 * and routes back-button clicks to onViewClick. unbind clears every field and the listener, and
 * may run only once per binding.
 */
package com.dortazo.app.module.knowledge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortazo.app.R;
import com.dortazo.app.widget.stickygridheaders.StickyGridHeadersGridView;

public class KnowledgeActivity_ViewBinding implements Unbinder {
    private KnowledgeActivity target;

    private View backView;

    @UiThread
    public KnowledgeActivity_ViewBinding(final KnowledgeActivity target, View source) {
        this.target = target;

        View view;
        target.mSubKnowledgeHeaderView = Utils.findRequiredViewAsType(source, R.id.exam_sub_knowledge_msgv, "field 'mSubKnowledgeHeaderView'", StickyGridHeadersGridView.class);
        target.mSideKnowledgeRecycler = Utils.findRequiredViewAsType(source, R.id.exam_side_knowledge_recyv, "field 'mSideKnowledgeRecycler'", RecyclerView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_head_common_title, "field 'mTitleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_head_common_back, "method 'onViewClick'");
        backView = view;
        // The debouncing listener forwards each accepted click to target.onViewClick, which
        // finishes the activity for the back button.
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
        KnowledgeActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSubKnowledgeHeaderView = null;
        target.mSideKnowledgeRecycler = null;
        target.mTitleTv = null;

        // Removing the listener drops the anonymous listener that captures the activity, so the
        // back view no longer references it.
        backView.setOnClickListener(null);
        backView = null;
    }
}
