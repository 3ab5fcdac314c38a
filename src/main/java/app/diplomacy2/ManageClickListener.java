/*
 * When a unit is selected in a piece list, sets the panel's label to the translated "Manage" plus
 * the unit's name. It then refreshes the setting browser's visibility for that unit and passes the
 * unit's map position to the owning map screen.
 */
package app.diplomacy2;

import app.city2.PieceList;
import app.render3.MapScreen;
import grid.Coordinate;
import markup.Translations;
import unit.Unit;

/**
 * Opens the management view for the selected unit.
 */
public final class ManageClickListener implements PieceList.Listener {
	
	public final ResourcePanel panel;

	public final MapScreen owner;
	
	@Override public final void onSelected(Unit unit) {
		
		final ResourcePanel panel = this.panel;
			
		panel.settingNameLabel.setText(Translations.translate("Manage[i18n]: Manage") + ": " + unit.getName());
		
		panel.settingBrowser.refreshVisibility(unit);
		
		final Coordinate position = unit.posComp.getPosition();
		this.owner.setTileTheme(position);
	}
	
	public ManageClickListener(final ResourcePanel panel, final MapScreen owner){
		
		this.panel = panel;
		this.owner = owner;
	}
}
