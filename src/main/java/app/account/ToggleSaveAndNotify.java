package app.account;

import app.account.SettingsMenu.Bindings;
import app.i18n.Translator;
import app.menu3.CheckBox;
import app.menu3.CheckBox.CheckListener;
import app.settings.PlayerSettings;

/** Delegate responsible for ToggleSaveAndNotify. */
public final class ToggleSaveAndNotify extends CheckListener {

  /** Bindings to reference as Refreshable. */
  private final Bindings bindings;

  /** CheckBox to read the state from. */
  private final CheckBox checkBox;

  /** Settings. */
  private final PlayerSettings settings;

  /**
   * Constructor.
   *
   * @param checkBox CheckBox to read the state from
   * @param settings settings
   * @param bindings bindings to refresh
   */
  public ToggleSaveAndNotify(CheckBox checkBox, PlayerSettings settings, Bindings bindings) {
    super();
    this.bindings = bindings;
    this.checkBox = checkBox;
    this.settings = settings;
  }

  /** Notify the settings object of the change. */
  @Override
  public final void onCheck() {
    // The box state is read when the listener fires, so it reflects the new toggle value.
    boolean value = checkBox.checked;
    // The live translator switch is updated before the setting is stored, and the bindings refresh
    // only after both agree.
    Translator.Current.enabled = value;
    settings.setLanguageI18na(value);
    bindings.refreshable.refresh();
  }
}
