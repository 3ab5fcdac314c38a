package app.account;

import app.daemon.ShowMode;
import app.menu3.Dropdown2;
import app.menu3.Dropdown2.DropdownListener;
import app.settings.PlayerSettings;

/** Delegate responsible for StyleSelector. */
public final class StyleSelector implements DropdownListener {

  /** Settings. */
  private final PlayerSettings settings;

  /** Dropdown to get show mode from. */
  private final Dropdown2 dropdown;

  /**
   * Constructor.
   *
   * @param dropdown Dropdown to get show mode from
   * @param settings Settings
   */
  public StyleSelector(Dropdown2 dropdown, PlayerSettings settings) {
    super();
    this.settings = settings;
    this.dropdown = dropdown;
  }

  /**
   * Delegate method.
   *
   * @see DropdownListener#onChange()
   */
  @Override
  public final void onChange() {
    // The dropdown entries must follow ShowMode.VALUES order; an index past its end throws.
    ShowMode mode = ShowMode.VALUES[dropdown.selectedIndex];
    settings.setRenderCandy(mode);
  }
}
