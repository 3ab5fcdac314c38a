/*
 * When the opinion picker's selection changes, shows how active nations regard the picked nation
 * on average. For AI-run nations it also shows that nation's opinion of the player and its
 * difficulty. Each figure comes from the Roster the host callback returns for a nation. Afterwards
 * the spinner is pointed at the selection and the screen is notified.
 */
package app.diplomacy2;

import ai.AiHost;
import app.format.SuffixFormatter;
import markup.Translations;
import app.menu3.Dropdown2;
import app.model3.Unit;
import game.ai.AiDifficulty;
import roster.Roster;
import app.ui8.ItemPicker;
import app.ui9.VisibilityState;
import app.widget2.ContainerBase;

public final class StatusUpdater implements Dropdown2.DropdownListener {

      public final DiplomacyScreen panel;
      public final AiHost game;

      public StatusUpdater(DiplomacyScreen panel, AiHost game) {
         this.panel = panel;
         this.game = game;
      }

      @Override
      public final void onChange() {
         DiplomacyScreen p = this.panel;
         Unit unit = p.opinionPicker.getSelected();
         if (unit != null && this.game.getCallback() != null) {
            // The average counts only active nations with a non-null Roster; for example, weights
            // 20, -10 and 5 give sum 15, count 3 and a shown average of 5 under integer division.
            int count = 0;
            int sum = 0;
            AiHost h = this.game;

            int average;
            for(int i = 0; i < h.getWorld().getUnitCount(); ++i) {
               Unit nation = h.getWorld().getUnitAt(i);
               if (nation.active) {
                  Roster diplomacy = h.getCallback().getInfo(nation);
                  if (diplomacy != null) {
                     average = diplomacy.sampleFor(unit).getWeight();
                     sum += average;
                     ++count;
                  }
               }
            }

            if (count > 0) {
               average = sum / count;
            } else {
               average = sum;
            }

            String percentage;
            // When no nation contributed, the text reads n/a rather than a formatted zero.
            if (count > 0) {
               percentage = SuffixFormatter.SIGNED_PERCENT.formatWhole(average);
            } else {
               percentage = Translations.translate("na[i18n]: n/a");
            }

            p.averageOpinionText.setText(percentage);
            boolean isAiGame = AiDifficulty.isAiGame(unit.position);
            ContainerBase optionsRow = p.opinionDetails;
            if (isAiGame) {
               optionsRow.setVisibility(VisibilityState.VISIBLE);
               // The opinion of the player stays 0 when the selected nation has no Roster or the
               // host has no rules.
               average = 0;
               Roster diplomacy = h.getCallback().getInfo(unit);
               if (diplomacy != null && h.getRules() != null) {
                  average = diplomacy.sampleFor(h.getRules()).getWeight();
               }

               percentage = SuffixFormatter.SIGNED_PERCENT.formatWhole(average);
               p.opinionOfYouText.setText(percentage);
               String aiText = Translations.translate(AiDifficulty.fromGame(unit.position).displayName);
               p.aiDifficultyText.setText(aiText);
            } else {
               optionsRow.setVisibility(VisibilityState.INVISIBLE_GONE);
            }

         }

         // These steps run even with no selection or no callback; a null selection sets the
         // spinner to INVISIBLE rather than INVISIBLE_GONE.
         ItemPicker opinionSpinner = p.opinionSpinner;
         opinionSpinner.setNation(unit);
         VisibilityState nullVisibility = unit != null ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE;
         opinionSpinner.setVisibility(nullVisibility);
         p.notifySelected();
      }
   }
