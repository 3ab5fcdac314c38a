/*
 * Gets the result of the first apply request on the main thread. The Boolean result picks the
 * second request, and DeleteSuccessCallback completes the flow with the same wait dialog and game.
 * A failure at this step closes the dialog, reports the error and lets the user try Apply again.
 */
package app.ui;

import app.daemon.ManagerSetImpl;
import app.model.QuickGame;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import app.ui9.EnabledState;
import rpc.client.BubbleEditorView;

public final class ApplyCallback extends Callback.MainThreadCallback
{
	public final ApplyAction applyAction;
	public final ErrorDialogs.LabelPanel dialog;
	public final QuickGame game;
	
	public ApplyCallback(ApplyAction applyAction, ErrorDialogs.LabelPanel dialog, QuickGame game)
	{
		super();
		this.applyAction = applyAction;
		this.dialog = dialog;
		this.game = game;
	}

	@Override
	public void dispatchSuccess(Object obj)
	{
		// The result must be a non-null Boolean, or the cast and unboxing throw.
		boolean newGame = ((Boolean)obj).booleanValue();
		VoidCallback.MainThreadVoidCallback target = new DeleteSuccessCallback(this);
		// True sends the game through setBubbleLayout and false through setLayout. Both requests
		// report to the same callback.
		if (newGame)
			((BubbleEditorView)((ManagerSetImpl)applyAction.controller.gameSource).network.poolManager.delegate).setBubbleLayout(target, game);
		else
			((BubbleEditorView)((ManagerSetImpl)applyAction.controller.gameSource).network.poolManager.delegate).setLayout(target, game);
	}

	@Override
	public void dispatchFailure(Exception e)
	{
		dialog.dismiss();
		ErrorDialogs.showErrorPopup(e, null);
		// Apply is re-enabled as highlighted, undoing the disable done in ApplyAction.
		applyAction.controller.frame.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
	}
}
