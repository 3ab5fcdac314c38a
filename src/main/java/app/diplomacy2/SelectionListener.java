/*
 * On selection, marks the piece in the screen's setting list; a null piece also puts the screen
 * title back into the name label.
 */
package app.diplomacy2;

import app.city2.CityPanel2;
import unit.Unit;

public final class SelectionListener implements CityPanel2.SelectionListener {
	public final ResourcePanel screen;
	@Override public final void onSelect(final Unit piece) {
		final ResourcePanel p = screen;
		if (piece == null) p.settingNameLabel.setText(p.title);
		p.settingList.setSelected(piece);
	}
	public SelectionListener(final ResourcePanel screen) {
		this.screen = screen;
	}
}
