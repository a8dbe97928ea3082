/*
 * Hosts a four-page parent section: a ViewPager of status, reading activity, notifications and
 * about fragments, with a TabLayout and a close button. setUpTabLayout builds the TabAdapter,
 * links it to the tabs and hides the built-in indicator. highLightCurrentTab then swaps the custom
 * tab views so that only the current page's tab uses the selected view, both at start-up and
 * whenever a page is selected.
 */
package com.tortetor.app.ui.parentSection;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.tortetor.app.R;
import com.tortetor.app.ui.parentSection.adapter.TabAdapter;
import com.tortetor.app.ui.parentSection.fragments.AboutFragment;
import com.tortetor.app.ui.parentSection.fragments.NotificationsFragment;
import com.tortetor.app.ui.parentSection.fragments.ReadingFragment;
import com.tortetor.app.ui.parentSection.fragments.StatusFragment;
import com.tortetor.app.utils.AppUtils;

public class ParentActivity extends AppCompatActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    Context context;

    TabAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent);
        context = this;
        // Binding must follow setContentView because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        AppUtils.hideNavigation(this);
        setUpTabLayout();
    }

    @OnClick(R.id.close_iv)
    public void onCloseClick() {
        // Logs the close event before leaving through the normal back navigation.
        AppUtils.setAnalyticsAction(this, "PP_Closed_screen");
        onBackPressed();
    }

    private void highLightCurrentTab(int position) {
        // Every tab first gets its plain view, and then the current one is replaced by the
        // selected view, so exactly one tab appears highlighted.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(adapter.getTabView(i));
        }

        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(adapter.getSelectedTabView(position));
    }


    private void setUpTabLayout() {
        adapter = new TabAdapter(getSupportFragmentManager(), ParentActivity.this);
        adapter.addFragment(new StatusFragment(), getResources().getString(R.string.status_txt));
        adapter.addFragment(new ReadingFragment(), getResources().getString(R.string.reading_activity_txt));
        adapter.addFragment(new NotificationsFragment(), getResources().getString(R.string.notification_txt));
        adapter.addFragment(new AboutFragment(), getResources().getString(R.string.about_txt));

        // The pages are added before the adapter is attached, and setupWithViewPager runs after
        // setAdapter so the tabs are built from those four pages.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);  // center the tabs

        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.transparent));
        // The page listener is not called for the first page, so tab 0 is highlighted here
        // explicitly.
        highLightCurrentTab(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                highLightCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

    }
}
