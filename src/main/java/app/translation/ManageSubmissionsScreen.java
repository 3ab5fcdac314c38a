/*
 * Builds a moderation screen for translation submissions: a toolbar whose content is a scrolling
 * vertical list of grouped entries. draw clears the list and, once bind has supplied a
 * LocaleSession, asks that session for a DomainCache of submissions. It then collects the distinct
 * user ids in the cache and hands both to a user fetch with a TranslationLoadCallback; on failure
 * it dispatches the toolbar action and shows an error popup. renderItems sorts the entries with
 * ITEM_ORDER so each user and locale pair is contiguous. For each pair it emits a header with
 * approve-all and reject-all buttons and column titles, then one row per entry with the original,
 * the user's text, a diff, a match percentage and a delete button. rowSizer is shared by headers,
 * titles and rows, and caps the first column's height from the list's current width.
 */
package app.translation;

import account.Account;
import account.UserId;
import ai.plan.IntUtil;
import androidx.activity.result.LabelStyles;
import app.account.ArrayUtil;
import app.account3.UserLinkView;
import app.advice.LabelComponent;
import app.advice.LabelWidget;
import app.city.ConstantNames;
import app.decor.BitmapSprite;
import app.diff.DiffComputer;
import app.diff.DiffEntry;
import app.diff.SharedInstances;
import app.error.UncheckedException;
import app.font.StyleParser;
import app.ids.IdCache;
import app.ids.TimeUuid;
import app.lang.DomainCache;
import app.lang.LangModule;
import app.lang.LocaleSession;
import app.layout2.BoundedBox;
import app.layout2.WeightedLinearLayout;
import app.locale.SupportedLocale;
import app.menu3.BoundTextElement;
import app.menu3.Dropdown;
import app.menu3.ToolBar;
import app.menu3.PlainText;
import app.menu3.TextElement;
import app.roster.PlayerEntry;
import app.roster.SubscriptionView;
import app.view2.Resolvers;
import app.scroll.FlingScroller;
import app.store2.ObjectList;
import app.components.Handler14;
import app.ui4.ContextMenuFactory;
import app.ui4.ContextMenuGroup;
import app.ui4.ModeLabel;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.util.CommonUtils;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import geo.Country;
import geo.Language;
import glyphs.GlyphFactory;
import glyphs.ShapeNode;
import markup.MarkupUtils;
import markup.TextUtils2;
import markup.Translations;
import app.render4.Callback;
import ui.layout.Orientation;
import ui.menu.TextMenu;

import java.util.Comparator;
import java.util.LinkedList;

public final class ManageSubmissionsScreen extends TranslationEditorDescriptor {

    /**
     * Vertical list that renderItems rebuilds from scratch; its width also decides the height cap
     * rowSizer gives, and draw puts a PlainText in it before fetching.
     */
    public final WeightedLinearLayout itemList;
    public final TextMenu toolbar;
    /**
     * Set by bind; draw fetches only when it is non-null, and renderItems uses its base module
     * settings to build links for users that have no loaded Account.
     */
    public LocaleSession source;
    /**
     * Shared by every first-column BoundedBox in headers, column titles and rows, so those cells
     * follow one size rule.
     */
    public final BoundedBox.LimitProvider rowSizer;

    public ManageSubmissionsScreen(Resolvers.Cache cache) {
        super(cache);
        // The inner methods read itemList when they are called, not when this object is built, so
        // the limit tracks the list's width at layout time.
        this.rowSizer = new BoundedBox.LimitProvider() {
            @Override
            public final int getHeightLimit() {
                // Wide lists get the taller cap: width 600 or more gives 160, while width 480
                // gives 130.
                return itemList.width >= 600 ? 160 : 130;
            }

            @Override
            public final int getWidthLimit(BoundedBox value) {
                // Returns the child's minimum height measured against the current height limit, or
                // 0 when the box has no child.
                return value.child != null ? value.child.getMinHeight(getHeightLimit()) : 0;
            }
        };
        this.itemList = Layouts.verticalBoxWithGap(1024);
        StyleParser toolbarSkin = resolveType();
        this.toolbar = new TextMenu(CommonUtils.createFourth(toolbarSkin, toolbarSkin), null, null, null);
        this.toolbar.title = Translations.translate("ManageSubmissions[i18n]: Manage Submissions");
        StyleParser scrollSkin = resolveType();
        // The scroller wraps itemList, so rows that renderItems adds later scroll inside the
        // toolbar's content area.
        this.toolbar.setContentView(Layouts.gridCell(10, Integer.MAX_VALUE, new FlingScroller(LabelStyles.createScrollStyle(scrollSkin, scrollSkin), this.itemList)));
    }

    /**
     * Fills the list with the submissions, grouped by user and locale.
     */
    public static void renderItems(ManageSubmissionsScreen screen, DomainCache cache, IdCache accounts) {
        // The old rows are dropped first, so each call rebuilds the whole list from the cache.
        WeightedLinearLayout list = screen.itemList;
        list.removeAllChildren();
        int count = (int) cache.size();
        // Entries are copied into a local list, since sorting must not reorder the cache itself;
        // the action listeners below also receive this sorted list.
        ObjectList ol = new ObjectList<>(count, 0);
        for (int i = 0; i < cache.size(); i++) {
            ol.add(cache.getEntry(i));
        }
        // Sorting puts entries of one user and locale next to each other, which the grouping test
        // relies on because it compares each entry only with the previous one.
        ol.sort(ITEM_ORDER);
        // One close icon is built once and shared by every reject-all and delete button in the
        // list.
        ShapeNode closeGlyph = GlyphFactory.createGlyph('\u00d7', 16.0F, 16.0F);
        BitmapSprite closeIcon = new BitmapSprite(closeGlyph, -4144960);
        TimeUuid emptyUuid = TimeUuid.create(0L, 0, 0, TimeUuid.defaultNodeType, TimeUuid.defaultClockSeq);
        UserId last_id = new UserId(emptyUuid);
        // last_locale starts as null, so under the equals contract the first entry always opens a
        // header, whatever last_id holds.
        SupportedLocale last_locale = null;
        for (int k = 0; k < ol.size; k++) {
            SubscriptionView item = (SubscriptionView) ol.get(k);
            UserId id2 = item.getUserKey();
            SupportedLocale locale2 = item.getLocale();
            // A new header starts when either the user or the locale differs from the previous
            // entry's; equal users with a new locale still get their own group.
            boolean sameUser = ArrayUtil.equal(last_id, id2);
            BoundedBox.LimitProvider rowSizer = screen.rowSizer;
            if (!sameUser || !locale2.equals(last_locale)) {
                // A loaded Account gives a bound UserLinkView; otherwise a link is created from
                // the session settings and the bare id.
                Account account = (Account) accounts.findById(id2);
                ContainerWidget accountView;
                if (account != null) {
                    UserLinkView accountWidget = new UserLinkView((UserLinkView.Style) screen.resolve(UserLinkView.DEFAULTS), false);
                    accountView = accountWidget;
                    accountWidget.bind(account, null);
                } else {
                    accountView = UserLinkView.create(((LangModule) screen.source.base).settings, id2, null, false);
                }
                LabelWidget approveStyle = screen.resolveType().createLabelWidget();
                Dropdown v = new Dropdown(approveStyle, "Approve ALL", null);
                v.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
                // The approve and reject actions receive the whole sorted list with this group's
                // user and locale, plus the cache and the account store.
                v.listener = new AcceptTranslationsAction(screen, ol, id2, locale2, cache, accounts);
                LabelWidget rejectStyle = screen.resolveType().createLabelWidget();
                Dropdown w = new Dropdown(rejectStyle, null, closeIcon);
                // last_id only has to change inside this branch, because outside it id2 already
                // equals last_id.
                last_id = id2;
                w.listener = new RejectTranslationsAction(screen, ol, id2, locale2, cache, accounts);
                // The submitter's language and country come from the entry's secondary settings;
                // when those are absent both stay null.
                PlayerEntry settings = item.secondary;
                Language lng2;
                if (settings != null) {
                    lng2 = settings.settings.language;
                } else {
                    lng2 = null;
                }
                Country source_country;
                if (settings != null) {
                    source_country = settings.settings.country;
                } else {
                    source_country = null;
                }
                String target_locale_str;
                if (lng2 != null) {
                    target_locale_str = lng2.getName(null);
                } else {
                    target_locale_str = "<null>";
                }
                // The label is the language name, or "<null>", followed by the country code in
                // brackets when a country is known, so name N and code C give "N [C]".
                String label_text = new StringBuilder().append(target_locale_str).append(source_country != null ? " [" + source_country.getCode(true) + "]" : "").toString();
                StyleParser labelSkin = screen.resolveType();
                LabelComponent labelStyle = LabelStyles.createLabelStyle(labelSkin, labelSkin);
                BoundTextElement localeLabel = new BoundTextElement(labelStyle, label_text);
                ContainerWidget localeView = localeLabel;
                Language lv = locale2.language;
                // A submitter whose language equals the target language gets a dimmed label;
                // otherwise the country table below decides.
                if (lng2 != lv) {
                    // The user's own language and country fit the target locale
                    boolean nativeSpeaker = source_country != null
                            && ((lv == Language.TL && source_country == Country.PH)
                            || (lv == Language.FR && source_country == Country.FR)
                            || (lv == Language.FR && source_country == Country.CH)
                            || (lv == Language.FR && source_country == Country.CA)
                            || (lv == Language.DE && source_country == Country.DE)
                            || (lv == Language.DE && source_country == Country.CH)
                            || (lv == Language.DE && source_country == Country.AT)
                            || (lv == Language.IT && source_country == Country.IT)
                            || (lv == Language.IT && source_country == Country.CH)
                            || (lv == Language.PT && source_country == Country.PT)
                            || (lv == Language.PT && source_country == Country.BR)
                            || (lv == Language.CA && source_country == Country.ES)
                            || (lv == Language.CA && lng2 == Language.ES)
                            || (lv == Language.ES && source_country == Country.ES)
                            || (lv == Language.ES && source_country == Country.MX)
                            || (lv == Language.ES && source_country == Country.GT)
                            || (lv == Language.ES && source_country == Country.HN)
                            || (lv == Language.ES && source_country == Country.SV)
                            || (lv == Language.ES && source_country == Country.NI)
                            || (lv == Language.ES && source_country == Country.CR)
                            || (lv == Language.ES && source_country == Country.PA)
                            || (lv == Language.ES && source_country == Country.CO)
                            || (lv == Language.ES && source_country == Country.VE)
                            || (lv == Language.ES && source_country == Country.EC)
                            || (lv == Language.ES && source_country == Country.PE)
                            || (lv == Language.ES && source_country == Country.BO)
                            || (lv == Language.ES && source_country == Country.CL)
                            || (lv == Language.ES && source_country == Country.PY)
                            || (lv == Language.ES && source_country == Country.UY)
                            || (lv == Language.ES && source_country == Country.AR)
                            || (lv == Language.ES && source_country == Country.CU)
                            || (lv == Language.ES && source_country == Country.DO)
                            || (lv == Language.NL && source_country == Country.NL)
                            || (lv == Language.DA && source_country == Country.DK)
                            || (lv == Language.SV && source_country == Country.SE)
                            || (lv == Language.FI && source_country == Country.FI)
                            || (lv == Language.EL && source_country == Country.GR)
                            || (lv == Language.CS && source_country == Country.CZ)
                            || (lv == Language.SK && source_country == Country.SK)
                            || (lv == Language.SL && source_country == Country.SI)
                            || (lv == Language.LT && source_country == Country.LT)
                            || (lv == Language.LV && source_country == Country.LV)
                            || (lv == Language.HU && source_country == Country.HU)
                            || (lv == Language.TR && source_country == Country.TR)
                            || (lv == Language.KU && source_country == Country.TR)
                            || (lv == Language.HR && source_country == Country.MK)
                            || (lv == Language.HR && source_country == Country.RS)
                            || (lv == Language.SR && source_country == Country.RS)
                            || (lv == Language.SR && source_country == Country.MK)
                            || (lv == Language.SQ && source_country == Country.AL)
                            || (lv == Language.SQ && source_country == Country.XK)
                            || (lv == Language.RO && source_country == Country.RO)
                            || (lv == Language.BE && source_country == Country.BY)
                            || (lv == Language.KA && source_country == Country.GE)
                            || (lv == Language.HE && source_country == Country.IL)
                            || (lv == Language.ID && source_country == Country.ID)
                            || (lv == Language.TH && source_country == Country.TH)
                            || (lv == Language.MS && source_country == Country.MY)
                            || (lv == Language.KO && source_country == Country.KR)
                            || (lv == Language.JA && source_country == Country.JP)
                            || (lv == Language.ZH && source_country == Country.CN)
                            || (lv == Language.ZH && source_country == Country.HK)
                            || (lv == Language.ZH && source_country == Country.MO)
                            || (lv == Language.ZH && source_country == Country.TW)
                            || (lv == Language.ET && source_country == Country.EE)
                            || (lv == Language.RU && source_country == Country.RU)
                            || (lv == Language.AR && source_country == Country.EG)
                            || (lv == Language.AR && source_country == Country.DZ)
                            || (lv == Language.AR && source_country == Country.SD)
                            || (lv == Language.AR && source_country == Country.IQ)
                            || (lv == Language.AR && source_country == Country.MA)
                            || (lv == Language.AR && source_country == Country.SA)
                            || (lv == Language.AR && source_country == Country.YE)
                            || (lv == Language.AR && source_country == Country.SY)
                            || (lv == Language.AR && source_country == Country.AE)
                            || (lv == Language.AR && source_country == Country.LY)
                            || (lv == Language.AR && source_country == Country.LB)
                            || (lv == Language.AR && source_country == Country.KW)
                            || (lv == Language.AR && source_country == Country.QA)
                            || (lv == Language.AR && source_country == Country.JO)
                            || (lv == Language.AR && source_country == Country.TN)
                            || (lv == Language.AR && source_country == Country.BH)
                            || (lv == Language.FA && source_country == Country.IR)
                            || (lv == Language.FA && source_country == Country.AE)
                            || (lv == Language.FA && source_country == Country.SA)
                            || (lv == Language.FA && source_country == Country.JO)
                            || (lv == Language.HI && source_country == Country.IN)
                            || (lv == Language.VI && source_country == Country.VN)
                            || (lv == Language.UK && source_country == Country.UA));
                    // A null country never matches; the one Catalan pair that tests the user's
                    // language ES is the only pair not based on country. A match is dimmed like a
                    // same-language label, while a non-match keeps full styling and gets its
                    // model's gravity set to a fixed value.
                    if (nativeSpeaker) {
                        localeView = Layouts.dimmedBox(localeView);
                    } else {
                        ((LabelComponent) localeLabel.getModel()).gravity = -40960;
                    }
                } else {
                    localeView = Layouts.dimmedBox(localeView);
                }
                // Groups are separated by a rule, but none is drawn above the first header.
                if (k != 0) {
                    StyleParser separatorSkin = screen.resolveType();
                    list.addLastChild(new ToolBar(ConstantNames.newQueue(separatorSkin, separatorSkin), Orientation.HORIZONTAL), false);
                }
                ContainerWidget[] header = new ContainerWidget[6];
                header[0] = Layouts.spacerWidth(8);
                StyleParser themeSkin = screen.resolveType();
                Handler14 theme = new Handler14<>(themeSkin);
                ContainerWidget[] userColumn = {Layouts.alignLeftTop(accountView), Layouts.alignLeftTop(localeView)};
                // The user column stacks the account link above the language label, padded 14 from
                // the top and capped by rowSizer.
                header[1] = new BoundedBox(theme, Layouts.withPaddingTop(14, new Layouts.VerticalSpannedBox("..", userColumn)), rowSizer);
                StyleParser localeSkin = screen.resolveType();
                // Shows the target locale's display name next to the user column.
                header[2] = Layouts.withPaddingTop(14, Layouts.alignLeftTop(new TextElement(CommonUtils.createSecond(localeSkin, localeSkin), locale2.getDisplayName(null))));
                header[3] = Layouts.spacer();
                // The approve-all button gets a fixed 145-wide box; the reject-all cell is 42
                // wide, the same width as every row's delete cell and the title row's final
                // spacer.
                header[4] = Layouts.sizedBox(145, 0, v);
                header[5] = Layouts.scrollRow(42, w);
                // The pattern string has one character per cell, six here.
                list.addLastChild(Layouts.tinted(new Layouts.HorizontalSpannedBox("...-..", header)), false);
                StyleParser headerSeparatorSkin = screen.resolveType();
                list.addLastChild(new ToolBar(ConstantNames.newQueue(headerSeparatorSkin, headerSeparatorSkin), Orientation.HORIZONTAL), false);
                ContainerWidget[] columnTitles = new ContainerWidget[6];
                columnTitles[0] = Layouts.spacerWidth(8);
                StyleParser titleThemeSkin = screen.resolveType();
                Handler14 titleTheme = new Handler14<>(titleThemeSkin);
                StyleParser originalSkin = screen.resolveType();
                columnTitles[1] = new BoundedBox(titleTheme, Layouts.dimmedBox(new BoundTextElement(LabelStyles.createLabelStyle(originalSkin, originalSkin), "Original")), rowSizer);
                StyleParser translationSkin = screen.resolveType();
                columnTitles[2] = Layouts.dimmedBox(new BoundTextElement(LabelStyles.createLabelStyle(translationSkin, translationSkin), "Translation"));
                StyleParser assistanceSkin = screen.resolveType();
                columnTitles[3] = Layouts.dimmedBox(new BoundTextElement(LabelStyles.createLabelStyle(assistanceSkin, assistanceSkin), "Assistance"));
                StyleParser matchSkin = screen.resolveType();
                columnTitles[4] = Layouts.scrollRow(48, Layouts.dimmedBox(new BoundTextElement(LabelStyles.createLabelStyle(matchSkin, matchSkin), "Match")));
                columnTitles[5] = Layouts.spacerWidth(42);
                // Same pattern and cell widths as the item rows (8, rowSizer box, two text
                // columns, 48, 42), so each title sits over its column.
                list.addLastChild(new Layouts.HorizontalSpannedBox("..--..", columnTitles), false);
                // Recorded only when a header is built, because it changes only when this branch
                // runs.
                last_locale = locale2;
            }
            // a is shown under Original, c is the user's text under Translation, d2 goes under
            // Assistance, e below the translation, and d3 is the base the diff compares c against.
            String a = item.primary.name;
            String d2 = item.secondary != null ? item.secondary.title : null;
            String d3 = item.secondary != null ? item.secondary.name : null;
            String c = item.getUserName();
            String e = item.secondary != null ? item.secondary.tag : null;
            // {WRAP} markers in the assistance text become newlines only when the original text
            // has none; the tag text is treated the same way, keyed on the user's text.
            if (d2 != null && a != null && !a.contains("{WRAP}")) {
                d2 = TextUtils2.replaceAll(d2, "{WRAP}", "\n");
            }
            if (e != null && c != null && !c.contains("{WRAP}")) {
                e = TextUtils2.replaceAll(e, "{WRAP}", "\n");
            }
            String labelText;
            ModeLabel.LabelMode stencil;
            // Without assistance text there is nothing to measure, so the match cell shows "n/a"
            // with no mode.
            if (d2 == null) {
                labelText = "n/a";
                stencil = ModeLabel.LabelMode.NONE;
            } else {
                // a_trimmed holds the user's text c, not the original a; d_trimmed holds the
                // assistance text.
                String a_trimmed = TextUtils2.trimSafe(c);
                String d_trimmed = TextUtils2.trimSafe(d2);
                int dist;
                // If the user's text trims to null, the distance is the assistance length plus
                // one, or 0 when both are null.
                if (a_trimmed == null) {
                    dist = d_trimmed == null ? 0 : d_trimmed.length() + 1;
                } else if (d_trimmed != null) {
                    String longer = a_trimmed;
                    String shorter = d_trimmed;
                    // Orders the pair so longer has at least as many characters as shorter; equal
                    // lengths swap harmlessly.
                    if (longer.length() <= shorter.length()) {
                        String swap = shorter;
                        shorter = longer;
                        longer = swap;
                    }
                    // Counts mismatching characters, skipping ahead in the longer text to catch up again
                    int slack = longer.length() - shorter.length();
                    // pos runs ahead of i by at most slack, so both longer.charAt(pos) and every
                    // lookahead candidate stay inside longer.
                    int shorterLength = shorter.length();
                    dist = 0;
                    int pos = 0;
                    // Trace for shorter "cat" and longer "coat", slack 1: c matches; a against o
                    // mismatches, dist 1, lookahead 1 finds a at index 2 and pos jumps there; t
                    // then matches index 3. The result is dist 1.
                    for (int i = 0; i < shorterLength; i++) {
                        char shortChar = TextUtils2.toLatinChar(shorter.charAt(i));
                        char longChar = TextUtils2.toLatinChar(longer.charAt(pos));
                        // Both characters pass through toLatinChar and then toLowerChar before
                        // comparing, so differences those folds remove are not counted.
                        if (TextUtils2.toLowerChar(shortChar) != TextUtils2.toLowerChar(longChar)) {
                            dist++;
                            char wanted = TextUtils2.toLowerChar(shortChar);
                            // The lookahead is the slack not yet used by earlier skips, clamped to
                            // 0 once it is used up.
                            int lookahead = slack - (pos - i);
                            if (lookahead <= 0) {
                                lookahead = 0;
                            }
                            for (int step = 1; step <= lookahead; step++) {
                                int candidate = pos + step;
                                // On a hit pos jumps to the matching character; on a miss pos
                                // stays and both texts advance by one after the counted mismatch.
                                if (wanted == TextUtils2.toLowerChar(TextUtils2.toLatinChar(longer.charAt(candidate)))) {
                                    pos = candidate;
                                    break;
                                }
                            }
                        }
                        pos++;
                    }
                } else {
                    // User text with no usable assistance text counts as its whole length plus
                    // one.
                    dist = a_trimmed.length() + 1;
                }
                // The divisor is the untrimmed length of c, at least 1, with integer division:
                // length 4 and dist 1 give 100 - 25 = 75. A distance above the length drives the
                // result below 0.
                int per = 100 - ((dist * 100) / (c.length() >= 1 ? c.length() : 1));
                // Scores of 3 or less and of 91 or more get MODE_NEGATIVE, while 4 through 90 get
                // no mode; 75 shows plain and 95 is marked. All three bands use the same "N%"
                // text.
                if (per <= 3) {
                    labelText = new StringBuilder().append(per).append("%").toString();
                    stencil = ModeLabel.LabelMode.MODE_NEGATIVE;
                } else if (per >= 91) {
                    labelText = new StringBuilder().append(per).append("%").toString();
                    stencil = ModeLabel.LabelMode.MODE_NEGATIVE;
                } else {
                    labelText = new StringBuilder().append(per).append("%").toString();
                    stencil = ModeLabel.LabelMode.NONE;
                }
            }
            StyleParser originalSkin = screen.resolveType();
            // The original and the user's text are wrapped in context menu groups; the assistance
            // text is a plain TextElement.
            ContextMenuGroup originalView = ContextMenuFactory.create(new TextElement(CommonUtils.createSecond(originalSkin, originalSkin), a));
            StyleParser assistanceSkin = screen.resolveType();
            TextElement assistanceView = new TextElement(CommonUtils.createSecond(assistanceSkin, assistanceSkin), d2);
            StyleParser translationSkin = screen.resolveType();
            ContextMenuGroup translationView = ContextMenuFactory.create(new TextElement(CommonUtils.createSecond(translationSkin, translationSkin), c));
            TextElement diff_me;
            // The diff view exists only when d3 is present; otherwise the row gets a spacer in its
            // place.
            if (d3 != null) {
                DiffComputer differ = SharedInstances.shared;
                float timeout = differ.timeoutSeconds;
                // A timeout of 0 or less means no deadline; 1.5 seconds gives the current time
                // plus 1500 ms.
                long deadline = timeout <= 0.0f ? Long.MAX_VALUE : (long) (timeout * 1000.0f) + System.currentTimeMillis();
                // The diff runs from d3 to the user's text c, using the shared DiffComputer
                // instance.
                LinkedList<DiffComputer.DiffStep> steps = differ.computeDiff(deadline, d3, c, true);
                ObjectList diffEntries = new ObjectList<>(steps.size(), 0);
                for (DiffComputer.DiffStep step : steps) {
                    DiffEntry.ChangeType type;
                    // Step kinds are decremented, then 0, 1 and 2 map to FIXUP_DEL, FIXUP_ADD and
                    // EQUAL; any other kind throws UncheckedException with the kind's name.
                    switch (IntUtil.decrement(step.kind)) {
                        case 0:
                            type = DiffEntry.ChangeType.FIXUP_DEL;
                            break;
                        case 1:
                            type = DiffEntry.ChangeType.FIXUP_ADD;
                            break;
                        case 2:
                            type = DiffEntry.ChangeType.EQUAL;
                            break;
                        default:
                            throw new UncheckedException("Operation not implemented: ".concat(ConstantNames.moveName(step.kind)));
                    }
                    DiffEntry diffEntry = new DiffEntry();
                    diffEntry.changeType = type;
                    diffEntry.content = step.text;
                    diffEntries.add(diffEntry);
                }
                StyleParser diffSkin = screen.resolveType();
                diff_me = new BoundTextElement(LabelStyles.createLabelStyle(diffSkin, diffSkin));
                // The entry count is only a starting capacity; the builder grows as markup is
                // appended.
                StringBuilder markup = new StringBuilder(diffEntries.size);
                for (int i = 0; i < diffEntries.size; i++) {
                    DiffEntry diffEntry = (DiffEntry) diffEntries.get(i);
                    // Each piece is escaped before the fill tags are wrapped around it, and the
                    // joined string is then passed through sanitize.
                    String text = MarkupUtils.escapeMarkup(diffEntry.content);
                    // Ordinal 0 falls through to a plain append; ordinal 1 wraps the text in one
                    // fill; ordinal 2 wraps it in another fill plus KILL; anything else throws.
                    switch (diffEntry.changeType.ordinal()) {
                        case 0:
                            break;
                        case 1:
                            markup.append("{FILL:a000ff00}" + text + "{/FILL}");
                            // continue skips the plain append after the switch, so wrapped text is
                            // not added twice.
                            continue;
                        case 2:
                            markup.append("{FILL:a0ff6000}{KILL}" + text + "{/KILL}{/FILL}");
                            continue;
                        default:
                            throw new UncheckedException("Type not implemented: " + diffEntry.changeType);
                    }
                    // Reached only for ordinal 0, which appends the escaped text as is.
                    markup.append(text);
                }
                diff_me.setText(MarkupUtils.sanitize(markup.toString()));
            } else {
                diff_me = null;
            }
            StyleParser tagSkin = screen.resolveType();
            TextElement tagView = new TextElement(CommonUtils.createSecond(tagSkin, tagSkin), e);
            // The match label shows the percentage or "n/a" with the mode chosen above.
            ModeLabel matchLabel = new ModeLabel((ModeLabel.ModeLabelBase) screen.resolve(ModeLabel.ModeLabelBase.defaultType), stencil, labelText);
            LabelWidget deleteStyle = screen.resolveType().createLabelWidget();
            Dropdown x = new Dropdown(deleteStyle, null, closeIcon);
            // The delete button acts on this single entry, unlike the header buttons that get the
            // whole group.
            x.listener = new RejectSingleTranslationAction(screen, cache, accounts, item);
            StyleParser rowSeparatorSkin = screen.resolveType();
            // Every item row gets a rule above it, including the first one right after the column
            // titles.
            list.addLastChild(new ToolBar(ConstantNames.newQueue(rowSeparatorSkin, rowSeparatorSkin), Orientation.HORIZONTAL), false);
            StyleParser rowThemeSkin = screen.resolveType();
            // Cells line up with the column titles: the original in the rowSizer box, then the
            // user's text over the optional diff and the tag, then assistance, the match label and
            // the delete button.
            ContainerWidget[] b = {Layouts.spacerWidth(8), new BoundedBox(new Handler14<>(rowThemeSkin), Layouts.withPadding4(0, 5, 11, 10, Layouts.alignFillXTop(Layouts.dimmedBox(originalView))), rowSizer), Layouts.withPadding4(0, 5, 10, 10, new Layouts.VerticalSpannedBox("-...", new ContainerWidget[]{Layouts.alignFillXTop(translationView), diff_me != null ? Layouts.withPaddingTop(5, Layouts.alignFillXTop(Layouts.dimmedBox(diff_me))) : Layouts.spacer(), Layouts.spacerHeight(5), Layouts.alignFillXTop(Layouts.dimmedBox(tagView))})), Layouts.withPadding4(0, 5, 11, 10, new Layouts.VerticalSpannedBox(".", new ContainerWidget[]{Layouts.alignFillXTop(Layouts.dimmedBox(assistanceView))})), Layouts.scrollRow(48, Layouts.withPadding4(0, 0, 4, 5, matchLabel)), Layouts.scrollRow(42, x)};
            list.addLastChild(new Layouts.HorizontalSpannedBox("..--..", b), false);
            // Only the last entry satisfies this test, so the list ends with a closing rule.
            if (k >= ol.size - 1) {
                StyleParser lastSeparatorSkin = screen.resolveType();
                list.addLastChild(new ToolBar(ConstantNames.newQueue(lastSeparatorSkin, lastSeparatorSkin), Orientation.HORIZONTAL), false);
            }
        }
    }

    @Override
    public final void draw(Widget context, int xv, int yv) {
        context.drawSelf(this.toolbar);
        // The list is cleared even without a session, so a screen with no source shows an empty
        // list.
        itemList.removeAllChildren();
        if (this.source != null) {
            // This placeholder stays in the list until renderItems clears it.
            itemList.addLastChild(new PlainText(), true);
            this.source.fetchLocale(new TranslationLoaderContext(this) {

                @Override
                public final void dispatchFailure(Exception exception) {
                    // On a failed fetch the toolbar action is dispatched before the exception is
                    // shown in an error popup.
                    toolbar.dispatchAction();
                    ErrorDialogs.showErrorPopup(exception, null);
                }

                @Override
                public final void dispatchSuccess(Object value) {
                    DomainCache cache = (DomainCache) value;
                    // Half the cache size is only the starting capacity of the id store.
                    IdCache.ArrayStore<UserId> accounts = new IdCache.ArrayStore<>(cache.size() / 2L);
                    // Gathers each non-null user key once, then passes the ids and the cache to
                    // the module's fetchUsers with a TranslationLoadCallback.
                    for (int i = 0; i < cache.size(); i++) {
                        UserId id = cache.getEntry(i).getUserKey();
                        if (id != null && !accounts.contains(id)) {
                            accounts.add(id);
                        }
                    }
                    ((LangModule) source.base).settings.fetchUsers(new TranslationLoadCallback(this, cache), accounts);
                }
            }, null);
        }
    }

    @Override
    public final void bind(LocaleSession langObj) {
        // Only stores the session; nothing is fetched until the next draw.
        this.source = langObj;
    }

    /**
     * Orders by user key, then by locale, so each user and locale pair forms one contiguous run
     * for renderItems' grouping.
     */
    public static final Comparator ITEM_ORDER = new Comparator() {
        @Override
        public final int compare(Object first, Object second) {
            SubscriptionView a = (SubscriptionView) first;
            SubscriptionView b = (SubscriptionView) second;
            // Null entries sort after non-null ones, and entries with a null user key sort after
            // those with a key; two nulls of either kind compare equal.
            int retcode = 1;
            if (a != null) {
                if (b != null) {
                    if (a.getUserKey() == null) {
                        retcode = b.getUserKey() == null ? 0 : retcode;
                    } else if (b.getUserKey() != null) {
                        retcode = a.getUserKey().compareTo(b.getUserKey());
                        if (retcode == 0) {
                            // Locale is compared only to break ties between equal user keys.
                            retcode = a.getLocale().compareTo(b.getLocale());
                        }
                    } else {
                        retcode = -1;
                    }
                } else {
                    retcode = -1;
                }
            } else if (b != null) {
                retcode = 1;
            } else {
                retcode = 0;
            }
            return retcode;
        }
    };
}
