package app.account;

import app.keys.KeyCode;
import app.settings.PlayerSettings;
import app.ui4.KeyPicker.KeyPickListener;

/** Helper delegate. */
public final class SettingForwarderP implements KeyPickListener {

  /** Reference to settings. */
  private final PlayerSettings settings;

  /**
   * Constructor.
   *
   * @param settings settings
   */
  public SettingForwarderP(PlayerSettings settings) {
    super();
    this.settings = settings;
  }

  /**
   * Delegate method.
   *
   * @see KeyPickListener#onKeyPicked(KeyCode)
   */
  @Override
  public final void onKeyPicked(KeyCode key) {
    // Whatever key is picked is bound to N2; this listener serves only that slot.
    settings.setKeyMapping(KeyCode.N2, key);
  }
}
