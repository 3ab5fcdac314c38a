package app.menu3;

import app.platform.Environment;
import ui.menu.MenuItem;
import app.runtime.AppRegistry;

public final class TextField$EditMenu$CopyAction
implements MenuItem.ItemAction {
  public final TextField textField;

  public TextField$EditMenu$CopyAction(TextField proximity) {
    this.textField = proximity;
  }

  /**
   * Copies the selection to the clipboard and leaves the text unchanged; a null selection copies
   * nothing.
   */
  @Override
  public final void run2() {
    TextField textbox = this.textField;
    String selection = textbox.getSelectedText();
    if (selection != null) {
      ((Environment.ClipboardAccess) AppRegistry.SystemAccess.getClipboardAccess()).set(selection);
    }
  }
}
