/*
 * Main-thread result of the delete request sent by DeleteConfirmation. On success it closes the
 * wait dialog, tells the editor's owner through onCancel, and then dispatches the menu frame's
 * action. On failure it closes the dialog and shows the error, and leaves the menu items as they
 * were.
 */
package app.ui;

import app.model.QuickGame;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;

public final class DeleteCallback extends VoidCallback.MainThreadVoidCallback
{
	public final DeleteConfirmation deleteConfirmation;
	public final ErrorDialogs.LabelPanel dialog;
	
	public DeleteCallback(DeleteConfirmation deleteConfirmation, ErrorDialogs.LabelPanel dialog, QuickGame game)
	{
		super();
		this.deleteConfirmation = deleteConfirmation;
		this.dialog = dialog;
	}

	@Override
	public void dispatchSuccess()
	{
		dialog.dismiss();
		GameEditorDialog.GameEditorDialogBase.EditorListener listener = deleteConfirmation.applyAction.controller.listener;
		// The cast relies on the controller's listener being the TimelineListener that the
		// GameEditorDialog constructor installs.
		GameEditorDialog.GameEditorListener d1 = ((TimelineListener)listener).owner.dialogCallback;
		// dialogCallback stays null unless the creator of the dialog set it. In that case no one
		// is told.
		if (d1 != null)
			d1.onCancel();
		deleteConfirmation.applyAction.controller.frame.dispatchAction();
	}

	@Override
	public void dispatchFailure(Exception e)
	{
		dialog.dismiss();
		ErrorDialogs.showErrorPopup(e, null);
	}
}
