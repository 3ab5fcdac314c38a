package app.account3;

import account.Account;
import account.UserId;
import account.UserSeries;
import app.log2.Log2;
import app.menu3.Dropdown;
import app.render4.Callback;
import app.session3.UserManager;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * A user's account as a button showing the account picture, and the display name when withName
 * is set; pressing it tells the listener which account was picked.
 */
public final class UserLinkView extends ViewDelegate<UserLinkView.Style> {
    /**
     * Key of the default look.
     */
    public static final Resolvers.Lookup.TypeKey DEFAULTS = Style.FACTORY;

    /**
     * Told of a press; may stay null.
     */
    public AddressPicker.AddressListener listener;
    public final boolean withName;
    public Account account;

    public UserLinkView(Style style, boolean withName) {
        super(style);
        this.withName = withName;
        style.view = this;
    }

    /**
     * A view in the default look that shows the user's account once the user manager has loaded
     * it.
     */
    public static UserLinkView create(UserManager users, final UserId user, final UserSeries profile, boolean withName) {
        final UserLinkView view = new UserLinkView((Style) Resolvers.sharedCache.get(DEFAULTS), withName);
        users.getUserCached(new Callback.MainThreadCallback<Account>() {
            @Override
            public final void dispatchSuccess(Account account) {
                view.bind(account, profile);
            }

            @Override
            public final void dispatchFailure(Exception exception) {
                Log2.errorCause("Error loading user " + user + ".", exception);
            }
        }, user);
        return view;
    }

    /**
     * Shows the account, or an empty button for null; the profile is not shown by the link.
     */
    public final void bind(Account account, UserSeries profile) {
        this.account = account;
        delegate.show(account, withName);
    }

    public abstract static class Style extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey FACTORY = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new Provider();
            }
        };

        public UserLinkView view;

        public Style(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void show(Account account, boolean withName);
    }

    public static final class Provider implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return Style.FACTORY;
        }

        @Override
        public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
            return new Content(cache);
        }
    }

    /**
     * The default look: one button with the picture as its icon and the display name as its label.
     */
    public static final class Content extends Style {
        public final Dropdown button;

        public Content(Resolvers.Cache cache) {
            super(cache);
            button = new Dropdown(resolveType().createLabelWidget(), null, null);
            button.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    final UserLinkView v = view;
                    if (v != null && v.listener != null && v.account != null) {
                        v.listener.onPicked(v.account);
                    }
                }
            };
        }

        @Override
        public final void show(Account account, boolean withName) {
            button.setAllIcons(account != null ? account.getPict() : null);
            button.setLabel(withName && account != null ? account.title : null);
        }

        @Override
        public final ContainerWidget getTarget() {
            return button;
        }
    }
}
