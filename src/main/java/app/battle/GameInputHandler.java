/*
 * Adds one binding to the map panel's key handling: a plain key that the base panel leaves
 * unhandled tries to advance the battle screen.
 */
package app.battle;

import ai.AiHost;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.render3.MapPanel;

/**
 * The game-specific key bindings.
 */
public final class GameInputHandler extends MapPanel {

  /**
   * the battle screen.
   */
  private final BattleScreen bgs;

  public GameInputHandler(BattleScreen bgs, AiHost singleton, GameInputListener listener) {
    super(singleton, listener);
    this.bgs = bgs;
  }

  @Override
  public boolean dispatchKey(KeyboardState keyboard, KeyCode keyCode, boolean keyDown) {
    // The base panel handles the key first. Only keys it rejects reach the advance check, and
    // returning false lets the caller keep looking.
    if (super.dispatchKey(keyboard, keyCode, keyDown)) {
      return true;
    }

    if (KeyCode.isPlainKey(keyCode, keyboard)) {
      if (BattleScreen.tryAdvance(bgs)) {
        return true;
      }
    }

    return false;
  }
}
