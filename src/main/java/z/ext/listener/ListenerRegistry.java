/*
 * Keeps at most one listener per concrete class in a static map ordered by first registration, and
 * reports a finished batch to every listener present when dispatch starts. Both methods lock the
 * class object.
 */
package z.ext.listener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Who hears that DownloadServer's batch ended; one listener per class, the last one registered.
 */
public final class ListenerRegistry {

    public interface Listener {
        void onBatchFinished(String bookId, int savedCount, int failedCount);
    }

    private static final Map<Class<?>, Listener> listeners = new LinkedHashMap<>();

    private ListenerRegistry() {
    }

    public static synchronized void register(Listener listener) {
        listeners.put(listener.getClass(), listener);
    }

    public static void dispatch(String bookId, int savedCount, int failedCount) {
        ArrayList<Listener> current;
        synchronized (ListenerRegistry.class) {
            // Listeners run on this copy, outside the lock, so one that registers a new class
            // during its callback causes no ConcurrentModificationException, and a slow listener
            // does not hold up register.
            current = new ArrayList<>(listeners.values());
        }
        for (Listener listener : current) {
            listener.onBatchFinished(bookId, savedCount, failedCount);
        }
    }
}
