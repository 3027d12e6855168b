package z.ext.listener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The listeners of the chapter download service: when a batch ends, DownloadServer tells each
 * one the book and how many chapters were saved and how many failed. One listener is kept per
 * class, so registering again replaces the earlier one.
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
            current = new ArrayList<>(listeners.values());
        }
        for (Listener listener : current) {
            listener.onBatchFinished(bookId, savedCount, failedCount);
        }
    }
}
