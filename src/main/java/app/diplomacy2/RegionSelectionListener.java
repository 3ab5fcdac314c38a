/*
 * Forwards a city-panel region pick to the army list; a null region first resets the army label to
 * the screen's title.
 */
package app.diplomacy2;

import app.city2.CityPanel2;
import unit.Unit;

public final class RegionSelectionListener implements CityPanel2.SelectionListener {
   public final ResourcePanel screen;

   public RegionSelectionListener(ResourcePanel screen) {
      this.screen = screen;
   }

   @Override
   public final void onSelect(Unit region) {
      if (region == null) {
         screen.armyNameLabel.setText(screen.title);
      }
      screen.armyList.setSelectedUnit(region);
   }
}
