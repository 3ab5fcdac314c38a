/*
 * Final step of the apply flow. It reads the progress label, the menu and the plan through the
 * ApplyLayoutCallback it was built with. Success dismisses the label, passes the applied plan to
 * the editor's listener (if one is set) and hides the menu. Failure dismisses the label, shows the
 * error and re-enables Apply.
 */
package app.ui;

import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import app.ui9.EnabledState;

public final class ApplyResultCallback extends VoidCallback.MainThreadVoidCallback {
	public final ApplyLayoutCallback applyCallback;

	@Override
	public void dispatchFailure(final Exception e) {
		this.applyCallback.progress.dismiss();
		ErrorDialogs.showErrorPopup(e, null);
		this.applyCallback.buttonListener.view.menu.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
	}

	@Override
	public void dispatchSuccess() {
		this.applyCallback.progress.dismiss();
		// The callback listener.
		final EventEditorScreen.EventEditorListener d = ((PageActionListener) this.applyCallback.buttonListener.view.pageListener).owner.listener;
		// The screen's listener may be unset, and then only the menu closes.
		if (d != null) {
			d.onApplied(this.applyCallback.plan);
		}
		// The menu is hidden last, after the listener has seen the plan.
		this.applyCallback.buttonListener.view.menu.hide();
	}

	public ApplyResultCallback(final ApplyLayoutCallback applyCallback) {
		super();
		this.applyCallback = applyCallback;
	}
}
