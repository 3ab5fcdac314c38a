package app.account;

import app.menu3.Dropdown2;
import app.menu3.Dropdown2.DropdownListener;
import app.settings.PlayerSettings;

/** Delegate responsible for ProgressPercentSetter. */
public final class ProgressPercentSetter implements DropdownListener {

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
  public ProgressPercentSetter(Dropdown2 dropdown, PlayerSettings settings) {
    super();
    this.settings = settings;
    this.dropdown = dropdown;
  }

  /** Store the selected percentage. */
  @Override
  public final void onChange() {
    // Index to percent in steps of 5: index 0 gives 50, 4 gives 70. It is stored even when the
    // value has not changed.
    int value = 50 + 5 * dropdown.selectedIndex;
    settings.setLanguageLimitPercentage(value);
  }
}
