/*
 * Connects StoryPageFragment to the views of its inflated layout. The constructor looks up each
 * bound id, casts the view to the field's type and stores it; for the three play buttons it also
 * attaches click listeners that call the fragment's handlers. unbind reverses this once, nulling
 * the fragment's view fields and detaching the listeners, so the fragment no longer references
 * views after its layout is gone.
 */
package com.tortetor.app.ui.storyPage.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortetor.app.R;

public class StoryPageFragment_ViewBinding implements Unbinder {
    private StoryPageFragment target;

    /**
     * Button views are kept only so unbind can remove their listeners.
     */
    private View view2131362200;
    private View view2131362201;
    private View view2131362202;

    public StoryPageFragment_ViewBinding(final StoryPageFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type, so a layout mismatch shows up at bind time; the description string names
        // the field in that error.
        target.txtStoryContent = Utils.findRequiredViewAsType(source, R.id.txt_story_content, "field 'txtStoryContent'", TextView.class);
        target.txtCurrentPage = Utils.findRequiredViewAsType(source, R.id.txt_current_page_number, "field 'txtCurrentPage'", TextView.class);
        target.txtTotalPages = Utils.findRequiredViewAsType(source, R.id.txt_total_pages, "field 'txtTotalPages'", TextView.class);
        target.imgPageCover = Utils.findRequiredViewAsType(source, R.id.storypage_page_background, "field 'imgPageCover'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.play_backward, "field 'imgPlayBackward' and method 'onBackWardClick'");
        target.imgPlayBackward = Utils.castView(view, R.id.play_backward, "field 'imgPlayBackward'", ImageView.class);
        view2131362200 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables
        // clicking, so a fast double tap reaches onBackWardClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackWardClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.play_forward, "field 'imgPlayForward' and method 'onForwardClick'");
        target.imgPlayForward = Utils.castView(view, R.id.play_forward, "field 'imgPlayForward'", ImageView.class);
        view2131362201 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onForwardClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.play_volume, "field 'imgPlayVolume' and method 'onPausePlayClick'");
        target.imgPlayVolume = Utils.castView(view, R.id.play_volume, "field 'imgPlayVolume'", ImageView.class);
        view2131362202 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPausePlayClick();
            }
        });
        target.imgStoryPageCover = Utils.findRequiredViewAsType(source, R.id.storypage_story_cover, "field 'imgStoryPageCover'", ImageView.class);
        target.mainPanel = Utils.findRequiredViewAsType(source, R.id.main_panel, "field 'mainPanel'", ConstraintLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.text_scroll_view, "field 'scrollView'", ScrollView.class);
        target.textBg = Utils.findRequiredViewAsType(source, R.id.storypage_text_back, "field 'textBg'", ImageView.class);
    }

    @Override
    public void unbind() {
        StoryPageFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be collected while the fragment instance lives on.
        target.txtStoryContent = null;
        target.txtCurrentPage = null;
        target.txtTotalPages = null;
        target.imgPageCover = null;
        target.imgPlayBackward = null;
        target.imgPlayForward = null;
        target.imgPlayVolume = null;
        target.imgStoryPageCover = null;
        target.mainPanel = null;
        target.scrollView = null;
        target.textBg = null;

        // The listeners are cleared because each one captures the fragment as target.
        view2131362200.setOnClickListener(null);
        view2131362200 = null;
        view2131362201.setOnClickListener(null);
        view2131362201 = null;
        view2131362202.setOnClickListener(null);
        view2131362202 = null;
    }
}
