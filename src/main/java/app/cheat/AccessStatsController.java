/*
 * Shows a window titled Access Statistics that embeds a login-log section for one account. The
 * controller gets its view from the shared resolver cache under AccessStatsViewBase.TYPE, whose
 * resolver builds an AccessStatsView, and gives that view a StatsPageListener pointing back at the
 * controller. The view passes the manager set and the chosen account's user on to the embedded
 * section, and draws its menu window when painted.
 */
package app.cheat;

import account.Account;
import app.util.CommonUtils;
import markup.Translations;
import account.UserId;
import app.standings.GameId;
import app.daemon.ManagerSet;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import app.font.StyleParser;
import app.util.CommonUtils;
import app.ui6.Layouts;
import ui.menu.TextMenu;

public final class AccessStatsController extends PainterDelegate {
    public SelectionListener listener;

    @Override
    public final PainterDelegate.DrawLookup resolveType() {
        // The cast holds because the constructor only passes a view resolved under
        // AccessStatsViewBase.TYPE.
        return (AccessStatsViewBase) this.delegate;
    }

    public static final class AccessStatsView extends AccessStatsViewBase {
        public AccessStatsViewBase.Listener listener;
        /**
         * The section resolved for the type factory becomes this screen's delegate, which
         * setAccount and setEntry cast back to reach.
         */
        public final LoginLogScreen listener2 = new LoginLogScreen((LoginLogScreen.SectionBase) resolve(LoginLogScreen.SectionBase.typeFactory));
        public final TextMenu window;

        public AccessStatsView(Resolvers.Cache resolver) {
            super(resolver);
            // Selections in the embedded log are accepted and dropped.
            this.listener2.listener = new LoginLogScreen.Listener() {
                @Override
                public final void onSelected(final UserId user) {
                }
            };
            StyleParser skin = resolveType();
            this.window = new TextMenu(CommonUtils.createFourth(skin, skin), null, null, null);
            this.window.title = Translations.translate("AccessStatistics[i18n]: Access Statistics");
            this.window.setContentView(Layouts.gridCell(20, 520, this.listener2));
        }

        @Override
        public final void setAccount(ManagerSet account) {
            ((LoginLogScreen.SectionBase) this.listener2.delegate).setHost(account);
        }

        @Override
        public final void setEntry(Account entry) {
            // A null entry is passed on as a null user rather than skipped, so the section still
            // gets a load call.
            UserId game = entry != null ? entry.user : null;
            ((LoginLogScreen.SectionBase) this.listener2.delegate).load(game);
        }

        @Override
        public final void draw(Widget g, int width, int height) {
            g.drawSelf(this.window);
        }

        @Override
        public final void setListener(StatsPageListener s) {
            this.listener = s;
        }
    }

    public abstract static class AccessStatsViewBase extends PainterDelegate.DrawLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new AccessStatsSpecImpl();
            }
        };

        public AccessStatsViewBase(Resolvers.Cache resolver) {
            super(resolver);
        }

        public abstract void setListener(StatsPageListener statsPageListener);

        public abstract void setAccount(ManagerSet account);

        public abstract void setEntry(Account entry);

        public interface Listener {
        }
    }

    public abstract static class AccessStatsSpec implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return AccessStatsViewBase.TYPE;
        }
    }

    public interface SelectionListener {
        void onGameSelected(UserId game);
    }

    public AccessStatsController() {
        // Resolving through the shared cache lets the type's resolver, AccessStatsSpecImpl, build
        // the view; the listener is installed right after, before the controller is used.
        super((AccessStatsViewBase) Resolvers.sharedCache.get(AccessStatsViewBase.TYPE));
        ((AccessStatsViewBase) this.delegate).setListener(new StatsPageListener(this));
    }
}
