/*
 * Completion callback for a settings update started by SettingsDialogButtonListener. Both outcomes
 * dismiss the wait panel. Failure then shows an error popup and leaves the dialog open. Success
 * shows a "Settings Updated" status message and disables Update again. It then closes the dialog.
 */
package app.account3;

import app.daemon.ManagerSetImpl;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import app.ui9.EnabledState;
import markup.Translations;

public final class SettingsUpdateCallback extends VoidCallback.MainThreadVoidCallback {
	public final SettingsDialogButtonListener buttons;
	public final ErrorDialogs.LabelPanel label;
	public final void dispatchFailure(Exception e) {
		label.dismiss();
		ErrorDialogs.showErrorPopup(e, null);
	}

	public void dispatchSuccess() {
		label.dismiss();
		((ManagerSetImpl) buttons.panel.host).getStatus().showMessage(Translations.translate("SettingsUpdated[i18n]: Settings Updated"));
		((PrivacySettingsObserver)buttons.panel.listener).owner.getClass();
		// Once saved, the form matches the server again, so Update is switched back off before
		// closing.
		buttons.panel.dialog.setItemState(0, EnabledState.DISABLED);
		buttons.panel.dialog.dispatchAction();
	}

	public SettingsUpdateCallback(SettingsDialogButtonListener buttons, ErrorDialogs.LabelPanel label) {
		super();
		this.buttons = buttons;
		this.label = label;
	}
}
