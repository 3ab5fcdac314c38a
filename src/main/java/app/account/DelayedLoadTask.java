package app.account;

import app.i18n.Translator;
import app.render4.DelayedTask;
import app.ui6.ErrorDialogs.LabelPanel;

/** Delegate responsible for DelayedLoadTask. */
public final class DelayedLoadTask extends DelayedTask {

  /** Handler that scheduled this task. */
  final LoadingStateHandler handler;

  /** Loading panel to dismiss when done. */
  final LabelPanel panel;

  /**
   * Constructor.
   *
   * @param handler handler that scheduled this task
   * @param panel loading panel to dismiss when done
   */
  public DelayedLoadTask(LoadingStateHandler handler, LabelPanel panel) {
    // The load starts after a 500 ms delay, which gives the loading panel time to appear first.
    super(500L);
    this.handler = handler;
    this.panel = panel;
  }

  /** Start loading the translator. */
  @Override
  public final void run() {
    // The callback keeps this task so it can reach the panel and the handler's bindings.
    Translator.loadAsync(new ConfigLoadCallback(this));
  }
}
