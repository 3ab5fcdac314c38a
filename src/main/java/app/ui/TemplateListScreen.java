/*
 * Builds the quick-game list of the pool setup: a row with a templates button and a matchmaker
 * button, above a panel that holds one GameMapView per game. TYPE hands out a TemplateListFactory,
 * which makes a TemplateListContent. Each bind clears the panel and builds every row again, so a
 * second bind (as the pool setup does once its data has loaded) replaces rows rather than adding
 * to them. For each game, bind finds its template by key and its room by id in the arrays it was
 * just given.
 */
package app.ui;

import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.model.QuickGame;
import app.model.Stop;
import app.profile.Room;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

/**
 * List of quick games, one map view per game, with buttons that open the templates editor and the
 * matchmaker for the same managers.
 */
public final class TemplateListScreen extends ViewDelegate {

    public TemplateListScreen(final TemplateListBase base) {
        super(base);
    }

    public abstract static class TemplateListBase extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new TemplateListFactory();
            }
        };

        public TemplateListBase(final Resolvers.Cache cache) {
            super(cache);
        }

        /**
         * Shows the given games; groups and types are the templates and rooms the games refer to.
         */
        public abstract void bind(ManagerSet host, Stop[] groups, Room[] types, QuickGame[] games);
    }

    public static final class TemplateListContent extends TemplateListBase {
        public ManagerSet host;
        public Stop[] groups;
        public Room[] types;
        /** Holds one row per game. */
        public final WeightedLinearLayout panel;
        public final WeightedLinearLayout root;

        public TemplateListContent(final Resolvers.Cache cache) {
            super(cache);
            final StyleParser skin = resolveType();
            final Dropdown templatesButton = new Dropdown(skin.createLabelWidget(),
                    Translations.translate("Templates[i18n]: Templates") + "...", null);
            // Both button listeners receive the content itself, which gives them its host and
            // lists.
            templatesButton.listener = new GameDialogLauncher(this);
            final Dropdown matchmakerButton = new Dropdown(skin.createLabelWidget(),
                    Translations.translate("Matchmaker[i18n]: Matchmaker") + "...", null);
            matchmakerButton.listener = new MapScreenLauncher(this);
            this.panel = Layouts.verticalBoxWithGap(8);
            this.root = Layouts.verticalBoxWithGap(8);
            // The two buttons sit side by side in one spanned box; the game panel below them is
            // the only child added with true.
            this.root.addLastChild(new Layouts.HorizontalSpannedBox("..",
                    new ContainerWidget[]{Layouts.scrollRow(140, templatesButton), Layouts.scrollRow(140, matchmakerButton)}), false);
            this.root.addLastChild(this.panel, true);
        }

        @Override
        public final void bind(final ManagerSet host, final Stop[] groups, final Room[] types, final QuickGame[] games) {
            // groups and types must be stored before the loop, because findGroup and findType
            // search these fields rather than the arguments.
            this.host = host;
            this.groups = groups;
            this.types = types;
            // Clearing first keeps rows from piling up across binds; an empty games array leaves
            // the panel empty.
            this.panel.removeAllChildren();
            for (int i = 0; i < games.length; i++) {
                final QuickGame game = games[i];
                final GameMapView.GameMapViewBase base =
                        (GameMapView.GameMapViewBase) resolve(GameMapView.GameMapViewBase.FACTORY);
                final GameMapView view = new GameMapView(base);
                view.selectedGame = game;
                // The view is passed both as the map view and as the row, since it is the widget
                // added to the panel and so the one a delete must remove.
                view.listener = new GameSelectionListener(this, view, view);
                // The session is set on the lookup before the game is bound to it.
                base.setSession(host);
                // Either lookup may return null, for example during the first bind with empty
                // arrays; bindGame then receives null for the template or the room.
                base.bindGame(game, findGroup(game), findType(game));
                this.panel.addLastChild(view, false);
            }
        }

        /**
         * The template the game was made from, or null when it is not among the groups.
         */
        public final Stop findGroup(final QuickGame game) {
            // Linear search in which the first match wins: with group keys [a, b, b] and ware b,
            // the second element is returned and the third is never reached.
            for (int i = 0; i < this.groups.length; i++) {
                if (this.groups[i].key.equals(game.ware)) {
                    return this.groups[i];
                }
            }
            return null;
        }

        /**
         * The room the game is played in, or null when it is not among the types.
         */
        public final Room findType(final QuickGame game) {
            // Same search over rooms, comparing roomId with the game's room; the first matching
            // room is returned, and an empty types array gives null.
            for (int i = 0; i < this.types.length; i++) {
                if (this.types[i].roomId.equals(game.room)) {
                    return this.types[i];
                }
            }
            return null;
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.root;
        }
    }

    public static final class TemplateListFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return TemplateListBase.TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new TemplateListContent(cache);
        }
    }
}
