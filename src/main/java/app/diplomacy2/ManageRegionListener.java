/*
 * On a region pick, titles the army label with the translated "Manage" and the region's name. It
 * then refreshes the army browser for that region and sets the map's tile theme at the region's
 * position.
 */
package app.diplomacy2;

import app.city2.PieceList;
import app.render3.MapScreen;
import grid.Coordinate;
import markup.Translations;
import unit.Unit;

public final class ManageRegionListener implements PieceList.Listener {
   public final ResourcePanel screen;
   public final MapScreen listener;

   public ManageRegionListener(ResourcePanel screen, MapScreen listener) {
      this.screen = screen;
      this.listener = listener;
   }

   @Override
   public final void onSelected(Unit region) {
      screen.armyNameLabel.setText(
         Translations.translate("Manage[i18n]: Manage") +
            ": " + region.getName()
      );
      screen.armyBrowser.refreshVisibility(region);
      Coordinate coord = region.posComp.getPosition();
      listener.setTileTheme(coord);
   }
}
