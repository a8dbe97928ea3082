/*
 * Lock page that logs its open action, calls the inherited setRates, and lists the stored upcoming
 * stories in one horizontal row, in the order the database returns them.
 */
package com.tortetor.app.ui.home.fragments.unlockFragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tortetor.app.R;
import com.tortetor.app.core.db.DatabaseManager;
import com.tortetor.app.core.db.model.DBUpComing;
import com.tortetor.app.ui.home.fragments.unlockFragments.adapter.UpComingAdapter;
import com.tortetor.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lock page listing the upcoming stories over the plans.
 */
public class UnlockFourFragment extends UnlockTwoFragment {

    RecyclerView upcomimgRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.story_unlock_4_layout, container, false);
        ButterKnife.bind(this, rootView);
        context = getActivity();
        // Each lock page logs its own action name when its view is created.
        AppUtils.setAnalyticsAction((Activity) context, "LS_Lockscreen4_open");
        setRates();
        List<DBUpComing> upComings = DatabaseManager.getInstance(context).getUpcoming();
        upcomimgRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // A null list from the database becomes an empty one, so the adapter always receives a
        // list.
        upcomimgRecyclerView.setAdapter(new UpComingAdapter(context, upComings != null ? upComings : new ArrayList<DBUpComing>()));
        return rootView;
    }
}
