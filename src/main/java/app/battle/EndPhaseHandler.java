/*
 * Answers a scenario details change by pointing the balance and rules panels at the tuning
 * screen's game and refreshing the rules panel.
 */
package app.battle;

import app.editor3.ScenarioDetailsPanel;

public final class EndPhaseHandler implements ScenarioDetailsPanel.ScenarioDetailsListener {

  public final TuningScreen game;

  public EndPhaseHandler(TuningScreen game) {
    this.game = game;
  }

  public void onDetailsChanged() {
    game.balancePanel.setCoalition(game.game);
    game.rulesPanel.editor = game.game;
    game.rulesPanel.refresh();
  }
}
