/*
 * Handles the reply to the visibility request that ButtonListener sends when Apply is chosen. On
 * success it sends the plan to the pool manager's delegate and hands it an ApplyResultCallback,
 * which reads this object's fields to finish the flow. On failure it dismisses the please-wait
 * label, shows the error and turns Apply (menu item 0) back on so the user can retry.
 */
package app.ui;

import app.daemon.ManagerSetImpl;
import app.model.Plan;
import app.render4.Callback;
import app.ui6.ErrorDialogs;
import app.ui9.EnabledState;
import rpc.client.BubbleEditorView;

/**
 * Handles the pre-apply query. A true result calls setPlan and a false result calls setPadding, each with the
 * same plan.
 */
public final class ApplyLayoutCallback extends Callback.MainThreadCallback {
	/**
	 * Reached by ApplyResultCallback as well, to get the view and its menu.
	 */
	public final ButtonListener buttonListener;
	public final ErrorDialogs.LabelPanel progress;
	/**
	 * The plan built from the settings form. It is passed on unchanged to whichever call is made.
	 */
	public final Plan plan;

	@Override
	public void dispatchFailure(final Exception e) {
		this.progress.dismiss();
		ErrorDialogs.showErrorPopup(e, null);
		this.buttonListener.view.menu.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
	}

	@Override
	public void dispatchSuccess(final Object value) {
		// The reply must be a Boolean. A null reply would throw when it is unboxed in the if.
		final Boolean boolean1 = (Boolean) value;
		// One result callback serves both branches, so success and failure handling is the same
		// whichever call was made.
		final ApplyResultCallback callback = new ApplyResultCallback(this);
		if (boolean1) {
			((BubbleEditorView) ((ManagerSetImpl) this.buttonListener.view.managers).network.poolManager.delegate)
					.setPlan(callback, this.plan);
		} else {
			((BubbleEditorView) ((ManagerSetImpl) this.buttonListener.view.managers).network.poolManager.delegate)
					.setPadding(callback, this.plan);
		}
	}

	public ApplyLayoutCallback(final ButtonListener buttonListener, final ErrorDialogs.LabelPanel progress,
			final Plan plan_template) {
		super();
		this.buttonListener = buttonListener;
		this.progress = progress;
		this.plan = plan_template;
	}
}
