/*
 * Handles tab changes and closing for the standings panel. Each tab dismisses its tutorial flag.
 * Territory and Coalitions also move the shared MapScreen into their inset, select the rules'
 * nation, clear the hover, player, region and theme, and set NATION or LEAGUE display. Closing
 * pops the battle screen's view stack.
 */
package app.diplomacy2;

import ai.AiHost;
import app.battle.BattleScreen;
import app.game2.TutorialScenarios;
import app.game4.GameView;
import app.overlay.Overlays;
import app.render3.Frames;
import app.render3.MapScreen;
import app.save.World;
import app.log2.Log2;

public final class TabSwitchListener implements TabbedPanel.TabListener {
    public final StandingsPanel standings;
    public final AiHost host;
    public final MapScreen map;
    public final StandingsPanel.Callbacks action;

    public TabSwitchListener(StandingsPanel standings, AiHost host, MapScreen map, BattleScreen.TabAction action) {
        this.standings = standings;
        this.host = host;
        this.map = map;
        this.action = action;
    }

    @Override
    public void onTabSelected(int index) {
        GameView activity = host;
        // Without teams the panel has no Coalitions tab, so any index of 2 or more is moved up by
        // one: 2 becomes 3, falls to the default branch and is logged as an error.
        if (index >= 2 && ((World)activity.getWorld()).getTeamCount() == 0) {
            index++;
        }
        StandingsPanel panel = this.standings;
        MapScreen map = this.map;
        switch (index) {
            case 0:
                Overlays.dismissOne(TutorialScenarios.flag175, null);
                break;
            case 1: {
                Overlays.dismissOne(TutorialScenarios.flag173, null);
                map.attachTo(panel.mapView);
                map.setSelectedNation(activity.getRules());
                map.setHoveredNation(null);
                map.setPlayerNation(null);
                map.setRegion(null);
                map.setTileTheme(null);
                map.setDisplayMode(Frames.NATION);
            }
            break;
            case 2: {
                // The team count is checked again, so coalitionMap, which is null without teams,
                // is never attached here.
                if (((World) activity.getWorld()).getTeamCount() > 0) {
                    Overlays.dismissOne(TutorialScenarios.flag174, null);
                    map.attachTo(panel.coalitionMap);
                    map.setSelectedNation(activity.getRules());
                    map.setHoveredNation(null);
                    map.setPlayerNation(null);
                    map.setRegion(null);
                    map.setTileTheme(null);
                    map.setDisplayMode(Frames.LEAGUE);
                }
            }
            break;
            default:
                Log2.error("Tab selection not implemented for tab: " + index);
                break;
        }
    }

    @Override
    public void onClose() {
        ((BattleScreen.TabAction) this.action).screen.viewStack.closeTop();
        Overlays.dismissOne(TutorialScenarios.flag142, null);
    }
}
