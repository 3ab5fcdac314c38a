package app.diplomacy2;

import app.city2.PieceList;
import app.render3.MapScreen;
import markup.Translations;
import unit.Unit;

/// Listener that shows the selected unit in the management picker and on the map.
public final class ManageProjectListener implements PieceList.Listener {
  public final ResourcePanel view;
  public final MapScreen manager;

  /// Creates a new production management listener.
  public ManageProjectListener(ResourcePanel view, MapScreen manager) {
    this.view = view;
    this.manager = manager;
  }

  @Override
  public final void onSelected(Unit unit) {
    // Shows a header such as "Manage: <name>"; the unit must not be null.
    view.productionNameLabel.setText(Translations.translate("Manage[i18n]: Manage") + ':' + ' ' + unit.getName());
    view.productionBrowser.refreshVisibility(unit);
    final var position = unit.posComp.getPosition();
    // Centres the map theme on the unit's coordinate, so the map follows the selection.
    manager.setTileTheme(position);
  }
}
