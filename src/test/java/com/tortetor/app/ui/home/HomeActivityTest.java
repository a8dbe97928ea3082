/*
 * Drives the home screen against Backend. It covers syncing stories, collections, user and
 * subscription data into DatabaseManager; locking paid stories depending on the trial; offline
 * listing from the database; keeping local story state across a second sync; EventBus
 * registration; collection, favourite and notification navigation; and sticky popup events.
 * syncedHome, grid and cell are public static so other tests, such as StartRun, can reuse them.
 * Tests change static fields, and restoreTrial puts them back after each test.
 */
package com.tortetor.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetor.app.AppTestSupport;
import com.tortetor.app.R;
import com.tortetor.app.core.db.DatabaseManager;
import com.tortetor.app.core.db.SharedPrefs;
import com.tortetor.app.core.db.model.DBStory;
import com.tortetor.app.core.eventbus.ReferralPopupEvent;
import com.tortetor.app.core.eventbus.SubscriptionPopupEvent;
import com.tortetor.app.core.model.Page;
import com.tortetor.app.ui.collection.SingleCollectionActivity;
import com.tortetor.app.ui.home.fragments.storyCollectionFragments.CollectionFragment;
import com.tortetor.app.ui.home.fragments.storyCollectionFragments.FavFragment;
import com.tortetor.app.ui.home.fragments.storyCollectionFragments.StoryFragment;
import com.tortetor.app.ui.paymentScreen.PaymentActivity;
import com.tortetor.app.ui.storyCoverPage.StoryCoverActivity;
import com.tortetor.backend.Backend;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTestSupport {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * These static fields outlive a single test, so each one goes back to the value the other
     * tests assume: a 7-day trial and no pending story or collection from a notification.
     */
    @After
    public void restoreTrial() {
        Backend.trialDays = 7;
        StoryFragment.notificationStoryId = 0;
        CollectionFragment.notificationCollectionId = 0;
    }

    /** Starts home, online, and waits until the stories and collections are stored and shown. */
    public static HomeActivity syncedHome(Intent intent) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        Context context = home.getApplicationContext();
        // Ready means all four tables have rows and the story grid shows 5 items, the number of
        // stories Backend serves. Positions 0 to 4 are what the other tests read.
        waitUntil(() -> DatabaseManager.getInstance(context).getAllStory() != null
                && DatabaseManager.getInstance(context).getAllCollection() != null
                && DatabaseManager.getInstance(context).getSubData() != null
                && DatabaseManager.getInstance(context).getUser() != null
                && grid(home, StoryFragment.class).getAdapter() != null
                && grid(home, StoryFragment.class).getAdapter().getItemCount() == 5);
        return home;
    }

    /**
     * Returns the list of the first fragment of the given class whose view exists, or null if none
     * does. A pager page that has not been created yet is not found. All pages use the same list
     * id.
     */
    public static RecyclerView grid(HomeActivity home, Class<? extends Fragment> page) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.my_recycle_view);
            }
        }
        return null;
    }

    /**
     * The empty-list message is a sibling of the list in the same parent.
     */
    static TextView noData(HomeActivity home, Class<? extends Fragment> page) {
        return (TextView) ((View) grid(home, page).getParent()).findViewById(R.id.no_data_tv);
    }

    /**
     * RecyclerView creates holders only for positions that are laid out, so it scrolls first and
     * waits until the holder exists. Without that, findViewHolderForAdapterPosition returns null
     * for positions off screen.
     */
    public static View cell(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        waitUntil(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView grid, int position) {
        return ((TextView) cell(grid, position).findViewById(R.id.txt_title)).getText().toString();
    }

    /**
     * Returns the lock icon's raw visibility, VISIBLE or INVISIBLE in these tests.
     */
    private static int lock(RecyclerView grid, int position) {
        return cell(grid, position).findViewById(R.id.lock_iv).getVisibility();
    }

    @Test
    public void syncStoresTheBackendAndListsStoriesInOrderLockingPaidOnesWhenUnsubscribed() {
        // With no trial days, the user has neither a free period nor a subscription, so paid
        // stories must show a lock.
        Backend.trialDays = 0;
        HomeActivity home = syncedHome(new Intent());
        assertTrue(HomeActivity.isInternetAvailable);
        // The upcoming list and the referral values arrive after what syncedHome waits for. The
        // referral count reads "0" until it is stored.
        waitUntil(() -> DatabaseManager.getInstance(context).getUpcoming() != null && !SharedPrefs.getRefCount(context).equals("0"));
        assertEquals("5", SharedPrefs.getRefCount(context));
        assertEquals("3", SharedPrefs.getMaxReferralLimit(context));
        assertTrue(SharedPrefs.getReferralLink(context).contains(DatabaseManager.getInstance(context).getUser().getReferalCode()));
        assertEquals(0, SharedPrefs.isFreePeriod(context));

        RecyclerView grid = grid(home, StoryFragment.class);
        assertEquals("Moon Picnic", title(grid, 0));
        assertEquals("The Brave Little Turtle", title(grid, 1));
        assertEquals("The Lost Balloon", title(grid, 4));
        // Position 0 is a paid story and is locked; position 1 is free and has no lock.
        assertEquals(View.VISIBLE, lock(grid, 0));
        assertEquals(View.INVISIBLE, lock(grid, 1));
        // A free story carries the free tag while the user has no access to paid ones.
        assertEquals(View.VISIBLE, cell(grid, 1).findViewById(R.id.new_lbl_iv).getVisibility());

        // A tap on a locked story leads to the subscription screen.
        cell(grid, 0).findViewById(R.id.main_panel).performClick();
        assertEquals(PaymentActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freePeriodUnlocksPaidStories() {
        // The default 7-day trial gives a free period of "7" days, so the same paid story at
        // position 0 opens its cover instead of the payment screen.
        HomeActivity home = syncedHome(new Intent());
        assertEquals(1, SharedPrefs.isFreePeriod(context));
        assertEquals("7", SharedPrefs.getFreeDays(context));
        RecyclerView grid = grid(home, StoryFragment.class);
        assertEquals(View.INVISIBLE, lock(grid, 0));
        cell(grid, 0).findViewById(R.id.main_panel).performClick();
        Intent cover = shadowOf(home).getNextStartedActivity();
        assertEquals(StoryCoverActivity.class.getName(), cover.getComponent().getClassName());
        // Position 0 holds story id "2", so the grid is not in id order.
        assertEquals("2", ((DBStory) cover.getSerializableExtra("story")).getId());
    }

    /**
     * Builds a free story with theme "1" and label "0", downloaded or not as asked, to store
     * without a sync.
     */
    private static DBStory stored(String id, int downloaded) {
        DBStory story = new DBStory();
        story.setId(id);
        story.setName("Stored " + id);
        story.setThemeId("1");
        story.setPaid("0");
        story.setLabel("0");
        story.setIsDownloaded(downloaded);
        return story;
    }

    @Test
    public void offlineListsOnlyDownloadedStories() {
        // With no active network, home records itself as offline and skips the sync.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DatabaseManager.getInstance(context).addStory(stored("7", 1));
        DatabaseManager.getInstance(context).addStory(stored("8", 0));
        // Backend.requests grows with each request it serves, so an unchanged size after home
        // starts proves no sync ran.
        int before = Backend.requests.size();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(!HomeActivity.isInternetAvailable);
        // A condition that is already true gives queued work one pass before the count is
        // compared.
        waitUntil(() -> true);
        assertEquals("no sync offline", before, Backend.requests.size());
        RecyclerView grid = grid(home, StoryFragment.class);
        // Of the two stored stories, only "7" has isDownloaded 1, so only it is listed.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Stored 7", title(grid, 0));
    }

    @Test
    public void offlineWithNothingDownloadedSaysSo() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DatabaseManager.getInstance(context).addStory(stored("8", 0));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // With nothing downloaded, the list is empty and the message explains why, instead of
        // showing a blank grid.
        assertEquals(View.VISIBLE, noData(home, StoryFragment.class).getVisibility());
        assertEquals(context.getString(R.string.no_story_downloaded_msg), noData(home, StoryFragment.class).getText().toString());
    }

    @Test
    public void aSecondSyncKeepsEachStoredStorysLocalState() {
        syncedHome(new Intent());
        DatabaseManager db = DatabaseManager.getInstance(context);
        DBStory story = db.getStory("1");
        story.setIsFav(1);
        // These fields and page 1's read flag exist only on the device, so the next sync must
        // merge into the stored row rather than overwrite it.
        story.setIsDownloaded(1);
        story.setIsRead(1);
        story.setLastOpenTime("12345");
        story.getPages().get(1).setRead(true);
        db.addStory(story);

        int before = Backend.requests.size();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Waits until a stories request appears at or after the old request count, which means
        // this second home has synced, and until story 1 is readable again with its backend
        // description.
        waitUntil(() -> Backend.requests.lastIndexOf("api/stories") >= before
                && db.getStory("1").getDescription() != null);
        waitUntil(() -> true);
        DBStory again = db.getStory("1");
        assertEquals(1, again.getIsFav());
        assertEquals(1, again.getIsDownloaded());
        assertEquals(1, again.getIsRead());
        assertEquals("12345", again.getLastOpenTime());
        ArrayList<Page> pages = again.getPages();
        // Page 0 stays unread and page 1 stays read, so the merge keeps read flags page by page.
        assertTrue(!pages.get(0).isRead() && pages.get(1).isRead());
    }

    @Test
    public void closedHomeGridsLeaveTheEventBus() {
        // Offline, so no sync runs while the lifecycle is driven.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Fragment stories = null, collections = null;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // Keeps the last fragment of each type the manager lists.
            stories = fragment instanceof StoryFragment ? fragment : stories;
            collections = fragment instanceof CollectionFragment ? fragment : collections;
        }
        assertTrue(EventBus.getDefault().isRegistered(stories) && EventBus.getDefault().isRegistered(collections));
        // A full teardown must unregister both grids. EventBus holds its subscribers, and it would
        // otherwise keep delivering events to destroyed fragments.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(stories));
        assertFalse(EventBus.getDefault().isRegistered(collections));
    }

    @Test
    public void aCollectionTapOpensItsStories() {
        HomeActivity home = syncedHome(new Intent());
        // Switches the pager to the collections page, whose fragment view may only then be
        // created, hence the wait.
        home.onCollectionClick();
        waitUntil(() -> grid(home, CollectionFragment.class) != null && grid(home, CollectionFragment.class).getAdapter() != null);
        RecyclerView collections = grid(home, CollectionFragment.class);
        // Backend serves 3 collections; position 1 is collection id "2".
        assertEquals(3, collections.getAdapter().getItemCount());
        cell(collections, 1).findViewById(R.id.main_panel).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SingleCollectionActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("collectionId"));

        // The screen is built from the tap's own intent, so it reads collectionId "2" and shows
        // that collection's title and its 2 stories.
        SingleCollectionActivity single = Robolectric.buildActivity(SingleCollectionActivity.class, open).setup().get();
        assertEquals("Music and Sky", ((TextView) single.findViewById(R.id.txt_title)).getText().toString());
        RecyclerView stories = single.findViewById(R.id.my_recycle_view);
        assertEquals(2, stories.getAdapter().getItemCount());
        assertEquals("The Kite That Sang", title(stories, 0));
    }

    @Test
    public void theHeartListsOnlyFavouriteStories() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DBStory fav = stored("7", 1);
        fav.setIsFav(1);
        DatabaseManager.getInstance(context).addStory(fav);
        DatabaseManager.getInstance(context).addStory(stored("8", 1));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The heart moves the pager to page index 2, the favourites page. Only story "7", stored
        // with isFav 1, is listed there.
        home.favIc.performClick();
        waitUntil(() -> grid(home, FavFragment.class) != null);
        assertEquals(2, home.viewPager.getCurrentItem());
        RecyclerView favs = grid(home, FavFragment.class);
        assertEquals(1, favs.getAdapter().getItemCount());
        assertEquals("Stored 7", title(favs, 0));
    }

    @Test
    public void aNotificationsStoryIdOpensThatStoryOnce() {
        // The storyId extra makes home open that story's cover once the sync has listed it.
        HomeActivity home = syncedHome(new Intent().putExtra("storyId", "4"));
        Intent cover = shadowOf(home).getNextStartedActivity();
        assertEquals(StoryCoverActivity.class.getName(), cover.getComponent().getClassName());
        assertEquals("4", ((DBStory) cover.getSerializableExtra("story")).getId());
        // Opening resets the static id to 0 and rewrites the intent extra to "0". Without both, a
        // reload or a recreated home would open the story again.
        assertEquals(0, StoryFragment.notificationStoryId);
        assertEquals("0", home.getIntent().getStringExtra("storyId"));
        EventBus.getDefault().post(new com.tortetor.app.core.eventbus.ReloadStoryEvent());
        waitUntil(() -> true);
        // Binding position 3 again after the reload must start nothing new.
        cell(grid(home, StoryFragment.class), 3);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void stickyPopupsOpenTheReferSheetAndTheSubscriptionScreen() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The link ends in a referrer parameter, which the share text must carry through
        // unchanged.
        SharedPrefs.setReferralLink(context, "https://play.google.com/store/apps/details?id=com.example.storyapp&referrer=AB12");
        // Sticky events posted before home exists are delivered when its subscribers register, so
        // both popups fire during setup.
        EventBus.getDefault().postSticky(new ReferralPopupEvent());
        EventBus.getDefault().postSticky(new SubscriptionPopupEvent());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        java.util.List<String> started = new ArrayList<>();
        // Drains every started intent. The share sheet is recorded by its chooser action and the
        // payment screen by its class name.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            started.add(i.getAction() != null ? i.getAction() : i.getComponent().getClassName());
            if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
                Intent share = i.getParcelableExtra(Intent.EXTRA_INTENT);
                assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("&referrer=AB12"));
            }
        }
        Collections.sort(started);
        assertEquals(2, started.size());
        assertTrue(started.contains(Intent.ACTION_CHOOSER));
        assertTrue(started.contains(PaymentActivity.class.getName()));
        // The referral event is removed once handled, so it does not show again on the next
        // registration.
        assertNull(EventBus.getDefault().getStickyEvent(ReferralPopupEvent.class));
        assertNotNull(home);
    }
}
