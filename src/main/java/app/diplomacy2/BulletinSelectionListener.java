package app.diplomacy2;

import app.city2.CityPanel2;
import unit.Unit;

/// Listener that binds the production grid to the selected unit.
public final class BulletinSelectionListener implements CityPanel2.SelectionListener {
  public final ResourcePanel screen;

  /// Creates a new production selection listener.
  public BulletinSelectionListener(ResourcePanel screen) {
    this.screen = screen;
  }

  @Override
  public final void onSelect(Unit unit) {
    // With no unit selected the header goes back to the screen's default title, and the grid is
    // still given null.
    if (unit == null) {
      screen.productionNameLabel.setText(screen.title);
    }
    screen.productionList.setUnit(unit);
  }
}
