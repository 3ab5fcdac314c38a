package app.battle;

import app.model3.Unit;
import app.ui.password.PasswordDialog;

/**
 * Sends the entered text as a message to the target.
 */
public final class ActionTarget implements PasswordDialog.PasswordCallback {

  public final Unit target;
  public final BattleScreen.ActionHost host;

  /**
   * Holds the battle host and the participant that the entered text is sent to.
   */
  public ActionTarget(BattleScreen.ActionHost host, Unit t) {
    target = t;
    this.host = host;
  }

  /**
   * The entered text goes to the target as a message with the flag set to true.
   */
  @Override
  public void onPasswordEntered(String message) {
    host.battleScreen.game.joinGame(target, true, message);
  }
}
