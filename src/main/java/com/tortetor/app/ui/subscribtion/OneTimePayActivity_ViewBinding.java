/*
 * Connects OneTimePayActivity to its layout: each required view is looked up by id, stored in the
 * activity's field where it has one, and given a click listener that calls the matching activity
 * method. The clickable views are also kept in private fields so unbind() can detach their
 * listeners, which capture the activity. Construction must come after the layout is set, since a
 * missing id or a view of the wrong type throws at once, with the quoted description in the
 * message.
 */
package com.tortetor.app.ui.subscribtion;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetor.app.R;

/**
 * Binds OneTimePayActivity's views and click handlers from a view tree; unbind() reverses this and may be
 * called only once.
 */
public class OneTimePayActivity_ViewBinding implements Unbinder {
  private OneTimePayActivity target;

  /**
   * Held only so unbind() can clear the listener; views without a handler get no such field.
   */
  private View view_sevendaysaccesstv;

  private View view_thirtydaysaccesstv;

  private View view_fiveyearsaccesstv;

  private View view_ivclose;

  public OneTimePayActivity_ViewBinding(OneTimePayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OneTimePayActivity_ViewBinding(final OneTimePayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.seven_days_access_tv, "field 'sevenDaysAccessTv' and method 'onSevenDaysClick'");
    target.sevenDaysAccessTv = Utils.castView(view, R.id.seven_days_access_tv, "field 'sevenDaysAccessTv'", TextView.class);
    view_sevendaysaccesstv = view;
    // Butter Knife's debouncing listeners share one enabled flag, so after any tap further taps on
    // any bound view are dropped until a posted task re-enables them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSevenDaysClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.thirty_days_access_tv, "field 'thirtyDaysAccessTv' and method 'onThirtyDaysClick'");
    target.thirtyDaysAccessTv = Utils.castView(view, R.id.thirty_days_access_tv, "field 'thirtyDaysAccessTv'", TextView.class);
    view_thirtydaysaccesstv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThirtyDaysClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.five_years_access_tv, "field 'fiveYearAccessTv' and method 'onFiveYearsClick'");
    target.fiveYearAccessTv = Utils.castView(view, R.id.five_years_access_tv, "field 'fiveYearAccessTv'", TextView.class);
    view_fiveyearsaccesstv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFiveYearsClick();
      }
    });
    // Bound as a field only; it gets no listener and no saved view.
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
    OneTimePayActivity target = this.target;
    // A second call finds the target already cleared and throws instead of detaching twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sevenDaysAccessTv = null;
    target.thirtyDaysAccessTv = null;
    target.fiveYearAccessTv = null;
    target.bottomLineTv = null;

    view_sevendaysaccesstv.setOnClickListener(null);
    view_sevendaysaccesstv = null;
    view_thirtydaysaccesstv.setOnClickListener(null);
    view_thirtydaysaccesstv = null;
    view_fiveyearsaccesstv.setOnClickListener(null);
    view_fiveyearsaccesstv = null;
    view_ivclose.setOnClickListener(null);
    view_ivclose = null;
  }
}
