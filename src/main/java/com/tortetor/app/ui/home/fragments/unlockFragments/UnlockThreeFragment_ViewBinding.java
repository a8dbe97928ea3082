/*
 * Attaches an UnlockThreeFragment to its layout. The collection recycler view and the monthly and
 * yearly rate text views are found and written into the fragment. Four buttons get click listeners
 * that call the fragment's subscription, refer and free-days handlers. Construction and unbind
 * form a pair: the first sets fields and listeners, and the second clears them all.
 */
package com.tortetor.app.ui.home.fragments.unlockFragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetor.app.R;

public class UnlockThreeFragment_ViewBinding implements Unbinder {
  private UnlockThreeFragment target;

  private View view7f0a014c;

  private View view7f0a0269;

  private View view7f0a01ae;

  private View view7f0a00e5;

  public UnlockThreeFragment_ViewBinding(final UnlockThreeFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception raised when the id is missing or the
    // view is not a RecyclerView.
    target.collectionRecyclerView = Utils.findRequiredViewAsType(source, R.id.collection_story_recycler_view, "field 'collectionRecyclerView'", RecyclerView.class);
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
    // Each button's view is saved to its own field before the listener is set, because unbind
    // needs the same view objects to detach them.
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
    UnlockThreeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy lets the fragment's fields be cleared after this.target is already null.
    this.target = null;

    target.collectionRecyclerView = null;
    target.monthlyRate = null;
    target.yearlyRate = null;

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
