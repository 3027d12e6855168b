package com.tallatix.android;

import com.tallatix.android.view.bookshelf.manager.BookshelfManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import stubs.backend.BackendServer;

/**
 * Starts a fresh backend stand-in for a test and points the app at it; waits for answers by
 * running the main looper. Each start also gives the app a new EventBus and shelf, so that
 * screens and books an earlier test left behind don't reach this one.
 */
public final class TestBackend {

    public interface Condition {
        boolean done();
    }

    private TestBackend() {
    }

    public static BackendServer start() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field shelf = BookshelfManager.class.getDeclaredField("instance");
        shelf.setAccessible(true);
        shelf.set(null, null);
        BackendServer server = new BackendServer();
        System.setProperty("backend.url", server.start(0));
        return server;
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    public static boolean waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            if (condition.done()) {
                return true;
            }
            Thread.sleep(10);
        }
        return condition.done();
    }
}
