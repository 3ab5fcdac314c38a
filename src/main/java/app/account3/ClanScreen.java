/*
 * Builds the clan page from a view delegate around a screen base that is resolved by type key. The
 * implementation lays out a split stack feed, and each bindClan call clears and refills it. For a
 * clan id, and only when the account's network and user manager both exist, bindClan adds a clan
 * header client and then a wall presenter fed by the user manager's team loader. ClanView is the
 * header's view: load stores the account, gives the profile panel the user manager and starts a
 * paired fetch whose result goes to a Binder. setAccount has to be called before bindClan gets a
 * clan id, because bindClan reads the network from the stored account.
 */
package app.account3;

import account.UserId;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextElement;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import markup.Translations;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.layout3.UiProvider;
import app.network.NetworkHub;
import app.scroll.SplitStackLayout;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.wall.WallPresenter;
import app.widget2.ContainerWidget;

/**
 * Delegate for the clan screen; the constructor installs an empty callback, so the base holds a
 * listener from construction on.
 */
public final class ClanScreen extends ViewDelegate {
    public ClanScreenHost screen;

    public ClanScreen(ClanScreenBase base) {
        super(base);
        base.setListener(new ClanScreenBase.ClanScreenCallback() {
        });
    }

    public interface ClanScreenHost {
    }

    
    /**
     * Resolver tied to ClanScreenBase.TYPE; subclasses supply the rest of the Resolver contract.
     */
    public static abstract class ClanScreenFactory implements Resolver {

        @Override
        public final TypeKey getType() {
            return ClanScreenBase.TYPE;
        }
    }

    
    /**
     * Default clan screen: a split stack layout serves as the render target, and bindClan replaces
     * its contents on every call.
     */
    public static final class ClanScreenImpl extends ClanScreenBase {
        public ClanScreenCallback listener;
        public ManagerSet account;
        public final SplitStackLayout feed;

        public ClanScreenImpl() {
            super(Resolvers.sharedCache);
            UiProvider ui;
            // One UiProvider is resolved from the cache and passed as both arguments of the spacer
            // helper; the spacer, 4 and the 600 minimum size condition go to the split layout as
            // given.
            feed = new SplitStackLayout(
                    androidx.activity.result.ScreenHelpers.createSpacer(ui = (UiProvider) resolveType(), ui),
                    4,
                    new SplitStackLayout.MinSizeCondition(600));
        }

        @Override
        public final ContainerWidget getTarget() {
            return feed;
        }

        @Override
        public final void setListener(ClanScreenCallback listener) {
            this.listener = listener;
        }

        @Override
        public final void setAccount(ManagerSet account) {
            this.account = account;
        }

        @Override
        public final void bindClan(UserId id) {
            final SplitStackLayout l = this.feed;

            // Clearing first means every call starts from an empty feed, so a null or non-clan id
            // leaves it blank instead of still showing the previous clan.
            l.removeAllChildren();

            if (id != null && id.getType() == UserId.UserType.CLAN) {

                // The stored account is cast to ManagerSetImpl here, so setAccount must already
                // have run with that implementation.
                NetworkHub network = ((ManagerSetImpl) account).network;
                // Without a network or user manager nothing is added, and the feed stays empty.
                if (network != null && network.userManager != null) {

                    // The header client gets its view through ClanClientBase.TYPE, along with the
                    // account and id, and receives an empty host.
                    ClanClient client = new ClanClient((ClanClient.ClanClientBase) resolve(ClanClient.ClanClientBase.TYPE), account, id);
                    client.host = new ClanClient.Host() {
                    };
                    l.addChildWithFlags(client, true, true, false);

                    // The wall resolves its view through the WallViewBase key and takes its data
                    // from the user manager's team loader for this clan id.
                    WallPresenter clanWall = new WallPresenter<>(
                            (WallPresenter.WallViewBase) resolve(WallPresenter.WallViewBase.typeKey),
                            ((ManagerSetImpl) account).network.userManager.getTeamLoader(id));


                    clanWall.updatePageSize();
                    // The header goes in first and the wall second, each with its own flag triple,
                    // so the wall follows the header in the stack.
                    l.addChildWithFlags(clanWall, false, true, true);

                }

            }

        }
    }

    
    /**
     * Abstract screen base whose TYPE key resolves to a DefaultViewFactory; subclasses provide
     * listener, account and clan binding.
     */
    public static abstract class ClanScreenBase extends ChildLookup {
        public static final TypeKey TYPE = new TypeKey() {
            
            @Override
            public final Resolver createResolver() {
                return new DefaultViewFactory();
            }
        };

        public ClanScreenBase(Cache cache) {
            super(cache);
        }

        public abstract void setListener(ClanScreenCallback listener);

        public abstract void setAccount(ManagerSet account);

        public abstract void bindClan(UserId id);

        public interface ClanScreenCallback {

        }
    }

    /**
     * A clan's header: a loading line until the clan's profile is loaded, then its profile, with
     * the content, action and footer rows enabled only after a successful load.
     */
    public static final class ClanView extends ClanClient.ClanClientBase {
        /**
         * Vertical box with a gap of 4; children are added in a fixed order: loading line,
         * profile, content, action, footer.
         */
        public final WeightedLinearLayout root = app.ui6.Layouts.verticalBoxWithGap(4);
        public final ProfileView profileWidget;
        public final TextElement emptyWidget;
        public final TextElement contentWidget;
        public final TextElement actionWidget;
        public final TextElement footerWidget;
        public ManagerSet account;

        public ClanView(Cache cache) {
            super(cache);
            // The profile panel is resolved through ProfileBinding.TYPE and starts gone, so only
            // the loading line shows at first.
            profileWidget = new ProfileView((ProfileView.ProfileBinding) resolve(ProfileView.ProfileBinding.TYPE));
            profileWidget.setVisibility(VisibilityState.INVISIBLE_GONE);
            StyleParser style = resolveType();
            // The loading line is the translated loading text with an ellipsis appended, styled
            // from the resolved StyleParser.
            emptyWidget = new TextElement(CommonUtils.createSecond(style, style), Translations.translate("loading[i18n]: loading") + "...");
            contentWidget = new TextElement();
            actionWidget = new TextElement();
            footerWidget = new TextElement();
            contentWidget.setEnabledState(EnabledState.DISABLED);
            actionWidget.setEnabledState(EnabledState.DISABLED);
            footerWidget.setEnabledState(EnabledState.DISABLED);
            root.addLastChild(emptyWidget, false);
            root.addLastChild(profileWidget, false);
            root.addLastChild(contentWidget, false);
            root.addLastChild(actionWidget, false);
            root.addLastChild(footerWidget, false);
        }

        @Override
        public final void load(ManagerSet account, UserId id) {
            this.account = account;
            NetworkHub network = ((ManagerSetImpl) account).network;
            ((ProfileView.ProfileBinding) profileWidget.delegate).setDisplayOptions(network.userManager);
            network.cachingManager.fetchPair(new Binder(this, id), id);
        }

        @Override
        public final ContainerWidget getTarget() {
            return root;
        }
    }
}
