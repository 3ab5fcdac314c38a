/*
 * Shows a user's profile panel. ProfileView keeps the last account, series and permissions it was
 * given and hands every bindData call to its ProfileBinding. The constructor binds nulls, so the
 * panel starts with no data. ProfileContent is the concrete binding: its constructor builds a row
 * of icon, spacer and value for each field inside a tooltip holder, and stacks the rows beside a
 * right-hand column with the action menu and joined date. bind then fills or hides each row, and
 * the display-name and username rows share a copy menu that reads the bound account when an entry
 * runs.
 */
package app.account3;

import account.Account;
import account.UserId;
import account.UserSeries;
import app.advice.LabelView;
import app.chat.rules.ChatWindowRules;
import app.daemon.ManagerSetImpl;
import app.error.UncheckedException;
import app.factory.SceneHost;
import app.text2.ScaledTextLayout;
import app.font.StyleParser;
import app.layout2.ComponentWrapper;
import app.layout2.ScrollBaseTiles;
import app.layout2.StackGroup;
import app.layout3.UiProvider;
import app.locale.SupportedLocale;
import app.menu3.BoundTextElement;
import app.menu3.HoldControl;
import app.menu3.LinkText;
import app.menu3.TextElement;
import app.product.ProductText;
import app.security.Permissions;
import app.store2.Supplier;
import app.layout3.UiProvider;
import app.ui4.PopupMenus.MenuEntry;
import app.ui4.ContextMenuGroup;
import app.ui6.Layouts;
import app.ui6.Layouts.HorizontalSpannedBox;
import app.ui6.Layouts.VerticalSpannedBox;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.session3.UserManager;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.MarkupUtils;
import app.text.markup.IconCodes;
import app.text.markup.LinkBuilder;
import markup.Translations;

public final class ProfileView extends ViewDelegate {
    public Account user;
    public Permissions viewer;
    public UserSeries post;

    public ProfileView(ProfileBinding view) {
        super(view);
        // Binding nulls at once puts the binding in its empty state before any data arrives; with
        // ProfileContent that clears every text and hides the optional rows.
        bindData(null, null, null);
    }

    /**
     * Stores the three values and forwards them unchanged to the binding; all three may be null,
     * and with ProfileContent a null account means an empty panel.
     */
    public final void bindData(Account user, UserSeries post, Permissions permissions) {
        this.user = user;
        this.post = post;
        this.viewer = permissions;
        ((ProfileBinding) this.delegate).bind(user, post, permissions);
    }


    
    /**
     * Resolver tied to ProfileBinding.TYPE; the rest of Resolver is left to subclasses.
     */
    public static abstract class ProfileViewFactory implements Resolver {
        @Override
        public final TypeKey getType() {
            return ProfileBinding.TYPE;
        }
    }

    
    /**
     * Binding contract for the profile panel: bind fills the rows from an account and series, and
     * setDisplayOptions is passed straight on to the menu.
     */
    public static abstract class ProfileBinding extends ChildLookup {
        /**
         * Key whose resolver is a StatusViewFactory, so resolving ProfileBinding.TYPE goes through
         * that factory.
         */
        public static final TypeKey TYPE = new TypeKey() {
            
            @Override
            public final Resolver createResolver() {
                return new StatusViewFactory();
            }
        };

        public ProfileBinding(Cache cache) {
            super(cache);
        }

        public abstract void bind(Account user, UserSeries post, Permissions permissions);

        public abstract void setDisplayOptions(UserManager viewer);

        public abstract void setOwner(ProfileDialog.Owner owner);
        
    }

    
    /**
     * Concrete profile panel. Each value element and each row is held in a field so bind can set
     * text and visibility row by row; the icon slots come from the StatusIconLayout passed to the
     * constructor.
     */
    public static final class ProfileContent extends ProfileBinding {
        /**
         * Field initializers run right after super(cache), so resolve already has the cache when
         * the menu is created here, before the constructor body disables it.
         */
        public final ProfileMenu menu = new ProfileMenu((ProfileMenu.Listener) resolve(ProfileMenu.Listener.TYPE));
        public final StackGroup root;
        /**
         * The account last passed to bind; the copy-menu suppliers read this field, not the one in
         * ProfileView.
         */
        public Account user;
        public final TextElement displayNameView, usernameView, statusView, flagsView, genderView, inceptionView, quoteView, countryView;
        public final LinkText emailView, websiteView;
        public final BoundTextElement joinedView;
        public final HoldControl emailRow, websiteRow, quoteRow, inceptionRow, lastLoginRow, countryRow;
        public final TextElement lastLoginView;
        public final ScrollBaseTiles spacer;

        public ProfileContent(Resolvers.Cache cache, StatusIconLayout icons) {
            super(cache);
            // The menu starts disabled; bind hands it the user only when a series is present.
            menu.setEnabledState(EnabledState.DISABLED);

            {
                UiProvider ui = (UiProvider) resolveType();
                // Each plain value element is built from a freshly resolved UiProvider, passed
                // twice to createSecond, and starts with no text.
                displayNameView = new TextElement(CommonUtils.<LabelView>createSecond(ui, ui), null);
            }

            {
                UiProvider ui = (UiProvider) resolveType();
                usernameView = new TextElement(CommonUtils.<LabelView>createSecond(ui, ui), null);
            }

            {
                UiProvider ui = (UiProvider) resolveType();
                statusView = new TextElement(CommonUtils.<LabelView>createSecond(ui, ui), null);
            }

            {
                UiProvider ui = (UiProvider) resolveType();
                flagsView = new TextElement(CommonUtils.<LabelView>createSecond(ui, ui), null);
            }

            {
                UiProvider ui = (UiProvider) resolveType();
                // The joined date uses a bound element from the label component helper; it sits in
                // the right-hand column instead of a captioned row.
                joinedView = new BoundTextElement(androidx.activity.result.ScreenHelpers.createLabelComponent(ui, ui));
            }

            {
                // Each row is built the same way: a value element, then a HoldControl holding an
                // icon slot, a 4-wide spacer and the value, plus a translated caption. The row is
                // kept in a field so bind can show or hide it.
                UiProvider ui = (UiProvider) resolveType();
                lastLoginView = new TextElement(CommonUtils.<LabelView>createSecond(ui, ui), null);
                ui = (UiProvider) resolveType();
                // The HoldControl takes a tooltip view, the row box and a translated caption as
                // its last argument, which describes the row.
                lastLoginRow = new HoldControl(androidx.activity.result.ScreenHelpers.createTooltipView(ui, ui),
                        new HorizontalSpannedBox(
                                "..-",
                                new ComponentWrapper(icons.iconSlot4),
                                Layouts.spacerWidth(4),
                                CommonUtils.resolveList(lastLoginView, lastLoginView)
                        ),
                        Translations.translate("ProfileLastLoginETC[i18n]: The time of the last time online."));
            }

            {
                UiProvider ui = (UiProvider) resolveType();
                countryView = new TextElement(CommonUtils.<LabelView>createSecond(ui, ui), null);
                ui = (UiProvider) resolveType();
                countryRow = new HoldControl(androidx.activity.result.ScreenHelpers.createTooltipView(ui, ui),
                        new HorizontalSpannedBox(
                                "..-",
                                new ComponentWrapper(icons.iconSlot5),
                                Layouts.spacerWidth(4),
                                CommonUtils.resolveList(countryView, countryView)
                        ),
                        Translations.translate("ProfileCountryETC[i18n]: The country selected by the user."));
            }

            {
                UiProvider ui = (UiProvider) resolveType();
                genderView = new TextElement(CommonUtils.<LabelView>createSecond(ui, ui), null);
                ((LabelView) genderView.getModel()).textPaint = ScaledTextLayout.createForWidth(((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), 22.0F);
            }

            {
                UiProvider ui = (UiProvider) resolveType();
                inceptionView = new TextElement(CommonUtils.<LabelView>createSecond(ui, ui), null);
                // This spacer is kept in a field so bind can hide it when there is no date, so
                // the gender mark does not sit after an empty gap.
                spacer = Layouts.spacerWidth(4);
                ui = (UiProvider) resolveType();
                // Date and gender share this row: bind shows the row when either is present, and
                // hides only the spacer when the date is missing.
                inceptionRow = new HoldControl(
                        androidx.activity.result.ScreenHelpers.createTooltipView(ui, ui),
                        new HorizontalSpannedBox(
                                ".....",
                                new ComponentWrapper(icons.iconSlot6),
                                Layouts.spacerWidth(4),
                                Layouts.alignLeft(inceptionView),
                                spacer,
                                Layouts.alignLeft(Layouts.withPadding4(
                                        0, 0, -10, -10
                                        , genderView
                                ))
                        ),
                        Translations.translate("ProfileInceptionETC[i18n]: The inception date selected by the user.")
                );
            }

            {
                UiProvider ui = (UiProvider) resolveType();
                quoteView = new TextElement(CommonUtils.<LabelView>createSecond(ui, ui), null);
                ui = (UiProvider) resolveType();
                quoteRow = new HoldControl(androidx.activity.result.ScreenHelpers.createTooltipView(ui, ui),
                        new HorizontalSpannedBox(
                                "..-",
                                new ComponentWrapper(icons.iconSlot7),
                                Layouts.spacerWidth(4),
                                CommonUtils.resolveList(quoteView, quoteView)
                        ),
                        Translations.translate("ProfileQuoteETC[i18n]: The public quote written by the user."));
            }

            {
                // Website and email use LinkText, so the visible text and the url bind assigns can
                // differ; both start with no text and no url.
                websiteView = new LinkText(((UiProvider) resolveType()).createLabelRenderer(), (CharSequence) null, (String) null);
                UiProvider ui = (UiProvider) resolveType();
                websiteRow = new HoldControl(androidx.activity.result.ScreenHelpers.createTooltipView(ui, ui),
                        new HorizontalSpannedBox(
                                "..-",
                                new ComponentWrapper(icons.iconSlot8),
                                Layouts.spacerWidth(4),
                                Layouts.alignLeft(
                                    Layouts.horizontalSpanned(".", websiteView)
                                )
                        ),
                        Translations.translate("ProfileWebsiteETC[i18n]: The user's website."));
            }

            {
                emailView = new LinkText(((UiProvider) resolveType()).createLabelRenderer(), (CharSequence) null, (String) null);
                UiProvider ui = (UiProvider) resolveType();
                // Unlike the other rows, this caption describes a moderator address; bind shows
                // the row for one specific account only.
                emailRow = new HoldControl(androidx.activity.result.ScreenHelpers.createTooltipView(ui, ui),
                        new HorizontalSpannedBox(
                                "..-",
                                new ComponentWrapper(icons.iconSlot9),
                                Layouts.spacerWidth(4),
                                Layouts.alignLeft(
                                    Layouts.horizontalSpanned(".", emailView)
                                )
                        ),
                        Translations.translate("ModeratorEmailETC[i18n]: The moderator's email address."));
            }

            // Shared by the display name and username rows
            MenuEntry[] copyItems = {
                    new MenuEntry("CopyUsername[i18n]: Copy Username", new Supplier() {
                        @Override
                        public Object get() {
                            // Each supplier reads the user field when its entry runs, not when the
                            // menu is built, so it copies from whatever account is bound at that
                            // moment.
                            return user.name;
                        }
                    }),
                    new MenuEntry("CopyDisplayName[i18n]: Copy Display Name", new Supplier() {
                        @Override
                        public Object get() {
                            return user.title;
                        }
                    }),
                    new MenuEntry("CopyIDNUM[i18n]: Copy ID#", new Supplier() {
                        @Override
                        public Object get() {
                            // The id entry copies the UserId's toString form.
                            return user.user.toString();
                        }
                    }),
                    new MenuEntry("CopyLink[i18n]: Copy Link", new Supplier() {
                        @Override
                        public Object get() {
                            // Builds a markup link from the user's URI, with the display title as
                            // its text; the raw-form entry copies the bare URI instead.
                            String uri = user.user.toUri();
                            String title = user.title;
                            IconCodes style = MarkupUtils.formatter;
                            return LinkBuilder.link(uri, title);
                        }
                    }),
                    new MenuEntry("CopyLinkRawForm[i18n]: Copy Link (Raw Form)", new Supplier() {
                        @Override
                        public Object get() {
                            return user.user.toUri();
                        }
                    })
            };

            UiProvider ui = (UiProvider) resolveType();
            // The same copyItems array backs both name rows, so the display-name and username rows
            // offer identical entries.
            ContextMenuGroup displayNameGroup = new ContextMenuGroup(
                    new HoldControl(
                            androidx.activity.result.ScreenHelpers.createTooltipView(ui, ui),
                            new HorizontalSpannedBox(
                                    "..-",
                                    new ComponentWrapper(icons.iconSlot0),
                                    Layouts.spacerWidth(4),
                                    CommonUtils.resolveList(displayNameView, displayNameView)
                            ),
                            Translations.translate("ProfileNameDisplayETC[i18n]: The user's display name.")
                    ),
                    copyItems);

            ui = (UiProvider) resolveType();
            ContextMenuGroup usernameGroup = new ContextMenuGroup(
                    new HoldControl(
                            androidx.activity.result.ScreenHelpers.createTooltipView(ui, ui),
                            new HorizontalSpannedBox(
                                    "..-",
                                    new ComponentWrapper(icons.iconSlot1),
                                    Layouts.spacerWidth(4),
                                    CommonUtils.resolveList(usernameView, usernameView)
                            ),
                            Translations.translate("ProfileNameETC[i18n]: The user's username.")
                    ),
                    copyItems);

            ui = (UiProvider) resolveType();
            HoldControl statusRow = new HoldControl(
                    androidx.activity.result.ScreenHelpers.createTooltipView(ui, ui),
                    new HorizontalSpannedBox(
                            "..-",
                            new ComponentWrapper(icons.iconSlot2),
                            Layouts.spacerWidth(4),
                            CommonUtils.resolveList(statusView, statusView)
                    ),
                    Translations.translate("ProfileStatusETC[i18n]: The user's account status.")
            );

            ui = (UiProvider) resolveType();
            HoldControl flagsRow = new HoldControl(
                    androidx.activity.result.ScreenHelpers.createTooltipView(ui, ui),
                    new HorizontalSpannedBox(
                            "..-",
                            new ComponentWrapper(icons.iconSlot3),
                            Layouts.spacerWidth(4),
                            CommonUtils.resolveList(flagsView, flagsView)
                    ),
                    Translations.translate("ProfileFlagETC[i18n]: The user's account flags.")
            );

            // The ten rows stack in the listed order, and bind hides the optional ones. The column
            // placed at the top right holds the menu, a gap of 5 and the dimmed joined date.
            root = Layouts.boxOfChildren(
                    Layouts.verticalSpanned(".",
                            new VerticalSpannedBox(
                                    "..........",
                                    displayNameGroup,
                                    usernameGroup,
                                    statusRow,
                                    flagsRow,
                                    lastLoginRow,
                                    countryRow,
                                    inceptionRow,
                                    quoteRow,
                                    websiteRow,
                                    emailRow
                            )
                    ),
                    Layouts.alignRightTop(
                            new VerticalSpannedBox("...",
                                    Layouts.alignFillXTop(Layouts.withPadding4(-5, 0, -5, 0, menu)),
                                    Layouts.spacerHeight(5),
                                    Layouts.alignCenter(Layouts.dimmedBox(joinedView))
                            )
                    )
            );
        }

        @Override
        public final void setDisplayOptions(UserManager viewer) {
            menu.setDisplayOptions(viewer);
        }

        @Override
        public final void setOwner(ProfileDialog.Owner owner) {
            menu.setOwner(owner);
        }

        @Override
        public final void bind(Account user, UserSeries post, Permissions viewer) {
            this.user = user;
            if (post != null) {
                menu.bind(user, post, viewer);
            } else {
                menu.bind(null, null, null);
            }

            if (user != null) {
                // Checks through the global game service's user manager; the flags description
                // below receives the inverse of this result as its second argument.
                boolean showProtected = ChatWindowRules.canSendFlagged(((ManagerSetImpl) SceneHost.SceneGlobals.gameService).network.userManager, false);
                String title = user.title;
                IconCodes style = MarkupUtils.formatter;
                // The title is parsed as markup before display, while the username is set as plain
                // text.
                displayNameView.setText(MarkupUtils.parseWithWidth(-1, title));
                usernameView.setText(user.name);
                // Status joins mode and tier, e.g. mode A with tier 2 reads "A (2)".
                statusView.setText(user.mode + " (" + user.tier + ")");
                flagsView.setText(user.flags.describe(SupportedLocale.getDefault(), !showProtected));

                // All dates in this panel are formatted with the same pattern.
                joinedView.setText(user.createdAt.format("{MMM} {D}, {YYYY}"));
                // The last-login text uses bannedAt when it is set and falls back to createdAt
                // otherwise.
                lastLoginView.setText((user.bannedAt != null ? user.bannedAt : user.createdAt).format("{MMM} {D}, {YYYY}"));
                // The row shows only for PEER-type ids; for any other type the text is still set
                // but the row is gone.
                lastLoginRow.setVisibility(user.user.getType() == UserId.UserType.PEER ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);

                // Country shows the profile's toString form; without a profile the text is cleared
                // and the row hidden.
                if (user.profile != null) {
                    countryView.setText(user.profile.toString());
                    countryRow.setVisibility(VisibilityState.VISIBLE);
                } else {
                    countryView.setText(null);
                    countryRow.setVisibility(VisibilityState.INVISIBLE_GONE);
                }

                // The row is visible if either value exists. Example: no date but a gender value
                // shows the row with empty date text, the spacer hidden and the mark shown.
                if (user.lastActiveAt != null || user.preferences != null) {

                    inceptionRow.setVisibility(VisibilityState.VISIBLE);

                    if (user.lastActiveAt != null) {
                        inceptionView.setText(user.lastActiveAt.format("{MMM} {D}, {YYYY}"));
                        spacer.setVisibility(VisibilityState.VISIBLE);
                    } else {
                        inceptionView.setText(null);
                        spacer.setVisibility(VisibilityState.INVISIBLE_GONE);
                    }

                    if (user.preferences != null) {
                        // O clears the mark, and the two other listed values each show a single
                        // symbol character; any other value throws an UncheckedException naming
                        // it.
                        switch (user.preferences) {
                            case O:
                                genderView.setText(null);
                                break;
                            case M:
                                genderView.setText(String.valueOf('\u2642'));
                                break;
                            case F:
                                genderView.setText(String.valueOf('\u2640'));
                                break;
                            default:
                                throw new UncheckedException("Gender not available: " + user.preferences);
                        }
                    } else {
                        genderView.setText(null);
                    }

                } else {

                    inceptionRow.setVisibility(VisibilityState.INVISIBLE_GONE);

                }

                // The quote comes from the series title, not the account, so a null series always
                // hides this row.
                if (post != null && post.title != null) {
                    quoteView.setText(post.title);
                    quoteRow.setVisibility(VisibilityState.VISIBLE);
                } else {
                    quoteView.setText(null);
                    quoteRow.setVisibility(VisibilityState.INVISIBLE_GONE);
                }

                // The website needs a series whose style has a number. The first number's text is
                // shown, and its regionCode becomes the url.
                if (post != null && post.style != null && post.style.hasNumber()) {

                    String site = post.style.firstNumber().number;

                    // Show the site without its scheme and "www." prefix
                    if (site != null) {
                        if (site.startsWith("http://")) {
                            site = site.substring(7);
                        }
                        if (site.startsWith("https://")) {
                            site = site.substring(8);
                        }
                        if (site.startsWith("www.")) {
                            site = site.substring(4);
                        }
                    }

                    websiteView.setText(site);
                    // The url is the unmodified regionCode, so stripping prefixes changes only the
                    // visible text.
                    websiteView.url = post.style.firstNumber().regionCode;
                    websiteRow.setVisibility(VisibilityState.VISIBLE);

                } else {

                    websiteView.setText(null);
                    websiteView.url = null;
                    websiteRow.setVisibility(VisibilityState.INVISIBLE_GONE);

                }

                // The email row appears only when the account's id equals
                // ChatWindowRules.peerCutoff; the address is the feed value of the product text.
                if (ChatWindowRules.peerCutoff.equals(user.user)) {
                    final String twoWay = ProductText.ProductTextHolder.instance.feed;
                    // Only the part before the first '@' is displayed, followed by "@..."; the
                    // mailto url keeps the full address.
                    emailView.setText(twoWay.substring(0, twoWay.indexOf('@')) + "@...");
                    emailView.url = "mailto:".concat(twoWay);
                    emailRow.setVisibility(VisibilityState.VISIBLE);
                } else {
                    emailView.setText(null);
                    emailView.url = null;
                    emailRow.setVisibility(VisibilityState.INVISIBLE_GONE);
                }

            } else {

                // No account: every text and url is cleared and every optional row is hidden; the
                // menu was already reset above because a null account is bound with it.
                displayNameView.setText(null);
                usernameView.setText(null);
                statusView.setText(null);
                flagsView.setText(null);
                joinedView.setText(null);
                lastLoginView.setText(null);
                lastLoginRow.setVisibility(VisibilityState.INVISIBLE_GONE);
                countryView.setText(null);
                countryRow.setVisibility(VisibilityState.INVISIBLE_GONE);
                genderView.setText(null);
                inceptionView.setText(null);
                inceptionRow.setVisibility(VisibilityState.INVISIBLE_GONE);
                quoteView.setText(null);
                quoteRow.setVisibility(VisibilityState.INVISIBLE_GONE);
                websiteView.setText(null);
                websiteView.url = null;
                websiteRow.setVisibility(VisibilityState.INVISIBLE_GONE);
                emailView.setText(null);
                emailView.url = null;
                emailRow.setVisibility(VisibilityState.INVISIBLE_GONE);

            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return root;
        }
    }

}
