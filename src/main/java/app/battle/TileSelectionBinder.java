/*
 * A please-wait dialog whose urgency comes from its source. isUrgent is called once, during
 * construction.
 */
package app.battle;

import app.factory.SceneBase;
import ui.wait.PleaseWaitDialogBase;

public final class TileSelectionBinder extends PleaseWaitDialogBase {

  public TileSelectionBinder(SelectionSource source) {
    super(source, source.isUrgent());
  }

  public static abstract class SelectionSource implements SceneBase.Config {

    public abstract boolean isUrgent();
  }
}
