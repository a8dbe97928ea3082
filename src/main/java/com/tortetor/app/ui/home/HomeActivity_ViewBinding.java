/*
 * Binds a HomeActivity's views from a root view: each required view is looked up by id, cast into
 * the activity's fields, and four of them get debounced click listeners that call back into the
 * activity. The four View fields keep the clickable views so that unbind can detach their
 * listeners later. unbind clears the activity fields and listeners, and a second call throws. The
 * one-argument constructor uses the window's decor view as the root, so the activity's layout must
 * already be set or the required lookups fail.
 */
package com.tortetor.app.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetor.app.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private HomeActivity target;

  /**
   * Clickable views are kept here only so that unbind can remove their listeners; the next three
   * fields serve the same purpose.
   */
  private View view7f0800b1;

  private View view7f0801ac;

  private View view7f0800c2;

  private View view7f0801b1;

  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.subtitle, "field 'lblCollection' and method 'onCollectionClick'");
    target.lblCollection = Utils.castView(view, R.id.subtitle, "field 'lblCollection'", TextView.class);
    view7f0800b1 = view;
    // The debouncing listener drops a click that arrives while another click is still being
    // handled, so fast double taps call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollectionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.maintitle, "field 'lblStory' and method 'onStoryClick'");
    target.lblStory = Utils.castView(view, R.id.maintitle, "field 'lblStory'", TextView.class);
    view7f0801ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStoryClick();
      }
    });
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'noDataTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycle_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fav_ic, "field 'favIc' and method 'onFavClick'");
    target.favIc = Utils.castView(view, R.id.fav_ic, "field 'favIc'", ImageView.class);
    view7f0800c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavClick();
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // This view is bound only for its click handler; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.parent_lock_iv, "method 'onLockClick'");
    view7f0801b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLockClick();
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Reading target into a local and nulling the field first makes a repeated unbind fail fast
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblCollection = null;
    target.lblStory = null;
    target.noDataTv = null;
    target.recyclerView = null;
    target.favIc = null;
    target.viewPager = null;

    // Removing the listeners drops the anonymous listeners' references to the activity along with
    // the view references.
    view7f0800b1.setOnClickListener(null);
    view7f0800b1 = null;
    view7f0801ac.setOnClickListener(null);
    view7f0801ac = null;
    view7f0800c2.setOnClickListener(null);
    view7f0800c2 = null;
    view7f0801b1.setOnClickListener(null);
    view7f0801b1 = null;
  }
}
