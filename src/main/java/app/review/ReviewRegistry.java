/*
 * Abstract base for review registries: subclasses supply loading and saving, and all subclasses
 * share an entry list and a lock object.
 */
package app.review;

import app.render4.Callback;
import app.store2.ObjectList;

public abstract class ReviewRegistry {
    public abstract void load2(Callback<String> callback, boolean reload);

    public abstract void save(Object storage);

    public final ObjectList<ReviewToken> entries = new ObjectList<>(16, 0);

    public final Object lock = new Object();

    public static final class ReviewToken {
    }
}
