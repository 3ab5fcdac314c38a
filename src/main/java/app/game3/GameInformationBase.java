/*
 * Declares an abstract details window that is filled from a match loader, together with its one
 * concrete form, GameInformationWindow. The TYPE key's resolver builds a new GameInformationWindow
 * over a resolver cache. The constructor nests the match info table in an inset, a fling scroller
 * and a fixed cell before the panel gets it. setModel then hands a loader to the table's delegate,
 * and draw paints the menu panel.
 */
package app.game3;

import app.font.StyleParser;
import app.scroll.FlingScroller;
import app.scroll.PlainInsetLayout;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import game.room.MatchLoader;
import markup.Translations;
import ui.menu.TextMenu;

/**
 * Window with the details of a match or competition, filled from its match loader.
 */
public abstract class GameInformationBase extends PainterDelegate.DrawLookup {
    /**
     * Each resolver this key creates reports TYPE back as its type and builds a fresh
     * GameInformationWindow over the cache it is given.
     */
    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new Resolvers.Resolver() {
                @Override
                public final Resolvers.Lookup.TypeKey getType() {
                    return TYPE;
                }

                @Override
                public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
                    return new GameInformationWindow(cache);
                }
            };
        }
    };

    public GameInformationBase(final Resolvers.Cache cache) {
        super(cache);
    }

    /**
     * Implementations bind the loader to their content; GameInformationWindow passes it straight
     * to the info table's delegate.
     */
    public abstract void setModel(MatchLoader matchLoader);

    /**
     * A menu titled Details whose content is the match info table inside an inset and a fling
     * scroller, in a cell 400 wide and 460 high.
     */
    public static final class GameInformationWindow extends GameInformationBase {
        public final TextMenu panel;
        public final MatchInfoView infoTable;

        public GameInformationWindow(final Resolvers.Cache cache) {
            super(cache);
            // The table's delegate is resolved by MatchInfoView.ViewType.TYPE, and setModel later
            // casts that delegate back to MatchInfoView.ViewType, so the two must stay the same
            // type.
            infoTable = new MatchInfoView((MatchInfoView.ViewType) resolve(MatchInfoView.ViewType.TYPE), null);
            final StyleParser menuStyle = resolveType();
            panel = new TextMenu(CommonUtils.createFourth(menuStyle, menuStyle), null, null, null);
            panel.title = Translations.translate("Details[i18n]: Details");
            // Separate styles are resolved for the scroll bar and the inset; each is passed as
            // both arguments of its factory call.
            final StyleParser scrollStyle = resolveType();
            final StyleParser insetStyle = resolveType();
            panel.setContentView(Layouts.fixedWidthCell(400, 460, new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(scrollStyle, scrollStyle),
                    new PlainInsetLayout(CommonUtils.createFirst(insetStyle, insetStyle), infoTable))));
        }

        @Override
        public final void setModel(final MatchLoader matchLoader) {
            ((MatchInfoView.ViewType) infoTable.delegate).bindLoader(matchLoader);
        }

        /**
         * x and y are not used; the surface draws the panel itself.
         */
        @Override
        public final void draw(final Widget surface, final int x, final int y) {
            surface.drawSelf(panel);
        }
    }
}
