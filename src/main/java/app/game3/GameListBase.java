/*
 * Abstract game-list view that a resolver builds from a cache. It can show the lobby for a manager
 * set and user, or show a single game session, and FACTORY is its cache key.
 */
package app.game3;

import app.daemon.ManagerSet;
import account.UserId;
import app.view2.PainterDelegate.DrawLookup;
import app.view2.Resolvers.Cache;
import game.room.WorldSession;

abstract class GameListBase extends DrawLookup {
    public static final GameListBaseType FACTORY = new GameListBaseType();

    GameListBase(final Cache cache) {
        super(cache);
    }

    public abstract void showLobby(ManagerSet view, UserId userId);

    public abstract void showGame(WorldSession session);
}
