/*
 * Starts the victory query by encoding a page number and level into a request and sending it. The
 * answer flows through VictoriesCallback, AwardsCallback, VictoryUsersCallback and
 * ClanAccountsCallback, each loading more data through the same repository. The last stage hands
 * VictoryEntry arrays to the caller's callback.
 */
package app.clan;

import achievements.AchievementProgress;

import achievements.GameSettings;

import account.Account;

import account.UserId;

import app.comments.CommentCallback;

import app.comments.CommentController;

import app.ids.Level;

import app.render4.Callback;

import app.security.Permissions;

import app.store2.IdMap;

import game.mark.MarkLoader;

import q2.Request;

/**
 * Server query for victories together with their users and clans.
 */
public final class VictoryQuery {
    /**
     * One entry for a victory event.
     */
    public static final class VictoryEntry {
        public final GameSettings game;
        public final AchievementProgress clan;
        public final IdMap<UserId, Account> userInfo;
        /**
         * Keyed by slot user id, this holds the permissions that came paired with each account in
         * the user lookup.
         */
        public final IdMap<UserId, Permissions> awards;
        public final IdMap<UserId, Account> clanInfo;

        public VictoryEntry(
                GameSettings info,
                AchievementProgress clan,
                IdMap<UserId, Account> userInfo,
                IdMap<UserId, Permissions> awards,
                IdMap<UserId, Account> clanInfo
        ) {
            this.game = info;
            this.clan = clan;
            this.userInfo = userInfo;
            this.awards = awards;
            this.clanInfo = clanInfo;
        }
    }

    public static void queryVictories(
            Callback.MainThreadCallback callback,
            MarkLoader repository,
            long page,
            Level level
    ) {
        VictoriesCallback eventsCallback = new VictoriesCallback(repository, callback);
        // The repository's listener must be a CommentController. This cast sits outside the try,
        // so any other type throws straight out of the method.
        CommentController controller = (CommentController) repository.listener;

        try {
            Request.Builder req = controller.newRequest();
            // The write order is the wire format and must not change: a byte, the page, the
            // serialized level, then two booleans.
            req.writeByte((byte) 1);
            req.writeLong(page);
            Level.serializer.write(req, level);
            req.writeBoolean(false);
            req.writeBoolean(false);
            req.send(new CommentCallback(
                    controller,
                    eventsCallback
            ));
        } catch(Exception exc) {
            // Exceptions thrown while building or sending the request are reported through the
            // events callback instead of escaping this method.
            eventsCallback.onFailure(exc);
        }
    }
}
