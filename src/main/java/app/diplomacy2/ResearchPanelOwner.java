/*
 * Holds a NationPage reference as the ResearchPanel listener and adds no behaviour.
 */
package app.diplomacy2;

import app.diplomacy2.ResearchPanel.ResearchPanelListener;

public final class ResearchPanelOwner implements ResearchPanelListener {
	public final NationPage owner;

	public ResearchPanelOwner(final NationPage owner) {
		super();
		this.owner = owner;
	}
}
