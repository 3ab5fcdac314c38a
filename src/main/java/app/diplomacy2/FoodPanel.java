/*
 * Builds a vertical panel of one or two menus, each listing every ZoomLevel label inside a
 * labelled scroll frame. It keeps their selections and labels in step with the game's rules unit.
 * The military menu exists only when the world's fastMovement option is on; otherwise its fields
 * stay null and refreshLabels skips it. Picks in either menu go to listeners that push the change
 * to the game and refresh through the given listener.
 */
package app.diplomacy2;

import ai.AiHost;
import app.config.GameConfig;
import app.format.SuffixFormatter;
import app.layout2.WeightedLinearLayout;
import app.model3.Unit;
import app.model3.ZoomLevel;
import app.save.World;
import app.ui6.Layouts;
import app.menu3.MenuPanel;
import app.ui8.ScrollFrame;
import markup.Translations;
import ui.layout.Orientation;

public final class FoodPanel extends WeightedLinearLayout {
   public interface Callback {}

   public final AiHost game;
   public final MenuPanel populationList;
   public final ScrollFrame populationLabel;
   public final MenuPanel militaryList;
   public final ScrollFrame militaryLabel;

   public FoodPanel(AiHost game, RefreshListenerTwo listener) {
      super(Orientation.VERTICAL, 16);

      this.game = game;
      // Read once at construction, so changing the option later does not add or remove the
      // military menu.
      boolean mili = game.getWorld().options.fastMovement;

      if (mili) {
         militaryList = new MenuPanel();
         for (int i = 0; i < ZoomLevel.all.length; ++i) {
            militaryList.addItem(ZoomLevel.all[i].label);
         }
         militaryList.listener = new GovernmentTypeListener(this, game, listener);
         militaryLabel = new ScrollFrame(militaryList, null);
         addLastChild(Layouts.spacerSized(0, 5), false);
         addLastChild(militaryLabel, false);
      } else {
         militaryList = null;
         militaryLabel = null;
      }

      populationList = new MenuPanel();
      for (int i = 0; i < ZoomLevel.all.length; ++i) {
         populationList.addItem(ZoomLevel.all[i].label);
      }
      populationList.listener = new GovernmentChangeListener(this, game, listener);
      populationLabel = new ScrollFrame(populationList, null);
      addLastChild(Layouts.spacerSized(0, 5), false);
      addLastChild(populationLabel, false);

      // Syncs selections and labels at once, so the panel shows current values before any pick.
      refreshLabels();
   }

   public final void refreshLabels() {
      Unit unit = game.getRules();
      // With no rules unit, nothing is selected or relabelled.
      if (unit != null) {
         World world = game.getWorld();
         if (militaryList != null) {
            militaryList.setSelected(unit.legacyStatB.ordinal());
            GameConfig config = world.board.zones;
            // Base plus one step per full 50 points above 100 percent, using integer division.
            // Percent 200 gives base + 2*step, 125 gives base alone, and 50 gives base - step.
            int attritionPercent = config.attritionBase +
               (unit.legacyStatB.percent - 100) / 50 *
                  config.attritionStep;

            String amountMilitary = "";
            // A zero result leaves the label without a bracketed figure.
            if (attritionPercent != 0) {
               amountMilitary = " (" +
                  Translations.translateFormat("AttritionX[i18n]: Attrition: {0}",
                     SuffixFormatter.SIGNED_PERCENT.formatWhole(attritionPercent)) + ")";
            }

            String labelMilitary = Translations.translate("FoodForMilitaryUnits[i18n]: Food for Military Units") +
               (amountMilitary);
            militaryLabel.setLabel(labelMilitary);
         }

         int opt = unit.bonusStat.ordinal();
         populationList.setSelected(opt);
         GameConfig config = world.board.zones;
         // Same formula as attrition, using the growth base and step and the bonus stat's percent.
         int incrementPercent = config.growthBase +
            (unit.bonusStat.percent - 100) / 50 *
               config.growthStep;

         String amount = "";
         if (incrementPercent != 0) {
            amount = " (" +
               Translations.translateFormat("AnnualGrowthX[i18n]: Annual Growth: {0}",
                  SuffixFormatter.SIGNED_PERCENT.formatWhole(incrementPercent)) + ")";
         }

         String label = Translations.translate("FoodForPopulation[i18n]: Food for Population") +
            (amount);
         populationLabel.setLabel(label);
      }
   }

   public interface Listener {}

}
