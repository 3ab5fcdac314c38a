/*
 * Builds an EventSkipStep for a toggle binding from fixed tutorial marker and flag constants, plus
 * the game service's optionMinified value, which requires that service to be a ManagerSetImpl.
 */
package app.base3;

import app.battle.BattleScreen;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.game2.TutorialScenarios;
import game.ui.EventSkipStep;

public final class ReportPanel extends EventSkipStep {
  public ReportPanel (BattleScreen.ToggleBinding host) {
    super(host,
      TutorialScenarios.marker46,
      TutorialScenarios.marker51,
      TutorialScenarios.flag138,
      ((ManagerSetImpl)SceneHost.SceneGlobals.gameService).firstPart.optionMinified);
  }
}
