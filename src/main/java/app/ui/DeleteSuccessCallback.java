/*
 * Final step of the apply flow started in ApplyAction, run on the main thread. On success it
 * closes the wait dialog, passes the applied game to the owner's onSave and dispatches the menu
 * frame's action. On failure it re-enables Apply for a retry.
 */
package app.ui;

import app.model.QuickGame;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import app.ui9.EnabledState;

public final class DeleteSuccessCallback extends VoidCallback.MainThreadVoidCallback
{
	public final ApplyCallback applyCallback;

	public DeleteSuccessCallback(ApplyCallback applyCallback)
	{
		super();
		this.applyCallback = applyCallback;
	}

	@Override
	public void dispatchSuccess()
	{
		applyCallback.dialog.dismiss();
		GameEditorDialog.GameEditorDialogBase.EditorListener listener = applyCallback.applyAction.controller.listener;
		QuickGame game = applyCallback.game;
		GameEditorDialog.GameEditorListener d1 = ((TimelineListener)listener).owner.dialogCallback;
		// The game passed on is the one built when Apply was chosen, not a fresh read of the
		// panel.
		if (d1 != null)
			d1.onSave(game);
		applyCallback.applyAction.controller.frame.dispatchAction();
	}

	@Override
	public void dispatchFailure(Exception e)
	{
		applyCallback.dialog.dismiss();
		ErrorDialogs.showErrorPopup(e, null);
		// Re-enables Apply as highlighted, as the first-step failure in ApplyCallback does.
		applyCallback.applyAction.controller.frame.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
	}
}
