/*
 * Wrapping grid with one toggle cell per estate facet of the world. Each cell shows the building
 * picture from the map's estate info and is wired to a SelectAction with the requirement listener.
 * updateVisibility shows only the cells whose estate the selected unit's civ supports, and hides
 * every cell when nothing is selected. cells and buttons are filled in facet order, so index i in
 * either list matches getFacet(i).
 */
package ui;

import ai.AiHost;
import app.decor.AlignedWrapper;
import app.decor.AspectLimitedWrapper;
import app.decor.IndexedWrapper;
import app.layout2.PaddedBox;
import app.layout2.WrapLayout;
import app.movie.PictImage;
import app.save.World;
import app.store2.ObjectList;
import app.ui6.Layouts;
import app.ui8.HighlightWidget;
import app.ui8.TreeView;
import app.ui9.VisibilityState;
import game.data.Estate;
import unit.Unit;

public final class TroopsListPanel
  extends WrapLayout {
  public Unit selectedUnits;
  public final ObjectList<PaddedBox> cells;
  public final ObjectList<HighlightWidget> buttons;
  public final AiHost parent2;

  public TroopsListPanel(AiHost parent, UnitRequirement listener) {
this.parent2 = parent;
    World world = parent.getWorld();
    int cellCount = world.getPieceTypeCount();
    this.cells = new ObjectList<>(cellCount, 0);
    int buttonCount = world.getPieceTypeCount();
    this.buttons = new ObjectList<>(buttonCount, 0);

    for (int i0 = 0; i0 < world.getFacetCount(); i0++) {
      Estate city = world.getFacet(i0);
      Estate.EstateUpgrade upgrade = parent.getMap()
        .getEstateInfo(city);


      TreeView item = new TreeView();
      HighlightWidget itemToggle = new HighlightWidget();
      itemToggle.listener = new SelectAction(listener, city);
       item.setChild(itemToggle);
      // pickBuilding(false) chooses the picture. It is tinted with the normal tint and fitted
      // within 54 by 54, inside an 80 by 80 cell with padding 0, 1, 0, 1.
      PictImage buildingPicture = upgrade.pickBuilding(false);
      AlignedWrapper itemImage = new AlignedWrapper(new IndexedWrapper(SettlementMapPanel.NORMAL_TINT,
        buildingPicture));
      itemToggle.setAllIcons(new AspectLimitedWrapper(54,
        54,
        itemImage));
      PaddedBox spanned = Layouts.withPadding4(0, 1, 0, 1, Layouts.sized(80,
        80, item));
      this.cells.add(spanned);
      this.buttons.add(itemToggle);
      this.addChild(spanned);
    }
    // Runs with selectedUnits still null, so every cell starts hidden.
    this.updateVisibility();
  }

  public final void updateVisibility() {
    int i0;
    ObjectList<PaddedBox> cells;
    if (this.selectedUnits != null) {
      World world = this.parent2.getWorld();
      int i = 0;
      // Index i of cells is paired with getFacet(i), relying on the constructor having added cells
      // in facet order.
      for (cells = this.cells; i < cells.size; i++) {
        Estate city = world.getFacet(i);
        if (this.selectedUnits.civ.isSupported(city)) {
          cells.get(i).setVisibility(VisibilityState.VISIBLE);
        } else {
          cells.get(i).setVisibility(VisibilityState.INVISIBLE_GONE);
        }
      }
    } else {
      i0 = 0;
      for (cells = this.cells; i0 < cells.size; i0++) {
        cells.get(i0).setVisibility(VisibilityState.INVISIBLE_GONE);
      }
    }
  }

  public interface Marker {
  }
}
