/*
 * Game list presenter that wraps a games list in a menu titled Games, sized 440 by 600 like
 * GamesListWindow. showLobby and showGame each load the list, and draw paints the window.
 */
package app.game3;

import account.UserId;
import app.daemon.ManagerSet;
import app.factory.SceneHost;
import app.font.StyleParser;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers.Cache;
import app.widget2.Widget;
import game.room.WorldSession;
import markup.Translations;
import ui.menu.TextMenu;

/**
 * Game list presenter: a games list in a fixed-size menu window, showing either the games a user
 * has joined or the games of a session's competition.
 */
final class GraphicsContext extends GameListBase {
    final GameListScreen gameList;
    final TextMenu window;

    GraphicsContext(final Cache cache) {
        super(cache);
        gameList = new GameListScreen((GameListScreen.ListAdapter) resolve(GameListScreen.ListAdapter.FACTORY));
        final StyleParser style = resolveType();
        window = new TextMenu(CommonUtils.createFourth(style, style), null, null, null);
        window.title = Translations.translate("Games[i18n]: Games");
        window.setContentView(Layouts.fixedWidthCell(440, 600, gameList));
    }

    @Override
    public void showLobby(final ManagerSet view, final UserId userId) {
        // Lists the user's joined games, with JoinMode.JOINED and both flags false.
        gameList.showGame(view, GameListScreen.JoinMode.JOINED, userId, false, false);
    }

    @Override
    public void showGame(final WorldSession session) {
        ((GameListScreen.ListAdapter) gameList.delegate).showGameDetails(SceneHost.SceneGlobals.gameService,
                session.loader.session, session.loader.worldInfo.key);
    }

    @Override
    public void draw(final Widget surface, final int x, final int y) {
        surface.drawSelf(window);
    }
}
