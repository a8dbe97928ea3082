/*
 * Keeps fragments and titles in two lists that addFragment holds index-aligned, and serves them to
 * the pager by position. Tab views are new TextViews built on every call; the selected variant
 * starts from the plain one and adds bold text and a background colour.
 */
package com.tortetor.app.ui.parentSection.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tortetor.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with their titles, in the order they are added, and the custom views of
 * their tabs: plain, or marked as selected.
 */
public class TabAdapter extends FragmentPagerAdapter {

    /**
     * Same size and order as titles, so entry i in one list belongs with entry i in the other.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final Context context;

    public TabAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the added range throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public View getTabView(int position) {
        TextView tab = new TextView(context);
        tab.setText(titles.get(position));
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(context.getResources().getColor(R.color.black));
        return tab;
    }

    /**
     * Builds on getTabView, so any change to the plain tab also changes the selected one.
     */
    public View getSelectedTabView(int position) {
        TextView tab = (TextView) getTabView(position);
        tab.setTypeface(null, Typeface.BOLD);
        tab.setBackgroundColor(context.getResources().getColor(R.color.on_bg));
        return tab;
    }
}
