/*
 * Shows a single translated "no information" text box in a vertical layout, coloured differently
 * depending on unpacked.
 */
package app.city2;

import markup.Translations;
import app.layout2.WeightedLinearLayout;
import app.ui8.TextBox;
import ui.layout.Orientation;

public final class NoInformationPanel extends WeightedLinearLayout {

	public NoInformationPanel(boolean unpacked) {
		super(Orientation.VERTICAL);
		
		addLastChild(new TextBox(Translations.translate("noinformation[i18n]: no information"),
				!unpacked ? -3092272 : -6776680, unpacked), false);
	}

}
