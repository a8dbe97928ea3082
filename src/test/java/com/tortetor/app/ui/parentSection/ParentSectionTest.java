/*
 * Covers the parent area. A three-digit gate dialog behind the home lock icon opens ParentActivity
 * only for the right code, and the activity's status, reading and notification tabs read their
 * state from SharedPrefs and DatabaseManager. Each test writes that state before building
 * ParentActivity, since the screens show what is stored when they are set up. statusTitle builds a
 * new activity on each call, so every change to the preferences is read again.
 */
package com.tortetor.app.ui.parentSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortetor.app.AppTestSupport;
import com.tortetor.app.R;
import com.tortetor.app.core.db.DatabaseManager;
import com.tortetor.app.core.db.SharedPrefs;
import com.tortetor.app.core.db.model.DBStory;
import com.tortetor.app.core.model.Page;
import com.tortetor.app.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ParentSectionTest extends AppTestSupport {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The gate is a dialog, so it is found as the latest dialog shown rather than through the
     * activity's views.
     */
    private Dialog openGate(HomeActivity home) {
        home.findViewById(R.id.parent_lock_iv).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Joins the three digit fields; the result is "" when all three are empty.
     */
    private static String entered(Dialog gate) {
        return ((TextView) gate.findViewById(R.id.digit_one_et)).getText().toString()
                + ((TextView) gate.findViewById(R.id.digit_two_et)).getText()
                + ((TextView) gate.findViewById(R.id.digit_three_et)).getText();
    }

    @Test
    public void theLockIconsGateOpensTheParentSectionOnlyForTheRightCode() {
        // Offline, so no sync runs behind the gate.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog gate = openGate(home);
        String code = gateCode(gate);
        // Keeps the first two digits and changes the third to 9, or to 8 if it already is 9. For
        // example, "472" becomes "479" and "349" becomes "348", so the wrong code always differs
        // only in its last digit.
        String wrong = code.charAt(0) + "" + code.charAt(1) + (code.charAt(2) == '9' ? '8' : '9');

        type(gate, wrong);
        // Backspace removes only the last digit, so two digits remain and retyping the third makes
        // the same wrong code again.
        gate.findViewById(R.id.backspace_iv).performClick();
        assertEquals(wrong.substring(0, 2), entered(gate));
        type(gate, wrong.substring(2));
        gate.findViewById(R.id.submit_btn).performClick();
        assertEquals(View.VISIBLE, gate.findViewById(R.id.error_msg_tv).getVisibility());
        // A wrong code shows the error, clears all three fields and starts nothing.
        assertEquals("", entered(gate));
        assertNull(shadowOf(home).getNextStartedActivity());

        type(gate, code);
        gate.findViewById(R.id.submit_btn).performClick();
        // The right code closes the gate and starts ParentActivity.
        assertTrue(!gate.isShowing());
        assertEquals(ParentActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Joins the title and description with " | ", so a single string checks both.
     */
    private String statusTitle() {
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class).setup().get();
        return ((TextView) parent.findViewById(R.id.title_tv)).getText().toString()
                + " | " + ((TextView) parent.findViewById(R.id.desc_tv)).getText();
    }

    @Test
    public void theStatusTabTellsSubscribedTrialAndLimitedAccess() {
        // With default preferences (no trial, no subscription), the status tab shows limited
        // access and the subscribe message.
        assertEquals("Limited access | " + context.getString(R.string.subscribe_msg), statusTitle());

        SharedPrefs.setFreePeriod(context, 1);
        SharedPrefs.setFreeDays(context, "0");
        // During a trial, 0 days reads "ends today", 1 takes the singular "Day", and 6 takes
        // "Days".
        assertTrue(statusTitle().startsWith("Your free trial ends today |"));
        SharedPrefs.setFreeDays(context, "1");
        assertTrue(statusTitle().startsWith("Your free trial ends in 1 Day |"));
        SharedPrefs.setFreeDays(context, "6");
        assertTrue(statusTitle().startsWith("Your free trial ends in 6 Days |"));

        SharedPrefs.setSubStatus(context, 1);
        SharedPrefs.setStartSubDate(context, "01 Dec 2026");
        SharedPrefs.setEndSubDate(context, "06 Jan 2027");
        // Once subscribed, the description shows the start and renewal values, and a lifetime flag
        // replaces the renewal part.
        assertEquals("Subscribed | Subscribed since 01 Dec 2026 | Next Renewal on 06 Jan 2027", statusTitle());
        SharedPrefs.setLifeTimeSubscribed(context, 1);
        assertEquals("Subscribed | Subscribed since 01 Dec 2026 | You have lifetime access", statusTitle());
    }

    /**
     * Builds a free story in theme "2" with one page for each read flag given, along with its
     * download state and last-open value.
     */
    private static DBStory story(String id, int downloaded, String lastOpen, boolean... pagesRead) {
        DBStory story = new DBStory();
        story.setId(id);
        story.setName("Story " + id);
        story.setThemeId("2");
        story.setPaid("0");
        story.setLabel("0");
        story.setIsDownloaded(downloaded);
        story.setLastOpenTime(lastOpen);
        ArrayList<Page> pages = new ArrayList<>();
        for (boolean read : pagesRead) {
            Page page = new Page();
            page.setRead(read);
            pages.add(page);
        }
        story.setPages(pages);
        return story;
    }

    @Test
    public void theReadingTabCountsPagesStoriesAndMinutesAndListsRecentStories() {
        // Story 1 has 2 of 3 pages read, story 2 has 1 of 1 and story 3 has 1 of 2, so the page
        // count is 2 + 1 + 1 = 4, including the story that is not downloaded. Only stories 1 and 2
        // are downloaded and opened, which matches the counts of 2.
        for (DBStory story : Arrays.asList(story("1", 1, "100", true, true, false), story("2", 1, "300", true),
                story("3", 0, "0", true, false))) {
            DatabaseManager.getInstance(context).addStory(story);
        }
        // 150 seconds is 2.5 minutes and shows as "2", so the fraction is not rounded up.
        SharedPrefs.setSec(context, 150);
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class).setup().get();
        parent.findViewById(R.id.view_pager);
        ((androidx.viewpager.widget.ViewPager) parent.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Tab 1 creates its views only once selected, so the test waits for them.
        waitUntil(() -> parent.findViewById(R.id.pages_read_count_tv) != null);
        assertEquals("4", ((TextView) parent.findViewById(R.id.pages_read_count_tv)).getText().toString());
        assertEquals("2", ((TextView) parent.findViewById(R.id.stories_read_count_tv)).getText().toString());
        assertEquals("2", ((TextView) parent.findViewById(R.id.minutes_spent_count_tv)).getText().toString());
        RecyclerView recent = parent.findViewById(R.id.recent_story_recycler_view);
        assertEquals(2, recent.getAdapter().getItemCount());
        waitUntil(() -> recent.findViewHolderForAdapterPosition(0) != null);
        // Story 2's open time of 300 is later than story 1's 100, so it comes first; story 3 is
        // not listed.
        assertEquals("Story 2", ((TextView) recent.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void theNotificationsToggleIsKept() {
        ParentActivity parent = Robolectric.buildActivity(ParentActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) parent.findViewById(R.id.view_pager)).setCurrentItem(2);
        waitUntil(() -> parent.findViewById(R.id.off_btn) != null);
        // Notifications are on by default, and a tap on off_btn stores 0 at once.
        assertEquals(1, SharedPrefs.getNotificationEnable(context));
        parent.findViewById(R.id.off_btn).performClick();
        assertEquals(0, SharedPrefs.getNotificationEnable(context));

        // A new activity on the same tab must restore the off state from preferences; the stored
        // value shows in off_btn's on_bg background.
        ParentActivity again = Robolectric.buildActivity(ParentActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) again.findViewById(R.id.view_pager)).setCurrentItem(2);
        waitUntil(() -> again.findViewById(R.id.off_btn) != null);
        assertEquals(0, SharedPrefs.getNotificationEnable(context));
        assertEquals(context.getResources().getColor(R.color.on_bg),
                ((ColorDrawable) again.findViewById(R.id.off_btn).getBackground()).getColor());
    }
}
