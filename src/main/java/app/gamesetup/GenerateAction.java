/*
 * Listener for the Generate button, carrying every control of the map setup form plus the loaded
 * MapData2 to the background generator. On onDeactivate it switches the preview to the
 * SPECIAL_EMPTY_GENERATING frame, disables Show Map, Generate and Select, and posts a
 * MapGenerateTask holding itself. MapGenerateTask reads the selected positions from these fields,
 * and GenerateDoneTask uses them to restore the preview and the buttons, so one instance is the
 * shared state of a generation run.
 */
package app.gamesetup;

import app.menu3.CheckBox;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.menu3.TextElement;
import app.render3.OverlayLayer;
import app.render3.Frames;
import app.page.MapData2;
import app.runtime.AppRegistry;
import app.ui9.EnabledState;

final class GenerateAction extends Dropdown.ToggleAdapter {

    final MapSetupScreen screen;
    /**
     * The preview canvas; the generation tasks set its filter and its map.
     */
    final OverlayLayer generator;
    final CheckBox showMapButton;
    final Dropdown generateButton;
    final Dropdown selectButton;
    /**
     * Shows the bundle name; its text becomes the generated map's title.
     */
    final TextElement bundleLabel;
    final MapData2 settings;
    /**
     * MapGenerateTask decodes these lists' selected positions: the mountain and resource lists are
     * offset by 2, and the nation list counts from 2.
     */
    final Dropdown2 mapSizeList;
    final Dropdown2 terrainTypeList;
    final Dropdown2 climateList;
    final Dropdown2 forestList;
    final Dropdown2 mountainList;
    final Dropdown2 riverList;
    final Dropdown2 cliffList;
    final Dropdown2 resourceList;
    final Dropdown2 nationList;
    final Dropdown2 settlementList;
    final Dropdown2 startingAssetList;
    final Dropdown2 teamList;

    public GenerateAction(MapSetupScreen screen,
                          OverlayLayer generator,
                          CheckBox showMapButton,
                          Dropdown generateButton,
                          Dropdown selectButton,
                          TextElement bundleLabel,
                          MapData2 settings,
                          Dropdown2 mapSizeList,
                          Dropdown2 terrainTypeList,
                          Dropdown2 climateList,
                          Dropdown2 forestList,
                          Dropdown2 mountainList,
                          Dropdown2 riverList,
                          Dropdown2 cliffList,
                          Dropdown2 resourceList,
                          Dropdown2 nationList,
                          Dropdown2 settlementList,
                          Dropdown2 startingAssetList,
                          Dropdown2 teamList) {
        super();
        this.screen = screen;
        this.generator = generator;
        this.showMapButton = showMapButton;
        this.generateButton = generateButton;
        this.selectButton = selectButton;
        this.bundleLabel = bundleLabel;
        this.settings = settings;
        this.mapSizeList = mapSizeList;
        this.terrainTypeList = terrainTypeList;
        this.climateList = climateList;
        this.forestList = forestList;
        this.mountainList = mountainList;
        this.riverList = riverList;
        this.cliffList = cliffList;
        this.resourceList = resourceList;
        this.nationList = nationList;
        this.settlementList = settlementList;
        this.startingAssetList = startingAssetList;
        this.teamList = teamList;
    }

    @Override
    public void onDeactivate() {
        generator.setFilter(
                Frames.SPECIAL_EMPTY_GENERATING);

        // All three stay disabled until GenerateDoneTask re-enables them, so none can be pressed
        // while the task runs.
        showMapButton.setEnabledState(EnabledState.DISABLED);
        generateButton.setEnabledState(EnabledState.DISABLED);
        selectButton.setEnabledState(EnabledState.DISABLED);

        AppRegistry.SystemAccess.post(new MapGenerateTask(this));
    }

}
