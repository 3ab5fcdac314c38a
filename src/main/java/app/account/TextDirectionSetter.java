/*
 * Maps the selected entry of a three-item menu to a text direction, stores it in settings and also
 * assigns it to the static default direction.
 */
package app.account;

import app.bidi.Direction;
import app.error.UncheckedException;
import app.menu3.MenuPanel;
import app.menu3.MenuPanel.MenuListener;
import app.settings.PlayerSettings;

/** Delegate responsible for TextDirectionSetter. */
public final class TextDirectionSetter implements MenuListener {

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
  public TextDirectionSetter(MenuPanel menu, PlayerSettings settings) {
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
    Direction result;
    switch (menu.indexOfSelected()) {
      case 0:
        result = Direction.L2R;
        break;
      // The middle entry yields null rather than a direction, and that null is both stored and
      // made the default.
      case 1:
        result = null;
        break;
      case 2:
        result = Direction.R2L;
        break;
      // Any index outside 0 to 2 throws before settings or the default are written, so both keep
      // their previous values.
      default:
        throw new UncheckedException("Index not implemented: " + menu.indexOfSelected());
    }
    settings.setBidiInput(result);
    Direction.DirectionHolder.defaultDirection = result;
  }
}
