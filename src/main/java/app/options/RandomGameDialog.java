/*
 * Builds a choice menu with Start and Cancel buttons where the player picks an objective and an AI
 * difficulty for a random game. Its content is a vertical box sized 380 by 200 holding two rows,
 * each a right-aligned label beside a dropdown in a 250-wide scroll row. The objective dropdown is
 * filled from a fixed list, and the difficulty dropdown is preset from the saved setting. A
 * RandomGameResultHandler, attached last, reads both dropdowns when a button is chosen.
 */
package app.options;

import app.city.ConstantNames;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import game.ai.AiDifficulty;
import app.game.AnnihilationObjective;
import app.game.Objective;
import app.game.SupremacyGoal;
import app.game2.GameSettings;
import app.gamesetup.RandomGameSource;
import app.layout2.WeightedLinearLayout;
import app.layout3.UiProvider;
import app.locale.SupportedLocale;
import markup.Translations;
import app.menu3.Dropdown2;
import app.menu3.TextElement;
import app.font.StyleParser;
import app.store2.ObjectList;
import app.ui6.Layouts;
import app.widget2.ContainerWidget;
import ui.menu.ChoiceMenu;

public final class RandomGameDialog extends ChoiceMenu {

   public interface Listener {
   }

   public RandomGameDialog(RandomGameSource source) {
      super(androidx.activity.result.ScreenHelpers.createTextLayout((StyleParser) UiProvider.Holder.instance, (StyleParser) UiProvider.Holder.instance), null, Translations.translate("RandomGame[i18n]: Random Game"), new CharSequence[]{Translations.translate("Start[i18n]: Start"), Translations.translate("Cancel[i18n]: Cancel")}, null);
      WeightedLinearLayout content = Layouts.verticalBoxWithGap(6);
      this.setContentView(Layouts.sized(380, 200, content));
      // The result handler maps the selected dropdown index straight back through items.get, so
      // objectives must be added here in display order.
      ObjectList objectives = new ObjectList(4, 0);
      objectives.add(new SupremacyGoal());
      objectives.add(new AnnihilationObjective());
      Dropdown2 objectiveDropdown = new Dropdown2(objectives.size + 1);

      for(int index = 0; index < objectives.size; ++index) {
         Objective objective = (Objective)objectives.get(index);
         objectiveDropdown.addItemWithIcons(Translations.translateWith(SupportedLocale.getDefault(), objective.getType().getDescription()), null, null);
      }

      // The first entry, the SupremacyGoal, is preselected.
      objectiveDropdown.setSelectedIndex(0);
      TextElement objectiveLabel = new TextElement(Translations.translate("Objective[i18n]: Objective"));
      content.addLastChild(new Layouts.HorizontalSpannedBox(".-.", new ContainerWidget[]{Layouts.spacerWidth(8), androidx.activity.result.ScreenHelpers.alignRight(objectiveLabel, objectiveLabel), Layouts.scrollRow(250, objectiveDropdown)}), false);
      Dropdown2 difficultyDropdown = new Dropdown2(AiDifficulty.VALUES.length);

      // Entries follow AiDifficulty.VALUES, and setSelectedIndex below uses ordinal() as the
      // index, so the two agree only while VALUES lists the constants in ordinal order.
      for(int index = 0; index < AiDifficulty.VALUES.length; ++index) {
         difficultyDropdown.addItemWithIcons(AiDifficulty.VALUES[index].toString(), null, null);
      }

      GameSettings settings = ((ManagerSetImpl)SceneHost.SceneGlobals.gameService).firstPart;
      // When no difficulty is saved (null, as IndexSyncD0 stores for its first entry), NORMAL is
      // preselected.
      AiDifficulty fallback = AiDifficulty.NORMAL;
      AiDifficulty current = settings.aiDifficulty;
      difficultyDropdown.setSelectedIndex((current != null ? current : fallback).ordinal());
      TextElement difficultyLabel = new TextElement(Translations.translate("AIDifficulty[i18n]: AI Difficulty"));
      content.addLastChild(new Layouts.HorizontalSpannedBox(".-.", new ContainerWidget[]{Layouts.spacerWidth(8), androidx.activity.result.ScreenHelpers.alignRight(difficultyLabel, difficultyLabel), Layouts.scrollRow(250, difficultyDropdown)}), false);
      // Set after both dropdowns are filled and preselected; the source is passed on so that Start
      // can push the next screen.
      this.listener = new RandomGameResultHandler(this, objectives, objectiveDropdown, difficultyDropdown, source);
   }
}
