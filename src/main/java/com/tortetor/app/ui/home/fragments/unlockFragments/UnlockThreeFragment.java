/*
 * Lock page that logs its open action, calls the inherited setRates, and shows in a horizontal row
 * the stored stories of the collection named by the "collectionId" argument. It uses the same
 * filter as SingleCollectionActivity.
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
import com.tortetor.app.ui.collection.SingleCollectionActivity;
import com.tortetor.app.ui.home.adapter.StoryAdapter;
import com.tortetor.app.utils.AppUtils;

/**
 * Lock page listing the stories of a collection (argument "collectionId") over the plans.
 */
public class UnlockThreeFragment extends UnlockTwoFragment {

    RecyclerView collectionRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.story_unlock_3_layout, container, false);
        ButterKnife.bind(this, rootView);
        context = getActivity();
        AppUtils.setAnalyticsAction((Activity) context, "LS_Lockscreen3_open");
        setRates();
        // Null when there are no arguments or no such key; storiesOf then matches no collection
        // and the row stays empty.
        String collectionId = getArguments() != null ? getArguments().getString("collectionId") : null;
        collectionRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Passing null as the left-out id keeps every matching story.
        collectionRecyclerView.setAdapter(new StoryAdapter(context, SingleCollectionActivity.storiesOf(context, collectionId, null), "Collection", 0));
        return rootView;
    }
}
