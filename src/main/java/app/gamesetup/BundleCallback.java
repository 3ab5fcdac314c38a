/*
 * Builds the random map setup form once the map bundle has loaded. dispatchSuccess takes the
 * loaded MapData2, swaps the screen's loading placeholder for a column of labelled dropdowns and
 * buttons, and appends that column under a title in the screen's tabs panel. MapGenerateTask later
 * reads each dropdown's selected position through the GenerateAction built here, so the item order
 * and offsets in these lists must match the lookups done there. The Show Map checkbox, the
 * Generate and Select buttons and their listeners all share one preview canvas. Select starts
 * disabled and is enabled only after a map has been generated. A failed load only shows an error
 * popup.
 */
package app.gamesetup;

import app.device.DeviceInfo;
import app.render4.Callback;
import app.page.MapData2;
import app.menu3.TextElement;
import app.menu3.Dropdown2;
import app.menu3.CheckBox;
import app.menu3.ToolBar;
import app.menu3.StyledText;
import app.layout2.WeightedLinearLayout;
import app.ui6.Layouts;
import app.ui6.ErrorDialogs;
import app.widget2.ContainerWidget;
import app.render3.OverlayLayer;
import app.render3.Frames;
import app.page.World;
import app.runtime.AppRegistry;
import app.ui9.EnabledState;
import ui.layout.Orientation;
import markup.Translations;
import app.ids.Pair;
import app.menu3.Dropdown;

/**
 * Main-thread callback for BundleLoader, and the only place the map setup form is assembled.
 */
final class BundleCallback extends Callback.MainThreadCallback {

    /**
     * The loader that posted this load; its screen is the one this callback fills in.
     */
    private final BundleLoader loader;

    public BundleCallback(BundleLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public final void dispatchSuccess(Object object) {
        // The loaded result must be a MapData2; any other type fails this cast with a
        // ClassCastException.
        MapData2 settings = (MapData2) object;

        BundleLoader loader = this.loader;
        MapSetupScreen screen = loader.screen;

        // Removing and nulling the placeholder matters beyond layout, because MapSetupScreen.paint
        // draws the options backdrop only once loadingPanel is null.
        screen.tabs.removeChild2(screen.loadingPanel);
        screen.loadingPanel = null;

        // Rows are appended in order, so the order of the blocks below is the order shown on
        // screen.
        WeightedLinearLayout col = Layouts.verticalBox();
        TextElement textElem;
        {
            ContainerWidget elem1 =
                    Layouts.alignLeft(
                            new TextElement(
                                    Translations.translate("Name[i18n]: Name")));
            // Kept outside the block because GenerateAction receives it as bundleLabel, and
            // MapGenerateTask uses its text as the generated map's title.
            textElem =
                    new TextElement(
                            Translations.translate(settings.sourceName));
            ContainerWidget elem2 =
                    Layouts.alignLeft(textElem);
            // The value side is padded 5 on the left and then given the same width of 270 that
            // every value column below uses.
            elem2 = Layouts.withPaddingLeft(5, elem2);
            elem2 = Layouts.sizedBox(270, 0, elem2);
            ContainerWidget elem = new Layouts.HorizontalSpannedBox(
                    "-.", elem1, elem2);
            col.addLastChild(Layouts.alignFillXMiddle(
                    Layouts.sizedBox(0, 46, elem)), false);
        }
        // An empty horizontal ToolBar is inserted between groups of rows; the same call appears
        // before each later group.
        col.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
        Dropdown2 mapSizeCombo;
        {
            mapSizeCombo =
                    new Dropdown2(8);

            for (int i = 0; i < MapData2.THRESHOLDS.length; ++i) {
                Pair<Integer, Integer> pair =
                        MapData2.THRESHOLDS[i];

                // This is evaluated again on every pass of the loop.
                boolean active = (
                        ((DeviceInfo) AppRegistry.SystemAccess
                        .getPlatformHandle())
                        .isHighEnd());

                // On a device that is not high-end, a size whose product exceeds 27000 is left
                // out. For example, 200x150 gives 30000 and is skipped, while 150x150 gives 22500
                // and is kept.
                if ( (!active)
                        &&
                        (pair.first *
                            pair.second
                                >27000) ) {
                    continue;
                }

                // The label is first, then "x", then second; a pair (64, 48) reads "64x48".
                String label = pair.first + "x" + pair.second;

                mapSizeCombo.addItemWithIcons(label, null, null);
            }
            // Starts on the second listed size. MapGenerateTask reads MapData2.THRESHOLDS at the
            // selected position to get the two size values for GenParams.
            mapSizeCombo.setSelectedIndex(1);

            {
                ContainerWidget elem1 =
                        Layouts.alignLeft(
                                new TextElement(
                                        Translations.translate("MapSize[i18n]: Map Size")));
                ContainerWidget elem2 =
                        Layouts.alignFillXMiddle(mapSizeCombo);
                elem2 = Layouts.sizedBox(270, 0, elem2);
                ContainerWidget elem = new Layouts.HorizontalSpannedBox(
                        "-.", elem1, elem2);
                col.addLastChild(elem, false);
            }
        }
        Dropdown2 terrainCombo;
        {
            terrainCombo =
                    new Dropdown2(8);

            // Items follow MapShape.VALUES order, so MapGenerateTask indexes the selected position
            // straight back into VALUES.
            for (int i = 0; i < MapData2.MapShape.VALUES.length; ++i) {
                terrainCombo.addItemWithIcons(MapData2.MapShape.VALUES[i].toString(), null, null);
            }
            terrainCombo.setSelectedIndex(1);

            {
                ContainerWidget elem1 =
                        Layouts.alignLeft(
                                new TextElement(
                                        Translations.translate("TerrainType[i18n]: Terrain Type")));
                ContainerWidget elem2 =
                        Layouts.alignFillXMiddle(terrainCombo);
                elem2 = Layouts.sizedBox(270, 0, elem2);
                ContainerWidget elem = new Layouts.HorizontalSpannedBox(
                        "-.", elem1, elem2);
                col.addLastChild(elem, false);
            }
        }
        Dropdown2 climateCombo;
        {
            climateCombo =
                    new Dropdown2(8);

            // Items follow RegionFilter.VALUES order for the same direct lookup in
            // MapGenerateTask; the default is again position 1.
            for (int i = 0; i < MapData2.RegionFilter.VALUES.length; ++i) {
                climateCombo.addItemWithIcons(MapData2.RegionFilter.VALUES[i].toString(), null, null);
            }
            climateCombo.setSelectedIndex(1);

            {
                ContainerWidget elem1 =
                        Layouts.alignLeft(
                                new TextElement(
                                        Translations.translate("ClimateZones[i18n]: Climate Zones")));
                ContainerWidget elem2 =
                        Layouts.alignFillXMiddle(climateCombo);
                elem2 = Layouts.sizedBox(270, 0, elem2);
                ContainerWidget elem = new Layouts.HorizontalSpannedBox(
                        "-.", elem1, elem2);
                col.addLastChild(elem, false);
            }
        }
        col.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
        Dropdown2 forestCombo;
        {
            forestCombo =
                    new Dropdown2(8);

            // There is one item per SIZE_STEPS entry, labelled from AMOUNT_LABELS, so
            // AMOUNT_LABELS needs at least as many entries as SIZE_STEPS. MapGenerateTask turns
            // the selected position back into SIZE_STEPS at the same index.
            for (int i = 0; i < MapData2.SIZE_STEPS.length; ++i) {
                forestCombo.addItemWithIcons(
                        MapData2.AMOUNT_LABELS[i], null, null);
            }
            // Default position 3 stands for SIZE_STEPS[3].
            forestCombo.setSelectedIndex(3);

            {
                ContainerWidget elem1 =
                        Layouts.alignLeft(
                                new TextElement(
                                        Translations.translate("Forests[i18n]: Forests")));
                ContainerWidget elem2 =
                        Layouts.alignFillXMiddle(forestCombo);
                elem2 = Layouts.sizedBox(270, 0, elem2);
                ContainerWidget elem = new Layouts.HorizontalSpannedBox(
                        "-.", elem1, elem2);
                col.addLastChild(elem, false);
            }
        }
        Dropdown2 mountainCombo;
        {
            mountainCombo =
                    new Dropdown2(8);

            // Only SIZE_STEPS entries from index 2 up to, but not including, the last one are
            // offered, so item k stands for SIZE_STEPS[k + 2]. MapGenerateTask adds the same 2
            // back when it reads the selection.
            for (int i = 2; i < MapData2.SIZE_STEPS.length - 1; ++i) {
                mountainCombo.addItemWithIcons(
                        MapData2.AMOUNT_LABELS[i], null, null);
            }
            // Position 1 here is SIZE_STEPS[3], the same step the full-range lists default to at
            // position 3.
            mountainCombo.setSelectedIndex(1);

            {
                ContainerWidget elem1 =
                        Layouts.alignLeft(
                                new TextElement(
                                        Translations.translate("MountainsHills[i18n]: Mountains/Hills")));
                ContainerWidget elem2 =
                        Layouts.alignFillXMiddle(mountainCombo);
                elem2 = Layouts.sizedBox(270, 0, elem2);
                ContainerWidget elem = new Layouts.HorizontalSpannedBox(
                        "-.", elem1, elem2);
                col.addLastChild(elem, false);
            }
        }
        Dropdown2 riverCombo;
        {
            riverCombo =
                    new Dropdown2(8);

            // Full SIZE_STEPS range, read back at the same index, with default position 3.
            for (int i = 0; i < MapData2.SIZE_STEPS.length; ++i) {
                riverCombo.addItemWithIcons(
                        MapData2.AMOUNT_LABELS[i], null, null);
            }
            riverCombo.setSelectedIndex(3);

            {
                ContainerWidget elem1 =
                        Layouts.alignLeft(
                                new TextElement(
                                        Translations.translate("Rivers[i18n]: Rivers")));
                ContainerWidget elem2 =
                        Layouts.alignFillXMiddle(riverCombo);
                elem2 = Layouts.sizedBox(270, 0, elem2);
                ContainerWidget elem = new Layouts.HorizontalSpannedBox(
                        "-.", elem1, elem2);
                col.addLastChild(elem, false);
            }
        }
        Dropdown2 clifCombo;
        {
            clifCombo =
                    new Dropdown2(8);

            // Full SIZE_STEPS range like the forest and river lists, with default position 3.
            for (int i = 0; i < MapData2.SIZE_STEPS.length; ++i) {
                clifCombo.addItemWithIcons(
                        MapData2.AMOUNT_LABELS[i], null, null);
            }
            clifCombo.setSelectedIndex(3);

            {
                ContainerWidget elem1 =
                        Layouts.alignLeft(
                                new TextElement(
                                        Translations.translate("Cliffs[i18n]: Cliffs")));
                ContainerWidget elem2 =
                        Layouts.alignFillXMiddle(clifCombo);
                elem2 = Layouts.sizedBox(270, 0, elem2);
                ContainerWidget elem = new Layouts.HorizontalSpannedBox(
                        "-.", elem1, elem2);
                col.addLastChild(elem, false);
            }
        }
        Dropdown2 resourceCombo;
        {
            resourceCombo =
                    new Dropdown2(8);

            // Same trimmed range as the mountain list; MapGenerateTask reads it as
            // SIZE_STEPS[selected + 2] for the resource radius.
            for (int i = 2; i < MapData2.SIZE_STEPS.length - 1; ++i) {
                resourceCombo.addItemWithIcons(
                        MapData2.AMOUNT_LABELS[i], null, null);
            }
            // Position 1 maps to SIZE_STEPS[3], as for mountains.
            resourceCombo.setSelectedIndex(1);

            {
                ContainerWidget elem1 =
                        Layouts.alignLeft(
                                new TextElement(
                                        Translations.translate("Resources[i18n]: Resources")));
                ContainerWidget elem2 =
                        Layouts.alignFillXMiddle(resourceCombo);
                elem2 = Layouts.sizedBox(270, 0, elem2);
                ContainerWidget elem = new Layouts.HorizontalSpannedBox(
                        "-.", elem1, elem2);
                col.addLastChild(elem, false);
            }
        }
        col.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
        Dropdown2 playersCombo;
        {
            World session = screen.session;

            playersCombo =
                    new Dropdown2(8);

            // Item k is labelled with k + 2 nations, counting from 2 up to
            // session.lastNationIndex() inclusive. MapGenerateTask recovers the count as
            // selectedIndex + 2.
            for (int i = 2; i <= session.lastNationIndex(); ++i) {
                String label = Translations.translateFormat("NationsX[i18n]: Nations: {0}", i);
                playersCombo.addItemWithIcons(label, null, null);
            }
            // The default is 8 nations when the session allows that many, otherwise the largest
            // allowed. lastNationIndex 12 gives position 6 (8 nations); lastNationIndex 5 gives
            // position 3 (5 nations, the last item).
            playersCombo.setSelectedIndex(
                    Math.min(8,
                    session.lastNationIndex()) - 2);

            {
                ContainerWidget elem1 =
                        Layouts.alignLeft(
                                new TextElement(
                                        Translations.translate("TotalPlayers[i18n]: Total Players")));
                ContainerWidget elem2 =
                        Layouts.alignFillXMiddle(playersCombo);
                elem2 = Layouts.sizedBox(270, 0, elem2);
                ContainerWidget elem = new Layouts.HorizontalSpannedBox(
                        "-.", elem1, elem2);
                col.addLastChild(elem, false);
            }
        }
        Dropdown2 alliancesCombo;
        {
            World session = screen.session;

            alliancesCombo =
                    new Dropdown2(8);

            // N/A sits at position 0, so the team entries start at position 1, which stands for 2
            // teams.
            alliancesCombo.addItemWithIcons(
                    Translations.translate("NA[i18n]: N/A"),
                    null, null);

            for (int i = 2; i <= session.lastLeagueIndex(); ++i) {
                String label = Translations.translateFormat("TeamsX[i18n]: Teams: {0}", i);
                alliancesCombo.addItemWithIcons(label, null, null);
            }
            // Defaults to N/A, which MapGenerateTask passes on as a team count of 0.
            alliancesCombo.setSelectedIndex(0);

            {
                ContainerWidget elem1 =
                        Layouts.alignLeft(
                                new TextElement(
                                        Translations.translate("Groups[i18n]: Groups")));
                ContainerWidget elem2 =
                        Layouts.alignFillXMiddle(alliancesCombo);
                elem2 = Layouts.sizedBox(270, 0, elem2);
                ContainerWidget elem = new Layouts.HorizontalSpannedBox(
                        "-.", elem1, elem2);
                col.addLastChild(elem, false);
            }
        }
        Dropdown2 initialSettlementsCombo;
        {
            initialSettlementsCombo =
                    new Dropdown2(8);

            // Full SIZE_STEPS range, default position 3, read back at the same index.
            for (int i = 0; i < MapData2.SIZE_STEPS.length; ++i) {
                initialSettlementsCombo.addItemWithIcons(
                        MapData2.AMOUNT_LABELS[i], null, null);
            }
            initialSettlementsCombo.setSelectedIndex(3);

            {
                ContainerWidget elem1 =
                        Layouts.alignLeft(
                                new TextElement(
                                        Translations.translate("InitialSettlements[i18n]: Initial Settlements")));
                ContainerWidget elem2 =
                        Layouts.alignFillXMiddle(initialSettlementsCombo);
                elem2 = Layouts.sizedBox(270, 0, elem2);
                ContainerWidget elem = new Layouts.HorizontalSpannedBox(
                        "-.", elem1, elem2);
                col.addLastChild(elem, false);
            }
        }
        Dropdown2 startingUnitsCombo;
        {
            startingUnitsCombo =
                    new Dropdown2(8);

            // Full SIZE_STEPS range, default position 3, read back at the same index for the
            // starting asset count.
            for (int i = 0; i < MapData2.SIZE_STEPS.length; ++i) {
                startingUnitsCombo.addItemWithIcons(
                        MapData2.AMOUNT_LABELS[i], null, null);
            }
            startingUnitsCombo.setSelectedIndex(3);

            {
                ContainerWidget elem1 =
                        Layouts.alignLeft(
                                new TextElement(
                                        Translations.translate("StartingAssets[i18n]: Starting Assets")));
                ContainerWidget elem2 =
                        Layouts.alignFillXMiddle(startingUnitsCombo);
                elem2 = Layouts.sizedBox(270, 0, elem2);
                ContainerWidget elem = new Layouts.HorizontalSpannedBox(
                        "-.", elem1, elem2);
                col.addLastChild(elem, false);
            }
        }
        col.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
        OverlayLayer mapCanvas;
        CheckBox showMapButton;
        Dropdown generateButton;
        Dropdown selectButton;
        {
            GenerateAction listener;
            {
                // Canvas for the generated preview. It starts on the SPECIAL_EMPTY_GENERATE frame;
                // GenerateAction, GenerateDoneTask and ShowMapAction switch its filter later.
                mapCanvas =
                        new OverlayLayer(null, null);
                mapCanvas.setFilter(Frames.SPECIAL_EMPTY_GENERATE);

                {
                    showMapButton =
                            new CheckBox(
                                    Translations.translate("ShowMap[i18n]: Show Map"));
                    // Starts checked, so after generation GenerateDoneTask shows the map with the
                    // NATURE frame unless the box has been unticked.
                    showMapButton.checked = true;
                    showMapButton.listener = new ShowMapAction(showMapButton, mapCanvas);
                }

                {
                    selectButton =
                            new Dropdown(
                                    Translations.translate("Select[i18n]: Select"));
                    // Select hands screen.settings to GameSetupAction. It stays disabled until
                    // GenerateDoneTask enables it, because MapGenerateTask is what assigns that
                    // field.
                    selectButton.listener = new GameSetupAction(screen);
                    selectButton.setEnabledState(EnabledState.DISABLED);
                }

                {
                    generateButton =
                            new Dropdown(
                                    Translations.translate("Generate"));
                    // GenerateAction receives every control and the loaded settings, so the
                    // background task can read all choices from one object.
                    generateButton.listener = listener =
                            new GenerateAction(
                                    screen,
                                    mapCanvas,
                                    showMapButton,
                                    generateButton,
                                    selectButton,
                                    textElem,
                                    settings,
                                    mapSizeCombo,
                                    terrainCombo,
                                    climateCombo,
                                    forestCombo,
                                    mountainCombo,
                                    riverCombo,
                                    clifCombo,
                                    resourceCombo,
                                    playersCombo,
                                    initialSettlementsCombo,
                                    startingUnitsCombo,
                                    alliancesCombo);
                }
            }

            // The preview goes on the left, padded 12 and 5 on its other sides.
            ContainerWidget elem1 =
                    Layouts.withPadding4(
                            0, 12, 5, 5, mapCanvas);

            ContainerWidget elem2;
            {
                ContainerWidget elem3 =
                        Layouts.alignFillXMiddle(
                                generateButton);

                ContainerWidget elem4 = Layouts.spacer();

                ContainerWidget elem5 =
                        Layouts.alignFillXMiddle(
                                selectButton);

                // The right column stacks, top to bottom: Generate, Show Map, a spacer, then
                // Select. It is sized to the same 270 width as the other value columns.
                elem2 = new Layouts.VerticalSpannedBox("..-.",
                        elem3,
                        showMapButton,
                        elem4,
                        elem5);
                elem2 = Layouts.sizedBox(270, 0, elem2);
            }

            ContainerWidget elem = new Layouts.HorizontalSpannedBox(
                    "-.", elem1, elem2);
            // The whole preview row is given a height of 140.
            elem = Layouts.sizedBox(0, 140, elem);
            col.addLastChild(elem, false);
        }

        StyledText panelElem;
        {
            panelElem =
                    new StyledText(
                            Translations.translate("RandomSetup[i18n]: Random Setup"));

            // Title first, then the column padded by 8; both are appended to the same tabs panel
            // the placeholder was removed from.
            WeightedLinearLayout panel = screen.tabs;
            panel.addLastChild(panelElem, false);
            panel.addLastChild(Layouts.withPadding4(8, 0, 0, 0, col), false);
        }
    }

    @Override
    public final void dispatchFailure(Exception e) {
        // The placeholder stays in the tabs panel and loadingPanel stays set, so on failure the
        // backdrop is not painted and no form appears.
        ErrorDialogs.showErrorPopup(e, null);
    }

}
