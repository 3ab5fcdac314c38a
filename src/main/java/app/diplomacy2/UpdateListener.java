/*
 * Refreshing re-runs the owner's trade buy list change listener, so its current choice is applied
 * again.
 */
package app.diplomacy2;

import app.widget2.Refreshable;

public final class UpdateListener implements Refreshable {
	public final GameScreen owner;
	@Override public final void refresh() {
		owner.tradeBuyList.listener.onChange();
	}
	public UpdateListener(final GameScreen owner) {
		this.owner = owner;
	}
}
