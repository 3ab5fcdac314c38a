package app.menu3;

import ui.menu.MenuItem;

/**
 * Enabled unless the selection covers at least the whole buffer, or the text is null.
 */
public final class TextField$EditMenu$EditableTextEnabled
extends MenuItem {
  
  public final TextField textField;

  public TextField$EditMenu$EditableTextEnabled(String name, TextField proximity) {
    super(null, name);
    this.textField = proximity;
  }

  @Override
  public final boolean isEnabled() {
    TextField textbox = this.textField;
      if ((textbox.getText() != null)
       && (Math.abs(textbox.getAnchorIndex() - textbox.getCaretIndex()) >= textbox.getBuffer().length())) {
        return false;
      }
    return true;
  }
}
