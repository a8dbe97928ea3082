/*
 * Walks the app from the splash screen to a story's end screen, one screen at a time. Each screen
 * is built from the intent that the previous screen started, which is read back through
 * Robolectric's shadows, so the steps have to run in this order. Every getNextStartedActivity call
 * takes that intent out of the queue. Between steps, waitFor and the inherited waitUntil give the
 * main looper and any background loads time to finish. show prints a screen's visible texts and
 * renders its decor view to a PNG file.
 */
package com.tortetor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortetor.app.core.db.DatabaseManager;
import com.tortetor.app.core.service.DownloadStoryService;
import com.tortetor.app.ui.home.HomeActivityTest;
import com.tortetor.app.ui.home.fragments.storyCollectionFragments.StoryFragment;
import com.tortetor.app.ui.storyCoverPage.StoryCoverActivity;
import com.tortetor.app.ui.storyEnd.StoryEndActivity;
import com.tortetor.app.ui.storyPage.StoryPageActivity;
import com.tortetor.app.ui.home.HomeActivity;
import com.tortetor.app.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start as its host runs it: the splash hands over to home after 3 s, home fills from
 * the stand-in backend. Each screen's texts are printed and its picture saved under
 * target/screens/; then a story goes from the home grid through its cover, download and pages
 * to its end screen. Run it with the README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class StartRun extends AppTestSupport {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("1-splash", splash);
        // Advances the main looper's clock by 3000 ms so that a delayed hand-over can run. If the
        // splash has started nothing by then, next is null and the next line throws a
        // NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash handed over to " + next.getComponent().getShortClassName());

        // Building home from the splash's own intent keeps any extras the splash passed on.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // LocalDataTest shows that getAllStory returns null, not an empty list, while no story is
        // stored, so this waits for the first stories to land in the database.
        waitUntil(() -> DatabaseManager.getInstance(home).getAllStory() != null);
        waitFor(1000);
        show("2-home", home);

        // A story from the grid to its end screen.
        RecyclerView grid = HomeActivityTest.grid(home, StoryFragment.class);
        // Position 1, not 0: in HomeActivityTest, position 0 is the paid story that opens the
        // payment screen when the user has no access.
        HomeActivityTest.cell(grid, 1).findViewById(R.id.main_panel).performClick();
        StoryCoverActivity cover = Robolectric.buildActivity(StoryCoverActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(500);
        show("3-cover", cover);
        cover.findViewById(R.id.main_panel).performClick();
        // Robolectric records started services without running them. So the service is built from
        // the intent the cover's tap started, and startCommand is called by hand with flags 0 and
        // start id 1.
        Robolectric.buildService(DownloadStoryService.class, shadowOf(cover).getNextStartedService()).create().startCommand(0, 1);
        // The cover must finish before its next started activity, the page screen, can be read.
        waitUntil(cover::isFinishing);
        describeAudio(cover, cover.getDir(cover.getFilesDir().getName(), 0));

        StoryPageActivity pages = Robolectric.buildActivity(StoryPageActivity.class,
                shadowOf(cover).getNextStartedActivity()).setup().get();
        waitFor(500);
        show("4-page", pages);
        pages.findViewById(R.id.play_forward).performClick();
        waitFor(500);
        show("5-next-page", pages);
        // Taps the forward control on the fragment at index selectedPage until the page screen
        // finishes. This relies on the fragment list order matching the page index. Each 300 ms
        // pause lets the page change settle before the next tap.
        while (!pages.isFinishing()) {
            waitFor(300);
            pages.getSupportFragmentManager().getFragments().get(StoryPageActivity.selectedPage).getView()
                    .findViewById(R.id.play_forward).performClick();
        }
        StoryEndActivity end = Robolectric.buildActivity(StoryEndActivity.class,
                shadowOf(pages).getNextStartedActivity()).setup().get();
        waitFor(500);
        show("6-story-end", end);
    }

    /** Lets the looper and the image loads run for a while. */
    static void waitFor(long millis) {
        // The deadline is fixed once, so the condition turns true only after this much wall-clock
        // time has passed while waitUntil keeps polling.
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * Prints the visible texts as " [text]" items, then draws the decor view into a bitmap of its
     * laid-out size. With the xhdpi 640x360 dp qualifiers, that is about 1280x720 px. The picture
     * is written to target/screens/<name>.png, and a file with the same name is replaced. If the
     * view has not been laid out, its zero width or height makes createBitmap throw.
     */
    static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "):" + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists, and that is ignored.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Visits views depth-first, each parent before its children, so texts come out in layout
     * order. A view that is not VISIBLE is skipped together with its whole subtree. The length
     * check runs before trimming, so text such as " Hi " gives " [Hi]", but text made only of
     * spaces still gives " []".
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText().toString().trim()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
