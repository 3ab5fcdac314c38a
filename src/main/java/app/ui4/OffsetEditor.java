/*
 * Shows a dialog for an x and y offset and, on Apply, shifts the contents of each map in the
 * scenario by that many cells. OffsetEditor takes its OffsetFormBase from the shared resolver
 * cache and gives it an OffsetListenerAdapter pointing back to itself, and OffsetForm builds the
 * fields and a one-item ChoiceMenu. The Apply handler parses both offsets and clears the fields.
 * When the editor's callback is set, it treats that callback as a MapOffsetListener and, layer by
 * layer, removes the pieces and owners, rebuilds the tile array shifted by the offset and applies
 * the layer, then refreshes the scenario editor once.
 */
package app.ui4;

import app.layout2.WeightedLinearLayout;
import app.log2.Log2;
import app.scroll.PlainInsetLayout;
import ui.menu.ChoiceMenu;
import app.editor3.MapOffsetListener;
import unit.Unit;
import grid.Coordinate;
import grid.Direction;
import app.config.Tile;
import app.config.TileMap;
import markup.Translations;
import app.save.World;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Resolver;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.PainterDelegate;
import app.editor.ScenarioEditor;
import app.util.CommonUtils;
import app.city.ConstantNames;
import app.font.StyleParser;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import app.menu3.TextArea;
import app.menu3.TextElement;

public final class OffsetEditor extends PainterDelegate {
  /**
   * Must be a MapOffsetListener when set, because Apply casts it; while null, Apply only parses
   * and clears the fields.
   */
  public OffsetListener callback;

  
  /**
   * The adapter is registered after super has stored the form, since resolveType reads that stored
   * delegate.
   */
  public OffsetEditor() {
    super((OffsetFormBase) Resolvers.sharedCache.get(OffsetFormBase.TYPE));
    ((OffsetFormBase) resolveType()).setListener(new OffsetListenerAdapter(this));
  }
  
  @Override
  public final DrawLookup resolveType() {
    return (OffsetFormBase) delegate;
  }
  
  public abstract static class OffsetFormBase extends DrawLookup {
    public static final TypeKey TYPE = new TypeKey() {

      @Override
      public Resolver createResolver() {
        return new OffsetFormType();
      }
    };
    
    public OffsetFormBase(Cache cache) {
      super(cache);
    }
    
    public abstract void setListener(OffsetListenerAdapter listener);
    
    public interface OffsetFormListener {
    }
  }
  
  public abstract static class OffsetTypeBase implements Resolver {

    @Override
    public TypeKey getType() {
      return OffsetFormBase.TYPE;
    }
  }
  
  public interface OffsetListener {
  }
  
  public static final class OffsetForm extends OffsetFormBase {
    public final TextArea xField;
    public final TextArea yField;
    public final ChoiceMenu dialog;
    /**
     * Set by setListener; Apply casts it to OffsetListenerAdapter to reach the editor.
     */
    public OffsetFormListener listener;
    
    public OffsetForm(Cache cache) {
      super(cache);
      
      final WeightedLinearLayout panel = Layouts.verticalBox();
      // every style helper is handed the current theme twice
      StyleParser theme;
      
      xField = new TextArea(ConstantNames.newList(theme = resolveType(), theme), 16);
      // Hint text for the signed input format; yField gets a negative example.
      xField.setCompositionText(Translations.translate("EGPlus12[i18n]: e.g. +12."));
      
      yField = new TextArea(ConstantNames.newList(theme = resolveType(), theme), 16);
      yField.setCompositionText(Translations.translate("EGMinus4[i18n]: e.g. -4."));
      
      panel.addLastChild(new PlainInsetLayout(CommonUtils.createFirst(theme = resolveType(), theme),
          Layouts.withPadding(8, new TextElement(CommonUtils.createSecond(theme = resolveType(), theme),
          Translations.translate("EnterTheOffsetETC[i18n]: Enter the offset.")))), true);
      
      panel.addLastChild(new Layouts.HorizontalSpannedBox(".-.", new ContainerWidget[] {
          Layouts.spacerWidth(8),
          Layouts.alignLeft(Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(theme = resolveType(), theme),
          Translations.translate("xOffset[i18n]: x-Offset")))),
          Layouts.scrollRow(250, xField)}), false);
      
      panel.addLastChild(new Layouts.HorizontalSpannedBox(".-.", new ContainerWidget[] {
          Layouts.spacerWidth(8),
          Layouts.alignLeft(Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(theme = resolveType(), theme),
          Translations.translate("yOffset[i18n]: y-Offset")))),
          Layouts.scrollRow(250, yField)}), false);
      
      this.dialog = new ChoiceMenu(androidx.activity.result.ScreenHelpers.createTextLayout(theme = resolveType(), theme));
      dialog.title = Translations.translate("CoordinateOffset[i18n]: Coordinate Offset");
      dialog.setContentView(Layouts.sizedBox(350, 190, panel));
      dialog.setItems(new CharSequence[] {Translations.translate("Apply[i18n]: Apply")});
      dialog.listener = new ChoiceMenu.OnChoiceListener() {
    
        @Override
        public void onChoose(int index) {
          if (index == 0) {
            // Stays 0 when the text is missing or not an integer, so a bad field leaves that axis
            // unshifted while the other axis still moves.
            int x = 0;
            
            try {
              x = Integer.parseInt(xField.getTextOrNull());
            } catch (Exception ex) {
              Log2.debugError("Error parsing x-offset.", ex);
            }
            
            int y = 0;
            
            try {
              y = Integer.parseInt(yField.getTextOrNull());
            } catch (Exception ex) {
              Log2.debugError("Error parsing y-offset.", ex);
            }
            
            // Fields are emptied before the shift runs, whether or not a callback is set.
            xField.clear();
            yField.clear();
            
            dialog.dispatchAction();
            
            // The callback is read at Apply time through the adapter's owner, so one set after
            // construction is still used.
            OffsetListener callback = ((OffsetListenerAdapter) listener).owner.callback;
            
            if (callback != null) {
              ScenarioEditor map = ((MapOffsetListener) callback).owner.scenario;
              
              // Each layer is cleared and shifted in turn with the same offset.
              for (int layerIndex = 0; layerIndex < map.getMapCount(); layerIndex++) {
                World layer = map.getMapAt(layerIndex);
                TileMap grid = layer.board;
                
                // take every object off the layer and empty the cells before shifting
                for (int row = 0; row < grid.height; row++) {
                  for (int column = 0; column < grid.width; column++) {
                    Tile cell = grid.tileAt(column, row);
                    
                    // Each direction slot of the cell is checked, and an occupied one has its
                    // piece removed from the layer.
                    for (int slotIndex = 0; slotIndex < Direction.ALL.length; slotIndex++) {
                      Unit object = cell.getSlot(Direction.ALL[slotIndex]);
                      
                      if (object != null) {
                        layer.removePiece(object);
                      }
                    }
                    
                    // Ownership is reset only on cells that allow an owner.
                    if (cell.canBeOwned()) {
                      cell.setOwner(null);
                    }
                  }
                }
                
                int height = grid.height;
                int width = grid.width;
                // move every cell by the offset; places with no source cell get a fresh cell
                Tile[] shifted = new Tile[width * height];
                
                for (int row = 0; row < height; row++) {
                  for (int column = 0; column < width; column++) {
                    // Each target cell takes the cell offset behind it: with x = 2, column 5 takes
                    // column 3 and columns 0 and 1 have no source; with x = -4, the last four
                    // columns have none.
                    int sourceColumn = column - x;
                    int sourceRow = row - y;
                    
                    if (sourceColumn >= 0 && sourceColumn < width && sourceRow >= 0 && sourceRow < height) {
                      int cellIndex = row * width + column;
                      Tile cell = grid.tiles[sourceRow * width + sourceColumn];
                      shifted[cellIndex] = cell;
                      // A moved tile gets its new coordinate and loses its dominant slot.
                      cell.position = Coordinate.at(column, row);
                      shifted[cellIndex].dominantSlot = null;
                    } else {
                      int cellIndex = row * width + column;
                      Tile.Terrain terrain = Tile.Terrain.WATER;
                      // Cells with no source get a new tile at their own coordinate; tiles pushed
                      // past the far edge are dropped, not wrapped, and the map keeps its size.
                      shifted[cellIndex] = Tile.create(column, row);
                    }
                  }
                }
                
                // The separate array is needed because source tiles are read from grid.tiles while
                // targets are filled; shifting in place would read tiles that had already moved.
                grid.tiles = shifted;
                grid.width = width;
                grid.height = height;
                // The shifted layer is applied before the next layer is processed.
                map.applyToMap(map.getMapAt(layerIndex), false);
              }
              
              // One refresh after all layers, not one per layer.
              map.refresh();
            }
          }
        }
    
        @Override
        public void onAction() {
        }
      };
    }

    @Override
    public void setListener(OffsetListenerAdapter listener) {
      this.listener = listener;
    }

    @Override
    public void draw(Widget target, int width, int height) {
      target.drawSelf(dialog);
    }
  }
}
