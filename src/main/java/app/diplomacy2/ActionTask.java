/*
 * Turns the option chosen in the dialog's action dropdown into one request on the host callback,
 * then closes the GameScreen. Event kinds become a diplomatic entry built from the trade or
 * support widgets. Declare war and cancel relation are separate requests that also play a sound.
 * The two send options set a label, either from typed text or from a preset key. Each branch that
 * queues a request calls apply() right after it, and an unrecognised option throws.
 */
package app.diplomacy2;

import ai.AiHost;
import app.sound.SoundBank;
import app.error.UncheckedException;
import app.game2.AchievementDefs;
import app.menu3.Dropdown;
import app.model3.Requests;
import app.model3.Pair;
import app.model3.Unit;
import app.daemon.ManagerSetImpl;
import app.save.World;
import app.factory.SceneHost;
import app.usage.Subject;

public final class ActionTask extends Dropdown.ToggleAdapter {

      public final GameScreen dialog;
      public final AiHost game;

      public ActionTask(GameScreen dialog, AiHost game) {
         this.dialog = dialog;
         this.game = game;
      }

      @Override
      public final void onDeactivate() {
         GameScreen d = this.dialog;
         // The option list is read at the dropdown's selected index, so the two must stay in step;
         // the object found here picks the branch below.
         Object action = d.optionList.get(d.actionSelect.selectedIndex);
         if (action instanceof Pair.RemoteEvent.RemoteEventKind) {
            Pair.RemoteEvent.RemoteEventKind type = (Pair.RemoteEvent.RemoteEventKind)action;
            // Event kinds other than the four handled below keep these defaults: null subjects and
            // zero amounts.
            Subject to = null;
            int typeId = 0;
            int opinion = 0;
            Subject from = null;
            if (type == Pair.RemoteEvent.RemoteEventKind.TRADE_CALL) {
               from = this.game.getWorld().getCurrency();
               // Buying sends currency for a resource: the buy box gives the amount sent and the
               // sell box the amount asked. Selling swaps both roles, so the same two boxes are
               // read crosswise.
               typeId = d.tradeBuyBox.position;
               to = this.game.getWorld().getResource(d.tradeBuyList.selectedIndex);
               opinion = d.tradeSellBox.position;
            } else if (type == Pair.RemoteEvent.RemoteEventKind.TRADE_SELL) {
               from = this.game.getWorld().getResource(d.tradeBuyList.selectedIndex);
               typeId = d.tradeSellBox.position;
               to = this.game.getWorld().getCurrency();
               opinion = d.tradeBuyBox.position;
            } else if (type == Pair.RemoteEvent.RemoteEventKind.SUPPORT_OFFER) {
               // Entry 0 of the support list is the currency, so resource indices are shifted by
               // one; for example, pick 3 selects resource 2.
               int pick = d.supportList.selectedIndex;
               if (pick == 0) {
                  from = this.game.getWorld().getCurrency();
               } else {
                  from = this.game.getWorld().getResource(pick - 1);
               }

               typeId = d.supportBox.position;
            } else if (type == Pair.RemoteEvent.RemoteEventKind.SUPPORT_QUERY) {
               int pick = d.supportList.selectedIndex;
               if (pick == 0) {
                  to = this.game.getWorld().getCurrency();
               } else {
                  to = this.game.getWorld().getResource(pick - 1);
               }

               opinion = d.supportBox.position;
            }

            // The third party from the target selector is passed for every event kind, whichever
            // branch above ran.
            Unit thirdParty = d.targetSelector.getSelected();
            this.game.getCallback().addEntry(d.selectedNation, type, from, typeId, to, opinion, thirdParty);
            this.game.getCallback().apply();
         } else if (action != GameScreen.OPTION_SEND_ENABLED && action != GameScreen.OPTION_SEND_DISABLED) {
            if (action == GameScreen.OPTION_DECLARE_WAR) {
               this.game.getCallback().markTarget(d.selectedNation);
               this.game.getCallback().apply();
               SceneHost.SceneGlobals.getActiveOverlay().play(SoundBank.diploWarNewMusic);
               // The strength comparison runs only while the achievement's count is zero or less,
               // so it stops once the achievement has been recorded.
               if (((AchievementDefs)((ManagerSetImpl)SceneHost.SceneGlobals.gameService).fourthPart).getCount(AchievementDefs.localToughGuy) <= 0L) {
                  World world = this.game.getWorld();
                  Unit source = this.game.getRules();
                  Unit target = d.selectedNation;
                  // Check if the opponent has more than 7x the power
                  if (source.getStrength(world) * 7 < target.getStrength(world)) {
                     ((AchievementDefs)((ManagerSetImpl)SceneHost.SceneGlobals.gameService).fourthPart).recordOnce(AchievementDefs.localToughGuy);
                  }
               }
            } else {
               if (action != GameScreen.OPTION_CANCEL_RELATION) {
                  throw new UncheckedException("Dispatch type not implemented: " + action);
               }

               this.game.getCallback().assessRelation(d.selectedNation);
               this.game.getCallback().apply();
               SceneHost.SceneGlobals.getActiveOverlay().play(SoundBank.diploCancelMusic);
            }
         } else {
            // Both send options end in setLabel: the enabled one sends the typed message text, the
            // disabled one the preset key chosen in the type list.
            String typeName;
            if (action == GameScreen.OPTION_SEND_ENABLED) {
               typeName = ((StringBuilder)d.messageField.getText()).toString();
            } else {
               typeName = Requests.Labels.KEYS[d.typeList.selectedIndex];
            }

            this.game.getCallback().setLabel(d.selectedNation, typeName);
            this.game.getCallback().apply();
         }

         // Every branch except the throw reaches this line, so the dialog stays open when an
         // unrecognised option is hit.
         d.close();
      }
   }
