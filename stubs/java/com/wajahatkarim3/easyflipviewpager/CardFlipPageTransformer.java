package com.wajahatkarim3.easyflipviewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the EasyFlipViewPager library (not served by any registry here): turns each page
 * about the axis its orientation names, so a swipe looks like a card flip. Only the front half of
 * the turn is shown; a page past the half turn is hidden.
 */
public class CardFlipPageTransformer implements ViewPager.PageTransformer {

    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    private boolean scalable = true;
    private int flipOrientation = HORIZONTAL;

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    public void setFlipOrientation(int flipOrientation) {
        this.flipOrientation = flipOrientation;
    }

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        // Keep the page in place while it turns, instead of sliding with the pager.
        page.setTranslationX(-position * page.getWidth());
        page.setCameraDistance(page.getWidth() * 20f);
        if (scalable) {
            float scale = 1f - 0.25f * Math.abs(position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
        if (flipOrientation == VERTICAL) {
            page.setRotationX(-180f * position);
        } else {
            page.setRotationY(180f * position);
        }
        page.setAlpha(Math.abs(position) <= 0.5f ? 1f : 0f);
    }
}
