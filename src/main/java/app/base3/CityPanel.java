/*
 * Builds a HookedToolbar for an action binding, passing three fixed tutorial marker and flag
 * constants to its base class.
 */
package app.base3;

import app.battle.BattleScreen;
import app.game2.TutorialScenarios;
import game.ui.HookedToolbar;

public final class CityPanel extends HookedToolbar {
  public CityPanel (BattleScreen.ActionBinding owner) {
    super(owner,
      TutorialScenarios.marker46,
      TutorialScenarios.marker51,
      TutorialScenarios.flag138);
  }
}
