package app.account3;

import account.Account;
import account.UserId;
import account.UserSeries;
import app.contact2.ContactStatus;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.ids.Pair;
import app.log2.Log2;
import app.menu3.TextElement;
import app.render4.Callback;
import app.security.Permissions;
import app.session3.UserManager;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.MenuBase;
import ui.menu.TextMenu;

/**
 * Window that loads a user's account and public profile and shows them in a profile view.
 */
public final class ProfileDialog extends PainterDelegate {
    /**
     * Told when the window is closed; may stay null.
     */
    public Listener closeListener;

    /**
     * The window's content, the same object as the delegate.
     */
    public final Owner content;

    public interface Listener {
        void onClose();
    }

    public ProfileDialog() {
        super((Owner) Resolvers.sharedCache.get(Owner.TYPE));
        ((Owner) delegate).host = new WrapperListener(this);
        content = (Owner) delegate;
    }

    /**
     * Builds the window and starts loading the user; the caller shows it.
     */
    public static ProfileDialog create(ManagerSet managers, UserId user) {
        ProfileDialog dialog = new ProfileDialog();
        ((Owner) dialog.delegate).load(managers, user);
        return dialog;
    }

    public static ProfileDialog showProfile(ManagerSet managers, UserId user) {
        ProfileDialog dialog = create(managers, user);
        Layouts.debugOverlay.show(dialog);
        return dialog;
    }

    @Override
    public final PainterDelegate.DrawLookup resolveType() {
        return (Owner) delegate;
    }

    /**
     * The window's content: a loading line until both loads are done, then the profile view.
     */
    public static final class Owner extends PainterDelegate.DrawLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new OwnerType();
            }
        };

        public interface Listener {
        }

        public Listener host;
        public ManagerSet managers;
        public UserId user;
        /** Bond of the shown user to the viewer's own account and to the viewer's clan; null when not loaded. */
        public ContactStatus ownStatus, clanStatus;
        public final TextMenu dialog;
        public final ProfileView profileView;
        public final TextElement loadingView;

        public Owner(Resolvers.Cache cache) {
            super(cache);
            profileView = new ProfileView((ProfileView.ProfileBinding) resolve(ProfileView.ProfileBinding.TYPE));
            ((ProfileView.ProfileBinding) profileView.delegate).setOwner(this);
            profileView.setVisibility(VisibilityState.INVISIBLE_GONE);
            StyleParser style = resolveType();
            loadingView = new TextElement(CommonUtils.createSecond(style, style), Translations.translate("loading[i18n]: loading") + "...");
            style = resolveType();
            dialog = new TextMenu(CommonUtils.createFourth(style, style), null, null, null);
            dialog.title = Translations.translate("Profile[i18n]: Profile");
            // The profile view lays its button column over the right end of its rows, so the window is as wide as the
            // clan's (280) to hold both side by side.
            dialog.setContentView(Layouts.sizedBox(280, 0, Layouts.boxOfChildren(loadingView, profileView)));
            // Closing the window from its header tells the close listener; close() does the same when
            // the window is closed from code.
            dialog.listener = new MenuBase.OnActionListener() {
                @Override
                public final void onAction() {
                    notifyClosed();
                }
            };
        }

        /**
         * Loads the account with the viewer's permissions first and the public profile after it.
         */
        public final void load(ManagerSet managers, UserId user) {
            this.managers = managers;
            this.user = user;
            final UserManager users = ((ManagerSetImpl) managers).network.userManager;
            ((ProfileView.ProfileBinding) profileView.delegate).setDisplayOptions(users);
            ((ManagerSetImpl) managers).network.cachingManager.fetchPair(new UserInfoCallback(this), user);
            if (user.getType() == UserId.UserType.CLAN) {
                ClanScreen.ClanScreenBase clan = (ClanScreen.ClanScreenBase) resolve(ClanScreen.ClanScreenBase.TYPE);
                clan.setAccount(managers);
                clan.bindClan(user);
                dialog.setContentView(Layouts.sized(280, 380, new ClanScreen(clan)));
            }
        }

        /**
         * Loads the same user again, after the account or profile was changed elsewhere.
         */
        public final void refresh() {
            load(managers, user);
        }

        /**
         * Shows the loaded profile with the bond statuses found for it; the entry holds the account
         * and the viewer's permissions.
         */
        public static void showProfile(final Owner owner, final Pair entry, final UserSeries profile,
                final ContactStatus ownStatus, final ContactStatus clanStatus) {
            owner.ownStatus = ownStatus;
            owner.clanStatus = clanStatus;
            owner.show((Account) entry.first, profile, (Permissions) entry.second);
        }

        public final void show(Account account, UserSeries profile, Permissions permissions) {
            profileView.bindData(account, profile, permissions);
            loadingView.setVisibility(VisibilityState.INVISIBLE_GONE);
            profileView.setVisibility(VisibilityState.VISIBLE);
        }

        public final void close() {
            dialog.dispatchAction();
            notifyClosed();
        }

        public final void notifyClosed() {
            Listener host = this.host;
            if (host != null) {
                ProfileDialog.Listener listener = ((WrapperListener) host).panel.closeListener;
                if (listener != null) {
                    listener.onClose();
                }
            }
        }

        @Override
        public final void draw(Widget widget, int x, int y) {
            widget.drawSelf(dialog);
        }

        /**
         * Codes read when a bond-info load fails.
         */
        public static final class StatusCodes {
            /** The failure code; no other value is given. */
            public static final int code = 0;
        }

        /**
         * Told the account with the viewer's permissions; then loads the public profile, whose
         * callback adds the bond details.
         */
        public static final class UserInfoCallback extends Callback.MainThreadCallback<Pair<Account, Permissions>> {
            public final Owner owner;

            public UserInfoCallback(final Owner owner) {
                this.owner = owner;
            }

            @Override
            public final void dispatchSuccess(final Pair<Account, Permissions> entry) {
                ((ManagerSetImpl) owner.managers).network.userManager.getProfile(new UserInfoCallback2(this, entry), owner.user);
            }

            @Override
            public final void dispatchFailure(final Exception e) {
                Log2.debugError("Error loading user account.", e);
                close();
            }

            public final void close() {
                owner.close();
            }
        }
    }

    public static final class OwnerType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return Owner.TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
            return new Owner(cache);
        }
    }
}
