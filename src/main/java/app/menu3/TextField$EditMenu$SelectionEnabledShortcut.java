package app.menu3;

import ui.menu.MenuItem;

/**
 * Uses the name and char constructor, and is enabled only when a selection exists.
 */
public final class TextField$EditMenu$SelectionEnabledShortcut
extends MenuItem {
  public final TextField textField;

  public TextField$EditMenu$SelectionEnabledShortcut(String name, TextField proximity) {
    super(name, '\u0010');
    this.textField = proximity;
  }

  @Override
  public final boolean isEnabled() {
    return (this.textField.hasSelection());
  }
}
