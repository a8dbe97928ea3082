/*
 * Shows one of the unlock screens. onCreateView inflates the layout, binds two rate text views and
 * four click handlers, logs an open event and fills in the rates from SharedPrefs. The free-days
 * button calls AppUtils.accessStories and logs two events. Both subscription buttons call
 * AppUtils.showParentLock, and the refer text opens the refer dialog.
 */
package com.tortetor.app.ui.home.fragments.unlockFragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortetor.app.R;
import com.tortetor.app.core.db.SharedPrefs;
import com.tortetor.app.utils.AppUtils;

public class UnlockTwoFragment extends Fragment {

    @BindView(R.id.monthly_rate)
    TextView monthlyRate;
    @BindView(R.id.yearly_rate)
    TextView yearlyRate;
    /**
     * Set to the host activity in onCreateView and null until then; setRates and every handler
     * read it.
     */
    Context context;

    void setRates() {
        // The stored rates are joined with fixed text, so a monthly rate X shows as "X only" and a
        // yearly rate Y shows as "Y (40%off)".
        monthlyRate.setText(SharedPrefs.getMonthlyRate(context) +" only");
        yearlyRate.setText(SharedPrefs.getYearlyRate(context) + " (40%off)");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.story_unlock_2_layout, container, false);
        // Binding must come before setRates, since the rate fields are null until bound.
        ButterKnife.bind(this, rootView);
        context = getActivity();
        AppUtils.setAnalyticsAction((Activity) context, "LS_Lockscreen2_open");
        setRates();
        return rootView;
    }

    @OnClick(R.id.free_days_btn)
    public void onFreeClick() {
        AppUtils.accessStories(context);
        AppUtils.setAnalyticsAction(getActivity(),"SS_SUB_Screen_LSopened");
        AppUtils.setAnalyticsAction(getActivity(), "LS_Clicked_FreeTrial");
    }

    @OnClick(R.id.monthly_sub_btn)
    public void onSubscriptionClick() {
        AppUtils.showParentLock(context);
    }

    @OnClick(R.id.yearly_sub_btn)
    public void onYearlySubscriptionClick() {
        AppUtils.showParentLock(context);
    }

    @OnClick(R.id.refer_tv)
    public void onreferClick() {
        AppUtils.showReferDialog(context, 2);
    }
}
