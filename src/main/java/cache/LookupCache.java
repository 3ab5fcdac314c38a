package cache;

import app.store2.IdMap;

/**
 * Entries already looked up, kept by key.
 */
public final class LookupCache {
    public IdMap entries;
}
