/*
 * A map-editor tab that shows the loaded bundle's name, ID and version and offers New, Load, Save,
 * Save As and Manual buttons. applyTheme builds the layout and wires each button; setCoalition
 * then fills the three fields and sets the button states for the given editor, or shows N/A when
 * there is none. The symbol field holds a snapshot of the scenario's updatedAt time, taken on a
 * hover frame. Each hover frame enables Save only while that snapshot is not sameAs the live
 * updatedAt. Save and Save As clear the snapshot so that it is taken again. setCoalition reads the
 * fields that applyTheme creates, so applyTheme has to run first.
 */
package app.editor3;

import app.battle.ControllerHolder;
import app.battle.LoadSelectedBundleListener;
import app.battle.SaveCallback;
import app.battle.SaveListener;
import app.battle.SessionAdapter;
import app.battle.TuningScreen;
import app.bundle.DownloadScreen;
import app.contact3.PackUri;
import app.daemon.ManagerSetImpl;
import app.editor.ScenarioEditor;
import app.factory.SceneHost;
import include.BundleLoader;
import app.include.SaveBundleTask;
import app.layout2.ComponentWrapper;
import app.menu3.BoundTextElement;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.page.MapData;
import app.product.ProductText;
import app.runtime.AppRegistry;
import app.time.Session;
import app.ui4.FileSelector;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.vfs.MountedNode;
import app.resource.Resources;
import editor.ButtonWrapper;
import editor.MapEditorTab;
import markup.Translations;
import graphics.FrameEvent;
import ui.layout.Orientation;

public final class CoalitionPanel extends MapEditorTab {
    /**
     * Marker type over MapEditorTab.Callback; the button handlers cast the stored controller back
     * to ControllerHolder, which is the only type the constructor accepts.
     */
    public interface Controller extends MapEditorTab.Callback {
    }

    public final Controller controller;
    /**
     * When true, setCoalition disables New, Load and Save As while a coalition is set; it has no
     * effect when the coalition is null.
     */
    public final boolean readOnly;
    public ScenarioEditor coalition;
    /**
     * Snapshot of the scenario's updatedAt taken on a hover frame; null means no snapshot yet, and
     * Save stays disabled until one exists.
     */
    public Session symbol;
    public TextElement bundleField;
    public BoundTextElement bundleIdField;
    public BoundTextElement versionField;
    public ButtonWrapper newButton;
    public ButtonWrapper loadButton;
    public ButtonWrapper saveButton;
    public ButtonWrapper saveAsButton;

    public CoalitionPanel(final ControllerHolder controller, boolean readOnly) {
        super(controller);
        this.controller = controller;
        this.readOnly = readOnly;
    }

    @Override
    public final void applyTheme(final Resources theme) {
        // Save's enabled state is recomputed here on every hover update rather than by
        // setCoalition, so it follows edits made after the tab was filled.
        Layouts.VerticalSpannedBox vBox = new Layouts.VerticalSpannedBox(8) {
            @Override
            public final void updateHover(final FrameEvent frame) {
                super.updateHover(frame);
                CoalitionPanel panel = CoalitionPanel.this;
                if (panel.coalition != null) {
                    if (panel.coalition.mapSettings != null) {
                        // The snapshot is taken lazily on the first frame after it was cleared.
                        // Because it is taken from the current updatedAt, Save starts out
                        // disabled; it turns on only once updatedAt moves away from the snapshot.
                        if (panel.symbol == null) {
                            Session mapState = panel.coalition.state.updatedAt;
                            // A separate Session is built from the millis value, so the comparison
                            // is against the time as it was on that frame.
                            panel.symbol = mapState != null ? new Session(mapState.millis) : null;
                        }

                        // If terrainCopy was null when the snapshot was taken, symbol is still
                        // null here and Save stays disabled.
                        panel.saveButton.setEnabledState(panel.symbol == null || panel.symbol.sameAs(panel.coalition.state.updatedAt) ? EnabledState.DISABLED : EnabledState.ENABLED);
                    } else {
                        // Without map settings there is nothing to save, so Save is disabled and
                        // the snapshot is dropped; a fresh one is taken once settings exist.
                        panel.saveButton.setEnabledState(EnabledState.DISABLED);
                        panel.symbol = null;
                    }
                } else {
                    // Same reset when no editor is attached.
                    panel.saveButton.setEnabledState(EnabledState.DISABLED);
                    panel.symbol = null;
                }
            }
        };
        canvasHolder.setChild(vBox);
        bundleField = new TextElement();

        Layouts.HorizontalSpannedBox row1 = new Layouts.HorizontalSpannedBox(".-.",
            Layouts.dimmedBox(new TextElement(Translations.translate("Bundle[i18n]: Bundle") + ": ")), Layouts.spacer(), bundleField);
        vBox.addLastChild(row1, false);

        ToolBar bar = new ToolBar(Orientation.HORIZONTAL);
        vBox.addLastChild(bar, false);

        bundleIdField = new BoundTextElement();
        Layouts.HorizontalSpannedBox row2 = new Layouts.HorizontalSpannedBox(".-.",
            Layouts.dimmedBox(new BoundTextElement(Translations.translate("BundleID[i18n]: Bundle ID") + ": ")), Layouts.spacer(), bundleIdField);
        vBox.addLastChild(row2, false);

        versionField = new BoundTextElement();
        Layouts.HorizontalSpannedBox row3 = new Layouts.HorizontalSpannedBox(".-.",
            Layouts.dimmedBox(new BoundTextElement(Translations.translate("Version[i18n]: Version") + ": ")), Layouts.spacer(), versionField);
        vBox.addLastChild(row3, false);

        // New opens a DownloadScreen that explains the template steps and the modding purchase;
        // the SessionAdapter set as its listener carries the controller into whatever the screen
        // reports.
        newButton = addButton(new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                ControllerHolder controller = (ControllerHolder) CoalitionPanel.this.controller;
                SessionAdapter flag = new SessionAdapter(controller);
                String title = Translations.translate("BundleMaker[i18n]: Bundle Maker");
                // The {0} placeholder receives the product link joined with the template path.
                String overview = Translations.translateFormat("BundleMakerOverviewETC[i18n]: Do you want to create a new map? You need to download the map-template first:\n\n 1. Download the latest bundle {LINK:{0}}template.zip{/LINK}.\n 2. Unzip the {LINE}template.zip{/LINE}.\n 3. Press [Continue] and select {BOLD}bundle.config{/BOLD}.\n\nIMPORTANT: if you are planning to upload your map for others to play, be aware that we will reject any maps that fall under copyright protection, unless you have written permission (please forward it to us). We will also reject maps that are offensive, generally low-quality maps or duplicates maps. Refer to the modding guide for more information. Feel free to contact the moderator team also if in doubt. Sorry for the inconvenience.",
                    ProductText.ProductTextHolder.instance.link + "/download/template-2023-02-25.zip");
                String paywall = Translations.translate("ModdingOnly[i18n]: Modding ONLY");
                String message = Translations.translate("ModdingOnlyETC[i18n]: You did not purchase modding support! You can use the editor without limitations. However, if you ever decide to upload the map and make it available for others to play, be aware that you will need to purchase \"Modding\" in order to do so.");
                DownloadScreen screen = new DownloadScreen(SceneHost.SceneGlobals.gameService, title, paywall, overview, message);
                screen.listener = flag;
                Layouts.debugOverlay.show(screen);
            }
        }, Translations.translate("New[i18n]: New") + "...");
        loadButton = addButton(new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                ControllerHolder listener = (ControllerHolder) CoalitionPanel.this.controller;
                // Load browses the "pack" storage node; LoadSelectedBundleListener receives the
                // chosen file together with the controller.
                FileSelector.show(new LoadSelectedBundleListener(listener), ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getStorage().lookup("pack"), false, null);
            }
        }, Translations.translate("Load[i18n]: Load") + "...");
        saveButton = addButton(new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                CoalitionPanel panel = CoalitionPanel.this;
                ControllerHolder controller = (ControllerHolder) panel.controller;
                ErrorDialogs.LabelPanel labelPanel = new ErrorDialogs.LabelPanel(Translations.translate("saving[i18n]: saving") + "...", false);
                TuningScreen screen = controller.game;
                // Scenario icons are rendered before the save task captures mapSettings and state.
                screen.game.renderScenarioIcons();
                BundleLoader loader = BundleLoader.getInstance();
                SaveCallback callback = new SaveCallback(labelPanel);
                SaveBundleTask task = new SaveBundleTask(loader, screen.game.mapSettings, screen.game.state, callback);
                // The save runs as a posted task rather than inline; SaveCallback reports progress
                // and results through the "saving..." label panel.
                AppRegistry.SystemAccess.post(task);
                // Clearing the snapshot makes the next hover frame take a new one from the
                // post-save updatedAt, which greys Save out again.
                panel.symbol = null;
            }
        }, Translations.translate("Save[i18n]: Save"));
        saveAsButton = addButton(new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                ControllerHolder controller = (ControllerHolder) CoalitionPanel.this.controller;
                SaveListener listener = new SaveListener(controller);
                MountedNode root = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getStorage().lookup("pack");
                BundleLoader loader = BundleLoader.getInstance();
                MapData scenario = controller.game.game.state;
                PackUri uri = scenario.mapKey;
                // The file selector is pre-filled with the name the loader derives from the
                // scenario's mapKey, so Save As proposes the current bundle's file.
                String name = loader.fileNameFor(uri);
                FileSelector.show(listener, root, false, name);
                CoalitionPanel.this.symbol = null;
            }
        }, Translations.translate("SaveAs[i18n]: Save As") + "...");
        // Manual opens the ModdingGuideScreen.
        addButton(new ModdingGuideScreen(), Translations.translate("Manual[i18n]: Manual"));
    }

    public final void setCoalition(ScenarioEditor coalition) {
        // A different editor (or null) invalidates the snapshot. Passing the same object again
        // keeps it, so Save's state survives a refresh.
        if (coalition != this.coalition) {
            this.symbol = null;
        }

        this.coalition = coalition;
        ComponentWrapper wrapper = this.gridLayout;
        if (coalition != null) {
            MapData scenario = coalition.state;
            wrapper.setModel(scenario.info.icon);
            bundleField.setText(scenario.toString());
            // For example, mapKey "abc" is shown as "#abc", and the version is prefixed with "v"
            // around identity.format().
            bundleIdField.setText("#" + scenario.mapKey.toString());
            versionField.setText("v" + scenario.identity.format());
            if (this.readOnly) {
                newButton.setEnabledState(EnabledState.DISABLED);
                loadButton.setEnabledState(EnabledState.DISABLED);
                saveAsButton.setEnabledState(EnabledState.DISABLED);
            } else {
                newButton.setEnabledState(EnabledState.ENABLED);
                loadButton.setEnabledState(EnabledState.ENABLED);
                saveAsButton.setEnabledState(EnabledState.ENABLED);
            }
        } else {
            wrapper.setModel(null);
            bundleField.setText(Translations.translate("NA[i18n]: N/A"));
            bundleIdField.setText(Translations.translate("NA[i18n]: N/A"));
            versionField.setText(Translations.translate("NA[i18n]: N/A"));
            newButton.setEnabledState(EnabledState.ENABLED);
            loadButton.setEnabledState(EnabledState.ENABLED);
            saveAsButton.setEnabledState(EnabledState.DISABLED);
        }
    }
}
