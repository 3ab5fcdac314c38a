/*
 * Builds a fixed-size diplomacy screen, entirely in the constructor. The top of the screen is a
 * tooltip whose percentages come from the world's board config. Below it, each other nation with a
 * nonzero ally score gets a row: its name and a counter showing that score divided by 100. The
 * rows sit inside a scrolling frame titled with the happiness-modifier label.
 */
package app.diplomacy2;

import ai.AiHost;
import app.account.ArrayUtil;
import app.config.GameConfig;
import app.layout2.PaddedBox;
import app.layout2.WeightedLinearLayout;
import app.model3.Unit;
import app.save.World;
import app.ui4.BaseCounter;
import app.ui4.EmptyMessageView;
import app.ui6.Layouts;
import app.ui8.BaseScreen;
import app.scroll.FlingScroller;
import app.ui8.BoundedCounter;
import app.menu3.ToolBar;
import app.scroll.PlainInsetLayout;
import app.ui8.ScrollFrame;
import app.ui8.TextBox;
import combat.CombatScores;
import markup.MarkupUtils;
import markup.Translations;
import ui.layout.Orientation;

/**
 * Shows the happiness modifiers caused by declarations of war against other nations.
 */
public final class DiplomacyPanel2 extends BaseScreen {

	public DiplomacyPanel2(final AiHost game) {
		
		super(null, 440, 380, Translations.translate("Diplomacy[i18n]: Diplomacy"));
		
		final Unit player = game.getRules();
		
		final World world = game.getWorld();
		
		// aggressorPerTurn and aggressorSecondaryPerTurn from this config are the only values used
		// here, and they only feed the tooltip.
		final GameConfig settings = world.board.zones;
		
		// Setup the panel.

		final WeightedLinearLayout panel = Layouts.verticalBoxWithGap(4);
		setContent(panel);
		
		{// Create tooltip.
			
			// Placeholder {0} is the per-turn value, {1} is the cap (the sum of both config
			// values) and {2} is the tint colour. For example, aggressorPerTurn 5 and
			// aggressorSecondaryPerTurn 10 render as 5% capped at 15%.
			final String text = Translations.translateFormat("DiplomacyHappinessModifierXYZ[i18n]: For each "
					+ "{BOLD}declaration of war{/BOLD} on a given nation, a happiness penalty of {TINT:{2}}{0}%{/TINT} "
					+ "(capped at {TINT:{2}}{1}%{/TINT}) is applied. "
					+ "No penalty, if you were not amongst the ones declaring war.",
					
				Integer.valueOf(settings.aggressorPerTurn),
				
				Integer.valueOf(settings.aggressorPerTurn + settings
						.aggressorSecondaryPerTurn),
				
				ArrayUtil.formatColor(-0x00a000, true, true));
											
			
			final PaddedBox wrapper = Layouts.withPadding4(2*5, 2*5, 2*4, 2*5, new TextBox(
					MarkupUtils.sanitize(text), -5197648, false));
			
			panel.addLastChild(new PlainInsetLayout(wrapper), false);
			
		}
		
		final WeightedLinearLayout construction = Layouts.verticalBoxWithGap(2*8);
		
		{// Construct the per-nation rows.
		
			// With no rules unit, or with zero total ally damage, the screen shows a single
			// empty-message view and never looks at individual nations.
			if (player == null || CombatScores.getTotalAllyDamage(world, player) == 0) {
				
				construction.addLastChild(new EmptyMessageView(),true);
			}
			else {
				
				for (int i = 0; i < world.getNationCount(); ++i) {
					
					final Unit other = world.getNation(i);
					
					// The player's own nation is skipped, so it never gets a row.
					if (!player.equals(other)) {
						
						final int score = CombatScores.getAllyScore(world, player, other);
						
						// Rows are filtered on the raw score, before it is divided by 100.
						if (score != 0) {
							
							final BaseCounter counter = new BoundedCounter(10L, 0);
							
							// Integer division truncates toward zero: 250 becomes 2 and -150
							// becomes -1, while a score of 50 still gets a row that shows 0.
							counter.setValue(score/100);
							
							construction.addLastChild(new Layouts.HorizontalSpannedBox("-.",
									Layouts.verticalScrollOfWidget(new TextBox("\u25ba"+other.getDisplayName(game), -5197648, false)),
									counter
							), false);
							// A horizontal ToolBar is appended after every row, including the last
							// one.
							construction.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
						}
					}
				}
			}
		}
		
		final String title = Translations.translate("HappinessModifier[i18n]: Happiness Modifier");
		
		final FlingScroller container = new FlingScroller(construction);
		
		panel.addLastChild(new ScrollFrame(container, title), true);
	}
}
