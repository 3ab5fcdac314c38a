package com.android.billingclient.api;

import app.review.ReviewEntry;
import app.store2.KeyedCache;

/**
 * Two related values. As a store catalog, values maps each store to its identifier or
 * configuration and entries maps each store to its review entries.
 */
public class StoreCatalog {

    public Object values;
    public Object entries;

    public StoreCatalog() {
        this.values = new KeyedCache<Object, Object>();
        this.entries = new KeyedCache<Object, ReviewEntry[]>();
    }

    /**
     * Adds a store with its identifier or configuration, and the review entry when one is given.
     */
    @SuppressWarnings("unchecked")
    public final void add(final Object store, final Object value, final ReviewEntry entry) {
        ((KeyedCache<Object, Object>) this.values).put(store, value);
        if (entry != null) {
            final KeyedCache<Object, ReviewEntry[]> entries = (KeyedCache<Object, ReviewEntry[]>) this.entries;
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
