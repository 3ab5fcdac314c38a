package app.cheat;

import account.AccountImpl;
import app.util.CommonUtils;
import async.Job;
import app.render4.Callback;
import app.store2.ObjectList;
import components.Menus;
import containers.Panel;
import app.menu3.TextElement;
import controls.Link;
import data.RecordList;
import format.Formats;
import helpers.Helpers;
import markup.MarkupUtils;
import app.text.markup.IconCodes;
import model.AccessRecord;
import model.GameEntry;
import permissions.Permissions;
import query.QueryResult;
import app.layout2.LayerView;
import app.layout3.Element;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import app.font.StyleParser;
import app.advice.LabelView;
import style.LinkStyle;
import app.util.CommonUtils;
import tags.Tag;
import text.StyledText;
import text.TextStyles;
import time.Span;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;

/**
 * Runs after the primary and secondary queries finish. It gathers every other game they mention,
 * loads those games' entries, then rebuilds the name and label panels. The names and
 * primaryEntries lists are matched by index, as are labels, colors and secondaryEntries, so each
 * pair must have the same size and order.
 */
public final class MatchLoader extends Job.Listener {
    public final AccessListController.AccessListView.LoadCallback page;
    public final ObjectList primaryEntries;
    public final ObjectList secondaryEntries;
    public final ObjectList names;
    public final ObjectList labels;
    public final ObjectList colors;

    public MatchLoader(AccessListController.AccessListView.LoadCallback page2, ObjectList primaryEntries2, ObjectList secondaryEntries2, ObjectList names2, ObjectList labels2, ObjectList colors2) {
        this.page = page2;
        this.primaryEntries = primaryEntries2;
        this.secondaryEntries = secondaryEntries2;
        this.names = names2;
        this.labels = labels2;
        this.colors = colors2;
    }

    @Override
    public final void dispatchSuccess() {
        // Collects each distinct other game only once. The builder is passed to loadEntries so
        // that a single request covers every row.
        RecordList.Builder ignoredEntries = new RecordList.Builder<>(32L);
        for (int i = 0; i < this.primaryEntries.size; i++) {
            // Every primary result is cast to QueryResult.Success, so a failed query here would
            // throw a ClassCastException instead of being skipped.
            QueryResult.Result match = (QueryResult.Success) this.primaryEntries.get(i);
            boolean hasMatches = false;
            for (int j = 0; ((long) j) < ((RecordList) match.value).items.size; j++) {
                // A primary record counts only if it belongs to another game and Span.MINIMUM
                // compares below its span. Records from the page's own game never count.
                if (!((AccessRecord) ((RecordList) match.value).get((long) j)).game.equals(this.page.game) && com.android.billingclient.api.p_2.j(Span.MINIMUM, ((AccessRecord) ((RecordList) match.value).get((long) j)).span.value) < 0) {
                    if (!ignoredEntries.contains(((AccessRecord) ((RecordList) match.value).get((long) j)).game)) {
                        ignoredEntries.add(((AccessRecord) ((RecordList) match.value).get((long) j)).game);
                    }
                    hasMatches = true;
                }
            }
            // A result with no qualifying record is emptied so it renders as "no matches". A
            // result with at least one qualifying record keeps all of its records, including ones
            // from the page's own game, which are later drawn as "self".
            if (!hasMatches) {
                ((RecordList) match.value).items.clear();
            }
        }
        // Secondary results use no span test, so any record from another game counts.
        for (int i2 = 0; i2 < this.secondaryEntries.size; i2++) {
            QueryResult.Result match2 = (QueryResult.Success) this.secondaryEntries.get(i2);
            boolean hasMatches2 = false;
            for (int j2 = 0; ((long) j2) < ((RecordList) match2.value).items.size; j2++) {
                if (!((AccessRecord) ((RecordList) match2.value).get((long) j2)).game.equals(this.page.game)) {
                    if (!ignoredEntries.contains(((AccessRecord) ((RecordList) match2.value).get((long) j2)).game)) {
                        ignoredEntries.add(((AccessRecord) ((RecordList) match2.value).get((long) j2)).game);
                    }
                    hasMatches2 = true;
                }
            }
            if (!hasMatches2) {
                ((RecordList) match2.value).items.clear();
            }
        }
        ((AccountImpl) this.page.outer.account).network.gameService.loadEntries(new Callback.MainThreadCallback() {
            @Override
            public final void dispatchSuccess(Object o) {
                RecordList specifics = (RecordList) o;
                // Clears the panel first so that repeated loads replace the rows instead of adding
                // to them.
                MatchLoader.this.page.outer.namePanel.removeAll();
                for (int i = 0; i < MatchLoader.this.names.size; i++) {
                    String name = (String) MatchLoader.this.names.get(i);
                    // The index i reads names and primaryEntries together. A shorter
                    // primaryEntries list would throw here.
                    RecordList prim = (RecordList) ((QueryResult.Success) MatchLoader.this.primaryEntries.get(i)).value;
                    AccessListController.AccessListView view = MatchLoader.this.page.outer;
                    StyleParser nameSkin = (StyleParser) view.getContext();
                    LabelView nameStyle = CommonUtils.createSecond(nameSkin, nameSkin);
                    IconCodes markupConfig = MarkupUtils.formatter;
                    StyledText nameText;
                    // A null name produces a label with null text instead of failing.
                    if (name != null) {
                        int length = name.length();
                        nameText = new StyledText(length);
                        TextStyles.Style boldStyle = new TextStyles.Style();
                        boldStyle.bold = true;
                        nameText.append(name, boldStyle);
                    } else {
                        nameText = null;
                    }
                    TextElement nameLabel = new TextElement(nameStyle, nameText);
                    LayerView details = Layouts.verticalScroll(-1325400065, Layouts.sizedBox(nameLabel.getMinWidth(), 0, nameLabel));
                    // The context menu is attached only when Permissions allows it for this game
                    // service.
                    if (Permissions.isAllowed(((AccountImpl) view.account).network.gameService, true)) {
                        details = Menus.attach(details, new NameMenuListener(name));
                    }
                    view.namePanel.add(Layouts.spacerHeight(4), false);
                    view.namePanel.add(Layouts.withPaddingLeft(6, details), false);
                    view.namePanel.add(Layouts.spacerHeight(4), false);
                    if (prim.items.size != 0L) {
                        for (int j = 0; ((long) j) < prim.items.size; j++) {
                            AccessRecord m = (AccessRecord) prim.get((long) j);
                            // find returns null for the page's own game, which was never
                            // requested, so that row is shown as "self".
                            GameEntry e = (GameEntry) specifics.find(m.game);
                            Widget gameLink;
                            Widget relationLabel;
                            if (e != null) {
                                LinkStyle linkStyle = ((StyleParser) view.getContext()).linkStyle();
                                String title = Formats.toText(e.title);
                                String ref = e.game.toLink();
                                Link gameEntry = new Link(linkStyle, (CharSequence) title, ref);
                                gameLink = gameEntry;
                                gameEntry.listener = new NameMatchLinkHandler(this, e);
                                // The tag is shown in parentheses only when it is not empty.
                                // Otherwise an empty element keeps the row at five cells.
                                if (!e.tag.isEmpty()) {
                                    StyleParser tagSkin = (StyleParser) view.getContext();
                                    relationLabel = new TextElement(CommonUtils.createSecond(tagSkin, tagSkin), "(" + e.tag.text + ")");
                                } else {
                                    relationLabel = Layouts.spacer();
                                }
                            } else {
                                StyleParser selfSkin = (StyleParser) view.getContext();
                                gameLink = new TextElement(CommonUtils.createSecond(selfSkin, selfSkin), "self");
                                relationLabel = Layouts.spacer();
                            }
                            Panel panel = view.namePanel;
                            // There are five cells, one for each "." in the Template pattern, so
                            // keep the array length and the pattern in step.
                            ContainerWidget[] row = new Element[5];
                            StyleParser timeSkin = (StyleParser) view.getContext();
                            // Example of the time format: "• Mar 4, 09:05:07".
                            row[0] = new TextElement(CommonUtils.createSecond(timeSkin, timeSkin), "\u2022 " + m.time.format("{MMM} {D}, {hh}:{mm}:{ss}"));
                            StyleParser bySkin = (StyleParser) view.getContext();
                            row[1] = Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(bySkin, bySkin), " by "));
                            row[2] = gameLink;
                            row[3] = Layouts.spacerWidth(5);
                            row[4] = relationLabel;
                            panel.add(Layouts.withPaddingLeft(8, new Layouts.HorizontalSpannedBox(".....", row)), false);
                        }
                    } else {
                        StyleParser emptySkin = (StyleParser) view.getContext();
                        view.namePanel.add(Layouts.withPaddingLeft(8, Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(emptySkin, emptySkin), "\u2022 no matches"))), false);
                    }
                }
                MatchLoader.this.page.outer.labelPanel.removeAll();
                // The index i2 reads labels, colors and secondaryEntries in lockstep.
                for (int i2 = 0; i2 < MatchLoader.this.labels.size; i2++) {
                    String label = (String) MatchLoader.this.labels.get(i2);
                    Tag color = (Tag) MatchLoader.this.colors.get(i2);
                    RecordList sub = (RecordList) ((QueryResult.Success) MatchLoader.this.secondaryEntries.get(i2)).value;
                    AccessListController.AccessListView view = MatchLoader.this.page.outer;
                    StyleParser labelSkin = (StyleParser) view.getContext();
                    LabelView labelStyle = CommonUtils.createSecond(labelSkin, labelSkin);
                    // A non-null color tag adds a "[tag]: " prefix, so a label "x" with tag T
                    // becomes "[T]: x".
                    String labelText = Helpers.concat(new StringBuilder(), color != null ? "[" + color.toText(true) + "]: " : "", label);
                    IconCodes markupConfig = MarkupUtils.formatter;
                    StyledText styledLabel;
                    if (labelText != null) {
                        int length = labelText.length();
                        styledLabel = new StyledText(length);
                        TextStyles.Style boldStyle = new TextStyles.Style();
                        boldStyle.bold = true;
                        styledLabel.append(labelText, boldStyle);
                    } else {
                        styledLabel = null;
                    }
                    TextElement labelWidget = new TextElement(labelStyle, styledLabel);
                    LayerView details2 = Layouts.verticalScroll(-1325400065, Layouts.sizedBox(labelWidget.getMinWidth(), 0, labelWidget));
                    if (Permissions.isAllowed(((AccountImpl) view.account).network.gameService, true)) {
                        details2 = Menus.attach(details2, new LabelMenuListener(label));
                    }
                    view.labelPanel.add(Layouts.spacerHeight(4), false);
                    view.labelPanel.add(Layouts.withPaddingLeft(6, details2), false);
                    view.labelPanel.add(Layouts.spacerHeight(4), false);
                    if (sub.items.size != 0L) {
                        for (int j2 = 0; ((long) j2) < sub.items.size; j2++) {
                            AccessRecord m2 = (AccessRecord) sub.get((long) j2);
                            GameEntry e2 = (GameEntry) specifics.find(m2.game);
                            Widget gameLink2;
                            Widget relationLabel2;
                            if (e2 != null) {
                                LinkStyle linkStyle = ((StyleParser) view.getContext()).linkStyle();
                                String title = Formats.toText(e2.title);
                                String ref = e2.game.toLink();
                                Link gameEntry2 = new Link(linkStyle, (CharSequence) title, ref);
                                gameLink2 = gameEntry2;
                                gameEntry2.listener = new LabelMatchLinkHandler(this, e2);
                                if (!e2.tag.isEmpty()) {
                                    StyleParser tagSkin = (StyleParser) view.getContext();
                                    relationLabel2 = new TextElement(CommonUtils.createSecond(tagSkin, tagSkin), "(" + e2.tag.text + ")");
                                } else {
                                    relationLabel2 = Layouts.spacer();
                                }
                            } else {
                                StyleParser selfSkin = (StyleParser) view.getContext();
                                gameLink2 = new TextElement(CommonUtils.createSecond(selfSkin, selfSkin), "self");
                                relationLabel2 = Layouts.spacer();
                            }
                            Panel panel = view.labelPanel;
                            ContainerWidget[] row = new Element[5];
                            StyleParser timeSkin = (StyleParser) view.getContext();
                            row[0] = new TextElement(CommonUtils.createSecond(timeSkin, timeSkin), "\u2022 " + m2.time.format("{MMM} {D}, {hh}:{mm}:{ss}"));
                            StyleParser bySkin = (StyleParser) view.getContext();
                            row[1] = Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(bySkin, bySkin), " by "));
                            row[2] = gameLink2;
                            row[3] = Layouts.spacerWidth(5);
                            row[4] = relationLabel2;
                            panel.add(Layouts.withPaddingLeft(8, new Layouts.HorizontalSpannedBox(".....", row)), false);
                        }
                    } else {
                        StyleParser emptySkin = (StyleParser) view.getContext();
                        view.labelPanel.add(Layouts.withPaddingLeft(8, Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(emptySkin, emptySkin), "\u2022 no matches"))), false);
                    }
                }
            }

            @Override
            public final void dispatchFailure(Exception e) {
                ErrorDialogs.showErrorPopup(e, null);
            }
        }, ignoredEntries);
    }

    @Override
    public final void dispatchFailure(Exception e) {
        ErrorDialogs.showErrorPopup(e, null);
    }
}
