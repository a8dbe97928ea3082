package com.tortetor.app.ui.storyCoverPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tortetor.app.AppTestSupport;
import com.tortetor.app.R;
import com.tortetor.app.core.db.DatabaseManager;
import com.tortetor.app.core.db.model.DBStory;
import com.tortetor.app.core.eventbus.DownloadErrorEvent;
import com.tortetor.app.core.service.DownloadStoryService;
import com.tortetor.app.ui.home.HomeActivityTest;
import com.tortetor.app.ui.storyPage.StoryPageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StoryCoverActivityTest extends AppTestSupport {

    /** The story as home's sync stored it. */
    public static DBStory syncedStory(String id) {
        Context context = HomeActivityTest.syncedHome(new Intent()).getApplicationContext();
        return DatabaseManager.getInstance(context).getStory(id);
    }

    public static StoryCoverActivity cover(DBStory story) {
        Intent intent = new Intent().putExtra("story", story).putExtra("story_from", "Home");
        return Robolectric.buildActivity(StoryCoverActivity.class, intent).setup().get();
    }

    /** Taps the cover and runs the download service the cover asked the host for. */
    public static void tapAndDownload(StoryCoverActivity cover) {
        cover.findViewById(R.id.main_panel).performClick();
        Intent service = shadowOf(cover).getNextStartedService();
        assertEquals(DownloadStoryService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(DownloadStoryService.class, service).create().startCommand(0, 1);
    }

    public static File storyDir(Context context, String id) {
        return new File(context.getDir(context.getFilesDir().getName(), Context.MODE_PRIVATE), "TorteTor/Story/" + id);
    }

    private static String text(StoryCoverActivity cover, int id) {
        return ((TextView) cover.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTitlePageCountAndCreditsAndHidesTheFooterWithoutAny() {
        StoryCoverActivity withCredits = cover(syncedStory("1"));
        assertEquals("The Brave Little Turtle", text(withCredits, R.id.txt_story_label));
        assertEquals("3", text(withCredits, R.id.txt_story_pages));
        assertEquals("Asha Rao", text(withCredits, R.id.txt_writer_name));
        assertEquals(View.VISIBLE, withCredits.findViewById(R.id.img_transparent_footer).getVisibility());
        // The cover's own sound plays once it has loaded.
        ShadowMediaPlayer sound = shadowOf(withCredits.mediaPlayer);
        waitUntil(() -> sound.getState() != ShadowMediaPlayer.State.PREPARING);
        assertTrue(withCredits.mediaPlayer.isPlaying());

        StoryCoverActivity without = cover(DatabaseManager.getInstance(withCredits).getStory("3"));
        assertEquals(View.GONE, without.findViewById(R.id.txt_writer_name).getVisibility());
        assertEquals(View.GONE, without.findViewById(R.id.img_transparent_footer).getVisibility());
    }

    @Test
    public void aTapDownloadsAndUnzipsTheStoryThenOpensItsPages() {
        StoryCoverActivity cover = cover(syncedStory("1"));
        tapAndDownload(cover);
        waitUntil(cover::isFinishing);

        Intent pages = shadowOf(cover).getNextStartedActivity();
        assertEquals(StoryPageActivity.class.getName(), pages.getComponent().getClassName());
        assertEquals(1, DatabaseManager.getInstance(cover).getStory("1").getIsDownloaded());
        assertTrue(new File(storyDir(cover, "1"), "1/1_3.png").isFile());
        assertTrue(new File(storyDir(cover, "1"), "1/1_3.wav").isFile());
        assertTrue(!new File(storyDir(cover, "1"), "1.zip").exists());

        // Downloaded, the next cover opens the pages at once.
        StoryCoverActivity again = cover(DatabaseManager.getInstance(cover).getStory("1"));
        again.findViewById(R.id.main_panel).performClick();
        assertNotNull(shadowOf(again).getNextStartedActivity());
        assertEquals(null, shadowOf(again).getNextStartedService());
    }

    public static class ErrorListener {
        public String url;

        @Subscribe
        public void on(DownloadErrorEvent event) {
            url = event.url;
        }
    }

    @Test
    public void aFailedDownloadSaysSoLeavesTheStoryNotDownloadedAndCanBeTriedAgain() {
        DBStory story = syncedStory("5");
        ErrorListener errors = new ErrorListener();
        EventBus.getDefault().register(errors);
        StoryCoverActivity cover = cover(story);
        tapAndDownload(cover);
        waitUntil(() -> errors.url != null);

        assertEquals(story.getZipUrl(), errors.url);
        assertEquals("Story downloading failed, please try again!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DatabaseManager.getInstance(cover).getStory("5").getIsDownloaded());
        assertTrue(!storyDir(cover, "5").exists());
        tapAndDownload(cover);
    }
}
