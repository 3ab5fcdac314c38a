/*
 * Shows the players of a game through a Base content that Base.TYPE resolves, via Provider, to a
 * Panel. Each constructor takes one source and calls the matching show method at once. A
 * WorldSession gives a live Elo table and a MatchLoader gives an enrollment list. Panel keeps a
 * single cell and swaps its child.
 */
package app.game3;

import app.factory.SceneHost;
import app.layout2.AlignedCell;
import app.ranking2.EloTableController;
import app.ranking2.LiveEloMarker;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import game.room.MatchLoader;
import game.room.WorldSession;

/**
 * Players of a game in its details: the live rating table of the session's players, or the
 * match's enrollments while no session is open.
 */
public final class PlayerListPanel extends ViewDelegate<PlayerListPanel.Base> {

    /**
     * The rating table is shown during construction, so no further call is needed.
     */
    public PlayerListPanel(final Base base, final WorldSession session) {
        super(base);
        base.showSession(session);
    }

    public PlayerListPanel(final Base base, final MatchLoader loader) {
        super(base);
        base.showMatch(loader);
    }

    /**
     * Content of the panel; TYPE resolves to a {@link Panel}.
     */
    public abstract static class Base extends ViewDelegate.ChildLookup {
        /**
         * The resolver is the named Provider class, which builds a Panel.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new Provider();
            }
        };

        public Base(final Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void showSession(WorldSession session);

        public abstract void showMatch(MatchLoader loader);
    }

    public static final class Provider implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return Base.TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new Panel(cache);
        }
    }

    /**
     * One cell holding the list; each call replaces the list shown before.
     */
    public static final class Panel extends Base {
        /**
         * The one cell whose child is the current list; getTarget returns it.
         */
        public final AlignedCell listing = Layouts.blankPanel();

        public Panel(final Resolvers.Cache cache) {
            super(cache);
        }

        @Override
        public final void showSession(final WorldSession session) {
            // The table controller is built over the scene's global game service with a context
            // for this session. Its LiveEloMarker holder is set before the controller is placed in
            // the cell.
            final EloTableController controller = new EloTableController(SceneHost.SceneGlobals.gameService, new EloTableController.EloGameContext(session));
            controller.tableHolder = new LiveEloMarker();
            listing.setChild(controller);
        }

        @Override
        public final void showMatch(final MatchLoader loader) {
            // The enrollment list's content is resolved through this panel's lookup by
            // EnrollmentList.EnrollmentLoaderBase.TYPE, and the list is given the match loader.
            listing.setChild(new EnrollmentList((EnrollmentList.EnrollmentLoaderBase) resolve(EnrollmentList.EnrollmentLoaderBase.TYPE), loader));
        }

        @Override
        public final ContainerWidget getTarget() {
            return listing;
        }
    }
}
