/*
 * Holds a NationPage reference as a MarketTradePanel listener and adds no behaviour.
 */
package app.diplomacy2;

import app.ballot.MarketTradePanel.Listener;

public final class PanelOwner implements Listener {
	public final NationPage owner;

	public PanelOwner(final NationPage owner) {
		super();
		this.owner = owner;
	}
}
