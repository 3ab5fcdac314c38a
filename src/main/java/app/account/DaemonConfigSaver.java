package app.account;

import app.daemon.Daemon;
import app.log2.Log2;
import app.menu3.Dropdown2;
import app.menu3.Dropdown2.DropdownListener;
import app.settings.PlayerSettings;

/** Delegate responsible for DaemonConfigSaver. */
public final class DaemonConfigSaver implements DropdownListener {

  /** Dropdown to read the tint from. */
  private final Dropdown2 dropdown;

  /** Settings. */
  private final PlayerSettings settings;

  /**
   * Constructor.
   *
   * @param dropdown dropdown
   * @param settings settings
   */
  public DaemonConfigSaver(Dropdown2 dropdown, PlayerSettings settings) {
    super();
    this.dropdown = dropdown;
    this.settings = settings;
  }

  /** Store and save the selected tint. */
  @Override
  public final void onChange() {
    int index = dropdown.selectedIndex;
    // An index past the tint table stores 0 rather than throwing.
    int rgb = index < Daemon.TINTS.length ? Daemon.TINTS[index].value : 0;
    settings.setNotifyCol(rgb);
    // The setting is updated before the write, so a failed write is only logged and the in-memory
    // tint is kept.
    try {
      Daemon.writeTint(rgb);
    } catch (Exception e) {
      Log2.errorCause("Error saving daemon configuration.", e);
    }
  }
}
