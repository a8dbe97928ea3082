/*
 * Connects PaymentActivityNew to its inflated layout: the constructor looks up each view by
 * resource id, stores it in the activity's fields, and attaches click listeners that call the
 * activity's handler methods. The three parallel columns (left, center, right) each get a rope
 * image, panel, currency, label, price, two description lines and a check icon. The panel,
 * pay-now, close and refer views are also kept in this binder's own fields. After unbind() has
 * cleared the activity fields and the listeners, the binder is spent, and a second unbind() call
 * throws.
 */
package com.tortetor.app.ui.paymentScreen;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetor.app.R;
import com.tortetor.app.utils.customTextView.RegularTextView;

public class PaymentActivityNew_ViewBinding implements Unbinder {
  private PaymentActivityNew target;

  /**
   * Clickable views are held here apart from the activity's fields because iv_close and btn_refer
   * have no field on the activity, yet unbind() still needs every one of them to remove its
   * listener.
   */
  private View viewPanelLeft;

  private View viewPanelCenter;

  private View viewPanelRight;

  private View viewBtnPayNow;

  private View viewIvClose;

  private View viewBtnRefer;

  /**
   * Searches the whole window via its decor view, so the activity's content must already be
   * inflated, or the first required lookup fails.
   */
  public PaymentActivityNew_ViewBinding(PaymentActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if an id is missing from the layout, or a view has the wrong class,
   * ButterKnife throws an IllegalStateException whose message includes the quoted field or method
   * text, so the layout and the activity fields must be changed together.
   */
  public PaymentActivityNew_ViewBinding(final PaymentActivityNew target, View source) {
    this.target = target;

    View view;
    target.ivRopeLeft = Utils.findRequiredViewAsType(source, R.id.rope_left, "field 'ivRopeLeft'", ImageView.class);
    target.ivRopeCenter = Utils.findRequiredViewAsType(source, R.id.rope_center, "field 'ivRopeCenter'", ImageView.class);
    target.ivRopeRight = Utils.findRequiredViewAsType(source, R.id.rope_right, "field 'ivRopeRight'", ImageView.class);
    // One lookup serves both the panelLeft field and the leftPanelClick handler; castView checks
    // the type afterwards so the same View reference can also be stored for unbind().
    view = Utils.findRequiredView(source, R.id.panel_left, "field 'panelLeft' and method 'leftPanelClick'");
    target.panelLeft = Utils.castView(view, R.id.panel_left, "field 'panelLeft'", LinearLayout.class);
    viewPanelLeft = view;
    // ButterKnife's debouncing listener drops a further click that arrives before the first one
    // has been handled, so a quick double tap on a panel triggers the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the target captured by the constructor, not this.target, so the handler still runs
        // even after unbind() has cleared this.target, unless the listener has already been
        // removed.
        target.leftPanelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.panel_center, "field 'panelCenter' and method 'centerPanelClick'");
    target.panelCenter = Utils.castView(view, R.id.panel_center, "field 'panelCenter'", LinearLayout.class);
    viewPanelCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.centerPanelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.panel_right, "field 'panelRight' and method 'rightPanelClick'");
    target.panelRight = Utils.castView(view, R.id.panel_right, "field 'panelRight'", LinearLayout.class);
    viewPanelRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightPanelClick();
      }
    });
    target.tvCurrencyLeft = Utils.findRequiredViewAsType(source, R.id.tv_currency_left, "field 'tvCurrencyLeft'", RegularTextView.class);
    target.tvCurrencyCenter = Utils.findRequiredViewAsType(source, R.id.tv_currency_center, "field 'tvCurrencyCenter'", RegularTextView.class);
    target.tvCurrencyRight = Utils.findRequiredViewAsType(source, R.id.tv_currency_right, "field 'tvCurrencyRight'", RegularTextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", RegularTextView.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", RegularTextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", RegularTextView.class);
    target.tvPriceLeft = Utils.findRequiredViewAsType(source, R.id.tv_price_left, "field 'tvPriceLeft'", RegularTextView.class);
    target.tvPriceCenter = Utils.findRequiredViewAsType(source, R.id.tv_price_center, "field 'tvPriceCenter'", RegularTextView.class);
    target.tvPriceRight = Utils.findRequiredViewAsType(source, R.id.tv_price_right, "field 'tvPriceRight'", RegularTextView.class);
    target.tvDesc1Left = Utils.findRequiredViewAsType(source, R.id.desc_1_left, "field 'tvDesc1Left'", RegularTextView.class);
    target.tvDesc2Left = Utils.findRequiredViewAsType(source, R.id.desc_2_left, "field 'tvDesc2Left'", RegularTextView.class);
    target.tvDesc1Center = Utils.findRequiredViewAsType(source, R.id.desc_1_center, "field 'tvDesc1Center'", RegularTextView.class);
    target.tvDesc2Center = Utils.findRequiredViewAsType(source, R.id.desc_2_center, "field 'tvDesc2Center'", RegularTextView.class);
    target.tvDesc1Right = Utils.findRequiredViewAsType(source, R.id.desc_1_right, "field 'tvDesc1Right'", RegularTextView.class);
    target.tvDesc2Right = Utils.findRequiredViewAsType(source, R.id.desc_2_right, "field 'tvDesc2Right'", RegularTextView.class);
    target.ivCheckLeft = Utils.findRequiredViewAsType(source, R.id.iv_check_left, "field 'ivCheckLeft'", ImageView.class);
    target.ivCheckCenter = Utils.findRequiredViewAsType(source, R.id.iv_check_center, "field 'ivCheckCenter'", ImageView.class);
    target.ivCheckRight = Utils.findRequiredViewAsType(source, R.id.iv_check_right, "field 'ivCheckRight'", ImageView.class);
    // The pay-now button is bound as a Button rather than a RegularTextView, so the layout element
    // must be a Button or one of its subclasses.
    view = Utils.findRequiredView(source, R.id.btn_pay_now, "field 'btnPayNow' and method 'payNowBtnClick'");
    target.btnPayNow = Utils.castView(view, R.id.btn_pay_now, "field 'btnPayNow'", Button.class);
    viewBtnPayNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payNowBtnClick();
      }
    });
    target.tvPaySmall = Utils.findRequiredViewAsType(source, R.id.pay_small_tv, "field 'tvPaySmall'", TextView.class);
    // Bound only for its click handler; the activity gets no field for this view, which is why it
    // is kept only in viewIvClose.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'backPressed'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refer, "method 'referClick'");
    viewBtnRefer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.referClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target and clearing this.target first makes the null check a one-shot guard: a
    // second unbind() throws instead of clearing the fields again.
    PaymentActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRopeLeft = null;
    target.ivRopeCenter = null;
    target.ivRopeRight = null;
    target.panelLeft = null;
    target.panelCenter = null;
    target.panelRight = null;
    target.tvCurrencyLeft = null;
    target.tvCurrencyCenter = null;
    target.tvCurrencyRight = null;
    target.tvLeft = null;
    target.tvCenter = null;
    target.tvRight = null;
    target.tvPriceLeft = null;
    target.tvPriceCenter = null;
    target.tvPriceRight = null;
    target.tvDesc1Left = null;
    target.tvDesc2Left = null;
    target.tvDesc1Center = null;
    target.tvDesc2Center = null;
    target.tvDesc1Right = null;
    target.tvDesc2Right = null;
    target.ivCheckLeft = null;
    target.ivCheckCenter = null;
    target.ivCheckRight = null;
    target.btnPayNow = null;
    target.tvPaySmall = null;

    // Detaching each listener removes the anonymous classes that hold the activity, so the views
    // no longer keep the activity reachable through them.
    viewPanelLeft.setOnClickListener(null);
    viewPanelLeft = null;
    viewPanelCenter.setOnClickListener(null);
    viewPanelCenter = null;
    viewPanelRight.setOnClickListener(null);
    viewPanelRight = null;
    viewBtnPayNow.setOnClickListener(null);
    viewBtnPayNow = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewBtnRefer.setOnClickListener(null);
    viewBtnRefer = null;
  }
}
