package app.menu3;

import ui.menu.MenuItem;

/**
 * Menu action that calls the field's deleteForward.
 */
public final class TextField$EditMenu$DeleteForwardAction
implements MenuItem.ItemAction {
  public final TextField textField;

  public TextField$EditMenu$DeleteForwardAction(TextField proximity) {
    this.textField = proximity;
  }

  @Override
  public final void run2() {
    this.textField.deleteForward();
  }
}
