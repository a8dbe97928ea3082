/*
 * Binds an UnlockOneFragment to its inflated layout. Two rate text views and a background image
 * view go into the fragment's fields. Four buttons get click listeners that forward to the
 * fragment's handlers. The button views stay in fields of this object so unbind can later remove
 * the listeners and drop every reference it set.
 */
package com.tortetor.app.ui.home.fragments.unlockFragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetor.app.R;

public class UnlockOneFragment_ViewBinding implements Unbinder {
  private UnlockOneFragment target;

  private View view7f0a014c;

  private View view7f0a0269;

  private View view7f0a01ae;

  private View view7f0a00e5;

  /**
   * The target parameter is final because each anonymous listener captures it. Every lookup throws
   * if the layout lacks its id, so all fields are set once construction returns.
   */
  public UnlockOneFragment_ViewBinding(final UnlockOneFragment target, View source) {
    this.target = target;

    View view;
    target.monthlyRate = Utils.findRequiredViewAsType(source, R.id.monthly_rate, "field 'monthlyRate'", TextView.class);
    target.yearlyRate = Utils.findRequiredViewAsType(source, R.id.yearly_rate, "field 'yearlyRate'", TextView.class);
    target.lockBgIv = Utils.findRequiredViewAsType(source, R.id.lock_bg_iv, "field 'lockBgIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.monthly_sub_btn, "method 'onSubscriptionClick'");
    view7f0a014c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSubscriptionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.yearly_sub_btn, "method 'onYearlySubscriptionClick'");
    view7f0a0269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onYearlySubscriptionClick();
      }
    });
    // Setting a listener also makes the refer text view clickable, so taps on it reach
    // onreferClick.
    view = Utils.findRequiredView(source, R.id.refer_tv, "method 'onreferClick'");
    view7f0a01ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onreferClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.free_days_btn, "method 'onFreeClick'");
    view7f0a00e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFreeClick();
      }
    });
  }

  @Override
  public void unbind() {
    UnlockOneFragment target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monthlyRate = null;
    target.yearlyRate = null;
    // Nulling the fragment's fields keeps it from holding the old view hierarchy after unbinding.
    target.lockBgIv = null;

    view7f0a014c.setOnClickListener(null);
    view7f0a014c = null;
    view7f0a0269.setOnClickListener(null);
    view7f0a0269 = null;
    view7f0a01ae.setOnClickListener(null);
    view7f0a01ae = null;
    view7f0a00e5.setOnClickListener(null);
    view7f0a00e5 = null;
  }
}
