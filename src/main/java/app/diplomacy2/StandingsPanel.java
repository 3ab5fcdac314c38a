/*
 * Builds the standings screen as a tabbed panel. It has an Objective/Leaders tab, a Territory tab
 * with a map area beside the nation rows, and, only when the world has teams, a Coalitions tab
 * with a second map area and a team list. The shared MapScreen is not placed here;
 * TabSwitchListener moves it into mapView or coalitionMap when those tabs are chosen. After the
 * tabs exist, the listener is set, the current tab is announced, and the nation rows are rebuilt.
 */
package app.diplomacy2;

import ai.AiHost;
import app.ballot.LegendPanel;
import app.battle.BattleScreen;
import app.game2.TutorialScenarios;
import app.layout2.WeightedLinearLayout;
import app.overlay.Overlays;
import app.render3.MapScreen;
import app.scroll.SplitStackLayout;
import app.ui6.Layouts;
import app.scroll.FlingScroller;
import app.scroll.InsetLayout;
import app.ui8.LabelPanel;
import app.options.NationListPanel;
import app.options.VictoryInfoPanel;
import app.widget2.ContainerWidget;
import markup.Translations;
import ui.layout.Direction;

public final class StandingsPanel extends TabbedPanel {

    public final NationRowList nationsGrid;
    public final InsetLayout mapView;
    /**
     * This field is not final because it is assigned only when the world has teams; otherwise it
     * stays null.
     */
    public InsetLayout coalitionMap;
    public final VictoryInfoPanel objectivePanel;
    public final NationListPanel leadersGrid;

    public StandingsPanel(AiHost activity, BattleScreen.TabAction l, MapScreen map) {
        // TabbedPanel places three tutorial markers: marker92 by the close button, and marker93
        // and marker94 at the first two top offsets, 56 and 166.
        super(activity, TutorialScenarios.marker92, TutorialScenarios.marker93, TutorialScenarios.marker94);

        WeightedLinearLayout goalsBox = Layouts.verticalBox();
        {
            ContainerWidget label = new LabelPanel(null, Translations.translate("Objective[i18n]: Objective"));
            {
                // The objective heading is wrapped so that tutorial marker 95 is anchored south of
                // it at offset -107, 70, and the wrapper replaces the plain label in the column.
                ContainerWidget marker = Overlays.buildOffset(TutorialScenarios.marker95, label, Direction.SOUTH, -107, 70);
                label = marker;
            }
            goalsBox.addLastChild(label, false);
        }
        this.objectivePanel = new VictoryInfoPanel(activity);
        goalsBox.addLastChild(objectivePanel, true);

        WeightedLinearLayout leadersBox = Layouts.verticalBox();
        String res = Translations.translate("Leaders[i18n]: Leaders");
        {
            // The leaders heading carries tutorial marker 96 through buildNorth with the arguments
            // 0 and 200.
            ContainerWidget label = Overlays.buildNorth(TutorialScenarios.marker96, new LabelPanel(null, res),
                    0, 200);
            leadersBox.addLastChild(label, false);
        }
        this.leadersGrid = new NationListPanel(activity, l);
        ContainerWidget gridLayout = new FlingScroller(this.leadersGrid);
        leadersBox.addLastChild(gridLayout, true);

        SplitStackLayout activity2 = new SplitStackLayout(4 * 4, new SplitStackLayout.MinSizeCondition(600));
        // The objective column is added first and the leaders column second; only the leaders
        // column gets the third flag set.
        activity2.addChildWithFlags(goalsBox, false, true, false);
        activity2.addChildWithFlags(leadersBox, true, true, true);
        addTab(Translations.translate("Standings[i18n]: Standings"), activity2);

        WeightedLinearLayout membersBox = Layouts.verticalBox();
        ContainerWidget heading = new LabelPanel(null, Translations.translate("Nations[i18n]: Nations"));
        membersBox.addLastChild(heading, false);
        this.nationsGrid = new NationRowList(activity, l);
        membersBox.addLastChild(new FlingScroller(nationsGrid), true);

        WeightedLinearLayout mapBox = Layouts.verticalBox();
        ContainerWidget label = new LabelPanel(null, Translations.translate("Map[i18n]: Map"));
        mapBox.addLastChild(label, false);
        this.mapView = new InsetLayout();
        mapBox.addLastChild(new LegendPanel(mapView, true), true);
        // 4 / 2 is integer division, which gives a spacer 2 high under the map frame.
        mapBox.addLastChild(Layouts.spacerHeight(4 / 2), false);

        SplitStackLayout split2 = new SplitStackLayout(4 * 4, new SplitStackLayout.MinSizeCondition(600));
        split2.addChildWithFlags(mapBox, true, true, false);
        split2.addChildWithFlags(membersBox, false, true, true);
        addTab(Translations.translate("Territory[i18n]: Territory"), split2);

        // With zero teams the Coalitions tab is skipped and two tabs remain; TabSwitchListener
        // shifts any index of 2 or more to account for this.
        if (activity.getWorld().getTeamCount() > 0) {
            WeightedLinearLayout teamsBox = Layouts.verticalBox();
            ContainerWidget heading2 = new LabelPanel(null, Translations.translate("Teams[i18n]: Teams"));
            teamsBox.addLastChild(heading2, false);
            // The team list is held only by its scroller; no field keeps it.
            ResourceListPanel teamsGrid = new ResourceListPanel(activity, l);
            ContainerWidget listing = new FlingScroller(teamsGrid);
            teamsBox.addLastChild(listing, true);

            WeightedLinearLayout coalitionMapBox = Layouts.verticalBox();
            ContainerWidget header3 = new LabelPanel(null, Translations.translate("Map[i18n]: Map"));
            coalitionMapBox.addLastChild(header3, false);
            this.coalitionMap = new InsetLayout();
            coalitionMapBox.addLastChild(new LegendPanel(coalitionMap, true), true);
            coalitionMapBox.addLastChild(Layouts.spacerHeight(4 / 2), false);

            SplitStackLayout split3 = new SplitStackLayout(4 * 4, new SplitStackLayout.MinSizeCondition(600));
            split3.addChildWithFlags(coalitionMapBox, true, true, false);
            split3.addChildWithFlags(teamsBox, false, true, true);
            addTab(Translations.translate("Coalitions[i18n]: Coalitions"), split3);
        }
        this.listener = new TabSwitchListener(this, activity, map, l);
        // initial refresh
        notifySelected();
        // The rows are rebuilt once during construction, after the initial tab notification.
        this.nationsGrid.rebuildRows();
    }

    public interface Callbacks extends NationListPanel.NationListOwner, NationRowList.RowSource {
    }
}
