/*
 * Counts picker selections in view.selectedIndex and applies cheat effects at certain counts, but
 * only when the host is a SessionHost. Picking the rules' own nation removes a priority entry at
 * counts 5, 7 and 9, choosing the ZERO variant when cheat options are enabled and the FULL variant
 * otherwise, and logs the result. Picking any other nation at count 3 swaps actor positions
 * between the two nations if the picked one is active. The counter is shared by both branches, and
 * it returns to 0 only at 9 in the first branch or at 3 in the second.
 */
package app.diplomacy2;

import ai.AiHost;
import ai.SessionHost;
import app.game4.LegacyGame.GamePhase;
import app.log2.Log2;
import app.model3.Priority;
import app.model3.Unit;
import app.ui6.GameAccess;
import app.ui8.ItemPicker;

/// Cheat shortcuts for nation deals.
public final class CheatDealListener implements ItemPicker.Callback {
  public final NationInfoPanel view;
  public final AiHost host;

  /// Creates a new cheat deal listener.
  public CheatDealListener(NationInfoPanel view, AiHost host) {
    this.view = view;
    this.host = host;
  }

  @Override
  public final void onSelected(Unit nation) {
    if (host instanceof SessionHost) {
      // The count is incremented before any check, so the first selection makes it 1.
      ++view.selectedIndex;
      if (nation.equals(host.getRules())) {
        final var cheat = GameAccess.getSettings().cheatOptions.isEnabled();
        // Counts other than 5, 7 and 9 do nothing here; 5 and 7 keep counting, and only 9 resets
        // the counter.
        if (view.selectedIndex == 5) {
          host.getCallback().removeEntry(cheat ? Priority.ASSETS_ZERO : Priority.ASSETS_FULL);
          host.getCallback().apply();
          Log2.info("Cheat Deal Applied: " + (cheat ? "Cheat.ASSETS_ZERO" : "Cheat.ASSETS_FULL"));
        } else if (view.selectedIndex == 7) {
          host.getCallback().removeEntry(cheat ? Priority.MORALE_ZERO : Priority.MORALE_FULL);
          host.getCallback().apply();
          Log2.info("Cheat Deal Applied: " + (cheat ? "Cheat.MORALE_ZERO" : "Cheat.MORALE_FULL"));
        } else if (view.selectedIndex == 9) {
          host.getCallback().removeEntry(cheat ? Priority.INVENT_ZERO : Priority.INVENT_FULL);
          host.getCallback().apply();
          Log2.info("Cheat Deal Applied: " + (cheat ? "Cheat.INVENT_ZERO" : "Cheat.INVENT_FULL"));
          view.selectedIndex = 0;
        }
      } else {
        if (view.selectedIndex == 3) {
          final var session = (SessionHost) host;
          if (nation.active) {
            session.worldState.setRoster(null);
            // The picked nation's position is read before anything changes. The rules' actor then
            // takes that position, and the picked actor takes the current player's user, or null
            // if there is no current player.
            final var controllerId = session.worldState.getWorld().getActorById(nation.id).position;
            session.worldState.getWorld().getActorById(session.getRules().id).setPosition(session.getWorld(), controllerId);
            session.worldState.getWorld().getActorById(nation.id).setPosition(session.getWorld(), session.getCurrentPlayer() != null ? session.getCurrentPlayer().user : null);
            session.setState(GamePhase.DELAY_SWAP);
          }
          // The counter resets at 3 even when the nation is inactive and no swap happened.
          view.selectedIndex = 0;
        }
      }
    }
  }
}
