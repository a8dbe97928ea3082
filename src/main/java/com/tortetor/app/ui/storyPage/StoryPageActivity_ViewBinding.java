/*
 * Generated ButterKnife binder that fills StoryPageActivity's view fields from the layout and
 * routes the storypage_home click to homeClick. unbind nulls those fields and removes the
 * listener.
 */
package com.tortetor.app.ui.storyPage;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetor.app.R;

public class StoryPageActivity_ViewBinding implements Unbinder {
  private StoryPageActivity target;

  private View homeView;

  public StoryPageActivity_ViewBinding(StoryPageActivity target) {
    // Uses the window's decor view as the root searched for the view ids.
    this(target, target.getWindow().getDecorView());
  }

  public StoryPageActivity_ViewBinding(final StoryPageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when a view id is missing or has
    // another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.mainPanel = Utils.findRequiredViewAsType(source, R.id.main_panel, "field 'mainPanel'", ConstraintLayout.class);
    target.helperIv = Utils.findRequiredViewAsType(source, R.id.helper_iv, "field 'helperIv'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.storypage_home, "method 'homeClick'");
    homeView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap calls
    // homeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeClick();
      }
    });
  }

  @Override
  public void unbind() {
    StoryPageActivity target = this.target;
    // A second unbind is rejected because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.mainPanel = null;
    target.helperIv = null;

    homeView.setOnClickListener(null);
    homeView = null;
  }
}
