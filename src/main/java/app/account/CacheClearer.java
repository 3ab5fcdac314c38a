package app.account;

import app.menu2.AutoTranslatorDialog;
import app.menu3.Dropdown.ToggleAdapter;
import app.settings.PlayerSettings;

/** Delegate responsible for CacheClearer. */
public final class CacheClearer extends ToggleAdapter {

  /** Settings. */
  private final PlayerSettings settings;

  /**
   * Constructor.
   *
   * @param settings settings
   */
  public CacheClearer(PlayerSettings settings) {
    super();
    this.settings = settings;
  }

  /**
   * Delegate method.
   *
   * @see ToggleAdapter#onDeactivate()
   */
  @Override
  public final void onDeactivate() {
    // The dialog opens when the toggle is deactivated, not when it is activated.
    AutoTranslatorDialog.show(settings);
  }
}
