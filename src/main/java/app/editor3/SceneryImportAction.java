/*
 * Loads an image and places tile features from it, after resizing the maps to the image's tile
 * grid. onLoaded halves the image size, checks the same 2..400 by 2..250 tile limits as the other
 * imports and calls resizeMaps with false. For each fully opaque sampled pixel whose RGB value is
 * listed, it sets a Tile.Feature. Rendering is off during the writes and applyAllMaps runs once
 * afterwards.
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

public final class SceneryImportAction extends Dropdown.ToggleAdapter {
    public final ScenarioEditor scenario;

    public SceneryImportAction(ScenarioEditor scenario) {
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
                // Unlike the climate import, this one resizes the board to the image's tile grid,
                // so the loop needs no bounds check. The false flag is the only difference from
                // the terrain import's call.
                scenario.resizeMaps(width, height, false);

                for (int y = 0; y < height; ++y) {
                    for (int x = 0; x < width; ++x) {
                        // Sampling is staggered as in the other imports: odd columns read the
                        // lower row of their 2x2 block, so tile (1,0) reads pixel (2,1).
                        final int pixel = bmp.argbAt(x * 2, (y * 2) + (x % 2 != 0 ? 1 : 0));
                        // Pixels with any alpha below 255 are skipped, leaving whatever resizeMaps
                        // left on that tile.
                        if ((pixel & (~0x00_FF_FF_FF)) != (255 << 24)) {
                            continue;
                        }

                        // A colour not listed sets no feature. There is no default case here,
                        // unlike the terrain import, where every other opaque colour becomes
                        // water.
                        switch (pixel & 0x00_FF_FF_FF) {
                            case 0x00_00_AE_F0:
                                scenario.setTerrainType(x, y, Tile.Feature.RIVER);
                                break;
                            case 0x00_46_46_46:
                                scenario.setTerrainType(x, y, Tile.Feature.BLOCK_ROCK);
                                break;
                            case 0x00_6F_6F_6F:
                                scenario.setTerrainType(x, y, Tile.Feature.BLOCK_HILL);
                                break;
                            case 0x00_79_00_00:
                                scenario.setTerrainType(x, y, Tile.Feature.BLOCK_FIRE);
                                break;
                            case 0x00_01_A0_4C:
                                scenario.setTerrainType(x, y, Tile.Feature.FLORA_PINE);
                                break;
                            case 0x00_00_72_36:
                                scenario.setTerrainType(x, y, Tile.Feature.FLORA_PINE_DENSE);
                                break;
                            case 0x00_01_6C_9D:
                                scenario.setTerrainType(x, y, Tile.Feature.FLORA_PALM);
                                break;
                            case 0x00_00_4D_71:
                                scenario.setTerrainType(x, y, Tile.Feature.FLORA_PALM_DENSE);
                                break;
                        }
                    }
                }

                scenario.renderEnabled = true;
                // Runs after the flag is restored, once for the whole import.
                scenario.applyAllMaps();
            }

            @Override
            public void onError(Exception e) {
                // A load error shows the exception, and the maps are not resized.
                ErrorDialogs.showErrorPopup(e, null);
            }
        };

        // The selector opens at the "pack" node of the first part's storage. A game service that
        // is not a ManagerSetImpl makes this cast throw.
        final var game = (ManagerSetImpl) SceneHost.SceneGlobals.gameService;
        final var initialPath = game.firstPart.getStorage().lookup("pack");

        FileSelector.show(new ResultForwarder(callback), initialPath, false, null);
    }
}
