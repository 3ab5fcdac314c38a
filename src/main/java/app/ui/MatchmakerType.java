/*
 * Builds the matchmaker dialog: a titled text menu whose content is a GameListView of open games.
 * TYPE hands out a MatchmakerFactory, which makes a MatchmakerDialog on the given cache. attach
 * binds the list to the given managers with state OPEN and at most OPEN_GAME_COUNT rows, and draw
 * paints the whole menu onto the target. Until attach is called, the list is unbound and session
 * is null.
 */
package app.ui;

import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.TextMenu;

/**
 * The matchmaker dialog: the open games of the managers it is attached to, in a titled menu.
 */
public abstract class MatchmakerType extends PainterDelegate.DrawLookup {

    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new MatchmakerFactory();
        }
    };

    public MatchmakerType(final Resolvers.Cache cache) {
        super(cache);
    }

    public abstract void attach(ManagerSet session);

    public static final class MatchmakerDialog extends MatchmakerType {
        /** Open games shown at most, as in the upcoming page's list of open games. */
        public static final int OPEN_GAME_COUNT = 6;

        public final TextMenu view;
        public final GameListView games;
        public ManagerSet session;

        public MatchmakerDialog(final Resolvers.Cache cache) {
            super(cache);
            this.games = new GameListView((GameListView.GameListViewBase) resolve(GameListView.GameListViewBase.FACTORY));
            // An empty anonymous StateListener overrides nothing, so the list gets a non-null
            // listener with only default behaviour.
            this.games.stateListener = new GameListView.StateListener() {};
            final StyleParser skin = resolveType();
            this.view = new TextMenu(CommonUtils.createFourth(skin, skin), null, null, null);
            this.view.title = Translations.translate("Matchmaker[i18n]: Matchmaker");
            this.view.setContentView(Layouts.gridCell(10, 600, this.games));
        }

        @Override
        public final void attach(final ManagerSet session) {
            // The session is kept, then the list's delegate is cast to GameListViewBase and bound
            // with OPEN and a limit of 6.
            this.session = session;
            ((GameListView.GameListViewBase) this.games.delegate).bind(session, GameListView.GameState.OPEN, OPEN_GAME_COUNT);
        }

        @Override
        public final void draw(final Widget target, final int x, final int y) {
            // x and y are not used; the menu is drawn through drawSelf on the target.
            target.drawSelf(this.view);
        }
    }

    public static final class MatchmakerFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new MatchmakerDialog(cache);
        }
    }
}
