package app.account;

import app.account.SettingsMenu.Bindings;
import app.menu3.CheckBox;
import app.menu3.CheckBox.CheckListener;
import app.settings.PlayerSettings;

/** Delegate responsible for BooleanSettingF. */
public final class BooleanSettingF extends CheckListener {

  /** Bindings to references as Refreshable. */
  private final Bindings bindings;

  /** CheckBox to be set from. */
  private final CheckBox checkBox;

  /** Settings to assign to. */
  private final PlayerSettings settings;

  /**
   * Constructor.
   *
   * @param checkBox CheckBox to be set from
   * @param settings Settings to assign to
   * @param bindings Bindings to references as Refreshable
   */
  public BooleanSettingF(CheckBox checkBox, PlayerSettings settings, Bindings bindings) {
    super();
    this.bindings = bindings;
    this.settings = settings;
    this.checkBox = checkBox;
  }

  /** Store the checked state and refresh. */
  @Override
  public final void onCheck() {
    boolean checked = checkBox.checked;
    // Stored before the refresh so the refreshed bindings see the new value.
    settings.setTouchMode(checked);
    bindings.refreshable.refresh();
  }

}
