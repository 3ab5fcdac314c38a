package app.account3;

import account.Account;
import account.UserId;
import account.UserSeries;
import app.decor.BitmapSprite;
import app.menu3.Dropdown;
import app.security.Permissions;
import app.session3.UserManager;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import glyphs.GlyphFactory;

/**
 * Button in front of a listed user: its dot is green while the user is online and grey otherwise;
 * pressing it tells the listener which user was chosen.
 */
public final class MemberRow extends ViewDelegate<MemberRow.Type> {
    /**
     * Told of a press; may stay null.
     */
    public SelectionCallback listener;

    public MemberRow(Type type) {
        super(type);
        type.row = this;
    }

    public interface SelectionCallback {
        void onSelected(UserId userId);
    }

    /**
     * Shows the account; the profile and permissions are not shown by the button.
     */
    public final void bind(Account account, UserSeries profile, Permissions permissions) {
        delegate.account = account;
        delegate.refresh();
    }

    /**
     * The group the listed user belongs to, null for none.
     */
    public final void setUser(UserId group) {
        delegate.group = group;
    }

    /**
     * The user manager that tells whether the user is online.
     */
    public final void setTheme(UserManager users) {
        delegate.users = users;
        delegate.refresh();
    }

    public static final class Provider implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return Type.TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
            return new Type(cache);
        }
    }

    public static final class Type extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new Provider();
            }
        };

        public static final int ONLINE_COLOR = 0xFF36FF00;
        public static final int OFFLINE_COLOR = 0xFF808080;

        public MemberRow row;
        public Account account;
        public UserId group;
        public UserManager users;
        public final BitmapSprite onlineIcon = new BitmapSprite(GlyphFactory.createGlyph('\u25a0', 16.0F, 16.0F), ONLINE_COLOR);
        public final BitmapSprite offlineIcon = new BitmapSprite(GlyphFactory.createGlyph('\u25a0', 16.0F, 16.0F), OFFLINE_COLOR);
        public final Dropdown button;

        public Type(Resolvers.Cache cache) {
            super(cache);
            button = new Dropdown(resolveType().createLabelWidget(), null, offlineIcon);
            button.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    SelectionCallback listener = row.listener;
                    if (listener != null && account != null) {
                        listener.onSelected(account.user);
                    }
                }
            };
        }

        public final void refresh() {
            boolean online = account != null && users != null && users.isOnline(account.user);
            BitmapSprite icon = online ? onlineIcon : offlineIcon;
            button.setAllIcons(icon);
            button.setCornerIcon(icon);
        }

        @Override
        public final ContainerWidget getTarget() {
            return button;
        }
    }
}
