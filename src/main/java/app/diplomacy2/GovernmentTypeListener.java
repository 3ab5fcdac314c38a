/*
 * Reacts to a menu selection by reading the selected index from view.militaryList. A change is
 * applied only when the index is at least 0, a rules unit exists, and the index differs from the
 * ordinal of the current legacyStatB. In that case the ZoomLevel at that index is added through
 * the game callback, applied, and the owner of the RefreshListenerTwo is refreshed.
 */
package app.diplomacy2;

import ai.AiHost;
import app.menu3.MenuPanel;
import app.model3.ZoomLevel;

public final class GovernmentTypeListener implements MenuPanel.MenuListener {

	@Override public final void onSelect() {
		
		final FoodPanel view = this.view;
		
		int j;
		
		if ((((j = view.militaryList.indexOfSelected())) >= 0) && (this.game.getRules() != null)) {
			
			// The list index is compared against the ordinal and then used into ZoomLevel.all, so
			// both orderings must match.
			if (j != this.game.getRules().legacyStatB.ordinal()) {
				
				this.game.getCallback().addLegacy(ZoomLevel.all[view.militaryList.indexOfSelected()]);
				// apply runs after addLegacy so the added level takes effect before the owner
				// redraws.
				this.game.getCallback().apply();
				
				((RefreshListenerTwo) this.listener).owner.refresh();
			}
		}
	}
	
	
	
	public final FoodPanel view;
	public final AiHost game;
	/**
	 * Always a RefreshListenerTwo, because the constructor takes one, so the cast in onChanged
	 * holds.
	 */
	public final FoodPanel.Callback listener;
	
	public GovernmentTypeListener(final FoodPanel view, final AiHost game, final RefreshListenerTwo listener) {
		
		this.view = view;
		this.game = game;
		this.listener = listener;
		
	}

}
