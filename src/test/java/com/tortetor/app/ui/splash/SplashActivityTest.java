package com.tortetor.app.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tortetor.app.AppTestSupport;
import com.tortetor.app.core.eventbus.ReferralPopupEvent;
import com.tortetor.app.core.eventbus.SubscriptionPopupEvent;
import com.tortetor.app.ui.home.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestSupport {

    private Intent launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void opensHomeAfterThreeSecondsWithTheNotificationTarget() {
        Intent next = launch(new Intent().putExtra("storyId", "3").putExtra("collection", "2"));
        assertEquals("3", next.getStringExtra("storyId"));
        assertEquals("2", next.getStringExtra("collectionId"));
        assertFalse(EventBus.getDefault().getStickyEvent(ReferralPopupEvent.class) != null);
    }

    @Test
    public void leavingTheSplashBeforeThreeSecondsOpensNothing() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void emptyIdsFallBackToStoryAndCollection() {
        Intent next = launch(new Intent().putExtra("storyId", "").putExtra("story", "4").putExtra("collectionId", ""));
        assertEquals("4", next.getStringExtra("storyId"));
        assertNull(next.getStringExtra("collectionId"));
    }

    @Test
    public void referralAndSubscriptionFlagsPostStickyPopups() {
        launch(new Intent().putExtra("is_referral", "1").putExtra("is_subscription", "0"));
        assertNotNull(EventBus.getDefault().getStickyEvent(ReferralPopupEvent.class));
        assertNull(EventBus.getDefault().getStickyEvent(SubscriptionPopupEvent.class));
    }
}
