/*
 * Action button column for a shown profile. ProfileMenu is a thin wrapper that forwards setOwner,
 * setDisplayOptions and bind to a Listener resolved through Listener.TYPE, whose resolver builds a
 * MenuView. setOwner and setDisplayOptions are meant to come first, because bind reads the stored
 * owner and viewer session and hides every button while either is missing. Each bind recomputes
 * which buttons are visible and enabled from the shown account's user type, the viewer's identity
 * and clan membership, and the contact status held by the owner window.
 */
package app.account3;

import account.Account;
import account.UserId;
import account.UserSeries;
import app.contact2.ContactStatus;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.security.Permissions;
import app.session3.UserManager;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

/**
 * Buttons for the actions on a shown profile: send a message, add as friend, block, invite to the
 * own clan and ask to join the clan. The actions work on the profile window set as owner.
 */
public final class ProfileMenu extends ViewDelegate {

    /**
     * The given view becomes the delegate; the methods below cast it back to Listener.
     */
    public ProfileMenu(final Listener view) {
        super(view);
    }

    public final void setOwner(final ProfileDialog.Owner owner) {
        ((Listener) this.delegate).setOwner(owner);
    }

    public final void setDisplayOptions(final UserManager viewer) {
        ((Listener) this.delegate).setDisplayOptions(viewer);
    }

    public final void bind(final Account user, final UserSeries post, final Permissions viewer) {
        ((Listener) this.delegate).bind(user, post, viewer);
    }

    /**
     * Contract of the menu view: the owner window, the viewer's session and the shown account.
     */
    public static abstract class Listener extends ViewDelegate.ChildLookup {
        public static final TypeKey TYPE = new TypeKey() {
            @Override
            public final Resolver createResolver() {
                return new MenuFactory();
            }
        };

        public Listener(final Cache cache) {
            super(cache);
        }

        public abstract void setOwner(ProfileDialog.Owner owner);

        public abstract void setDisplayOptions(UserManager viewer);

        public abstract void bind(Account user, UserSeries post, Permissions viewer);
    }

    public static final class MenuFactory implements Resolver {
        @Override
        public final TypeKey getType() {
            return Listener.TYPE;
        }

        @Override
        public final Lookup resolve2(final Cache cache) {
            // Each resolve builds a fresh MenuView on the given cache.
            return new MenuView(cache);
        }
    }

    /**
     * A column of buttons. bind shows only the buttons that apply to the shown user and the
     * viewer, and gives them their actions; without an owner or a user every button is hidden.
     */
    public static final class MenuView extends Listener {
        public final WeightedLinearLayout root = Layouts.verticalBoxWithGap(2);
        public final Dropdown messageButton;
        public final Dropdown friendButton;
        public final Dropdown blockButton;
        public final Dropdown inviteButton;
        public final Dropdown joinButton;
        public ProfileDialog.Owner owner;
        public UserManager viewer;

        public MenuView(final Cache cache) {
            super(cache);
            // Buttons are appended to the column in this order, which is the order they are shown
            // in.
            messageButton = addButton(Translations.translate("Message[i18n]: Message"));
            friendButton = addButton(Translations.translate("Friend[i18n]: Friend"));
            blockButton = addButton(Translations.translate("Block[i18n]: Block"));
            inviteButton = addButton(Translations.translate("InviteToClan[i18n]: Invite to Clan"));
            joinButton = addButton(Translations.translate("JoinClan[i18n]: Join Clan"));
            // Binding with nothing hides and disables all five buttons and attaches no actions, so
            // a fresh menu shows nothing until a real bind.
            bind(null, null, null);
        }

        public final Dropdown addButton(final String text) {
            final Dropdown button = new Dropdown(resolveType().createLabelWidget(), text, null);
            root.addLastChild(button, false);
            return button;
        }

        @Override
        public final void setOwner(final ProfileDialog.Owner owner) {
            this.owner = owner;
        }

        @Override
        public final void setDisplayOptions(final UserManager viewer) {
            this.viewer = viewer;
        }

        @Override
        public final void bind(final Account user, final UserSeries post, final Permissions permissions) {
            final ProfileDialog.Owner owner = this.owner;
            final UserManager viewer = this.viewer;
            // signedIn needs an owner, a shown account and a viewer session with an identity; the
            // later uses of user, viewer and owner are reached only when it holds, directly or
            // through other.
            final boolean signedIn = owner != null && user != null && viewer != null && viewer.hasIdentity();
            final UserId principal = signedIn ? viewer.getPrincipal() : null;
            final UserId.UserType type = user != null ? user.user.getType() : null;
            // other is false on the viewer's own profile, so no button appears there. Example: a
            // viewer in a clan looking at another PEER gets Message, Friend, Block and Invite; the
            // same viewer on a CLAN profile gets Message, Friend and Block but not Join.
            final boolean other = signedIn && !user.user.equals(principal);

            // show sets both visibility and enabled state, so it must run before the status
            // override below, which it would otherwise reset to ENABLED or DISABLED.
            show(messageButton, other);
            show(friendButton, other && (type == UserId.UserType.PEER || type == UserId.UserType.CLAN));
            show(blockButton, other && (type == UserId.UserType.PEER || type == UserId.UserType.CLAN));
            show(inviteButton, other && type == UserId.UserType.PEER && viewer.hasClan());
            show(joinButton, other && type == UserId.UserType.CLAN && !viewer.hasClan());
            // The bond loaded with the profile sets the buttons as adding or blocking does: a blocked user can be added
            // again but not blocked, a friend blocked but not added.
            final ContactStatus status = other ? owner.ownStatus : null;
            if (status != null) {
                // PEER profiles get the highlighted enabled state, clans plain ENABLED. Example:
                // status BLOCK on a PEER leaves Friend ENABLED_HIGHLIGHTED and Block DISABLED; any
                // other status swaps the two.
                final EnabledState offered = type == UserId.UserType.PEER ? EnabledState.ENABLED_HIGHLIGHTED : EnabledState.ENABLED;
                friendButton.setEnabledState(status == ContactStatus.BLOCK ? offered : EnabledState.DISABLED);
                blockButton.setEnabledState(status == ContactStatus.BLOCK ? EnabledState.DISABLED : offered);
            }

            // Each signed-in bind replaces the listeners with new actions carrying the current
            // owner and principal; buttons hidden by show still receive them.
            if (signedIn) {
                messageButton.listener = new SendMessageAction(owner, messageButton, principal);
                // The friend and block actions are each handed both the friend and the block
                // button.
                friendButton.listener = new AddFriendAction(owner, principal, friendButton, blockButton);
                blockButton.listener = new BlockUserAction(owner, principal, friendButton, blockButton);
                inviteButton.listener = new InviteToClanAction(owner, inviteButton);
                joinButton.listener = new JoinClanAction(owner, joinButton);
            }
        }

        /**
         * Hidden buttons are also disabled; shown buttons return to plain ENABLED, whatever state
         * they had before.
         */
        public static void show(final Dropdown button, final boolean visible) {
            button.setEnabledState(visible ? EnabledState.ENABLED : EnabledState.DISABLED);
            button.setVisibility(visible ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
        }

        @Override
        public final ContainerWidget getTarget() {
            // The column of buttons is the widget the delegate shows.
            return root;
        }
    }
}
