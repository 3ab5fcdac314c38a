/*
 * Handles the game editor's result for one selection. A save finds the game's group and type,
 * makes it the map view's selected game and rebinds the view. A cancel removes the selection's row
 * from the panel.
 */
package app.ui;

import app.model.QuickGame;

public final class MapLoadCallback implements GameEditorDialog.GameEditorListener {

  public final GameSelectionListener owner;

  public MapLoadCallback(GameSelectionListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onSave(QuickGame item) {
    var mapView = owner.mapView;
    var listContent = owner.content;
    var group = listContent.findGroup(item);
    var type = listContent.findType(item);
    mapView.selectedGame = item;
    ((GameMapView.GameMapViewBase) mapView.delegate).bindGame(item, group, type);
  }

  @Override
  public final void onCancel() {
    var content = owner.content;
    content.panel.removeChild(owner.row);
  }
}
