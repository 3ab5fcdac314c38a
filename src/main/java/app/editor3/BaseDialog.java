package app.editor3;

import ui.menu.TextMenu;

// Base class for editor dialogs.
public abstract class BaseDialog extends TextMenu {

  /**
   * Passes the title straight to the menu base; subclasses set their own content.
   */
  public BaseDialog(String title) {
    super(title);
  }

}
