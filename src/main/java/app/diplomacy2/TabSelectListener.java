package app.diplomacy2;

import app.render3.MapScreen;
import app.render3.Frames;
import app.game2.TutorialScenarios;
import app.overlay.Overlays;
import app.error.UncheckedException;
import app.battle.BattleScreen;
import ai.AiHost;

public final class TabSelectListener implements TabbedPanel.TabListener
{
    /**
     * Panel whose section lists, browsers, name labels and detail views are reset when a tab is
     * selected.
     */
    public final ResourcePanel panel;
    public final MapScreen nation;
    public final AiHost activity;

    public final ResourcePanel.Listener tabListener;


    /**
     * Closing pops the top view from the outer screen's view stack and dismisses a tutorial
     * overlay.
     */
    @Override
    public final void onClose()
    {
        ((BattleScreen.PlayerHandler) this.tabListener).outer.viewStack.closeTop();
        Overlays.dismissOne(TutorialScenarios.flag142, null);
    }

    /**
     * Maps the tab index to one of four sections: provinces, settings, armies or production. Each
     * section follows the same steps: dismiss that section's tutorial overlay, clear its list
     * selection, refresh its browser, reset its name label to the panel title, attach the map
     * screen to its details view, reset the map state and set a display mode of its own.
     */
    @Override
    public final void onTabSelected(int tab)
    {
        ResourcePanel h5 = this.panel;

        // Without a structures tab the later tabs shift down by one.
        if (h5.settingList == null && tab >= 1) {
            // Example: with no settings list, tab 1 runs the army case and tab 2 runs production.
            // Tab 0 and negative indices are not shifted.
            tab++;
        }

        String header = h5.title;
        MapScreen f2 = this.nation;

        switch (tab) {
            case 0:
                Overlays.dismissOne(TutorialScenarios.flag158, null);

                h5.provinceList.setSelected(null);
                h5.provinceBrowser.refreshVisibility(null);
                h5.provinceNameLabel.setText(header);

                // The map screen is moved into this section's details view before its state is
                // reset.
                f2.attachTo(h5.provinceDetails);
                f2.setSelectedNation(this.activity.getRules());
                f2.setHoveredNation(null);
                f2.setPlayerNation(null);
                f2.setRegion(null);
                f2.setTileTheme(null);
                f2.setDisplayMode(Frames.NATION_PIECE_CIV);
                break;

            case 1:
                Overlays.dismissOne(TutorialScenarios.flag159, null);

                h5.settingList.setSelected(null);
                h5.settingBrowser.refreshVisibility(null);
                h5.settingNameLabel.setText(header);

                f2.attachTo(h5.settingDetails);
                f2.setSelectedNation(this.activity.getRules());
                f2.setHoveredNation(null);
                f2.setPlayerNation(null);
                f2.setRegion(null);
                f2.setTileTheme(null);
                f2.setDisplayMode(Frames.NATION_PIECE_FIX);
                break;

            case 2:
                Overlays.dismissOne(TutorialScenarios.flag160, null);

                h5.armyList.setSelected(null);
                h5.armyBrowser.refreshVisibility(null);
                h5.armyNameLabel.setText(header);

                f2.attachTo(h5.armyDetails);
                f2.setSelectedNation(this.activity.getRules());
                f2.setHoveredNation(null);
                f2.setPlayerNation(null);
                f2.setRegion(null);
                f2.setTileTheme(null);
                f2.setDisplayMode(Frames.NATION_PIECE_MOV);
                break;

            case 3:
                Overlays.dismissOne(TutorialScenarios.flag161, null);

                h5.productionList.setSelected(null);
                h5.productionBrowser.refreshVisibility(null);
                h5.productionNameLabel.setText(header);

                f2.attachTo(h5.productionDetails);
                f2.setSelectedNation(this.activity.getRules());
                f2.setHoveredNation(null);
                f2.setPlayerNation(null);
                f2.setRegion(null);
                f2.setTileTheme(null);
                f2.setDisplayMode(Frames.NATION_PIECE_OUT);
                break;

            // Any index that maps outside 0 to 3 throws. For example tab 4, or tab 3 when there is
            // no settings list, becomes 4 and throws.
            default:
                String msg = "Tab selection not implemented for tab: " + tab;

                UncheckedException e = new UncheckedException(msg);
                throw e;
        }
    }

    public TabSelectListener(ResourcePanel panel, MapScreen nation, AiHost activity,
            BattleScreen.PlayerHandler tabListener)
    {
        super();
        this.panel = panel;
        this.nation = nation;
        this.activity = activity;
        this.tabListener = tabListener;
    }
}
