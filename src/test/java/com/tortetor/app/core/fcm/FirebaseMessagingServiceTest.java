/*
 * Feeds data-only RemoteMessages into the app's FirebaseMessagingService and checks the
 * notifications it posts. receive builds the message: title, message and notify-for, plus an
 * optional target id under the given key and an optional image URL. tapOf takes the intent saved
 * inside a notification's PendingIntent, so a test can check where a tap leads without tapping.
 */
package com.tortetor.app.core.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.tortetor.app.AppTestSupport;
import com.tortetor.app.core.db.SharedPrefs;
import com.tortetor.app.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest extends AppTestSupport {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * In these tests, notify-for "1" goes with the "story" key and "2" with "collection". A null
     * key or image leaves that field out of the data.
     */
    private void receive(String notifyFor, String key, String id, String image) {
        Bundle data = new Bundle();
        data.putString("title", "A new story");
        data.putString("message", "Come and read it");
        data.putString("notify-for", notifyFor);
        if (key != null) {
            data.putString(key, id);
        }
        if (image != null) {
            data.putString("image", image);
        }
        // Each call sets up a new service instance, so no state carries over between messages
        // except what the app stores.
        Robolectric.setupService(FirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    private static Intent tapOf(Notification notification) {
        // The Robolectric shadow exposes the intent that the PendingIntent wraps.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aDataMessageBecomesANotificationWhoseTapOpensTheSplashWithItsTarget() {
        receive("1", "story", "3", null);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("A new story", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come and read it", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = tapOf(notification);
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("3", tap.getStringExtra("storyId"));
        // Targets the message did not carry come through as "0", not as missing extras.
        assertEquals("0", tap.getStringExtra("collectionId"));
        assertEquals("0", tap.getStringExtra("is_referral"));

        // A second notification, posted before the first is tapped, opens its own story.
        receive("1", "story", "4", null);
        // Collecting into a set keeps the check independent of posting order. Getting both "3" and
        // "4" shows that the second message neither replaced the first notification nor overwrote
        // its tap extras.
        Set<String> stories = new HashSet<>();
        for (Notification each : shadowOf(notifications).getAllNotifications()) {
            stories.add(tapOf(each).getStringExtra("storyId"));
        }
        assertEquals(new HashSet<>(Arrays.asList("3", "4")), stories);
    }

    @Test
    public void aMessageWithAPictureShowsIt() throws Exception {
        // Integer.parseInt throws NumberFormatException when the backend.port property is not set.
        // The base that start returns is joined directly to the image path.
        String image = com.tortetor.backend.Backend.start(Integer.parseInt(System.getProperty("backend.port"))) + "images/new-story.png";
        receive("2", "collection", "2", image);
        // The picture is fetched before the notification is posted, so the post arrives later and
        // the test waits for it.
        waitUntil(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("2", tapOf(notification).getStringExtra("collectionId"));
    }

    @Test
    public void notificationsTurnedOffPostNothing() {
        // A value of 0 turns notifications off, so the message is dropped without a post.
        SharedPrefs.setNotificationEnable(context, 0);
        receive("1", "story", "3", null);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
