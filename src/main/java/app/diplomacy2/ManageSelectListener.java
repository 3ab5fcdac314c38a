/*
 * Reacts to a unit being picked from a piece list. It titles the resource panel "Manage: <name>",
 * refreshes the province browser for that unit and points the map screen at the unit's position.
 */
package app.diplomacy2;

import app.render3.MapScreen;
import app.city2.PieceList;
import grid.Coordinate;
import unit.Unit;
import markup.Translations;

public final class ManageSelectListener
        implements PieceList.Listener
{
    public final ResourcePanel panel;

    public final MapScreen nation;


    @Override
    public final void onSelected(Unit zb)
    {
        ResourcePanel oc = this.panel;
        // zb is dereferenced here, so it must not be null; a unit named X gives "Manage: X" in
        // English.
        String label = Translations.translate("Manage[i18n]: Manage") + ": " + zb.getName();
        oc.provinceNameLabel.setText(label);

        oc.provinceBrowser.refreshVisibility(zb);

        // The map screen's tile theme is set from the unit's position component.
        Coordinate coord = zb.posComp.getPosition();
        this.nation.setTileTheme(coord);
    }

    public ManageSelectListener(ResourcePanel e1s, MapScreen c2q)
    {
        super();
        this.panel = e1s;
        this.nation = c2q;
    }
}
