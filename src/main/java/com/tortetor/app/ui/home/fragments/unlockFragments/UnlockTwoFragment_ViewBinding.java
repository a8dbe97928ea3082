/*
 * Connects an UnlockTwoFragment to its inflated view. The monthly and yearly rate text views are
 * written into the fragment's fields. The monthly, yearly, refer and free-days views get click
 * listeners that call the fragment's matching handlers. Each of these views is kept in a field so
 * unbind can remove its listener.
 */
package com.tortetor.app.ui.home.fragments.unlockFragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetor.app.R;

public class UnlockTwoFragment_ViewBinding implements Unbinder {
  private UnlockTwoFragment target;

  private View view7f0a014c;

  private View view7f0a0269;

  private View view7f0a01ae;

  private View view7f0a00e5;

  /**
   * Lookups run in a fixed order and each throws if its id is absent, so construction never
   * returns with a field unset.
   */
  public UnlockTwoFragment_ViewBinding(final UnlockTwoFragment target, View source) {
    this.target = target;

    View view;
    target.monthlyRate = Utils.findRequiredViewAsType(source, R.id.monthly_rate, "field 'monthlyRate'", TextView.class);
    target.yearlyRate = Utils.findRequiredViewAsType(source, R.id.yearly_rate, "field 'yearlyRate'", TextView.class);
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
    // Debouncing means taps arriving in quick succession call onFreeClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFreeClick();
      }
    });
  }

  @Override
  public void unbind() {
    UnlockTwoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target up front turns a repeated unbind into an IllegalStateException.
    this.target = null;

    target.monthlyRate = null;
    target.yearlyRate = null;

    // Each listener is removed before its field is nulled, while the view is still reachable.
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
