package ui;

import app.menu3.Dropdown;

public final class CloseAction extends Dropdown.ToggleAdapter {
	public final GraphicsContext dialog;
	public CloseAction(GraphicsContext dialog) {this.dialog=dialog;}

	@Override
	public final void onDeactivate() {
		// Only closes the dialog; nothing else is changed.
		dialog.close();
	}
}
