/*
 * Completion callback that dismisses a progress panel. On failure it shows an error popup. On
 * success it posts a "User Added" status message through the session reached via the row
 * listener's refresher model.
 */
package app.account3;

import app.daemon.ManagerSetImpl;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import markup.Translations;

public final class UserAddedCallback extends VoidCallback.MainThreadVoidCallback {
	public final UserRowRemoveListener listener;
	public final ErrorDialogs.LabelPanel progress;
	public final void dispatchFailure(Exception e) {
		progress.dismiss();
		ErrorDialogs.showErrorPopup(e, null);
	}

	public void dispatchSuccess() {
		progress.dismiss();
		((ManagerSetImpl) listener.refresher.model.channel).getStatus().showMessage(Translations.translate("UserAdded[i18n]: User Added"));
	}

	public UserAddedCallback(UserRowRemoveListener listener, ErrorDialogs.LabelPanel progress) {
		super();
		this.listener = listener;
		this.progress = progress;
	}
}
