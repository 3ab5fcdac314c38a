/*
 * A delayed task that, when run, builds a DisjoinController for the stored manager set and match
 * loader, sets the stored listener as its callback, and shows it through Layouts.debugOverlay. The
 * fields are fixed at construction, so every run uses the same inputs.
 */
package app.game3;

import app.daemon.ManagerSet;
import app.render4.DelayedTask;
import app.ui6.Layouts;
import game.room.MatchLoader;

public final class OpenSettingsTask
extends DelayedTask
{
  public final ManagerSet game;
  public final MatchLoader gameRef;
  public final DisjoinController.DisjoinListener mode;


  public OpenSettingsTask(final ManagerSet a, final DisjoinController.DisjoinListener b, final MatchLoader gameRef)
  {
    super();
    this.game = a;
    this.gameRef = gameRef;
    this.mode = b;
  }


  @Override
  public final
  void run()
  {
    final DisjoinController ctrl = new DisjoinController(this.game, this.gameRef);
    ctrl.callback = this.mode;
    Layouts.debugOverlay.show(ctrl);
  }
}
