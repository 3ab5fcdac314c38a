/*
 * Builds the account page: a form panel that shows the logged-in user's name and password state
 * with edit buttons, and a settings row offering verification or personal-data management. The
 * page gives the panel a callback in its constructor. After a username edit the panel calls it,
 * and the page rebinds its host's profile header. bind must run with a contact and peer before the
 * buttons are pressed, because their handlers read selectedContact when they fire. The password
 * state arrives later through PasswordCheckCallback, which replaces the animated placeholder.
 */
package app.account3;

import account.Account;
import account.AccountTier;
import account.UserId;
import text.animation.AnimatedText;
import app.city.ConstantNames;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.decor.BitmapSprite;
import graphics.FrameEvent;
import app.font2.FontFactory;
import glyphs.GlyphFactory;
import glyphs.ShapeNode;
import app.layout2.WeightedLinearLayout;
import app.account.AccountScreen;
import markup.MarkupUtils;
import markup.TextUtils2;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.remote.session.SessionListener;
import app.scroll.PlainInsetLayout;
import app.layout.ShadeElement;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.advice.LabelWidget;
import app.advice.LabelView;
import textfx.TextAnimations;
import app.text.markup.IconCodes;
import app.ui6.Layouts;
import app.session3.UserManager;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;

/**
 * Screen that wires a change callback into its presenter when constructed; that callback reads
 * host, and each verify button reads the static verificationRequested flag.
 */
public final class AccountPage extends BaseScreen {

    /**
     * Owns the widget tree that getTarget returns: a vertical box with a gap of 16 that holds the
     * fixed credentials inset and then settingsSection, which bind refills.
     */
    public static final class AccountFormPanel extends AccountPagePresenter {

        /**
         * One shared instance; PasswordCheckCallback compares the password label's text to it by
         * reference to tell whether the label still shows the placeholder.
         */
        public static final AnimatedText placeholderText;
        /**
         * Six repeated '×' characters shown instead of a real password.
         */
        public static final String maskedPassword;

        static {
            CharSequence[] frames = AnimatedText.EQUALS_SCROLL;
            IconCodes animator = MarkupUtils.formatter;
            placeholderText = TextAnimations.create(frames, 100L);
            maskedPassword = TextUtils2.repeatChar('×', 6);
        }

        public final Dropdown verifyButton;
        public final Dropdown manageButton;

        public final WeightedLinearLayout items = Layouts.verticalBoxWithGap(16);
        public final TextElement statusLabel;
        public final TextElement passwordLabel;
        public final PlainInsetLayout settingsSection;

        /**
         * Set by bind and read when a button fires or a hover update runs, so handlers always see
         * the latest bound contact.
         */
        public ManagerSet selectedContact;
        public UserId selectedPeer;
        /**
         * Set through setListener; called when an account edit completes so the owning page can
         * refresh.
         */
        public ActionCallback listener;

        @Override
        public final ContainerWidget getTarget() {
            return items;
        }

        @Override
        public final void setListener(ActionCallback l) {
            listener = l;
        }

        /**
         * Builds the two edit buttons, the status and password labels, the credentials inset, the
         * verify and manage buttons and the empty settings section, in that order; the labels must
         * exist before the inset that contains them is assembled.
         */
        public AccountFormPanel(Resolvers.Cache parent) {
            super(parent);

            Dropdown editUsernameButton;
            {
                LabelWidget buttonStyle = resolveType().createLabelWidget();
                ShapeNode pencil = GlyphFactory.createGlyph('✏', 16.0F, 16.0F);
                FontFactory.FontWrapper font = FontFactory.font;
                BitmapSprite icon = new BitmapSprite(pencil, -3092272);
                editUsernameButton = new Dropdown(buttonStyle, null, icon);
                // Opens the username editor for the bound contact's login user, read at press time
                // rather than at construction.
                editUsernameButton.listener = new Dropdown.ToggleAdapter() {
                    @Override
                    public final void onDeactivate() {
                        ManagerSet contact = selectedContact;
                        // The editor's change notice is forwarded to listener, which AccountPage
                        // sets to rebind its header.
                        EditUsernameDialog.open(contact, ((ManagerSetImpl) contact).network.userManager.loginUser, false, new EditUsernameDialog.Listener() {
                            @Override
                            public final void onChanged() {
                                AccountFormPanel.this.listener.onAccountChanged();
                            }
                        });
                    }
                };
            }

            Dropdown editPasswordButton;
            {
                LabelWidget buttonStyle = resolveType().createLabelWidget();
                ShapeNode pencil = GlyphFactory.createGlyph('✏', 16.0F, 16.0F);
                BitmapSprite icon = new BitmapSprite(pencil, -3092272);
                editPasswordButton = new Dropdown(buttonStyle, null, icon);
                // Opens a PasswordScreen for the bound contact's login user on the overlay.
                editPasswordButton.listener = new Dropdown.ToggleAdapter() {
                    @Override
                    public final void onDeactivate() {
                        ManagerSet contact = selectedContact;
                        PasswordScreen dialog = new PasswordScreen();
                        ((PasswordScreen.DialogBase) dialog.delegate).setUser(contact, ((ManagerSetImpl) contact).network.userManager.loginUser);
                        // The panel's password row shows the new password once it is set.
                        dialog.listener = new AccountFormCallback(AccountFormPanel.this);
                        Layouts.debugOverlay.show(dialog);
                    }
                };
            }

            {
                LabelView statusStyle = CommonUtils.createSecond(resolveType(), resolveType());
                statusStyle.gravity = -16711936;
                // Re-reads the login user's name on every hover update, so the label follows
                // logins and renames without a rebind; with no contact, user manager or login user
                // it shows no text.
                statusLabel = new TextElement(statusStyle, null) {
                    @Override
                    public final void updateHover(FrameEvent event) {
                        if ((selectedContact == null) || (((ManagerSetImpl) selectedContact).network.userManager == null)) {
                            setText(null);
                        } else {
                            Account account = ((ManagerSetImpl) selectedContact).network.userManager.loginUser;
                            if (account != null) {
                                setText(account.name);
                            } else {
                                setText(null);
                            }
                        }
                    }
                };

                // Starts as the animated placeholder until the password check started in bind
                // answers.
                passwordLabel = new TextElement(CommonUtils.createSecond(resolveType(), resolveType()), placeholderText);
            }

            {
                ShadeElement part = CommonUtils.createFirst(resolveType(), resolveType());
                TextElement usernameCaption = new TextElement(CommonUtils.createSecond(resolveType(), resolveType()), androidx.activity.result.ScreenHelpers.appendTranslation("LoginUsername[i18n]: Login Username", new StringBuilder(), ":"));
                // Row one holds the username caption, status label and edit button; row two holds
                // the dimmed password caption, password label and edit button. Only
                // settingsSection changes after this.
                items.addLastChild(new PlainInsetLayout(part, Layouts.withPadding(8, new Layouts.VerticalSpannedBox("..", new ContainerWidget[]{new Layouts.HorizontalSpannedBox("-....", new ContainerWidget[]{androidx.activity.result.ScreenHelpers.alignRight(usernameCaption, usernameCaption), Layouts.spacerWidth(5), Layouts.alignRight(statusLabel), Layouts.spacerWidth(8), editUsernameButton}), new Layouts.HorizontalSpannedBox(".-..", new ContainerWidget[]{Layouts.alignLeft(Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(resolveType(), resolveType()), androidx.activity.result.ScreenHelpers.appendTranslation("Password[i18n]: Password", new StringBuilder(), ": ")))), androidx.activity.result.ScreenHelpers.alignRight(passwordLabel, passwordLabel), Layouts.spacerWidth(8), editPasswordButton})}))), true);
            }

            {
                verifyButton = new Dropdown(resolveType().createLabelWidget(), androidx.activity.result.ScreenHelpers.appendTranslation("Verify[i18n]: Verify", new StringBuilder(), "..."), null) {
                    // Disabled while the static verificationRequested flag is set, for every panel
                    // at once. Otherwise it is enabled only for a login user whose title does not
                    // start with "Guest-"; for example, a title of "Guest-12" keeps it disabled.
                    // It reads selectedContact without a null check, so bind must come first.
                    @Override
                    public final void updateHover(FrameEvent event) {
                        if (AccountPage.verificationRequested) {
                            setEnabledState(EnabledState.DISABLED);
                            return;
                        }
                        Account account = ((ManagerSetImpl) selectedContact).network.userManager.loginUser;
                        if ((account == null) || account.title.startsWith("Guest-")) {
                            setEnabledState(EnabledState.DISABLED);
                        } else {
                            setEnabledState(EnabledState.ENABLED);
                        }
                    }
                };

                // Pressing verify runs ChangePasswordAction for this panel.
                verifyButton.listener = new ChangePasswordAction(this);
            }

            {
                manageButton = new Dropdown(resolveType().createLabelWidget(), androidx.activity.result.ScreenHelpers.appendTranslation("Manage[i18n]: Manage", new StringBuilder(), "..."), null);
                // Opens a PersonalDataPage with the bound contact as its presenter.
                manageButton.listener = new Dropdown.ToggleAdapter() {
                    @Override
                    public final void onDeactivate() {
                        ManagerSet contact = selectedContact;
                        PainterDelegate panel = new PersonalDataPage();
                        ((PersonalDataPage.PersonalDataBase) panel.delegate).setPresenter(contact);
                        Layouts.debugOverlay.show(panel);
                    }
                };
            }

            // Starts empty; bind picks its child and its visibility for each peer.
            settingsSection = new PlainInsetLayout(CommonUtils.createFirst(resolveType(), resolveType()));
            items.addLastChild(settingsSection, false);
        }

        /**
         * Stores the contact and peer. A non-null peer shows the login user's name, rebuilds the
         * settings row and starts an asynchronous password check. A null peer clears the label and
         * hides the row.
         */
        @Override
        public final void bind(ManagerSet contact, UserId peer) {
            selectedContact = contact;
            selectedPeer = peer;

            if (peer != null) {
                ManagerSetImpl contactImpl = (ManagerSetImpl) contact;
                Account loginUser = contactImpl.network.userManager.loginUser;
                statusLabel.setText(loginUser != null ? loginUser.name : null);
                // Drops the previous row before a new one is built around the same buttons.
                settingsSection.setChild(null);

                // The same button objects go into a newly built row on every bind, so their
                // previous parent links are cleared first.
                manageButton.parent = null;
                verifyButton.parent = null;

                // Only PEER ids get a visible settings row; other types hide it.
                if (peer.getType() == UserId.UserType.PEER) {
                    settingsSection.setVisibility(VisibilityState.VISIBLE);
                    TextElement caption;
                    // A null login user is treated like a verified one and gets only the Personal
                    // Data caption and Manage. A login user whose tier is UNVERIFIED gets Verify,
                    // the short PD caption and Manage.
                    if ((loginUser == null) || (loginUser.tier != AccountTier.UNVERIFIED)) {
                        settingsSection.setChild(new Layouts.HorizontalSpannedBox(".-.", new ContainerWidget[]{Layouts.spacerWidth(8), androidx.activity.result.ScreenHelpers.alignRight(caption = new TextElement(CommonUtils.createSecond(resolveType(), resolveType()), androidx.activity.result.ScreenHelpers.appendTranslation("PersonalData[i18n]: Personal Data", new StringBuilder(), ":")), caption), Layouts.sizedBox(140, 0, manageButton)}));
                    } else {
                        settingsSection.setChild(new Layouts.HorizontalSpannedBox("..-.", new ContainerWidget[]{Layouts.spacerWidth(2), Layouts.sizedBox(140, 0, verifyButton), Layouts.alignRight(Layouts.dimmedBox(Layouts.verticalScroll((caption = new TextElement(CommonUtils.createSecond(resolveType(), resolveType()), androidx.activity.result.ScreenHelpers.appendTranslation("PersonalDataABB[i18n]: PD", new StringBuilder(), ": "))).getSize(), caption))), Layouts.sizedBox(140, 0, manageButton)}));
                    }
                } else {
                    settingsSection.setVisibility(VisibilityState.INVISIBLE_GONE);
                }

                ((SessionListener) contactImpl.network.userManager.delegate).promptRetry(new PasswordCheckCallback(this), peer);
            } else {
                statusLabel.setText(null);
                settingsSection.setChild(null);
                settingsSection.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
        }
    }

    /**
     * Has no members; the page's callback casts it to AccountScreen.Content.PageTaskHolder to
     * reach the header, so a host is expected to be of that type.
     */
    public interface AccountPageHost {
    }

    public static abstract class AccountPagePresenter extends BaseScreenFactory {

        /**
         * Lookup key for this presenter type; AccountPageBase returns it, and its resolver is a
         * BoardViewFactory.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new BoardViewFactory();
            }
        };

        public AccountPagePresenter(Resolvers.Cache parent) {
            super(parent);
        }

        /**
         * Called for each selection change; the peer may be null to clear the form.
         */
        public abstract void bind(ManagerSet contact, UserId peer);

        public abstract void setListener(ActionCallback action);

        public interface ActionCallback {
            void onAccountChanged();
        }
    }

    /**
     * Resolver base that fixes the type to AccountPagePresenter.TYPE, so subclasses only supply
     * construction.
     */
    public static abstract class AccountPageBase implements Resolvers.Resolver {

        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return AccountPagePresenter.TYPE;
        }
    }

    public AccountPage(AccountPagePresenter presenter) {
        super(presenter);

        presenter.setListener(new AccountPagePresenter.ActionCallback() {
            @Override
            public final void onAccountChanged() {
                // host may be unset while the page is not attached; the change is then ignored.
                AccountPageHost pageHost = AccountPage.this.host;
                if (pageHost != null) {
                    // Goes from the host back to the enclosing AccountScreen content to reach its
                    // profile header and default request.
                    AccountScreen.Content content = ((AccountScreen.Content.PageTaskHolder) pageHost).outer;
                    ProfileView header = content.profileView;
                    UserManager userInfo = ((ManagerSetImpl) content.defaultRequest).network.userManager;
                    // Rebinding with the current login user and profile refreshes the header after
                    // an edit; the viewer is passed back unchanged.
                    header.bindData(userInfo.loginUser, userInfo.userProfile, header.viewer);
                }
            }
        });
    }

    /**
     * Static, so it is shared by all pages; SendRequestCallback sets it after a request succeeds.
     */
    public static boolean verificationRequested = false;

    /**
     * Assigned from outside; the change callback reads it each time it runs.
     */
    public AccountPageHost host;
}
