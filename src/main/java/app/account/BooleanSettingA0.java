package app.account;

import app.menu3.CheckBox;
import app.menu3.CheckBox.CheckListener;
import app.settings.PlayerSettings;

/** Delegate responsible for BooleanSettingA0. */
public final class BooleanSettingA0 extends CheckListener {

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
  public BooleanSettingA0(CheckBox checkBox, PlayerSettings settings) {
    super();
    this.settings = settings;
    this.checkBox = checkBox;
  }

  /** Store the checked state. */
  @Override
  public final void onCheck() {
    boolean checked = checkBox.checked;
    // Copies the checkbox state into the span setting each time the box changes.
    settings.setScrollSeparate(checked);
  }

}
