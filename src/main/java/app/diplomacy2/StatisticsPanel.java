/*
 * Shows a nation's food economy and population figures as labelled rows. One DefenseBreakdown is
 * created with the panel and reused. refresh(nation) applies it to the world and nation, writes
 * its totals and several CombatScores values into the value boxes, and works out food growth
 * across the nation's settlements. The constructor adds rows in display order through createRow
 * and addSpacer, then calls refresh(null) so every value box starts filled.
 */
package app.diplomacy2;

import ai.AiHost;
import app.account.ArrayUtil;
import combat.CombatScores;
import app.format.SuffixFormatter;
import app.game4.GameView;
import app.layout2.SizeLimitedBox;
import app.layout2.WeightedLinearLayout;
import app.menu3.LinkText;
import app.model3.DefenseBreakdown;
import app.model3.Unit;
import app.save.World;
import app.store2.ObjectList;
import app.ui6.Layouts;
import app.ui8.BoundedCounter;
import app.menu3.ToolBar;
import app.ui8.TextBox;
import app.ui8.UnitCounter;
import app.ui9.VisibilityState;
import app.city.City;
import markup.MarkupUtils;
import markup.Translations;
import ui.layout.Orientation;

public final class StatisticsPanel extends WeightedLinearLayout {

	public final AiHost game;

	/**
	 * Created once for the world and applied again on each refresh.
	 */
	public final DefenseBreakdown projection;

	public final TextBox productionRow, militaryUnitsRow, militaryUnitsDetail, settlementsRow, settlementsDetail, decayRow;
	public final UnitCounter netProceedsValue;
	public final BoundedCounter happinessModifierValue, diplomacyValue, growthValue;
	public final TextBox happinessRow, inhabitantsRow;

	public StatisticsPanel(final AiHost game) {
		super(Orientation.VERTICAL, 32);
		this.game = game;
		projection = DefenseBreakdown.create(game.getWorld(), null);
		productionRow = createRow(Translations.translate("FoodProductionHarvest[i18n]: Food Production/Harvest"), null);
		{
			addSpacer();
			militaryUnitsDetail = new TextBox();
			militaryUnitsRow = createRow(Translations.translate("ConsumeMilitaryUnits[i18n]: Consume/Military Units"), militaryUnitsDetail);
			settlementsDetail = new TextBox();
			settlementsRow = createRow(Translations.translate("ConsumeSettlements[i18n]: Consume/Settlements"), settlementsDetail);
			// The decay percentage is fixed in the label from the flagged matter's level at
			// construction; refresh updates only the value.
			decayRow = createRow(Translations.translateFormat("DecayXPER[i18n]: Decay ({0}%)", game.getWorld().findFlaggedMatter().level), null);
		}

		addSpacer();
		{
			final String label = Translations.translate("NetProceeds[i18n]: Net Proceeds");
			final WeightedLinearLayout layout = Layouts.horizontalBox();
			addLastChild(layout, false);
			layout.addLastChild(Layouts.verticalScrollOfWidget(new TextBox(label, 0xFF989898, false)), true);
			netProceedsValue = new UnitCounter();
			layout.addLastChild(netProceedsValue, false);
		}

		addSpacer();
		{
			addLastChild(Layouts.spacer(), true);
			addLastChild(new TextBox(Translations.translate("PopulationStatistics[i18n]: Population Statistics"), 0xFF989898, true), false);
			addSpacer();
			happinessRow = createRow(Translations.translate("Happiness[i18n]: Happiness"), null);
			{
				final String label = Translations.translate("HappinessModifier[i18n]: Happiness Modifier") + ": " + Translations.translate("LeviesAndTaxes[i18n]: Levies & Taxes");
				final SizeLimitedBox labelBox = Layouts.verticalScrollOfWidget(new TextBox(label, 0xFF989898, false));
				final WeightedLinearLayout layout = Layouts.horizontalBox();
				addLastChild(layout, false);
				layout.addLastChild(labelBox, true);
				happinessModifierValue = new BoundedCounter(10, 0);
				layout.addLastChild(happinessModifierValue, false);
				final TextBox prefixText = new TextBox(Translations.translate("HappinessModifier[i18n]: Happiness Modifier") + ": ", 0xFF989898, false);
				final LinkText link = new LinkText(Translations.translate("Diplomacy[i18n]: Diplomacy"));
				// The Diplomacy link opens a DiplomacyPanel2 for this game in
				// Layouts.debugOverlay.
				link.listener = new LinkText.LinkListener() {
					@Override public final void onLinkClicked(final String lnk) {
						Layouts.debugOverlay.show(new DiplomacyPanel2(game));
					}
				};
				final Layouts.HorizontalSpannedBox lyt = new Layouts.HorizontalSpannedBox("..", prefixText, link);
				final WeightedLinearLayout lh = Layouts.horizontalBox();
				addLastChild(lh, false);
				lh.addLastChild(lyt, true);
				diplomacyValue = new BoundedCounter(10, 0);
				lh.addLastChild(diplomacyValue, false);
			}
			addSpacer();
			inhabitantsRow = createRow(Translations.translate("Inhabitants[i18n]: Inhabitants"), null);
			{
				final String label = Translations.translate("InhabitantsGrowthEstimate[i18n]: Inhabitants Growth (Estimate)");
				final SizeLimitedBox labelBox = Layouts.verticalScrollOfWidget(new TextBox(label, 0xFF989898, false));
				final WeightedLinearLayout layout = Layouts.horizontalBox();
				addLastChild(layout, false);
				layout.addLastChild(labelBox, true);
				growthValue = new BoundedCounter(10, 0);
				layout.addLastChild(growthValue, false);
			}
		}
		addSpacer();
		refresh(null);
	}
	/**
	 * Adds a row to this panel and returns its value box. The label sits in a box fixed at 235
	 * wide. With a detail box, the detail takes the spare width and the value is right-aligned
	 * after it; without one, the value box itself takes the spare width.
	 */
	public final TextBox createRow(final String label, final TextBox detail) {
		final WeightedLinearLayout layout = Layouts.horizontalBoxGap(4);
		addLastChild(layout, false);
		layout.addLastChild(Layouts.sizedBox(235, 0, Layouts.verticalScrollOfWidget(new TextBox(label, 0xFF989898, false))), false);
		if (detail != null) layout.addLastChild(detail, true);
		final TextBox text = new TextBox();
		layout.addLastChild(Layouts.alignRight(text), detail == null ? true : false);
		return text;
	}
	/**
	 * A horizontal ToolBar serves as the divider between groups of rows.
	 */
	public final void addSpacer() {
		addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
	}
	/**
	 * nation may be null, as at construction. Inhabitants and growth then show 0, and the other
	 * values come from whatever apply and CombatScores give for null.
	 */
	public final void refresh(final Unit nation) {
		final GameView view = game;
		final World world = (World) view.getWorld();
		final DefenseBreakdown br = projection;
		br.apply(world, nation);
		projectedProduction: {
			final int addProduction = br.attackTotal;
			{
				productionRow.setText("+" + addProduction);
			}
		}
		militaryUnitRequirement: {
			final int consumeMilitaryUnits = br.supportTotal;
			final int anarchRuleBreak = br.netDamage;
			// The tinted need text appears only when consumption exceeds what is covered. For
			// example, supportTotal 12 with netDamage 9 shows need: 3 while the row shows -9;
			// otherwise the detail box is hidden.
			if (consumeMilitaryUnits <= anarchRuleBreak) {
				militaryUnitsDetail.setVisibility(VisibilityState.INVISIBLE);
			}
			else {
				militaryUnitsDetail.setText(MarkupUtils.sanitize(Translations.translateFormat("needX[i18n]: need: {0}", "{TINT:" + ArrayUtil.formatColor(0xFFFF6000, true, true) + "}" + (consumeMilitaryUnits - anarchRuleBreak) + "{/TINT}")));
				militaryUnitsDetail.setVisibility(VisibilityState.VISIBLE);
			}
			militaryUnitsRow.setText("-" + anarchRuleBreak);
		}
		settlementsUpkeep: {
			final int consumeSettlements = br.linkedDamage;
			final int upkeepVal8 = br.reflectedDamage;
			// Same rule for settlements: linkedDamage minus reflectedDamage is shown only when it
			// is positive.
			if (consumeSettlements <= upkeepVal8) {
				settlementsDetail.setVisibility(VisibilityState.INVISIBLE);
			}
			else {
				settlementsDetail.setText(MarkupUtils.sanitize(Translations.translateFormat("needX[i18n]: need: {0}", "{TINT:" + ArrayUtil.formatColor(0xFFFF6000, true, true) + "}" + (consumeSettlements - upkeepVal8) + "{/TINT}")));
				settlementsDetail.setVisibility(VisibilityState.VISIBLE);
			}
			settlementsRow.setText("-" + upkeepVal8);
		}
		decay: {
			final int decayVal = br.shieldTotal;
			decayRow.setText("-" + decayVal);
		}
		{
			final int netProceeds = br.getNetGain();
			netProceedsValue.setValue(netProceeds);
		}
		happinessPercent: {
			final int happinessModifier = CombatScores.getHappiness(world, nation);
			happinessRow.setText(SuffixFormatter.PERCENT.formatWhole(happinessModifier));
		}
		{
			// The tax and diplomacy modifiers are both divided by 100 before display.
			final long happinessValue = CombatScores.getTaxModifier(world, nation) / 100;
			happinessModifierValue.setValue(happinessValue);
		}
		{
			final long diplomacyVal = CombatScores.getTotalAllyDamage(world, nation) / 100;
			diplomacyValue.setValue(diplomacyVal);
		}
		{
			final int inhabitantsVal = nation != null ? nation.countFriends(world) : 0;
			inhabitantsRow.setText(City.formatCount(inhabitantsVal));
		}
		{
			int growth = 0;
			final World w = (World) view.getWorld();
			if (nation != null) {
				long shareTotal = 0L, food = 0L;
				final ObjectList<unit.Unit> settlements = w.pieces.list;
				// Sums share and computeGain over every settlement that has a civ and whose
				// own.city equals the nation.
				for (int i = settlements.size - 1; i >= 0; i--) {
					final unit.Unit settlement = settlements.get(i);
					if (settlement.hasCiv && nation.equals(settlement.own.city)) {
						final City city = settlement.civ;
						shareTotal += city.share;
						food += city.computeGain(w, true);
					}
				}
				// Food over share is scaled by 100000 here and divided by 100 for display, so food
				// 30 over share 2000 gives 1500 here and 15 on screen. A zero share total leaves
				// growth at 0 instead of dividing by zero.
				if (shareTotal != 0L) growth = (int) ((food * 100000L) / shareTotal);
			}
			growthValue.setValue(growth / 100);
		}
	}
}
