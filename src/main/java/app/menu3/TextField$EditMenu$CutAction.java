package app.menu3;

import ui.menu.MenuItem;
import app.runtime.AppRegistry;

public final class TextField$EditMenu$CutAction
implements MenuItem.ItemAction {
  public final TextField textField;

  public TextField$EditMenu$CutAction(TextField proximity) {
    this.textField = proximity;
  }

  /**
   * The selection is copied before deleting; a null selection is not copied, but deleteSelection
   * still runs.
   */
  @Override
  public final void run2() {
    TextField textbox = this.textField;
    String selection = textbox.getSelectedText();
    if (selection != null) {
      AppRegistry.SystemAccess.getClipboardAccess().setText(selection);
    }
    textbox.deleteSelection();
  }
}
