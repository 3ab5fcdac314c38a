/*
 * Builds a vertical stack of labelled rows (pillage, an optional ADV row, an empty toolbar,
 * output, temperature and groundwater) and fills them from whatever updateSelection receives. Each
 * row is a horizontal box holding a label, a spacer, a value widget and, when unpacked is false, a
 * TitledInput tooltip. updateSelection accepts either a placed Enhancement or a bare
 * Enhancement.EnhancementInfo. It writes values into the rows and hides any row with nothing to
 * show by setting INVISIBLE_GONE. Rows built only under a condition (advPanel, advWidget) stay
 * null otherwise, so updateSelection null-checks them before use.
 */
package app.city2;

import app.account.ArrayUtil;
import app.city.Enhancement;
import app.format.SuffixFormatter;
import app.layout2.WeightedLinearLayout;
import app.ui6.Layouts;
import app.ui8.AmountPanel;
import app.ui8.TextBox;
import app.ui8.TitledInput;
import app.ui8.AdvanceEffectsPanel;
import app.menu3.ToolBar;
import app.ui9.VisibilityState;
import markup.MarkupUtils;
import markup.Translations;
import ui.layout.Orientation;
import ai.AiHost;

public final class EntityOutputPanel extends WeightedLinearLayout {
	
	/**
	 * Initialised at its declaration, so the row already exists when the constructor body adds it
	 * as the first child.
	 */
	public final WeightedLinearLayout pillagePanel = Layouts.horizontalBox();
	public final TextBox pillageValue;
	
	public AdvanceEffectsPanel advWidget;
	public final ToolBar outputLayout;
	public final WeightedLinearLayout outputPanel;
	public final TextBox outputLabel;
	public final AmountPanel outputBar;
	public final WeightedLinearLayout temperaturePanel;
	public final TextBox temperatureValue;
	public final WeightedLinearLayout groundwaterPanel;
	public final TextBox groundwaterValue;
	public WeightedLinearLayout advPanel;
	
	/**
	 * The last object given to updateSelection, compared by reference so that a repeated call with
	 * the same object does no work.
	 */
	public Object selected;
	
	public EntityOutputPanel(AiHost entity, boolean unpacked) {
		super(Orientation.VERTICAL);
		
		{
			addLastChild(pillagePanel, false);
			
			// In every row the spacer is the only child added with true, so it is the one that
			// takes the row's spare width and pushes the value to the far side.
			pillagePanel.addLastChild(new TextBox(Translations.translate("PillageEffect[i18n]: Pillage Effect") + ": ", -6776680, unpacked), false);
			
			pillagePanel.addLastChild(Layouts.spacer(), true);
			
			pillageValue = new TextBox(unpacked);
			pillagePanel.addLastChild(pillageValue, false);
			
			// Tooltip inputs are added only in the non-unpacked form; the unpacked form shows
			// labels and values alone.
			if (!unpacked) {
				pillagePanel.addLastChild(new TitledInput(Translations.translate("PillageActiveTooltipETC[i18n]: "
						+ "The duration for which no output is produced due to pillaging.")), false);
			}
		}
			
		// The ADV row exists only when the world's zones enable advancements; otherwise advPanel
		// stays null and updateSelection skips it entirely.
		if (entity.getWorld().board.zones.advancementsEnabled) {
			advPanel = Layouts.horizontalBox();
			addLastChild(advPanel, false);
			
			advPanel.addLastChild(new TextBox(Translations.translate("ADV[i18n]: ADV") + ": ", -6776680, unpacked), false);
			
			advPanel.addLastChild(Layouts.spacer(), true);
			
			// In the unpacked form the row shows fixed text and advWidget is left null, which is
			// why updateSelection checks advWidget separately from advPanel.
			if (unpacked) {
				advPanel.addLastChild(new TextBox(Translations.translate("provided[i18n]: provided"), unpacked), false);
			} else {
				advWidget = new AdvanceEffectsPanel(entity);
				advPanel.addLastChild(advWidget, false);
			}
		}

		// The toolbar gets no children here; its only role in this class is the visibility set at
		// the end of updateSelection.
		outputLayout = new ToolBar(Orientation.HORIZONTAL);
		addLastChild(outputLayout, false);

		{
			outputPanel = Layouts.horizontalBox();
			addLastChild(outputPanel, false);
			
			// Created with no text; updateSelection supplies the label once it knows which stat
			// the selection produces.
			outputLabel = new TextBox(null, -6776680, unpacked);
			outputPanel.addLastChild(outputLabel, false);
			
			outputPanel.addLastChild(Layouts.spacer(), true);
			
			// Created with no funds; updateSelection sets them from the selection's stat before
			// setting an amount.
			outputBar = new AmountPanel(entity, null, unpacked);
			outputBar.setAmountType(1);
			outputBar.setColor(-16733697);
			outputPanel.addLastChild(outputBar, false);
			
			if (!unpacked) {
				outputPanel.addLastChild(new TitledInput(Translations.translate("OutputInfoETC[i18n]: Output produced by the entity.")), false);
			}
		}
		
		{
			temperaturePanel = Layouts.horizontalBox();
			addLastChild(temperaturePanel, false);
			
			temperaturePanel.addLastChild(new TextBox(Translations.translate("Temperature[i18n]: Temperature") + ": ", -6776680, unpacked), false);
			
			temperaturePanel.addLastChild(Layouts.spacer(), true);
			
			temperatureValue = new TextBox(unpacked);
			temperaturePanel.addLastChild(temperatureValue, false);
			
			if (!unpacked) {
				temperaturePanel.addLastChild(new TitledInput(Translations.translate("TemperatueRangeTooltipETC[i18n]: "
						+ "The temperature range for which output is produced.")), false);
			}
		}
		
		{
			groundwaterPanel = Layouts.horizontalBox();
			addLastChild(groundwaterPanel, false);
			
			groundwaterPanel.addLastChild(new TextBox(Translations.translate("Groundwater[i18n]: Groundwater") + ": ", -6776680, unpacked), false);
			
			groundwaterPanel.addLastChild(Layouts.spacer(), true);
			
			groundwaterValue = new TextBox(unpacked);
			groundwaterPanel.addLastChild(groundwaterValue, false);
			
			if (!unpacked) {
				groundwaterPanel.addLastChild(new TitledInput(Translations.translate("GroundwaterRangeTooltipETC[i18n]: "
						+ "The groundwater levels for which output is produced.")), false);
			}
		}

		// selected is still null at this point, so the call returns at once and the rows keep the
		// visibility they were built with.
		updateSelection(null);
	}
	
	public final void updateSelection(Object selected) {
		if (selected != this.selected) {
			this.selected = selected;
			
			if (selected != null) {
				Enhancement sEnh;
				Enhancement.EnhancementInfo sInfo;
				
				// A placed Enhancement brings its own blueprint through target.outBlueprint;
				// anything else is cast to EnhancementInfo, so another non-null type throws
				// ClassCastException.
				if (selected instanceof Enhancement) {
					sEnh = (Enhancement)selected;
					sInfo = sEnh.target.outBlueprint;
				} else {
					sInfo = (Enhancement.EnhancementInfo)selected;
					sEnh = null;
				}
				
				// Only a placed, stacked enhancement shows the pillage row, with sEnh.stack as the
				// turn count; a bare blueprint always hides it.
				if (sEnh != null && sEnh.isStacked()) {
					pillageValue.setText(Translations.translateFormat("Xturns[i18n]: {0} turns", sEnh.stack));
					pillagePanel.setVisibility(VisibilityState.VISIBLE);
				} else {
					pillagePanel.setVisibility(VisibilityState.INVISIBLE_GONE);
				}
				
				// The same all-five-zero footprint test is repeated at the end, where it decides
				// whether the toolbar is shown.
				if (advPanel != null) {
					// all footprint components zero: nothing to show
					if (sInfo.footprint.first == 0 && sInfo.footprint.second == 0 && sInfo.footprint.third == 0
							&& sInfo.footprint.fourth == 0 && sInfo.footprint.fifth == 0) {
						advPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
					} else {
						if (advWidget != null) {
							advWidget.setStats(sInfo.footprint);
						}
						advPanel.setVisibility(VisibilityState.VISIBLE);
					}
				}
				
				final boolean lOutput;
				// A baseValue of 0 or below hides the output row. For example, a blueprint with
				// baseValue 4 shows the bar at 4 with maxAmount 0.
				if (sInfo.baseValue > 0) {
					outputLabel.setText(Translations.translateFormat("OutputX[i18n]: Output {0}", sInfo.stat) + ": ");
					
					outputBar.setFunds(sInfo.stat);
					
					// For a placed enhancement the bar shows the current effect against
					// getBaseValue as its maximum. refresh runs only when the maximum actually
					// changes.
					if (sEnh != null) {
						outputBar.setAmount(sEnh.getEffect());
						
						final int maxAmount = sEnh.getBaseValue();
						if (maxAmount != outputBar.maxAmount) {
							outputBar.maxAmount = maxAmount;
							outputBar.refresh();
						}
					} else {
						outputBar.setAmount(sInfo.baseValue);
						
						final int maxAmount = 0;
						if (maxAmount != outputBar.maxAmount) {
							outputBar.maxAmount = maxAmount;
							outputBar.refresh();
						}
					}
					
					outputPanel.setVisibility(VisibilityState.VISIBLE);
					lOutput = true;
				} else {
					outputPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
					lOutput = false;
				}
				
				final boolean lTemperature;
				// The row appears only when the range is narrower than [-80, 70] at either end.
				// [-80, 70] hides it, while [-10, 70] shows it.
				if (sInfo.minX > -80 || sInfo.maxX < 70) {
					String valText;
					if (sEnh != null) {
						// For a placed enhancement, the target tile's surface elevation is put
						// before the range. It is wrapped in a tint when it lies outside [minX,
						// maxX]; for example, 5 against [10, 30] is tinted.
						valText = SuffixFormatter.DEGREE.formatWhole(sEnh.target.posComp.getTile().surface.elevation) + " ";
						
						if (sEnh.target.posComp.getTile().surface.elevation < sEnh.target.outBlueprint.minX || sEnh.target.posComp.getTile().surface.elevation > sEnh.target.outBlueprint.maxX) {
							valText = "{TINT:" + ArrayUtil.formatColor(-40960, true, true) + "}" + valText + "{/TINT}";
						}
					} else {
						valText = null;
					}
					// The final text is "value [min, max]" for a placed enhancement or just "[min,
					// max]" for a blueprint, passed through MarkupUtils.sanitize before display.
					CharSequence valMarkup = MarkupUtils.sanitize((valText != null ? valText : "") + "[" + SuffixFormatter.DEGREE.formatWhole(sInfo.minX) + ", " + SuffixFormatter.DEGREE.formatWhole(sInfo.maxX) + "]");
					temperatureValue.setText(valMarkup);
					temperaturePanel.setVisibility(VisibilityState.VISIBLE);
					lTemperature = true;
				} else {
					temperaturePanel.setVisibility(VisibilityState.INVISIBLE_GONE);
					lTemperature = false;
				}

				final boolean lGroundwater;
				// The same pattern as temperature, using surface humidity against [minY, maxY],
				// with the row hidden only when the range is the full [0, 100].
				if (sInfo.minY > 0 || sInfo.maxY < 100) {
					String valText;
					if (sEnh != null) {
						valText = SuffixFormatter.PERCENT.formatWhole(sEnh.target.posComp.getTile().surface.humidity) + " ";
						if (sEnh.target.posComp.getTile().surface.humidity < sEnh.target.outBlueprint.minY || sEnh.target.posComp.getTile().surface.humidity > sEnh.target.outBlueprint.maxY) {
							valText = "{TINT:" + ArrayUtil.formatColor(-40960, true, true) + "}" + valText + "{/TINT}";
						}
					} else {
						valText = null;
					}
					CharSequence valMarkup = MarkupUtils.sanitize((valText != null ? valText : "") + "[" + SuffixFormatter.PERCENT.formatWhole(sInfo.minY) + ", " + SuffixFormatter.PERCENT.formatWhole(sInfo.maxY) + "]");
					groundwaterValue.setText(valMarkup);
					groundwaterPanel.setVisibility(VisibilityState.VISIBLE);
					lGroundwater = true;
				} else {
					groundwaterPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
					lGroundwater = false;
				}
				
				// The toolbar shows only when the footprint has a non-zero part and at least one
				// of the output, temperature or groundwater rows is visible.
				if (!(sInfo.footprint.first == 0 && sInfo.footprint.second == 0 && sInfo.footprint.third == 0
						&& sInfo.footprint.fourth == 0 && sInfo.footprint.fifth == 0)) {
					if (lOutput || lTemperature || lGroundwater) {
						outputLayout.setVisibility(VisibilityState.VISIBLE);
					} else {
						outputLayout.setVisibility(VisibilityState.INVISIBLE_GONE);
					}
				} else {
					outputLayout.setVisibility(VisibilityState.INVISIBLE_GONE);
				}
			}
		}
	}
	
}
