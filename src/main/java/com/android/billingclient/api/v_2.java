package com.android.billingclient.api;

import app.review.ReviewEntry;
import app.store2.KeyedCache;

/**
 * Two related values. As a store catalog, b maps each store to its identifier or configuration
 * and c maps each store to its review entries.
 */
public class v_2 {

    public Object b;
    public Object c;

    public v_2() {
        this.b = new KeyedCache<Object, Object>();
        this.c = new KeyedCache<Object, ReviewEntry[]>();
    }

    /**
     * Adds a store with its identifier or configuration, and the review entry when one is given.
     */
    @SuppressWarnings("unchecked")
    public final void a(final Object store, final Object value, final ReviewEntry entry) {
        ((KeyedCache<Object, Object>) this.b).put(store, value);
        if (entry != null) {
            final KeyedCache<Object, ReviewEntry[]> entries = (KeyedCache<Object, ReviewEntry[]>) this.c;
            final ReviewEntry[] old = entries.get(store);
            final int size = old != null ? old.length : 0;
            final ReviewEntry[] grown = new ReviewEntry[size + 1];
            if (old != null) {
                System.arraycopy(old, 0, grown, 0, size);
            }
            grown[size] = entry;
            entries.put(store, grown);
        }
    }
}
