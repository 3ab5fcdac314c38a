/*
 * Column context that gives ShortcutBar's base class the shortcut host as its owner.
 */
package app.base3;

import app.battle.BattleScreen;
import game.ui.ColumnPanelBase;

public final class PanelBinding implements ColumnPanelBase.ColumnContext {
  public PanelBinding (BattleScreen.ShortcutHost context) {
    owner = context;
  }

  public final ShortcutBar.Owner owner;
}
