/*
 * Toggle handler that closes the rename-nation dialog when it is deactivated, so a name typed into
 * the dialog is not applied.
 */
package ui;

import app.diplomacy2.EmptyActionListener;
import app.menu3.Dropdown;

public final class CancelAction2 extends Dropdown.ToggleAdapter {
	public final RenameNationDialog dialog;
	public final RenameNationDialog.Marker action;
	public CancelAction2(RenameNationDialog dialog, EmptyActionListener action) {this.dialog=dialog;this.action=action;}

	@Override
	public final void onDeactivate() {
		dialog.close();
		
	}
}
