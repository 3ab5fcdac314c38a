package app.ui;

import app.model.Plan;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;

/**
 * Result of the delete request. On success it notifies the screen listener and closes the menu.
 */
public final class DeleteLayoutCallback extends VoidCallback.MainThreadVoidCallback {
	public final DeleteLayoutConfirmListener confirmListener;
	public final ErrorDialogs.LabelPanel progress;

	@Override
	public void dispatchFailure(final Exception e) {
		this.progress.dismiss();
		ErrorDialogs.showErrorPopup(e, null);
	}

	@Override
	public void dispatchSuccess() {
		this.progress.dismiss();
		// pageListener must be a PageActionListener; its field a is the screen whose listener is
		// told.
		final EventEditorScreen.EventEditorListener d = ((PageActionListener) this.confirmListener.buttonListener.view.pageListener).owner.listener;
		// Having no listener is allowed; the menu still closes.
		if (d != null) {
			d.onDeleted();
		}
		this.confirmListener.buttonListener.view.menu.hide();
	}

	public DeleteLayoutCallback(final DeleteLayoutConfirmListener confirmListener, final ErrorDialogs.LabelPanel progress,
			final Plan plan_template) {
		super();
		this.confirmListener = confirmListener;
		this.progress = progress;
	}
}
