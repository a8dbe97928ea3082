package com.tortetor.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tortetor.backend.Backend;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;

import java.lang.reflect.Field;
import java.time.Duration;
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
