/*
 * Binds NewCustomDialog's seven view fields by id from a source view, by default the dialog
 * window's decor view, and clears them in unbind. findRequiredViewAsType and findRequiredView
 * throw when an id is missing or has the wrong view type, so the dialog_custom layout must contain
 * all seven ids.
 */
package com.dortazo.app.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortazo.app.R;

public class NewCustomDialog_ViewBinding implements Unbinder {
  private NewCustomDialog target;

  @UiThread
  public NewCustomDialog_ViewBinding(NewCustomDialog target) {
    // Views are looked up from the decor view, so the content must already be set; NewCustomDialog
    // binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewCustomDialog_ViewBinding(NewCustomDialog target, View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvLeftButton = Utils.findRequiredViewAsType(source, R.id.tv_left_button, "field 'tvLeftButton'", TextView.class);
    target.tvRightButton = Utils.findRequiredViewAsType(source, R.id.tv_right_button, "field 'tvRightButton'", TextView.class);
    target.bottomButtonView = Utils.findRequiredView(source, R.id.bottom_button_view, "field 'bottomButtonView'");
    target.mTitleContentView = Utils.findRequiredView(source, R.id.view_title_content, "field 'mTitleContentView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCustomDialog target = this.target;
    // unbind works only once: target is nulled, so a second call throws. Nulling the fields stops
    // the dialog from holding on to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvLeftButton = null;
    target.tvRightButton = null;
    target.bottomButtonView = null;
    target.mTitleContentView = null;
  }
}
