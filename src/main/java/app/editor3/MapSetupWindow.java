/*
 * Builds the Map Setup dialog: a 420x300 panel with two Adjust rows for map size and offset, then
 * four Browse rows that import terrain, scenery, climate and exploration from images. Each row
 * pairs a label in a 180-wide left-aligned box with a dropdown in a 120-wide right-aligned box.
 * Every dropdown's listener is an action holding the same ScenarioEditor. The behaviour lives in
 * those actions; the dialog only lays them out.
 */
package app.editor3;

import app.editor.ScenarioEditor;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.ui6.Layouts;
import app.widget2.ContainerWidget;
import ui.layout.Orientation;

import static markup.Translations.translate;

public final class MapSetupWindow extends BaseDialog {
    public MapSetupWindow(ScenarioEditor scenario) {
        super(translate("MapSetup[i18n]: Map Setup"));

        // The outer box carries the fixed size. The inner box, with a gap of 16, holds the rows,
        // so they are spaced more widely than the outer content.
        var mainLayout = Layouts.verticalBoxWithGap(4);
        setContent(Layouts.sized(420, 300, mainLayout));

        var layout = Layouts.verticalBoxWithGap(16);
        mainLayout.addLastChild(layout, true);


        // The ellipsis is appended after translation, so it is not part of the translated text.
        var sizeToggle = new Dropdown(translate("Adjust[i18n]: Adjust") + "...");
        sizeToggle.listener = new MapSizeAction(scenario);

        ContainerWidget[] mapSizeBoxChildren = {
                Layouts.sizedBox(180, 0, Layouts.alignLeft(
                        new TextElement(translate("MapSize[i18n]: Map Size")))),
                Layouts.alignRight(Layouts.sizedBox(120, 0, sizeToggle))
        };

        layout.addLastChild(new Layouts.HorizontalSpannedBox(".-", mapSizeBoxChildren), false);

        var offsetToggle = new Dropdown(translate("Adjust[i18n]: Adjust") + "...");
        offsetToggle.listener = new MapOffsetAction(scenario);

        ContainerWidget[] mapOffsetBoxChildren = {
                Layouts.sizedBox(180, 0, Layouts.alignLeft(
                        new TextElement(translate("MapOffset[i18n]: Map Offset")))),
                Layouts.alignRight(Layouts.sizedBox(120, 0, offsetToggle))
        };

        layout.addLastChild(new Layouts.HorizontalSpannedBox(".-", mapOffsetBoxChildren), false);

        // An empty horizontal ToolBar sits between the two Adjust rows and the four import rows.
        layout.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);

        var terrainToggle = new Dropdown(translate("Browse[i18n]: Browse") + "...");
        // The terrain and scenery imports resize the maps to their image, while the climate and
        // exploration imports only paint tiles inside the current board. A climate or exploration
        // image larger than the board is therefore clipped unless terrain or scenery was first
        // imported at that size.
        terrainToggle.listener = new TerrainImportAction(scenario);

        ContainerWidget[] importTerrainBoxChildren = {
                Layouts.sizedBox(180, 0, Layouts.alignLeft(
                        new TextElement(translate("Terrain2x2pxPerTile[i18n]: Terrain (2x2px per tile)")))),
                Layouts.alignRight(Layouts.sizedBox(120, 0, terrainToggle))
        };

        layout.addLastChild(new Layouts.HorizontalSpannedBox(".-", importTerrainBoxChildren), false);

        var sceneryToggle = new Dropdown(translate("Browse[i18n]: Browse") + "...");
        sceneryToggle.listener = new SceneryImportAction(scenario);

        ContainerWidget[] importSceneryBoxChildren = {
                Layouts.sizedBox(180, 0, Layouts.alignLeft(
                        new TextElement(translate("Scenery2x2pxPerTile[i18n]: Scenery (2x2px per tile)")))),
                Layouts.alignRight(Layouts.sizedBox(120, 0, sceneryToggle))
        };

        layout.addLastChild(new Layouts.HorizontalSpannedBox(".-", importSceneryBoxChildren), false);

        var climateToggle = new Dropdown(translate("Browse[i18n]: Browse") + "...");
        climateToggle.listener = new ClimateImportAction(scenario);

        ContainerWidget[] importClimateBoxChildren = {
                Layouts.sizedBox(180, 0, Layouts.alignLeft(
                        new TextElement(translate("Climate2x2pxPerTile[i18n]: Climate (2x2px per tile)")))),
                Layouts.alignRight(Layouts.sizedBox(120, 0, climateToggle))
        };

        layout.addLastChild(new Layouts.HorizontalSpannedBox(".-", importClimateBoxChildren), false);

        var explorationToggle = new Dropdown(translate("Browse[i18n]: Browse") + "...");
        explorationToggle.listener = new ExplorationImportAction(scenario);

        ContainerWidget[] importExplorationBoxChildren = {
                Layouts.sizedBox(180, 0, Layouts.alignLeft(
                        new TextElement(translate("Exploration2x2pxPerTile[i18n]: Exploration (2x2px per tile)")))),
                Layouts.alignRight(Layouts.sizedBox(120, 0, explorationToggle))
        };

        layout.addLastChild(new Layouts.HorizontalSpannedBox(".-", importExplorationBoxChildren), false);
    }
}
