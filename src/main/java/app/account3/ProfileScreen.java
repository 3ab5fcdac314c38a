/*
 * Profile view whose content is a split stack layout filled for one user at a time. ProfileScreen
 * calls init on its base right after construction. setPresenter must supply the manager set before
 * bindUser runs, because bindUser reads the user manager from it. bindUser clears the layout and
 * adds a watch-mode page and a wall presenter for the user's team only when the user equals
 * ChatWindowRules.crewWarnCutoff; for any other user the layout stays empty.
 */
package app.account3;

import account.UserId;
import app.chat.rules.ChatWindowRules;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.scroll.SplitStackLayout;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.wall.WallPresenter;
import app.widget2.ContainerWidget;

public final class ProfileScreen extends ViewDelegate {
    public ProfileScreen(ProfileScreenBase base) {
        super(base);
        base.init();
    }

    public static final class ProfileContent extends ProfileScreenBase {
        public ManagerSet manager;
        public final SplitStackLayout actionBar;

        public ProfileContent() {
            // Always built on the shared resolver cache.
            super(Resolvers.sharedCache);
            StyleParser style = resolveType();
            this.actionBar = new SplitStackLayout(androidx.activity.result.ScreenHelpers.createSpacer(style, style), 4, new SplitStackLayout.MinSizeCondition(600));
        }

        @Override
        public final void bindUser(UserId userId) {
            SplitStackLayout actionBar = this.actionBar;
            // Clears the previous user's children first, so repeated binds do not stack pages.
            actionBar.removeAllChildren();
            if (ChatWindowRules.crewWarnCutoff.equals(userId)) {
                actionBar.addChildWithFlags(new WatchModePage((WatchModePage.WatchModeBase) resolve(WatchModePage.WatchModeBase.FACTORY), this.manager), true, true, false);
                // The wall loads the team of the bound user through the user manager, so this
                // fails if setPresenter was never called.
                WallPresenter wallPresenter = new WallPresenter<>((WallPresenter.WallViewBase) resolve(WallPresenter.WallViewBase.typeKey), ((ManagerSetImpl) this.manager).network.userManager.getTeamLoader(userId));
                // The page size is updated before the wall is added to the layout.
                wallPresenter.updatePageSize();
                actionBar.addChildWithFlags(wallPresenter, false, true, true);
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.actionBar;
        }

        @Override
        public final void init() {
        }

        @Override
        public final void setPresenter(ManagerSet manager) {
            this.manager = manager;
        }
    }

    public abstract static class ProfileContentFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return ProfileScreenBase.FACTORY;
        }
    }

    public static abstract class ProfileScreenBase extends ViewDelegate.ChildLookup {
        /**
         * Resolves to ProfileFactory, which builds ProfileContent; ProfileContentFactory reports
         * this key as its type.
         */
        public static final Resolvers.Lookup.TypeKey FACTORY = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ProfileFactory();
            }
        };

        public ProfileScreenBase(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void init();

        public abstract void setPresenter(ManagerSet manager);

        public abstract void bindUser(UserId userId);
    }
}
