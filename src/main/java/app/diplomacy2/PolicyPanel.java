/*
 * Builds the nation policy screen: level lists for taxes, levies and, when the world's
 * fastMovement option is set, military upkeep. Below them come the governors check box and, under
 * legacyFlagI, buttons for the money-distribution and fertility-festival dialogs. Each control
 * gets its own listener object that holds this panel and, for the lists and check box, the game
 * and the refresh listener. refreshLabels reads the ruling nation's levels back into the lists,
 * rebuilds each list label with its modifier, and sets the enabled state of the tax list and the
 * two buttons.
 */
package app.diplomacy2;

import ai.AiHost;
import app.decor.IndexedWrapper;
import app.decor.Placement;
import app.format.SuffixFormatter;
import app.game2.TutorialScenarios;
import app.game4.GameView;
import app.layout2.WeightedLinearLayout;
import app.model3.ZoomLevel;
import app.model3.Unit;
import app.overlay.Overlays;
import app.config.GameConfig;
import app.save.World;
import app.sound.SoundBank;
import app.ui6.Layouts;
import app.menu3.CheckBox;
import app.menu3.MenuPanel;
import app.ui8.HighlightWidget;
import app.ui8.ScrollFrame;
import app.ui8.TextBox;
import app.ui9.EnabledState;
import markup.Translations;
import ui.DistributeMoneyDialog;
import ui.FertilityFestivalDialog;
import ui.layout.Orientation;

public final class PolicyPanel extends WeightedLinearLayout {

	public static interface ChangeListener {}

	public final AiHost game;

	public final MenuPanel civilLevels;
	public final MenuPanel militaryLevels;
	public final MenuPanel upkeepLevels;

	public final ScrollFrame civilPanel;
	public final ScrollFrame militaryPanel;
	public final ScrollFrame upkeepPanel;

	public final CheckBox taxSlider;
	public final HighlightWidget distributeButton;
	public final DistributeMoneyDialog distributeSlot;
	public final HighlightWidget festivalButton;
	public final FertilityFestivalDialog festivalSlot;

	public PolicyPanel(final AiHost game, final RefreshListener listener) {
		super(Orientation.VERTICAL, 16);
		this.game = game;
		civilLevels = new MenuPanel();
		// Each level list gets one row per ZoomLevel, in ZoomLevel.all order, so a row index
		// equals a level ordinal in refreshLabels.
		for (int i = 0; i < ZoomLevel.all.length; i++) civilLevels.addItem(ZoomLevel.all[i].label);
		// FirstChoiceListener, SecondChoiceListener and ThirdChoiceListener serve the tax, levies
		// and upkeep lists in that order.
		civilLevels.listener = new FirstChoiceListener(this, game, listener);
		civilPanel = new ScrollFrame(civilLevels, null);
		// A small spacer goes above each level list.
		addLastChild(Layouts.spacerSized(0, 5), false);
		addLastChild(civilPanel, false);
		militaryLevels = new MenuPanel();
		for (int i = 0; i < ZoomLevel.all.length; i++) militaryLevels.addItem(ZoomLevel.all[i].label);
		militaryLevels.listener = new SecondChoiceListener(this, game, listener);
		militaryPanel = new ScrollFrame(militaryLevels, null);
		addLastChild(Layouts.spacerSized(0, 5), false);
		addLastChild(militaryPanel, false);
		final World world = game.getWorld();
		// The upkeep controls exist only with fastMovement. Otherwise both fields stay null, and
		// refreshLabels checks upkeepLevels before it touches either one.
		if (world.options.fastMovement) {
			upkeepLevels = new MenuPanel();
			for (int i = 0; i < ZoomLevel.all.length; i++) upkeepLevels.addItem(ZoomLevel.all[i].label);
			upkeepLevels.listener = new ThirdChoiceListener(this, game, listener);
			upkeepPanel = new ScrollFrame(upkeepLevels, null);
			addLastChild(Layouts.spacerSized(0, 5), false);
			addLastChild(upkeepPanel, false);
		}
		else {
			upkeepLevels = null;
			upkeepPanel = null;
		}
		{
			// This spacer is the only child of the panel itself added with true, so it separates
			// the level lists above from the option rows below.
			addLastChild(Layouts.spacer(), true);
			taxSlider = new CheckBox();
			// SettingsSaveAction handles toggles. refreshLabels sets the checked state from
			// nation.dead.
			taxSlider.listener = new SettingsSaveAction(this, game, listener);
			final String titleStr = Translations.translate("EmployGovernors[i18n]: Employ Governors");
			final String etcStr = Translations.translate("EmployGovernorsETC[i18n]: Governors manage happiness of the provinces and will make sure they keep paying taxes.");
			// Each option row is a left-aligned strip: an indent, the control wrapped by
			// Overlays.buildNorth with a tutorial marker, then a padded column with the title and
			// a dimmed description.
			addLastChild(Layouts.alignLeft(new Layouts.HorizontalSpannedBox("..-",
				Layouts.spacerWidth(9),
				Overlays.buildNorth(TutorialScenarios.marker58, taxSlider, 0, 0),
				Layouts.withPadding4(5, 18, 6, 0, new Layouts.VerticalSpannedBox("..",
					Layouts.alignLeft(new TextBox(titleStr)),
					Layouts.alignLeft(Layouts.dimmedBox(new TextBox(etcStr, true)))
				))
			)), false);
		}
		// legacyFlagI gates both the distribute and the festival controls, each under its own
		// check.
		if (world.options.legacyFlagI) {
			// Worlds whose climate year is below 1900 use the population wording, and later years
			// use the peasants wording.
			final boolean old = world.board.climate.year < 1900;
			distributeButton = new HighlightWidget();
			distributeButton.setAllIcons(new Placement(136, 0, 24, 24, SoundBank.resources));
			distributeButton.setCornerIcon(new IndexedWrapper(0xFF000000, new Placement(136, 0, 24, 24, SoundBank.resources)));
			distributeButton.listener = new TradeStateUpdate(this);
			final String text = Translations.translate("DistributeMoney[i18n]: Distribute Money");
			final String moneyEtcText = Translations.translate(!old
				? "PartyNationDistributeMoneyETC[i18n]: Hold a festival across your nation to increase the happiness of your peasants."
				: "PartyNationDistributeMoneyPopETC[i18n]: Hold a festival across your nation to increase the happiness of your population.");
			addLastChild(Layouts.alignLeft(new Layouts.HorizontalSpannedBox("..-",
				Layouts.spacerWidth(9),
				Overlays.buildNorth(TutorialScenarios.marker59, Layouts.alignLeft(distributeButton), 0, 0),
				Layouts.withPadding4(5, 18, 6, 0, new Layouts.VerticalSpannedBox("..",
					Layouts.alignLeft(new TextBox(text)),
					Layouts.alignLeft(Layouts.dimmedBox(new TextBox(moneyEtcText, true)))
				))
			)), false);
			// The dialog reports back through TradeCallbacks, which holds this panel and the game.
			distributeSlot = new DistributeMoneyDialog(game, new TradeCallbacks(this, game));
		}
		else {
			distributeButton = null;
			distributeSlot = null;
		}
		if (world.options.legacyFlagI) {
			festivalButton = new HighlightWidget();
			festivalButton.setAllIcons(new Placement(160, 0, 24, 24, SoundBank.resources));
			festivalButton.setCornerIcon(new IndexedWrapper(0xFF000000, new Placement(160, 0, 24, 24, SoundBank.resources)));
			// The festival button mirrors the distribute one, with its own icon region,
			// ProductionStateUpdate listener and VoteCallbacks for its dialog.
			festivalButton.listener = new ProductionStateUpdate(this);
			final String text = Translations.translate("FertilityFestival[i18n]: Fertility Festival");
			final String fertilityEtcText = Translations.translate("PartyNationFertilityFestivalETC[i18n]: Hold a festival across your nation to induce population growth.");
			addLastChild(Layouts.alignLeft(new Layouts.HorizontalSpannedBox("..-",
				Layouts.spacerWidth(9),
				Overlays.buildNorth(TutorialScenarios.marker61, Layouts.alignLeft(festivalButton), 0, 0),
				Layouts.withPadding4(5, 18, 6, 0, new Layouts.VerticalSpannedBox("..",
					Layouts.alignLeft(new TextBox(text)),
					Layouts.alignLeft(Layouts.dimmedBox(new TextBox(fertilityEtcText, true)))
				))
			)), false);
			festivalSlot = new FertilityFestivalDialog(game, new VoteCallbacks(this, game));
		}
		else {
			festivalButton = null;
			festivalSlot = null;
		}
		// Runs last, so every control field, null or not, is assigned before it is read.
		refreshLabels();
	}
	/**
	 * Does nothing until the game has a ruling nation. Otherwise it moves each list's selection to
	 * the nation's stat ordinal and rebuilds the three labels and the button states from the
	 * world.
	 */
	public final void refreshLabels() {
		final GameView view = game;
		final Unit nation = view.getRules();
		if (nation != null) {
			final World world = (World) view.getWorld();
			// The selection uses the ordinal, which matches the row order built from
			// ZoomLevel.all.
			final int level1 = nation.primaryStat.ordinal();
			civilLevels.setSelected(level1);
			// Only the tax list depends on usesPrimaryStat; this method never changes the levies
			// list's enabled state.
			if (Unit.usesPrimaryStat(world, false)) civilLevels.setEnabledState(EnabledState.ENABLED);
			else civilLevels.setEnabledState(EnabledState.DISABLED);
			final int level2 = nation.secondaryStat.ordinal();
			militaryLevels.setSelected(level2);
			if (upkeepLevels != null) {
				final int level3 = nation.legacyStatA.ordinal();
				upkeepLevels.setSelected(level3);
				final GameConfig gc = world.board.zones;
				// Integer division steps the value in whole 50-point steps from 100. Example:
				// value 200 gives startingDebt + 2 * startingReserve, and value 120 gives startingDebt.
				final int demand = gc.startingDebt + (((nation.legacyStatA.percent - 100) / 50) * gc.startingReserve);
				// The upkeep label gets a Strength suffix only when the demand computed above is
				// not 0.
				String str = Translations.translate("MilitaryUpkeep[i18n]: Military Upkeep");
				final String strengthStr = demand != 0 ? " (" + Translations.translateFormat("StrengthX[i18n]: Strength: {0}", SuffixFormatter.SIGNED_PERCENT.formatWhole(demand)) + ")" : "";
				str += strengthStr;
				upkeepPanel.setLabel(str);
			}
			// When the primary stat is unused, the tax demand is forced to 0, which leaves the
			// Taxes label without a suffix.
			final int taxDemand = Unit.usesPrimaryStat(world, false) ? world.board.zones.taxDemandModifier(nation.primaryStat.percent) : 0;
			String str = Translations.translate("Taxes[i18n]: Taxes");
			final String demandStr = taxDemand != 0 ? " (" + Translations.translateFormat("HappinessX[i18n]: Happiness: {0}", SuffixFormatter.SIGNED_PERCENT.formatWhole(taxDemand)) + ")" : "";
			str += demandStr;
			civilPanel.setLabel(str);
			// The levies modifier is always computed from the secondary stat, with no
			// usesPrimaryStat check, and is shown only when it is not 0.
			final int taxHappiness = world.board.zones.taxHappinessModifier(nation.secondaryStat.percent);
			str = Translations.translate("LeviesOnCommerce[i18n]: Levies on Commerce");
			final String happinessStr = taxHappiness != 0 ? " (" + Translations.translateFormat("HappinessX[i18n]: Happiness: {0}", SuffixFormatter.SIGNED_PERCENT.formatWhole(taxHappiness)) + ")" : "";
			str += happinessStr;
			militaryPanel.setLabel(str);
			if (taxSlider != null) taxSlider.checked = nation.dead;
			if (distributeButton != null) {
				// The distribute button follows isCooldownReady and the festival button follows
				// isEffectReady, both re-read on each refresh.
				if (view.getRules().isCooldownReady(world)) distributeButton.setEnabledState(EnabledState.ENABLED);
				else distributeButton.setEnabledState(EnabledState.DISABLED);
			}
			if (festivalButton != null) {
				if (view.getRules().isEffectReady(world)) festivalButton.setEnabledState(EnabledState.ENABLED);
				else festivalButton.setEnabledState(EnabledState.DISABLED);
			}
		}
	}
}
