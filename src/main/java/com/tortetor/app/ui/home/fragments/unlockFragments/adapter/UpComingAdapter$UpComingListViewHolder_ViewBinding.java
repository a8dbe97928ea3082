/*
 * Connects a row's views to an upcoming-list view holder. The constructor finds the image, title
 * and divider in the row root and stores them in the holder's fields, and unbind nulls them again.
 */
package com.tortetor.app.ui.home.fragments.unlockFragments.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetor.app.R;

public class UpComingAdapter$UpComingListViewHolder_ViewBinding implements Unbinder {
  private UpComingAdapter.UpComingListViewHolder target;

  @UiThread
  public UpComingAdapter$UpComingListViewHolder_ViewBinding(
      UpComingAdapter.UpComingListViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from the row or the view has
    // another type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.story_title, "field 'titleTv'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider_view, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UpComingAdapter.UpComingListViewHolder target = this.target;
    // A second unbind is rejected because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleTv = null;
    target.divider = null;
  }
}
