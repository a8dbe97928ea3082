/*
 * Lock page that logs its open action, calls the inherited setRates, and uses Glide to load the
 * picture URL from the "image" argument into the background view.
 */
package com.tortetor.app.ui.home.fragments.unlockFragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.tortetor.app.R;
import com.tortetor.app.utils.AppUtils;

/**
 * Lock page showing the locked story's picture (argument "image") over the plans.
 */
public class UnlockOneFragment extends UnlockTwoFragment {

    ImageView lockBgIv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.story_unlock_1_layout, container, false);
        ButterKnife.bind(this, rootView);
        context = getActivity();
        AppUtils.setAnalyticsAction((Activity) context, "LS_Lockscreen1_open");
        setRates();
        // With no arguments or no image value, nothing is loaded and the view keeps whatever the
        // layout gives it.
        if (getArguments() != null && getArguments().getString("image") != null) {
            Glide.with(context).load(getArguments().getString("image")).into(lockBgIv);
        }
        return rootView;
    }
}
