package app.menu3;

import ui.menu.MenuItem;

/**
 * Enabled only while the field has a selection.
 */
public final class TextField$EditMenu$SelectionEnabledAlt
extends MenuItem {
  public final TextField textField;

  public TextField$EditMenu$SelectionEnabledAlt(String name, TextField proximity) {
    super(null, name);
    this.textField = proximity;
  }

  @Override
  public final boolean isEnabled() {
    return (this.textField.hasSelection());
  }
}
