/*
 * Shows a dialog listing a player's accepted support offers and queries, each as a named row with
 * an amount and a separator bar. A first pass over the player's events only counts matching
 * entries. That count sizes the layout and chooses between the list and a no-transfers notice. A
 * second pass builds the rows from the last event back to the first.
 */
package app.diplomacy2;

import ai.AiHost;
import app.model3.Pair;
import app.model3.Unit;
import app.layout2.WeightedLinearLayout;
import app.ui4.NoTransfersNotice;
import app.ui6.Layouts;
import app.ui8.AmountPanel;
import app.ui8.BaseScreen;
import app.scroll.FlingScroller;
import app.menu3.ToolBar;
import app.ui8.ScrollFrame;
import app.ui8.TextBox;
import markup.Translations;
import ui.layout.Orientation;

public final class RecentTransfersPanel extends BaseScreen {

   public RecentTransfersPanel(AiHost game, Unit player) {
      super(null, 440, 340, Translations.translate("RecentTransfers[i18n]: Recent Transfers"));

      // Counts accepted SUPPORT_OFFER and SUPPORT_QUERY events; both passes skip every other kind
      // or step.
      int inactive = 0;
      for (int i = 0; i<player.weapon.events.size; ++i) {
         Pair event = player.weapon.get(i);
         if (event instanceof Pair.RemoteEvent) {
            Pair.RemoteEvent ev = (Pair.RemoteEvent) event;
            if (ev.step == Pair.RemoteEvent.Step.RESPONSE_ACCEPTED &&
                  (ev.kind == Pair.RemoteEvent.RemoteEventKind.SUPPORT_OFFER ||
                        ev.kind == Pair.RemoteEvent.RemoteEventKind.SUPPORT_QUERY)) {
               ++inactive;
            }
         }
      }

      // Each entry adds two children, a row and a separator, so three entries pass 7.
      WeightedLinearLayout layout = Layouts.verticalBoxWithGap(inactive * 2 + 1);

      // With no entries, the notice is the only child and is added with true, unlike the rows.
      if (inactive == 0) {
         layout.addLastChild(new NoTransfersNotice(), true);
      } else {
         // Walks from the highest index down, so rows appear in reverse of the event list's order.
         for (int i = player.weapon.events.size - 1; i >= 0; --i) {
            Pair event = player.weapon.get(i);
            if (event instanceof Pair.RemoteEvent) {
               Pair.RemoteEvent ev = (Pair.RemoteEvent) event;
               if (ev.step == Pair.RemoteEvent.Step.RESPONSE_ACCEPTED) {
                  if (ev.kind == Pair.RemoteEvent.RemoteEventKind.SUPPORT_OFFER) {
                     // For an offer where the player is the target, the row shows a right-pointing
                     // mark, the sender's name and the negated origin amount. Otherwise it shows a
                     // left-pointing mark, the target's name and the amount unchanged. With
                     // originIndex 40, the first case shows -40 and the second 40.
                     if (player.equals(ev.target)) {
                        String s = "\u25BA" + ev.unit.getDisplayName(game);
                        AmountPanel pane = new AmountPanel(game, ev.layout.origin, false);
                        pane.setAmountType(3);
                        pane.setAmount(-ev.layout.originIndex);
                        layout.addLastChild(new Layouts.HorizontalSpannedBox(
                           ".-.",
                           new TextBox(s, -5197648, false),
                           Layouts.spacer(),
                           pane
                        ), false);
                     } else {
                        String s = "\u25C4" + ev.target.getDisplayName(game);
                        AmountPanel pane = new AmountPanel(game, ev.layout.origin, false);
                        pane.setAmountType(3);
                        pane.setAmount(ev.layout.originIndex);
                        layout.addLastChild(new Layouts.HorizontalSpannedBox(
                           ".-.",
                           new TextBox(s, -5197648, false),
                           Layouts.spacer(),
                           pane
                        ), false);
                     }
                     // One separator follows each entry, matching the two children per entry
                     // counted above.
                     layout.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
                  } else if (ev.kind == Pair.RemoteEvent.RemoteEventKind.SUPPORT_QUERY) {
                     // Queries flip the offer signs and read the layout's target side instead of
                     // its origin side. As target, the player sees the asker with targetIndex
                     // unchanged; otherwise the player sees the target with it negated.
                     if (player.equals(ev.target)) {
                        String s = "\u25C4" + ev.unit.getDisplayName(game);
                        AmountPanel pane = new AmountPanel(game, ev.layout.target, false);
                        pane.setAmountType(3);
                        pane.setAmount(ev.layout.targetIndex);
                        layout.addLastChild(new Layouts.HorizontalSpannedBox(
                           ".-.",
                           new TextBox(s, -5197648, false),
                           Layouts.spacer(),
                           pane
                        ), false);

                     } else {
                        String s = "\u25BA" + ev.target.getDisplayName(game);
                        AmountPanel pane = new AmountPanel(game, ev.layout.target, false);
                        pane.setAmountType(3);
                        pane.setAmount(-ev.layout.targetIndex);
                        layout.addLastChild(new Layouts.HorizontalSpannedBox(
                           ".-.",
                           new TextBox(s, -5197648, false),
                           Layouts.spacer(),
                           pane
                        ), false);
                     }
                     layout.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
                  }
               }
            }
         }
      }

      // The label and the fling scroller wrap the whole list, so long histories scroll inside the
      // frame.
      String label = Translations.translate("InAndOut[i18n]: In & Out");
      ScrollFrame body = new ScrollFrame(new FlingScroller(layout), label);
      setContent(body);
   }
}
