package app.blocking;

import account.Account;
import account.UserId;
import app.contact2.ContactRecord;
import app.font.StyleParser;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.security.Permissions;
import app.session3.UserManager;
import app.ui6.Layouts;
import app.users.UserPanel;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

/**
 * Row of the friends list: the contact's picture, which opens the contact's profile, the name with
 * the online state, and a button that asks to remove or block the contact.
 */
public final class FriendRow extends ViewDelegate<FriendRow.Holder>
{

    /**
     * The row's content, the same lookup the view delegates to.
     */
    public final Holder state;
    /**
     * Reached by the row's actions to get at the list; may stay null.
     */
    public FriendRowState listener;

    public FriendRow(Holder state)
    {
        super(state);

        this.state = state;
        // Actions cast the content's callback back to FriendRowListener to reach this row.
        state.setCallback(new FriendRowListener(this));
    }

    public interface FriendRowState {}

    /**
     * Contract of the row content; typeFactory resolves through ProfilePresenterProvider.
     */
    public abstract static class Holder extends ViewDelegate.ChildLookup
    {
        public static final Resolvers.Lookup.TypeKey typeFactory = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ProfilePresenterProvider();
            }
        };

        public Holder(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void setCallback(ProfilePresenterBase.PresenterCallback callback);

        public abstract void setUserManager(UserManager userManager);

        public abstract void setContact(ContactRecord contact, boolean giftsEnabled);

        /**
         * Forgets the contact; the row goes back to the pool.
         */
        public abstract void clearContact();

        public abstract void setProfile(Account account, Permissions permissions, UserId linkedUser);

        /**
         * Forgets the account, so the row shows the loading text until setProfile.
         */
        public abstract void clearProfile();

        public abstract Account getAccount();
    }

    /**
     * Row content that reports to the row through its callback.
     */
    public abstract static class ProfilePresenterBase extends Holder
    {
        public interface PresenterCallback {}

        public PresenterCallback callback;

        public ProfilePresenterBase(Resolvers.Cache cache) {
            super(cache);
        }

        @Override
        public final void setCallback(PresenterCallback callback) {
            this.callback = callback;
        }
    }

    public abstract static class ProfilePresenterFactory implements Resolvers.Resolver
    {
        public ProfilePresenterFactory()
        { }

        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return Holder.typeFactory;
        }
    }

    /**
     * Picture, name and the remove-or-block button side by side.
     */
    public static final class ProfilePresenter extends ProfilePresenterBase
    {
        public final Layouts.HorizontalSpannedBox root;
        /**
         * The contact's picture; pressing it opens the contact's profile.
         */
        public final UserPanel selection;
        public final TextElement nameView;
        public final Dropdown actionButton;
        public UserManager userManager;
        public ContactRecord contact;
        public Account account;
        /**
         * Whether the remove-or-block dialog also offers a gift for the contact.
         */
        public boolean giftsEnabled;

        public ProfilePresenter()
        {
            super(Resolvers.sharedCache);

            UserPanel.UserPanelComponent selectionComponent = (UserPanel.UserPanelComponent) resolve(UserPanel.UserPanelComponent.TYPE);
            this.selection = new UserPanel(selectionComponent);
            selectionComponent.setEnabled(true);
            this.selection.listener = new ProfileActionListener(this);

            StyleParser style = resolveType();
            this.nameView = new TextElement(CommonUtils.createSecond(style, style), null);

            this.actionButton = new Dropdown(resolveType().createLabelWidget(),
                    androidx.activity.result.ScreenHelpers.appendTranslation("Remove[i18n]: Remove", new StringBuilder(), "..."), null);
            this.actionButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    if (contact != null)
                        new RemoveOrBlockDialogAction(ProfilePresenter.this).show();
                }
            };

            this.root = new Layouts.HorizontalSpannedBox(".-.", new ContainerWidget[] {
                    Layouts.sizedBox(50, 50, selection),
                    Layouts.withPaddingLeft(8, Layouts.alignLeft(nameView)),
                    Layouts.sizedBox(140, 0, actionButton)});
            clearProfile();
        }

        @Override
        public final void setUserManager(UserManager userManager) {
            this.userManager = userManager;
            selection.setUserManager(userManager);
        }

        @Override
        public final void setContact(ContactRecord contact, boolean giftsEnabled) {
            this.contact = contact;
            this.giftsEnabled = giftsEnabled;
            // Rows are refreshed every frame; the picture is only looked up when the user changes.
            if (!contact.getTarget().equals(selection.current()))
                selection.setUser(contact.getTarget());
        }

        @Override
        public final void clearContact() {
            contact = null;
            giftsEnabled = false;
            selection.setUser(null);
        }

        @Override
        public final void setProfile(Account account, Permissions permissions, UserId linkedUser) {
            if (account != this.account)
                selection.setProfile(account);
            this.account = account;
            if (userManager != null && userManager.isOnline(account.user)) {
                nameView.setText(account.title + " (" + Translations.translate("online[i18n]: online") + ")");
            } else {
                nameView.setText(account.title);
            }
        }

        @Override
        public final void clearProfile() {
            account = null;
            nameView.setText(Translations.translate("loading[i18n]: loading") + "...");
        }

        @Override
        public final Account getAccount() {
            return account;
        }

        @Override
        public final ContainerWidget getTarget() {
            return root;
        }
    }
}
