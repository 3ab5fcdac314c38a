/*
 * Dialog button that recomputes the form's rename button state on every hover update. That button
 * is enabled only when renaming is allowed, the name field holds at least one character and the
 * cost is known; in every other case it is disabled.
 */
package ui;

import app.menu3.TextField;
import app.ui8.HighlightWidget;
import app.ui9.EnabledState;
import graphics.FrameEvent;

/**
 * Button of the "Rename Nation" dialog.
 */
public final class EnableOnInputButton extends HighlightWidget {

	// Form that this event handler is in.
	public final RenameNationDialog form;

	// Constructor.
	public EnableOnInputButton(RenameNationDialog form, String title) {
		super(title, null, true);
		this.form = form;
	}

	@Override
	public final void updateHover(FrameEvent event) {
		final RenameNationDialog form = this.form;

		boolean renameButton = false;
		boolean returnAloneButtonEnabled = form.renameEnabled;
		HighlightWidget returnToLoginButton = form.renameButton;
		if (returnAloneButtonEnabled) {
			final TextField nameHolder = form.nameField;
			// The field's text is cast to StringBuilder, so getText must return one.
			// Whitespace-only text still counts as non-empty.
			if (nameHolder.getText() != null && ((StringBuilder) nameHolder.getText()).length() > 0) {
				if (form.costKnown) {
					renameButton = true;
				}
			}
		}
		if (renameButton) {
			returnToLoginButton.setEnabledState(EnabledState.ENABLED);
			return;
		} else {
			returnToLoginButton.setEnabledState(EnabledState.DISABLED);
			return;
		}
	}
}
