/*
 * Toggle handler that applies a nation rename. It closes the dialog, sends the trimmed name for
 * the dialog's nation through the game callback and applies it, plays a sound, and then refreshes
 * the owner with that nation.
 */
package ui;

import app.diplomacy2.EmptyActionListener;
import app.menu3.Dropdown;
import app.model3.Unit;
import app.sound.SoundBank;

public final class RenameAction extends Dropdown.ToggleAdapter {
	public final RenameNationDialog dialog;
	public final RenameNationDialog.Marker context;
	public RenameAction(RenameNationDialog dialog, EmptyActionListener context) {this.dialog=dialog;this.context=context;}

	@Override
	public final void onDeactivate() {
		final RenameNationDialog dialog = this.dialog;
		// Close dialog.
		dialog.close();
		// Run the rename.
		final Unit player = dialog.nation;
		String name = dialog.nameField.getTextOrNull().trim();
		// The context must be an EmptyActionListener, which supplies both the game callback and
		// the owner to refresh.
		EmptyActionListener ctx = ((EmptyActionListener)context);
		ctx.game.getCallback().setName(player, name);
		ctx.game.getCallback().apply();

		// Sound ...
		SoundBank.revampSound.play();

		ctx.owner.setNation(player);
	}
}
