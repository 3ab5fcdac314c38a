/*
 * Reacts to a dropdown change by storing the chosen sort order on the screen's province list. Only
 * civ-kind lists apply it at once, and nothing happens when there is no list.
 */
package app.diplomacy2;

import app.city2.PieceList;
import app.menu3.Dropdown2.DropdownListener;
import app.menu3.Dropdown2;

public final class PieceSelectAction implements DropdownListener {
	public final ResourcePanel screen;
	public final Dropdown2 pieceList;
	@Override public final void onChange() {
		final PieceList g = screen.provinceList;
		if (g != null) {
			final PieceList.SortOrder u = g.selected = g.sortOrders[pieceList.selectedIndex];
			if (g.kind == PieceList.PieceKind.PIECE_CIV) g.applySelection(u);
		}
	}
	public PieceSelectAction(final ResourcePanel screen, final Dropdown2 pieceList) {
		this.screen = screen;
		this.pieceList = pieceList;
	}
}
