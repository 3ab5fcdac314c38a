/*
 * The in-game menu dialog. The constructor takes the cached look for GameMenuBase.TYPE, builds the
 * account panel from a provider resolved through that look, then binds itself and the panel into
 * the look. By default that look is GameMenuContent: a ChoiceMenu holding a single Leave Game
 * item, with the panel as its scrolling content. Drawing always goes through resolveType to the
 * look. bind must run before Leave Game can be chosen, because the action reads the menu and its
 * listener that bind stores.
 */
package app.ui5;

import app.account.AccountPanel;
import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.options.GameOptionsPanel;
import app.scroll.FlingScroller;
import app.ui6.Layouts;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.ChoiceMenu;

/**
 * The in-game menu: the player's settings above the game options in a scrolling dialog, with an
 * item to leave the game. Pressing the header closes the menu; leaving closes it and tells the
 * listener.
 */
public final class GameMenu extends PainterDelegate {

    /**
     * Read only when Leave Game is chosen; while it is null, choosing the item just closes the
     * menu.
     */
    public GameMenuEvents listener;

    public interface GameMenuEvents {
        void onLeaveGame();
    }

    public GameMenu(final ManagerSet session, final GameOptionsPanel options) {
        // The cast relies on the resolver registered for GameMenuBase.TYPE yielding a
        // GameMenuBase; GameMenuFactory builds a GameMenuContent and TutorialMenu also extends the
        // base.
        super((GameMenuBase) Resolvers.sharedCache.get(GameMenuBase.TYPE));
        final GameMenuBase base = (GameMenuBase) this.delegate;
        final AccountPanel panel = new AccountPanel((AccountPanel.Provider) base.resolve(AccountPanel.Provider.factoryKey), session, options, true);
        // Binding stores this menu in the look, which is how LeaveGameAction later reaches the
        // listener.
        base.bind(this, panel);
    }

    @Override
    public final PainterDelegate.DrawLookup resolveType() {
        return (GameMenuBase) this.delegate;
    }

    public abstract static class GameMenuBase extends PainterDelegate.DrawLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new GameMenuFactory();
            }
        };

        public GameMenuBase(final Resolvers.Cache cache) {
            super(cache);
        }

        /**
         * Ties the dialog to its menu and shows the content in it.
         */
        public abstract void bind(GameMenu menu, ContainerWidget content);
    }

    public static final class GameMenuContent extends GameMenuBase {
        public final ChoiceMenu frame;
        public GameMenu menu;

        public GameMenuContent(final Resolvers.Cache cache) {
            super(cache);
            final StyleParser frameStyle = this.resolveType();
            this.frame = new ChoiceMenu(androidx.activity.result.ScreenHelpers.createTextLayout(frameStyle, frameStyle));
            this.frame.title = Translations.translate("Menu[i18n]: Menu");
            this.frame.setItems(new CharSequence[] { Translations.translate("LeaveGame[i18n]: Leave Game") });
            this.frame.listener = new LeaveGameAction(this);
        }

        @Override
        public final void bind(final GameMenu menu, final ContainerWidget content) {
            this.menu = menu;
            final StyleParser panelStyle = this.resolveType();
            // The panel is put in a fling scroller fixed at 460 wide and 380 high, so taller
            // content scrolls inside that box.
            this.frame.setContentView(Layouts.sized(460, 380, new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(panelStyle, panelStyle), content)));
        }

        @Override
        public final void draw(final Widget target, final int x, final int y) {
            target.drawSelf(this.frame);
        }
    }

    public static final class GameMenuFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return GameMenuBase.TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new GameMenuContent(cache);
        }
    }

    /**
     * The menu's only item, Leave Game: closes the menu, then tells the menu's listener.
     */
    public static final class LeaveGameAction implements ChoiceMenu.OnChoiceListener {
        public final GameMenuContent content;

        public LeaveGameAction(final GameMenuContent content) {
            this.content = content;
        }

        @Override
        public final void onChoose(final int id) {
            // The id is not checked, since Leave Game is the only item; content.menu must already
            // be set by bind, or the next line throws a NullPointerException.
            this.content.frame.dispatchAction();
            final GameMenuEvents events = this.content.menu.listener;
            if (events != null) {
                events.onLeaveGame();
            }
        }

        /**
         * Closing by the header only closes the menu; the listener is told only when the item is
         * chosen.
         */
        @Override
        public final void onAction() {
        }
    }
}
