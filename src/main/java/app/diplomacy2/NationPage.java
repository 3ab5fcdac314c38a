/*
 * Builds the player nation's tabbed overview and keeps it in step with the game. The constructor
 * always adds a Finances tab. It adds a Resources tab only when the world has matter, a Research
 * tab only when tokens exist, and an Election tab only under the legacyHelper option. Tab events
 * go to an OverviewTabListener. refresh() pushes the nation returned by activity into every child
 * panel and skips the panels that were never built. updateHover() compares the nation, its target
 * list size and the callback selection with cached values, and calls refresh() only when one of
 * them changed.
 */
package app.diplomacy2;

import ai.AiHost;
import app.ballot.BallotDetailsDialog;
import app.ballot.MarketPanel;
import app.ballot.MarketTradePanel;
import app.battle.BattleScreen.ScreenHost;
import app.game2.TutorialScenarios;
import app.layout2.PaddedBox;
import app.layout2.WeightedLinearLayout;
import app.model3.Unit;
import app.movie.PictImage;
import app.overlay.Overlays;
import app.render3.MapScreen;
import app.scroll.SplitStackLayout;
import app.ui6.Layouts;
import ui.ActionPanel;
import app.ui8.LabelPanel;
import app.usage.Subject;
import graphics.FrameEvent;
import markup.Translations;
import ui.layout.Direction;

/*
 * A tabbed UI which provides information about the player nation.
 */
public final class NationPage extends TabbedPanel {

	/**
	 * Joins the action and ballot-details callbacks into one type; OverviewTabListener stores a
	 * ScreenHost in a field of this type, so ScreenHost must be a subtype of it.
	 */
	public static interface Callbacks extends ActionPanel.ActionCallback, BallotDetailsDialog.BallotDetailsListener {
	}

	// Used to track when the view should be refreshed.
	public Unit currentNation = null;
	/**
	 * Size of the tracked nation's target list when last seen; -1 means no nation is tracked. A
	 * change in this size triggers refresh().
	 */
	public int lastRank = -1;
	/**
	 * Index from the callback selection's info when last seen; -1 means there was no selection or
	 * no nation.
	 */
	public int lastSelection = -1;

	/**
	 * Built unconditionally, like summary, so refresh() uses both without null checks.
	 */
	public final PolicyPanel allocationsPanel;
	public final EconomyPanel summary;
	// Layout Primary.
	public FoodPanel tradeStats;
	/**
	 * statsPanel and tradeStats are set only when the world has flagged matter, tradeStatistics
	 * only when it has none but resources are enabled, and trading only when resources are
	 * enabled; any may stay null, which is why refresh() checks each one.
	 */
	public StatisticsPanel statsPanel;
	/**
	 * Null when the world has no matter, because the Resources tab is then never built; otherwise
	 * sized to the matter count, less one when flagged matter exists.
	 */
	public IncomePanel[] resourceRows;
	public MarketPanel tradeStatistics;
	public MarketTradePanel trading;
	// Layout Secondary.
	public final ResearchPanel researchAllocations;
	/**
	 * Like researchAllocations, built whether or not the Research tab is shown, so refresh() can
	 * use both without null checks.
	 */
	public final ProvinceListPanel inventions;
	// Layout Tertiary.
	public final GameLeaderPanel worldLeader;
	/**
	 * Built even when the Election tab is not added; refresh() updates worldLeader and pastBallot
	 * unconditionally.
	 */
	public final ManagementPanel pastBallot;

	public NationPage(AiHost context, ScreenHost host, MapScreen mapScreen) {
		super(context,
				TutorialScenarios.marker54,
				TutorialScenarios.marker55,
				TutorialScenarios.marker63,
				TutorialScenarios.marker69,
				TutorialScenarios.marker72);

		// game supplies the summary header's label and icon and the Allocations header's icon;
		// monitored is only read inside the hasFlaggedMatter branch.
		Subject game = context.getWorld().getSelection();
		Subject monitored = context.getWorld().findFlaggedMatter();

		// Initialize player finances panel.
		WeightedLinearLayout playerPanel = Layouts.verticalBox();
		{
			String label = Translations.translate("Allocations[i18n]: Allocations");
			PictImage icon = context.getMap().getMatterInfo(game).first;
			playerPanel.addLastChild(new LabelPanel(icon, label), false);

			// Initialize nation allocations panel.
			RefreshListener styling = new RefreshListener(this);
			allocationsPanel = new PolicyPanel(context, styling);
			playerPanel.addLastChild(allocationsPanel, true);
		}

		// Initialize nation summary panel.
		WeightedLinearLayout summaryPanel = Layouts.verticalBox();
		{
			String label = game.toString();
			PictImage icon = context.getMap().getMatterInfo(game).first;
			summaryPanel.addLastChild(new LabelPanel(icon, label), false);

			summary = new EconomyPanel(context, true);

			summaryPanel.addLastChild(Overlays.buildOffset(TutorialScenarios.marker56, summary, Direction.WEST,0, -120), true);
		}

		// Initialize a split layout for nation finances.
		SplitStackLayout.MinSizeCondition financeCriteria = new SplitStackLayout.MinSizeCondition(600);
		SplitStackLayout financeSplit = new SplitStackLayout(/*space*/16, financeCriteria);
		financeSplit.addChildWithFlags(playerPanel, /*isPrimary*/false, /*isGlued*/true, /*isFixed*/false);
		financeSplit.addChildWithFlags(summaryPanel, /*isPrimary*/true, /*isGlued*/true, /*isFixed*/true);
		String title = Translations.translate("Finances[i18n]: Finances");
		addTab(title, financeSplit);

		// The Resources tab exists only when the world has matter; OverviewTabListener shifts tab
		// indices to make up for its absence.
		if (context.getWorld().getMaxMatterIndex() > 0) {
			// Initialize a split layout for resource tradeStats.
			SplitStackLayout.MinSizeCondition resourceCriteria = new SplitStackLayout.MinSizeCondition(600);
			SplitStackLayout resourceSplit = new SplitStackLayout(/*space*/32, resourceCriteria);

			// Initialize tab contents.
			if (context.getWorld().hasFlaggedMatter()) {
				// Add monitored matter label.
				String label = monitored.toString();
				PictImage icon = context.getMap().getMatterInfo(monitored).first;
				resourceSplit.addPrimaryChild(new LabelPanel(icon, label));

				// Add monitored matter resource stats.
				statsPanel = new StatisticsPanel(context);
				resourceSplit.addPrimaryChild(Overlays.buildNorth(TutorialScenarios.marker68, statsPanel,0, -80));

				resourceSplit.addPrimaryChild(Layouts.spacerHeight(5));
				// Add monitored matter allocations label.
				String label2 = Translations.translate("Allocations[i18n]: Allocations");
				PictImage icon2 = context.getMap().getMatterInfo(monitored).first;
				resourceSplit.addPrimaryChild(new LabelPanel(icon2, label2));

				// Initialize monitored matter allocations panel.
				RefreshListenerTwo listener = new RefreshListenerTwo(this);
				tradeStats = new FoodPanel(context, listener);
				resourceSplit.addChildWithFlags(tradeStats, /*isPrimary*/true, /*isGlued*/true, /*isFixed*/true);
			}
			else if (context.getWorld().board.resources.enabled) {
				// Add trade statistics label.
				String label = Translations.translate("TradeStatistics[i18n]: Trade Statistics");
				PictImage icon = null;
				resourceSplit.addPrimaryChild(new LabelPanel(icon, label));

				resourceSplit.addPrimaryChild(Layouts.spacerSized(0, 3));

				// Add price chart.
				tradeStatistics = new MarketPanel(context);
				resourceSplit.addChildWithFlags(Overlays.buildOffset(TutorialScenarios.marker64, tradeStatistics, Direction.SOUTH, -70, -127), true, true, true);
			}

			// Initialize trading panel.
			if (context.getWorld().board.resources.enabled) {
				// Add trading label.
				String label1 = Translations.translate("Trading[i18n]: Trading");
				PictImage icon1 = null;
				resourceSplit.addChildWithFlags(new LabelPanel(icon1, label1), false, false, /*isFixed*/false);

				resourceSplit.addChildWithFlags(Layouts.spacerSized(0, 3), false, false, /*isFixed*/false);

				// Add trading panel.
				PanelOwner owner = new PanelOwner(this);
				trading = new MarketTradePanel(context, owner);
				resourceSplit.addChildWithFlags(Layouts.alignFillXTop(Overlays.buildNorth(TutorialScenarios.marker65, trading, -49, 27)), false, true, /*isFixed*/false);
			}

			// Initialize matter resource trading panels.
			int resourceCount = context.getWorld().getMaxMatterIndex();
			if (context.getWorld().hasFlaggedMatter())
				resourceCount -= 1;
			resourceRows = new IncomePanel[resourceCount];
			// With zero rows neither the leading spacer nor the row grid is added.
			if (resourceRows.length > 0) {
				boolean isFixed = false;
				resourceSplit.addChildWithFlags(Layouts.spacer(), false, /*isGlued*/true, isFixed);

				int rowIndex = 0;
				for (int i = 0; i < context.getWorld().getMaxMatterIndex(); i++) {
					Subject matter = context.getWorld().getMatterAt(i);
					if (matter.flag)
						continue;

					WeightedLinearLayout activePanel;
					// Rows go two per horizontal box: an even rowIndex opens a new padded box, an
					// odd one joins the box opened by the previous row. Rows 0 to 3 give boxes
					// {0,1} and {2,3}.
					if (rowIndex % 2 == 0) {
						activePanel = Layouts.horizontalBox();
						resourceSplit.addChildWithFlags(Layouts.withPadding4(0, 0, 5, 0, activePanel), /*isPrimary*/false, /*isGlued*/false, isFixed);
					} else {
						// The cast holds because the last child of resourceSplit is the padded box
						// from the previous even row; adding anything else to resourceSplit
						// between two rows would break it.
						PaddedBox owner = (PaddedBox)resourceSplit.childAt(resourceSplit.children.size - 1);
						activePanel = (WeightedLinearLayout)owner.getChild();
						activePanel.addLastChild(Layouts.spacerWidth(5), /*primary*/false);
					}

					WeightedLinearLayout resourcePanel = Layouts.verticalBox();
					activePanel.addLastChild(resourcePanel, /*primary*/true);

					{
						String label = matter.toString();
						PictImage icon = context.getMap().getMatterInfo(matter).first;
						resourcePanel.addLastChild(new LabelPanel(icon, label), false);
					}

					{
						// rowIndex, not i, indexes the array, so rows stay contiguous when flagged
						// matter sits between other matter.
						resourceRows[rowIndex] = new IncomePanel(context, matter);
						resourcePanel.addLastChild(resourceRows[rowIndex], false);
					}

					rowIndex += 1;
				}

				// An odd count leaves the last box with one panel. The same 5-wide gap plus a
				// primary spacer take the second panel's place, so with three rows the last box
				// holds row 2, a gap and a spacer.
				if (rowIndex % 2 != 0) {
					PaddedBox owner = (PaddedBox)resourceSplit.childAt(resourceSplit.children.size - 1);
					WeightedLinearLayout activePanel = (WeightedLinearLayout)owner.getChild();
					activePanel.addLastChild(Layouts.spacerWidth(5), /*primary*/false);
					activePanel.addLastChild(Layouts.spacer(), /*primary*/true);
				}
			}

			// Add tab panel.
			String title2 = Translations.translate("Resources[i18n]: Resources");
			addTab(title2, resourceSplit);
		}

		// Initialize research allocations panel.
		WeightedLinearLayout researchPanel = Layouts.verticalBox();
		{
			String label = Translations.translate("ResearchAllocations[i18n]: Research Allocations");
			PictImage icon = null;
			researchPanel.addLastChild(new LabelPanel(icon, label), false);

			ResearchPanelOwner owner = new ResearchPanelOwner(this);
			researchAllocations = new ResearchPanel(context, owner);
			researchPanel.addLastChild(researchAllocations, true);

			researchPanel.addLastChild(Layouts.spacerHeight(5), false);
		}

		// Initialize inventions panel.
		WeightedLinearLayout inventionsPanel = Layouts.verticalBox();
		{
			String label = Translations.translate("Inventions[i18n]: Inventions");
			PictImage icon = null;
			inventionsPanel.addLastChild(new LabelPanel(icon, label), false);

			// Initialize list.
			inventions = new ProvinceListPanel(context, researchAllocations);
			inventionsPanel.addLastChild(Overlays.buildNorth(TutorialScenarios.marker70, inventions,0, 0), true);
		}

		// Initialize a panel for research allocation.
		if (context.getWorld().getTokenCount() > 0) {
			SplitStackLayout.MinSizeCondition researchCriteria = new SplitStackLayout.MinSizeCondition(/*minSize*/600);
			SplitStackLayout researchSplit = new SplitStackLayout(/*space*/16, researchCriteria);
			researchSplit.addChildWithFlags(researchPanel, /*isPrimary*/false, /*isGlued*/false, /*isFixed*/false);
			researchSplit.addChildWithFlags(inventionsPanel, /*isPrimary*/true, /*isGlued*/true, /*isFixed*/true);
			String title2 = Translations.translate("Research[i18n]: Research");
			addTab(title2, researchSplit);
		}

		// Initialize ballot panel.
		WeightedLinearLayout ballotPanel = Layouts.verticalBox();
		{
			String label = Translations.translate("WorldLeader[i18n]: World Leader");
			PictImage icon = null;
			ballotPanel.addLastChild(new LabelPanel(icon, label), false);

			worldLeader = new GameLeaderPanel(context, host);
			ballotPanel.addLastChild(worldLeader, true);
		}

		// Initialize management panel.
		WeightedLinearLayout managementPanel = Layouts.verticalBox();
		{
			String label = Translations.translate("PastBallot[i18n]: Past Ballot");
			PictImage icon = null;
			managementPanel.addLastChild(new LabelPanel(icon, label), false);

			pastBallot = new ManagementPanel(context, host, mapScreen);
			managementPanel.addLastChild(pastBallot, true);
		}

		// The Election tab is added only under the legacyHelper option; its panels exist either
		// way.
		if (context.getWorld().options.legacyHelper) {
			// Initialize a split layout for elections.
			SplitStackLayout.MinSizeCondition criteria = new SplitStackLayout.MinSizeCondition(/*minSize*/600);
			SplitStackLayout split = new SplitStackLayout(/*space*/16, criteria);
			split.addChildWithFlags(ballotPanel, /*isPrimary*/false, /*isGlued*/true, /*isFixed*/true);
			split.addChildWithFlags(managementPanel, /*isPrimary*/true, /*isGlued*/true, /*isFixed*/true);
			String title2 = Translations.translate("Election[i18n]: Election");
			addTab(title2, split);
		}

		// Register listeners and finalize display.
		listener = new OverviewTabListener(this, context, host);

		// Finalize panels.
		notifySelected();
		refresh();
	}

	public final void refresh() {
		// Every panel is refreshed against the nation currently returned by activity.
		Unit nation = activity.getRules();

		allocationsPanel.refreshLabels();
		summary.refresh(nation);
		if (tradeStats != null) {
			tradeStats.refreshLabels();
		}
		if (statsPanel != null) {
			statsPanel.refresh(nation);
		}
		// The resource rows only exist when the world has matter.
		if (resourceRows != null) {
			for (int i = 0; i < resourceRows.length; i++) {
				resourceRows[i].refreshFor(nation);
			}
		}
		researchAllocations.refresh();
		// The nation is assigned before list.refresh() so the list is rebuilt for it.
		inventions.list.selected = nation;
		inventions.list.refresh();
		worldLeader.refreshState();
		pastBallot.refresh();

		if (trading != null) {
			trading.setMarket(nation);
		}
		if (tradeStatistics != null) {
			tradeStatistics.updateChart();
		}
	}

	@Override
	public void updateHover(FrameEvent inputs) {
		boolean needsRefresh = false;

		// Reference comparison: any different Unit object, including a switch to or from null,
		// counts as a change and resets both cached values.
		if (currentNation != activity.getRules()) {
			currentNation = activity.getRules();
			needsRefresh = true;

			if (currentNation != null) {
				lastRank = currentNation.targetList.size;

				if (activity.getCallback() != null && activity.getCallback().getSelection() != null)
					lastSelection = activity.getCallback().getSelection().info.index;
				else
					lastSelection = -1;
			}
			else {
				lastRank = -1;
				lastSelection = -1;
			}
		} else if (currentNation != null) {
			// Same nation: a change in target list size, for example from 3 to 4, forces a
			// refresh.
			if (currentNation.targetList.size != lastRank) {
				lastRank = currentNation.targetList.size;
				needsRefresh = true;
			}
			boolean selectionChanged = false;
			// Three cases set selectionChanged. A tracked selection whose index changed stores the
			// new index (2 to 5 stores 5). A tracked selection that disappeared resets to -1. A
			// new selection when none was tracked stores its index.
			if (lastSelection >= 0) {
				if (activity.getCallback() != null && activity.getCallback().getSelection() != null) {
					if (activity.getCallback().getSelection().info.index != lastSelection) {
						lastSelection = activity.getCallback().getSelection().info.index;
						selectionChanged = true;
					}
				} else {
					lastSelection = -1;
					selectionChanged = true;
				}
			} else if (activity.getCallback() != null && activity.getCallback().getSelection() != null) {
				lastSelection = activity.getCallback().getSelection().info.index;
				selectionChanged = true;
			}
			if (selectionChanged) {
				needsRefresh = true;
			}
		}

		// refresh() runs at most once per call, however many tracked values changed.
		if (needsRefresh) {
			refresh();
		}

		// The superclass update runs on every call, whether or not a refresh happened.
		super.updateHover(inputs);
	}
}
