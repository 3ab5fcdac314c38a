package ui;

import ai.AiHost;

/**
 * Links the build panel to the game for unit selection.
 */
public final class UnitRequirement implements TroopsListPanel.Marker {
	/**
	 * Holds the build panel and game so a selection can update the panel and check affordability.
	 */
	public final BuildPanel panel;
	public final AiHost game;

	public UnitRequirement(BuildPanel panel, AiHost game) {this.panel=panel;this.game=game;}
}
