/*
 * Reacts to the editor menu's two choices. Choice 0 (Apply) builds a plan from the settings form,
 * disables Apply and shows a please-wait label. It then sends a visibility request whose reply
 * goes to ApplyLayoutCallback and then to ApplyResultCallback. Choice 1 (Delete) only opens a
 * confirmation dialog, and its answer goes to DeleteLayoutConfirmListener. Any other index does
 * nothing.
 */
package app.ui;

import app.daemon.ManagerSetImpl;
import app.model.Plan;
import app.model.PlanId;
import app.network.CachingManager;
import app.ui6.ErrorDialogs;
import ui.menu.ChoiceMenu;
import app.ui9.EnabledState;
import app.ui9.MessageType;
import markup.Translations;
import rpc.client.BubbleEditorView;

public final class ButtonListener implements ChoiceMenu.OnChoiceListener {
	public final EventEditorScreen.EventEditorView view;

	@Override
	public void onChoose(final int n) {
		if (n == 0) {
			try {
				// createEvent runs first, so an error while building the plan happens before Apply
				// is disabled or the label is shown.
				final Plan plan = ((EventSettingsScreen.ScreenModel) this.view.editor.delegate).createEvent();
				// Apply is disabled before the request goes out, so it cannot be sent twice.
				// ApplyLayoutCallback and ApplyResultCallback turn it back on if the request fails.
				this.view.menu.setItemState(0, EnabledState.DISABLED);
				final ErrorDialogs.LabelPanel progress = ErrorDialogs.showPleaseWait(Translations.translate("applying[i18n]: applying") + "...",
						false);
				final CachingManager cachingManager = ((ManagerSetImpl) this.view.managers).network.poolManager;
				final ApplyLayoutCallback callback = new ApplyLayoutCallback(this, progress, plan);
				// Only the plan id is sent in this request. The full plan travels with the
				// callback to the next step.
				final PlanId planId = plan.id;
				((BubbleEditorView) cachingManager.delegate).updateVisibility(callback, planId);
			} catch (Exception e) {
				// Errors thrown synchronously land here and only show a popup. No callback runs
				// for them.
				ErrorDialogs.showErrorPopup(e, null);
			}
		} else if (n == 1) {
			// Delete only runs after the dialog's choice 0, handled in DeleteLayoutConfirmListener.
			ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, Translations.translate("ReallyDelete[i18n]: Really Delete"),
					Translations.translate("ReallyDeleteETC[i18n]: Do you really want to delete? This action cannot be undone!"),
					new DeleteLayoutConfirmListener(this), new CharSequence[] {
							Translations.translate("Delete[i18n]: Delete"), Translations.translate("Cancel[i18n]: Cancel") });
		}
	}

	public ButtonListener(final EventEditorScreen.EventEditorView view) {
		this.view = view;
	}

	/**
	 * Does nothing. All menu input is handled in onChoose.
	 */
	@Override
	public void onAction() {
	}
}
