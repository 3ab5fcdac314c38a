package app.account;

import app.menu3.Dropdown2;
import app.menu3.Dropdown2.DropdownListener;
import app.settings.PlayerSettings;

/** Delegate responsible for OffsetUpdaterP1. */
public final class OffsetUpdaterP1 implements DropdownListener {

  /** Dropdown to get key value from. */
  private final Dropdown2 dropdown;

  /** Settings. */
  private final PlayerSettings settings;

  /**
   * Constructor.
   *
   * @param dropdown dropdown
   * @param settings settings
   */
  public OffsetUpdaterP1(Dropdown2 dropdown, PlayerSettings settings) {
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
    // The offset starts at 25 for index 0 and grows by one per entry, so index 5 gives 30.
    int offsetP = 25 + dropdown.selectedIndex;
    settings.setScrollSpeedDx(offsetP);
  }
}
