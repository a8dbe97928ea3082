/*
 * Receives push messages and reads the message, title, image and notify-for keys from the data
 * payload. It then posts a system notification whose tap opens SplashActivity with extras naming
 * the message's target. onMessageReceived first writes the four target fields. Then, if the stored
 * notification setting is 1, it either calls sendNormalNotification directly when there is no
 * image, or starts the sendNotification task, which downloads the image on a worker thread and
 * posts a big-picture notification from onPostExecute. Both posting paths create the same channel
 * on API 26 and later before notifying, and both draw their ids from NOTIFICATION_ID.
 */
package com.tortetor.app.core.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.tortetor.app.R;
import com.tortetor.app.core.db.SharedPrefs;
import com.tortetor.app.ui.splash.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Shared by every notification path, which run on different threads, and taken atomically for
     * each notification, so each gets a new id and none replaces another. The id is also the
     * request code of the notification's tap, so each tap keeps its own extras. It lives only as
     * long as the process, so after a restart it counts from 0 again. Past Integer.MAX_VALUE it
     * wraps to negative values.
     */
    private static final AtomicInteger NOTIFICATION_ID = new AtomicInteger();

    /**
     * Target of the latest message, as strings, where "0" means no target of that kind.
     * onMessageReceived writes them before posting, sendNormalNotification reads them at once, and
     * the task copies them when it is built.
     */
    private String collectionId = "0";
    private String storyId = "0";
    private String referral = "0";
    private String subscription = "0";


    /**
     * Posts a text-only notification on the calling thread, using the target fields as they stand
     * at the call, so it must run after onMessageReceived has set them for this message.
     */
    private void sendNormalNotification(String messageBody, String title) {
        // Taken once so the same number is both the tap's request code and the notification id;
        // e.g. if the counter is 5, both are 5 and the counter moves to 6.
        int notificationId = NOTIFICATION_ID.getAndIncrement();
        Intent intent = new Intent(this, SplashActivity.class);
        // The extras are what the opened screen receives: a fromNotification marker plus the four
        // target strings.
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("fromNotification", true);
        intent.putExtra("storyId", storyId);
        intent.putExtra("collectionId", collectionId);
        intent.putExtra("is_referral", referral);
        intent.putExtra("is_subscription", subscription);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once, so the tap works a single time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.mintoo_notify);

        NotificationChannel mChannel = null;
        // Every posting path here uses this same channel id, so all these notifications share one
        // channel and its user settings.
        String CHANNEL_ID = "my_channel_01";

        // NotificationChannel exists only from API 26; below that mChannel stays null and is never
        // passed on, because the create call below checks the same version.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Tortetor";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
        }

        // setChannelId ties the notification to the channel on API 26 and later; older versions
        // ignore it and use the builder's priority and sound instead.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.mintoo_notify)//a resource for your custom small icon
                        .setLargeIcon(bm)
                        .setContentTitle(title)//the "title" value sent in the message data
                        .setContentText(messageBody)
                        .setAutoCancel(true)  //dismisses the notification on click
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setSound(defaultSoundUri)
                        .setChannelId(CHANNEL_ID)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 26 and later the channel must exist before notify or the notification is not
        // shown; creating it again with the same id keeps the importance the user may have
        // changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            notificationManager.createNotificationChannel(mChannel);
        }
        // getSystemService can return null; then nothing is posted, though the counter has already
        // advanced.
        if (notificationManager != null) {
            notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build());
        }
    }

    private void sendNotification(String messageBody, String imageUri, String title) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("fromNotification", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.mintoo_notify);

        NotificationChannel mChannel = null;
        String CHANNEL_ID = "my_channel_01";

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Tortetor";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
        }

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.mintoo)//a resource for your custom small icon
                        .setLargeIcon(bm)
                        .setContentTitle(title)//the "title" value sent in the message data
                        .setContentText(messageBody)
                        .setAutoCancel(true)  //dismisses the notification on click
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setSound(defaultSoundUri)
                        .setChannelId(CHANNEL_ID)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            notificationManager.createNotificationChannel(mChannel);
        }

        FutureTarget<Bitmap> futureTarget =
                Glide.with(this)
                        .asBitmap()
                        .load(imageUri)
                        .submit();

        Bitmap bitmap = null;
        try {
            bitmap = futureTarget.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle();
        bigStyle.bigPicture(bitmap);
        notificationBuilder.setStyle(bigStyle);

        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID.getAndIncrement() /* ID of notification */, notificationBuilder.build());
        }

        Glide.with(this).clear(futureTarget);
    }

    /**
     * Downloads imageUrl and decodes it on the calling thread. It returns null if anything throws
     * (a null or malformed URL, a non-HTTP connection failing the cast, a network error) or if the
     * bytes are not an image. The connection is wrapped by Firebase Performance Monitoring so the
     * request is recorded in its network traces.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

    /**
     * Called by Firebase Cloud Messaging for each incoming message; only the data payload drives
     * what is posted, and the notification payload is just logged.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Data values are strings, and get returns null for an absent key, so body, image and
        // title may be null.
        String body = remoteMessage.getData().get("message");
        String image = remoteMessage.getData().get("image");

        // notify-for picks which target a tap opens: each recognised value sets one field and
        // resets the other three to "0". Any other value, or no key, leaves all four as an earlier
        // message set them.
        if (remoteMessage.getData().get("notify-for") != null){

            String notifyFor = remoteMessage.getData().get("notify-for");
            if(notifyFor != null) {

                switch(notifyFor){
                    // 1: story
                    case "1":
                        // For data {notify-for: "1", story: "42"} this gives storyId "42" and the
                        // rest "0"; a missing story key makes storyId null.
                        storyId = remoteMessage.getData().get("story");
                        collectionId = "0";
                        referral = "0";
                        subscription = "0";
                        break;
                    // 2 : collection
                    case "2":
                        collectionId = remoteMessage.getData().get("collection");
                        storyId = "0";
                        referral = "0";
                        subscription = "0";
                        break;
                    // 3 : referral
                    case "3":
                        // Referral and subscription carry the flag "1" instead of an id taken from
                        // the payload.
                        referral = "1";
                        storyId = "0";
                        collectionId = "0";
                        subscription = "0";
                        break;
                    // 4 : subscription
                    case "4":
                        subscription = "1";
                        storyId = "0";
                        collectionId = "0";
                        referral = "0";
                        break;
                }
            }
        }

        String title = remoteMessage.getData().get("title");

        getBitmapfromUrl(image);

        // Posting happens only when the stored setting equals 1; the target fields have been
        // updated either way.
        if (SharedPrefs.getNotificationEnable(getApplicationContext()) == 1) {
            // An absent or empty image takes the plain path at once; e.g. image "" posts with no
            // picture. Otherwise the task gets body, title and image in the order doInBackground
            // reads them as params[0], [1] and [2].
            if (image == null || image.equals(""))
                sendNormalNotification(body, title);
            else
                new sendNotification(getApplicationContext()).execute(body, title, image);
        }
    }


    /**
     * AsyncTask whose doInBackground downloads the picture on a worker thread and whose
     * onPostExecute posts the notification on the main thread. execute runs such tasks one after
     * another on AsyncTask's shared serial executor, so a slow download delays later picture
     * notifications.
     */
    private class sendNotification extends AsyncTask<String, Void, Bitmap> {
        /**
         * The application context passed in; it builds the intent and the builder, while resources
         * and the notification service come from the enclosing service.
         */
        Context ctx;
        String message, title;
        // The target of the message that made this task, kept before a later message can change it.
        final String storyId = FirebaseMessagingService.this.storyId;
        final String collectionId = FirebaseMessagingService.this.collectionId;
        final String referral = FirebaseMessagingService.this.referral;
        final String subscription = FirebaseMessagingService.this.subscription;

        public sendNotification(Context context) {
            super();
            this.ctx = context;
        }

        @Override
        protected Bitmap doInBackground(String... params) {


            // Kept in fields because onPostExecute receives only the bitmap.
            message = params[0];
            title = params[1];
            InputStream in;
            URL url;
            try {
                // params[2] is the image URL; a malformed URL or network failure returns null, and
                // onPostExecute still runs with null as the picture.
                url = new URL(params[2]);
                HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.setDoInput(true);
                connection.connect();
                in = connection.getInputStream();
                // decodeStream also yields null when the response is not a decodable image.
                Bitmap myBitmap = BitmapFactory.decodeStream(in);
                in.close();
                connection.disconnect();
                return myBitmap;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            try {

                Intent intent = new Intent(ctx, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("fromNotification", true);
                intent.putExtra("storyId", storyId);
                intent.putExtra("collectionId", collectionId);
                intent.putExtra("is_referral", referral);
                intent.putExtra("is_subscription", subscription);
                // The id is taken after the download has finished and serves as both the request
                // code and the notification id.
                int notificationId = NOTIFICATION_ID.getAndIncrement();
                PendingIntent pendingIntent = PendingIntent.getActivity(ctx, notificationId /* Request code */, intent,
                        PendingIntent.FLAG_ONE_SHOT);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.mintoo_notify);

                NotificationChannel mChannel = null;
                String CHANNEL_ID = "my_channel_01";

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = "Tortetor";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                }

                // The downloaded bitmap becomes the expanded picture, while the large icon stays
                // the app drawable.
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(ctx)
                                .setSmallIcon(R.drawable.mintoo)//a resource for your custom small icon
                                .setLargeIcon(bm)
                                .setContentTitle(title)//the "title" value sent in the message data
                                .setContentText(message)
                                .setAutoCancel(true)  //dismisses the notification on click
                                .setStyle(new NotificationCompat.BigPictureStyle()
                                        .bigPicture(result))
                                .setPriority(NotificationCompat.PRIORITY_HIGH)
                                .setSound(defaultSoundUri)
                                .setChannelId(CHANNEL_ID)
                                .setContentIntent(pendingIntent);

                // This is the enclosing service's getSystemService, not ctx's.
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
                    notificationManager.createNotificationChannel(mChannel);
                }
                if (notificationManager != null) {
                    notificationManager.notify(notificationId, notificationBuilder.build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
