/*
 * Lets the user switch notifications on or off with two text buttons. The stored flag is 1 for on
 * and 0 for off. onOnClick and onOffClick each write the flag and swap the two buttons' background
 * colours. setViews replays the matching handler when the view is created, so the buttons reflect
 * the stored setting.
 */
package com.tortetor.app.ui.parentSection.fragments;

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

public class NotificationsFragment extends Fragment {
    Context context;
    @BindView(R.id.on_btn)
    TextView onBtn;
    @BindView(R.id.off_btn)
    TextView offBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        ButterKnife.bind(this, view);
        // context must be set before setViews, which reads and writes the preference through it.
        // Binding must also come first because the handlers recolour the bound buttons.
        context = getActivity();
        setViews();
        AppUtils.setAnalyticsAction(getActivity(), "PP_Notifications_opened");

        return view;
    }

    private void setViews() {
        // Any stored value other than 1 is treated as off, and the off handler writes 0 back.
        if (SharedPrefs.getNotificationEnable(context) == 1) {
            onOnClick();
            AppUtils.setAnalyticsAction(getActivity(), "PPNT_Notifications_ON");
        } else {
            onOffClick();
            AppUtils.setAnalyticsAction(getActivity(), "PPNT_Notifications_OFF");
        }
    }

    @OnClick(R.id.off_btn)
    public void onOffClick() {
        SharedPrefs.setNotificationEnable(context, 0);
        onBtn.setBackgroundColor(getResources().getColor(R.color.off_bg));
        offBtn.setBackgroundColor(getResources().getColor(R.color.on_bg));

    }

    @OnClick(R.id.on_btn)
    public void onOnClick() {
        SharedPrefs.setNotificationEnable(context, 1);
        onBtn.setBackgroundColor(getResources().getColor(R.color.on_bg));
        offBtn.setBackgroundColor(getResources().getColor(R.color.off_bg));
    }
}
