package app.ui;

import app.daemon.ManagerSetImpl;
import app.model.Plan;
import app.model.PlanId;
import app.network.CachingManager;
import app.ui6.ErrorDialogs;
import markup.Translations;
import rpc.client.BubbleEditorView;

/**
 * Confirmation dialog handler. Choice 0 is Delete, and any other choice does nothing.
 */
public final class DeleteLayoutConfirmListener implements ErrorDialogs.Callback {
	public final ButtonListener buttonListener;

	@Override
	public void onChoice(final int which) {
		if (which == 0) {
			try {
				// The plan is read again from the editor, so the delete uses its current contents
				// and its id.
				final Plan plan = ((EventSettingsScreen.ScreenModel) this.buttonListener.view.editor.delegate).createEvent();
				final ErrorDialogs.LabelPanel progress = ErrorDialogs.showPleaseWait(Translations.translate("deleting[i18n]: deleting") + "...",
						false);
				final CachingManager cachingManager = ((ManagerSetImpl) this.buttonListener.view.managers).network.poolManager;
				final DeleteLayoutCallback callback = new DeleteLayoutCallback(this, progress, plan);
				final PlanId planId = plan.id;
				((BubbleEditorView) cachingManager.delegate).setTextAlignment(callback, planId);
			} catch (Exception e) {
				ErrorDialogs.showErrorPopup(e, null);
			}
		}
	}

	public DeleteLayoutConfirmListener(final ButtonListener buttonListener) {
		this.buttonListener = buttonListener;
	}

	@Override
	public void onCancel() {
	}
}
