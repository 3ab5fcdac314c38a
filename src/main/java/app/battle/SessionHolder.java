/*
 * Holds the tuning screen for code that uses this part edit panel host.
 */
package app.battle;

import app.editor3.PartEditPanel;

public final class SessionHolder implements PartEditPanel.Host {

  public final TuningScreen game;

  public SessionHolder(TuningScreen game) {
    this.game = game;
  }
}
