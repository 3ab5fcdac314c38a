package app.menu3;

import ui.menu.MenuItem;

/**
 * Enabled whenever the field text is not null, even if it is empty.
 */
public final class TextField$CopyMenu$HasTextEnabled
extends MenuItem {
  public final TextField textField;

  public TextField$CopyMenu$HasTextEnabled(String name, TextField proximity) {
    super(name, '\u0010');
    this.textField = proximity;
  }

  @Override
  public final boolean isEnabled() {
    return (this.textField.getText() != null);
  }
}
