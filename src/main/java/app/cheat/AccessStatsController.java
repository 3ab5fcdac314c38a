package app.cheat;

import account.Account;
import app.util.CommonUtils;
import markup.Translations;
import model.GameEntry;
import app.standings.GameId;
import mvc.Controller;
import mvc.Views;
import app.graphics.Canvas;
import app.font.StyleParser;
import app.util.CommonUtils;
import app.ui6.Layouts;
import ui.menu.TextMenu;

/**
 * Shows the access list of one game inside a window.
 */
public final class AccessStatsController extends Controller {
    public SelectionListener listener;

    @Override
    public final Controller.BaseView resolveType() {
        return (AccessStatsViewBase) this.view;
    }

    public static final class AccessStatsView extends AccessStatsViewBase {
        public AccessStatsViewBase.Listener listener;
        /**
         * The embedded access list is created as a child view, so it shares this view's resolver
         * and context.
         */
        public final AccessListController listener2 = new AccessListController((AccessListController.AccessListViewBase) createChild(AccessListController.AccessListViewBase.TYPE));
        public final TextMenu window;

        public AccessStatsView(Views.Resolver resolver) {
            super(resolver);
            // Installs an empty listener so the child never holds a null one.
            this.listener2.listener = new AccessListController.Listener() {};
            StyleParser skin = (StyleParser) getContext();
            this.window = new TextMenu(CommonUtils.createFourth(skin, skin), null, null, null);
            this.window.title = Translations.translate("AccessStatistics[i18n]: Access Statistics");
            // Constrains the list's size between 20 and 520 inside the window.
            this.window.setContentView(Layouts.gridCell(20, 520, this.listener2));
        }

        @Override
        public final void setAccount(Account account) {
            ((AccessListController.AccessListViewBase) this.listener2.view).setAccount(account);
        }

        @Override
        public final void setEntry(GameEntry entry) {
            // A null entry is forwarded as a null game rather than being dereferenced.
            GameId game = entry != null ? entry.game : null;
            ((AccessListController.AccessListViewBase) this.listener2.view).showGame(game);
        }

        @Override
        public final void draw(Canvas g, int width, int height) {
            g.draw(this.window);
        }

        @Override
        public final void setListener(StatsPageListener s) {
            this.listener = s;
        }
    }

    public abstract static class AccessStatsViewBase extends Controller.BaseView {
        /**
         * The view type maps to AccessStatsSpecImpl, which creates AccessStatsView.
         */
        public static final Views.View.Type TYPE = new Views.View.Type() {
            @Override
            public final Views.Spec createSpec() {
                return new AccessStatsSpecImpl();
            }
        };

        public AccessStatsViewBase(Views.Resolver resolver) {
            super(resolver);
        }

        public abstract void setListener(StatsPageListener statsPageListener);

        public abstract void setAccount(Account account);

        public abstract void setEntry(GameEntry entry);

        public interface Listener {
        }
    }

    public abstract static class AccessStatsSpec implements Views.Spec {
        @Override
        public final Views.View.Type getType() {
            return AccessStatsViewBase.TYPE;
        }
    }

    public interface SelectionListener {
        void onGameSelected(GameId game);
    }

    /**
     * The view comes from the registry by TYPE, and the listener is set once, right after
     * construction.
     */
    public AccessStatsController() {
        super((AccessStatsViewBase) Views.REGISTRY.create(AccessStatsViewBase.TYPE));
        ((AccessStatsViewBase) this.view).setListener(new StatsPageListener(this));
    }
}
