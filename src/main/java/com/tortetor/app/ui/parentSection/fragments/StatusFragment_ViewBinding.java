/*
 * Wires StatusFragment's views and click handlers by hand. The constructor looks up each required
 * view in the inflated layout and assigns it to the fragment's fields. It also attaches debouncing
 * listeners that call the fragment's click methods, and unbind reverses all of this. The
 * constructor must run before the fragment reads any bound field, and unbind works only once.
 */
package com.tortetor.app.ui.parentSection.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetor.app.R;

public class StatusFragment_ViewBinding implements Unbinder {
  /**
   * unbind clears this, and a null target marks the binding as released.
   */
  private StatusFragment target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View referTvView;
  private View monthlySubBtnView;
  private View yearlySubBtnView;
  private View twoYearsSubBtnView;

  public StatusFragment_ViewBinding(final StatusFragment target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.descTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'descTv'", TextView.class);
    // refer_tv is both a field and a click target, so it is looked up once, cast, and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.refer_tv, "field 'referTv' and method 'onReferClick'");
    target.referTv = Utils.castView(view, R.id.refer_tv, "field 'referTv'", TextView.class);
    referTvView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReferClick();
      }
    });
    target.monthlyRate = Utils.findRequiredViewAsType(source, R.id.monthly_rate, "field 'monthlyRate'", TextView.class);
    target.yearlyRate = Utils.findRequiredViewAsType(source, R.id.yearly_rate, "field 'yearlyRate'", TextView.class);
    target.twoYearsRate = Utils.findRequiredViewAsType(source, R.id.two_years_rate, "field 'twoYearsRate'", TextView.class);
    target.subscriptionPanel = Utils.findRequiredViewAsType(source, R.id.subscription_panel, "field 'subscriptionPanel'", LinearLayout.class);
    // Buttons without a field are found only to attach listeners; a missing id makes
    // findRequiredView throw.
    view = Utils.findRequiredView(source, R.id.monthly_sub_btn, "method 'onSubscriptionClick'");
    monthlySubBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubscriptionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.yearly_sub_btn, "method 'onYearlySubscriptionClick'");
    yearlySubBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYearlySubscriptionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.two_years_sub_btn, "method 'onTwoYearsSubscriptionClick'");
    twoYearsSubBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwoYearsSubscriptionClick();
      }
    });
  }

  @Override
  public void unbind() {
    StatusFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.descTv = null;
    target.referTv = null;
    target.monthlyRate = null;
    target.yearlyRate = null;
    target.twoYearsRate = null;
    target.subscriptionPanel = null;

    referTvView.setOnClickListener(null);
    referTvView = null;
    monthlySubBtnView.setOnClickListener(null);
    monthlySubBtnView = null;
    yearlySubBtnView.setOnClickListener(null);
    yearlySubBtnView = null;
    twoYearsSubBtnView.setOnClickListener(null);
    twoYearsSubBtnView = null;
  }
}
