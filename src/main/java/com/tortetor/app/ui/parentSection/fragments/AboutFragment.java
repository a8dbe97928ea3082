/*
 * Shows the about screen for the parent section. It inflates the about layout, logs an analytics
 * event each time its view is created, and hides the error log text view so it stays out of sight.
 */
package com.tortetor.app.ui.parentSection.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tortetor.app.R;
import com.tortetor.app.utils.AppUtils;

public class AboutFragment extends Fragment {

    TextView logTv;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        AppUtils.setAnalyticsAction(getActivity(), "PP_AboutUs_opened");
        logTv = view.findViewById(R.id.error_log);
        context = getActivity();
        logTv.setVisibility(View.GONE);
        return view;
    }
}
