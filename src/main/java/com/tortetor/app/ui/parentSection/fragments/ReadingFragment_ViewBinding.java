/*
 * Connects ReadingFragment's eight views. The constructor looks up the three count texts, the
 * three label texts, the recent-stories title and its RecyclerView in the fragment's root view and
 * assigns them to the fragment's fields. unbind nulls the same fields so the fragment no longer
 * holds those views.
 */
package com.tortetor.app.ui.parentSection.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortetor.app.R;

public class ReadingFragment_ViewBinding implements Unbinder {
  private ReadingFragment target;

  @UiThread
  public ReadingFragment_ViewBinding(ReadingFragment target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing from the inflated layout
    // or the view has another type, so a layout change fails at bind time rather than at first
    // use.
    target.pagesReadCountTv = Utils.findRequiredViewAsType(source, R.id.pages_read_count_tv, "field 'pagesReadCountTv'", TextView.class);
    target.storiesReadCountTv = Utils.findRequiredViewAsType(source, R.id.stories_read_count_tv, "field 'storiesReadCountTv'", TextView.class);
    target.minutesSpentCountTv = Utils.findRequiredViewAsType(source, R.id.minutes_spent_count_tv, "field 'minutesSpentCountTv'", TextView.class);
    target.pagesReadTv = Utils.findRequiredViewAsType(source, R.id.pages_read_tv, "field 'pagesReadTv'", TextView.class);
    target.storiesReadTv = Utils.findRequiredViewAsType(source, R.id.stories_read_tv, "field 'storiesReadTv'", TextView.class);
    target.minutesSpentTv = Utils.findRequiredViewAsType(source, R.id.minutes_spent_tv, "field 'minutesSpentTv'", TextView.class);
    target.recentStoryTitleTv = Utils.findRequiredViewAsType(source, R.id.recent_story_title_tv, "field 'recentStoryTitleTv'", TextView.class);
    target.recentStoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.recent_story_recycler_view, "field 'recentStoryRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadingFragment target = this.target;
    // Unbinding twice is rejected because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagesReadCountTv = null;
    target.storiesReadCountTv = null;
    target.minutesSpentCountTv = null;
    target.pagesReadTv = null;
    target.storiesReadTv = null;
    target.minutesSpentTv = null;
    target.recentStoryTitleTv = null;
    target.recentStoryRecyclerView = null;
  }
}
