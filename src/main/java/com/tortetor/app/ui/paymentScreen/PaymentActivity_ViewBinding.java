/*
 * Binds PaymentActivity to its layout the same way: the constructor fills the activity's image and
 * text fields by id and sets click listeners that forward to the activity's promo, refer, monthly,
 * yearly and close handlers. The five clickable views are kept in this binder so unbind() can
 * remove their listeners after nulling the activity fields. unbind() can run only once.
 */
package com.tortetor.app.ui.paymentScreen;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetor.app.R;

public class PaymentActivity_ViewBinding implements Unbinder {
  private PaymentActivity target;

  private View viewApplyPromo;

  private View viewReferTv;

  private View viewMonthlySubBtn;

  private View viewYearlySubBtn;

  private View viewCloseIv;

  public PaymentActivity_ViewBinding(PaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * If any id is missing or a view has an unexpected class, the lookup throws an
   * IllegalStateException that names the quoted field or method, so every id here must exist in
   * this activity's layout.
   */
  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    this.target = target;

    View view;
    target.badgeIv = Utils.findRequiredViewAsType(source, R.id.badge_iv, "field 'badgeIv'", ImageView.class);
    target.monthlyRate = Utils.findRequiredViewAsType(source, R.id.monthly_rate, "field 'monthlyRate'", TextView.class);
    target.yearlyRate = Utils.findRequiredViewAsType(source, R.id.yearly_rate, "field 'yearlyRate'", TextView.class);
    target.freeDaysTv = Utils.findRequiredViewAsType(source, R.id.free_days_lbl, "field 'freeDaysTv'", TextView.class);
    // apply_promo_tv is both stored as the applyPromoBtn field and given the onPromoBtnClick
    // handler, from a single lookup.
    view = Utils.findRequiredView(source, R.id.apply_promo_tv, "field 'applyPromoBtn' and method 'onPromoBtnClick'");
    target.applyPromoBtn = Utils.castView(view, R.id.apply_promo_tv, "field 'applyPromoBtn'", TextView.class);
    viewApplyPromo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromoBtnClick();
      }
    });
    target.monthlySubBtnTv = Utils.findRequiredViewAsType(source, R.id.monthly_sub_btn_tv, "field 'monthlySubBtnTv'", TextView.class);
    target.yearlySubBtnTv = Utils.findRequiredViewAsType(source, R.id.yearly_sub_btn_tv, "field 'yearlySubBtnTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refer_tv, "field 'referTv' and method 'onReferClick'");
    target.referTv = Utils.castView(view, R.id.refer_tv, "field 'referTv'", TextView.class);
    viewReferTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReferClick();
      }
    });
    // The id imageView7 is the one bound to priceBgIv; renaming it in the layout means changing it
    // here too.
    target.priceBgIv = Utils.findRequiredViewAsType(source, R.id.imageView7, "field 'priceBgIv'", ImageView.class);
    // The click target is the monthly_sub_btn container, while its label monthly_sub_btn_tv is a
    // separate field with no listener of its own.
    view = Utils.findRequiredView(source, R.id.monthly_sub_btn, "method 'onMonthlyClick'");
    viewMonthlySubBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMonthlyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.yearly_sub_btn, "method 'onYearlyClick'");
    viewYearlySubBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYearlyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_iv, "method 'onCloseClick'");
    viewCloseIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    // this.target is nulled before anything else so that a repeated unbind() fails on the check
    // above rather than working on fields that are already cleared.
    PaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.badgeIv = null;
    target.monthlyRate = null;
    target.yearlyRate = null;
    target.freeDaysTv = null;
    target.applyPromoBtn = null;
    target.monthlySubBtnTv = null;
    target.yearlySubBtnTv = null;
    target.referTv = null;
    target.priceBgIv = null;

    // The listeners capture the activity, so removing them keeps the views from holding on to it
    // after unbinding.
    viewApplyPromo.setOnClickListener(null);
    viewApplyPromo = null;
    viewReferTv.setOnClickListener(null);
    viewReferTv = null;
    viewMonthlySubBtn.setOnClickListener(null);
    viewMonthlySubBtn = null;
    viewYearlySubBtn.setOnClickListener(null);
    viewYearlySubBtn = null;
    viewCloseIv.setOnClickListener(null);
    viewCloseIv = null;
  }
}
