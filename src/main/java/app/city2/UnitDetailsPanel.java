/*
 * Builds a vertical panel of labelled unit statistics and refreshes them from a Movement or its
 * Movement.Environment blueprint in updateSelection. Action points, distance and experience rows
 * are always built. The attrition rows depend on the world's fastMovement option. Upkeep, the
 * per-matter consumption rows and fuel exist only when unpacked is false. Any row that was not
 * built stays null, and updateSelection checks for null before touching it. Rows whose data is
 * absent for the current selection are hidden with INVISIBLE_GONE.
 */
package app.city2;

import ai.AiHost;
import app.city.Movement;
import app.game2.TutorialScenarios;
import app.format.DecimalFormatter;
import app.format.SuffixFormatter;
import app.layout2.WeightedLinearLayout;
import app.overlay.Overlays;
import app.usage.Subject;
import app.ui6.Layouts;
import app.ui8.AmountPanel;
import app.ui8.TextBox;
import app.ui8.TitledInput;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import markup.Translations;
import ui.layout.Direction;
import ui.layout.Orientation;

public final class UnitDetailsPanel extends WeightedLinearLayout {

	/**
	 * The host whose world supplies the options, the selected subject and the matter list; it is
	 * also handed to every AmountPanel.
	 */
	public final AiHost unit;
	public final TextBox actionPointsValue;
	public final WeightedLinearLayout distancePanel;
	public final TextBox distanceValue;
	public final WeightedLinearLayout experiencePanel;
	public final TextBox experienceValue;
	public final WeightedLinearLayout attritionPanel;
	public final TextBox attritionValue;
	/**
	 * Non-null only when fastMovement is on and unpacked is false; updateSelection uses that null
	 * as its signal to skip the row.
	 */
	public final TextBox attritionModifiersValue;
	/**
	 * These stay null in the unpacked form, which is why they are not final and are each tested
	 * before use.
	 */
	public WeightedLinearLayout upkeepPanel;
	public AmountPanel upkeepBar;
	/**
	 * Index i in both arrays matches getMatterAt(i), sized to getMaxMatterIndex at construction.
	 */
	public WeightedLinearLayout[] consumptionPanels;
	public AmountPanel[] consumptionBars;
	public WeightedLinearLayout fuelPanel;
	public AmountPanel fuelBar;
	
	public Object selected;
	
	public UnitDetailsPanel(AiHost unit, boolean unpacked) {
		super(Orientation.VERTICAL);
		this.unit = unit;
		
		{
			WeightedLinearLayout firstPanel = Layouts.horizontalBox();
			addLastChild(firstPanel, false);
			
			firstPanel.addLastChild(new TextBox(Translations.translate("ActionPoints[i18n]: Action Points") + ": ", -6776680, unpacked), false);
			
			firstPanel.addLastChild(Layouts.spacer(), true);
			
			actionPointsValue = new TextBox(unpacked);
			firstPanel.addLastChild(actionPointsValue, false);
			
			if (!unpacked) {
				firstPanel.addLastChild(new TitledInput(Translations.translate("ActionPointsETC[i18n]: "
						+ "Action points refers to the distance a unit can travel. "
						+ "1.0 action points corresponds to 1 regular tile.")), false);
			}
		}
		
		{
			distancePanel = Layouts.horizontalBox();
			addLastChild(distancePanel, false);
			
			distancePanel.addLastChild(new TextBox(Translations.translate("Distance[i18n]: Distance") + ": ", -6776680, unpacked), false);
			
			distancePanel.addLastChild(Layouts.spacer(), true);
			
			distanceValue = new TextBox(unpacked);
			distancePanel.addLastChild(distanceValue, false);
			
			if (!unpacked) {
				distancePanel.addLastChild(new TitledInput(Translations.translate("DistanceETC[i18n]: "
						+ "Distance refers to the maximum distance a unit can travel before being required to "
						+ "enter a host again. If no host is entered in time, the unit is lost.")), false);
			}
		}
		
		{
			experiencePanel = Layouts.horizontalBox();
			addLastChild(experiencePanel, false);
			
			experiencePanel.addLastChild(new TextBox(Translations.translate("Experience[i18n]: Experience") + ": ", -6776680, unpacked), false);

			experiencePanel.addLastChild(Layouts.spacer(), true);
			
			experienceValue = new TextBox(unpacked);
			experiencePanel.addLastChild(experienceValue, false);
			
			if (!unpacked) {
				experiencePanel.addLastChild(new TitledInput(Translations.translate("ExperienceTooltipETC[i18n]: "
						+ "The more experience, the stronger your unit. Experience is gained "
						+ "via training and combat successes.")), false);
			}
		}
		
		// Both branches assign the final fields, so without fastMovement they are explicitly null
		// and the attrition row is skipped later.
		if (unit.getWorld().options.fastMovement) {
			attritionPanel = Layouts.horizontalBox();
			addLastChild(attritionPanel, false);
			
			attritionPanel.addLastChild(new TextBox(Translations.translate("Attrition[i18n]: Attrition") + ": ", -6776680, unpacked), false);
			
			attritionPanel.addLastChild(Layouts.spacer(), true);
			
			attritionValue = new TextBox(unpacked);
			attritionPanel.addLastChild(attritionValue, false);
			
			if (!unpacked) {
				attritionPanel.addLastChild(Overlays.buildDirected(TutorialScenarios.marker19, new TitledInput(Translations.translate("AttritionTooltipETC[i18n]: "
						+ "Higher attrition weakens your unit and is influenced by movements and combat.")), Direction.EAST), false);
			}
		} else {
			attritionPanel = null;
			attritionValue = null;
		}
		
		if (unit.getWorld().options.fastMovement && !unpacked) {
			WeightedLinearLayout modifierPanel = Layouts.horizontalBox();
			addLastChild(modifierPanel, false);
			
			modifierPanel.addLastChild(new TextBox(Translations.translate("AttritionModifiers[i18n]: Attrition Modifiers") + ": ", -6776680, unpacked), false);
			
			modifierPanel.addLastChild(Layouts.spacer(), true);
			
			attritionModifiersValue = new TextBox(unpacked);
			modifierPanel.addLastChild(attritionModifiersValue, false);
			
			modifierPanel.addLastChild(new TitledInput(Translations.translate("AttritionSpecTooltipETC[i18n]: "
					+ "Attrition modifiers for when the (1) unit moves or (2) is involved in combat.")), false);
		} else {
			attritionModifiersValue = null;
		}
		
		if (!unpacked) {
			// The upkeep label takes the world's selected subject once, here, while
			// updateSelection looks it up again on each call.
			final Subject mUnit = unit.getWorld().getSelection();
			
			upkeepPanel = Layouts.horizontalBox();
			addLastChild(upkeepPanel, false);
			
			upkeepPanel.addLastChild(new TextBox(Translations.translateFormat("UpkeepX[i18n]: Upkeep {0}", mUnit.toString()) + ": ", -6776680, unpacked), false);
			
			upkeepPanel.addLastChild(Layouts.spacer(), true);
			
			upkeepBar = new AmountPanel(unit, null, unpacked);
			upkeepBar.setAmountType(1);
			upkeepPanel.addLastChild(upkeepBar, false);
			
			upkeepPanel.addLastChild(new TitledInput(Translations.translate("UpkeepCostETC[i18n]: "
				+ "Upkeep cost is taken every turn.")), false);
		}
		
		if (!unpacked) {
			// One row and one bar per matter index; the bars are built with their matter, so their
			// funds need no later setting.
			consumptionPanels = new WeightedLinearLayout[unit.getWorld().getMaxMatterIndex()];
			consumptionBars = new AmountPanel[unit.getWorld().getMaxMatterIndex()];
			
			for (int i = 0; i < unit.getWorld().getMaxMatterIndex(); i++) {
				Subject matter = unit.getWorld().getMatterAt(i);
				
				consumptionPanels[i] = Layouts.horizontalBox();
				addLastChild(consumptionPanels[i], false);
				
				consumptionPanels[i].addLastChild(new TextBox(Translations.translateFormat("UpkeepX[i18n]: Upkeep {0}", matter.toString()) + ": ", -6776680, unpacked), false);
				
				consumptionPanels[i].addLastChild(Layouts.spacer(), true);
				
				consumptionBars[i] = new AmountPanel(unit, matter, unpacked);
				consumptionBars[i].setAmountType(1);
				consumptionPanels[i].addLastChild(consumptionBars[i], false);
				
				consumptionPanels[i].addLastChild(new TitledInput(Translations.translateFormat("ConsumeXETC[i18n]: "
						+ "Consumption of {0} is taken every turn.", matter.toString())), false);
			}
		}

		if (!unpacked) {
			fuelPanel = Layouts.horizontalBox();
			addLastChild(fuelPanel, false);
			
			fuelPanel.addLastChild(new TextBox(Translations.translate("FuelConsumption[i18n]: Fuel Consumption"), -6776680, unpacked), false);
			
			fuelPanel.addLastChild(Layouts.spacer(), true);
			
			fuelBar = new AmountPanel(unit, null, unpacked);
			// The fuel bar uses amount type 2, where every other bar in this panel uses 1; its
			// funds come later from the blueprint's commander.
			fuelBar.setAmountType(2);
			fuelBar.setColor(-40960);
			fuelPanel.addLastChild(fuelBar, false);
			
			fuelPanel.addLastChild(new TitledInput(Translations.translate("FuelCostForMovementsETC[i18n]: "
				+ "Fuel cost is taken for movements only.")), false);
		}

		// selected is still null, so the call returns without touching any row.
		updateSelection(null);
	}
	
	/**
	 * Accepts a Movement or a Movement.Environment; any other non-null type fails the cast. Passing the
	 * same object again, or null, leaves every row as it was.
	 */
	public final void updateSelection(Object selected) {
		if (selected != this.selected) {
			this.selected = selected;
			
			if (selected != null) {
				Movement sUnit;
				Movement.Environment sEnv;
				// A Movement supplies its blueprint through target.movBlueprint; the unit-only
				// rows rely on sUnit being non-null.
				if (selected instanceof Movement) {
					sUnit = (Movement)selected;
					sEnv = sUnit.target.movBlueprint;
				} else {
					sEnv = (Movement.Environment)selected;
					sUnit = null;
				}
				
				{
					final DecimalFormatter df = DecimalFormatter.INSTANCE;
					final TextBox tv = actionPointsValue;
					if (sUnit != null) {
						// A unit shows "level/baseCost", while a bare blueprint shows only
						// baseCost; both pass through the shared DecimalFormatter with 10L.
						tv.setText(df.format(sUnit.level, 10L) + "/" + df.format(sEnv.baseCost, 10L));
					} else {
						tv.setText(df.format(sEnv.baseCost, 10L));
					}
				}
				
				// A terrainCost of Integer.MAX_VALUE hides the distance row. For a unit, a move
				// limit of Integer.MAX_VALUE reads "no limit"; otherwise experience 2 and limit 5
				// read "2/5 turns".
				if (sEnv.terrainCost != Integer.MAX_VALUE) {
					final TextBox tv = distanceValue;
					if (sUnit != null) {
						tv.setText(sUnit.getMoveLimit() == Integer.MAX_VALUE
							? Translations.translate("noLimit[i18n]: no limit")
							: Translations.translateFormat("XYturns[i18n]: {0}/{1} turns", sUnit.experience, sUnit.getMoveLimit()));
					} else {
						tv.setText(Translations.translateFormat("maxX[i18n]: max. {0}", sEnv.terrainCost));
					}
					distancePanel.setVisibility(VisibilityState.VISIBLE);
				} else {
					distancePanel.setVisibility(VisibilityState.INVISIBLE_GONE);
				}
				
				// Experience and attrition are per-unit values, so a bare blueprint hides both
				// rows.
				if (sUnit != null) {
					final String valText = SuffixFormatter.PERCENT.formatWhole(sUnit.health);
					experienceValue.setText(valText);
					experiencePanel.setVisibility(VisibilityState.VISIBLE);
					
					if (attritionPanel != null) {
						String attritionText;
						// A stamina of 0 reads "none"; otherwise 15 reads "15%".
						if (sUnit.stamina == 0) {
							attritionText = Translations.translate("none[i18n]: none");
						} else {
							attritionText = CommonUtils.appendIntAndString(new StringBuilder(), sUnit.stamina, "%");
						}
						attritionValue.setText(attritionText);
						attritionPanel.setVisibility(VisibilityState.VISIBLE);
					}
				} else {
					experiencePanel.setVisibility(VisibilityState.INVISIBLE_GONE);
					if (attritionPanel != null) {
						attritionPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
					}
				}
				
				if (attritionModifiersValue != null) {
					final TextBox tv = attritionModifiersValue;
					StringBuilder sb = new StringBuilder();
					// Each side falls back to "none" when zero. minRange 10 with maxRange 0 gives
					// the signed-percent form of 10, then " / none".
					if (sEnv.minRange != 0) {
						sb.append(SuffixFormatter.SIGNED_PERCENT.formatWhole(sEnv.minRange));
					} else {
						sb.append(Translations.translate("none[i18n]: none"));
					}
					sb.append(" / ");
					if (sEnv.maxRange != 0) {
						sb.append(SuffixFormatter.SIGNED_PERCENT.formatWhole(sEnv.maxRange));
					} else {
						sb.append(Translations.translate("none[i18n]: none"));
					}
					tv.setText(sb.toString());
				}
				
				if (upkeepPanel != null) {
					Subject mUnit = unit.getWorld().getSelection();
					// The row shows only when the effects map has an entry for the selected
					// subject. The map value is negated for display, so an entry of 3 shows as -3.
					if (sEnv.effects.containsKey(mUnit)) {
						upkeepBar.setAmount(-sEnv.getMapValue(unit.getWorld().getSelection()));
						upkeepPanel.setVisibility(VisibilityState.VISIBLE);
					} else {
						upkeepPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
					}
				}
				
				if (consumptionPanels != null) {
					// Walks the same indices used at construction, so consumptionBars[i] and
					// consumptionPanels[i] match matter i.
					for (int i = 0; i < unit.getWorld().getMaxMatterIndex(); i++) {
						Subject matter = unit.getWorld().getMatterAt(i);
						if (sEnv.effects.containsKey(matter)) {
							consumptionBars[i].setAmount(-sEnv.getMapValue(matter));
							consumptionPanels[i].setVisibility(VisibilityState.VISIBLE);
						} else {
							consumptionPanels[i].setVisibility(VisibilityState.INVISIBLE_GONE);
						}
					}
				}
				
				if (fuelPanel != null) {
					// With no commander the fuel row is hidden. Otherwise the commander becomes
					// the bar's funds and the negated priority its amount.
					Subject mUnit = sEnv.commander;
					if (mUnit != null) {
						fuelBar.setFunds(mUnit);
						fuelBar.setAmount(-sEnv.priority);
						fuelPanel.setVisibility(VisibilityState.VISIBLE);
					} else {
						fuelPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
					}
				}
			}
		}
	}
	
}
