/*
 * Keeps a reference to one TextField for use as a TextFieldView handler.
 */
package app.menu3;

import app.ui4.TextFieldView;

public final class DropdownBinding implements TextFieldView.TextFieldHandler {

  public final TextField dropdown;

  public DropdownBinding(TextField dropdown) {
    this.dropdown = dropdown;
  }
}
