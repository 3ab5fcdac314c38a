/*
 * Shares one loaded digest per handle among its readers, with reference counting. Opening a handle
 * gives a DigestOpener, whose drainTo serves a cached digest at once. Otherwise it queues the
 * reader and, for the first caller only, starts a parse through the save loader.
 * DigestFetchCallback caches the result while a reference remains and completes every queued
 * reader outside the lock. CachedSource releases one reference when closed or released, and the
 * last release drops the cached entry.
 */
package app.endeavor;

import app.account.ArrayUtil;
import app.error.IoException;
import app.log2.Log2;
import app.movie.ProxyPict;
import app.render4.Callback;
import app.store2.IdMap;
import app.store2.ObjectList;
import app.vfs.ByteSource;
import app.vfs.ByteSource.AbstractByteSource;
import app.vfs.ByteSource.ReadCallback;
import app.vfs.Handle;

/**
 * Shares loaded digests between readers of the same handle, with reference counting.
 */
public final class DigestCache implements Handle {

    /**
     * Every read or write of the three maps in this class happens inside a block on this object.
     */
    public static final Object lock = new Object();

    /**
     * An entry is only put here while refCounts holds the same key, and both are removed together
     * on the last release, so a cached handle has a count.
     */
    public static final IdMap<Handle, Save> digestCache //
            = new IdMap<>(16);
    public static final IdMap<Handle, Integer> refCounts //
            = new IdMap<>(16);
    /**
     * Readers waiting for an in-flight fetch; a key is present from the first fetch request until
     * that fetch completes.
     */
    public static final IdMap<Handle, ObjectList<Callback<Save>>> pendingCallbacks //
            = new IdMap<>(16);

    public static final class CachedSource extends ProxyPict {

        public final Handle key;

        public CachedSource(
                final SaveLoaderBase source,
                final Handle baseRef) {

            super(new DigestCache(source, baseRef));

            key = baseRef;
        }

        @Override
        public void onClosed() {

            onReleased();
        }

        @Override
        public void onReleased() {

            synchronized (lock) {
                final IdMap<Handle, Integer> c = refCounts;

                final Integer rawR = c.get(key);
                if (rawR != null) {

                    final int r = rawR.intValue();

                    // A count of 1 drops to zero here: the digest and the count are both removed,
                    // so the next open fetches again.
                    if (r - 1 == 0) {
                        digestCache.remove(key);
                        c.remove(key);
                    } else {
                        c.put(key, Integer.valueOf(r - 1));
                    }
                }
            }
        }
    }

    public final class DigestOpener extends AbstractByteSource {

        public DigestOpener() {

        }

        @Override
        public final void drainTo(final ReadCallback out) {

            final Handle key = delegate;
            final Save oldDigest;
            {
                boolean needsFetch = false;

                synchronized (lock) {

                    oldDigest = digestCache.get(key);
                    if (oldDigest != null) {

                        // Cache hit: adds a reference, and the digest is served below, outside the
                        // lock.
                        refCounts.put(key, Integer.valueOf(refCounts.get(key).intValue() + 1));

                    } else {
                        final IdMap<Handle, ObjectList<Callback<Save>>> pending = pendingCallbacks;
                        ObjectList<Callback<Save>> p = (ObjectList<Callback<Save>>) pending.get(key);

                        // No fetch is in flight for this key: this creates the waiter list, starts
                        // the count at 1 and marks this caller as the one that fetches.
                        if (p == null) {
                            // new
                            p = new ObjectList<>(16, 0);
                            pending.put(key, p);

                            // and initial
                            refCounts.put(key, Integer.valueOf(1));

                            // This caller starts the fetch:
                            needsFetch = true;
                        } else {

                            // New ref
                            final Integer rawR = refCounts.get(key);
                            // A fetch is already running; this reader joins it and adds a
                            // reference, starting at 1 if an earlier release removed the count.
                            refCounts.put(key, Integer.valueOf(rawR == null ? 1 : rawR.intValue() + 1));
                        }

                        // Every reader that missed the cache, including the fetching one, waits
                        // here for the fetch result.
                        p.add(new DigestReadCallback(out));
                    }
                }
                if (oldDigest != null) {
                    out.onChunk(digest(oldDigest));
                    out.onComplete();
                }
                if (needsFetch) {
                    // Started after the lock is released, so the parse does not run while other
                    // readers are blocked on the lock.
                    source.parse(new DigestFetchCallback(), key, true);
                }
            }
        }

        public final class DigestReadCallback extends Callback<Save> {

            public final ReadCallback callback;

            public DigestReadCallback(
                    ReadCallback callback) {

                this.callback = callback;
            }

            /**
             * Passes the digest bytes to the waiting reader.
             */
            @Override
            public void onSuccess(final Save entry) {

                callback.onChunk(digest(entry));
                callback.onComplete();
            }

            @Override
            public void onFailure(final Exception ex) {

                callback.onError(IoException.wrap(ex));
            }
        }

        public final class DigestFetchCallback extends Callback<Save> {

            /**
             * Completes any waiters.
             */
            @Override
            public void onSuccess(final Save entry) {
                ObjectList<Callback<Save>> core;
                int i;

                synchronized (lock) {
                    final IdMap<Handle, ObjectList<Callback<Save>>> pending = pendingCallbacks;
                    core = (ObjectList<Callback<Save>>) pending.get(delegate);

                    // Caches only while a reference remains; if every reader released during the
                    // fetch, the result is not kept.
                    if (refCounts.get(delegate) != null) {
                        digestCache.put(delegate, entry);
                    }
                    pending.remove(delegate);
                }
                for (i = 0; i < core.size; i++) {

                    (core.get(i)).onSuccess(entry);
                }
            }

            @Override
            public void onFailure(final Exception ex) {

                Log2.debugError("Error loading digest.", ex);
                ObjectList<Callback<Save>> core;
                int i;
                synchronized (lock) {
                    final IdMap<Handle, ObjectList<Callback<Save>>> pending = pendingCallbacks;
                    core = (ObjectList<Callback<Save>>) pending.get(delegate);

                    if (refCounts.get(delegate) != null) {
                        // Stores a null digest under the key when references remain, then fails
                        // every waiter with the same exception.
                        digestCache.put(delegate, (Save) null);
                    }
                    pending.remove(delegate);
                }
                for (i = 0; i < core.size; i++) {

                    (core.get(i)).onFailure(ex);
                }
            }
        }

        /*
         * Helpers:
         */

        private byte[] digest(
                final Save digest) {

            // A missing digest or one without state yields an empty byte array instead of null.
            return digest == null ? ArrayUtil.EMPTY_BYTES
                    : digest.getState() == null ? ArrayUtil.EMPTY_BYTES : digest.getState().getBytes();
        }
    }

    public final SaveLoaderBase source;
    public final Handle delegate;

    public DigestCache(
            final SaveLoaderBase source,
            final Handle delegate) {

        this.source = source;
        this.delegate = delegate;
    }

    @Override
    public ByteSource openAt(final int flags) {

        // The flags are ignored; both open methods hand out a fresh opener over the same handle
        // and loader.
        return new DigestOpener();
    }

    @Override
    public ByteSource open() {

        return new DigestOpener();
    }
}
