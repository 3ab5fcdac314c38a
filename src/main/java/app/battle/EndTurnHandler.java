/*
 * On endTurn, points the balance and rules panels at the tuning screen's game, then refreshes the
 * rules panel.
 */
package app.battle;

import app.editor3.DetailsPanel;

public final class EndTurnHandler implements DetailsPanel.Listener {

  public final TuningScreen game;

  public EndTurnHandler(TuningScreen game) {
    this.game = game;
  }

  public void endTurn() {
    game.balancePanel.setCoalition(game.game);
    game.rulesPanel.editor = game.game;
    game.rulesPanel.refresh();
  }
}
