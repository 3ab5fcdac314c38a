/*
 * Toggle handler that, when deactivated, notifies the battle screen, removes the panel's unit
 * through the game callback, applies the change and resets the panel.
 */
package ui;

import ai.AiHost;
import app.battle.BattleScreen;
import app.game4.LegacyGame;
import app.menu3.Dropdown;
import unit.Unit;

public final class ClosePanelAction
  extends Dropdown.ToggleAdapter {
  public ClosePanelAction(ActionPanel owner,
                   ActionPanel.ActionCallback owner2) {
    this.owner = owner;
    this.source = owner2;
  }


  @Override
  public final void onDeactivate() {
    ActionPanel owner = this.owner;
    Unit city = owner.unit;

    // The stored callback must be a BattleScreen.BattleCallback, or this cast throws
    // ClassCastException.
    BattleScreen parent1 = ((BattleScreen.BattleCallback) source).screen;
    parent1.onJoined();
    AiHost parent = (AiHost) parent1.stateMachine;

    LegacyGame game = (LegacyGame) parent;
    // The state machine is cast to LegacyGame, and the removal is followed by apply() before the
    // panel is reset.
    game.getCallback().removeItemFrom(city);
    ((LegacyGame) parent).getCallback().apply();
    ActionPanel.resetPanel(owner);
  }

  public final ActionPanel owner;
  public final ActionPanel.ActionCallback source;
}
