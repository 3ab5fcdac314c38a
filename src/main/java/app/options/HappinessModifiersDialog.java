/*
 * Shows the happiness modifiers held in the world's GameConfig as a scrolling list of labelled
 * rows. The constructor turns each config value into a row through createModifierRow and stacks
 * the rows in a vertical box. Horizontal ToolBars separate groups of related rows, and the box is
 * wrapped in a FlingScroller inside a ScrollFrame. Values are copied into the widgets once, when
 * the dialog is built. No reference to the rows or counters is kept, so nothing in this class
 * writes a changed value back to the config.
 */
package app.options;

import ai.AiHost;

import app.config.GameConfig;
import app.layout2.WeightedLinearLayout;
import app.ui6.Layouts;
import app.ui8.BaseScreen;
import app.scroll.FlingScroller;
import app.ui8.BoundedCounter;
import app.menu3.ToolBar;
import app.ui8.ScrollFrame;
import app.ui8.TextBox;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;
import ui.layout.Orientation;

public final class HappinessModifiersDialog extends BaseScreen {
	
	public HappinessModifiersDialog(AiHost screen) {
		super(null, 480, 420, Translations.translate("HappinessModifiers[i18n]: Happiness Modifiers"));
		// Every row value comes from this one config object. It is only read here, and each int
		// field is copied by value into its row's widget.
		GameConfig mod = screen.getWorld().board.zones;
		WeightedLinearLayout col = Layouts.verticalBoxWithGap(32);
		// The base happiness row and the nation-eliminated row are shown as plain percentage text
		// (meter false), so a startPercent of 50 displays as "50%". Every later row uses a
		// BoundedCounter instead.
		col.addLastChild(createModifierRow(mod.startPercent, "BaseHappinessTaxesLevies[i18n]: Base Happiness (receive taxes/levies)", false), false);
		// The eliminated level is not read from the config: this row always shows the constant 0,
		// displayed as "0%".
		col.addLastChild(createModifierRow(0, "NationEliminatedLevel[i18n]: Nation Eliminated Level (i.e. death)", false), false);
		col.addLastChild(createModifierRow(mod.aggressorPerTurn, "ModifierAggressorPerTurn[i18n]: Aggressor (per turn)", true), false);
		col.addLastChild(createModifierRow(mod.aggressorSecondaryPerTurn, "ModifierAggressorSecondaryPerTurn[i18n]: Aggressor/Secondary (per turn)", true), false);
		col.addLastChild(createModifierRow(mod.noSettlementPerTurn, "ModifierNoSettlement[i18n]: Landless (per turn)", true), false);
		// A horizontal ToolBar is added between groups of rows. The same pattern separates the
		// war, vanished-enemy, alliance, protector and peace-treaty groups below.
		col.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
		col.addLastChild(createModifierRow(
			mod.battleWon, "BattleWon[i18n]: Battle Won", true), false);
		col.addLastChild(createModifierRow(mod.battleLostAggressor,
			"BattleLostAggressorOnly[i18n]: Battle Lost (aggressor only)", true), false);
		col.addLastChild(createModifierRow(mod.settlementAttacked,
			"SettlementAttacked[i18n]: Settlement Attacked (local)", true), false);
		col.addLastChild(createModifierRow(mod.settlementOwnerChanges,
			"SettlementOwnerChanges[i18n]: Settlement Owner Changes (local)", true), false);
		col.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
		col.addLastChild(createModifierRow(mod.declareWar, "DeclareWar[i18n]: Declare War", true), false);
		col.addLastChild(createModifierRow(mod.declareWarEnemiesModifier, "DeclareWarModifier[i18n]: Declare War, # of Enemies (modifier)", true), false);
		col.addLastChild(createModifierRow(mod.declareWarFarAwayModifier, "DeclareWarFarAway[i18n]: Declare War, Far Away (modifier)", true), false);
		col.addLastChild(createModifierRow(mod.declaredWarUpon, "DeclareWarOpponent[i18n]: Being Declared War Upon", true), false);
		col.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
		col.addLastChild(createModifierRow(mod.victoryBonus, "EnemyVanished[i18n]: Enemy Vanished", true), false);
		col.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
		col.addLastChild(createModifierRow(mod.createAlliance, "CreateAlliance[i18n]: Create Alliance", true), false);
		col.addLastChild(createModifierRow(mod.createAllianceEnemiesModifier, "CreateAllianceEnemies[i18n]: Create Alliance, # of Enemies (modifier)", true), false);
		col.addLastChild(createModifierRow(mod.cancelAlliance, "CancelAlliance[i18n]: Cancel Alliance", true), false);
		col.addLastChild(createModifierRow(mod.allianceCancelled, "CancelAllianceOther[i18n]: Having an Alliance Cancelled", true), false);
		col.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
		col.addLastChild(createModifierRow(mod.becomeProtector, "BecomeProtector[i18n]: Become Protector", true), false);
		col.addLastChild(createModifierRow(mod.becomeProtectorate, "BecomeProtectorate[i18n]: Become Protectorate", true), false);
		col.addLastChild(createModifierRow(mod.cancelWithProtector, "CancelRelationWithProtector[i18n]: Cancel Relation with Protector", true), false);
		col.addLastChild(createModifierRow(mod.cancelWithProtectorate, "CancelRelationWithProtectorate[i18n]: Cancel Relation with Protectorate", true), false);
		col.addLastChild(createModifierRow(mod.cancelByProtector, "CancelRelationByProtector[i18n]: Cancel Relation by Protector", true), false);
		col.addLastChild(createModifierRow(mod.cancelByProtectorate, "CancelRelationByProtectorate[i18n]: Cancel Relation by Protectorate", true), false);
		col.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
		col.addLastChild(createModifierRow(mod.createPeaceTreaty, "CreatePeaceTreaty[i18n]: Create Peace Treaty", true), false);
		col.addLastChild(createModifierRow(mod.cancelPeaceTreaty, "CancelPeaceTreaty[i18n]: Cancel PeaceTreaty", true), false);
		col.addLastChild(createModifierRow(mod.peaceTreatyCancelled, "CancelPeaceTreatyOther[i18n]: Having a Peace Treaty Cancelled", true), false);
		String x = Translations.translate("Variables[i18n]: Variables");
		// The whole column scrolls as one unit. The ScrollFrame is given the scroller together
		// with the translated "Variables" text.
		FlingScroller scroller = new FlingScroller(col);
		setContent(new ScrollFrame(scroller, x));
	}

	// A row with the translated label and either a counter (meter) or a plain percentage text.
	public final Layouts.HorizontalSpannedBox createModifierRow(int value, String label, boolean meter) {
		// Holds whichever value widget the branch below creates. Both kinds are ContainerWidgets,
		// so either fits into the same row array.
		ContainerWidget w2;
		if (meter) {
			BoundedCounter dhm = new BoundedCounter();
			w2 = dhm;
			// Meter rows hand the raw integer to the BoundedCounter through setValue, without a
			// percent sign.
			dhm.setValue(value);
		} else {
			// Non-meter rows render the number followed by a percent sign, so 25 becomes "25%" and
			// -5 becomes "-5%".
			w2 = new TextBox(value + "%");
		}
		// The label is translated here, so callers pass the i18n key string. The label box is
		// wrapped by Layouts.fill and placed first, with the value widget second.
		ContainerWidget[] widgets = {Layouts.fill(new TextBox(Translations.translate(label), -6776680, false)), w2};
		return new Layouts.HorizontalSpannedBox("-.", widgets);
	}
}
