/*
 * Holds the tuning screen for code that is handed this coalition panel controller.
 */
package app.battle;

import app.editor3.CoalitionPanel;

public final class ControllerHolder implements CoalitionPanel.Controller {

  public final TuningScreen game;

  public ControllerHolder(TuningScreen game) {
    this.game = game;
  }
}
