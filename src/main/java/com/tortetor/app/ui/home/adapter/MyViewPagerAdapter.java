/*
 * Pages through a fixed array of layout resource ids, inflating a fresh view when the ViewPager
 * asks for a page and removing it when the page is destroyed. The inflated view itself is returned
 * as the page key, which isViewFromObject matches by identity.
 */
package com.tortetor.app.ui.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class MyViewPagerAdapter extends PagerAdapter {

    private LayoutInflater layoutInflater;

    private int[] layouts;

     Context context;

    public MyViewPagerAdapter(Context context, int [] layouts) {
        this.layouts = layouts;
        this.context=context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position must lie within layouts, because it indexes the array directly.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(layouts[position], container, false);
        // The view is added by hand because inflate was told not to attach it; without this the
        // page would stay blank.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // An empty layouts array gives a pager with no pages.
        return layouts.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

}
