/*
 * Connects SubscriptionPlanActivity to its layout: the offer title and bottom line are bound as
 * plain fields, while the three plan buttons and the close icon each get a listener that calls an
 * activity method. Each view with a listener is remembered privately so unbind() can remove the
 * listener and drop the captured activity. Lookups run against the given root in order and throw
 * on the first id that is missing or not a TextView.
 */
package com.tortetor.app.ui.subscribtion;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetor.app.R;

/**
 * Binds SubscriptionPlanActivity's views and click handlers from a view tree; unbind() reverses this and may be
 * called only once.
 */
public class SubscriptionPlanActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a repeated unbind() is detected.
   */
  private SubscriptionPlanActivity target;

  private View view_fiveyearsaccessbtn;

  private View view_yearlysubbtn;

  private View view_monthlysubbtn;

  private View view_ivclose;

  public SubscriptionPlanActivity_ViewBinding(SubscriptionPlanActivity target) {
    // Uses the activity's decor view as the root, so this form needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  public SubscriptionPlanActivity_ViewBinding(final SubscriptionPlanActivity target, View source) {
    this.target = target;

    View view;
    target.offerTitleTv = Utils.findRequiredViewAsType(source, R.id.offer_title_tv, "field 'offerTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.five_years_access_btn, "field 'fiveYearAccessBtn' and method 'onFiveYearsClick'");
    target.fiveYearAccessBtn = Utils.castView(view, R.id.five_years_access_btn, "field 'fiveYearAccessBtn'", TextView.class);
    view_fiveyearsaccessbtn = view;
    // Debounced: a tap here also blocks taps on the other bound views until the main thread
    // re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFiveYearsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.yearly_sub_btn, "field 'yearlySubBtn' and method 'onYearlyClick'");
    target.yearlySubBtn = Utils.castView(view, R.id.yearly_sub_btn, "field 'yearlySubBtn'", TextView.class);
    view_yearlysubbtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYearlyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.monthly_sub_btn, "field 'monthlySubBtn' and method 'onMonthlyClick'");
    target.monthlySubBtn = Utils.castView(view, R.id.monthly_sub_btn, "field 'monthlySubBtn'", TextView.class);
    view_monthlysubbtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMonthlyClick();
      }
    });
    target.bottomLineTv = Utils.findRequiredViewAsType(source, R.id.bottomline, "field 'bottomLineTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
    view_ivclose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared so the fields below can still be reset.
    SubscriptionPlanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.offerTitleTv = null;
    target.fiveYearAccessBtn = null;
    target.yearlySubBtn = null;
    target.monthlySubBtn = null;
    target.bottomLineTv = null;

    // Removing listeners frees the activity they capture even if the views outlive it.
    view_fiveyearsaccessbtn.setOnClickListener(null);
    view_fiveyearsaccessbtn = null;
    view_yearlysubbtn.setOnClickListener(null);
    view_yearlysubbtn = null;
    view_monthlysubbtn.setOnClickListener(null);
    view_monthlysubbtn = null;
    view_ivclose.setOnClickListener(null);
    view_ivclose = null;
  }
}
