package app.events;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands every posted event code to each registered listener, in the order they were added.
 */
public final class EventBus {

    public final List<Listener> listeners = new ArrayList<>();

    public synchronized void addListener(final Listener listener) {
        this.listeners.add(listener);
    }

    public void post(final int code) {
        final Listener[] targets;
        synchronized (this) {
            targets = this.listeners.toArray(new Listener[0]);
        }
        for (final Listener listener : targets) {
            listener.onEvent(code);
        }
    }

    /**
     * Told about each event posted on the bus.
     */
    public interface Listener {

        void onEvent(int code);
    }
}
