/*
 * Acts as the "lang" service module. It holds four feed loaders and one LocaleSession per topic,
 * which getOrCreateSession hands out. fetchDomains and fetchEntry each write a binary request on
 * their loader and send it with a response handler that completes the given ValueLoadCallback. Any
 * exception thrown while building or sending the request goes to that callback's onFailure, so the
 * caller's loader still finishes.
 */
package app.lang;

import account.UserId;
import app.discovery.ServiceType;
import app.feed.FeedEntriesLoader;
import app.feed.FeedEntryListener;
import app.feed.FeedItemListener;
import app.feed.FeedItemLoader;
import app.feed.FeedItemResponseHandler;
import app.feed.FeedListener;
import app.feed.FeedLoader;
import app.feed.FeedSummaryListener;
import app.feed.FeedSummaryLoader;
import app.feed.FeedSummaryResponseHandler;
import app.ids.TimeUuid;
import app.ids.Region;
import app.loader.ValueLoadCallback;
import app.locale.SupportedLocale;
import app.network.CachingManager;
import ping.PingService;
import app.roster.TopicId;
import app.rpc3.RemoteService;
import app.rpc3.RemoteServiceClient;
import app.session3.UserManager;
import app.store2.IdMap;
import q2.Request;

public final class LangModule extends CachingManager {
    public static final ServiceType LANG_KEY = new ServiceType("lang");

    public final FeedListener configLoader;
    public final FeedEntryListener entryLoader;
    public final FeedSummaryListener rangeLoader;
    public final FeedItemListener localeLoader;
    /**
     * One session per topic. Callers that ask for the same topic share its cached data, its
     * versions and its in-flight load.
     */
    public final IdMap<TopicId, LocaleSession> localeCache;

    public LangModule(UserManager session, RemoteServiceClient connection, FeedLoader configLoader, FeedEntriesLoader entryLoader, FeedSummaryLoader rangeLoader, FeedItemLoader localeLoader) {
        super(session, connection);
        this.configLoader = configLoader;
        this.entryLoader = entryLoader;
        this.rangeLoader = rangeLoader;
        this.localeLoader = localeLoader;
        this.localeCache = new IdMap<>(8);
    }

    @Override
    public final String getName() {
        return "lang";
    }

    @Override
    public final PingService getService() {
        return (RemoteService) this.delegate;
    }

    /**
     * Creates and stores the session on first request, so later calls with an equal key return the
     * same instance.
     */
    public final LocaleSession getOrCreateSession(TopicId domainKey) {
        IdMap<TopicId, LocaleSession> localeCache = this.localeCache;
        LocaleSession entry = localeCache.get(domainKey);
        if (entry == null) {
            entry = new LocaleSession(this, domainKey);
            localeCache.put(domainKey, entry);
        }
        return entry;
    }

    /**
     * A null locale writes a null locale value, which LocaleSession and DomainCache use for the
     * domain-wide request. A non-null locale is written via its language tag.
     */
    public final void fetchDomains(ValueLoadCallback valueCallback, Region version, TopicId domainKey, SupportedLocale locale) {
        String tag;
        if (locale != null) {
            tag = locale.toLanguageTag();
        } else {
            tag = null;
        }
        FeedSummaryLoader loader = (FeedSummaryLoader) this.rangeLoader;
        try {
            Request.Builder writer = loader.newRequest();
            writer.writeByte((byte) 21);
            // Sends the fixed long range 0 to Long.MAX_VALUE, then the version the caller last
            // saw, which may be null on a first fetch.
            writer.writeLong(0L);
            writer.writeLong(Long.MAX_VALUE);
            Region.serializer.write(writer, version);
            writer.writeBoolean(true);
            writer.beginBlock(1);
            TopicId.SERIALIZER.write(writer, domainKey);
            SupportedLocale.SERIALIZER.write(writer, tag != null ? SupportedLocale.parse(tag) : null);
            writer.writeEnd();
            writer.writeBoolean(false);
            writer.send(new FeedSummaryResponseHandler(loader, valueCallback));
        } catch (Exception e) {
            valueCallback.onFailure(e);
        }
    }

    /**
     * A null userId writes false in place of the user block. LocaleSession only calls this once it
     * knows a user.
     */
    public final void fetchEntry(ValueLoadCallback valueCallback, Region version, TopicId domainKey, UserId userId) {
        FeedItemLoader loader = (FeedItemLoader) this.localeLoader;
        try {
            Request.Builder writer = loader.newRequest();
            writer.writeByte((byte) 11);
            Region.serializer.write(writer, version);
            TopicId.SERIALIZER.write(writer, domainKey);
            if (userId != null) {
                writer.writeBoolean(true);
                writer.beginBlock(1);
                TimeUuid.serializer.write(writer, userId.item);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }
            writer.writeBoolean(false);
            writer.send(new FeedItemResponseHandler(loader, valueCallback));
        } catch (Exception e) {
            valueCallback.onFailure(e);
        }
    }
}
