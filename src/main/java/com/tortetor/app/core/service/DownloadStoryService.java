/*
 * Runs as a foreground service. Each start reads a DBStory from the intent and, on a new thread,
 * downloads its zip while reporting progress in whole percents. It then unpacks the zip, deletes
 * the archive and marks the stored story as downloaded. Any failure deletes the story folder and
 * reports an error instead. When the worker ends, the main thread removes the notification and
 * stops the service for that start id.
 */
package com.tortetor.app.core.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.tortetor.app.R;
import com.tortetor.app.core.db.DatabaseManager;
import com.tortetor.app.core.db.model.DBStory;
import com.tortetor.app.core.eventbus.DownloadCompleteEvent;
import com.tortetor.app.core.eventbus.DownloadErrorEvent;
import com.tortetor.app.core.eventbus.UpdateDownloadProgressEvent;
import com.tortetor.app.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads a story's zip off the main thread and unpacks it into
 * getDir(files)/TorteTor/Story/&lt;id&gt;/, where the zip's &lt;id&gt;/&lt;file&gt; entries land as
 * the pages expect them. Progress, completion and failure go out as events on the main thread,
 * each carrying the zip url.
 */
public class DownloadStoryService extends Service {

    /**
     * Used both for the channel created on Android O and later and for the foreground notification
     * built on it.
     */
    private static final String CHANNEL_ID = "story_download";
    /**
     * Tied to the main looper; the worker thread uses it to post events and to stop the service on
     * the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Notification channels exist only from Android O. Creating a channel that already exists
        // leaves it unchanged, so repeating this on every start is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
        // Every start reuses notification id 1, so downloads running at the same time share one
        // notification.
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.mintoo_notify)
                .setContentTitle(getString(R.string.fetching_story_data))
                .build());

        final DBStory story = (DBStory) intent.getSerializableExtra("story");
        // Each start gets its own thread, so several stories may download at once, each into its
        // own folder.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(story);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopForeground(true);
                        // stopSelf(startId) stops the service only if no later start has arrived,
                        // so a download from a newer start keeps it running.
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        // If the process is killed, the system neither restarts the service nor redelivers this
        // intent.
        return START_NOT_STICKY;
    }

    private void download(DBStory story) {
        final String url = story.getZipUrl();
        File storyDir = new File(getDir(getFilesDir().getName(), Context.MODE_PRIVATE), "TorteTor/Story/" + story.getId());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 becomes an IOException and ends in the catch branch below,
            // before any folder is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            storyDir.mkdirs();
            File zip = new File(storyDir, story.getId() + ".zip");
            // getContentLength returns -1 when the server sends no length.
            long total = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Computes a whole percent from the bytes so far; for example, 1,000,000 of
                    // 4,000,000 bytes gives 25. done * 100 is computed as a long, so files larger
                    // than about 21 MB do not overflow. With an unknown length the value stays 0.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posting only on a change gives one event per whole-percent step rather than
                    // one per 8 KB buffer; an unknown length produces a single 0 event.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(new UpdateDownloadProgressEvent(percent, url), false);
                    }
                }
            }
            // Unpacking starts only after both streams have closed, so the zip is complete on
            // disk.
            unzip(zip, storyDir);
            zip.delete();

            // The stored row is read again so that changes made to it after the intent's copy was
            // taken are kept, and only isDownloaded changes. A story not yet stored falls back to
            // the intent's copy.
            DBStory stored = DatabaseManager.getInstance(this).getStory(story.getId());
            DBStory toSave = stored != null ? stored : story;
            toSave.setIsDownloaded(1);
            DatabaseManager.getInstance(this).addStory(toSave);
            // Completion is posted sticky, so a screen that registers later still receives the
            // latest one. Progress and errors are plain posts that only current subscribers see.
            post(new DownloadCompleteEvent(url), true);
        } catch (Exception e) {
            // Catches failures from the request, the copy, the unzip and the database step alike.
            // It deletes the whole story folder, so a partly unpacked story does not remain, and
            // the story is not marked downloaded.
            AppUtils.deleteFile(storyDir);
            post(new DownloadErrorEvent(url), false);
        }
    }

    private static void unzip(File zip, File dir) throws IOException {
        int entries = 0;
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            // The counter is in the loop update, so directory entries skipped by continue are
            // still counted.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; entries++) {
                // Entry names resolve relative to dir; an entry named a/b.png lands at
                // dir/a/b.png.
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created for each file, because an archive may list files
                // without their directory entries.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // read returns -1 at the end of the current entry, not at the end of the whole
                    // archive.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        // An empty archive, or data in which ZipInputStream finds no entry, is rejected here so
        // the story is not marked downloaded.
        if (entries == 0) {
            throw new IOException("Not a story zip: " + zip);
        }
    }

    /**
     * Every event goes through the main handler, so subscribers get them on the main thread in the
     * order the worker produced them.
     */
    private void post(final Object event, final boolean sticky) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sticky) {
                    EventBus.getDefault().postSticky(event);
                } else {
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses binding.
        return null;
    }
}
