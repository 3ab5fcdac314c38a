/*
 * Holds one HeaderCodec shared by all subclasses, created at class load with an empty signature
 * list.
 */
package app.endeavor;

import app.loader.HeaderCodec;
import app.store2.ObjectList;

public abstract class ResultCacheBase<D, Q> {

    public static final HeaderCodec sharedStore;

    static {
        final HeaderCodec store = new HeaderCodec();
        store.signatures = new ObjectList<>(4, 0);
        sharedStore = store;
    }
}
