package app.account;

import app.menu3.CheckBox;
import app.menu3.CheckBox.CheckListener;
import app.menu3.Dropdown2;
import app.menu3.Dropdown2.DropdownListener;
import app.settings.PlayerSettings;

/** Delegate responsible for ProgressUpdater. */
public final class ProgressUpdater implements DropdownListener {

  /** CheckBox to update. */
  private final CheckBox checkBox;

  /** Dropdown to read the value from. */
  private final Dropdown2 dropdown;

  /** Settings. */
  private final PlayerSettings settings;

  /**
   * Constructor.
   *
   * @param checkBox CheckBox
   * @param dropdown dropdown
   * @param settings settings
   */
  public ProgressUpdater(CheckBox checkBox, Dropdown2 dropdown, PlayerSettings settings) {
    super();
    this.dropdown = dropdown;
    this.settings = settings;
    this.checkBox = checkBox;
  }

  /**
   * Delegate method.
   *
   * @see DropdownListener#onChange()
   */
  @Override
  public final void onChange() {
    // Index to percent in steps of 5: index 0 gives 50, 10 gives 100.
    int value = 50 + 5 * dropdown.selectedIndex;
    if (value != settings.getScalingPercent()) {
      settings.setScalingPercent(value);
      // Any value other than 100 forces the checkbox on; at 100 its state is left unchanged.
      if (value != 100) {
        // onCheck is called by hand because setting the field directly does not fire the listener;
        // it runs only when the value changed.
        checkBox.checked = true;
      }
      ((CheckListener) checkBox.listener).onCheck();
    }
  }
}
