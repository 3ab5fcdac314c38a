/*
 * Builds the world-leader tab: a header that shows the leader nation, and below it five sections
 * of which refreshState shows at most one. The sections are an issue-ballot section (route
 * dropdown, Issue button, info label, scrolling chart), a status line for the player's own running
 * ballot, a cannot-start notice, a voting section (Yay/Nay dropdown, Vote button, info text,
 * scrolling chart) and a no-ballot notice. The constructor builds every section once, adds all of
 * them as children and then calls refreshState. refreshState hides and resets everything, then
 * picks a section from the RouteSet on the world's board. The dropdown and button listeners are
 * given this panel and the host.
 */
package app.diplomacy2;

import app.model3.Unit;
import ai.AiHost;
import app.ui6.Layouts;
import app.menu3.Dropdown2;
import app.ui8.HighlightWidget;
import app.ui8.TextBox;
import app.ui8.ItemPicker;
import app.scroll.FlingScroller;
import app.scroll.PlainInsetLayout;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.layout2.WeightedLinearLayout;
import app.layout2.PaddedBox;
import app.widget2.ContainerWidget;
import app.menu3.LinkButton;
import app.markup.RichText;
import app.markup2.ListFormatter;
import app.store2.ObjectList;
import app.locale.SupportedLocale;
import app.game4.GameView;
import app.model3.RouteSet;
import app.save.World;
import ui.layout.Orientation;
import markup.Translations;

public final class GameLeaderPanel extends WeightedLinearLayout
{
    public final Dropdown2 selectButton;
    public final WeightedLinearLayout noBallotPanel;
    public final Dropdown2 voteSelect;
    public final HighlightWidget issueButton;
    public final WeightedLinearLayout votePanel;
    public final LinkButton chart;
    public final WeightedLinearLayout ballotPanel;
    public final TextBox emptyLabel;
    public final TextBox voteInfo;
    public final WeightedLinearLayout content;
    public final TextBox infoLabel;
    /**
     * Host used by refreshState to reach the world, the board's RouteSet and the player's nation
     * (getRules); the constructor also hands it to every listener.
     */
    public final AiHost activity;

    /**
     * Shows the leader nation; refreshState makes it visible only when there is a leader and shows
     * emptyLabel otherwise.
     */
    public final ItemPicker leaderPicker;
    public final TextBox ballotStatus;

    public final LinkButton voteChart;
    public final WeightedLinearLayout cannotPanel;
    public final HighlightWidget voteButton;

    public GameLeaderPanel(AiHost gameScreen,
            ItemPicker.Callback leaderWidgetListener)
    {
        super(Orientation.VERTICAL, 16);
        this.activity = gameScreen;

        this.leaderPicker = new ItemPicker(gameScreen, leaderWidgetListener,
                false);
        this.emptyLabel =
                new TextBox(Translations.translate("N/A[i18n]: N/A"));
        ContainerWidget[] span = new ContainerWidget[3];
        // The picker and the N/A label share one cell, and refreshState keeps exactly one of them
        // visible.
        ContainerWidget[] leaderSpan =
                {this.leaderPicker, Layouts.alignCenter(this.emptyLabel)};
        Layouts.VerticalSpannedBox ze =
                new Layouts.VerticalSpannedBox("..", leaderSpan);
        // The header column is the padded leader cell, an explanatory text and a small spacer, in
        // that order.
        span[0] = Layouts.withPadding4(35, 35, 12, 10, ze);
        int col = -6776680;
        span[1] = new TextBox(Translations.translate(
                "GameLeaderInfoETC[i18n]: The world leader is the most powerful"
                        + " nation and has the ability to start ballots."),
                col, true);
        span[2] = Layouts.spacerHeight(5);
        Layouts.VerticalSpannedBox v = new Layouts.VerticalSpannedBox("...",
                span);
        PlainInsetLayout spacer2 = new PlainInsetLayout(v);
        this.addLastChild(spacer2, false);
        this.addLastChild(Layouts.spacerHeight(8), false);

        // Holds the controls for issuing a new ballot; only the leader sees it, and only while
        // canStart allows it.
        this.content = Layouts.verticalBoxWithGap(8);

        String msg = Translations.translate("Select[i18n]: Select") + "...";
        this.selectButton = new Dropdown2(4, msg);
        this.selectButton.listener = new SupportStatusUpdater(this, gameScreen);

        // Items are added in the order of RouteSet.Route.all, so item i is route all[i].
        // refreshState selects by ballot.rule.ordinal(), which picks the right item only while
        // that array order matches the ordinals.
        for (int i = 0; i < RouteSet.Route.all.length; i++) {
            RouteSet.Route c = RouteSet.Route.all[i];
            // The route's name key is resolved for the default locale, and the result is passed
            // through translate once more.
            String tmp = Translations.translateWith(SupportedLocale.getDefault(), c.nameKey);
            String name = Translations.translate(tmp);
            this.selectButton.addItem(name, null, null);
        }

        String msg9 = Translations.translate("Issue[i18n]: Issue");
        this.issueButton = new HighlightWidget(msg9, null, true);
        this.issueButton.listener = new ClearTradeTask(this, gameScreen);
        ContainerWidget[] span2 =
                {Layouts.spacerWidth(10), this.selectButton, Layouts.sizedBox(100,
                        0, this.issueButton), Layouts.spacerWidth(10)};
        Layouts.HorizontalSpannedBox ze2 =
                new Layouts.HorizontalSpannedBox(".-..", span2);
        this.content.addLastChild(ze2, false);

        this.infoLabel = new TextBox(-5197648);
        this.content.addLastChild(Layouts.spacerHeight(4), false);
        this.content.addLastChild(Layouts.withPadding4(15, 15, 0, 0,
                this.infoLabel), false);

        // The chart's rich text starts with one list formatter whose item list is empty.
        RichText doc2 = RichText.create(2, null);
        ListFormatter red2 = new ListFormatter();
        red2.items = new ObjectList<>(16, 0);
        red2.numberStyle = 0;
        red2.boldMode = 0;
        red2.itemType = 1;
        red2.applyMarkers();
        doc2.add(red2);
        this.chart = new LinkButton(doc2);
        this.content.addLastChild(Layouts.spacerHeight(4), false);
        PaddedBox p2 = Layouts.withPadding4(15, 15, 0, 0,
                Layouts.dimmedBox(this.chart));
        // The chart sits in a fling scroller and is the only child of content added with true
        // rather than false.
        FlingScroller bf2 = new FlingScroller(p2);
        this.content.addLastChild(bf2, true);

        // Shown while the leader's own ballot is active and not yet counted.
        this.ballotPanel = Layouts.verticalBoxWithGap(8);

        col = -5197648;
        this.ballotStatus = new TextBox(col);
        PaddedBox p3 = Layouts.withPadding4(15, 15, 10, 0, this.ballotStatus);
        this.ballotPanel.addLastChild(p3, false);

        // Shown when the leader cannot start a ballot now.
        this.cannotPanel = Layouts.verticalBoxWithGap(8);
        col = -5197648;
        String msg2 = Translations.translate(
                "CannotStartBallotETC[i18n]: You currently cannot start a new "
                        + "ballot. Not enough time has elapsed since the last "
                        + "ballot.");
        TextBox ac10 = new TextBox(msg2, col, false);
        PaddedBox p4 = Layouts.withPadding4(15, 15, 10, 0, ac10);
        this.cannotPanel.addLastChild(p4, false);

        // Voting controls for players other than the leader while a ballot is active.
        this.votePanel = Layouts.verticalBoxWithGap(8);
        String msg3 = Translations.translate("Select[i18n]: Select") + "...";
        this.voteSelect = new Dropdown2(4, msg3);
        this.voteSelect.listener = new YayAction(this, gameScreen);

        // Yay is item 0 and Nay is item 1; refreshState relies on this order when it shows a vote
        // already cast.
        String name2 = Translations.translate("Yay");
        this.voteSelect.addItem(name2, null, null);

        String name3 = Translations.translate("Nay");
        this.voteSelect.addItem(name3, null, null);

        String msg4 = Translations.translate("Vote[i18n]: Vote");
        this.voteButton = new HighlightWidget(msg4, null, true);
        this.voteButton.listener = new EndDiplomacyAction(this, gameScreen);
        ContainerWidget[] span3 =
                {Layouts.spacerWidth(10), this.voteSelect, Layouts.sizedBox(100,
                        0, this.voteButton), Layouts.spacerWidth(10)};
        Layouts.HorizontalSpannedBox ze3 =
                new Layouts.HorizontalSpannedBox(".-..", span3);
        this.votePanel.addLastChild(ze3, false);

        this.voteInfo = new TextBox(-5197648);
        this.votePanel.addLastChild(Layouts.spacerHeight(4), false);
        this.votePanel.addLastChild(Layouts.withPadding4(15, 15, 0, 0,
                this.voteInfo), false);

        RichText doc3 = RichText.create(2, null);
        ListFormatter red3 = new ListFormatter();
        red3.items = new ObjectList<>(16, 0);
        red3.numberStyle = 0;
        red3.boldMode = 0;
        red3.itemType = 1;
        red3.applyMarkers();
        doc3.add(red3);
        this.voteChart = new LinkButton(doc3);
        this.votePanel.addLastChild(Layouts.spacerHeight(4), false);

        PaddedBox p5 = Layouts.withPadding4(15, 15, 0, 0,
                Layouts.dimmedBox(this.voteChart));
        FlingScroller bf3 = new FlingScroller(p5);
        this.votePanel.addLastChild(bf3, true);

        this.noBallotPanel = Layouts.verticalBoxWithGap(8);
        String msg5 = Translations.translate(
                "NoBallotsETC[i18n]: There currently is no ballot to be voted "
                        + "on.");
        col = -5197648;
        TextBox ac11 = new TextBox(msg5, col, false);
        PaddedBox p6 = Layouts.withPadding4(15, 15, 10, 0, ac11);
        this.noBallotPanel.addLastChild(p6, false);

        // All five sections are always children; only their visibility changes. content and
        // votePanel are added with true, the others with false.
        this.addLastChild(this.content, true);
        this.addLastChild(this.ballotPanel, false);
        this.addLastChild(this.cannotPanel, false);
        this.addLastChild(this.votePanel, true);
        this.addLastChild(this.noBallotPanel, false);

        // Puts the panel into the state that matches the current world before it is first shown.
        this.refreshState();
    }

    /**
     * Hides every section and resets both dropdowns to no selection, with the dropdowns enabled
     * and both buttons disabled. It then reads board.slots: with no leader it shows only the N/A
     * label; otherwise the leader's own branches or the voter's branches each make one section
     * visible.
     */
    public final void refreshState()
    {
        VisibilityState hidden = VisibilityState.INVISIBLE_GONE;
        this.content.setVisibility(hidden);

        this.selectButton.setSelectedIndex(-1);
        // onChange is called directly after each selection set in code, so widgets that depend on
        // the selection are updated.
        this.selectButton.listener.onChange();
        EnabledState enabled = EnabledState.ENABLED;
        this.selectButton.setEnabledState(enabled);

        EnabledState disabled = EnabledState.DISABLED;
        // Starts disabled, and nothing in refreshState enables it.
        this.issueButton.setEnabledState(disabled);

        this.infoLabel.setText(null);
        this.chart.setVisibility(hidden);

        this.ballotPanel.setVisibility(hidden);
        this.ballotStatus.setText(null);

        this.cannotPanel.setVisibility(hidden);

        this.votePanel.setVisibility(hidden);
        this.voteSelect.setSelectedIndex(-1);
        this.voteSelect.listener.onChange();
        this.voteSelect.setEnabledState(enabled);

        this.voteButton.setEnabledState(disabled);

        this.voteInfo.setText(null);
        this.voteChart.setVisibility(hidden);

        this.noBallotPanel.setVisibility(hidden);

        GameView host = this.activity;

        // The board's RouteSet holds the current leader, the proposed rule and the two vote lists
        // read below.
        RouteSet ballot = ((World) host.getWorld()).board.slots;

        Unit leader = ballot.current;

        if (leader != null) {
            this.leaderPicker.setNation(leader);
            VisibilityState visible = VisibilityState.VISIBLE;
            this.leaderPicker.setVisibility(visible);
            this.emptyLabel.setVisibility(hidden);

            // The player is the leader.
            if (ballot.current.equals(host.getRules())) {
                // An active ballot that is not yet counted is still being voted on, so only its
                // status line is shown.
                if (ballot.isActive((World) host.getWorld())
                        && !ballot.isCounted((World) host.getWorld())) {
                    this.ballotPanel.setVisibility(visible);

                    Object[] arr = new Object[1];
                    RouteSet.Route c = ballot.rule;
                    // The rule's localized name fills {0}, for example giving: Your ballot "<rule
                    // name>" is currently being voted on.
                    arr[0] = Translations.translateWith(SupportedLocale.getDefault(), c.nameKey);

                    String statusText = Translations.translateFormat(
                            "BallotXVotedOnETC[i18n]: Your ballot \"{0}\" is"
                                    + " currently being voted on.", arr);
                    this.ballotStatus.setText(statusText);

                } else if (ballot.canStart((World) host.getWorld(), false)) {
                    this.content.setVisibility(visible);

                    if (ballot.isActive((World) host.getWorld())) {
                        // If a ballot is active, the dropdown is locked on its rule and both
                        // controls are disabled, so the leader only views it.
                        int index = ballot.rule.ordinal();
                        this.selectButton.setSelectedIndex(index);
                        this.selectButton.listener.onChange();
                        this.selectButton.setEnabledState(disabled);
                        this.issueButton.setEnabledState(disabled);
                    }
                } else {
                    this.cannotPanel.setVisibility(visible);
                }
            } else if (ballot.isActive((World) host.getWorld())) {
                this.votePanel.setVisibility(visible);

                RouteSet.Route c = ballot.rule;
                Unit sponsor = ballot.current;
                SupportedLocale container = SupportedLocale.getDefault();
                // The sponsor's translated nation name fills {0} of the rule's textKey text for
                // the default locale, and the result is translated again.
                Object[] args = {Translations.translate(sponsor.definition.name)};
                String infoText = Translations.translateWithFormat(container, c.textKey, args);
                this.voteInfo.setText(Translations.translate(infoText));

                Unit player = host.getRules();
                // A player who appears in either list has already voted. Being in secondary
                // selects item 0 (Yay); otherwise item 1 (Nay) is selected. Both controls are then
                // disabled so the vote is only shown.
                if (ballot.primary.contains(player)
                        || ballot.secondary.contains(player)) {
                    int index = !ballot.secondary.contains(host.getRules()) ? 1 : 0;
                    this.voteSelect.setSelectedIndex(index);
                    this.voteSelect.listener.onChange();
                    this.voteSelect.setEnabledState(disabled);
                    this.voteButton.setEnabledState(disabled);
                }
            } else {
                this.noBallotPanel.setVisibility(visible);
            }
        } else {
            this.leaderPicker.setNation(null);
            this.leaderPicker.setVisibility(hidden);
            this.emptyLabel.setVisibility(VisibilityState.VISIBLE);
        }
    }
}
