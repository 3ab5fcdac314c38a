/*
 * Second stage of a full sync, run when requestSync's session and invitation loads finish. It
 * scans the loaded sessions for topics with no local entry. Those not of kind USER are batched for
 * a notice fetch, and group topics are batched for a group-session request; both run as children
 * of a new root loader. ResultCallback then merges the group results and calls applySync, and when
 * no topic is unknown applySync is called directly. Failures release the manager's pending
 * callbacks with the cause.
 */
package app.talk;

import app.ids.IdCache;
import app.ids.Wrapper;
import app.ids.TimeUuid;
import app.loader.Loader;
import app.loader.ValueLoadCallback;
import app.ranking.FriendLoader;
import app.render4.VoidCallback;
import app.ranking.GroupListReader;
import app.ranking.GroupLoader;
import app.social.Session;
import app.social.TopicRef;
import app.store2.ObjectList;
import app.time.Clock;
import q2.Request;

public final class SyncCallback extends VoidCallback.MainThreadVoidCallback {
    public final TalkManager talk;
    public final Loader.SlotHolder sessions;
    public final boolean reset;
    public final Loader.SlotHolder invitations;

    public SyncCallback(TalkManager talk, Loader.SlotHolder sessions, boolean reset, Loader.SlotHolder invitations) {
        super();
        this.talk = talk;
        this.sessions = sessions;
        this.reset = reset;
        this.invitations = invitations;
    }

    @Override
    public final void dispatchSuccess() {
        IdCache.ArrayStore notices = null;
        // The two scans are independent, so an unknown group topic whose kind is not USER is put
        // in both lists.
        for (int i = 0; i < ((IdCache) sessions.value).list.size; i++) {
            Session session = (Session) ((IdCache) sessions.value).get(i);
            if ((session.getTopic().getKind() != TopicRef.TopicKind.USER) &&
                    (talk.findEntry(session.getTopic()) == null)) {
                if (notices == null) {
                    // Each list is created lazily, so a null list means no fetch of that kind is
                    // started.
                    notices = new IdCache.ArrayStore<>(8L);
                }
                notices.add(session.getTopic());
            }
        }
        IdCache.ArrayStore groups = null;
        for (int i = 0; i < ((IdCache) sessions.value).list.size; i++) {
            Session session = (Session) ((IdCache) sessions.value).get(i);
            if (session.getTopic().getKind().isMany() &&
                    (talk.findEntry(session.getTopic()) == null)) {
                if (groups == null) {
                    groups = new IdCache.ArrayStore<>(8L);
                }
                groups.add(session.getTopic());
            }
        }
        if ((notices != null) || (groups != null)) {
            Loader.SlotHolder holder1 = new Loader.SlotHolder<>();
            Loader.SlotHolder holder2 = new Loader.SlotHolder<>();
            // Each fetch writes into its own slot through a child of one root loader, and the
            // ResultCallback attached afterwards reads both slots.
            Loader.RootLoader l = Loader.RootLoader.createRoot();
            if (notices != null) {
                MailModule module = (MailModule) talk.base;
                ValueLoadCallback listener = l.spawnChild(holder1);
                ((FriendLoader) module.friendRanking).fetchBatch(listener, notices, false);
            }
            if (groups != null) {
                ObjectList topics = groups.list;
                MailModule module = (MailModule) talk.base;
                ValueLoadCallback listener = l.spawnChild(holder2);
                GroupLoader service = (GroupLoader) module.clanRanking;
                try {
                    Request.Builder request = service.newRequest();
                    // The request holds a leading byte, two longs and the topic count. Each topic
                    // follows as a true flag plus a one-level block holding its TimeUuid, a null
                    // topic writes only false, and a final false closes the request.
                    request.writeByte((byte) 12);
                    request.writeLong(0L);
                    request.writeLong(Long.MAX_VALUE);
                    request.writeLong(topics.size);
                    for (long i = 0L; i < topics.size; i += 1L) {
                        Wrapper.Holder topic = (TopicRef) groups.get(i);
                        if (topic != null) {
                            request.writeBoolean(true);
                            request.beginBlock(1);
                            TimeUuid.serializer.write(request, (TimeUuid) topic.item);
                            request.writeEnd();
                        } else {
                            request.writeBoolean(false);
                        }
                    }
                    request.writeBoolean(false);
                    request.send(new GroupListReader(service, listener));
                } catch (Exception e) {
                    // An error while building or sending is reported through the child listener
                    // instead of escaping dispatchSuccess.
                    listener.onFailure(e);
                }
            }
            l.attachCallDone(new ResultCallback(this, holder2, holder1));
        } else {
            // No topic is unknown, so the sync is applied with no notice batch.
            TalkManager.applySync(talk, reset, null, (IdCache) sessions.value, (IdCache) invitations.value);
        }
    }

    @Override
    public final void dispatchFailure(Exception cause) {
        // Releases every queued sync callback with the cause and sets dirty, which lengthens
        // maybeSync's wait by 90 s.
        ObjectList<VoidCallback> pending;
        synchronized (talk.lock) {
            pending = talk.pendingCallbacks;
            talk.pendingCallbacks = null;
            talk.lastSyncTime = Clock.now();
            talk.dirty = true;
        }
        if (pending != null) {
            for (int i = 0; i < pending.size; i++) {
                pending.get(i).onFailure(cause);
            }
        }
    }
}
