/*
 * Applies the locale picked in a dropdown. Indexes 1 and 2, and any index not listed, set a locale
 * and refresh the bindings at once. Indexes 3 and 4 set a locale, show a please-wait panel and
 * post a DelayedLoadTask, which loads the translator. ConfigLoadCallback then dismisses the panel
 * and, on success, installs the translator and refreshes the bindings.
 */
package app.account;

import app.account.SettingsMenu.Bindings;
import app.locale.SupportedLocale;
import app.menu3.Dropdown2;
import app.menu3.Dropdown2.DropdownListener;
import app.runtime.AppRegistry;
import app.settings.PlayerSettings;
import app.ui6.ErrorDialogs.LabelPanel;
import session.Workbench;

/** Delegate responsible for LoadingStateHandler. */
public final class LoadingStateHandler implements DropdownListener {

  /** Bindings to reference as Refreshable. */
  final Bindings bindings;

  /** Dropdown to read the selection from. */
  private final Dropdown2 dropdown;

  /** Settings. */
  private final PlayerSettings settings;

  /**
   * Constructor.
   *
   * @param dropdown dropdown to read the selection from
   * @param settings settings
   * @param bindings bindings to refresh
   */
  public LoadingStateHandler(Dropdown2 dropdown, PlayerSettings settings, Bindings bindings) {
    super();
    // bindings is package-visible because ConfigLoadCallback reaches it through task.handler once
    // loading succeeds.
    this.bindings = bindings;
    this.dropdown = dropdown;
    this.settings = settings;
  }

  /**
   * Delegate method.
   *
   * @see DropdownListener#onChange()
   */
  @Override
  public final void onChange() {
    switch (dropdown.selectedIndex) {
      case 1:
        SupportedLocale.setDefault(SupportedLocale.CORSICAN_GERMANY);
        bindings.refreshable.refresh();
        break;
      case 2:
        SupportedLocale.setDefault(SupportedLocale.HUNGARIAN_GEORGIA);
        bindings.refreshable.refresh();
        break;
      case 3:
      // Cases 3 and 4 share the loading path and differ only in the locale they set.
      case 4:
        if (dropdown.selectedIndex == 3) {
          SupportedLocale.setDefault(SupportedLocale.LAO_NIGERIA);
        } else {
          SupportedLocale.setDefault(SupportedLocale.LAO_SAO_TOME);
        }
        // The panel goes to the task so the callback can dismiss it on success or failure; this
        // path does not refresh here.
        LabelPanel panel =
            androidx.activity.result.ScreenHelpers.showPleaseWait("loading[i18n]: loading", new StringBuilder(), "...", false);
        Workbench workbench = AppRegistry.defaultInstance;
        AppRegistry.SystemAccess.post(new DelayedLoadTask(this, panel));
        break;
      // Index 0 and any unlisted index fall back to the language stored in settings.
      default:
        SupportedLocale.setDefault(settings.getLanguage());
        bindings.refreshable.refresh();
    }
  }
}
