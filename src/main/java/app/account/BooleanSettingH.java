package app.account;

import app.menu3.CheckBox;
import app.menu3.CheckBox.CheckListener;
import app.settings.PlayerSettings;

/** Delegate responsible for BooleanSettingH. */
public final class BooleanSettingH extends CheckListener {

  /** CheckBox to be set from. */
  private final CheckBox checkBox;

  /** Settings to assign to. */
  private final PlayerSettings settings;

  /**
   * Constructor.
   *
   * @param checkBox CheckBox to be set from
   * @param settings Settings to assign to
   */
  public BooleanSettingH(CheckBox checkBox, PlayerSettings settings) {
    super();
    this.settings = settings;
    this.checkBox = checkBox;
  }

  /**
   * Delegate method.
   *
   * @see CheckListener#onCheck()
   */
  @Override
  public final void onCheck() {
    boolean checked = checkBox.checked;
    // Copies the checkbox state as read when the listener fires into the muted setting, with no
    // other side effect.
    settings.setVibration(checked);
  }

}
