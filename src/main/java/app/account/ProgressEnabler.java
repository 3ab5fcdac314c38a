package app.account;

import app.display.FixedScaler;
import app.image.WindowHost;
import app.image.WindowModeManager;
import app.menu3.CheckBox;
import app.menu3.CheckBox.CheckListener;
import app.settings.PlayerSettings;

/** Delegate responsible for ProgressEnabler. */
public final class ProgressEnabler extends CheckListener {

  /** CheckBox being checked. */
  private final CheckBox checkBox;

  /** Settings. */
  private final PlayerSettings settings;

  /** WindowHost whose scaling is overridden. */
  private final WindowHost host;

  /**
   * Constructor.
   *
   * @param checkBox  CheckBox
   * @param settings  settings
   * @param host host
   */
  public ProgressEnabler(CheckBox checkBox, PlayerSettings settings, WindowHost host) {
    super();
    this.checkBox = checkBox;
    this.settings = settings;
    this.host = host;
  }

  /** Apply or clear the scaling override. */
  @Override
  public final void onCheck() {
    if (checkBox.checked) {
      settings.setScalingEnabled(true);
      // Scale is the inverse of the stored percent: 50 gives 2.0 and 100 gives 1.0. A stored
      // progress of 0 would make the division fail.
      float value = 100f / settings.getScalingPercent();
      ((WindowModeManager) host).fullscreenMode = new FixedScaler(value);
      // Return early so the unchecked branch below does not clear the override just set.
      return;
    }
    settings.setScalingEnabled(false);
    ((WindowModeManager) host).fullscreenMode = null;
  }
}
