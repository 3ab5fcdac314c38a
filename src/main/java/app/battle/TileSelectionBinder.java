package app.battle;

import app.ChoiceHost;
import ui.wait.PleaseWaitDialogBase;

public final class TileSelectionBinder extends PleaseWaitDialogBase {

  /**
   * The wait dialog's flag is read from the source once, at construction.
   */
  public TileSelectionBinder(SelectionSource source) {
    super(source, source.isEnabled());
  }

  public static abstract class SelectionSource implements ChoiceHost.Choice {

    public abstract boolean isEnabled();
  }
}
