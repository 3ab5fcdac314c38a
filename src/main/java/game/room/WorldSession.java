/*
 * Represents one game of a MatchLoader's tournament entry, holding its GameRecord and reloading it
 * on demand. requestLoad merges concurrent callers the way MatchLoader.scheduleLoad does. The
 * first caller fetches the record through SessionLoadCallback, which then reloads the MatchLoader,
 * and LoadCallbackRelay drains pendingCallbacks. Credentials and connection calls delegate to the
 * owning room.
 */
package game.room;

import account.UserId;
import app.security.Role;
import game.lobby.GameSummary;
import app.match.RoomSnapshot;
import app.network.ForegroundState;
import app.profile.ProfileId;
import app.render4.VoidCallback;
import app.security.Credentials;
import app.security.Identity;
import app.session3.UserManager;
import app.standings.GameId;
import app.standings.GameRecord;
import app.standings.PlayId;
import app.store2.ObjectList;

public final class WorldSession<W> implements Credentials {

    public final MatchLoader<W> loader;
    /**
     * Replaced by a non-null record from each reload.
     */
    public       GameRecord worldInfo;
    public final Object     lock = new Object();

    /**
     * Set false after a full reload succeeds and true after either step fails.
     */
    public boolean ready;
    /**
     * Long.MIN_VALUE before any reload ends; afterwards it is stamped on both success and failure.
     */
    public long lastSync;

    /**
     * Non-null while a reload is pending; it holds every waiting callback.
     */
    public ObjectList<VoidCallback> pendingCallbacks;

    public WorldSession(MatchLoader<W> l, GameRecord info) {
        this.loader = l;
        this.worldInfo = info;
        this.lastSync = Long.MIN_VALUE;
        this.ready = false;

        GameRoom<W> session = l.session;
        RoomSnapshot snapshot = session.roomSource.pollJoinedGames(ForegroundState.BG_DEEP);
        // The returned room is not kept; no state of this session depends on the lookup.
        if (snapshot != null) snapshot.getRoom(session.roomInfo.roomId);
    }

    @Override
    public final Identity getIdentity() {
        return loader.session.getIdentity();
    }

    /**
     * Combines the room id, the tournament entry key and this game's key into one game URI.
     */
    public final String buildKey() {
        MatchLoader<W> l = this.loader;
        return GameId.toGameUri(l.session.roomInfo.roomId, l.worldInfo.key, this.worldInfo.key);
    }

    @Override
    public final boolean hasIdentity() {
        return loader.session.hasIdentity();
    }

    /**
     * Unlike MatchLoader.buildSnapshot, this fills in the game id and passes the record's start
     * time. activePresence adds 1 to the deadline passed; for example, deadline 3 with
     * activePresence true passes 4.
     */
    public final GameSummary createSnapshot(boolean activePresence) {
        MatchLoader<W> l = this.loader;
        ProfileId profileId = l.session.roomInfo.roomId;
        PlayId playId = l.worldInfo.key;
        GameId gameId = this.worldInfo.key;
        String name = l.worldInfo.displayNameFor(null);
        return GameSummary.of(
            profileId,
            playId,
            gameId,
            name,
            l.worldInfo.tiebreaks,
            l.worldInfo.format,
            l.worldInfo.scoring,
            this.worldInfo.detail.startTime.millis,
            l.worldInfo.deadline + (activePresence ? 1 : 0)
        );
    }

    public final void requestLoad() {
        // Only the default logging callback is queued, so the outcome shows up only in the
        // session's state.
        VoidCallback.LoggingVoidCallback defaultCallback = VoidCallback.DEFAULT;
        boolean firstCb;
        synchronized (this.lock) {
            ObjectList<VoidCallback> cbs = this.pendingCallbacks;
            firstCb = cbs == null;
            if (firstCb) cbs = new ObjectList<>(2, 0);
            cbs.add(defaultCallback);
            this.pendingCallbacks = cbs;
        }
        // A fetch already running absorbs this request instead of starting another.
        if (firstCb) {
            GameRoom<W> session = loader.session;
            session.gameSheet.fetchItem(new SessionLoadCallback(this), this.worldInfo.key, false);
        }
    }

    public final UserManager getConnection() {
        return this.loader.session.settings;
    }

    @Override
    public final Role getToken() {
        return loader.session.getToken();
    }

    @Override
    public final boolean hasToken() {
        return loader.session.hasToken();
    }

    @Override
    public final UserId getPrincipal() {
        return loader.session.getPrincipal();
    }

}
