/*
 * Wires an UnlockFourFragment to its layout. The constructor stores a recycler view and two rate
 * text views into the fragment's fields. It also attaches click listeners to four buttons, and
 * those listeners call the fragment's handlers. The button views are kept here so unbind can
 * detach those listeners, and unbind may run only once.
 */
package com.tortetor.app.ui.home.fragments.unlockFragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetor.app.R;

public class UnlockFourFragment_ViewBinding implements Unbinder {
  private UnlockFourFragment target;

  private View view7f0a014c;

  private View view7f0a0269;

  private View view7f0a01ae;

  private View view7f0a00e5;

  /**
   * Each lookup is required, so a layout missing any of these ids makes construction throw instead
   * of leaving a field null.
   */
  public UnlockFourFragment_ViewBinding(final UnlockFourFragment target, View source) {
    this.target = target;

    View view;
    target.upcomimgRecyclerView = Utils.findRequiredViewAsType(source, R.id.up_coming_recycler_view, "field 'upcomimgRecyclerView'", RecyclerView.class);
    target.monthlyRate = Utils.findRequiredViewAsType(source, R.id.monthly_rate, "field 'monthlyRate'", TextView.class);
    target.yearlyRate = Utils.findRequiredViewAsType(source, R.id.yearly_rate, "field 'yearlyRate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.monthly_sub_btn, "method 'onSubscriptionClick'");
    view7f0a014c = view;
    // The debouncing listener drops rapid repeated taps, so a double tap does not run
    // onSubscriptionClick twice.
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
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFreeClick();
      }
    });
  }

  @Override
  public void unbind() {
    UnlockFourFragment target = this.target;
    // Nulling this.target before the teardown makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upcomimgRecyclerView = null;
    target.monthlyRate = null;
    target.yearlyRate = null;

    // Detaching the listeners stops the buttons from keeping the fragment reachable through them
    // after teardown.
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
