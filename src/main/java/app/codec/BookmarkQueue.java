package app.codec;

import app.store2.ObjectStack;
import app.store3.Snapshot;

/**
 * Bookmarks pushed while a registry's stacks are played; cleared when new pending events arrive.
 */
public final class BookmarkQueue {
    public final ObjectStack<Snapshot.Bookmark> sink = new ObjectStack<>();

    public final void clear() {
        while (sink.size > 0) sink.pop();
    }
}
