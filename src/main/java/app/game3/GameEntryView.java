/*
 * The constructor hands the resolved content to ViewDelegate and binds it to a host and a game,
 * and GameEntryPanel then rebuilds its horizontal row from that game. A click on the row's leave
 * button does not act in place; it posts an OpenSettingsTask carrying the host, the game and a
 * DisjoinAction built around the panel.
 */
package app.game3;

import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextElement;
import app.runtime.AppRegistry;
import app.ui4.ActionButton;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import game.room.MatchLoader;

/**
 * Row of a competition's game: its title and a button to leave the game, asked for through the
 * disjoin dialog.
 */
public final class GameEntryView extends ViewDelegate {

    public GameEntryView(GameEntryBase base, ManagerSet host, MatchLoader game) {
        super(base);
        base.bind(host, game);
    }

    /**
     * Builds the row; the leave button opens the disjoin dialog with a DisjoinAction as its
     * listener.
     */
    public static final class GameEntryPanel extends GameEntryBase {
        /**
         * Gap of 8 between the title and the button.
         */
        public final WeightedLinearLayout row = Layouts.horizontalBoxGap(8);
        public ManagerSet host;
        public MatchLoader game;

        public GameEntryPanel(Resolvers.Cache cache) {
            super(cache);
        }

        @Override
        public final void bind(ManagerSet host, MatchLoader game) {
            this.host = host;
            this.game = game;
            // Cleared first so that a second bind replaces the title and button instead of adding
            // another pair.
            row.removeAllChildren();
            StyleParser style = resolveType();
            // The title comes from the game's world info and is read once, at bind time.
            row.addLastChild(Layouts.alignFillXMiddle(new TextElement(
                    CommonUtils.createSecond(style, style), game.worldInfo.title)), true);
            ActionButton leaveButton = new ActionButton(ActionButton.Mode.KILL);
            leaveButton.listener = new ActionButton.Listener() {
                @Override
                public final void onClick() {
                    // host and game are read from the panel at click time, so they follow the
                    // latest bind.
                    GameEntryPanel panel = GameEntryPanel.this;
                    AppRegistry.SystemAccess.post(new OpenSettingsTask(panel.host, new DisjoinAction(panel), panel.game));
                }
            };
            // Added last, so the button sits after the title.
            row.addLastChild(Layouts.alignRight(leaveButton), false);
        }

        @Override
        public final ContainerWidget getTarget() {
            return row;
        }
    }

    /**
     * Ties entry resolvers to GameEntryBase.viewFactory.
     */
    public abstract static class GameEntryViewFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            // Every subclass resolver reports the one viewFactory key.
            return GameEntryBase.viewFactory;
        }
    }

    public abstract static class GameEntryBase extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey viewFactory = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new BundleListFactory();
            }
        };

        public GameEntryBase(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void bind(ManagerSet host, MatchLoader game);
    }
}
