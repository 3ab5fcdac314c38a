package app.account3;

/**
 * Contacts screen: tells its listener of the screen's events; its hosts reach it through their
 * callback.
 */
public final class ContactsScreen {
    /** Told of the screen's events; may stay null. */
    public Listener listener;

    public interface Listener {
    }

    /**
     * What a host calls back through.
     */
    public interface Callback {
    }

    /**
     * A part of the screen; its callback leads back to the screen.
     */
    public static final class Host {
        public final Callback callback;

        public Host(final Callback callback) {
            this.callback = callback;
        }
    }

    /**
     * Callback of a host that belongs to a contacts screen.
     */
    public static final class HostCallback implements Callback {
        public final ContactsScreen outer;

        public HostCallback(final ContactsScreen outer) {
            this.outer = outer;
        }
    }
}
