/*
 * Handles the settings dialog's buttons. Index 0 (Update) collects the form's state and shows an
 * "updating..." wait panel. It then sends the state through the session listener's updateStatus
 * with a StateSyncTask, which carries a SettingsUpdateCallback that later finishes the dialog. Any
 * other index (Cancel) closes the dialog.
 */
package app.account3;

import account.ChartDataset;
import app.daemon.ManagerSetImpl;
import app.remote.session.SessionListener;
import app.session3.StateSyncTask;
import app.session3.UserManager;
import app.ui6.ErrorDialogs;
import markup.Translations;
import ui.menu.ChoiceMenu;

public final class SettingsDialogButtonListener implements ChoiceMenu.OnChoiceListener {
	public final SettingsDialog.SettingsDialogPanel panel;
	public final void onAction() {
	}

	public final void onChoose(int index) {
		if(index == 0) {
			try {
				ChartDataset updatedLobbyInfo = ((PrivacySettingsScreen.BasePrivacySettingsPresenter) panel.settingsForm.delegate).collectState();
				final ErrorDialogs.LabelPanel loading = ErrorDialogs.showPleaseWait(Translations.translate("updating[i18n]: updating") + "...", false);
				UserManager userManager = ((ManagerSetImpl) panel.host).network.userManager;
				SettingsUpdateCallback callback = new SettingsUpdateCallback(this, loading);
				((SessionListener) userManager.delegate).updateStatus(new StateSyncTask(userManager, updatedLobbyInfo, callback), updatedLobbyInfo);
			} catch(Exception e) {
				ErrorDialogs.showErrorPopup(e, null);
				return;
			}

		}
		else {
			// Cancel closes the dialog without sending anything.
			panel.dialog.dispatchAction();
		}
	}

	public SettingsDialogButtonListener(SettingsDialog.SettingsDialogPanel panel) {
		super();
		this.panel = panel;
	}
}
