/*
 * Shows a full-screen splash layout, turns notification extras into sticky popup events, then
 * hands the incoming story and collection ids on to HomeActivity after a delay. onCreate runs
 * setNotificationSetting before launchHome, so the popup events are already on the bus before the
 * home screen can register for them. The one Handler field is shared: launchHome posts the delayed
 * launch on it, and onDestroy clears it.
 */
package com.tortetor.app.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.tortetor.app.R;
import com.tortetor.app.core.eventbus.ReferralPopupEvent;
import com.tortetor.app.core.eventbus.SubscriptionPopupEvent;
import com.tortetor.app.ui.home.HomeActivity;
import com.tortetor.app.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends AppCompatActivity {

    /**
     * Created when the activity is constructed on the main thread, so the delayed launch runs on
     * the UI thread. The queued Runnable keeps a reference to this activity until it runs or is
     * removed.
     */
    private final Handler handler = new Handler();

    /**
     * Waits 3000 ms before opening HomeActivity and forwards the story and collection ids. The
     * "storyId" and "collectionId" extras win when they are non-null and non-empty. Otherwise the
     * "story" and "collection" extras are forwarded, even when those are null. Leaving the splash
     * screen before then cancels it.
     */
    private void launchHome() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                if (getIntent().getStringExtra("storyId") != null && !getIntent().getStringExtra("storyId").equals("")) {
                    intent.putExtra("storyId", getIntent().getStringExtra("storyId"));
                } else {
                    intent.putExtra("storyId", getIntent().getStringExtra("story"));
                }
                if (getIntent().getStringExtra("collectionId") != null && !getIntent().getStringExtra("collectionId").equals("")) {
                    intent.putExtra("collectionId", getIntent().getStringExtra("collectionId"));
                } else {
                    intent.putExtra("collectionId", getIntent().getStringExtra("collection"));
                }
                startActivity(intent);
                finish();
            }
        }, 3000);
    }

    /**
     * Any non-null extra value other than "0" triggers the popup. For example, "1" or "true" posts
     * the event, while "0" or a missing extra does not. postSticky keeps the event on the bus, so
     * a subscriber that registers later still receives it.
     */
    private void setNotificationSetting() {
        if (getIntent() != null
                && getIntent().getStringExtra("is_referral") != null
                && !getIntent().getStringExtra("is_referral").equals("0")) {
                EventBus.getDefault().postSticky(new ReferralPopupEvent());
        }

        if (getIntent() != null
                && getIntent().getStringExtra("is_subscription") != null
                && !getIntent().getStringExtra("is_subscription").equals("0")) {
                EventBus.getDefault().postSticky(new SubscriptionPopupEvent());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView. A window feature requested after the content is
        // set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        setNotificationSetting();
        launchHome();
        AppUtils.hideNavigation(this);
        AppUtils.setAnalyticsAction(this, "GEN_App_Opened");
        AppUtils.setAppsFlyerEvent(getApplicationContext(),"App_Opened","","");

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback, so a splash screen that is closed early
        // never starts HomeActivity afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
