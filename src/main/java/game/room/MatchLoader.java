/*
 * Holds one tournament entry of a GameRoom and reloads it on demand, merging concurrent requests
 * into one fetch. scheduleLoad queues a callback under the lock, and only the first caller of a
 * batch fetches from the room's play sheet. That reply replaces worldInfo, starts a fetch of the
 * current user's PlayState into the room's entryCache, and then drains the queue. refreshIfStale
 * uses lastAttempt and synced to decide whether to schedule such a load. requestMatch fetches the
 * single game of a single-game format and wraps it in a WorldSession, and the Credentials methods
 * delegate to the room.
 */
package game.room;

import account.UserId;
import q2.Request;
import app.security.Role;
import app.error.ServerException;
import game.lobby.GameSummary;
import app.ids.IdCache;
import app.ids.TimeUuid;
import app.match.RoomSnapshot;
import app.network.CachingManager;
import app.network.ForegroundState;
import app.profile.ProfileId;
import app.progression.CompetitionFormat;
import app.remote.files.EntryBatchCallback;
import app.remote.files.EntryBatchRequest;
import app.render4.Callback;
import app.render4.RenderThreadCheck;
import app.render4.VoidCallback;
import app.security.Credentials;
import app.security.Identity;
import app.session3.UserManager;
import app.remote.files.ItemListRequest;
import app.standings.GameId;
import app.standings.GameRecord;
import app.standings.PlayId;
import app.standings.PlayState;
import app.standings.TournamentEntry;
import app.store2.ObjectList;
import app.time.Session;

public final class MatchLoader<W> implements Credentials {

    public final GameRoom<W> session;
    public final Object lock = new Object();
    /**
     * Replaced by each non-null result of a reload; buildSnapshot, isLive, requestMatch and the
     * reload itself read it.
     */
    public TournamentEntry worldInfo;

    /**
     * Set here only when a reload returns no entry.
     */
    public boolean loading;
    /**
     * True after a failed reload and false after a successful one; refreshIfStale uses it to
     * lengthen the wait before the next attempt.
     */
    public boolean synced;

    /**
     * Long.MIN_VALUE until the first reload finishes, so the first refreshIfStale check always
     * finds it old enough.
     */
    public long lastAttempt;

    /**
     * Non-null while a reload is pending; it holds every caller waiting on that reload.
     */
    public ObjectList<VoidCallback> callbacks;

    public MatchLoader(GameRoom<W> room, TournamentEntry worldInfo) {
        this.session = room;
        this.worldInfo = worldInfo;
        this.loading = false;
        this.lastAttempt = Long.MIN_VALUE;
        this.synced = false;

        // The returned room is not kept; no state of this loader depends on the lookup.
        RoomSnapshot snapshot = room.roomSource.pollJoinedGames(ForegroundState.BG_DEEP);
        if (snapshot != null) {
            snapshot.getRoom(room.roomInfo.roomId);
        }
    }

    /**
     * Builds a lobby summary with no game id. The value passed before the deadline is 0 while the
     * entry is still in its initial phase and Long.MAX_VALUE otherwise.
     */
    public final GameSummary buildSnapshot() {
        ProfileId profileId = this.session.roomInfo.roomId;
        PlayId playId = this.worldInfo.key;
        GameId gameId = null;
        String name = this.worldInfo.displayNameFor(null);
        return GameSummary.of(
            profileId,
            playId,
            gameId,
            name,
            this.worldInfo.tiebreaks,
            this.worldInfo.format,
            this.worldInfo.scoring,
            this.worldInfo.progress.isInit() ? 0L : Long.MAX_VALUE,
            this.worldInfo.deadline
        );
    }

    /**
     * Live requires a deadline below the format's player count and an auto-starting format. Past
     * the initial phase, the entry must also be in the LIVE phase with a single-game format.
     * Example: deadline 3, playerCount 4 and autoStart true give true, while deadline 4 gives
     * false.
     */
    public final boolean isLive() {
        if (this.worldInfo.progress.isInit()) {
            CompetitionFormat format = this.worldInfo.format;
            if (this.worldInfo.deadline >= (long) format.playerCount || !format.autoStart)
                return false;
            return true;
        } else {
            if (!(worldInfo.progress.state == app.progression.Session.Phase.LIVE) || !this.worldInfo.format.getStatus().isSingleGame())
                return false;
            CompetitionFormat format = this.worldInfo.format;
            if (this.worldInfo.deadline >= (long) format.playerCount || !format.autoStart)
                return false;
            return true;
        }
    }

    /**
     * True when the room's entryCache holds a PlayState under this entry's key, such as one stored
     * by StateUpdateCallback or the player-list callbacks.
     */
    public final boolean hasCachedWorld() {
        PlayId playId = this.worldInfo.key;
        this.session.refreshIfSeatChanged();
        this.session.refreshIfSeatChanged();
        return this.session.entryCache.get(playId) != null;
    }

    public final void scheduleLoad(VoidCallback callback) {
        boolean firstCb;
        synchronized (this.lock) {
            ObjectList<VoidCallback> cbs;
            // Only the caller that creates the list starts the fetch; later callers just join it
            // and are notified by the same reply.
            firstCb = (cbs = this.callbacks) == null;
            if (firstCb) cbs = new ObjectList<>(2, 0);
            cbs.add(callback);
            this.callbacks = cbs;
        }
        if (firstCb) {
            // The fetch is started outside the lock, and its reply arrives through a main-thread
            // callback.
            this.session.playSheet.fetchItem(new Callback.MainThreadCallback() {
                @Override
                public final void dispatchSuccess(Object value) {
                    TournamentEntry worldInfo = (TournamentEntry) value;
                    if (worldInfo != null) {
                        MatchLoader.this.worldInfo = worldInfo;
                    } else {
                        MatchLoader.this.loading = true;
                    }

                    MatchLoader<W> loader = MatchLoader.this;
                    GameRoom<W> room = loader.session;
                    Callback.LoggingCallback defaultCallback = Callback.DEFAULT;
                    PlayId playId = loader.worldInfo.key;
                    // The user is read when the reply arrives. StateUpdateCallback stores the
                    // fetched PlayState only if the room's principal still equals this user when
                    // that fetch returns.
                    UserId user = loader.getPrincipal();
                    room.refreshIfSeatChanged();
                    ItemListRequest sheet = room.enrolSheet;
                    // This fetch reports to the default logging callback; the queued callbacks
                    // below are notified without waiting for it.
                    StateUpdateCallback updateCallback = new StateUpdateCallback(defaultCallback, user, playId, room);
                    PlayState.PlayStateKey lookup = new PlayState.PlayStateKey(playId, user);
                    sheet.fetchItem(updateCallback, lookup, false);

                    ObjectList cbs;
                    synchronized (MatchLoader.this.lock) {
                        cbs = MatchLoader.this.callbacks;
                        MatchLoader.this.callbacks = null;
                        // lastAttempt is stamped on both outcomes, so refreshIfStale also waits a
                        // full interval after a failure.
                        MatchLoader.this.lastAttempt = Session.now();
                        MatchLoader.this.synced = false;
                    }
                    if (cbs != null) {
                        for (int i = 0; i < cbs.size; ++i) {
                            ((VoidCallback) cbs.get(i)).onSuccess();
                        }
                    }
                }

                @Override
                public final void dispatchFailure(Exception caught) {
                    ObjectList cbs;
                    synchronized (MatchLoader.this.lock) {
                        cbs = MatchLoader.this.callbacks;
                        MatchLoader.this.callbacks = null;
                        MatchLoader.this.lastAttempt = Session.now();
                        MatchLoader.this.synced = true;
                    }
                    if (cbs != null) {
                        for (int i = 0; i < cbs.size; ++i) {
                            ((VoidCallback) cbs.get(i)).onFailure(caught);
                        }
                    }
                }
                }, this.worldInfo.key, false);
        }
    }

    public final void refreshIfStale(boolean active) {
        RenderThreadCheck.check();

        boolean needSync;
        synchronized (this.lock) {
            // Reload only when nothing is pending and the last attempt is older than the
            // interval; after a failed load the interval is one minute longer.
            long now = Session.now();
            long interval = active ? 120000L : 10000L;
            // Example, active with a successful load at t=0: a reload is due once now exceeds
            // 120000. After a failure at t=0 it is due once now exceeds 180000. While callbacks is
            // non-null, nothing is scheduled.
            if (this.callbacks != null || this.lastAttempt >= now - interval - (this.synced ? 60000L : 0L)) {
                needSync = false;
            } else {
                needSync = true;
            }
        }
        // The default callback is queued so that the reload has a listener even though no caller
        // waits on it.
        if (needSync) this.scheduleLoad(VoidCallback.DEFAULT);
    }

    public final void requestMatch(final Callback<WorldSession<W>> callback) {
        // Only single-game formats are accepted; any other format fails at once without sending a
        // request.
        if (this.worldInfo.format.getStatus().isSingleGame()) {
            Callback.MainThreadCallback scratchCallback = new Callback.MainThreadCallback() {

                @Override
                public final void dispatchSuccess(Object value) {
                    IdCache entries = (IdCache) value;
                    // Exactly one non-null record must come back; an empty or longer list fails
                    // the callback with a ServerException.
                    if (entries.list.size == 1 && entries.get(0L) != null) {
                        GameRecord info2 = (GameRecord) entries.get(0L);
                        MatchLoader<W> l2 = MatchLoader.this;
                        callback.onSuccess(new WorldSession<>(l2, info2));
                    } else {
                        callback.onFailure(new ServerException("ErrorLoadingPlayersListETC[i18n]: Error loading match."));
                    }
                }

                @Override
                public final void dispatchFailure(Exception caught) {
                    callback.onFailure(caught);
                }
            };
            PlayId startKey = this.worldInfo.key;
            EntryBatchRequest sheet = this.session.gameSheet;
            try {
                // The body is written field by field: a byte 1, the longs 0 and Long.MAX_VALUE,
                // and then either true followed by a block holding the key's item, or false for a
                // null key. A final false ends the body.
                Request.Builder writer = sheet.newRequest();
                writer.writeByte((byte) 1);
                writer.writeLong(0L);
                writer.writeLong(Long.MAX_VALUE);
                if (startKey != null) {
                    writer.writeBoolean(true);
                    writer.beginBlock(1);
                    TimeUuid.serializer.write(writer, startKey.item);
                    writer.writeEnd();
                } else {
                    writer.writeBoolean(false);
                }
                writer.writeBoolean(false);
                writer.send(new EntryBatchCallback(sheet, scratchCallback));
            } catch (Exception e) {
                scratchCallback.onFailure(e);
            }
        } else {
            callback.onFailure(new ServerException("GameNotOfTypeMatchETC[i18n]: Game not of type match."));
        }
    }

    public final UserManager getConnection() {
        CachingManager manager = this.session;
        // Returns null when no room is attached.
        return manager != null ? manager.settings : null;
    }

    @Override
    public final Identity getIdentity() {
        return this.session.getIdentity();
    }

    @Override
    public final boolean hasIdentity() {
        return this.session.hasIdentity();
    }

    @Override
    public final Role getToken() {
        return this.session.getToken();
    }

    @Override
    public final boolean hasToken() {
        return this.session.hasToken();
    }

    /**
     * Like the other Credentials methods, this forwards to the room, so identity, token and
     * principal follow the room's current user.
     */
    @Override
    public final UserId getPrincipal() {
        return this.session.getPrincipal();
    }

}
