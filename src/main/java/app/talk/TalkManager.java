/*
 * Keeps the local cache of discussion entries keyed by topic and runs the sync that refreshes it.
 * requestSync queues callbacks under lock, and only the first caller starts a session load and an
 * invitation fetch on one root loader. SyncCallback may then fetch missing notices and group
 * sessions, and applySync merges everything into the entries, moves the cursor and releases the
 * queue. maybeSync throttles requestSync by the time since the last attempt. DiscussionState
 * repeats the same queue-and-fetch pattern for the messages of one discussion, ending in
 * applyMessages.
 */
package app.talk;

import account.UserId;
import app.error.UncheckedException;
import app.ids.IdCache;
import app.ids.Wrapper;
import app.ids.TimeUuid;
import app.ids.Pair;
import app.loader.Loader;
import app.loader.ValueLoadCallback;
import app.math.MathUtil;
import app.network.CachingManager;
import app.network.ForwardingManager;
import app.notes.rpc.NoteRpcApi;
import app.movie.PictImage;
import app.render4.Callback;
import app.render4.RenderThreadCheck;
import app.render4.VoidCallback;
import app.ranking.ScoreListReader;
import app.ranking.RankingLoader;
import app.ranking.ChallengeLoader;
import app.ranking.GroupListReader;
import app.ranking.GroupLoader;
import app.social.InviteType;
import app.social.Contact;
import app.social.Conversation;
import app.social.Invitation;
import app.social.Notice;
import app.social.Session;
import app.social.TopicRef;
import app.social.UserRef;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.time.Clock;
import q2.Request;

public final class TalkManager extends ForwardingManager {
    /** The local user ID. */
    public final UserId userId;
    /** Time of the last sync attempt. */
    public long lastSyncTime;
    /** If true, the last sync failed. */
    public boolean dirty;
    /** Callbacks waiting for the running sync. */
    public ObjectList<VoidCallback> pendingCallbacks;
    /** Where the next sync starts from. */
    public UserRef cursor = null;
    /** The discussion entries by topic. */
    public final KeyedCache<TopicRef, Contact> entries = new KeyedCache<>(128);
    /** The lock. */
    public final Object lock = new Object();

    public TalkManager(MailModule base, UserId userId) {
        super(base);
        this.userId = userId;
        // MIN_VALUE makes the first maybeSync pass its age test whatever the clock reads.
        this.lastSyncTime = Long.MIN_VALUE;
        this.dirty = false;
    }

    /**
     * Find its entry for the given discussion.
     *
     * @param entryId The discussion ID.
     * @return The entry, or null if none was found.
     */
    public final Contact findEntry(TopicRef entryId) {
        // entries is not guarded by lock; the check confines this lookup to the render thread.
        RenderThreadCheck.check();
        return entries.get(entryId);
    }

    /**
     * Count the number of unhandled discussions.
     */
    public final long countActive() {
        RenderThreadCheck.check();
        int count = 0;
        // Counts entries that are neither online nor muted: with three entries that are online,
        // muted and neither, the result is 1.
        for (int i = 0; i < entries.list.size; i++) {
            if (!entries.valueAt(i).online &&
                    !entries.valueAt(i).muted) {
                count++;
            }
        }
        return count;
    }

    /**
     * Aggregate all unread messages.
     */
    public final long sumUnread() {
        RenderThreadCheck.check();
        int sum = 0;
        for (int i = 0; i < entries.list.size; i++) {
            // Adds up the timestamp field of entries not marked online; applySync sets that field
            // from an invitation's sentAt.
            if (!entries.valueAt(i).online) {
                sum += entries.valueAt(i).timestamp;
            }
        }
        return sum;
    }

    /**
     * Process a synchronization message.
     *
     * @param context       The context.
     * @param isFromStart   Whether the state is from the start.
     * @param topics        The main topics.
     * @param sessions      The sessions.
     * @param state         The invitation updates.
     */
    public static void applySync(TalkManager context, boolean isFromStart, IdCache topics, IdCache sessions, IdCache state)
    {
        // Merge order is sessions, then invitation state, then notices, so the later two can
        // update entries that the session pass just created.
        RenderThreadCheck.check();
        // Merge new data.
        if (sessions != null) {
            for (int i = 0; i < sessions.list.size; i++) {
                Session session = (Session) sessions.get(i);
                Contact entry = context.findEntry(session.getTopic());
                // For a known topic the session is merged into the existing entry; otherwise a new
                // entry is built and stored under its topic.
                if (entry != null) {
                    entry.applySession(session);
                } else {
                    entry = Contact.fromSession(session);
                    context.entries.put(entry.topic, entry);
                }
                // A session with no target and no status whose key names the local user removes
                // the entry, even one created just above.
                if ((session.target == null) && ((UserId) ((Pair) session.key.item).second).equals(context.userId) &&
                        (session.status == null)) {
                    context.entries.remove(entry.topic);
                }
            }
        }
        if (state != null) {
            for (int i = 0; i < state.list.size; i++) {
                Invitation invite = (Invitation) state.get(i);
                // The invitation key wraps a session key, and the first element of that key's pair
                // is the topic; invitations for topics with no entry are skipped.
                TopicRef topic = (TopicRef) ((Pair) ((Session.SessionKey) ((Pair) invite.key.item).first).item).first;
                Contact entry = context.findEntry(topic);
                if (entry != null) {
                    // Throws if the entry found under this topic carries a different one.
                    if (!entry.topic.equals(topic)) {
                        throw new UncheckedException("Shown does not match.");
                    }
                    // The last seen marker, timestamp and online flag are copied from the
                    // invitation; the DiscussionState constructor later reads lastSeen as its
                    // outgoing summary.
                    entry.lastSeen = invite.to;
                    entry.timestamp = invite.sentAt;
                    entry.online = invite.accepted;
                }
            }
        }
        if (topics != null) {
            for (int i = 0; i < topics.list.size; i++) {
                // Notices only update entries that already exist, copying the title into name and
                // the body into status.
                Contact entry = context.findEntry(((Notice) topics.get(i)).topic);
                if (entry != null) {
                    Notice update = (Notice) topics.get(i);
                    if (update != null) {
                        if (!entry.topic.equals(update.topic)) {
                            throw new UncheckedException("Topic does not match.");
                        }
                        entry.name = update.title;
                        entry.status = update.body;
                    }
                }
            }
        }
        if (isFromStart) {
            // With a sync from the start, the entries are sorted by their values before the
            // cursor is taken.
            context.entries.list.sort(context.entries);
        }
        if (context.entries.list.size > 0) {
            // The first entry's owner becomes the start point of the next requestSync; with no
            // entries the old cursor stays.
            context.cursor = context.entries.valueAt(0).owner;
        }
        // Signal the callback.
        ObjectList<VoidCallback> pending;
        // The queue is detached under lock and run outside it, so a callback that calls
        // requestSync starts a new sync instead of joining the one that just finished.
        synchronized (context.lock) {
            pending = context.pendingCallbacks;
            context.pendingCallbacks = null;
            context.lastSyncTime = Clock.now();
            // Success clears dirty, so maybeSync returns to its normal interval.
            context.dirty = false;
        }
        if (pending != null) {
            for (int i = 0; i < pending.size; i++) {
                pending.get(i).onSuccess();
            }
        }
    }

    /**
     * Open the discussion with another user.
     * @param callback The callback.
     * @param userId   The other user's ID.
     */
    public final void openUserTalk(Callback.MainThreadCallback callback, UserId userId) {
        // Both the local and the remote path finish through StartTalkCallback, which creates the
        // entry if needed and builds the DiscussionState.
        Callback.MainThreadCallback<TopicRef> listener = new StartTalkCallback(this, userId, callback);
        // Attempt the local lookup.
        RenderThreadCheck.check();
        for (int i = 0; i < entries.list.size; i++) {
            Contact entry = entries.valueAt(i);
            // A one-to-one entry matches when its first tag holds the other user, and a hit
            // answers at once with no request; otherwise the topic is looked up remotely through
            // listNotes.
            if ((entry.topic.getKind() == TopicRef.TopicKind.USER) &&
                    (userId.equals(entry.tags.valueAt(0).user))) {
                listener.onSuccess(entry.topic);
                return;
            }
        }
        // Attempt the remote lookup.
        ((NoteRpcApi) ((MailModule) base).delegate).listNotes(listener, this.userId, userId);
    }

    /**
     * Request a full sync.
     */
    public final void requestSync(VoidCallback callback, boolean reset) {
        UserRef i;
        ObjectList<VoidCallback> pending;
        boolean first;
        RenderThreadCheck.check();
        // Update the pending queue.
        synchronized (lock) {
            pending = pendingCallbacks;
            if (pending == null) {
                pending = new ObjectList<>(2, 0);
                first = true;
            } else {
                first = false;
            }
            pending.add(callback);
            pendingCallbacks = pending;
        }
        if (!first) {
            return;
        }
        i = cursor;
        // Without a cursor, the sync starts from a time-based id at now minus 2,592,000,000 ms (30
        // × 86,400,000), clamped to at least 1.
        if (i == null) {
            // Start 30 days back.
            long v = MathUtil.max(1L, Clock.now() - 2592000000L);
            i = new UserRef(TimeUuid.create(v, 0, 0, TimeUuid.defaultNodeType, TimeUuid.defaultClockSeq));
        }
        Loader.SlotHolder j;
        Loader.SlotHolder k;
        ValueLoadCallback t;
        Loader.RootLoader r;
        SyncCallback l;
        // Slot j receives the session list and slot k the invitation fetch; both are children of
        // one root, and SyncCallback is attached after both are spawned.
        j = new Loader.SlotHolder<>();
        k = new Loader.SlotHolder<>();
        r = Loader.RootLoader.createRoot();
        MailModule module = (MailModule) base;
        t = r.spawnChild(j);
        Wrapper.Holder owner = userId;
        GroupLoader sessionService = (GroupLoader) module.clanRanking;
        try {
            Request.Builder request = sessionService.newRequest();
            // The request holds a leading byte and two longs, then the owner as a true flag plus a
            // one-level block with its TimeUuid (false alone when the owner is null), then the
            // cursor in the same form, and a closing false.
            request.writeByte((byte) 14);
            request.writeLong(0L);
            request.writeLong(100L);
            if (owner != null) {
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, (TimeUuid) owner.item);
                request.writeEnd();
            } else {
                request.writeBoolean(false);
            }
            request.writeBoolean(true);
            request.beginBlock(1);
            TimeUuid.serializer.write(request, i.item);
            request.writeEnd();
            request.writeBoolean(false);
            request.send(new GroupListReader(sessionService, t));
        } catch (Exception e) {
            // A build or send error goes to the child listener rather than out of requestSync.
            t.onFailure(e);
        }
        MailModule module2 = (MailModule) base;
        // The invitation fetch starts from the same cursor as the session request.
        t = r.spawnChild(k);
        UserId principal = ((MailModule) base).getPrincipal();
        ((ChallengeLoader) module2.challengeRanking).fetchTop(t, userId, principal, i);
        // reset is only carried through to applySync, where it decides whether the entries are
        // sorted.
        l = new SyncCallback(this, j, reset, k);
        r.attachCallDone(l);
    }

    /**
     * Start a sync if the last one is old enough.
     *
     * @param reset Passed on to the sync; also waits longer since the last one.
     */
    public final void maybeSync(boolean reset) {
        boolean b;
        RenderThreadCheck.check();
        synchronized (lock) {
            // A sync starts only when none is queued, an identity exists, and the last attempt is
            // older than 25 s, or 90 s with reset, plus another 90 s after a failed sync: reset
            // with dirty set waits 180,000 ms.
            b = ((pendingCallbacks == null) &&
                    (lastSyncTime < Clock.now() - (reset ? 90000L : 25000L)
                                                  - (dirty ? 90000L : 0L)) &&
                    ((MailModule) base).hasIdentity());
        }
        if (b) {
            requestSync(VoidCallback.DEFAULT, reset);
        }
    }

    @Override
    public final CachingManager getDelegate() {
        // The base module passed to the constructor serves as the delegate.
        return (MailModule) base;
    }

    /**
     * The state of a single discussion.
     */
    public final class DiscussionState {
        /** The callbacks to trigger at the next sync. */
        public ObjectList<VoidCallback> pendingCallbacks;
        /** The discussion ID. */
        public final TopicRef entryId;
        /** Key of the newest loaded message. */
        public UserRef summary;
        /** Last seen marker of this discussion. */
        public UserRef outgoingSummary;
        /** If true, synchronization failed. */
        public boolean failed;
        /** If true, the synchronization happened. */
        public boolean synced;
        /** The loaded messages. */
        public final IdCache<Conversation, UserRef> cache;
        /** Time of the last sync attempt. */
        public long lastSyncTime;

        /**
         * Guards this discussion's queue and sync flags, separately from the manager's lock.
         */
        public final Object lock = new Object();

        public final TalkManager getTalkManager() {
            return TalkManager.this;
        }

        /**
         * Callback of a message fetch for this discussion; outer is the discussion it fills.
         */
        public abstract class DiscussionFetch extends Callback.MainThreadCallback {
            /**
             * Captures the enclosing DiscussionState so the fetch callback can reach it through a
             * field.
             */
            public final DiscussionState outer = DiscussionState.this;
        }

        public DiscussionState(TopicRef entryId) {
            this.entryId = entryId;
            this.summary = null;
            // The outgoing summary starts at the entry's last seen marker, or at a time-based id
            // with timestamp 0 when there is no entry or no marker.
            Contact entry = findEntry(entryId);
            this.outgoingSummary = (entry != null) ? entry.lastSeen : null;
            if (outgoingSummary == null) {
                outgoingSummary = new UserRef(TimeUuid.create(0L, 0, 0, TimeUuid.defaultNodeType, TimeUuid.defaultClockSeq));
            }
            // summary stays null until an applyMessages call leaves the cache non-empty, so the
            // first fetch goes back 30 days.
            this.cache = new IdCache<>(64L);
            this.lastSyncTime = Long.MIN_VALUE;
            this.failed = false;
            this.synced = false;
        }

        public final void sendMessage(VoidCallback.MainThreadVoidCallback callback, InviteType attachment, String text)
        {
            RenderThreadCheck.check();
            // The RPC result goes to TopicFetchCallback, which is given the TopicNotifyCallback
            // that wraps this discussion and the caller's callback.
            TopicNotifyCallback listener = new TopicNotifyCallback(this, callback);
            CachingManager delegate = (MailModule) getTalkManager().base;
            TopicFetchCallback callback2 = new TopicFetchCallback(getTalkManager(), listener);
            ((NoteRpcApi) delegate.delegate).sendNoteEdit(callback2, entryId, getTalkManager().userId, getTalkManager().getPrincipal(), attachment, text);
        }

        public final void fetchRemote(VoidCallback.MainThreadVoidCallback callback, String text, PictImage.EncodedPict prevImage, PictImage nextImage)
        {
            RenderThreadCheck.check();
            // On success TopicCallback runs a full manager sync and, once that sync ends, passes
            // the returned user reference to this TopicRemoveCallback through ForwardCallback.
            TopicRemoveCallback listener = new TopicRemoveCallback(this, callback);
            CachingManager delegate = (MailModule) getTalkManager().base;
            TopicCallback callback2 = new TopicCallback(getTalkManager(), listener);
            ((NoteRpcApi) delegate.delegate).searchNotes(callback2, entryId, getTalkManager().userId, getTalkManager().getPrincipal(), text, prevImage, nextImage);
        }

        /**
         * Add a callback for the next message sync; starts the sync if none is running.
         *
         * @param callback   The callback.
         */
        public final void addCallback(final VoidCallback callback) {
            RenderThreadCheck.check();
            ObjectList<VoidCallback> pending;
            boolean first;
            // Same join-or-start queue as requestSync, but on this discussion's own lock.
            synchronized (lock) {
                pending = pendingCallbacks;
                if (pending == null) {
                    pending = new ObjectList<>(2, 0);
                    first = true;
                } else {
                    first = false;
                }
                pending.add(callback);
                pendingCallbacks = pending;
            }
            if (!first) {
                return;
            }
            TalkManager talk = getTalkManager();
            DiscussionFetch l = new DiscussionFetch() {
                @Override
                public final void dispatchSuccess(Object result) {
                    IdCache conversations = (IdCache) result;
                    // A non-empty result first waits for a full manager sync through
                    // SubscriptionFailureListener; an empty one is applied at once.
                    if (conversations.list.size > 0) {
                        getTalkManager().requestSync(new SubscriptionFailureListener(this, conversations), false);
                    } else {
                        applyMessages(DiscussionState.this, conversations);
                    }
                }

                @Override
                public final void dispatchFailure(Exception cause) {
                    ObjectList<VoidCallback> pending;
                    // On failure the queue is released with the cause and failed is set, while
                    // synced keeps its previous value.
                    synchronized (DiscussionState.this.lock) {
                        DiscussionState state = DiscussionState.this;
                        pending = state.pendingCallbacks;
                        state.pendingCallbacks = null;
                        state.lastSyncTime = Clock.now();
                        DiscussionState.this.failed = true;
                    }
                    if (pending != null) {
                        for (int i = 0; i < pending.size; i++) {
                            pending.get(i).onFailure(cause);
                        }
                    }
                }
            };
            TopicRef topic = entryId;
            // The fetch resumes after the newest loaded message key, or 30 days back while nothing
            // has been loaded.
            Wrapper.Holder since = summary;
            if (since == null) {
                // Start 30 days back.
                long start = MathUtil.max(1L, Clock.now() - 2592000000L);
                since = new UserRef(TimeUuid.create(start, 0, 0, TimeUuid.defaultNodeType, TimeUuid.defaultClockSeq));
            }
            MailModule module = (MailModule) talk.base;
            // The reply is read by ScoreListReader into TopicSubscribeCallback, which is built
            // with the fetch callback above.
            TopicSubscribeCallback subscribe = new TopicSubscribeCallback(talk, topic, l);
            RankingLoader service = (RankingLoader) module.ranking;
            try {
                Request.Builder request = service.newRequest();
                // Same layout as requestSync's request: a leading byte and two longs, the topic
                // block, the since block, and a closing false.
                request.writeByte((byte) 21);
                request.writeLong(0L);
                request.writeLong(50L);
                if (topic != null) {
                    request.writeBoolean(true);
                    request.beginBlock(1);
                    TimeUuid.serializer.write(request, topic.item);
                    request.writeEnd();
                } else {
                    request.writeBoolean(false);
                }
                request.writeBoolean(true);
                request.beginBlock(1);
                TimeUuid.serializer.write(request, (TimeUuid) since.item);
                request.writeEnd();
                request.writeBoolean(false);
                request.send(new ScoreListReader(service, subscribe));
            } catch (Exception e) {
                // A build or send error is handed to the subscribe callback instead of being
                // thrown.
                subscribe.onFailure(e);
            }
        }

        /**
         * Process a cache update.
         */
        public static void applyMessages(DiscussionState context, IdCache messages) {
            // Messages are added from the last index to the first: for three messages m0, m1, m2
            // the cache receives m2, then m1, then m0.
            for (long i = 0; i < messages.list.size; i++) {
                context.cache.add((Conversation) messages.get(messages.list.size - i - 1));
            }
            if (context.cache.list.size > 0) {
                // The key of the cache's last element becomes the start point of the next fetch;
                // an empty cache keeps the old summary.
                context.summary = context.cache.get(context.cache.list.size - 1).key;
            }
            ObjectList<VoidCallback> pending;
            // Success clears failed and sets synced before the queue is run outside the lock.
            synchronized (context.lock) {
                pending = context.pendingCallbacks;
                context.pendingCallbacks = null;
                context.lastSyncTime = Clock.now();
                context.failed = false;
                context.synced = true;
            }
            if (pending != null) {
                for (int i = 0; i < pending.size; i++) {
                    pending.get(i).onSuccess();
                }
            }
        }

    }

}
