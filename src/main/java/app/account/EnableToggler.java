package app.account;

import app.menu3.CheckBox;
import app.menu3.CheckBox.CheckListener;
import app.menu3.Dropdown2;
import app.settings.PlayerSettings;
import app.ui9.EnabledState;

/** Delegate responsible for EnableToggler. */
public final class EnableToggler extends CheckListener {

  /** Action-controlling CheckBox. */
  private final CheckBox checkBox;

  /** Dropdown for which to set state. */
  private final Dropdown2 dropdown;

  /** Settings. */
  private final PlayerSettings settings;

  /**
   * Constructor.
   *
   * @param checkBox action-controlling CheckBox
   * @param dropdown dropdown for which to set state
   * @param settings settings
   */
  public EnableToggler(CheckBox checkBox, Dropdown2 dropdown, PlayerSettings settings) {
    super();
    this.checkBox = checkBox;
    this.dropdown = dropdown;
    this.settings = settings;
  }

  /** Toggle state on and off. */
  @Override
  public final void onCheck() {
    boolean value = checkBox.checked;
    // The setting and the dropdown's enabled state change together, so the dropdown is usable only
    // while the flag is on.
    if (value) {
      settings.setLanguageLimit(true);
      dropdown.setEnabledState(EnabledState.ENABLED);
      return;
    }
    settings.setLanguageLimit(false);
    dropdown.setEnabledState(EnabledState.DISABLED);
  }
}
