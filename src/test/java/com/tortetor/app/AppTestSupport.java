package com.tortetor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.tortetor.app.core.db.DatabaseManager;
import com.tortetor.backend.Backend;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Common ground of the tests: the stand-in backend running where AppConstants.BASE_URL points,
 * a fresh event bus for each test, and a wait that lets the main looper run while the app talks
 * to the backend on other threads.
 */
public abstract class AppTestSupport {

    @Before
    public void startBackendAndResetBus() throws Exception {
        Backend.start(Integer.parseInt(System.getProperty("backend.port")));
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The database's shared instance would keep an earlier test's application and files.
        Field database = DatabaseManager.class.getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null);
        // A debounced click re-enables clicks from a posted task, which a test's end may drop.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.set(null, true);
        // The host's part: Robolectric's media player knows every source as half a second long.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Lets the metadata retriever know each downloaded sound as half a second long. */
    public static void describeAudio(Context context, File dir) {
        File[] files = dir.listFiles();
        for (File file : files != null ? files : new File[0]) {
            if (file.isDirectory()) {
                describeAudio(context, file);
            } else if (file.getName().endsWith(".wav")) {
                ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.parse(String.valueOf(file))),
                        MediaMetadataRetriever.METADATA_KEY_DURATION, "500");
            }
        }
    }

    private static final List<String> NUMBER_NAMES = Arrays.asList("Zero", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine");
    private static final int[] DIGITS = {R.id.digit_0_tv, R.id.digit_1_tv, R.id.digit_2_tv, R.id.digit_3_tv, R.id.digit_4_tv,
            R.id.digit_5_tv, R.id.digit_6_tv, R.id.digit_7_tv, R.id.digit_8_tv, R.id.digit_9_tv};

    /** The code a parent gate spells out, such as "407" for "Four - Zero - Seven". */
    public static String gateCode(Dialog gate) {
        StringBuilder code = new StringBuilder();
        for (String name : ((TextView) gate.findViewById(R.id.generated_digit_tv)).getText().toString().split(" - ")) {
            code.append(NUMBER_NAMES.indexOf(name));
        }
        return code.toString();
    }

    /** Taps the keypad key that shows each digit of the code. */
    public static void type(Dialog gate, String code) {
        for (char digit : code.toCharArray()) {
            for (int id : DIGITS) {
                TextView key = gate.findViewById(id);
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                    waitUntil(() -> true);
                    break;
                }
            }
        }
    }

    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting; backend saw " + com.tortetor.backend.Backend.requests);
            }
            // Advances the looper's clock too, so that layout frames and delayed posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
