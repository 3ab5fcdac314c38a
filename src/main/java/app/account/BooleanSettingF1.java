package app.account;

import app.menu3.CheckBox;
import app.menu3.CheckBox.CheckListener;
import app.settings.PlayerSettings;

/** Delegate responsible for BooleanSettingF1. */
public final class BooleanSettingF1 extends CheckListener {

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
  public BooleanSettingF1(CheckBox checkBox, PlayerSettings settings) {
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
    // Copies the checkbox state as read when the listener fires into the auto-play setting, with
    // no other side effect.
    settings.setLoginAuto(checked);
  }

}
