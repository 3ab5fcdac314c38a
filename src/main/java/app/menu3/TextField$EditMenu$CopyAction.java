package app.menu3;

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
      AppRegistry.SystemAccess.getClipboardAccess().setText(selection);
    }
  }
}
