/*
 * Connects NotificationsFragment's on and off buttons. Each is found in the fragment's root view,
 * stored in its field and given a click listener that calls the matching handler; unbind removes
 * both listeners and clears the fields.
 */
package com.tortetor.app.ui.parentSection.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetor.app.R;

public class NotificationsFragment_ViewBinding implements Unbinder {
  private NotificationsFragment target;

  private View onBtnView;

  private View offBtnView;

  @UiThread
  public NotificationsFragment_ViewBinding(final NotificationsFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the error message names both if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.on_btn, "field 'onBtn' and method 'onOnClick'");
    // castView throws if the view found under this id is not a TextView.
    target.onBtn = Utils.castView(view, R.id.on_btn, "field 'onBtn'", TextView.class);
    onBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.off_btn, "field 'offBtn' and method 'onOffClick'");
    target.offBtn = Utils.castView(view, R.id.off_btn, "field 'offBtn'", TextView.class);
    offBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOffClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsFragment target = this.target;
    // Calling unbind a second time fails here, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.onBtn = null;
    target.offBtn = null;

    onBtnView.setOnClickListener(null);
    onBtnView = null;
    offBtnView.setOnClickListener(null);
    offBtnView = null;
  }
}
