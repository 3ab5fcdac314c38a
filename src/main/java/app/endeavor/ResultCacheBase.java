package app.endeavor;

import app.loader.Sink;
import app.store2.ObjectList;

public abstract class ResultCacheBase<D, Q> {

    /**
     * One Sink, created once and shared by every subclass, starting with an empty entry list of
     * capacity 4.
     */
    public static final Sink sharedStore;

    static {
        final Sink store = new Sink();
        store.entries = new ObjectList<>(4, 0);
        sharedStore = store;
    }
}
