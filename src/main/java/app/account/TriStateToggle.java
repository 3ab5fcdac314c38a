/*
 * Turns the selection of a three-item menu into a tri-state Boolean, TRUE, null or FALSE in menu
 * order. It writes that value both to settings and to the static TextField.Flags.halfPositions.
 */
package app.account;

import app.error.UncheckedException;
import app.menu3.MenuPanel;
import app.menu3.MenuPanel.MenuListener;
import app.menu3.TextField;
import app.settings.PlayerSettings;

/** Delegate responsible for TriStateToggle. */
public final class TriStateToggle implements MenuListener {

  /** Menu. */
  private final MenuPanel menu;

  /** Settings. */
  private final PlayerSettings settings;

  /**
   * Constructor.
   *
   * @param menu     menu
   * @param settings settings
   */
  public TriStateToggle(MenuPanel menu, PlayerSettings settings) {
    super();
    this.menu = menu;
    this.settings = settings;
  }

  /**
   * Delegate method.
   *
   * @see MenuListener#onSelect()
   */
  @Override
  public final void onSelect() {
    Boolean result;
    switch (menu.indexOfSelected()) {
      case 0:
        result = Boolean.TRUE;
        break;
      // Index 1 gives null, the third state between TRUE and FALSE.
      case 1:
        result = null;
        break;
      case 2:
        result = Boolean.FALSE;
        break;
      // Other indexes throw before anything is written, leaving settings and the flag unchanged.
      default:
        throw new UncheckedException("Index not implemented: " + menu.indexOfSelected());
    }
    settings.setBidiInputCursor(result);
    TextField.Flags.halfPositions = result;
  }
}
