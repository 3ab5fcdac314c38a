package app.account3;

import account.Account;
import account.Membership;
import account.UserId;
import app.font.StyleParser;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.security.Permissions;
import app.security.Role;
import app.session3.UserManager;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

/**
 * Row of a group's member list: the member's name and role; group admins also get a button that
 * opens the role dialog for the member.
 */
public final class ProfileItem extends ViewDelegate<ProfileItem.Holder> {
    /**
     * Told of a role change chosen in the role dialog; may stay null.
     */
    public Listener listener;
    /**
     * The row's content, the same lookup the view delegates to.
     */
    public final Holder content;

    public ProfileItem(Holder content) {
        super(content);
        this.content = content;
        content.row = this;
    }

    public interface Listener {
        /**
         * A null role removes the member from the group.
         */
        void applyChange(UserId userId, Role role, String message);
    }

    public static abstract class Provider implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return Holder.FACTORY;
        }
    }

    /**
     * Contract of the row content; FACTORY resolves through RoleChangeProvider.
     */
    public static abstract class Holder extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey FACTORY = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new RoleChangeProvider();
            }
        };

        /**
         * The row showing this content.
         */
        public ProfileItem row;
        /**
         * The membership shown, null while the row is not bound.
         */
        public Membership entry;

        public Holder(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void bind(UserManager users);

        public abstract void bindData(Membership entry, boolean admin);

        public abstract void bindProfile(Account account, Permissions permissions, UserId alias);

        public abstract void setSortEnabled(boolean enabled);

        public abstract Account getAccount();

        /**
         * Forgets the membership; the row goes back to the pool.
         */
        public abstract void dispose();

        /**
         * Forgets the account, so the row shows the loading text until bindProfile.
         */
        public abstract void reset();
    }

    /**
     * Name over role, with the admin button on the right.
     */
    public static final class Content extends Holder {
        public final Layouts.HorizontalSpannedBox root;
        public final TextElement nameView;
        public final TextElement roleView;
        public final Dropdown adminButton;
        public UserManager users;
        public Account account;
        /**
         * While the list is sorted by online state, the row tells whether the member is online.
         */
        public boolean sortEnabled = true;

        public Content() {
            super(Resolvers.sharedCache);
            StyleParser style = resolveType();
            nameView = new TextElement(CommonUtils.createSecond(style, style), null);
            style = resolveType();
            roleView = new TextElement(CommonUtils.createSecond(style, style), null);
            adminButton = new Dropdown(resolveType().createLabelWidget(),
                    androidx.activity.result.ScreenHelpers.appendTranslation("Change[i18n]: Change", new StringBuilder(), "..."), null);
            adminButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    if (entry != null) {
                        new RoleChangeDialog(Content.this).perform();
                    }
                }
            };
            adminButton.setVisibility(VisibilityState.INVISIBLE_GONE);
            root = new Layouts.HorizontalSpannedBox("-.", new ContainerWidget[] {
                    Layouts.withPaddingLeft(8, new Layouts.VerticalSpannedBox("..", new ContainerWidget[] {
                            Layouts.alignLeft(nameView),
                            Layouts.alignLeft(Layouts.dimmedBox(roleView))})),
                    Layouts.sizedBox(140, 0, adminButton)});
            reset();
        }

        @Override
        public final void bind(UserManager users) {
            this.users = users;
        }

        @Override
        public final void bindData(Membership entry, boolean admin) {
            this.entry = entry;
            roleView.setText(entry.note != null ? entry.kind + ": " + entry.note : String.valueOf(entry.kind));
            adminButton.setVisibility(admin ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
        }

        @Override
        public final void bindProfile(Account account, Permissions permissions, UserId alias) {
            this.account = account;
            if (sortEnabled && users != null && users.isOnline(account.user)) {
                nameView.setText(account.title + " (" + Translations.translate("online[i18n]: online") + ")");
            } else {
                nameView.setText(account.title);
            }
        }

        @Override
        public final void setSortEnabled(boolean enabled) {
            this.sortEnabled = enabled;
        }

        @Override
        public final Account getAccount() {
            return account;
        }

        @Override
        public final void dispose() {
            entry = null;
            roleView.setText(null);
            adminButton.setVisibility(VisibilityState.INVISIBLE_GONE);
        }

        @Override
        public final void reset() {
            account = null;
            nameView.setText(Translations.translate("loading[i18n]: loading") + "...");
        }

        @Override
        public final ContainerWidget getTarget() {
            return root;
        }
    }
}
