package app.account;

import app.menu3.Dropdown2;
import app.menu3.Dropdown2.DropdownListener;
import app.settings.PlayerSettings;
import input.FullscreenState;

/** Delegate responsible for FontSizeSetter. */
public final class FontSizeSetter implements DropdownListener {

  /** Dropdown list to scan. */
  private final Dropdown2 dropdown;

  /** Settings. */
  private final PlayerSettings settings;

  /**
   * Constructor.
   *
   * @param dropdown dropdown list
   * @param settings settings
   */
  public FontSizeSetter(Dropdown2 dropdown, PlayerSettings settings) {
    super();
    this.dropdown = dropdown;
    this.settings = settings;
  }

  /** Store the selected state. */
  @Override
  public final void onChange() {
    // The dropdown entries must follow FullscreenState.VALUES order; an index past its end throws.
    FullscreenState current = FullscreenState.VALUES[dropdown.selectedIndex];
    settings.setMouseCapture(current);
  }
}
