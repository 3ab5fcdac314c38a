/*
 * Reacts to tab changes on a NationInfoPage by setting up the shared MapScreen. For each tab it
 * dismisses that tab's tutorial overlay and hides every info panel and legend belonging to the
 * tab. It then attaches the map to the tab's frame and shows the one info and legend pair picked
 * by the tab's list. Finally it sets the map's selected, hovered and player nation, region, tile
 * theme and display mode. Unknown tab or list indices throw UncheckedException; onClose pops the
 * top view from the host's view stack and dismisses a tutorial overlay.
 */
package app.diplomacy2;

import ai.AiHost;
import app.battle.BattleScreen.NationInfoHost;
import app.error.UncheckedException;
import app.game2.TutorialScenarios;
import app.overlay.Overlays;
import app.render3.Frames;
import app.render3.MapScreen;
import app.ui9.VisibilityState;

/*
 * A listener which performs the dynamic actions required when changing tabs in the tabbed panel.
 */
public final class NationTabSelector implements TabbedPanel.TabListener {
	public final NationInfoPage page;
	public final AiHost context;
	public final MapScreen pageData;
	/**
	 * Declared as MarkerListener but only ever filled from the constructor's NationInfoHost
	 * argument, which is why onClose can cast it back.
	 */
	public final NationInfoPage.MarkerListener host;

	public NationTabSelector(NationInfoPage page, AiHost context, MapScreen pageData, NationInfoHost host) {
		this.page = page;
		this.context = context;
		this.pageData = pageData;
		this.host = host;
	}

	@Override
	public void onClose() {
		((NationInfoHost)host).owner.viewStack.closeTop();

		Overlays.dismissOne(TutorialScenarios.flag142, null);
	}

	@Override
	public void onTabSelected(int tabIndex) {
		switch (tabIndex) {
		case 0:
			// Diplomacy tab.
			Overlays.dismissOne(TutorialScenarios.flag168, null);

			// Everything for this tab is hidden first, so after the switch only the selected pair
			// is visible, whatever was shown before.
			page.conflictsInfo.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.conflictLegend.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.alliancesInfo.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.alliesLegend.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.popularityInfo.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.favoritesLegend.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.researchInfo.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.researchLegend.setVisibility(VisibilityState.INVISIBLE_GONE);
			// One import and one export info and legend pair per matter index; each array must
			// hold at least getMaxMatterIndex() entries.
			for (int i = 0; i < context.getWorld().getMaxMatterIndex(); i++) {
				page.importInfos[i].setVisibility(VisibilityState.INVISIBLE_GONE);
				page.importLegends[i].setVisibility(VisibilityState.INVISIBLE_GONE);
				page.exportInfos[i].setVisibility(VisibilityState.INVISIBLE_GONE);
				page.exportLegends[i].setVisibility(VisibilityState.INVISIBLE_GONE);
			}
			// The map is attached to this tab's frame before any of its settings change.
			pageData.attachTo(page.conflictFrame);
			switch (page.nationList.selectedIndex) {
			case 0:
				// Conflicts.
				page.conflictsInfo.setVisibility(VisibilityState.VISIBLE);
				page.conflictLegend.setVisibility(VisibilityState.VISIBLE);
				// Nation-wide modes null out selection, hover, player, region and tile theme, so
				// no value left from an earlier mode carries over.
				pageData.setSelectedNation(null);
				pageData.setHoveredNation(null);
				pageData.setPlayerNation(null);
				pageData.setRegion(null);
				pageData.setTileTheme(null);
				pageData.setDisplayMode(Frames.NATION_CONFLICTS);
				break;
			case 1:
				// Alliances.
				page.alliancesInfo.setVisibility(VisibilityState.VISIBLE);
				page.alliesLegend.setVisibility(VisibilityState.VISIBLE);
				pageData.setSelectedNation(null);
				pageData.setHoveredNation(null);
				pageData.setPlayerNation(null);
				pageData.setRegion(null);
				pageData.setTileTheme(null);
				pageData.setDisplayMode(Frames.NATION_ALLIANCES);
				break;
			case 2:
				// Favorites.
				page.popularityInfo.setVisibility(VisibilityState.VISIBLE);
				page.favoritesLegend.setVisibility(VisibilityState.VISIBLE);
				pageData.setSelectedNation(null);
				pageData.setHoveredNation(null);
				pageData.setPlayerNation(null);
				pageData.setRegion(null);
				pageData.setTileTheme(null);
				pageData.setDisplayMode(Frames.NATION_FAVORITES);
				break;
			case 3:
				// Research.
				page.researchInfo.setVisibility(VisibilityState.VISIBLE);
				page.researchLegend.setVisibility(VisibilityState.VISIBLE);
				pageData.setSelectedNation(null);
				pageData.setHoveredNation(null);
				pageData.setPlayerNation(null);
				pageData.setRegion(null);
				pageData.setTileTheme(null);
				pageData.setDisplayMode(Frames.NATION_RESEARCHS);
				break;
			default:
				// Indices past the four fixed modes encode matter: 4 to 4+M-1 are trade calls for
				// matter index-4, and 4+M to 4+2M-1 are trade sells for matter index-4-M. With M =
				// 3, index 5 gives calls for matter 1, index 8 gives sells for matter 1, and index
				// 10 throws.
				int selection = page.nationList.selectedIndex;
				if (selection >= 4 + context.getWorld().getMaxMatterIndex() * 2) {
					throw new UncheckedException("Selection not defined: " + selection);
				}
				if (selection < 4 + context.getWorld().getMaxMatterIndex()) {
					// Trade calls.
					selection -= 4;
					page.importInfos[selection].setVisibility(VisibilityState.VISIBLE);
					page.importLegends[selection].setVisibility(VisibilityState.VISIBLE);
					pageData.setSelectedNation(null);
					pageData.setHoveredNation(null);
					pageData.setPlayerNation(null);
					// The chosen matter becomes the map region, the only setting here that is not
					// null.
					pageData.setRegion(context.getWorld().getMatterAt(selection));
					pageData.setTileTheme(null);
					pageData.setDisplayMode(Frames.NATION_TRADE_CALLS);
				}
				else {
					// Trade sells.
					selection -= 4;
					selection -= context.getWorld().getMaxMatterIndex();
					page.exportInfos[selection].setVisibility(VisibilityState.VISIBLE);
					page.exportLegends[selection].setVisibility(VisibilityState.VISIBLE);
					pageData.setSelectedNation(null);
					pageData.setHoveredNation(null);
					pageData.setPlayerNation(null);
					pageData.setRegion(context.getWorld().getMatterAt(selection));
					pageData.setTileTheme(null);
					pageData.setDisplayMode(Frames.NATION_TRADE_SELLS);
				}
			}
			break;

		// The weather tab has three fixed modes and no per-matter entries, so any other list index
		// throws.
		case 1:
			// Weather tab.
			Overlays.dismissOne(TutorialScenarios.flag169, null);

			page.fluctuationInfo.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.precipitationLegend.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.temperatureInfo.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.temperatureLegend.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.groundwaterInfo.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.groundwaterLegend.setVisibility(VisibilityState.INVISIBLE_GONE);
			pageData.attachTo(page.weatherFrame);
			switch (page.weatherList.selectedIndex) {
			case 0:
				// Weather.
				page.fluctuationInfo.setVisibility(VisibilityState.VISIBLE);
				page.precipitationLegend.setVisibility(VisibilityState.VISIBLE);
				pageData.setSelectedNation(null);
				pageData.setHoveredNation(null);
				pageData.setPlayerNation(null);
				pageData.setRegion(null);
				pageData.setTileTheme(null);
				pageData.setDisplayMode(Frames.WEATHER);
				break;
			case 1:
				// Temperature.
				page.temperatureInfo.setVisibility(VisibilityState.VISIBLE);
				page.temperatureLegend.setVisibility(VisibilityState.VISIBLE);
				pageData.setSelectedNation(null);
				pageData.setHoveredNation(null);
				pageData.setPlayerNation(null);
				pageData.setRegion(null);
				pageData.setTileTheme(null);
				pageData.setDisplayMode(Frames.WEATHER_TEMPERATURE);
				break;
			case 2:
				// Groundwater.
				page.groundwaterInfo.setVisibility(VisibilityState.VISIBLE);
				page.groundwaterLegend.setVisibility(VisibilityState.VISIBLE);
				pageData.setSelectedNation(null);
				pageData.setHoveredNation(null);
				pageData.setPlayerNation(null);
				pageData.setRegion(null);
				pageData.setTileTheme(null);
				pageData.setDisplayMode(Frames.WEATHER_GROUNDWATER);
				break;
			default:
				throw new UncheckedException("Selection not defined: " + page.weatherList.selectedIndex);
			}
			break;

		case 2:
			// Denizen Stats.
			Overlays.dismissOne(TutorialScenarios.flag171, null);

			page.timeInfo.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.residentsLegend.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.voteTotals.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.happinessLegend.setVisibility(VisibilityState.INVISIBLE_GONE);
			pageData.attachTo(page.peopleFrame);
			switch (page.peopleList.selectedIndex) {
			case 0:
				// Happiness.
				page.voteTotals.setVisibility(VisibilityState.VISIBLE);
				page.happinessLegend.setVisibility(VisibilityState.VISIBLE);
				// Unlike the other tabs, both people modes set the selected nation from
				// context.getRules() instead of clearing it.
				pageData.setSelectedNation(context.getRules());
				pageData.setHoveredNation(null);
				pageData.setPlayerNation(null);
				pageData.setRegion(null);
				pageData.setTileTheme(null);
				pageData.setDisplayMode(Frames.DENIZEN_HAPPINESS);
				break;
			case 1:
				// Residents.
				page.timeInfo.setVisibility(VisibilityState.VISIBLE);
				page.residentsLegend.setVisibility(VisibilityState.VISIBLE);
				pageData.setSelectedNation(context.getRules());
				pageData.setHoveredNation(null);
				pageData.setPlayerNation(null);
				pageData.setRegion(null);
				pageData.setTileTheme(null);
				pageData.setDisplayMode(Frames.DENIZEN_RESIDENTS);
				break;
			default:
				throw new UncheckedException("Selection not defined: " + page.peopleList.selectedIndex);
			}
			break;

		// Only tabs 0 to 2 are handled; any other index throws.
		default:
			throw new UncheckedException("Tab selection not implemented for tab: " + tabIndex);
		}
	}
}
