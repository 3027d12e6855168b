/*
 * Delivers url requests over EventBus as EventMessage objects, queueing them while no EventMessage
 * subscriber exists and flushing the queue when the string event_close_loading_activity arrives on
 * the main thread. The single static instance holds the queue and subscribes itself on first
 * queueing.
 */
package com.tallatix.android.common.event;

import com.tallatix.android.common.api.request.OpenUrlEvent;
import com.tallatix.android.model.json.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

public class EventDispatcher {
    private final ArrayList<EventMessage> waiting = new ArrayList<>();

    /** To the main screen's 4097 handler; held until the screen is up (event_close_loading_activity). */
    public void dispatch(OpenUrlEvent event) {
        EventMessage message = new EventMessage(4097, event.getUrl(), 0);
        if (EventBus.getDefault().hasSubscriberForEvent(EventMessage.class)) {
            EventBus.getDefault().post(message);
        } else {
            waiting.add(message);
            // Registers at most once, so repeated queueing does not trigger EventBus's
            // already-registered error.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if ("event_close_loading_activity".equals(event)) {
            for (EventMessage message : waiting) {
                EventBus.getDefault().post(message);
            }
            // Cleared after posting so each queued message goes out once; the dispatcher stays
            // registered.
            waiting.clear();
        }
    }

    private static final EventDispatcher instance = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return instance;
    }
}
