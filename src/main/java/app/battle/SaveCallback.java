/*
 * Closes the progress dialog whatever the save outcome; the resulting binding is ignored, and only
 * a failure adds an error popup.
 */
package app.battle;

import app.bundle2.BundleBinding;
import app.render4.Callback;
import app.ui6.ErrorDialogs;

public final class SaveCallback extends Callback.MainThreadCallback<BundleBinding> {
	public final ErrorDialogs.LabelPanel progressDialog;

	public SaveCallback(ErrorDialogs.LabelPanel progressDialog) {
		this.progressDialog = progressDialog;
	}

	@Override
	public final void dispatchSuccess(BundleBinding result) {
		progressDialog.dismiss();
	}

	@Override
	public final void dispatchFailure(Exception cause) {
		progressDialog.dismiss();
		ErrorDialogs.showErrorPopup(cause, null);
	}
}
