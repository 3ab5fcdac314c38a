/*
 * Loads an image and marks tiles as explored for every unit of each scenario whose world has the
 * tutorial option on. onLoaded uses the same 2x2-pixel-per-tile sampling and size limits as the
 * other import actions. For each scenario it sets currentIndex, selects each unit in turn and
 * calls explore on the selected region's status for every sampled tile that is not opaque black.
 * Afterwards the selection and both indices are cleared, and applyAllMaps runs once.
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

import static markup.Translations.translate;

public final class ExplorationImportAction extends Dropdown.ToggleAdapter {
    public final ScenarioEditor scenario;

    public ExplorationImportAction(ScenarioEditor scenario) {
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

                // Each pass sets currentIndex before any getWorld() call. selectedIndex is reset
                // so that no earlier selection carries over into the pass.
                for (int i = 0; i < scenario.state.getScenarioCount(); ++i) {
                    scenario.currentIndex = i;
                    scenario.selectedIndex = -1;

                    // Scenarios without the tutorial option are skipped, but currentIndex still
                    // points at them until the next pass.
                    if (scenario.getWorld().options.tutorialEnabled) {

                        for (int j = 0; j < scenario.getWorld().getUnitCount(); ++j) {
                            final var layer = scenario.getWorld().getUnit(j);

                            // This selection decides which region getSelectedRegion returns below,
                            // so each unit gets the whole image applied to its own status.
                            scenario.selectItem(layer.id);

                            for (int y = 0; y < height; ++y) {
                                for (int x = 0; x < width; ++x) {
                                    if (x >= scenario.getWorld().board.width || y >= scenario.getWorld().board.height) {
                                        continue;
                                    }

                                    // every pixel except opaque black gets painted
                                    final int pixel = bmp.argbAt(x * 2, (y * 2) + (x % 2 != 0 ? 1 : 0));
                                    // The match is exact: a translucent black pixel such as
                                    // 0x80000000 is not equal to 0xFF000000, so it still explores
                                    // its tile.
                                    if (pixel == (255 << 24)) {
                                        continue;
                                    }

                                    // The tile comes from the scenario at currentIndex in state,
                                    // while the bounds check above used getWorld().board.
                                    scenario.getSelectedRegion().status.explore(scenario.state.getScenario(scenario.currentIndex).map.board.tileAt(x, y));
                                    // refresh runs once for every explored tile. A 400x250 image
                                    // with every tile painted and 3 units calls it 300000 times
                                    // per scenario.
                                    scenario.refresh();
                                }
                            }
                        }

                        // The selection is cleared before the loop moves on to the next scenario.
                        scenario.selectItem(null);
                    }
                }

                scenario.renderEnabled = true;
                scenario.applyAllMaps();
                // Both indices are set to -1 after applyAllMaps, so no scenario is left current
                // once the import ends.
                scenario.currentIndex = -1;
                scenario.selectedIndex = -1;
            }

            @Override
            public void onError(Exception e) {
                ErrorDialogs.showErrorPopup(e, null);
            }
        };

        final var scene = (ManagerSetImpl) SceneHost.SceneGlobals.gameService;
        final var initialPath = scene.firstPart.getStorage().lookup("pack");

        FileSelector.show(new ResultForwarder(callback), initialPath, false, null);
    }
}
