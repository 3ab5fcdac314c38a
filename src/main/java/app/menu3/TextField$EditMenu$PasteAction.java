package app.menu3;

import ui.menu.MenuItem;

/**
 * Menu action that calls the field's paste.
 */
public final class TextField$EditMenu$PasteAction
implements MenuItem.ItemAction {
  public final TextField textField;

  public TextField$EditMenu$PasteAction(TextField proximity) {
    this.textField = proximity;
  }

  @Override
  public final void run2() {
    this.textField.paste();
  }
}
