/*
 * Handles the two items of the game editor menu. Choice 0 (Apply) builds a game from the details
 * panel, disables Apply, shows a wait dialog and starts an apply request whose result goes to
 * ApplyCallback. Choice 1 (Delete) opens a confirmation alert, and DeleteConfirmation acts on the
 * answer. The controller must already be loaded, because both paths read its gameSource and
 * details panel.
 */
package app.ui;

import app.daemon.ManagerSetImpl;
import app.model.QuickGame;
import app.network.CachingManager;
import app.ui6.ErrorDialogs;
import app.ui9.EnabledState;
import app.ui9.MessageType;
import markup.Translations;
import rpc.client.BubbleEditorView;

public final class ApplyAction implements ui.menu.ChoiceMenu.OnChoiceListener
{
	public final GameEditorDialog.GameEditorDialogController controller;
	
	public ApplyAction(GameEditorDialog.GameEditorDialogController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onChoose(int index)
	{
		// Indexes 0 and 1 follow the order of the Apply and Delete labels set in
		// GameEditorDialogController. Any other index does nothing.
		if (index == 0)
		{
			try
			{
				final QuickGame game = ((GameDetailsPanel.GameDetailsBase)controller.optionsPanel.delegate).buildGame();
				// Apply is disabled before the request goes out, so a second click cannot start
				// another one. The failure handlers in ApplyCallback and DeleteSuccessCallback
				// turn it back on.
				controller.frame.setItemState(0, EnabledState.DISABLED);
				ErrorDialogs.LabelPanel dialog = ErrorDialogs.showPleaseWait(Translations.translate("applying[i18n]: applying") + "...", false);
				CachingManager pools = ((ManagerSetImpl)controller.gameSource).network.poolManager;
				((BubbleEditorView)pools.delegate).setStyleEnabled(new ApplyCallback(this, dialog, game), game.id);
			}
			catch (Exception e)
			{
				// An exception from buildGame or from starting the request ends here and is shown
				// as an error popup.
				ErrorDialogs.showErrorPopup(e, null);
			}
		}
		else if (index == 1)
		{
			// Delete is the first button, so it reports choice 0, which is the only choice
			// DeleteConfirmation acts on.
			ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY,
				Translations.translate("ReallyDelete[i18n]: Really Delete"),
				Translations.translate("ReallyDeleteETC[i18n]: Do you really want to delete? This action cannot be undone!"),
				new DeleteConfirmation(this), new CharSequence[] { Translations.translate("Delete[i18n]: Delete"), Translations.translate("Cancel[i18n]: Cancel") });
		}
	}
	
	@Override
	public void onAction()
	{

	}
}
