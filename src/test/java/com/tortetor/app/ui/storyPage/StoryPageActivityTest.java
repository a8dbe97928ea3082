package com.tortetor.app.ui.storyPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tortetor.app.AppTestSupport;
import com.tortetor.app.R;
import com.tortetor.app.core.db.DatabaseManager;
import com.tortetor.app.core.db.SharedPrefs;
import com.tortetor.app.core.db.model.DBStory;
import com.tortetor.app.ui.home.HomeActivity;
import com.tortetor.app.ui.home.HomeActivityTest;
import com.tortetor.app.ui.home.fragments.storyCollectionFragments.FavFragment;
import com.tortetor.app.ui.storyCoverPage.StoryCoverActivity;
import com.tortetor.app.ui.storyCoverPage.StoryCoverActivityTest;
import com.tortetor.app.ui.storyEnd.StoryEndActivity;
import com.tortetor.app.ui.storyPage.fragment.StoryPageFragment;
import com.tortetor.backend.Backend;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class StoryPageActivityTest extends AppTestSupport {

    /** Story 1 (three pages, collection 1) downloaded from its cover, and its pages opened. */
    private ActivityController<StoryPageActivity> openDownloadedStory() {
        StoryCoverActivity cover = StoryCoverActivityTest.cover(StoryCoverActivityTest.syncedStory("1"));
        StoryCoverActivityTest.tapAndDownload(cover);
        waitUntil(cover::isFinishing);
        describeAudio(cover, StoryCoverActivityTest.storyDir(cover, "1"));
        Intent pages = shadowOf(cover).getNextStartedActivity();
        ActivityController<StoryPageActivity> controller = Robolectric.buildActivity(StoryPageActivity.class, pages).setup();
        waitUntil(() -> page(controller.get(), 0) != null);
        return controller;
    }

    private static Fragment fragment(StoryPageActivity activity, int position) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("pagePosition") == position) {
                return fragment;
            }
        }
        return null;
    }

    private static View page(StoryPageActivity activity, int position) {
        Fragment fragment = fragment(activity, position);
        return fragment != null ? fragment.getView() : null;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesShowTheStoryMoveBackAndForthAndRememberWhatWasRead() throws InterruptedException {
        ActivityController<StoryPageActivity> controller = openDownloadedStory();
        StoryPageActivity activity = controller.get();
        View first = page(activity, 0);
        assertEquals("Page 1 of The Brave Little Turtle.", text(first, R.id.txt_story_content).trim());
        assertEquals("1", text(first, R.id.txt_current_page_number));
        assertEquals("3", text(first, R.id.txt_total_pages));

        first.findViewById(R.id.play_forward).performClick();
        waitUntil(() -> activity.viewPager.getCurrentItem() == 1);
        assertEquals(1, StoryPageActivity.selectedPage);
        assertEquals("2", text(page(activity, 1), R.id.txt_current_page_number));
        page(activity, 1).findViewById(R.id.play_backward).performClick();
        waitUntil(() -> activity.viewPager.getCurrentItem() == 0);

        // Mute is kept for the pages that follow.
        assertEquals(1, SharedPrefs.getPause(activity));
        page(activity, 0).findViewById(R.id.play_volume).performClick();
        assertEquals(0, SharedPrefs.getPause(activity));

        DBStory stored = DatabaseManager.getInstance(activity).getStory("1");
        assertTrue(stored.getPages().get(0).isRead() && stored.getPages().get(1).isRead());
        assertTrue(stored.getLastOpenTime().length() > 1);

        // The seconds spent reading are added to the total when the screen closes, and a minute
        // in the background is not counted; leaving lets the screen dim and the pages go.
        int before = SharedPrefs.getSec(activity);
        Thread.sleep(2100);
        controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        activity.startTime -= 60_000;
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        controller.stop().destroy();
        int added = SharedPrefs.getSec(activity) - before;
        assertTrue(added >= 2 && added < 60);
        for (Fragment page : pages) {
            assertFalse(EventBus.getDefault().isRegistered(page));
        }
    }

    private static MediaPlayer player(StoryPageActivity activity, int position) throws Exception {
        Field player = StoryPageFragment.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(fragment(activity, position));
    }

    @Test
    public void pagesNotDownloadedStreamTheirOwnSoundAndKeepItMuted() throws Exception {
        DBStory story = StoryCoverActivityTest.syncedStory("1");
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefs.setPause(context, 0);
        Intent intent = new Intent().putExtra("story", story).putExtra("story_from", "Home");
        StoryPageActivity activity = Robolectric.buildActivity(StoryPageActivity.class, intent).setup().get();
        waitUntil(() -> page(activity, 1) != null);
        // The next page is built while the first is shown and loads its own sound.
        assertEquals(DataSource.toDataSource(story.getPages().get(1).getAudio()), shadowOf(player(activity, 1)).getDataSource());

        ShadowMediaPlayer first = shadowOf(player(activity, 0));
        waitUntil(() -> first.getState() != ShadowMediaPlayer.State.PREPARING);
        assertEquals(ShadowMediaPlayer.State.PREPARED, first.getState());
        page(activity, 0).findViewById(R.id.play_volume).performClick();
        assertEquals(1, SharedPrefs.getPause(context));
        assertTrue(player(activity, 0).isPlaying());
    }

    @Test
    public void nextOnTheLastPageEndsTheStoryWhoseEndScreenSuggestsAndKeepsFavourites() {
        StoryPageActivity activity = openDownloadedStory().get();
        activity.viewPager.setCurrentItem(2);
        waitUntil(() -> page(activity, 2) != null);
        assertEquals(2, StoryPageActivity.selectedPage);
        assertTrue(page(activity, 2).findViewById(R.id.play_forward).performClick());
        Intent end = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryEndActivity.class.getName(), end.getComponent().getClassName());
        assertEquals("1", end.getStringExtra("storyCollectionId"));
        assertTrue(activity.isFinishing());
        assertEquals(1, DatabaseManager.getInstance(activity).getStory("1").getIsRead());

        StoryEndActivity endScreen = Robolectric.buildActivity(StoryEndActivity.class, end).setup().get();
        androidx.recyclerview.widget.RecyclerView suggested = endScreen.findViewById(R.id.my_recycle_view);
        assertEquals(1, suggested.getAdapter().getItemCount());
        assertEquals("Moon Picnic", ((TextView) HomeActivityTest.cell(suggested, 0).findViewById(R.id.txt_title)).getText().toString());

        int before = Backend.requests.size();
        endScreen.findViewById(R.id.fav_ic).performClick();
        assertEquals(1, DatabaseManager.getInstance(activity).getStory("1").getIsFav());
        waitUntil(() -> Backend.requests.lastIndexOf("api/set-favorite") >= before);

        Context context = endScreen.getApplicationContext();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onFavClick();
        waitUntil(() -> HomeActivityTest.grid(home, FavFragment.class) != null);
        assertEquals(1, HomeActivityTest.grid(home, FavFragment.class).getAdapter().getItemCount());
        waitUntil(() -> DatabaseManager.getInstance(context).getStory("1").isFavorite());
    }
}
