package app.menu3;

import ui.menu.MenuItem;

/**
 * Menu action that selects all text in the field.
 */
public final class TextField$EditMenu$SelectAllAction
implements MenuItem.ItemAction {
  public final TextField textField;

  public TextField$EditMenu$SelectAllAction(TextField proximity) {
    this.textField = proximity;
  }

  @Override
  public final void run2() {
    this.textField.selectAll();
  }
}
