/*
 * Keeps one topic's language data: the base Subscription, the signed-in user's SubscriptionRecord,
 * the topic summary and one SubscriptionHandle per locale. load gathers concurrent callers and,
 * for the first one, sends up to three requests under one RootLoader: base, the user record when a
 * user is known, and summary entries. When these finish, it merges the results, sorts locales,
 * advances the three versions and notifies everyone waiting. refreshIfStale wipes all state when
 * the signed-in user changes and reloads when the data is old enough. fetchLocale builds a
 * DomainCache on top of this session.
 */
package app.lang;

import account.UserId;
import app.error.ServerException;
import app.feed.FeedEntriesLoader;
import app.feed.FeedEntriesResponseHandler;
import app.feed.FeedLoader;
import app.feed.FeedResponseHandler;
import app.ids.IdCache;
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
import app.roster.Subscription;
import app.roster.SubscriptionHandle;
import app.roster.SubscriptionRecord;
import app.roster.TopicId;
import app.roster.TopicRecord;
import app.rpc3.RemoteService;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.time.Session;
import q2.Request;

import java.util.Comparator;

public final class LocaleSession extends ForwardingManager {
    /**
     * Orders locales naturally, with null placed after every non-null locale.
     */
    public static final Comparator<SupportedLocale> localeOrder = new Comparator<SupportedLocale>() {
        @Override
        public final int compare(SupportedLocale x, SupportedLocale y) {
            return x == null ? y == null ? 0 : 1 : y == null ? -1 : x.compareTo(y);
        }
    };

    public final TopicId domainKey;
    /**
     * Set only from a successful base reply, so it stays null until one arrives, and
     * DomainCache.load refuses to run while it is null.
     */
    public Subscription baseData = null;
    public SubscriptionRecord extraData = null;
    public TopicRecord summaryData = null;
    public ObjectList<VoidCallback> pendingCallbacks;
    /**
     * One handle per locale that appeared in a summary reply, kept sorted by localeOrder.
     */
    public final KeyedCache<SupportedLocale, SubscriptionHandle> entries = new KeyedCache<>(128);

    /**
     * Each version is sent with the next request of its feed and is reset to null when the user
     * changes.
     */
    public Region baseVersion;
    public Region extraVersion;
    public Region summaryVersion;
    public long lastUpdate;
    public final Object lock = new Object();
    public boolean stale;
    /**
     * The principal the data was loaded for; refreshIfStale compares it with the current one.
     */
    public UserId config = null;

    public LocaleSession(LangModule module, TopicId domainKey) {
        super(module);

        this.domainKey = domainKey;

        this.baseVersion = null;
        this.extraVersion = null;
        this.summaryVersion = null;

        this.entries.clear();
        this.summaryData = null;
        this.extraData = null;
        this.baseData = null;

        this.lastUpdate = Long.MIN_VALUE;

        this.stale = false;
    }

    /**
     * Does nothing while a load is pending. Otherwise it checks the user and the data's age under
     * the lock, then loads outside it.
     */
    public final void refreshIfStale() {
        RenderThreadCheck.check();

        boolean call = false;
        synchronized (this.lock) {
            if (this.pendingCallbacks == null) {
                UserId currentUser = ((LangModule) this.base).getPrincipal();
                // Any change, including signing in or out, wipes all data and versions, so the
                // next load asks from scratch for the new user.
                if (currentUser == null ? this.config != null : !currentUser.equals(this.config)) {
                    this.config = currentUser;

                    this.baseVersion = null;
                    this.extraVersion = null;
                    this.summaryVersion = null;

                    this.entries.clear();
                    this.summaryData = null;
                    this.extraData = null;
                    this.baseData = null;

                    this.lastUpdate = Long.MIN_VALUE;

                    this.stale = false;
                }

                long now = Session.now();
                // For example, with now 200000 and lastUpdate 100000, data that is not stale
                // reloads because 100000 < 140000. Stale data waits until older than 180000 ms,
                // unless baseData is still null, in which case 60000 ms applies. Long.MIN_VALUE
                // always reloads.
                boolean check = this.lastUpdate < now - 60000L - (this.stale ? 120000L : 0L) || this.lastUpdate < now - 60000L && this.baseData == null;
                if (check) {
                    call = true;
                }
            }
        }

        if (call) {
            this.load(VoidCallback.DEFAULT);
        }
    }

    /**
     * Must run on the render thread. Only the caller that creates the pending list sends requests;
     * the rest wait on it.
     */
    public final void load(VoidCallback callback) {
        RenderThreadCheck.check();

        boolean call = false;
        synchronized (this.lock) {
            ObjectList<VoidCallback> callbacks = this.pendingCallbacks;
            if (callbacks == null) {
                callbacks = new ObjectList<>(2, 0);
                call = true;
            }

            callbacks.add(callback);
            this.pendingCallbacks = callbacks;
        }

        if (call) {
            // Captured only when unset, so the user stays fixed until refreshIfStale sees a
            // change.
            if (this.config == null) {
                this.config = ((LangModule) this.base).getPrincipal();
            }

            SlotHolder<Subscription> baseSlot = new SlotHolder<>();
            SlotHolder<SubscriptionRecord> extraSlot = new SlotHolder<>();
            SlotHolder<IdCache<TopicRecord, TopicRecord.TopicRecordKey>> summarySlot = new SlotHolder<>();
            RootLoader rootLoader = RootLoader.createRoot();
            LangModule module = (LangModule) this.base;

            ValueLoadCallback baseCallback = rootLoader.spawnChild(baseSlot);
            Region baseVersion = this.baseVersion;
            TopicId baseKey = this.domainKey;
            FeedLoader configLoader = (FeedLoader) module.configLoader;
            try {
                Request.Builder writer = configLoader.newRequest();
                writer.writeByte((byte) 11);
                Region.serializer.write(writer, baseVersion);
                TopicId.SERIALIZER.write(writer, baseKey);
                writer.writeBoolean(false);
                writer.send(new FeedResponseHandler(configLoader, baseCallback));
            } catch (Exception e) {
                baseCallback.onFailure(e);
            }

            // Without a user, no record request is sent. extraSlot stays null and success builds a
            // default record instead.
            if (this.config != null) {
                ValueLoadCallback extraCallback = rootLoader.spawnChild(extraSlot);
                module.fetchEntry(extraCallback, this.extraVersion, this.domainKey, this.config);
            }

            ValueLoadCallback summaryCallback = rootLoader.spawnChild(summarySlot);
            Region summaryVersion = this.summaryVersion;
            TopicId domainKey = this.domainKey;
            FeedEntriesLoader entryLoader = (FeedEntriesLoader) module.entryLoader;
            try {
                Request.Builder writer = entryLoader.newRequest();
                writer.writeByte((byte) 21);
                writer.writeLong(0L);
                writer.writeLong(Long.MAX_VALUE);
                Region.serializer.write(writer, summaryVersion);
                TopicId.SERIALIZER.write(writer, domainKey);
                writer.writeBoolean(false);
                writer.send(new FeedEntriesResponseHandler(entryLoader, summaryCallback));
            } catch (Exception e) {
                summaryCallback.onFailure(e);
            }

            rootLoader.attachCallDone(new MainThreadVoidCallback() {
                @Override
                public final void dispatchFailure(Exception e) {
                    ObjectList<VoidCallback> callbacks;
                    synchronized (LocaleSession.this.lock) {
                        callbacks = LocaleSession.this.pendingCallbacks;
                        LocaleSession.this.pendingCallbacks = null;
                        LocaleSession.this.lastUpdate = Session.now();
                        LocaleSession.this.stale = true;
                    }

                    if (callbacks != null) {
                        for (int i = 0; i < callbacks.size; ++i) {
                            callbacks.get(i).onFailure(e);
                        }
                    }
                }

                @Override
                public final void dispatchSuccess() {
                    // A null reply keeps the previously loaded base.
                    Subscription loadedBase = baseSlot.value;
                    if (loadedBase != null) {
                        LocaleSession.this.baseData = loadedBase;
                    }

                    // With no record loaded now or before, a default record is made: active, all
                    // times and counters zero, region null, and start and end both at the current
                    // time.
                    SubscriptionRecord loadedExtra = extraSlot.value;
                    if (loadedExtra != null) {
                        LocaleSession.this.extraData = loadedExtra;
                    } else if (LocaleSession.this.extraData == null) {
                        TopicId key = LocaleSession.this.domainKey;
                        UserId user = LocaleSession.this.config;
                        Session now = Session.current();

                        SubscriptionRecord.SubscriptionKey recordKey = new SubscriptionRecord.SubscriptionKey(key, user);
                        SubscriptionRecord record = new SubscriptionRecord(recordKey);
                        record.active = true;
                        record.createdTime = 0L;
                        record.updatedTime = 0L;
                        record.lastSeenTime = 0L;
                        record.expiresTime = 0L;
                        record.version = 0L;
                        record.revision = 0L;
                        record.region = null;

                        long time;
                        record.start = new Session(time = now.millis);
                        record.end = new Session(time);

                        LocaleSession.this.extraData = record;
                    }

                    // A placeholder is made once and then overwritten in place by the reply's
                    // locale-less record, so the handles that share it see the update.
                    if (LocaleSession.this.summaryData == null) {
                        TopicId key = LocaleSession.this.domainKey;
                        Session now = Session.current();

                        TopicRecord.TopicRecordKey recordKey = new TopicRecord.TopicRecordKey(key, null);
                        TopicRecord summary = new TopicRecord(recordKey);
                        summary.version = 0L;
                        summary.balance = 0L;
                        summary.region = null;

                        long time;
                        summary.start = new Session(time = now.millis);
                        summary.end = new Session(time);

                        LocaleSession.this.summaryData = summary;
                    }

                    for (int i = 0; (long) i < summarySlot.value.list.size; ++i) {
                        TopicRecord record = summarySlot.value.get((long) i);
                        if (record.locale() == null) {
                            TopicRecord summary = LocaleSession.this.summaryData;
                            summary.key = record.key;
                            summary.version = record.version;
                            summary.balance = record.balance;
                            summary.region = record.region;
                            summary.start = record.start;
                            summary.end = record.end;
                        }
                    }

                    // Every handle is created around the shared summaryData, and its current
                    // record is replaced on each load. Locales missing from a reply keep their old
                    // handle and record.
                    for (int i = 0; (long) i < summarySlot.value.list.size; ++i) {
                        TopicRecord record = summarySlot.value.get((long) i);
                        if (record.locale() != null) {
                            SubscriptionHandle handle = LocaleSession.this.entries.get(record.locale());
                            if (handle == null) {
                                TopicRecord summary = LocaleSession.this.summaryData;
                                handle = new SubscriptionHandle(summary);
                                handle.current = null;
                                LocaleSession.this.entries.put(record.locale(), handle);
                            }

                            handle.current = record;
                        }
                    }

                    KeyedCache<SupportedLocale, SubscriptionHandle> entries = LocaleSession.this.entries;
                    Comparator<SupportedLocale> order = LocaleSession.localeOrder;
                    entries.list.sort(order);

                    // baseVersion takes the base's region whenever it was null or isBeyond it.
                    // extraVersion and summaryVersion follow the same rule below.
                    Region currentBase = LocaleSession.this.baseVersion;
                    if (currentBase == null || currentBase.isBeyond(LocaleSession.this.baseData.region)) {
                        Subscription data = LocaleSession.this.baseData;
                        if (data != null) {
                            LocaleSession.this.baseVersion = data.region;
                        }
                    }

                    Region currentExtra = LocaleSession.this.extraVersion;
                    if (currentExtra == null || currentExtra.isBeyond(LocaleSession.this.extraData.region)) {
                        SubscriptionRecord data = LocaleSession.this.extraData;
                        if (data != null) {
                            LocaleSession.this.extraVersion = data.region;
                        }
                    }

                    for (int i = 0; (long) i < summarySlot.value.list.size; ++i) {
                        Region latest = summarySlot.value.get((long) i).region;
                        Region currentSummary = LocaleSession.this.summaryVersion;
                        if (currentSummary == null || currentSummary.isBeyond(latest)) {
                            LocaleSession.this.summaryVersion = latest;
                        }
                    }

                    // Success clears stale and stamps lastUpdate, which refreshIfStale uses to
                    // decide the next reload.
                    ObjectList<VoidCallback> callbacks;
                    synchronized (LocaleSession.this.lock) {
                        callbacks = LocaleSession.this.pendingCallbacks;
                        LocaleSession.this.pendingCallbacks = null;
                        LocaleSession.this.lastUpdate = Session.now();
                        LocaleSession.this.stale = false;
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

    public final SubscriptionHandle getEntry(long index) {
        RenderThreadCheck.check();
        // The index is narrowed to int and follows localeOrder.
        return this.entries.valueAt((int) index);
    }

    public final long size() {
        RenderThreadCheck.check();
        return this.entries.list.size;
    }

    /**
     * For example, handles whose current versions are 3 and 5, plus one with no current record,
     * give 8.
     */
    public final long totalSize() {
        RenderThreadCheck.check();

        long total = 0L;
        for (int i = 0; (long) i < this.size(); ++i) {
            TopicRecord summary = this.getEntry((long) i).current;
            total += summary != null ? summary.version : 0L;
        }

        return total;
    }

    @Override
    public final CachingManager getDelegate() {
        return (LangModule) this.base;
    }

    /**
     * A non-null locale must already have a handle. A null locale opens admin mode. Each call
     * builds a new DomainCache, loads it and passes it to the callback.
     */
    public final void fetchLocale(Callback.MainThreadCallback callback, SupportedLocale locale) {
        RenderThreadCheck.check();

        if (locale != null && !this.entries.containsKey(locale)) {
            callback.onFailure(new ServerException("LocaleXDoesNotExist[i18n]: Locale \"{0}\" does not exist.", locale));
        } else {
            DomainCache domain = new DomainCache(this, locale);
            domain.load(new LoadCallback(callback, domain));
        }
    }

    /**
     * Reading the session's data requires the render thread.
     */
    public final void checkRender() {
        RenderThreadCheck.check();
    }

    /**
     * Downloads the bundle text of one locale of this domain; a null locale gives the base bundle.
     */
    public final void downloadAuthentic(Callback<String> callback, SupportedLocale locale) {
        ((RemoteService) ((LangModule) this.base).delegate).fetchString(callback, this.domainKey, locale);
    }

    /**
     * Uploads the bundle text of one locale of this domain; on success the session is loaded again
     * before the callback is told.
     */
    public final void reloadExternalThreaded(SupportedLocale locale, String text, MainThreadVoidCallback callback) {
        ((RemoteService) ((LangModule) this.base).delegate).sendNamed(new ReloadCallback(callback), this.domainKey, locale, text);
    }

    /**
     * On upload success it chains two session loads: the first with a wrapper, then on its success
     * a second with the caller's callback. A failure of either goes to the caller.
     */
    public final class ReloadCallback extends MainThreadVoidCallback {
        public final VoidCallback callback;

        public ReloadCallback(MainThreadVoidCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void dispatchFailure(Exception e) {
            this.callback.onFailure(e);
        }

        @Override
        public final void dispatchSuccess() {
            MainThreadVoidCallback reload = new MainThreadVoidCallback() {
                @Override
                public final void dispatchFailure(Exception e) {
                    ReloadCallback.this.callback.onFailure(e);
                }

                @Override
                public final void dispatchSuccess() {
                    LocaleSession.this.load(ReloadCallback.this.callback);
                }
            };
            LocaleSession.this.load(reload);
        }
    }
}
