/*
 * Caches the player entries and subscription views of one domain, for one locale or, when the
 * locale is null, for the mode the code calls admin mode. load gathers concurrent callers into
 * pendingCallbacks, and only the first caller starts a fetch. That fetch asks for the domain
 * entries without a locale, then for either the admin view list or the locale's entries, and also
 * reloads the owning LocaleSession, all under one RootLoader. When the loader finishes, the
 * results are merged into entriesByKey and entriesByRef, the views are sorted, latestVersion is
 * advanced and every waiting callback is told. fetchEntries uploads edited views in admin mode,
 * and lockAndFetch sends a throttled status request.
 */
package app.lang;

import app.error.ServerException;
import app.ids.IdCache;
import app.ids.Pair;
import app.ids.Region;
import app.loader.Loader.RootLoader;
import app.loader.Loader.SlotHolder;
import app.loader.ValueLoadCallback;
import app.locale.SupportedLocale;
import app.network.CachingManager;
import app.network.ForwardingManager;
import app.render4.Callback;
import app.render4.RenderThreadCheck;
import app.render4.VoidCallback;
import app.render4.VoidCallback.MainThreadVoidCallback;
import app.roster.PlayerEntry;
import app.roster.SubscriptionHandle;
import app.roster.SubscriptionView;
import app.roster.TopicId;
import app.rpc3.RemoteService;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.time.Session;

import java.util.Comparator;

public final class DomainCache extends ForwardingManager {
    /**
     * Sorts views by key name, with null keys placed after all non-null ones.
     */
    public static final Comparator<PlayerEntry.EntryKey> entryOrder = new Comparator<PlayerEntry.EntryKey>() {
        @Override
        public final int compare(PlayerEntry.EntryKey x, PlayerEntry.EntryKey y) {
            // For example, x null and y non-null gives 1, so x sorts after y; two null keys
            // compare equal.
            return x == null ? y == null ? 0 : 1 : y == null ? -1 : x.getName().compareTo(y.getName());
        }
    };
    public final LocaleSession session;
    public final SupportedLocale locale;

    /**
     * Keyed by each entry's describe() string. A reload updates an existing entry in place rather
     * than replacing it, so views that hold it as primary see the new values.
     */
    public final KeyedCache<String, PlayerEntry> entriesByKey;
    /**
     * Views keyed by EntryKey and re-sorted with entryOrder after every successful load; getEntry
     * and size index into this list.
     */
    public final KeyedCache<PlayerEntry.EntryKey, SubscriptionView> entriesByRef;
    /**
     * Non-null only while a load is in flight. It is guarded by lock and is swapped to null by the
     * done callback before anyone is notified.
     */
    public ObjectList<VoidCallback> pendingCallbacks;

    /**
     * The highest rank seen so far. It is sent as the version argument of the next fetchDomains
     * request.
     */
    public Region latestVersion;
    /**
     * Set on both success and failure, together with stale, which is true after a failed load and
     * false after a successful one.
     */
    public long lastFetch;
    public final Object lock;
    public boolean stale;
    public SubscriptionView selectedView = null;
    /**
     * Starts at Long.MIN_VALUE, so the first lockAndFetch always sends; MIN_VALUE + 10000 does not
     * overflow.
     */
    public long lastSync = Long.MIN_VALUE;

    public DomainCache(LocaleSession localeSession, SupportedLocale locale) {
        super((LangModule) localeSession.base);

        this.session = localeSession;
        this.locale = locale;

        this.entriesByKey = new KeyedCache<>(10000);
        this.entriesByRef = new KeyedCache<>(10000);

        this.entriesByKey.clear();
        this.entriesByRef.clear();

        this.latestVersion = null;
        this.lock = new Object();

        this.lastFetch = Long.MIN_VALUE;
        this.stale = false;
    }

    /**
     * Must run on the render thread. Fails at once, without touching pendingCallbacks, unless the
     * session already holds both baseData and extraData.
     */
    public final void load(VoidCallback callback) {
        RenderThreadCheck.check();
        // reading the session's data requires the render thread
        RenderThreadCheck.check();
        boolean hasData = this.session.baseData != null;
        if (hasData) {
            RenderThreadCheck.check();
            hasData = this.session.extraData != null;
        }
        if (!hasData) {
            callback.onFailure(new ServerException("Domain is 'null' (maybe different login)."));
        } else {
            boolean call = false;
            // The caller that finds no pending list creates it and starts the fetch. Later callers
            // only append to it and are answered by that same fetch.
            synchronized (this.lock) {
                ObjectList<VoidCallback> callbacks = this.pendingCallbacks;
                if (callbacks == null) {
                    call = true;
                    callbacks = new ObjectList<>(2, 0);
                }

                callbacks.add(callback);
                this.pendingCallbacks = callbacks;
            }

            if (call) {
                // Filled by child loaders of the same root. viewSlot stays null when no second
                // request is spawned, and the done callback checks for that.
                SlotHolder<IdCache<PlayerEntry, PlayerEntry.EntryKey>> domainSlot = new SlotHolder<>();
                SlotHolder<IdCache<PlayerEntry, PlayerEntry.EntryKey>> viewSlot = new SlotHolder<>();

                RootLoader rootLoader = RootLoader.createRoot();
                LangModule module = (LangModule) this.base;

                // The first request always asks for the domain's entries with a null locale,
                // starting from latestVersion.
                ValueLoadCallback domainCallback = rootLoader.spawnChild(domainSlot);
                Region latestVersion = this.latestVersion;
                RenderThreadCheck.check();
                module.fetchDomains(domainCallback, latestVersion, this.session.baseData.topic, (SupportedLocale) null);

                // In admin mode, the view list is fetched only while no views are cached, so on
                // later loads viewSlot stays null and the existing views are kept.
                if (this.locale == null) {
                    if (this.entriesByRef.list.size <= 0L) {
                        ValueLoadCallback viewCallback = rootLoader.spawnChild(viewSlot);
                        RenderThreadCheck.check();
                        TopicId topicId = this.session.baseData.topic;
                        ((RemoteService) module.delegate).fetchList((Callback) viewCallback, topicId);
                    }
                } else {
                    // With a locale, a second fetchDomains for that locale supplies the locale's
                    // entries, which become the secondary side of the views.
                    ValueLoadCallback localeCallback = rootLoader.spawnChild(viewSlot);
                    Region currentVersion = this.latestVersion;
                    RenderThreadCheck.check();
                    module.fetchDomains(localeCallback, currentVersion, this.session.baseData.topic, this.locale);
                }

                // The session reload is hung on the same root loader, so this load's completion
                // also covers refreshing the session's data.
                this.session.load(rootLoader.createChildLoader());
                rootLoader.attachCallDone(new MainThreadVoidCallback() {
                    @Override
                    public final void dispatchFailure(Exception e) {
                        // The list is detached under the lock and the callbacks are run outside
                        // it. A callback that calls load again therefore starts a new fetch
                        // instead of joining the list being drained.
                        ObjectList<VoidCallback> callbacks;
                        synchronized (DomainCache.this.lock) {
                            callbacks = DomainCache.this.pendingCallbacks;
                            DomainCache.this.pendingCallbacks = null;
                            DomainCache.this.lastFetch = Session.now();
                            DomainCache.this.stale = true;
                        }

                        if (callbacks != null) {
                            for (int i = 0; i < callbacks.size; ++i) {
                                callbacks.get(i).onFailure(e);
                            }
                        }
                    }

                    @Override
                    public final void dispatchSuccess() {
                        // New entries are added by describe() key. In locale mode, each new entry
                        // also gets a view keyed by (game, locale, describe()) with the entry as
                        // primary.
                        for (int i = 0; (long) i < domainSlot.value.list.size; ++i) {
                            PlayerEntry loaded = domainSlot.value.get((long) i);
                            PlayerEntry existing = DomainCache.this.entriesByKey.get(loaded.describe());
                            if (existing == null) {
                                DomainCache.this.entriesByKey.put(loaded.describe(), loaded);
                                if (DomainCache.this.locale != null) {
                                    KeyedCache<PlayerEntry.EntryKey, SubscriptionView> views = DomainCache.this.entriesByRef;
                                    PlayerEntry.EntryKey viewKey = new PlayerEntry.EntryKey(loaded.key.getGame(), DomainCache.this.locale, loaded.describe());
                                    SupportedLocale locale = DomainCache.this.locale;
                                    SubscriptionView view = new SubscriptionView(new PlayerEntry.EntryKey(loaded.key.getGame(), locale, loaded.describe()));
                                    view.primary = loaded;
                                    view.secondary = null;
                                    views.put(viewKey, view);
                                }
                            } else {
                                // Copies field by field into the cached object instead of putting
                                // the new one, which keeps the object held by existing views.
                                existing.key = loaded.key;
                                existing.name = loaded.name;
                                existing.owner = loaded.owner;
                                existing.title = loaded.title;
                                existing.subtitle = loaded.subtitle;
                                existing.target = loaded.target;
                                existing.settings = loaded.settings;
                                existing.tag = loaded.tag;
                                existing.lastSeen = loaded.lastSeen;
                                existing.rank = loaded.rank;
                                existing.createdTime = loaded.createdTime;
                                existing.updatedTime = loaded.updatedTime;
                            }
                        }

                        // Each second-request entry becomes the secondary of its view. A missing
                        // view is built from the domain entry with the same describe() value,
                        // using the profile from the second entry's own key.
                        if (viewSlot.value != null) {
                            for (int i = 0; (long) i < viewSlot.value.list.size; ++i) {
                                PlayerEntry adminEntry = viewSlot.value.get((long) i);
                                SubscriptionView view = DomainCache.this.entriesByRef.get(adminEntry.key);
                                if (view == null) {
                                    PlayerEntry playerEntry = DomainCache.this.entriesByKey.get(adminEntry.describe());
                                    SupportedLocale profile = adminEntry.key.getProfile();
                                    view = new SubscriptionView(new PlayerEntry.EntryKey(playerEntry.key.getGame(), profile, playerEntry.describe()));
                                    view.primary = playerEntry;
                                    view.secondary = null;
                                    DomainCache.this.entriesByRef.put(adminEntry.key, view);
                                }

                                view.secondary = adminEntry;
                            }
                        }

                        // Sorting after all inserts keeps index order by name, for example views
                        // named "b", "a" and one with a null key end as "a", "b", null.
                        KeyedCache<PlayerEntry.EntryKey, SubscriptionView> views = DomainCache.this.entriesByRef;
                        Comparator<PlayerEntry.EntryKey> order = entryOrder;
                        views.list.sort(order);

                        // latestVersion is replaced whenever it is null or isBeyond the entry's
                        // rank; the same rule runs over the second request's entries below.
                        for (int i = 0; (long) i < domainSlot.value.list.size; ++i) {
                            Region rank = domainSlot.value.get((long) i).rank;
                            Region currentLatest = DomainCache.this.latestVersion;
                            if (currentLatest == null || currentLatest.isBeyond(rank)) {
                                DomainCache.this.latestVersion = rank;
                            }
                        }

                        if (viewSlot.value != null) {
                            for (int i = 0; (long) i < viewSlot.value.list.size; ++i) {
                                Region rank = viewSlot.value.get((long) i).rank;
                                Region currentLatest = DomainCache.this.latestVersion;
                                if (currentLatest == null || currentLatest.isBeyond(rank)) {
                                    DomainCache.this.latestVersion = rank;
                                }
                            }
                        }

                        // Same drain as on failure, but it clears stale. lastFetch records the
                        // completion time either way.
                        ObjectList<VoidCallback> callbacks;
                        synchronized (DomainCache.this.lock) {
                            callbacks = DomainCache.this.pendingCallbacks;
                            DomainCache.this.pendingCallbacks = null;
                            DomainCache.this.lastFetch = Session.now();
                            DomainCache.this.stale = false;
                        }

                        if (callbacks != null) {
                            for (int i = 0; i < callbacks.size; ++i) {
                                callbacks.get(i).onSuccess();
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * Returns the session's handle for this locale, or null in admin mode or when the session has
     * no handle for it.
     */
    public final SubscriptionHandle getDomain() {
        SupportedLocale locale = this.locale;
        if (locale != null) {
            RenderThreadCheck.check();
            return this.session.entries.get(locale);
        }
        return null;
    }

    /**
     * The index is narrowed to int; the valid range is 0 up to size() minus 1, in sorted order.
     */
    public final SubscriptionView getEntry(long index) {
        RenderThreadCheck.check();
        return this.entriesByRef.valueAt((int) index);
    }

    public final long size() {
        RenderThreadCheck.check();
        return this.entriesByRef.list.size;
    }

    /**
     * Allowed only in admin mode. Each view is sent as a pair of its key and getUserName(), and
     * the reply goes to a ReleaseAllLocksTask built from this cache, the views and the caller's
     * callback.
     */
    public final void fetchEntries(MainThreadVoidCallback callback, SubscriptionView... views) {
        if (this.locale == null) {
            Pair[] pairs = new Pair[views.length];

            for (int i = 0; i < views.length; ++i) {
                SubscriptionView view = views[i];
                pairs[i] = new Pair<>(view.key, view.getUserName());
            }

            CachingManager module = (LangModule) this.base;
            ReleaseAllLocksTask task = new ReleaseAllLocksTask(this, views, callback);
            ((RemoteService) module.delegate).uploadBatch(task, pairs);
        } else {
            callback.onFailure(new ServerException("Not in admin mode!"));
        }
    }

    /**
     * Asks the server to lock the view's phrase for the signed-in user; LockFetchCallback records
     * the answer. A phrase lock holds for 30 seconds, so the request goes out at most every 10
     * seconds.
     */
    public final void lockAndFetch(SubscriptionView view) {
        // For example, with lastSync 5000, a call at 12000 returns because 12000 < 15000, while a
        // call at 15000 sends and sets lastSync to 15000.
        final long now = Session.now();
        if (now < this.lastSync + 10_000L) {
            return;
        }
        this.lastSync = now;
        final LangModule module = (LangModule) this.base;
        ((RemoteService) module.delegate).sendStatus(new LockFetchCallback(this, view), view.key, module.getPrincipal());
    }

    /**
     * Requests go through the owning LangModule.
     */
    @Override
    public final CachingManager getDelegate() {
        return (LangModule) this.base;
    }
}
