/*
 * Runs on the main thread after the match lists for loginsCallback.user have loaded, and fills the
 * two match sections of the login-log section with them. It first walks the primary and secondary
 * lists of report records, gathers each distinct profile other than the user's own into one id
 * set, and empties any list with nothing left to show. It then fetches the accounts for that set;
 * the inner callback rebuilds matchIdsSection from names and the primary lists, then
 * matchIpsSection from labels, colors and the secondary lists. Either failure shows an error
 * popup.
 */
package app.cheat;

import app.daemon.ManagerSetImpl;
import app.util.CommonUtils;
import app.render4.VoidCallback;
import app.render4.Callback;
import app.store2.ObjectList;
import components.Menus;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextElement;
import app.menu3.LinkText;
import app.ids.IdCache;
import app.text2.TextUtils2;
import app.city.ConstantNames;
import markup.MarkupUtils;
import app.text.markup.IconCodes;
import account.ReportRecord;
import account.Account;
import app.chat.rules.ChatWindowRules;
import app.loader.Loader;
import app.layout2.LayerView;
import app.layout3.Element;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import app.font.StyleParser;
import app.advice.LabelView;
import app.advice.LabelRenderer;
import app.util.CommonUtils;
import geo.Country;
import text.TextBuilder;
import text.Style;
import app.env.DeviceIdentity;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;

public final class MatchLoader extends VoidCallback.MainThreadVoidCallback {
    /**
     * Supplies the user whose own records are excluded and, through outer, the section and manager
     * set that get rebuilt.
     */
    public final LoginsCallback loginsCallback;
    /**
     * Each element is a Loader.SlotHolder whose value is an IdCache of ReportRecord; element i
     * belongs to heading names.get(i).
     */
    public final ObjectList primaryEntries;
    /**
     * Same shape as primaryEntries; element i belongs to labels.get(i) and colors.get(i).
     */
    public final ObjectList secondaryEntries;
    public final ObjectList names;
    public final ObjectList labels;
    public final ObjectList colors;

    public MatchLoader(LoginsCallback loginsCallback, ObjectList primaryEntries, ObjectList secondaryEntries, ObjectList names, ObjectList labels, ObjectList colors) {
        this.loginsCallback = loginsCallback;
        this.primaryEntries = primaryEntries;
        this.secondaryEntries = secondaryEntries;
        this.names = names;
        this.labels = labels;
        this.colors = colors;
    }

    @Override
    public final void dispatchSuccess() {
        // Collects each distinct profile whose account must be fetched; the contains check keeps
        // duplicates out across both passes.
        IdCache.ArrayStore ignoredEntries = new IdCache.ArrayStore(32L);
        for (int i = 0; i < this.primaryEntries.size; i++) {
            Loader.ValueHolder match = (Loader.SlotHolder) this.primaryEntries.get(i);
            boolean hasMatches = false;
            for (int j = 0; ((long) j) < ((IdCache) match.value).list.size; j++) {
                // A record counts only if it is by another profile and its target's identifier is
                // not found in DeviceIdentity.macs; the user's own records stay in the list but
                // add nothing to the set.
                if (!((ReportRecord) ((IdCache) match.value).get((long) j)).profile.equals(this.loginsCallback.user) && com.android.billingclient.api.ClientHelpers.indexOf(DeviceIdentity.macs, ((ReportRecord) ((IdCache) match.value).get((long) j)).target.getIdentifier()) < 0) {
                    if (!ignoredEntries.contains(((ReportRecord) ((IdCache) match.value).get((long) j)).profile)) {
                        ignoredEntries.add(((ReportRecord) ((IdCache) match.value).get((long) j)).profile);
                    }
                    hasMatches = true;
                }
            }
            // A list with no counting record is cleared so it renders as "no matches" later.
            // Example: a list of two records both by loginsCallback.user leaves hasMatches false
            // and is emptied.
            if (!hasMatches) {
                ((IdCache) match.value).list.clear();
            }
        }
        for (int i2 = 0; i2 < this.secondaryEntries.size; i2++) {
            Loader.ValueHolder match2 = (Loader.SlotHolder) this.secondaryEntries.get(i2);
            boolean hasMatches2 = false;
            for (int j2 = 0; ((long) j2) < ((IdCache) match2.value).list.size; j2++) {
                // Unlike the primary pass there is no identifier check here; any record by another
                // profile counts.
                if (!((ReportRecord) ((IdCache) match2.value).get((long) j2)).profile.equals(this.loginsCallback.user)) {
                    if (!ignoredEntries.contains(((ReportRecord) ((IdCache) match2.value).get((long) j2)).profile)) {
                        ignoredEntries.add(((ReportRecord) ((IdCache) match2.value).get((long) j2)).profile);
                    }
                    hasMatches2 = true;
                }
            }
            if (!hasMatches2) {
                ((IdCache) match2.value).list.clear();
            }
        }
        ((ManagerSetImpl) this.loginsCallback.outer.manager).network.userManager.fetchUsers(new Entry(this) {
            @Override
            public final void dispatchSuccess(Object o) {
                // The fetched accounts, looked up per record by its profile.
                IdCache specifics = (IdCache) o;
                // Clearing first makes each load replace the rows rather than append to them.
                MatchLoader.this.loginsCallback.outer.matchIdsSection.removeAllChildren();
                // The loop runs over names, so names.size sets the count and primaryEntries must
                // hold at least as many elements in the same order.
                for (int i = 0; i < MatchLoader.this.names.size; i++) {
                    String name = (String) MatchLoader.this.names.get(i);
                    IdCache prim = (IdCache) ((Loader.SlotHolder) MatchLoader.this.primaryEntries.get(i)).value;
                    LoginLogScreen.LoginLogSection view = MatchLoader.this.loginsCallback.outer;
                    StyleParser nameSkin = view.resolveType();
                    LabelView nameStyle = CommonUtils.createSecond(nameSkin, nameSkin);
                    IconCodes markupConfig = MarkupUtils.formatter;
                    TextBuilder nameText;
                    // A null name gives a label with null text rather than a skipped heading.
                    if (name != null) {
                        int length = name.length();
                        nameText = new TextBuilder(length);
                        Style.BaseStyle boldStyle = new Style.BaseStyle();
                        boldStyle.bold = true;
                        nameText.appendString(name, boldStyle);
                    } else {
                        nameText = null;
                    }
                    TextElement nameLabel = new TextElement(nameStyle, nameText);
                    // The bold heading is wrapped in a box sized to its own measured size, then
                    // passed to verticalScroll with a fixed constant.
                    LayerView details = Layouts.verticalScroll(-1325400065, Layouts.sizedBox(nameLabel.getSize(), 0, nameLabel));
                    // The heading gets a NameMenuListener menu only when canSendFlagged allows it
                    // for the user manager.
                    if (ChatWindowRules.canSendFlagged(((ManagerSetImpl) view.manager).network.userManager, true)) {
                        details = Menus.attach(details, new NameMenuListener(name));
                    }
                    // Each heading is framed by 4-unit spacers and indented 6, while the rows
                    // under it are indented 8.
                    view.matchIdsSection.addLastChild(Layouts.spacerHeight(4), false);
                    view.matchIdsSection.addLastChild(Layouts.withPaddingLeft(6, details), false);
                    view.matchIdsSection.addLastChild(Layouts.spacerHeight(4), false);
                    // A list cleared in the first pass lands in the else branch and shows a single
                    // dimmed "no matches" line.
                    if (prim.list.size != 0L) {
                        for (int j = 0; ((long) j) < prim.list.size; j++) {
                            ReportRecord m = (ReportRecord) prim.get((long) j);
                            Account e = (Account) specifics.findById(m.profile);
                            ContainerWidget gameLink;
                            ContainerWidget relationLabel;
                            // A found account becomes a link to its user URI with a click handler,
                            // its title passed through markSpaces.
                            if (e != null) {
                                LabelRenderer linkStyle = view.resolveType().createLabelRenderer();
                                String title = TextUtils2.markSpaces(e.title);
                                String ref = e.user.toUri();
                                LinkText gameEntry = new LinkText(linkStyle, (CharSequence) title, ref);
                                gameLink = gameEntry;
                                gameEntry.listener = new IpLinkClickHandler(this, e);
                                // The account name shows in parentheses only when non-empty;
                                // otherwise a spacer fills the slot so each row keeps five cells.
                                if (!e.name.isEmpty()) {
                                    StyleParser tagSkin = view.resolveType();
                                    relationLabel = new TextElement(CommonUtils.createSecond(tagSkin, tagSkin), "(" + e.name + ")");
                                } else {
                                    relationLabel = Layouts.spacer();
                                }
                            } else {
                                // With no account found for the profile, the row shows plain text
                                // "self"; the user's own profile was never put in the fetched set.
                                StyleParser selfSkin = view.resolveType();
                                gameLink = new TextElement(CommonUtils.createSecond(selfSkin, selfSkin), "self");
                                relationLabel = Layouts.spacer();
                            }
                            WeightedLinearLayout panel = view.matchIdsSection;
                            // Row cells in order: bulleted timestamp, dimmed " by ", account link
                            // or "self", a 5-unit gap, and the name tag.
                            ContainerWidget[] row = new ContainerWidget[5];
                            StyleParser timeSkin = view.resolveType();
                            row[0] = new TextElement(CommonUtils.createSecond(timeSkin, timeSkin), "\u2022 " + m.span.format("{MMM} {D}, {hh}:{mm}:{ss}"));
                            StyleParser bySkin = view.resolveType();
                            row[1] = Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(bySkin, bySkin), " by "));
                            row[2] = gameLink;
                            row[3] = Layouts.spacerWidth(5);
                            row[4] = relationLabel;
                            panel.addLastChild(Layouts.withPaddingLeft(8, new Layouts.HorizontalSpannedBox(".....", row)), false);
                        }
                    } else {
                        StyleParser emptySkin = view.resolveType();
                        view.matchIdsSection.addLastChild(Layouts.withPaddingLeft(8, Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(emptySkin, emptySkin), "\u2022 no matches"))), false);
                    }
                }
                MatchLoader.this.loginsCallback.outer.matchIpsSection.removeAllChildren();
                // Mirrors the names pass for the second section; labels sets the count, and colors
                // and secondaryEntries must line up with it index by index.
                for (int i2 = 0; i2 < MatchLoader.this.labels.size; i2++) {
                    String label = (String) MatchLoader.this.labels.get(i2);
                    Country color = (Country) MatchLoader.this.colors.get(i2);
                    IdCache sub = (IdCache) ((Loader.SlotHolder) MatchLoader.this.secondaryEntries.get(i2)).value;
                    LoginLogScreen.LoginLogSection view = MatchLoader.this.loginsCallback.outer;
                    StyleParser labelSkin = view.resolveType();
                    LabelView labelStyle = CommonUtils.createSecond(labelSkin, labelSkin);
                    // A non-null country puts its code in brackets with a colon before the label;
                    // a null one adds an empty prefix.
                    String labelText = ConstantNames.appendBoth(new StringBuilder(), color != null ? "[" + color.getCode(true) + "]: " : "", label);
                    IconCodes markupConfig = MarkupUtils.formatter;
                    TextBuilder styledLabel;
                    if (labelText != null) {
                        int length = labelText.length();
                        styledLabel = new TextBuilder(length);
                        Style.BaseStyle boldStyle = new Style.BaseStyle();
                        boldStyle.bold = true;
                        styledLabel.appendString(labelText, boldStyle);
                    } else {
                        styledLabel = null;
                    }
                    TextElement labelWidget = new TextElement(labelStyle, styledLabel);
                    LayerView details2 = Layouts.verticalScroll(-1325400065, Layouts.sizedBox(labelWidget.getSize(), 0, labelWidget));
                    if (ChatWindowRules.canSendFlagged(((ManagerSetImpl) view.manager).network.userManager, true)) {
                        // The menu gets the raw label, not the text with the country prefix.
                        details2 = Menus.attach(details2, new LabelMenuListener(label));
                    }
                    view.matchIpsSection.addLastChild(Layouts.spacerHeight(4), false);
                    view.matchIpsSection.addLastChild(Layouts.withPaddingLeft(6, details2), false);
                    view.matchIpsSection.addLastChild(Layouts.spacerHeight(4), false);
                    if (sub.list.size != 0L) {
                        for (int j2 = 0; ((long) j2) < sub.list.size; j2++) {
                            ReportRecord m2 = (ReportRecord) sub.get((long) j2);
                            Account e2 = (Account) specifics.findById(m2.profile);
                            ContainerWidget gameLink2;
                            ContainerWidget relationLabel2;
                            if (e2 != null) {
                                LabelRenderer linkStyle = view.resolveType().createLabelRenderer();
                                String title = TextUtils2.markSpaces(e2.title);
                                String ref = e2.user.toUri();
                                LinkText gameEntry2 = new LinkText(linkStyle, (CharSequence) title, ref);
                                gameLink2 = gameEntry2;
                                // Same row layout as the names pass, but links here use
                                // IpLinkTapHandler.
                                gameEntry2.listener = new IpLinkTapHandler(this, e2);
                                if (!e2.name.isEmpty()) {
                                    StyleParser tagSkin = view.resolveType();
                                    relationLabel2 = new TextElement(CommonUtils.createSecond(tagSkin, tagSkin), "(" + e2.name + ")");
                                } else {
                                    relationLabel2 = Layouts.spacer();
                                }
                            } else {
                                StyleParser selfSkin = view.resolveType();
                                gameLink2 = new TextElement(CommonUtils.createSecond(selfSkin, selfSkin), "self");
                                relationLabel2 = Layouts.spacer();
                            }
                            WeightedLinearLayout panel = view.matchIpsSection;
                            ContainerWidget[] row = new ContainerWidget[5];
                            StyleParser timeSkin = view.resolveType();
                            row[0] = new TextElement(CommonUtils.createSecond(timeSkin, timeSkin), "\u2022 " + m2.span.format("{MMM} {D}, {hh}:{mm}:{ss}"));
                            StyleParser bySkin = view.resolveType();
                            row[1] = Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(bySkin, bySkin), " by "));
                            row[2] = gameLink2;
                            row[3] = Layouts.spacerWidth(5);
                            row[4] = relationLabel2;
                            panel.addLastChild(Layouts.withPaddingLeft(8, new Layouts.HorizontalSpannedBox(".....", row)), false);
                        }
                    } else {
                        StyleParser emptySkin = view.resolveType();
                        view.matchIpsSection.addLastChild(Layouts.withPaddingLeft(8, Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(emptySkin, emptySkin), "\u2022 no matches"))), false);
                    }
                }
            }

            @Override
            public final void dispatchFailure(Exception e) {
                // A failed account fetch only shows the popup; both sections keep their earlier
                // rows, since clearing happens only on success.
                ErrorDialogs.showErrorPopup(e, null);
            }
        }, ignoredEntries);
    }

    @Override
    public final void dispatchFailure(Exception e) {
        // A failed match load shows the error and no account fetch is made.
        ErrorDialogs.showErrorPopup(e, null);
    }

    /**
     * Receives the accounts of the matched logins on the main thread; its link handlers reach the
     * loader through it.
     */
    public abstract static class Entry extends Callback.MainThreadCallback {
        /**
         * The MatchLoader that created this callback, through which handlers built inside it reach
         * the loader's lists and section.
         */
        public final MatchLoader loader;

        public Entry(final MatchLoader loader) {
            this.loader = loader;
        }
    }
}
