/*
 * Wires ParentActivity's tab layout, view pager and close button. The constructor finds the views,
 * stores them in the activity's fields and routes clicks on the close view to onCloseClick; unbind
 * reverses all three.
 */
package com.tortetor.app.ui.parentSection;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.tortetor.app.R;

public class ParentActivity_ViewBinding implements Unbinder {
  private ParentActivity target;

  private View closeIvView;

  @UiThread
  public ParentActivity_ViewBinding(ParentActivity target) {
    // With no explicit root, the window's decor view is searched, which contains the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParentActivity_ViewBinding(final ParentActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.close_iv, "method 'onCloseClick'");
    closeIvView = view;
    // The debouncing listener ignores extra taps that arrive right after one is accepted, so a
    // quick double tap calls onCloseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    // Removing the listener means the close view no longer references the activity.
    closeIvView.setOnClickListener(null);
    closeIvView = null;
  }
}
