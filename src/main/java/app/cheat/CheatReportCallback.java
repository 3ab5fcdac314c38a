/*
 * Receives the asynchronous result of a cluster lookup and rebuilds the footer of the
 * investigation content it was created for. On failure, or on a result with no clusters, the
 * footer shows only the content's not-available label; failure also opens an error popup. On
 * success each cluster becomes a padded panel in a split stack, with a header and one row per
 * member of mode labels, link strength, country and action links. Progress calls rewrite the
 * placeholder text with a percentage. Row listeners keep a reference to this callback so they can
 * reach its manager set and the content's user selection listener.
 */
package app.cheat;

import account.Account;
import account.AccountFlags;
import account.AccountTier;
import account.UserId;
import app.advice.LabelRenderer;
import app.advice.LabelView;
import app.advice.TooltipView;
import androidx.activity.result.ScreenHelpers;
import app.cluster.Cluster;
import app.cluster.ClusterIndex;
import app.cluster.Group;
import app.cluster.Identity;
import app.cluster.IdentityNode;
import app.cluster.ScoreTracker;
import app.daemon.ManagerSet;
import app.error.UncheckedException;
import app.font.StyleParser;
import app.format.SuffixFormatter;
import app.layout2.PaddedBox;
import app.layout2.WeightedLinearLayout;
import app.menu3.HoldControl;
import app.menu3.LinkText;
import app.menu3.PlainText;
import app.menu3.TextElement;
import app.render4.Callback;
import app.scroll.SplitStackLayout;
import app.layout.SpacerElement;
import text.animation.AnimatedText;
import app.text2.TextUtils2;
import app.ui4.ModeLabel;
import app.ui4.ModeLabelDefaultFactory;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import app.widget2.BaseWidget;
import app.widget2.ContainerWidget;
import geo.Country;
import app.text.markup.IconCodes;
import markup.MarkupUtils;
import markup.Translations;
import app.math.MathUtil;

public final class CheatReportCallback extends Callback.MainThreadCallback {
    // Constructor parameters
    public final InvestigationTab.InvestigationContent outer;
    /**
     * Not used for layout; the REL and I/O listeners pass it to the popups they open.
     */
    public final ManagerSet manager;

    // Non-constructor fields
    public float lastProgress = -1.0f;

    public CheatReportCallback(InvestigationTab.InvestigationContent outer, ManagerSet manager) {
        this.outer = outer;
        this.manager = manager;
    }

    /**
     * Clearing first makes the not-available label replace any earlier rows or split instead of
     * being added below them.
     */
    @Override
    public final void dispatchFailure(Exception error) {
        InvestigationTab.InvestigationContent content = outer;
        content.footer.removeAllChildren();
        content.footer.addLastChild(content.naLabel, true);

        ErrorDialogs.showErrorPopup(error, null);
    }

    /**
     * The model must be a ClusterIndex, or the cast throws; it is stored on the content before any
     * rows are built.
     */
    @Override
    public final void dispatchSuccess(Object model) {
        ClusterIndex index = (ClusterIndex) model;

        InvestigationTab.InvestigationContent content = outer;
        content.model = index;

        WeightedLinearLayout footer = content.footer;
        footer.removeAllChildren();

        StyleParser splitParser = content.resolveType();
        SpacerElement splitStyle = androidx.activity.result.ScreenHelpers.createSpacer(splitParser, splitParser);
        // The split is sized from five times the cluster count, so three clusters give 15.
        SplitStackLayout split = new SplitStackLayout(splitStyle, index.clusters.size * 5, new SplitStackLayout.MinSizeCondition(600));
        // The split is attached even when there are no clusters; the empty case removes it again
        // further down.
        footer.addLastChild(Layouts.tinted(split), true);

        if (index.clusters.size > 0) {
            for (int i = 0; i < index.clusters.size; i++) {
                Cluster cluster = (Cluster) index.clusters.get(i);
                WeightedLinearLayout column = Layouts.verticalBoxWithGap(cluster.size() + 4);
                PaddedBox inner = Layouts.withPadding4(4, 4, 2, 2, column);
                // The column gets inner padding, sits on the dark-stripped background panel, and
                // then gets outer padding.
                PaddedBox panel = Layouts.withPadding4(1, 1, 2, 2, new BackgroundPanel(inner));

                // Kinds 0 and 1 go into the regular stack, kind 2 into the primary slot
                int ordinal = cluster.kind.ordinal();
                if (ordinal != 0 && ordinal != 1) {
                    if (ordinal != 2) {
                        // Any kind past ordinal 2 throws before the remaining clusters are added,
                        // leaving the clusters already built in place.
                        throw new UncheckedException("Type not implemented: " + cluster.kind);
                    }
                    split.addPrimaryChild(panel);
                } else {
                    split.addChildWithFlags(panel, false, false, false);
                }

                StyleParser spinnerParser = content.resolveType();
                LabelView spinnerView = CommonUtils.createSecond(spinnerParser, spinnerParser);
                String[] frames = IconCodes.frames(AnimatedText.EQUALS_SCROLL);
                IconCodes formatter = MarkupUtils.formatter;
                // The spinner text is the animated frame sequence wrapped in square brackets.
                CharSequence spinnerText = MarkupUtils.sanitize("[" + AnimatedText.cycle(frames, 100L) + "]");
                BaseWidget spinner = new TextElement(spinnerView, spinnerText);

                ContainerWidget[] header = new ContainerWidget[3];
                StyleParser titleParser = content.resolveType();
                LabelView titleView = CommonUtils.createSecond(titleParser, titleParser);
                String clusterTitle = cluster.toString();
                header[0] = new TextElement(titleView, clusterTitle);
                header[1] = Layouts.spacer();
                header[2] = Layouts.dimmedBox(spinner);
                // The pattern has one character per child, here three for title, spacer and
                // spinner.
                column.addLastChild(new Layouts.HorizontalSpannedBox(".-.", header), false);

                column.addLastChild(Layouts.spacerHeight(2), false);

                // Hide by default
                spinner.setVisibility(VisibilityState.INVISIBLE_GONE);

                // Every member must have an entry in hosts, since its account is dereferenced at
                // once; identity and node may be missing.
                for (int j = 0; j < cluster.size(); j++) {
                    UserId member = cluster.get(j);
                    Account account = index.hosts.get(member);
                    Identity identity = index.identities.get(account.user);
                    IdentityNode node = index.nodes.get(account.user);

                    boolean gangFlag = account.flags.hasFlag(AccountFlags.AccountFlag.GANG);
                    boolean investedFlag = index.links.containsKey(account.user);
                    // Accounts with the gang flag or an entry in links are treated alike for the
                    // spinner and the role label style.
                    boolean isSelf = investedFlag || gangFlag;

                    // Strongest link between this member and the other members of the cluster
                    int gangCount = 0;
                    int linkCount = 0;
                    // Links are read in both directions, this member's group tracker for the other
                    // and the other's tracker for this member, keeping the largest count and score
                    // seen. For example, A to B with count 3 and score 40 and B to A with count 5
                    // and score 20 gives linkCount 5 and gangCount 40.
                    for (int k = 0; k < cluster.size(); k++) {
                        if (account.user.equals(cluster.get(k))) {
                            continue;
                        }
                        // A missing node skips only this direction; the reverse lookup below still
                        // runs.
                        if (node != null) {
                            Group group = node.tag;
                            UserId otherId = cluster.get(k);
                            ScoreTracker tracker = group.members.get(otherId);
                            if (tracker != null) {
                                int count = tracker.count(false);
                                if (linkCount < count) {
                                    linkCount = count;
                                }
                                int score = tracker.getScore();
                                if (gangCount < score) {
                                    gangCount = score;
                                }
                            }
                        }

                        UserId otherId = cluster.get(k);
                        IdentityNode otherNode = index.nodes.get(otherId);
                        if (otherNode != null) {
                            Group group = otherNode.tag;
                            ScoreTracker tracker = group.members.get(account.user);
                            if (tracker != null) {
                                int count = tracker.count(false);
                                if (linkCount < count) {
                                    linkCount = count;
                                }
                                int score = tracker.getScore();
                                if (gangCount < score) {
                                    gangCount = score;
                                }
                            }
                        }
                    }

                    boolean nameFlag = false;
                    boolean aliasFlag = false;
                    // Sharing is also tested both ways and, once found with any other member,
                    // stays true for this member.
                    for (int k = 0; k < cluster.size(); k++) {
                        if (account.user.equals(cluster.get(k))) {
                            continue;
                        }
                        Identity otherIdentity = index.identities.get(cluster.get(k));
                        if (identity != null) {
                            if (identity.sharesNames(otherIdentity)) {
                                nameFlag = true;
                            }
                            if (identity.sharesAliases(otherIdentity)) {
                                aliasFlag = true;
                            }
                        }
                        if (otherIdentity != null) {
                            if (otherIdentity.sharesNames(identity)) {
                                nameFlag = true;
                            }
                            if (otherIdentity.sharesAliases(identity)) {
                                aliasFlag = true;
                            }
                        }
                    }

                    // One member that reaches 42 without being flagged is enough to show the
                    // spinner for the whole cluster; nothing hides it again.
                    if (!isSelf && gangCount >= 42) {
                        spinner.setVisibility(VisibilityState.VISIBLE);
                    }

                    ModeLabel.LabelMode style;
                    // An enabled mode gives MODE unless the tier is UNVERIFIED, which gives NONE;
                    // a disabled mode always gives MODE_NEGATIVE.
                    if (account.mode.isEnabled()) {
                        style = account.tier != AccountTier.UNVERIFIED ? ModeLabel.LabelMode.MODE : ModeLabel.LabelMode.NONE;
                    } else {
                        style = ModeLabel.LabelMode.MODE_NEGATIVE;
                    }
                    ModeLabelDefaultFactory labelType = ModeLabel.ModeLabelBase.defaultType;
                    ModeLabel modeLabel = new ModeLabel((ModeLabel.ModeLabelBase) content.resolve(labelType), style, String.valueOf(account.mode.symbol));

                    // Only the lowest three flag bits count, so 0b1000 gives NONE and 0b0010 gives
                    // MODE_NEGATIVE_PART.
                    style = (account.flags.flags & 0b111) != 0
                            ? ModeLabel.LabelMode.MODE_NEGATIVE_PART : ModeLabel.LabelMode.NONE;
                    ModeLabel flagLabel = new ModeLabel((ModeLabel.ModeLabelBase) content.resolve(labelType), style, "F");

                    style = identity != null && identity.verified
                            ? ModeLabel.LabelMode.MODE_NEGATIVE_PART : ModeLabel.LabelMode.NONE;
                    ModeLabel verifiedLabel = new ModeLabel((ModeLabel.ModeLabelBase) content.resolve(labelType), style, "X");

                    style = index.members.contains(account.user)
                            ? ModeLabel.LabelMode.MODE_POSITIVE : ModeLabel.LabelMode.NONE;
                    ModeLabel investLabel = new ModeLabel((ModeLabel.ModeLabelBase) content.resolve(labelType), style, "$");

                    // The style is positive whenever either flag is set, so the L label, chosen
                    // only when neither is set, is always NONE.
                    style = isSelf
                            ? ModeLabel.LabelMode.MODE_POSITIVE : ModeLabel.LabelMode.NONE;
                    ModeLabel roleLabel;
                    if (investedFlag && gangFlag) {
                        roleLabel = new ModeLabel((ModeLabel.ModeLabelBase) content.resolve(labelType), style, "Y");
                    } else if (investedFlag) {
                        roleLabel = new ModeLabel((ModeLabel.ModeLabelBase) content.resolve(labelType), style, "C");
                    } else if (gangFlag) {
                        roleLabel = new ModeLabel((ModeLabel.ModeLabelBase) content.resolve(labelType), style, "T");
                    } else {
                        roleLabel = new ModeLabel((ModeLabel.ModeLabelBase) content.resolve(labelType), style, "L");
                    }

                    ModeLabel linkLabel;
                    // The score thresholds are checked from the highest down: 69 or more shows H,
                    // 42 to 68 shows L, and only below 42 does the link count show, capped at 9,
                    // so a count of 12 shows "9".
                    if (gangCount >= 69) {
                        linkLabel = new ModeLabel((ModeLabel.ModeLabelBase) content.resolve(labelType), ModeLabel.LabelMode.MODE_NEGATIVE, "H");
                    } else if (gangCount >= 42) {
                        linkLabel = new ModeLabel((ModeLabel.ModeLabelBase) content.resolve(labelType), ModeLabel.LabelMode.MODE_NEGATIVE_PART, "L");
                    } else if (linkCount > 0) {
                        if (9 <= linkCount) {
                            linkCount = 9;
                        }
                        linkLabel = new ModeLabel((ModeLabel.ModeLabelBase) content.resolve(labelType), ModeLabel.LabelMode.MODE, "" + linkCount);
                    } else {
                        linkLabel = new ModeLabel((ModeLabel.ModeLabelBase) content.resolve(labelType), ModeLabel.LabelMode.NONE, "0");
                    }

                    Country country = null;
                    if (identity != null) {
                        country = identity.profile;
                    }
                    // A missing identity or profile gives the code "??" and the translated name
                    // "unknown".
                    String code = "??";
                    if (country != null) {
                        code = country.getCode(true);
                    }
                    String countryName = Translations.translate(country != null ? country.getName() : "unknown[i18n]: unknown");

                    ModeLabel countryLabel;
                    // Shared names outrank shared aliases when choosing the country label's
                    // colour.
                    if (nameFlag) {
                        countryLabel = new ModeLabel((ModeLabel.ModeLabelBase) content.resolve(labelType), ModeLabel.LabelMode.MODE_NEGATIVE, code);
                    } else if (aliasFlag) {
                        countryLabel = new ModeLabel((ModeLabel.ModeLabelBase) content.resolve(labelType), ModeLabel.LabelMode.MODE_NEGATIVE_PART, code);
                    } else {
                        countryLabel = new ModeLabel((ModeLabel.ModeLabelBase) content.resolve(labelType), ModeLabel.LabelMode.NONE, code);
                    }

                    StyleParser tooltipParser = content.resolveType();
                    TooltipView tooltip = androidx.activity.result.ScreenHelpers.createTooltipView(tooltipParser, tooltipParser);
                    // The country label shows its code and carries the translated country name as
                    // its hold text.
                    HoldControl countryControl = new HoldControl(tooltip, countryLabel, countryName);

                    LabelRenderer userRenderer = content.resolveType().createLabelRenderer();
                    String markedTitle = TextUtils2.markSpaces(account.title);
                    String uri = account.user.toUri();
                    // Spaces in the account title are marked before display, and the link target
                    // is the account's user id as a URI.
                    LinkText userLink = new LinkText(userRenderer, (CharSequence) markedTitle, uri);
                    userLink.listener = new CheatRowListener(this, account);

                    LabelRenderer relRenderer = content.resolveType().createLabelRenderer();
                    LinkText relLink = new LinkText(relRenderer, (CharSequence) "REL", (String) null);
                    ((LabelRenderer) relLink.host).setGutter(cluster.kind == Cluster.ClusterKind.RELATION ? 0xffc0c0c0 : 0xff707070);
                    relLink.listener = new RelationClickListener(this, account);

                    LabelRenderer ioRenderer = content.resolveType().createLabelRenderer();
                    LinkText ioLink = new LinkText(ioRenderer, (CharSequence) "I/O", (String) null);
                    ((LabelRenderer) ioLink.host).setGutter(cluster.kind != Cluster.ClusterKind.RELATION ? 0xffc0c0c0 : 0xff707070);
                    ioLink.listener = new IoClickListener(this, account);

                    ContainerWidget[] nodes = {
                            Layouts.withPadding(1, Layouts.scrollRow(20, modeLabel)),
                            Layouts.withPadding(1, Layouts.scrollRow(20, flagLabel)),
                            Layouts.withPadding(1, Layouts.scrollRow(20, verifiedLabel)),
                            Layouts.spacer(),
                            Layouts.spacerWidth(5),
                            Layouts.withPadding(1, Layouts.scrollRow(20, investLabel)),
                            Layouts.withPadding(1, Layouts.scrollRow(20, roleLabel)),
                            Layouts.spacerWidth(5),
                            Layouts.withPadding(1, Layouts.scrollRow(20, linkLabel)),
                            Layouts.withPadding(1, Layouts.scrollRow(30, countryControl)),
                            Layouts.spacerWidth(5),
                            Layouts.alignLeft(Layouts.verticalScrollOfWidget(userLink)),
                            Layouts.spacerWidth(5),
                            relLink,
                            Layouts.spacerWidth(5),
                            ioLink,
                    };
                    // Sixteen pattern characters match the sixteen children, with the dash at the
                    // position of the user link.
                    Layouts.HorizontalSpannedBox row = new Layouts.HorizontalSpannedBox("...........-....", nodes);
                    column.addLastChild(row, false);
                }
            }
            // Returning here skips the not-available fallback, which is reached only when the
            // index has no clusters.
            return;
        }

        // This removes the empty split added above and shows the not-available label instead.
        footer.removeAllChildren();
        footer.addLastChild(content.naLabel, true);
    }

    @Override
    public final void dispatchProgress(float progress) {
        // lastProgress starts at -1, so the first call with any other value updates the label and
        // repeated values are ignored.
        if (progress != lastProgress) {
            lastProgress = progress;
            PlainText placeholder = outer.placeholder;
            StringBuilder builder = new StringBuilder();
            ScreenHelpers.appendTranslation("loading[i18n]: loading", builder, "... ");
            // The fraction is scaled by 10000 and rounded before formatting with 100, so 0.5 is
            // passed as 5000.
            String newLabel = builder.append(SuffixFormatter.PERCENT.format(MathUtil.round(progress * 10000.0f), 100L)).toString();
            CharSequence label = placeholder.text;

            boolean changed;
            // Same reference means no change; otherwise text equality decides, and the parent is
            // notified only when the shown text really differs.
            if (label != newLabel) {
                changed = true;
                if (label != null && newLabel != null) {
                    changed = !label.equals(newLabel);
                }
            } else {
                changed = false;
            }
            placeholder.text = newLabel;
            if (changed) {
                placeholder.notifyParent();
            }
        }
    }
}
