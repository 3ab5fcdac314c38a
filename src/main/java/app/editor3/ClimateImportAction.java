/*
 * Loads an image and paints a climate onto each board tile from it. onDeactivate builds a
 * FileSelector load callback and opens the selector at the "pack" storage node. onLoaded halves
 * the image size into a tile grid, checks its bounds, samples one pixel per tile and maps each
 * listed opaque RGB value to a Climate constant through setTileOverlay. Rendering is off during
 * the writes and applyAllMaps runs once at the end; the board is never resized, so the image is
 * clipped to it.
 */
package app.editor3;

import app.daemon.ManagerSetImpl;
import app.editor.ScenarioEditor;
import app.factory.SceneHost;
import app.image.AbstractBitmap;
import app.menu3.Dropdown;
import app.ui4.FileSelector;
import app.ui4.ResultForwarder;
import app.ui6.ErrorDialogs;
import app.vfs.VfsNode;
import climate.Climate;

import static markup.Translations.translate;

/**
 * Listener for a Dropdown. All its work happens in onDeactivate, and the scenario field is its
 * only state, which it shares with the anonymous callback.
 */
public final class ClimateImportAction extends Dropdown.ToggleAdapter {
    public final ScenarioEditor scenario;

    public ClimateImportAction(ScenarioEditor scenario) {
        this.scenario = scenario;
    }

    /**
     * Nothing on the map changes here. Tiles are only written later, when the selector hands a
     * loaded bitmap to the callback.
     */
    @Override
    public void onDeactivate() {
        final var callback = new FileSelector.LoadCallback() {
            @Override
            public void onLoaded(AbstractBitmap bmp, VfsNode node) {
                // A null bitmap ends the load silently, with no dialog and no map change.
                if (bmp == null) {
                    return;
                }

                // Each tile owns a 2x2 pixel block, so integer division gives the tile grid and
                // drops an odd last row or column: an 801x501 image gives 400x250.
                final int width = bmp.getWidth() / 2;
                final int height = bmp.getHeight() / 2;

                // Accepted grids are 2..400 tiles wide and 2..250 high, so the image must be
                // 4..801 by 4..501 pixels. Any other size gets this message and leaves the board
                // untouched.
                if (width < 2 || height < 2 || width > 400 || height > 250) {
                    ErrorDialogs.showErrorMessage(translate("InputtedImageDimTooLarge[i18n]: Inputted image dimensions are too large."), null);
                    return;
                }

                // Rendering stays off for every tile write below and is switched back on just
                // before applyAllMaps.
                scenario.renderEnabled = false;

                for (int y = 0; y < height; ++y) {
                    for (int x = 0; x < width; ++x) {
                        // The climate import keeps the current board size. Image tiles past the
                        // board's width or height are skipped, and board tiles past the image keep
                        // their old climate.
                        if (x >= scenario.getWorld().board.width || y >= scenario.getWorld().board.height) {
                            continue;
                        }

                        // Even columns read the top-left pixel of their block and odd columns read
                        // the bottom-left one: tile (2,5) reads pixel (4,10) and tile (3,5) reads
                        // (6,11). The largest row read is 2*height-1, which is still inside the
                        // image.
                        final int pixel = bmp.argbAt(x * 2, (y * 2) + (x % 2 != 0 ? 1 : 0));
                        // Only fully opaque pixels count. 255 << 24 equals the masked alpha value
                        // 0xFF000000, so a pixel with alpha 254 is skipped and its tile keeps its
                        // climate.
                        if ((pixel & (~0x00_FF_FF_FF)) != (255 << 24)) {
                            continue;
                        }

                        // Alpha is masked off before matching. A colour not listed here has no
                        // default case and leaves the tile unchanged.
                        switch (pixel & 0x00_FF_FF_FF) {
                            case 0x00_00_AE_F0:
                                scenario.setTileOverlay(x, y, Climate.NORTH_TUNDRA);
                                break;
                            case 0x00_00_FF_FF:
                                scenario.setTileOverlay(x, y, Climate.NORTH_POLAR);
                                break;
                            case 0x00_00_74_0B:
                                scenario.setTileOverlay(x, y, Climate.NORTH_MODERATE_WARM);
                                break;
                            case 0x00_00_74_6B:
                                scenario.setTileOverlay(x, y, Climate.NORTH_MODERATE_MEAN);
                                break;
                            case 0x00_00_76_A3:
                                scenario.setTileOverlay(x, y, Climate.NORTH_MODERATE_COLD);
                                break;
                            case 0x00_92_27_8F:
                                scenario.setTileOverlay(x, y, Climate.NORTH_CONTINENTAL);
                                break;
                            case 0x00_8C_62_39:
                                scenario.setTileOverlay(x, y, Climate.NORTH_STEPPE);
                                break;
                            case 0x00_FF_00_00:
                                scenario.setTileOverlay(x, y, Climate.NORTH_TROPICAL);
                                break;
                            case 0x00_FF_F2_00:
                                scenario.setTileOverlay(x, y, Climate.NORTH_DESERT);
                                break;
                            case 0x00_16_5E_1E:
                                scenario.setTileOverlay(x, y, Climate.SOUTH_MODERATE_WARM);
                                break;
                            case 0x00_16_5E_59:
                                scenario.setTileOverlay(x, y, Climate.SOUTH_MODERATE_MEAN);
                                break;
                            case 0x00_1F_66_84:
                                scenario.setTileOverlay(x, y, Climate.SOUTH_MODERATE_COLD);
                                break;
                            case 0x00_7D_3B_7A:
                                scenario.setTileOverlay(x, y, Climate.SOUTH_CONTINENTAL);
                                break;
                            case 0x00_7C_62_48:
                                scenario.setTileOverlay(x, y, Climate.SOUTH_STEPPE);
                                break;
                            case 0x00_2D_96_C2:
                                scenario.setTileOverlay(x, y, Climate.SOUTH_TUNDRA);
                                break;
                            case 0x00_30_CB_CE:
                                scenario.setTileOverlay(x, y, Climate.SOUTH_POLAR);
                                break;
                            case 0x00_CE_C8_30:
                                scenario.setTileOverlay(x, y, Climate.SOUTH_DESERT);
                                break;
                            case 0x00_F3_6C_4F:
                                scenario.setTileOverlay(x, y, Climate.EQUATORIAL);
                                break;
                            case 0x00_CE_32_30:
                                scenario.setTileOverlay(x, y, Climate.SOUTH_TROPICAL);
                                break;
                        }
                    }
                }

                scenario.renderEnabled = true;
                // Called once, after every tile write and after the flag is restored, rather than
                // once per tile.
                scenario.applyAllMaps();
            }

            @Override
            public void onError(Exception e) {
                // A failed load only shows the exception; the board is not touched.
                ErrorDialogs.showErrorPopup(e, null);
            }
        };

        // The global game service must be a ManagerSetImpl, or this cast throws before the
        // selector opens.
        final var game = (ManagerSetImpl) SceneHost.SceneGlobals.gameService;
        final var initialPath = game.firstPart.getStorage().lookup("pack");

        // The callback is wrapped in a ResultForwarder, and the chosen file's result later reaches
        // onLoaded or onError.
        FileSelector.show(new ResultForwarder(callback), initialPath, false, null);
    }
}
