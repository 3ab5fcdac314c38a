/*
 * Fixed-size informational dialog that tells the player there is too little fuel to take off. Its
 * single acknowledgement button only closes it.
 */
package ui;

import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.ui6.Layouts;
import app.ui8.HighlightWidget;
import app.ui8.TextBox;
import app.ui8.TreeView;
import markup.Translations;

/**
 * Dialog shown when there is not enough fuel to take off.
 */
public final class NotEnoughFuelDialog extends SizedDialog {

	// Construct.
	public NotEnoughFuelDialog() {
		// Do the default.
		super(Translations.translate("NotEnoughFuel[i18n]: Not Enough Fuel"));

		WeightedLinearLayout layout1 = Layouts.verticalBox();
		this.setContent(layout1);

		WeightedLinearLayout layout2 = Layouts.verticalBox();
		// The message column is wrapped in a TreeView before it goes into the outer box. The
		// button row is added after it, so the button sits below the text.
		layout1.addLastChild(new TreeView(layout2), true);
		TextBox typeText = new TextBox(Translations.translate("NotEnoughFuelETC[i18n]: You have don't have enough fuel to take off. Increase fuel or skip this unit for the turn."));
		layout2.addLastChild(typeText, true);

		// Add toolbox for confirmation buttons.
		WeightedLinearLayout toolbox = Layouts.horizontalBox();
		layout1.addLastChild(toolbox, false);

		String title = Translations.translate("Understood[i18n]: Understood");
		Dropdown button = new HighlightWidget(title, null, true);
		button.listener = new Dropdown.ToggleAdapter() {
			@Override
			public final void onDeactivate() {
				// Closing is the only effect; acknowledging changes no fuel or unit state.
				NotEnoughFuelDialog.this.close();
			}
		};
		toolbox.addLastChild(button, true);
	}
}
