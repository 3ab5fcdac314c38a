package app.diplomacy2;

import ai.AiHost;
import app.battle.GameScreen.NationInfoHost;
import app.error.UncheckedException;
import app.game2.TutorialScenarios;
import app.overlay.Overlays;
import app.render3.MapMode;
import app.render3.MapScreen;
import app.ui9.VisibilityState;

/*
 * A listener which performs the dynamic actions required when changing tabs in the tabbed panel.
 */
public final class NationTabSelector implements TabbedPanel.TabListener {
	public final NationInfoPage page;
	public final AiHost context;
	public final MapScreen pageData;
	public final NationInfoPage.MarkerListener host;

	public NationTabSelector(NationInfoPage page, AiHost context, MapScreen pageData, NationInfoHost host) {
		this.page = page;
		this.context = context;
		this.pageData = pageData;
		this.host = host;
	}

	@Override
	public void onClose() {
		((NationInfoHost)host).owner.listener.reset();

		Overlays.dismissOne(TutorialScenarios.flag142, null);
	}

	@Override
	public void onTabSelected(int tabIndex) {
		// Each tab first hides all of its legend rows, then shows only the pair that matches the
		// current selector entry, so at most one legend is ever visible per tab.
		switch (tabIndex) {
		case 0:
			// Diplomacy tab.
			Overlays.dismissOne(TutorialScenarios.flag168, null);

			page.rowA.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.rowB.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.rowC.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.rowD.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.rowE.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.rowF.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.rowG.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.rowH.setVisibility(VisibilityState.INVISIBLE_GONE);
			// Legend arrays must have at least getMaxMatterIndex() entries, or this loop throws an
			// index error.
			for (int i = 0; i < context.getWorld().getMaxMatterIndex(); i++) {
				page.legendRows[i].setVisibility(VisibilityState.INVISIBLE_GONE);
				page.legendsA[i].setVisibility(VisibilityState.INVISIBLE_GONE);
				page.legendRowsB[i].setVisibility(VisibilityState.INVISIBLE_GONE);
				page.legendsC[i].setVisibility(VisibilityState.INVISIBLE_GONE);
			}
			// One MapScreen is shared by all tabs, so it is reattached to this tab's host on every
			// selection.
			pageData.attachTo(page.mapHost);
			// Entries 0 to 3 are fixed map modes. After them come one trade-call entry per matter,
			// then one trade-sell entry per matter; with 3 matters, 4 to 6 are calls and 7 to 9
			// are sells.
			switch (page.nationList.selectedIndex) {
			case 0:
				// Conflicts.
				page.rowA.setVisibility(VisibilityState.VISIBLE);
				page.rowB.setVisibility(VisibilityState.VISIBLE);
				pageData.setSelectedNation(null);
				pageData.setHoveredNation(null);
				pageData.setPlayerNation(null);
				pageData.setRegion(null);
				pageData.setTileTheme(null);
				pageData.setDisplayMode(MapMode.NATION_CONFLICTS);
				break;
			case 1:
				// Alliances.
				page.rowC.setVisibility(VisibilityState.VISIBLE);
				page.rowD.setVisibility(VisibilityState.VISIBLE);
				pageData.setSelectedNation(null);
				pageData.setHoveredNation(null);
				pageData.setPlayerNation(null);
				pageData.setRegion(null);
				pageData.setTileTheme(null);
				pageData.setDisplayMode(MapMode.NATION_ALLIANCES);
				break;
			case 2:
				// Favorites.
				page.rowE.setVisibility(VisibilityState.VISIBLE);
				page.rowF.setVisibility(VisibilityState.VISIBLE);
				pageData.setSelectedNation(null);
				pageData.setHoveredNation(null);
				pageData.setPlayerNation(null);
				pageData.setRegion(null);
				pageData.setTileTheme(null);
				pageData.setDisplayMode(MapMode.NATION_FAVORITES);
				break;
			case 3:
				// Research.
				page.rowG.setVisibility(VisibilityState.VISIBLE);
				page.rowH.setVisibility(VisibilityState.VISIBLE);
				pageData.setSelectedNation(null);
				pageData.setHoveredNation(null);
				pageData.setPlayerNation(null);
				pageData.setRegion(null);
				pageData.setTileTheme(null);
				pageData.setDisplayMode(MapMode.NATION_RESEARCHS);
				break;
			default:
				int selection = page.nationList.selectedIndex;
				// Anything at or past 4 + 2 * matterCount has no mapping and is reported as an
				// error instead of falling through to a wrong legend.
				if (selection >= 4 + context.getWorld().getMaxMatterIndex() * 2) {
					throw new UncheckedException("Selection not defined: " + selection);
				}
				if (selection < 4 + context.getWorld().getMaxMatterIndex()) {
					// Trade calls.
					selection -= 4;
					page.legendRows[selection].setVisibility(VisibilityState.VISIBLE);
					page.legendsA[selection].setVisibility(VisibilityState.VISIBLE);
					pageData.setSelectedNation(null);
					pageData.setHoveredNation(null);
					pageData.setPlayerNation(null);
					pageData.setRegion(context.getWorld().getMatterAt(selection));
					pageData.setTileTheme(null);
					pageData.setDisplayMode(MapMode.NATION_TRADE_CALLS);
				}
				else {
					// Trade sells.
					selection -= 4;
					selection -= context.getWorld().getMaxMatterIndex();
					page.legendRowsB[selection].setVisibility(VisibilityState.VISIBLE);
					page.legendsC[selection].setVisibility(VisibilityState.VISIBLE);
					pageData.setSelectedNation(null);
					pageData.setHoveredNation(null);
					pageData.setPlayerNation(null);
					pageData.setRegion(context.getWorld().getMatterAt(selection));
					pageData.setTileTheme(null);
					pageData.setDisplayMode(MapMode.NATION_TRADE_SELLS);
				}
			}
			break;

		case 1:
			// Weather tab.
			Overlays.dismissOne(TutorialScenarios.flag169, null);

			page.rowI.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.rowJ.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.rowK.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.rowL.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.rowM.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.rowN.setVisibility(VisibilityState.INVISIBLE_GONE);
			pageData.attachTo(page.mapHostB);
			switch (page.selectorB.selectedIndex) {
			case 0:
				// Weather.
				page.rowI.setVisibility(VisibilityState.VISIBLE);
				page.rowJ.setVisibility(VisibilityState.VISIBLE);
				pageData.setSelectedNation(null);
				pageData.setHoveredNation(null);
				pageData.setPlayerNation(null);
				pageData.setRegion(null);
				pageData.setTileTheme(null);
				pageData.setDisplayMode(MapMode.WEATHER);
				break;
			case 1:
				// Temperature.
				page.rowK.setVisibility(VisibilityState.VISIBLE);
				page.rowL.setVisibility(VisibilityState.VISIBLE);
				pageData.setSelectedNation(null);
				pageData.setHoveredNation(null);
				pageData.setPlayerNation(null);
				pageData.setRegion(null);
				pageData.setTileTheme(null);
				pageData.setDisplayMode(MapMode.WEATHER_TEMPERATURE);
				break;
			case 2:
				// Groundwater.
				page.rowM.setVisibility(VisibilityState.VISIBLE);
				page.rowN.setVisibility(VisibilityState.VISIBLE);
				pageData.setSelectedNation(null);
				pageData.setHoveredNation(null);
				pageData.setPlayerNation(null);
				pageData.setRegion(null);
				pageData.setTileTheme(null);
				pageData.setDisplayMode(MapMode.WEATHER_GROUNDWATER);
				break;
			default:
				throw new UncheckedException("Selection not defined: " + page.selectorB.selectedIndex);
			}
			break;

		case 2:
			// Denizen Stats.
			Overlays.dismissOne(TutorialScenarios.flag171, null);

			page.rowO.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.rowP.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.rowQ.setVisibility(VisibilityState.INVISIBLE_GONE);
			page.rowR.setVisibility(VisibilityState.INVISIBLE_GONE);
			pageData.attachTo(page.mapHostC);
			switch (page.selectorC.selectedIndex) {
			case 0:
				// Happiness.
				page.rowQ.setVisibility(VisibilityState.VISIBLE);
				page.rowR.setVisibility(VisibilityState.VISIBLE);
				// Denizen modes are the only ones that pass the current rules unit as the selected
				// nation; all other modes clear it.
				pageData.setSelectedNation(context.getRules());
				pageData.setHoveredNation(null);
				pageData.setPlayerNation(null);
				pageData.setRegion(null);
				pageData.setTileTheme(null);
				pageData.setDisplayMode(MapMode.DENIZEN_HAPPINESS);
				break;
			case 1:
				// Residents.
				page.rowO.setVisibility(VisibilityState.VISIBLE);
				page.rowP.setVisibility(VisibilityState.VISIBLE);
				pageData.setSelectedNation(context.getRules());
				pageData.setHoveredNation(null);
				pageData.setPlayerNation(null);
				pageData.setRegion(null);
				pageData.setTileTheme(null);
				pageData.setDisplayMode(MapMode.DENIZEN_RESIDENTS);
				break;
			default:
				throw new UncheckedException("Selection not defined: " + page.selectorC.selectedIndex);
			}
			break;

		default:
			// Only tabs 0 to 2 exist on this page.
			throw new UncheckedException("Tab selection not implemented for tab: " + tabIndex);
		}
	}
}
