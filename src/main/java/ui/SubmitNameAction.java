/*
 * Confirms the naming dialog: clears the name field's focus, closes the dialog, then passes the
 * entered text to the callback's setValue.
 */
package ui;

import app.menu3.Dropdown;

public final class SubmitNameAction extends Dropdown.ToggleAdapter {
	public final NamingDialog owner;
	public final NamingDialog.TranslationPanelState callback;

	public SubmitNameAction(NamingDialog owner, NamingDialog.TranslationPanelState callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onDeactivate() {
		NamingDialog dialog = this.owner;
		dialog.nameField.setFocused(false);
		dialog.close();
		// The field's text must be a StringBuilder; anything else makes this cast throw.
		String name = ((StringBuilder)dialog.nameField.getText()).toString();
		this.callback.setValue(name);
	}
}
