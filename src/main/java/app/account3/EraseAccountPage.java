/*
 * Builds the account-erase page: an item lists the stored personal data above an Erase dropdown
 * that starts a chain of three confirmation alerts. EraseAccountPage links itself to its item by
 * handing it an EraseAccountItemListener; EraseCompleteRunnable later uses that link to reach
 * page.eraseListener. showAccountDetails must be called with a manager set before the dropdown is
 * used, because it stores that set in view and every erase step reads the user manager from there.
 * It fills the link button with a thirteen-line rich-text list drawn from the login user, the user
 * profile and the contact card, using a translated n/a for most missing values.
 */
package app.account3;

import account.Account;
import account.ChartDataset;
import account.UserSeries;
import app.account.ArrayUtil;
import app.city.ConstantNames;
import app.contact.ContactCard;
import app.contact.PostalAddress;
import app.contact.PhoneNumber;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.markup.RichText;
import markup.Translations;
import app.menu3.Dropdown;
import app.menu3.LinkButton;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.profile2.Gender;
import app.scroll.FlingScroller;
import app.session3.UserManager;
import app.time.Session;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;
import geo.Country;
import ui.layout.Orientation;

public final class EraseAccountPage extends BaseScreen {
    /**
     * Read by EraseCompleteRunnable after erasure. When non-null it is cast to
     * PersonalDataPage.PersonalDataContent.EraseHandler and that page is closed; when null the
     * page stays open.
     */
    public EraseListener eraseListener;

    /**
     * Declares no methods; code that uses it casts it to the concrete handler.
     */
    public interface EraseListener {
    }

    /**
     * Base for resolvers bound to EraseItemBase.TYPE_KEY; subclasses supply only resolve2.
     */
    public static abstract class EraseItemFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return EraseItemBase.TYPE_KEY;
        }
    }

    /**
     * Item contract: the page registers its back-link through setListener, and the host passes in
     * the manager set through showAccountDetails.
     */
    public abstract static class EraseItemBase extends BaseScreen.BaseScreenFactory {
        public interface EraseItemCallback {
        }

        public abstract void setListener(EraseAccountItemListener eraseAccountItemListener);

        public abstract void showAccountDetails(ManagerSet manager);

        /**
         * Type key whose resolver is EraseAccountFactory, so resolving it yields an
         * EraseAccountItem.
         */
        public static final Resolvers.Lookup.TypeKey TYPE_KEY = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new EraseAccountFactory();
            }
        };

        public EraseItemBase(Resolvers.Cache cache) {
            super(cache);
        }
    }

    // Lets the item reach back to the page that owns it.
    public static final class EraseAccountItemListener implements EraseItemBase.EraseItemCallback {
        public final EraseAccountPage page;

        EraseAccountItemListener(EraseAccountPage page) {
            this.page = page;
        }
    }

    /**
     * Hands the item to the base screen, then registers a listener that points back at this page,
     * so the erase chain can later reach eraseListener.
     */
    public EraseAccountPage(EraseItemBase eraseItemBase) {
        super(eraseItemBase);
        eraseItemBase.setListener(new EraseAccountItemListener(this));
    }

    public static final class EraseAccountItem extends EraseItemBase {
        /**
         * Set through setListener; EraseCompleteRunnable casts it back to EraseAccountItemListener
         * to find the page.
         */
        public EraseItemCallback eraseItemListener;
        public final LinkButton linkButton;
        public final Layouts.VerticalSpannedBox layout;
        /**
         * Manager set stored by showAccountDetails; the erase dialogs and EraseCompleteRunnable
         * read network and holder from it, so it must be set before erasing.
         */
        public ManagerSet view;

        public EraseAccountItem(Resolvers.Cache cache) {
            super(cache);
            // The link button starts empty; showAccountDetails later sets its content to the data
            // list.
            this.linkButton = new LinkButton(resolveType().createDocumentRenderer());
            StyleParser style = resolveType();
            Dropdown dropdown = new Dropdown(style.createLabelWidget(), androidx.activity.result.ScreenHelpers.appendTranslation("Erase[i18n]: Erase", new StringBuilder(), "..."), null);
            // Activating this dropdown opens the first confirmation alert through
            // FirstEraseDialogAction.
            dropdown.listener = new FirstEraseDialogAction(this);
            // Three rows stacked top to bottom: the scrolling data text, a horizontal toolbar and
            // the erase row.
            ContainerWidget[] containerWidgetArr = new ContainerWidget[3];
            StyleParser style2 = resolveType();
            containerWidgetArr[0] = new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(style2, style2), Layouts.withPadding(8, this.linkButton));
            StyleParser style3 = resolveType();
            containerWidgetArr[1] = new ToolBar(ConstantNames.newQueue(style3, style3), Orientation.HORIZONTAL);
            StyleParser style4 = resolveType();
            // Erase row: an 8-wide spacer, the dimmed left-aligned label, and the dropdown inside
            // sizedBox(140, 0).
            ContainerWidget[] rowWidgets = {Layouts.spacerWidth(8), Layouts.alignLeft(Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style4, style4), androidx.activity.result.ScreenHelpers.appendTranslation("PermanentlyDeleteAccount[i18n]: Permanently Delete Account", new StringBuilder(), ":")))), Layouts.sizedBox(140, 0, dropdown)};
            containerWidgetArr[2] = Layouts.tinted(new Layouts.HorizontalSpannedBox(".-.", rowWidgets));
            this.layout = new Layouts.VerticalSpannedBox("-..", containerWidgetArr);
        }

        @Override
        public final void showAccountDetails(ManagerSet view) {
            // Stored first because the rest of this method only builds display text, while the
            // later erase steps need this set.
            this.view = view;
            UserManager manager = ((ManagerSetImpl) view).network.userManager;
            Account loginUser = manager.loginUser;
            UserSeries userProfile = manager.userProfile;
            ChartDataset chartDataset = manager.lobbyInfo;
            ContactCard contact = chartDataset.format;
            // first postal address that is set
            PostalAddress postalAddress = null;
            // Stops at the first contact with a non-null address; if no contact has one,
            // postalAddress ends as null.
            for (int i = 0; i < contact.contacts.size; i++) {
                postalAddress = contact.contacts.get(i).address;
                if (postalAddress != null) {
                    break;
                }
            }
            String address;
            // An address whose toString is empty is treated like a missing one, so the Address
            // line shows n/a.
            if (postalAddress == null || (address = postalAddress.toString()).length() <= 0) {
                address = null;
            }
            // Produces the marker "(¹)", which is shown in the intro and after most field labels.
            String footnote = String.valueOf('(') + "¹" + String.valueOf(')');
            // Supplies the Website line, where its regionCode is shown.
            PhoneNumber website = userProfile.style.firstNumber();
            LinkButton linkButton = this.linkButton;
            RichText intro = RichText.create(16, null);
            intro.appendHeading(1, Translations.translate("CollectedData[i18n]: Collected Data"));
            intro.appendRaw(Translations.translateFormat("CollectedDataETC[i18n]: The following data is stored on our system. Please note, we don't collect any personal information unless you have entered it manually {0}.", footnote));
            // Thirteen entries, indices 0 to 12, each formed as {LINE}label{/LINE} followed by the
            // value. Every entry except Username and Display Name carries the footnote marker.
            String[] lines = new String[13];
            StringBuilder realNameLine = new StringBuilder("{LINE}").append(Translations.translate("RealName[i18n]: Real Name")).append("{/LINE}").append(footnote).append(": ");
            String fullName = contact.name;
            // A null contact name is shown as the translated n/a.
            lines[0] = realNameLine.append(fullName == null ? Translations.translate("na[i18n]: n/a") : fullName).toString();
            lines[1] = new StringBuilder("{LINE}").append(Translations.translate("Address[i18n]: Address")).append("{/LINE}").append(footnote).append(": ").append(address == null ? Translations.translate("na[i18n]: n/a") : address).toString();
            lines[2] = new StringBuilder("{LINE}").append(Translations.translate("Email[i18n]: Email")).append("{/LINE}").append(footnote).append(": ").append(contact.firstEmail() != null ? contact.firstEmail() : Translations.translate("na[i18n]: n/a")).toString();
            lines[3] = new StringBuilder("{LINE}").append(Translations.translate("Phone[i18n]: Phone")).append("{/LINE}").append(footnote).append(": ").append(contact.preferredPhone() != null ? contact.preferredPhone() : Translations.translate("na[i18n]: n/a")).toString();
            StringBuilder usernameLine = new StringBuilder("{LINE}");
            androidx.activity.result.ScreenHelpers.appendTranslation("Username[i18n]: Username", usernameLine, "{/LINE}: ");
            // Username and display name have no n/a fallback; a null value is appended by
            // StringBuilder as the text "null".
            lines[4] = usernameLine.append(loginUser.name).toString();
            StringBuilder displayNameLine = new StringBuilder("{LINE}");
            androidx.activity.result.ScreenHelpers.appendTranslation("DisplayName[i18n]: Display Name", displayNameLine, "{/LINE}: ");
            lines[5] = displayNameLine.append(loginUser.title).toString();
            // The password value is never read; a fixed mask is always shown.
            lines[6] = "{LINE}" + Translations.translate("Password[i18n]: Password") + "{/LINE}" + footnote + ": ******";
            Country country = loginUser.profile;
            lines[7] = new StringBuilder("{LINE}").append(Translations.translate("Country[i18n]: Country")).append("{/LINE}").append(footnote).append(": ").append(country != null ? country.toString() : Translations.translate("na[i18n]: n/a")).toString();
            Session birthDate = loginUser.lastActiveAt;
            // Formatted with the pattern {MMM} {D}, {YYYY}; a null value shows n/a.
            lines[8] = new StringBuilder("{LINE}").append(Translations.translate("DateOfBirth[i18n]: Date of Birth")).append("{/LINE}").append(footnote).append(": ").append(birthDate != null ? birthDate.format("{MMM} {D}, {YYYY}") : Translations.translate("na[i18n]: n/a")).toString();
            Gender gender = loginUser.preferences;
            lines[9] = new StringBuilder("{LINE}").append(Translations.translate("Gender[i18n]: Gender")).append("{/LINE}").append(footnote).append(": ").append(gender != null ? gender.label : Translations.translate("na[i18n]: n/a")).toString();
            String place = userProfile.subtitle;
            lines[10] = new StringBuilder("{LINE}").append(Translations.translate("Place[i18n]: Place")).append("{/LINE}").append(footnote).append(": ").append(place == null ? Translations.translate("na[i18n]: n/a") : place).toString();
            String tagline = userProfile.title;
            lines[11] = new StringBuilder("{LINE}").append(Translations.translate("Quote[i18n]: Quote")).append("{/LINE}").append(footnote).append(": ").append(tagline == null ? Translations.translate("na[i18n]: n/a") : tagline).toString();
            StringBuilder websiteLine = new StringBuilder("{LINE}").append(Translations.translate("Website[i18n]: Website")).append("{/LINE}").append(footnote).append(": ");
            String url;
            // Falls back to n/a when the number or its regionCode is null; an empty regionCode is
            // shown as it is.
            if (website == null || (url = website.regionCode) == null) {
                url = Translations.translate("na[i18n]: n/a");
            }
            lines[12] = websiteLine.append(url).toString();
            intro.appendList(lines, 4, 1);
            linkButton.setTarget(intro);
        }

        @Override
        public final ContainerWidget getTarget() {
            // Returns the vertical layout built in the constructor.
            return this.layout;
        }

        @Override
        public final void setListener(EraseAccountItemListener eraseAccountItemListener) {
            this.eraseItemListener = eraseAccountItemListener;
        }
    }
}
