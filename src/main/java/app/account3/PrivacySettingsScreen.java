/*
 * Builds the privacy settings page and maps its controls to and from a ChartDataset. The presenter
 * lays out an email field and six checkboxes in a vertical box. bindState copies a dataset into
 * the controls and hides the rows that do not apply to the user's type. collectState writes the
 * controls back into a copy of the last bound dataset. Every edit calls
 * PresenterCallback.onSettingsChanged, which highlights button 0 of the owning settings dialog.
 * bindState must run before collectState, and the screen must set the callback before any control
 * is edited.
 */
package app.account3;

import account.ChartDataset;
import account.UserId;
import app.city.ConstantNames;
import app.contact.Contact;
import app.contact.EmailAddress;
import app.font.StyleParser;
import app.layout2.PaddedBox;
import app.layout2.WeightedLinearLayout;
import app.menu3.BoundTextElement;
import app.menu3.CheckBox;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.menu3.TextField;
import app.text2.JustifyMode;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;
import markup.Translations;

public final class PrivacySettingsScreen extends BaseScreen
{
    public interface PrivacySettingsListener
    {
    }

    /**
     * Assigned by the screen's owner; while it is null, edits reach PresenterCallback but are not
     * passed on.
     */
    public PrivacySettingsListener listener;

    public abstract static class BasePrivacySettingsPresenter extends BaseScreenFactory
    {
        public abstract void setListener(PresenterCallback listener);
        public abstract void bindState(ChartDataset state);
        public abstract ChartDataset collectState();
        public interface PresenterActionListener {}
        /**
         * Resolving this key creates a PrivacySettingsFactory, which builds
         * PrivacySettingsPresenter; PrivacySettingsFactoryBase reports this key from getType.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey()
        {
            @Override
            public final Resolvers.Resolver createResolver()
            {
                return new PrivacySettingsFactory();
            }
        };
        public BasePrivacySettingsPresenter(Resolvers.Cache cache)
        {
            super(cache);
        }
    }

    public abstract static class PrivacySettingsFactoryBase implements app.view2.Resolvers.Resolver
    {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return BasePrivacySettingsPresenter.TYPE;
        }
    }

    /**
     * All widgets are created once in the constructor; afterwards only text, checked state and
     * section visibility change.
     */
    public static final class PrivacySettingsPresenter extends BasePrivacySettingsPresenter
    {
        /**
         * Holds the last dataset given to bindState; collectState copies it, so it must be
         * non-null before that call.
         */
        public ChartDataset state;
        public PresenterActionListener callback;
        /**
         * Root widget returned by getTarget; each row is appended to it in the order it appears on
         * screen.
         */
        public final WeightedLinearLayout container = Layouts.verticalBoxWithGap(16);

        public final WeightedLinearLayout emailSection;
        public final TextArea emailField;
        public final PaddedBox hideOnlineSection;
        public final CheckBox hideOnlineToggle;
        public final PaddedBox clanAcceptSection;
        public final CheckBox clanAcceptToggle;
        public final PaddedBox markReadSection;
        public final CheckBox markReadToggle;
        public final PaddedBox clanInviteSection;
        /**
         * Unlike the other checkboxes, inviteToggle and newsToggle have no section field, so their
         * rows are added directly and bindState never hides them.
         */
        public final CheckBox inviteToggle;
        public final CheckBox clanInviteToggle;
        public final CheckBox newsToggle;

        public PrivacySettingsPresenter(Resolvers.Cache cache)
        {
            super(cache);
            // resolveType is called again before each styled element, and each style builder
            // receives that result twice.
            StyleParser theme = this.resolveType();
            emailField = new TextArea(ConstantNames.newList(theme, theme),
                    "",
                    40) ;
            {
                    androidx.activity.result.ScreenHelpers.setTranslatedHint("EnterEmail[i18n]: Enter email", new StringBuilder(), "...", emailField);
                    emailField.bidiMode = JustifyMode.POPULAR;
                    // Pressing the field's action reports a change. The callback must already be a
                    // PresenterCallback here, or the cast fails; if it is null, the call fails.
                    emailField.listener = new TextField.ActionAdapter()
                    {
                        @Override
                        public final void onActivate() { ((PresenterCallback) PrivacySettingsPresenter.this.callback).onSettingsChanged(); }
                    };
            }
            // Stacks a labelled row holding the field, a dimmed hint row under it and a spacer of
            // height 10. bindState shows or hides this section as a whole.
            emailSection = Layouts.verticalBoxWithGap(8);
            theme = this.resolveType();
            // The label column is left-aligned with top padding 8 and dimmed. The field is wrapped
            // in scrollRow(270), the same wrapper every row uses for its control column.
            emailSection.addLastChild(new Layouts.HorizontalSpannedBox("-.",
                    Layouts.alignLeft(
                        Layouts.withPadding4(8, 0, 0, 0,
                            Layouts.dimmedBox(
                                new TextElement(CommonUtils.createSecond(theme, theme),
                                    androidx.activity.result.ScreenHelpers.appendTranslation("EmailAddress[i18n]: Email Address", new StringBuilder(), ":"))))),
                    Layouts.alignFillXMiddle(Layouts.scrollRow(270, emailField))),false);
            theme = this.resolveType();
            // The label column holds only a spacer, so the translated hint sits under the field,
            // indented by 10.
            emailSection.addLastChild(new Layouts.HorizontalSpannedBox("-.",
                    Layouts.spacer(), Layouts.scrollRow(270,
                    Layouts.withPaddingLeft(10,
                            Layouts.dimmedBox(
                                    new BoundTextElement(androidx.activity.result.ScreenHelpers.createLabelComponent(theme, theme),
                                            Translations.translate("EmailUsedByPasswordRecoveryETC[i18n]: Email used by password recovery.")))))), false);
            emailSection.addLastChild(Layouts.spacerHeight(10), false);
            container.addLastChild(emailSection,false);
            theme = this.resolveType();
            // Every checkbox is built the same way: an icon-text renderer from the theme, null as
            // the second argument, and a CheckListener that forwards to onSettingsChanged. Each is
            // then placed in a row with bottom padding 5 that pairs a dimmed translated label
            // ending in a colon with the checkbox.
            hideOnlineToggle = new CheckBox(androidx.activity.result.ScreenHelpers.createIconTextRenderer(theme, theme), null);
            {
                    hideOnlineToggle.listener = new CheckBox.CheckListener()
                    {
                        @Override
                        public final void onCheck() { ((PresenterCallback) PrivacySettingsPresenter.this.callback).onSettingsChanged(); }
                    };
            }
            theme = this.resolveType();
            // Kept as a field so that bindState can hide this row for users who are not PEER.
            hideOnlineSection = Layouts.withPaddingBottom(5,
                    new Layouts.HorizontalSpannedBox("-.",
                            Layouts.alignLeft(
                                    Layouts.withPadding4(8,0,0,0,
                                            Layouts.dimmedBox(
                                                    new TextElement(CommonUtils.createSecond(theme, theme),
                                                            androidx.activity.result.ScreenHelpers.appendTranslation("HideONLINEStatus[i18n]: Hide ONLINE Status", new StringBuilder(), ":"))))),
                            Layouts.scrollRow(270, Layouts.alignLeft(hideOnlineToggle))));
            container.addLastChild(hideOnlineSection, false);
            theme = this.resolveType();
            clanAcceptToggle = new CheckBox(androidx.activity.result.ScreenHelpers.createIconTextRenderer(theme, theme), null);
            {
                    clanAcceptToggle.listener = new CheckBox.CheckListener()
                    {
                        @Override
                        public final void onCheck() { ((PresenterCallback) PrivacySettingsPresenter.this.callback).onSettingsChanged(); }
                    };
            }
            theme = this.resolveType();
            // Kept as a field so that bindState can show this row only for CLAN users.
            clanAcceptSection = Layouts.withPaddingBottom(5,
                    new Layouts.HorizontalSpannedBox("-.",
                            Layouts.alignLeft(
                            Layouts.withPadding4(8,0,0,0,
                                    Layouts.dimmedBox(
                                            new TextElement(CommonUtils.createSecond(theme, theme),
                                                    androidx.activity.result.ScreenHelpers.appendTranslation("ClanAcceptingMembers[i18n]: Clan Accepting Members", new StringBuilder(), ":"))))),
                            Layouts.scrollRow(270, Layouts.alignLeft(clanAcceptToggle))));
            container.addLastChild(clanAcceptSection, false);
            theme = this.resolveType();
            markReadToggle = new CheckBox(androidx.activity.result.ScreenHelpers.createIconTextRenderer(theme, theme), null);
            {
                    markReadToggle.listener = new CheckBox.CheckListener()
                    {
                        @Override
                        public final void onCheck() { ((PresenterCallback) PrivacySettingsPresenter.this.callback).onSettingsChanged(); }
                    };
            }
            theme = this.resolveType();
            // The {0} placeholder is filled with the character U+2713, so the label reads as a
            // "Mark Messages as Read via [...]-Button" text with that check mark inside the
            // brackets, followed by a colon.
            markReadSection = Layouts.withPaddingBottom(5,
                    new Layouts.HorizontalSpannedBox("-.",
                            Layouts.alignLeft(
                            Layouts.withPadding4(8,0,0,0,
                                    Layouts.dimmedBox(
                                            new TextElement(CommonUtils.createSecond(theme, theme),
                                                    androidx.activity.result.ScreenHelpers.appendTranslationFormat("MarkMessageAsReadViaX[i18n]: Mark Messages as Read via [{0}]-Button",
                                                    new Object[]{String.valueOf('\u2713')}, new StringBuilder(), ":"))))),
                            Layouts.scrollRow(270, Layouts.alignLeft(markReadToggle))));
            container.addLastChild(markReadSection, false);
            theme = this.resolveType();
            inviteToggle = new CheckBox(androidx.activity.result.ScreenHelpers.createIconTextRenderer(theme, theme), null);
            {
                    inviteToggle.listener = new CheckBox.CheckListener()
                    {
                        @Override
                        public final void onCheck() { ((PresenterCallback) PrivacySettingsPresenter.this.callback).onSettingsChanged(); }
                    };
            }
            theme = this.resolveType();
            // Added without keeping a reference, so this row is visible for every user type.
            container.addLastChild(
                    Layouts.withPaddingBottom(5,
                    new Layouts.HorizontalSpannedBox("-.",
                            Layouts.alignLeft(
                            Layouts.withPadding4(8,0,0,0,
                                    Layouts.dimmedBox(
                                            new TextElement(CommonUtils.createSecond(theme, theme),
                                                    androidx.activity.result.ScreenHelpers.appendTranslation("ReceiveGameInvites[i18n]: Receive Game Invites", new StringBuilder(), ":"))))),
                            Layouts.scrollRow(270, Layouts.alignLeft(inviteToggle)))), false);
            theme = this.resolveType();
            clanInviteToggle = new CheckBox(androidx.activity.result.ScreenHelpers.createIconTextRenderer(theme, theme), null);
            {
                    clanInviteToggle.listener = new CheckBox.CheckListener()
                    {
                        @Override
                        public final void onCheck() { ((PresenterCallback) PrivacySettingsPresenter.this.callback).onSettingsChanged(); }
                    };
            }
            theme = this.resolveType();
            // Kept as a field so that bindState can hide this row for users who are not PEER.
            clanInviteSection = Layouts.withPaddingBottom(5,
                    new Layouts.HorizontalSpannedBox("-.",
                            Layouts.alignLeft(
                            Layouts.withPadding4(8,0,0,0,
                                    Layouts.dimmedBox(
                                            new TextElement(CommonUtils.createSecond(theme, theme),
                                                    androidx.activity.result.ScreenHelpers.appendTranslation("ReceiveClanInvites[i18n]: Receive Clan Invites", new StringBuilder(), ":"))))),
                            Layouts.scrollRow(270, Layouts.alignLeft(clanInviteToggle))));
            container.addLastChild(clanInviteSection, false);
            theme = this.resolveType();
            newsToggle = new CheckBox(androidx.activity.result.ScreenHelpers.createIconTextRenderer(theme, theme), null);
            {
                    newsToggle.listener = new CheckBox.CheckListener()
                    {
                        @Override
                        public final void onCheck() { ((PresenterCallback) PrivacySettingsPresenter.this.callback).onSettingsChanged(); }
                    };
            }
            theme = this.resolveType();
            // Like the game-invite row, this row has no field and is never hidden.
            container.addLastChild(
                    Layouts.withPaddingBottom(5,
                    new Layouts.HorizontalSpannedBox("-.",
                            Layouts.alignLeft(
                            Layouts.withPadding4(8,0,0,0,
                                    Layouts.dimmedBox(
                                            new TextElement(CommonUtils.createSecond(theme, theme),
                                                    androidx.activity.result.ScreenHelpers.appendTranslation("InGameNewsAndEvents[i18n]: In-Game News & Events", new StringBuilder(), ":"))))),
                            Layouts.scrollRow(270, Layouts.alignLeft(newsToggle)))), false);
        }

        @Override
        public final ContainerWidget getTarget() {
            return container;
        }

        @Override
        public final void setListener(PresenterCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void bindState(ChartDataset state)
        {
            // Stores the dataset for collectState. Only the first email of the contact format is
            // shown; if there is none, the field is set to an empty string.
            this.state = state;
            if(state.format.firstEmail() != null) {
                this.emailField.setText(state.format.firstEmail().address);
            } else {
                this.emailField.setText("");
            }
            // The email, hide-online, mark-read and clan-invite rows appear only for PEER users,
            // and the clan-accept row only for CLAN users. Any other type hides all five rows,
            // which leaves only the game-invite and news rows.
            this.emailSection.setVisibility((state.key.getType() == UserId.UserType.PEER) ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
            // Checkbox states come from indexed entries of state.data, and three of them are
            // inverted. Index 1 feeds hideOnlineToggle, 4 feeds clanAcceptToggle inverted, 10
            // feeds markReadToggle, 11 feeds inviteToggle inverted, 12 feeds clanInviteToggle
            // inverted and 21 feeds newsToggle. For example, if entry 4 is true, clanAcceptToggle
            // is unchecked.
            this.hideOnlineToggle.checked = state.data.get(1);
            this.hideOnlineSection.setVisibility((state.key.getType() == UserId.UserType.PEER) ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
            this.clanAcceptToggle.checked = !state.data.get(4);
            this.clanAcceptSection.setVisibility((state.key.getType() == UserId.UserType.CLAN) ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
            this.markReadToggle.checked = state.data.get(10);
            this.markReadSection.setVisibility((state.key.getType() == UserId.UserType.PEER) ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
            this.inviteToggle.checked = !state.data.get(11);
            this.clanInviteToggle.checked = !state.data.get(12);
            this.clanInviteSection.setVisibility((state.key.getType() == UserId.UserType.PEER) ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
            this.newsToggle.checked = state.data.get(21);
        }

        @Override
        public final ChartDataset collectState()
        {
            // Starts from a codec copy of the bound dataset, so fields this screen does not edit
            // carry over into the result; bindState must have run first.
            final ChartDataset cd = (ChartDataset) ChartDataset.CODEC.copy(this.state);
            // Objects.toString(x, null) yields null only when getText returns null. An empty field
            // gives an empty string, which takes the else branch and stores an empty address.
            String enteredEmail = java.util.Objects.toString(this.emailField.getText(), null);
            if(enteredEmail == null) {
                // When the text is null, every email of every contact is cleared.
                for(int i=0; i<cd.format.contacts.size; i++) {
                    cd.format.contacts.get(i).emails.clear();
                }
            } else {
                EmailAddress em = cd.format.firstEmail();
                // When no email exists yet, a new one is added to the first contact; if there are
                // no contacts at all, a contact built from the entered address is appended
                // instead.
                if(em == null) {
                    em = new EmailAddress();
                    em.setAddress(enteredEmail);
                    if(cd.format.contacts.size > 0) {
                        cd.format.contacts.get(0).emails.add(em);
                    } else {
                        Contact c = Contact.ofEmail(enteredEmail);
                        cd.format.contacts.add(c);
                    }
                }
                // Overwrites the first email's address with the entered text whenever an email was
                // already present.
                em.setAddress(enteredEmail);
            }
            // Writes the checkboxes back using the same indices and inversions that bindState
            // reads. Binding a dataset and collecting it with no edits therefore returns those six
            // entries unchanged; for example, an unchecked clanAcceptToggle writes true to entry
            // 4.
            boolean enabled = hideOnlineToggle.checked;
            cd.data.set(1, enabled);
            enabled = this.clanAcceptToggle.checked;
            cd.data.set(4, !enabled);
            enabled = this.markReadToggle.checked;
            cd.data.set(10,enabled);
            enabled = inviteToggle.checked;
            cd.data.set(11, !enabled);
            enabled = this.clanInviteToggle.checked;
            cd.data.set(12, !enabled);
            enabled = this.newsToggle.checked;
            cd.data.set(21, enabled);
            return cd;
        }
    }

    /** Forwards presenter changes to the screen's listener. */
    final class PresenterCallback implements BasePrivacySettingsPresenter.PresenterActionListener
    {
        /**
         * Any edit marks button 0 of the owning dialog as ENABLED_HIGHLIGHTED; the cast requires the
         * listener to be a PrivacyCallback.
         */
        public final void onSettingsChanged() {
            // If no listener is set, the edit is not reported and the dialog button keeps its
            // state.
            PrivacySettingsListener myListener = PrivacySettingsScreen.this.listener;
            if (myListener != null) {
                ((SettingsDialog.SettingsDialogPanel.PrivacyCallback)myListener).panel.dialog.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
            }
        }
    }

    /**
     * Hands the presenter its callback as soon as the screen is built; every control listener
     * casts this callback and calls it on each edit.
     */
    public PrivacySettingsScreen(BasePrivacySettingsPresenter presenter) {
        super(presenter);
        presenter.setListener(new PresenterCallback());
    }
}
