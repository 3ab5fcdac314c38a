package app.battle;

import app.editor3.DetailsPanel;

public final class EndTurnHandler implements DetailsPanel.Host {

  public final TuningScreen game;

  public EndTurnHandler(TuningScreen game) {
    this.game = game;
  }

  /**
   * Repoints both panels at the screen's game and redraws the rules panel.
   */
  public void onAction() {
    game.balancePanel.setEditor(game.game);
    game.rulesPanel.editor = game.game;
    game.rulesPanel.refresh();
  }
}
