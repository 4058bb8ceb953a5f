/*
 * Connects a KnowledgeTipsDialog to its layout: the constructor finds each required view in source
 * and stores it in the dialog's fields. It also routes clicks on the question button and the close
 * button to onViewClick. unbind reverses this, clearing the fields and listeners, and may be
 * called only once.
 */
package com.dortazo.app.module.knowledge.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortazo.app.R;

public class KnowledgeTipsDialog_ViewBinding implements Unbinder {
  private KnowledgeTipsDialog target;

  /**
   * Kept so unbind can detach the click listener; closeBtnView serves the same purpose.
   */
  private View knowledgeBtnView;

  private View closeBtnView;

  @UiThread
  public KnowledgeTipsDialog_ViewBinding(final KnowledgeTipsDialog target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw when an id is absent from source, naming the field in the
    // message, so the layout must contain every id used here.
    target.mKnowledgeNameTv = Utils.findRequiredViewAsType(source, R.id.knowledge_name_tv, "field 'mKnowledgeNameTv'", TextView.class);
    target.mKnowledgeContentTv = Utils.findRequiredViewAsType(source, R.id.knowledge_content_tv, "field 'mKnowledgeContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.knowledge_btn, "field 'mKnowledgeBtn' and method 'onViewClick'");
    target.mKnowledgeBtn = Utils.castView(view, R.id.knowledge_btn, "field 'mKnowledgeBtn'", TextView.class);
    knowledgeBtnView = view;
    // Debouncing drops clicks that arrive right after an earlier one, so a double tap does not
    // start the exercise screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mItemView = Utils.findRequiredView(source, R.id.item_view, "field 'mItemView'");
    target.mDivider1 = Utils.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mImg = Utils.findRequiredView(source, R.id.img, "field 'mImg'");
    // The close button has no field; only its click is wired.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onViewClick'");
    closeBtnView = view;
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
    KnowledgeTipsDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKnowledgeNameTv = null;
    target.mKnowledgeContentTv = null;
    target.mKnowledgeBtn = null;
    target.mItemView = null;
    target.mDivider1 = null;
    target.mDivider = null;
    target.mImg = null;

    knowledgeBtnView.setOnClickListener(null);
    knowledgeBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
