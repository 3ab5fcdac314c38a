/*
 * Builds a clan-membership panel as a vertical split stack with four sections: an introduction, a
 * placeholder text, a section for a pending join request with a retract button, and a section to
 * search for a clan or create one by name. The content keeps the session given to setSession, and
 * refresh and all three button handlers read it, so it must be set before any of them run. refresh
 * first hides both action sections, then loads the user's pending requests asynchronously. An
 * empty result reveals the create section; otherwise the first request's clan is fetched.
 * Successful retract and join requests call refresh again.
 */
package app.account3;

import account.Invitation;
import account.UserId;
import app.advice.DocumentRenderer;
import app.advice.LabelView;
import app.advice.LabelWidget;
import app.advice.OutlinedTextFieldView;
import app.advice.TextBlock;
import app.city.ConstantNames;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.ids.IdCache;
import app.layout.SpacerElement;
import app.layout.ShadeElement;
import app.layout2.PaddedBox;
import app.layout2.WeightedLinearLayout;
import app.log2.Log2;
import app.markup.RichText;
import app.menu3.Dropdown;
import app.menu3.LinkButton;
import app.menu3.PlainText;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.session3.UserManager;
import app.render4.Callback;
import app.scroll.PlainInsetLayout;
import app.scroll.SplitStackLayout;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.BaseWidget;
import app.widget2.ContainerWidget;
import markup.Translations;

/**
 * Delegate whose constructor connects itself to the supplied base through a Pair listener and sets
 * the base's session to null, so the base loads nothing until a session is set later.
 */
public final class ClanMembershipScreen extends ViewDelegate {

    public ScreenListener listener;

    public ClanMembershipScreen(ScreenBase baseRef) {
        super(baseRef);
        baseRef.setListener(new Pair(this));
        baseRef.setSession(null);
    }

    public interface ScreenListener {
    }

    /**
     * Resolver whose type key is always ScreenBase.FACTORY.
     */
    public static abstract class ScreenType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return ScreenBase.FACTORY;
        }
    }

    public static abstract class ScreenBase extends ViewDelegate.ChildLookup {

        /**
         * Shared type key; each call to createResolver returns a new UserListProvider.
         */
        public static final Resolvers.Lookup.TypeKey FACTORY = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new UserListProvider();
            }
        };

        public ScreenBase(Resolvers.Cache cache) {
            super(cache);
        }

        /**
         * Subclasses store the listener, rebuild their visible state in refresh, and keep the
         * session passed to setSession; ClanMembershipContent does each of these with a plain
         * field write.
         */
        public abstract void setListener(Pair listener);

        public abstract void refresh();

        public abstract void setSession(ManagerSet session);

        public interface ScreenCallbacks {
        }
    }

    /**
     * Concrete content. The constructor builds the whole widget tree once; after that, refresh
     * only switches section visibility, and the listeners read the session.
     */
    public static final class ClanMembershipContent extends ScreenBase {

        /**
         * Null until setSession runs. refresh skips loading while it is null, but the button
         * listeners cast it directly to ManagerSetImpl, so they need it set first.
         */
        public ManagerSet clanSession;
        public ScreenCallbacks listener;
        /**
         * Root widget returned by getTarget. The sections are added to it in this order: intro,
         * pending text, join section, create section.
         */
        public final SplitStackLayout list;
        public final PlainText pendingSection;
        public final WeightedLinearLayout joinSection;
        public final ProfileView selectionSection;
        public final WeightedLinearLayout createSection;

        public ClanMembershipContent(Resolvers.Cache cache) {
            super(cache);
            StyleParser listStyle = this.resolveType();
            SpacerElement background = androidx.activity.result.ScreenHelpers.createSpacer(listStyle, listStyle);
            SplitStackLayout.MinSizeCondition minSize = new SplitStackLayout.MinSizeCondition(600);
            this.list = new SplitStackLayout(background, 4, minSize);

            StyleParser introStyle = this.resolveType();
            ShadeElement introShade = CommonUtils.createFirst(introStyle, introStyle);

            DocumentRenderer introRenderer = this.resolveType().createDocumentRenderer();
            // The intro is built as rich text: a level-1 heading, a paragraph, a two-item list and
            // a closing note. The {LINE} and {BOLD} markers inside the translated strings are
            // passed through to RichText unchanged.
            RichText intro = RichText.create(4, null);
            String heading1 = "NoClanMembership[i18n]: No Clan Membership";
            intro.appendHeading(1, Translations.translate(heading1));
            String text = "NoClanMembershipETC[i18n]: You are currently not a member of a clan.";
            intro.appendRaw(Translations.translate(text));

            String item1 = "NoClanJoinAClan[i18n]: {LINE}Join{/LINE} a Clan";
            String item2 = "NoClanCreateAClan[i18n]: {LINE}Create{/LINE} a Clan";
            String[] items = new String[]{
                    Translations.translate(item1), Translations.translate(item2)
            };
            intro.appendList(items, 6, 3);

            String text2 = "NoClanJoinOrCreateClanIfPlayInTeamETC[i18n]: Please note you are required to either join or create a clan if you {BOLD}play in teams{/BOLD} against other players, i.e. {BOLD}ganging{/BOLD} up on others. You are not required to be part of a clan if you are playing on your own (lone wolf).";
            intro.appendRaw(Translations.translate(text2));

            LinkButton introText = new LinkButton(introRenderer, intro, 0);
            PaddedBox introBox = Layouts.withPadding4(6, 0, 6, 0, introText);
            PlainInsetLayout introInset = new PlainInsetLayout(introShade, introBox);
            // Only the intro is added with the first flag set to true. The join and create
            // sections also pass false as the third flag.
            list.addChildWithFlags(introInset, true, true, true);

            StyleParser pendingStyle = this.resolveType();
            TextBlock pendingTextStyle = CommonUtils.createThird(pendingStyle, pendingStyle);
            // Starts with no text. refresh shows it while the request list loads and hides it when
            // the list comes back empty.
            this.pendingSection = new PlainText(pendingTextStyle, null);
            list.addChildWithFlags(pendingSection, false, true, true);

            // Holds the selected clan's profile and the pending-request panel with the retract
            // button. This class itself only ever hides it.
            this.joinSection = Layouts.verticalBoxWithGap(8);
            list.addChildWithFlags(joinSection, false, true, false);

            // Profile of the clan with the pending request. RetractClickListener reads its
            // user.user as the id of the clan to retract from.
            this.selectionSection = new ProfileView((ProfileView.ProfileBinding) this.resolve(ProfileView.ProfileBinding.TYPE));
            StyleParser selectionStyle = this.resolveType();
            ShadeElement selectionShade = CommonUtils.createFirst(selectionStyle, selectionStyle);
            joinSection.addLastChild(new PlainInsetLayout(selectionShade, selectionSection), true);

            LabelWidget retractStyle = this.resolveType().createLabelWidget();
            String retractText = Translations.translate("Retract[i18n]: Retract");
            Dropdown retractButton = new Dropdown(retractStyle, retractText, null);
            // The retract, search and create buttons are each wrapped in a box of width 140.
            // Retract and search are also set to ENABLED_HIGHLIGHTED.
            EnabledState highlighted = EnabledState.ENABLED_HIGHLIGHTED;
            retractButton.setEnabledState(highlighted);
            // Releasing the button starts the retract through RetractClickListener, whose callback
            // refreshes this content on success.
            retractButton.listener = new RetractClickListener(this);

            StyleParser pendingShadeStyle = this.resolveType();
            ShadeElement pendingShade = CommonUtils.createFirst(pendingShadeStyle, pendingShadeStyle);

            // Three stacked rows: the explanatory text, a spacer of height 5, and the cancel row,
            // which holds its label, a spacer and the retract button.
            ContainerWidget[] pendingRows = new ContainerWidget[3];
            String pendingText = Translations.translate("PendingRequestWithAboveClanETC[i18n]: You have pending request with the clan listed above. Please wait for approval from the clan administrators.");
            pendingRows[0] = Layouts.dimmedBox(new TextElement(pendingText));
            pendingRows[1] = Layouts.spacerHeight(5);

            ContainerWidget[] cancelRow = new ContainerWidget[3];
            StyleParser cancelStyle = this.resolveType();
            LabelView cancelLabelStyle = CommonUtils.createSecond(cancelStyle, cancelStyle);
            String cancelText = androidx.activity.result.ScreenHelpers.appendTranslation("CancelRequestToJoin[i18n]: Cancel Request to Join",
                    new StringBuilder(), ":");
            cancelRow[0] = Layouts.dimmedBox(Layouts.alignLeft(new TextElement(cancelLabelStyle, cancelText)));
            cancelRow[1] = Layouts.spacer();
            cancelRow[2] = Layouts.sizedBox(140, 0, retractButton);
            pendingRows[2] = new Layouts.HorizontalSpannedBox(".-.", cancelRow);

            PaddedBox pendingBox = Layouts.withPaddingLeft(8, new Layouts.VerticalSpannedBox("...", pendingRows));
            joinSection.addLastChild(new PlainInsetLayout(pendingShade, pendingBox), false);

            // Holds the search-to-join row and the create-by-name form. refresh reveals this
            // section when the request list is empty.
            this.createSection = Layouts.verticalBoxWithGap(8);
            list.addChildWithFlags(createSection, false, true, false);

            LabelWidget searchStyle = this.resolveType().createLabelWidget();
            String searchText = androidx.activity.result.ScreenHelpers.appendTranslation("Search[i18n]: Search", new StringBuilder(), "...");
            Dropdown searchButton = new Dropdown(searchStyle, searchText, null);
            searchButton.setEnabledState(highlighted);
            // Opens the clan search window through JoinClickListener.
            searchButton.listener = new JoinClickListener(this);

            StyleParser searchShadeStyle = this.resolveType();
            ShadeElement searchShade = CommonUtils.createFirst(searchShadeStyle, searchShadeStyle);

            ContainerWidget[] searchRow = new ContainerWidget[3];
            searchRow[0] = Layouts.spacerWidth(8);

            StyleParser joinLabelParser = this.resolveType();
            LabelView joinLabelStyle = CommonUtils.createSecond(joinLabelParser, joinLabelParser);
            String joinText = androidx.activity.result.ScreenHelpers.appendTranslation("JoinAClan[i18n]: Join a Clan", new StringBuilder(), ": ");
            searchRow[1] = Layouts.alignLeft(Layouts.dimmedBox(new TextElement(joinLabelStyle, joinText)));
            searchRow[2] = Layouts.sizedBox(140, 0, searchButton);

            Layouts.HorizontalSpannedBox searchBox = new Layouts.HorizontalSpannedBox(".-.", searchRow);
            createSection.addLastChild(new PlainInsetLayout(searchShade, searchBox), false);

            WeightedLinearLayout createForm = Layouts.verticalBoxWithGap(4);
            StyleParser fieldStyle = this.resolveType();
            OutlinedTextFieldView fieldView = ConstantNames.newList(fieldStyle, fieldStyle);
            TextArea nameField = new TextArea(fieldView, "", 64);
            LabelWidget createStyle = this.resolveType().createLabelWidget();
            String createText = androidx.activity.result.ScreenHelpers.appendTranslation("Create[i18n]: Create", new StringBuilder(), "...");
            Dropdown createButton = new Dropdown(createStyle, createText, null);

            // The hint is the translated prompt followed by three dots.
            nameField.setCompositionText(Translations.translate("EnterClanName[i18n]: Enter clan name") + "...");
            // Pressing the field's action key forwards to the create button's listener, so it runs
            // the same handler as a button release. That listener is assigned just below, while
            // the constructor is still running.
            nameField.listener = new CreateClickListener(createButton);

            // Create handler. It reads the field text at release time. For a non-empty name, it
            // queues an InviteJoinAction on the session with a CreateClanHandler that receives
            // this content and the name.
            createButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    String clanName = nameField.getTextOrNull();
                    // Only a null or zero-length name is rejected here. Any other text, for
                    // example a two-letter name, is passed unchanged to the queued task.
                    if (clanName != null && clanName.length() != 0) {
                        CreateClanScreen.CreateClanListener createCallback = new CreateClanHandler(ClanMembershipContent.this, clanName);
                        ManagerSet session = clanSession;
                        InviteJoinAction createTask = new InviteJoinAction(session, createCallback);
                        ((ManagerSetImpl) session).enqueue(createTask, false);
                    } else {
                        ErrorDialogs.showErrorMessage(Translations.translate("NoClanNameEnteredETC[i18n]: No clan name entered."), null);
                    }
                }
            };

            ContainerWidget[] formRow = {nameField, Layouts.sizedBox(140, 0, createButton)};
            createForm.addLastChild(new Layouts.HorizontalSpannedBox("-.", formRow), false);

            DocumentRenderer rulesRenderer = this.resolveType().createDocumentRenderer();
            RichText rules = RichText.create(4, null);
            rules.appendRaw("{LINE}" + Translations.translate("ClanName[i18n]: Clan Name") + "{/LINE}:");
            // The naming rules here are display text only: the minimum of 5 and the allowed
            // character ranges are formatted into translated lines, and the create handler does
            // not read them.
            rules.appendList(new String[]{
                    Translations.translateFormat("MinimumXCharacters[i18n]: Minimum {0} Characters", 5),
                    Translations.translateFormat("CharactersX[i18n]: Characters: {0}", "a-z, A-Z, 0-9")
            }, 1, 0);
            rules.appendRaw(Translations.translate("NoteInappropriateClanNameETC[i18n]: Please note that inappropriate clan names will result in termination of your clan."));
            createForm.addLastChild(Layouts.withPaddingLeft(6, Layouts.dimmedBox(new LinkButton(rulesRenderer, rules, 0))), false);

            StyleParser createShadeStyle = this.resolveType();
            ShadeElement createShade = CommonUtils.createFirst(createShadeStyle, createShadeStyle);
            createSection.addLastChild(new PlainInsetLayout(createShade, createForm), true);
        }

        /**
         * Sets the visibility state in two stages: an immediate loading state, then the state
         * chosen when the request list arrives through the main-thread callback.
         */
        @Override
        public final void refresh() {
            // Loading state: the placeholder text is visible and both action sections are gone, so
            // nothing from an earlier result stays on screen while the new result loads.
            VisibilityState visible = VisibilityState.VISIBLE;
            this.pendingSection.setVisibility(visible);
            WeightedLinearLayout joinLayout = this.joinSection;
            VisibilityState gone = VisibilityState.INVISIBLE_GONE;
            joinLayout.setVisibility(gone);
            this.createSection.setVisibility(gone);

            ManagerSet session = this.clanSession;
            // Without a session, nothing is requested and the screen stays in the loading state.
            if (session != null) {
                UserManager remoteManager = ((ManagerSetImpl) session).network.userManager;
                // The callback extends JoinCallback, so it carries this content. A failure is only
                // logged and leaves the loading state in place.
                Callback.MainThreadCallback requestsCallback = new JoinCallback(this) {
                    @Override
                    public final void dispatchFailure(Exception error) {
                        Log2.errorCause("Error loading requests joining a team.", error);
                    }

                    @Override
                    public final void dispatchSuccess(Object value) {
                        IdCache result = (IdCache) value;
                        long requestCount = result.list.size;
                        ClanMembershipContent outerContent = ClanMembershipContent.this;
                        // An empty list (size 0) means there is no pending request. The
                        // placeholder and the join section are hidden, and the create section is
                        // shown.
                        if (requestCount == 0L) {
                            // No pending request: only the join and create options are shown.
                            PlainText pendingText = outerContent.pendingSection;
                            VisibilityState hidden = VisibilityState.INVISIBLE_GONE;
                            pendingText.setVisibility(hidden);
                            outerContent.joinSection.setVisibility(hidden);
                            outerContent.createSection.setVisibility(VisibilityState.VISIBLE);
                        } else {
                            // With one or more requests, only the first is used. The first user of
                            // its users pair is taken as the clan id, and that clan is fetched
                            // through the caching manager, with ClanJoinCallback2 receiving this
                            // callback and the id.
                            UserId clanId = ((Invitation) result.get(0L)).users.item.first;
                            ((ManagerSetImpl) outerContent.clanSession).network.cachingManager.fetchPair(new ClanJoinCallback2(this, clanId), clanId);
                        }
                    }
                };
                // The request list is loaded for the session's principal, which is read from the
                // caching manager.
                UserId principal = ((ManagerSetImpl) clanSession).network.cachingManager.getPrincipal();
                UserId.UserType peerType = UserId.UserType.PEER;
                remoteManager.fetchFriends(requestsCallback, principal);
            }
        }

        /**
         * The split stack is the widget this lookup exposes for display.
         */
        @Override
        public final ContainerWidget getTarget() {
            return this.list;
        }

        @Override
        public final void setListener(Pair listener) {
            // The assignment compiles because Pair is a ScreenCallbacks; nothing in this class
            // calls the stored listener.
            this.listener = listener;
        }

        @Override
        public final void setSession(ManagerSet session) {
            // Plain field write. Call it before refresh or before any button can be pressed,
            // because both read clanSession.
            this.clanSession = session;
        }

        /**
         * Callback of the pending-request load, tied to the content it fills.
         */
        public abstract static class JoinCallback extends Callback.MainThreadCallback {
            public final ClanMembershipContent content;

            public JoinCallback(ClanMembershipContent content) {
                this.content = content;
            }
        }
    }
}
