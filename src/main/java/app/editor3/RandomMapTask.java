/*
 * Dropdown toggle handler whose deactivation chooses between two paths: it either shows a wait
 * panel and starts an image fetch, handing the result to RandomMapCallback, or adds a scenario
 * directly and refreshes the panel.
 */
package app.editor3;

import account.AccountMode;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.keys.KeyboardState;
import app.menu3.Dropdown;
import app.runtime.AppRegistry;
import app.ui6.ErrorDialogs;
import app.ui6.GameAccess;
import session.Workbench;

public final class RandomMapTask extends Dropdown.ToggleAdapter {

	public final PartEditPanel panel;

	@Override
	public final void onDeactivate() {
		KeyboardState.KeyTracker keyTracker = GameAccess.keyboard().state;
		// The fetch path needs all three conditions: a fully ready user manager, a logged-in user
		// in ENABLED_ROOT mode, and Shift held down; otherwise a plain scenario is added.
		if ((((ManagerSetImpl)SceneHost.SceneGlobals.gameService).network.userManager.isFullyReady()) && AccountMode.ENABLED_ROOT == ((ManagerSetImpl)SceneHost.SceneGlobals.gameService).network.userManager.loginUser.mode && keyTracker.isShiftDown()) {
			ErrorDialogs.LabelPanel labelPanel = androidx.activity.result.ScreenHelpers.showPleaseWait("building[i18n]: building", new StringBuilder(), "...", false);
			Workbench workbench = AppRegistry.defaultInstance;
			AppRegistry.RequestFactory.startFetch(new RandomMapCallback(this, labelPanel), AppRegistry.DocumentAccess.loadDocument("mod_image_gui_icon_generate.png"));
		} else {
			PartEditPanel owner = this.panel;
			owner.editor.addScenario(false);
			owner.refresh();
		}
	}

	public RandomMapTask(PartEditPanel panel) {
		this.panel = panel;
	}
}
