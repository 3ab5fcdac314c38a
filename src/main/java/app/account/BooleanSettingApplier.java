package app.account;

import app.menu3.CheckBox;
import app.menu3.CheckBox.CheckListener;
import app.settings.PlayerSettings;

/** Delegate responsible for BooleanSettingApplier. */
public final class BooleanSettingApplier extends CheckListener {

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
  public BooleanSettingApplier(CheckBox checkBox, PlayerSettings settings) {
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
    // Copies the checkbox state as read when the listener fires into the option setting, with no
    // other side effect.
    boolean checked = checkBox.checked;
    settings.setFullscreenAuto(checked);
  }

}
