/*
 * Loads an image and sets each tile's base terrain from it, resizing the maps to the image's tile
 * grid first. onLoaded halves the image size, rejects grids outside 2..400 by 2..250 tiles, calls
 * resizeMaps with true and reads one pixel per tile. Three listed RGB values map to earth
 * terrains. Rendering is off during the writes and applyAllMaps runs once at the end.
 */
package app.editor3;

import app.config.Tile;
import app.daemon.ManagerSetImpl;
import app.editor.ScenarioEditor;
import app.factory.SceneHost;
import app.image.AbstractBitmap;
import app.menu3.Dropdown;
import app.ui4.FileSelector;
import app.ui4.ResultForwarder;
import app.ui6.ErrorDialogs;
import app.vfs.VfsNode;

import static markup.Translations.translate;

public final class TerrainImportAction extends Dropdown.ToggleAdapter {
    public final ScenarioEditor scenario;

    public TerrainImportAction(ScenarioEditor scenario) {
        this.scenario = scenario;
    }

    @Override
    public void onDeactivate() {
        final var callback = new FileSelector.LoadCallback() {
            @Override
            public void onLoaded(AbstractBitmap bmp, VfsNode node) {
                if (bmp == null) {
                    return;
                }

                final int width = bmp.getWidth() / 2;
                final int height = bmp.getHeight() / 2;

                if (width < 2 || height < 2 || width > 400 || height > 250) {
                    ErrorDialogs.showErrorMessage(translate("InputtedImageDimTooLarge[i18n]: Inputted image dimensions are too large."), null);
                    return;
                }

                scenario.renderEnabled = false;
                // The flag passed here is true, where the scenery import passes false. The resize
                // happens before any tile is written.
                scenario.resizeMaps(width, height, true);

                for (int y = 0; y < height; ++y) {
                    for (int x = 0; x < width; ++x) {
                        // Tile (x,y) reads pixel (2x, 2y) for even x and (2x, 2y+1) for odd x. For
                        // example, in a 10x6 image, which gives a 5x3 grid, tile (3,2) reads pixel
                        // (6,5).
                        final int pixel = bmp.argbAt(x * 2, (y * 2) + (x % 2 != 0 ? 1 : 0));
                        // Translucent pixels are skipped rather than turned into water, so their
                        // tiles keep what resizeMaps left.
                        if ((pixel & (~0x00_FF_FF_FF)) != (255 << 24)) {
                            continue;
                        }

                        // any other opaque colour becomes water
                        switch (pixel & 0x00_FF_FF_FF) {
                            case 0x00_AB_69_23:
                                scenario.setTileTerrain(x, y, Tile.Terrain.EARTH_PLAIN);
                                break;
                            case 0x00_65_A6_00:
                                scenario.setTileTerrain(x, y, Tile.Terrain.EARTH_GRASS);
                                break;
                            case 0x00_00_A6_75:
                                scenario.setTileTerrain(x, y, Tile.Terrain.EARTH_GRASS_SPARSE);
                                break;
                            default:
                                scenario.setTileTerrain(x, y, Tile.Terrain.WATER);
                                break;
                        }
                    }
                }

                scenario.renderEnabled = true;
                scenario.applyAllMaps();
            }

            @Override
            public void onError(Exception e) {
                // A load error shows the exception and leaves the maps at their old size.
                ErrorDialogs.showErrorPopup(e, null);
            }
        };

        final var game = (ManagerSetImpl) SceneHost.SceneGlobals.gameService;
        final var initialPath = game.firstPart.getStorage().lookup("pack");

        FileSelector.show(new ResultForwarder(callback), initialPath, false, null);
    }
}
