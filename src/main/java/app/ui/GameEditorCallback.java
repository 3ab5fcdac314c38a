package app.ui;

/**
 * Current item of the game editor's details panel: when the game is edited, the panel's owner
 * listener highlights the Apply item of the dialog that owns it.
 */
public final class GameEditorCallback implements GameDetailsPanel.ItemListener {

	public final GameEditorDialog.GameEditorDialogController owner;

	public GameEditorCallback(final GameEditorDialog.GameEditorDialogController owner) {
		this.owner = owner;
	}
}
