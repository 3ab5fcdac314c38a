/*
 * Shows the current world's victory rules in three text boxes: the objective's description in an
 * inset box, a fixed explanation of the 100-point rule, and the turn limit. The constructor lays
 * out the boxes and fills them once. refreshVictoryText rereads the world each time it runs, so
 * calling it again updates all three boxes.
 */
package app.options;

import ai.AiHost;

import app.layout2.WeightedLinearLayout;
import app.locale.SupportedLocale;
import app.ui6.Layouts;
import app.scroll.PlainInsetLayout;
import app.ui8.ScrollFrame;
import app.ui8.TextBox;
import markup.Translations;
import ui.layout.Orientation;

public final class VictoryInfoPanel extends WeightedLinearLayout {
	public final TextBox victoryCondition;
	public final TextBox victoryDetails;
	public final TextBox turnLimit;
	public final AiHost owner;

	public VictoryInfoPanel(AiHost owner) {
		super(Orientation.VERTICAL);
		this.owner = owner;
		victoryCondition = new TextBox();
		addLastChild(new PlainInsetLayout(Layouts.withPadding4(12, 12, 10, 10, victoryCondition)), true);
		addLastChild(Layouts.spacerHeight(7), false);
		victoryDetails = new TextBox(-6776680);
		addLastChild(new ScrollFrame(victoryDetails, Translations.translate("Victory[i18n]: Victory")), false);
		addLastChild(Layouts.spacerHeight(3), false);
		turnLimit = new TextBox(-6776680);
		addLastChild(new ScrollFrame( turnLimit, Translations.translate("MaximumTurns[i18n]: Maximum Turns")), false);
		addLastChild(Layouts.spacerHeight(2), false);
		refreshVictoryText();
	}

	public final void refreshVictoryText() {
		// The description comes from the world's objective, rendered for the default locale.
		String text = owner.getWorld().observer.getDescription(SupportedLocale.getDefault());
		victoryCondition.setText(text);
		victoryDetails.setText(Translations.translate("VictoryETC[i18n]: Victory condition is reached if one or more players (or groups) reach 100 points. The game also ends if one or less players (or groups) are left alive."));
		// Long.MAX_VALUE marks a game without a turn limit.
		if (owner.getWorld().options.ruleset.lastTurn.ticks != Long.MAX_VALUE) {
			// The lastTurn tick count is substituted for {0}, so 200 gives "This game ends at turn
			// 200 if no winner has been found."
			turnLimit.setText(Translations.translateFormat("TurnLimitXETC[i18n]: This game ends at turn {0} if no winner has been found.", owner.getWorld().options.ruleset.lastTurn.ticks));
		} else {
			turnLimit.setText(Translations.translate("UnlimitedTurnsETC[i18n]: This game has no turn limits."));
		}
	}
}
