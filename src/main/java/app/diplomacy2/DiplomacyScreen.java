/*
 * Builds a tabbed diplomacy screen and keeps its contents current while it is hovered. The
 * constructor adds Messages, Diplomacy and Opinions tabs, plus an Inquiries tab when the world's
 * fogOfWar option is on. It hands pickers and lists to listener objects that receive this screen,
 * the host or the map screen. On each updateHover, refreshSelection runs before the superclass
 * does. It picks the rules nation or the first active one, rebuilds both nation pickers only when
 * that choice changes, and rebinds the message rows and inquiry list only when the choice or one
 * of five cached values has changed.
 */
package app.diplomacy2;

import ai.AiHost;
import app.battle.BattleScreen;
import app.format.SuffixFormatter;
import app.game2.TutorialScenarios;
import app.game4.GameView;
import app.layout2.WeightedLinearLayout;
import app.model3.DiplomaticStance;
import app.model3.Unit;
import app.render3.MapScreen;
import app.render3.Frames;
import app.save.World;
import app.scroll.SplitStackLayout;
import app.store2.ObjectList;
import app.ui4.Filler;
import app.ui4.SelectableList;
import app.ui6.Layouts;
import app.scroll.FlingScroller;
import app.scroll.InsetLayout;
import app.ui8.ItemPicker;
import app.ui8.LabelPanel;
import app.ui8.ScrollFrame;
import app.ui8.SearchList;
import app.ui8.SettingsPanel;
import app.ui8.TextBox;
import app.ui8.TitledInput;
import app.ui8.TreeView;
import app.ui9.VisibilityState;
import app.ballot.LegendPanel;
import app.ballot.TileTypeLegend;
import markup.Translations;
import ui.layout.Rotation;
import graphics.FrameEvent;

public final class DiplomacyScreen extends TabbedPanel {
	public interface Listener extends DiplomacyPanel.DiplomacyListener {}
	public final OverviewPanel settings;
	public final FlingScroller relationsView;
	/**
	 * Shown instead of relationsView when the rules nation has no weapon.events; refreshSelection
	 * always sets one of the two to VISIBLE and the other to INVISIBLE_GONE.
	 */
	public final Filler noRelationsLabel;
	public final RequestListPanel nationList;
	public final FlingScroller inquiryView;
	public final BulletinListPanel inquiryList;
	/**
	 * Plays the same role for inquiryView, keyed on the rules nation's inventory.stateEvents being
	 * empty.
	 */
	public final Filler inquiryEmpty;
	public final DiplomacyPanel relationAdapter;
	public final SearchList nationPicker;
	public final ItemPicker nationSpinner;
	public final InsetLayout mapHighlight;
	public final SearchList opinionPicker;
	public final ItemPicker opinionSpinner;
	public final WeightedLinearLayout opinionDetails;
	public final TextBox averageOpinionText;
	public final TextBox opinionOfYouText;
	public final TextBox aiDifficultyText;
	public final InsetLayout opinionMap;
	public DiplomacyScreen(final AiHost game, final BattleScreen.UnitListener host, final MapScreen mapScreen) {
		super(game, TutorialScenarios.marker80, TutorialScenarios.marker81, TutorialScenarios.marker82, TutorialScenarios.marker83, TutorialScenarios.marker84);
		// Messages
		{
			settings = new OverviewPanel(mapScreen);
			{
				final WeightedLinearLayout messagePanel = Layouts.verticalBox();
				// The selection binding gets this screen, the unit listener and the map screen.
				nationList = new RequestListPanel(game, new SelectionBinding(this, host, mapScreen));
				relationsView = new FlingScroller(nationList);
				messagePanel.addLastChild(relationsView, true);
				noRelationsLabel = new Filler();
				messagePanel.addLastChild(noRelationsLabel, true);
				addTab(Translations.translate("Messages[i18n]: Messages"), new Layouts.HorizontalSpannedBox(".-.",
					Layouts.rotated(new LabelPanel(null, Translations.translate("them[i18n]: them")), Rotation.DEG_270),
					messagePanel,
					Layouts.rotated(new LabelPanel(null, Translations.translate("you[i18n]: you")), Rotation.DEG_090)
				));
			}
			// Inquiries
			{
				final WeightedLinearLayout inquiryPanel = Layouts.verticalBox();
				inquiryList = new BulletinListPanel(game);
				inquiryView = new FlingScroller(inquiryList);
				inquiryPanel.addLastChild(inquiryView, true);
				inquiryEmpty = new Filler();
				inquiryPanel.addLastChild(inquiryEmpty, true);
				// The inquiry widgets are built even when fog of war is off, so refreshSelection
				// can set their visibility and refresh the list without null checks; only the tab
				// itself is skipped.
				if (game.getWorld().options.fogOfWar) {
					addTab(Translations.translate("Inquiries[i18n]: Inquiries"), new Layouts.HorizontalSpannedBox(".-.",
						Layouts.rotated(new LabelPanel(null, Translations.translate("them[i18n]: them")), Rotation.DEG_270),
						inquiryPanel,
						Layouts.rotated(new LabelPanel(null, null), Rotation.DEG_090)
					));
				}
			}
			// Nations
			{
				final WeightedLinearLayout nationPage = Layouts.verticalBox();
				nationPage.addLastChild(new LabelPanel(null, Translations.translate("Nations[i18n]: Nations")), false);
				WeightedLinearLayout h = Layouts.horizontalBox();
				nationPage.addLastChild(h, false);
				h.addLastChild(Layouts.spacerWidth(17), false);
				h.addLastChild(Layouts.alignCenter(new TextBox(Translations.translate("Nation[i18n]: Nation")+": ", 0xFF989898, false)), false);
				h.addLastChild(Layouts.spacer(), true);
				nationPicker = new SearchList(game, Translations.translate("Select[i18n]: Select")+"...");
				// refreshSelection calls nations.listener.onChange() directly, so this listener
				// must be set before the first refresh.
				nationPicker.listener = new SelectionUpdater(this);
				h.addLastChild(Layouts.sizedBox(200, 0, nationPicker), false);
				nationSpinner = new ItemPicker(game, new ValueForwarder(host), false);
				// Starts hidden; refreshSelection only hands it the chosen nation through
				// setNation.
				nationSpinner.setVisibility(VisibilityState.INVISIBLE);
				nationPage.addLastChild(new SettingsPanel(new TreeView(0xFF303030, Layouts.withPadding4(4, 4, 4, 4, nationSpinner))), false);
				nationPage.addLastChild(Layouts.spacerHeight(5), false);
				// Its rows are rebuilt from selectedNation, which refreshSelection assigns before
				// calling refreshRows.
				relationAdapter = new DiplomacyPanel(game, host);
				nationPage.addLastChild(new FlingScroller(relationAdapter), true);
				mapHighlight = new InsetLayout();
				final LegendPanel mapHighlightPanel = new LegendPanel(mapHighlight, false);
				{
					final TileTypeLegend mapHighlightKey = new TileTypeLegend(false);
					// Each entry pairs a tile colour with a label; two of the labels come from the
					// DiplomaticStance values themselves.
					mapHighlightKey.addEntry(0xFFFDD224, Translations.translate("self[i18n]: self"));
					mapHighlightKey.addEntry(0xFF5FD500, DiplomaticStance.ALLIANCE.toString());
					mapHighlightKey.addEntry(0xFF00ACC2, Translations.translate("Relation[i18n]: Relation"));
					mapHighlightKey.addEntry(0xFFFF6000, DiplomaticStance.AT_WAR.toString());
					mapHighlightPanel.setTileTypes(mapHighlightKey);
				}
				// Map
				final WeightedLinearLayout mapPage = Layouts.verticalBox();
				mapPage.addLastChild(new LabelPanel(null, Translations.translate("Map[i18n]: Map")), false);
				mapPage.addLastChild(mapHighlightPanel, true);
				final SplitStackLayout ui = new SplitStackLayout(16, new SplitStackLayout.MinSizeCondition(600));
				ui.addChildWithFlags(nationPage, false, true, true);
				ui.addChildWithFlags(mapPage, true, true, false);
				addTab(Translations.translate("Diplomacy[i18n]: Diplomacy"), ui);
			}
			// Opinions
			{
				final WeightedLinearLayout nationPage = Layouts.verticalBox();
				nationPage.addLastChild(new LabelPanel(null, Translations.translate("Nations[i18n]: Nations")), false);
				WeightedLinearLayout h = Layouts.horizontalBox();
				nationPage.addLastChild(h, false);
				h.addLastChild(Layouts.spacerWidth(17), false);
				h.addLastChild(Layouts.alignLeft(Layouts.verticalScrollOfWidget(new TextBox(Translations.translate("OpinionsOf[i18n]: Opinions of")+": ", 0xFF989898, false))), true);
				opinionPicker = new SearchList(game, Translations.translate("Select[i18n]: Select")+"...");
				// StatusUpdater also gets the game, unlike the SelectionUpdater used by the
				// Diplomacy tab's picker.
				opinionPicker.listener = new StatusUpdater(this, game);
				h.addLastChild(Layouts.sizedBox(200, 0, opinionPicker), false);
				opinionSpinner = new ItemPicker(game, new SelectionForwarder(host), false);
				opinionSpinner.setVisibility(VisibilityState.INVISIBLE);
				nationPage.addLastChild(new SettingsPanel(new TreeView(0xFF303030, Layouts.withPadding4(4, 4, 4, 4, opinionSpinner))), false);
				nationPage.addLastChild(Layouts.spacerHeight(5), false);
				{
					final WeightedLinearLayout opinionPage = Layouts.verticalBox();
					final String title = Translations.translate("Opinion[i18n]: Opinion");
					// The Average row sits directly on opinionPage, while the opinion-of-you and
					// AI difficulty rows are grouped in opinionDetails, a separate box.
					nationPage.addLastChild(new ScrollFrame(Layouts.withPadding4(8, 0x00, 4, 0x00, opinionPage), title), true);
					averageOpinionText = new TextBox();
					opinionPage.addLastChild(new Layouts.HorizontalSpannedBox("-..", Layouts.verticalScrollOfWidget(new TextBox(Translations.translate("Average[i18n]: Average")+":", 0xFF989898, false)), averageOpinionText, new TitledInput(Translations.translate("AverageOpinionETC[i18n]: How much the selected nation is liked by the other nations on average."))), false);
					opinionDetails = Layouts.verticalBox();
					opinionPage.addLastChild(opinionDetails, false);
						opinionOfYouText = new TextBox();
						opinionDetails.addLastChild(new Layouts.HorizontalSpannedBox("-..", Layouts.verticalScrollOfWidget(new TextBox(Translations.translate("OpinionOfYou[i18n]: Opinion of you")+": ", 0xFF989898, false)), opinionOfYouText, new TitledInput(Translations.translate("OpinionOfYouETC[i18n]: How much the selected nation likes you."))), false);
						aiDifficultyText = new TextBox();
						opinionDetails.addLastChild(new Layouts.HorizontalSpannedBox("-..", Layouts.verticalScrollOfWidget(new TextBox(Translations.translate("AIDifficulty[i18n]: AI Difficulty")+": ", 0xFF989898, false)), aiDifficultyText, new TitledInput(Translations.translate("AIDifficultyETC[i18n]: The AI difficulty."))), false);
				}
				opinionMap = new InsetLayout();
				final LegendPanel opinionMapPanel = new LegendPanel(opinionMap, false);
				{
					final TileTypeLegend mapHighlightKey = new TileTypeLegend(false);
					mapHighlightKey.addEntry(0xFF00ACC2, Translations.translate("selected[i18n]: selected"));
					mapHighlightKey.addEntry(0xFF909090, Translations.translate("unknown[i18n]: unknown"));
					// Samples the OPINIONS colour scale at 100, 0 and -100, and labels each sample
					// with the same value formatted by SIGNED_PERCENT.
					mapHighlightKey.addEntry(Frames.OPINIONS.colorFor(100), Translations.translate(SuffixFormatter.SIGNED_PERCENT.formatWhole(100L)));
					mapHighlightKey.addEntry(Frames.OPINIONS.colorFor(0), Translations.translate(SuffixFormatter.SIGNED_PERCENT.formatWhole(0L)));
					mapHighlightKey.addEntry(Frames.OPINIONS.colorFor(-100), Translations.translate(SuffixFormatter.SIGNED_PERCENT.formatWhole(-100L)));
					opinionMapPanel.setTileTypes(mapHighlightKey);
				}
				// Map
				final WeightedLinearLayout mapPage = Layouts.verticalBox();
				mapPage.addLastChild(new LabelPanel(null, Translations.translate("Map[i18n]: Map")), false);
				mapPage.addLastChild(opinionMapPanel, true);
				final SplitStackLayout ui = new SplitStackLayout(16, new SplitStackLayout.MinSizeCondition(600));
				ui.addChildWithFlags(nationPage, false, true, true);
				ui.addChildWithFlags(mapPage, true, true, false);
				addTab(Translations.translate("Opinions[i18n]: Opinions"), ui);
			}
		}
		// Installed only after every tab has been added, and before notifySelected is called.
		listener = new TabHandler(this, game, mapScreen, host);
		notifySelected();
	}
	/**
	 * Nation last shown. Comparing it with the freshly chosen nation decides whether the pickers
	 * are rebuilt; it stays null until a refresh finds a nation.
	 */
	public Unit selectedRelation = null;
	/**
	 * Snapshot of world.defaultChannel.turn from the last change; this field and the four below
	 * hold -1 while no nation is selected.
	 */
	public long lastTurn = -1L;
	/**
	 * Holds selectedRelation.weapon.events.size.
	 */
	public int cachedRelationLevel = -1;
	/**
	 * Holds weapon.countPendingFor(world, selectedRelation).
	 */
	public int cachedScore = -1;
	/**
	 * Holds inventory.stateEvents.size.
	 */
	public int cachedIncome = -1;
	/**
	 * Holds inventory.countPending().
	 */
	public int cachedMood = -1;
	/**
	 * Runs in two steps whose order matters. Step 1 compares the chosen nation with
	 * selectedRelation before step 2 overwrites it; moving that assignment earlier would stop the
	 * pickers from ever being rebuilt. Step 2 then uses the cache to decide whether the visible
	 * lists need rebinding, which keeps per-frame work small when nothing changed.
	 */
	public final void refreshSelection() {
		final GameView game = this.activity;
		final World world = (World)game.getWorld();
		Unit nation = game.getRules();
		// Without a player nation, fall back to the first active one.
		if (nation == null) {
			// If no actor is active, nation stays null. The pickers are then left untouched, and
			// on a change away from a previous nation the caches drop back to -1.
			for (int i=0;i<world.getActorCount();i++) {
				final Unit p = world.getActorAt(i);
				if (p.active) {
					nation = p;
					break;
				}
			}
		}
		// 1. Refresh selectable nations list.
		if (selectedRelation != nation && nation != null) {
			{
				// The chosen nation is appended first and then skipped inside the loop, so it
				// appears once, at the top. For actors A (chosen), B active and allowed by
				// isRoomAllowed, C inactive, and D active but not allowed, the list becomes A, B.
				final SelectableList nations = nationPicker;
				nations.clearEntries();
				nations.appendItem(nation);
				for (int i=0;i<world.getActorCount();i++) {
					final Unit p = world.getActorAt(i);
					if (!p.active) continue;
					// Only add related nations to this selection list.
					if (nation.equals(p) || !nation.status.isRoomAllowed(p))
						continue;
					nations.appendItem(p);
				}
				// Sync selection states.
				nationSpinner.setNation(nation);
				// After select, onChange is called explicitly so the picker's listener reacts to
				// the freshly chosen entry.
				nations.select(nation);
				nations.listener.onChange();
			}
			// (Re)bind the list entries.
			final DiplomacyPanel adapter = relationAdapter;
			adapter.selectedNation = nation;
			adapter.refreshRows();
			{
				// Filled by the same rule as nationPicker, but kept as a separate list for the
				// Opinions tab.
				final SelectableList nations = opinionPicker;
				nations.clearEntries();
				nations.appendItem(nation);
				for (int i=0;i<world.getActorCount();i++) {
					final Unit p = world.getActorAt(i);
					if (!p.active) continue;
					// Only add related nations to this selection list.
					if (nation.equals(p) || !nation.status.isRoomAllowed(p))
						continue;
					nations.appendItem(p);
				}
				opinionSpinner.setNation(nation);
				nations.select(nation);
				nations.listener.onChange();
			}
		}
		// 2. Refresh UI components displaying details about the selected nation.
		boolean attributeChanged = false;// Set when the selection or any of its cached stats changed since the last call.
		boolean isForced = false;// Set when the selection itself changed; the list views are then updated too.
		// A new selection always counts as a change, and isForced also makes the scroll views
		// update at the end.
		if (selectedRelation != nation) {
			selectedRelation = nation;
			isForced = true;
			attributeChanged = true;
			if (nation != null) {
				// Takes a fresh snapshot so the next call can compare against it.
				lastTurn = world.defaultChannel.turn;
				int relations = selectedRelation.weapon.events.size;
				cachedRelationLevel = relations;
				int score = selectedRelation.weapon.countPendingFor(world, selectedRelation);
				cachedScore = score;
				int income = selectedRelation.inventory.stateEvents.size;
				cachedIncome = income;
				int messages = selectedRelation.inventory.countPending();
				cachedMood = messages;
			}
			else {
				lastTurn = -1L;
				cachedRelationLevel = -1;
				cachedScore = -1;
				cachedIncome = -1;
				cachedMood = -1;
			}
		}
		else if (selectedRelation != null) {
			// Check for modifications and update the cached state.
			final long turn = world.defaultChannel.turn;
			// Recomputed on every call while the selection stays the same. A difference in any of
			// the five values triggers a rebind, even when only the turn advances from 5 to 6.
			final int relations = selectedRelation.weapon.events.size;
			final int score = selectedRelation.weapon.countPendingFor(world, selectedRelation);
			final int income = selectedRelation.inventory.stateEvents.size;
			final int messages = selectedRelation.inventory.countPending();
			if (turn != lastTurn || relations != cachedRelationLevel || score != cachedScore || income != cachedIncome || messages != cachedMood) {
				attributeChanged = true;
				lastTurn = turn;
				cachedRelationLevel = relations;
				cachedScore = score;
				cachedIncome = income;
				cachedMood = messages;
			}
		}
		if (attributeChanged) {
			// The lists follow game.getRules(), not the fallback nation. When there is no rules
			// nation, both pages show their filler and every request row is hidden.
			final Unit player = game.getRules();
			if (player != null && player.weapon.events.size > 0) {
				relationsView.setVisibility(VisibilityState.VISIBLE);
				noRelationsLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
			}
			else {
				relationsView.setVisibility(VisibilityState.INVISIBLE_GONE);
				noRelationsLabel.setVisibility(VisibilityState.VISIBLE);
			}
			if (player != null && player.inventory.stateEvents.size > 0) {
				inquiryView.setVisibility(VisibilityState.VISIBLE);
				inquiryEmpty.setVisibility(VisibilityState.INVISIBLE_GONE);
			}
			else {
				inquiryView.setVisibility(VisibilityState.INVISIBLE_GONE);
				inquiryEmpty.setVisibility(VisibilityState.VISIBLE);
			}
			// Grow the row pool as needed, bind the used rows and hide the rest.
			final RequestListPanel requests = nationList;
			final ObjectList rows = requests.children;
			int i = 0;
			if (player != null) {
				// The row pool only grows. With 5 pooled rows and 3 events, rows 0 to 2 are bound
				// and shown, while rows 3 and 4 are bound to null and hidden; with 7 events, two
				// rows are added first.
				while (rows.size < player.weapon.events.size)
					requests.addLastChild(new RequestView(requests.host, requests.actions), false);
				for (; i < player.weapon.events.size; i++) {
					final RequestView row = (RequestView)requests.childAt(i);
					row.bind(player.weapon.get(i));
					row.setVisibility(VisibilityState.VISIBLE);
				}
			}
			// Continues from where binding stopped, or from 0 when there is no rules nation, so
			// every unused row is cleared.
			for (; i < rows.size; i++) {
				final RequestView row = (RequestView)requests.childAt(i);
				row.bind(null);
				row.setVisibility(VisibilityState.INVISIBLE_GONE);
			}
			final BulletinListPanel inquiries = inquiryList;
			// The inquiry list receives the rules nation, which may be null, before refresh.
			inquiries.selected = player;
			inquiries.refresh();
			// Scroll views are updated only when the selection itself changed, not when only the
			// cached stats did.
			if (isForced) {
				relationsView.update();
				inquiryView.update();
			}
		}
	}
	/**
	 * Refreshing first means the superclass handles the event with widgets that already match the
	 * game state.
	 */
	@Override public final void updateHover(final FrameEvent e) {
		refreshSelection();
		super.updateHover(e);
	}

	/**
	 * Opens one of the screen's panels over the root.
	 */
	public final void showPanel(final app.ui8.BaseScreen panel) {
		Layouts.debugOverlay.show(panel);
	}
}
