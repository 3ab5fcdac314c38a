/*
 * Takes the first chosen node, stores it as the game's map settings, refreshes the balance and
 * rules panels, then shows a wait dialog and posts a bundle save task. The dialog is passed to the
 * task's SaveCallback. mapSettings must be assigned first, because both the panel refresh and the
 * task read it.
 */
package app.battle;

import include.BundleLoader;
import app.include.SaveBundleTask;
import app.ui6.ErrorDialogs;
import app.ui4.FileSelector;
import app.runtime.AppRegistry;
import app.vfs.VfsNode;

/**
 * Receives the file picked in the file chooser and applies it as the scenario's map settings.
 */
public final class SaveListener implements FileSelector.ResultCallback {

  public final ControllerHolder owner;

  public SaveListener(ControllerHolder owner) {
    this.owner = owner;
  }

  @Override
  public void onFilesSelected(VfsNode[] selection) {
    // A null or empty selection is ignored. Any entries after the first are unused.
    if (selection == null || selection.length < 1) {
      return;
    }
    final VfsNode file = selection[0];
    final ControllerHolder controller = owner;
    final TuningScreen screen = controller.game;
    screen.game.mapSettings = file;

    // switch UI to new scenario settings
    screen.balancePanel.setCoalition(screen.game);
    screen.rulesPanel.editor = screen.game;
    screen.rulesPanel.refresh();

    final ErrorDialogs.LabelPanel progressDialog = androidx.activity.result.ScreenHelpers.showPleaseWait(
        "saving[i18n]: saving", new StringBuilder(), "...", false);
    // Scenario icons are rendered before the save task is posted, so that they are in place when
    // the task runs.
    screen.game.renderScenarioIcons();
    final BundleLoader loader = BundleLoader.getInstance();
    AppRegistry.SystemAccess.post(new SaveBundleTask(
        loader,
        screen.game.mapSettings,
        screen.game.state,
        new SaveCallback(progressDialog)));
  }
}
