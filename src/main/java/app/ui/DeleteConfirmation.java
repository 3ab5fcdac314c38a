/*
 * Acts on the answer to the delete confirmation. Only the Delete button continues: it rebuilds the
 * game from the details panel to get its id, shows a wait dialog and sends the delete request with
 * a DeleteCallback.
 */
package app.ui;

import app.daemon.ManagerSetImpl;
import app.model.QuickGame;
import app.network.CachingManager;
import app.ui6.ErrorDialogs;
import markup.Translations;
import rpc.client.BubbleEditorView;

public final class DeleteConfirmation implements ErrorDialogs.Callback
{
	public final ApplyAction applyAction;
	
	public DeleteConfirmation(ApplyAction applyAction)
	{
		super();
		this.applyAction = applyAction;
	}

	@Override
	public void onChoice(int choice)
	{
		// 0 is the Delete button. Cancel (1) and a dismissed alert do nothing.
		if (choice == 0)
		{
			try
			{
				final QuickGame game = ((GameDetailsPanel.GameDetailsBase)applyAction.controller.optionsPanel.delegate).buildGame();
				// Unlike Apply, this path does not disable any menu item while the request runs.
				ErrorDialogs.LabelPanel dialog = ErrorDialogs.showPleaseWait(Translations.translate("deleting[i18n]: deleting") + "...", false);
				CachingManager pools = ((ManagerSetImpl)applyAction.controller.gameSource).network.poolManager;
				((BubbleEditorView)pools.delegate).setTextStyle(new DeleteCallback(this, dialog, game), game.id);
			}
			catch (Exception e)
			{
				// A failure to build the game or to start the request shows a popup and no wait
				// dialog stays open.
				ErrorDialogs.showErrorPopup(e, null);
			}
		}
	}

	@Override
	public void onCancel()
	{

	}
}
