package app.account;

import app.i18n.Translator;
import app.render4.Callback.MainThreadCallback;
import app.ui6.ErrorDialogs;

/** Delegate responsible for ConfigLoadCallback. */
public final class ConfigLoadCallback extends MainThreadCallback {

  /** Task that started the load. */
  private final DelayedLoadTask task;

  /**
   * Constructor.
   *
   * @param task task that started the load
   */
  public ConfigLoadCallback(DelayedLoadTask task) {
    super();
    this.task = task;
  }

  /**
   * Report failure to load the translator.
   *
   * @see MainThreadCallback#dispatchFailure(Exception)
   */
  @Override
  public final void dispatchFailure(Exception error) {
    // The panel is dismissed on failure as well, so it never stays on screen after a failed load.
    task.panel.dismiss();
    ErrorDialogs.showErrorPopup(error, null);
  }

  /**
   * Install the loaded translator and notify Bindings.
   *
   * @see MainThreadCallback#dispatchSuccess(Object)
   */
  @Override
  public final void dispatchSuccess(Object object) {
    Translator config = (Translator) object;
    // Dismiss first, then install the translator and refresh, so the refreshed view uses the new
    // translator.
    task.panel.dismiss();
    Translator.Current.install(config, null);
    task.handler.bindings.refreshable.refresh();
  }
}
