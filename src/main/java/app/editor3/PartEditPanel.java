/*
 * Builds a menu tab that lists the parts of the edited map and holds the buttons that act on the
 * selected part. The list has a common template row, then a random-generator row when
 * editor.state.randomGenerator is set, then one row per scenario. applyTheme creates the widgets
 * and listeners, and refresh rebuilds the rows from editor.state and reselects the row that
 * matches editor.currentIndex. The selection listener turns a row back into editor.currentIndex,
 * with -1 for the template and generator rows, and sets which buttons are enabled and which host
 * panel is shown. Edit buttons change editor state and then call refresh, and Play-Test and Upload
 * run verify first.
 */
package app.editor3;

import app.bundle.UploadTask;
import app.bundle2.BundleBinding;
import app.battle.BattleScreen;
import app.battle.SessionHolder;
import app.battle.TuningScreen;
import app.daemon.ManagerSet;
import app.decor.Placement;
import app.editor.ScenarioEditor;
import app.factory.SceneHost;
import app.game.GameOptions;
import app.game.SupremacyGoal;
import app.resource.Resources;
import app.ids.IdCache;
import include.BundleLoader;
import app.layout2.WeightedLinearLayout;
import app.layout3.UiProvider;
import app.menu3.BoundTextElement;
import app.menu3.Dropdown;
import app.menu3.TabGroup;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import markup.MarkupUtils;
import markup.Translations;
import app.model3.Unit;
import app.noise.LcgRandom;
import app.page.MapData;
import app.page.MapData2;
import app.page.Scenario;
import app.save.World;
import app.save.WorldState;
import app.scroll.FlingScroller;
import app.scroll.LabeledInsetLayout;
import app.font.StyleParser;
import app.time.Session;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.MessageType;
import app.vfs.VfsNode;
import app.widget2.BaseWidget;
import app.widget2.ContainerWidget;
import account.Account;
import account.UserId;
import ai.SessionHost;
import ai.Updater;
import editor.MenuTab;
import game.ai.PlayerInfo;
import game.ai.PlayerSlot;
import ui.layout.Orientation;

/**
 * PartEditPanel - menu tab for selecting and managing the parts of a map.
 *
 * <p>Contains:</p>
 * <ul>
 *   <li>Part list (common template, random generator, scenarios)</li>
 *   <li>New button</li>
 *   <li>Copy button</li>
 *   <li>Up and Down buttons</li>
 *   <li>Delete button</li>
 *   <li>Play-Test button</li>
 *   <li>AI Runner button</li>
 *   <li>Upload... button</li>
 * </ul>
 */
public final class PartEditPanel extends MenuTab {

    /**
     * Empty marker type; the constructor stores a SessionHolder here, and every listener casts
     * host back to SessionHolder to reach its game screen.
     */
    public interface Host {
    }

    public final Host host;

    /**
     * Read only when applyTheme sets the upload button's first enabled state; refresh later sets
     * that state from editor.mapSettings instead.
     */
    public final boolean readOnly;
    /**
     * Must be assigned before any list or button listener runs, because they dereference it
     * without a null check; refresh alone treats null as an empty list.
     */
    public ScenarioEditor editor;

    /**
     * Row order is template, optional generator, then scenarios, and the selection listener and
     * refresh both depend on that order.
     */
    public TabGroup partList;
    public Dropdown newButton;

    public Dropdown copyButton;
    public Dropdown upButton;
    public Dropdown downButton;
    public Dropdown deleteButton;
    public Dropdown playTestButton;
    public Dropdown aiRunnerButton;
    public Dropdown uploadButton;
    /**
     * Kept so refresh can cut 32 by 32 row icons from it at x offsets 0, 32 and 64.
     */
    public Resources tileSheet;

    /**
     * Only stores its arguments; no widget exists until applyTheme runs, so refresh must not be
     * called before it.
     */
    public PartEditPanel(SessionHolder host, boolean readOnly) {
        this.host = host;
        this.readOnly = readOnly;
    }

    /**
     * Stores the sheet first because refresh reads it for icons, then builds every widget into a
     * vertical box with a gap of 16 that becomes the tab's content.
     */
    @Override
    public final void applyTheme(Resources sheet) {

        this.tileSheet = sheet;

        WeightedLinearLayout layout = Layouts.verticalBoxWithGap(16);
        content.setChild(layout);

        // Selection listener
        this.partList = new TabGroup(16);
        // Maps the selected row to an editor index and a button state; with no selection it
        // changes nothing.
        this.partList.listener = new TabGroup.SelectionListener() {
            @Override
            public void onSelectionChanged() {
                if (partList.hasSelection()) {
                    if (partList.getSelectedIndex() == 0) {
                        // Common Template
                        editor.currentIndex = -1;
                        // A currentIndex of -1 means no scenario is current, which is also how
                        // refresh knows to reselect row 0.
                        editor.selectedIndex = -1;

                        // The template row cannot be play-tested or reordered, and it can't be
                        // deleted either; only New stays enabled.
                        PartEditPanel.this.playTestButton.setEnabledState(EnabledState.DISABLED);
                        PartEditPanel.this.aiRunnerButton.setEnabledState(EnabledState.DISABLED);

                        PartEditPanel.this.newButton.setEnabledState(EnabledState.ENABLED);
                        PartEditPanel.this.copyButton.setEnabledState(EnabledState.DISABLED);
                        PartEditPanel.this.upButton.setEnabledState(EnabledState.DISABLED);
                        PartEditPanel.this.downButton.setEnabledState(EnabledState.DISABLED);
                        PartEditPanel.this.deleteButton.setLabel("DEL");
                        PartEditPanel.this.deleteButton.setEnabledState(EnabledState.DISABLED);

                        // Shows the placement view, hides the edit view and reloads placements
                        // from the map, so the template row edits map-wide placement.
                        TuningScreen game = ((SessionHolder) PartEditPanel.this.host).game;
                        game.placementPanel.container.switchTo(game.placementPanel.view);
                        game.editPanel.container.switchTo(null);
                        game.placementPanel.loadFromMap();
                    } else if (partList.getSelectedIndex() == 1 && (editor.state.randomGenerator != null)) {
                        // Random Generator template
                        editor.currentIndex = -1;
                        editor.selectedIndex = -1;

                        // Play-Test stays enabled here because its listener generates a map from
                        // the generator when no scenario is current, and Delete is enabled because
                        // its listener clears the generator in that same case.
                        PartEditPanel.this.playTestButton.setEnabledState(EnabledState.ENABLED);
                        PartEditPanel.this.aiRunnerButton.setEnabledState(EnabledState.DISABLED);

                        PartEditPanel.this.newButton.setEnabledState(EnabledState.DISABLED);
                        PartEditPanel.this.copyButton.setEnabledState(EnabledState.DISABLED);
                        PartEditPanel.this.upButton.setEnabledState(EnabledState.DISABLED);
                        PartEditPanel.this.downButton.setEnabledState(EnabledState.DISABLED);
                        PartEditPanel.this.deleteButton.setLabel(MarkupUtils.parseWithWidth(-256, "DEL"));
                        PartEditPanel.this.deleteButton.setEnabledState(EnabledState.ENABLED);

                        // Both host views are cleared, so the generator row has no editing panel.
                        TuningScreen game = ((SessionHolder) PartEditPanel.this.host).game;
                        game.placementPanel.container.switchTo(null);
                        game.editPanel.container.switchTo(null);
                    } else {
                        // Scenarios
                        editor.currentIndex = partList.getSelectedIndex() - 1 - (editor.state.randomGenerator != null ? 1 : 0);
                        // The index above drops the template row and, when present, the generator
                        // row; with a generator, row 3 becomes scenario 1.
                        editor.selectedIndex = -1;

                        PartEditPanel.this.playTestButton.setEnabledState(EnabledState.ENABLED);
                        PartEditPanel.this.aiRunnerButton.setEnabledState(EnabledState.ENABLED);

                        // last and mapCount count scenario rows only, below the common template
                        // and any generator row. With three
                        // scenarios and no generator the list holds 4 rows, so mapCount is 3. Row
                        // 1 gives last 0 and disables Up; row 3 gives last 2 and disables Down.
                        int last = partList.getSelectedIndex() - 1 - (editor.state.randomGenerator != null ? 1 : 0);
                        // With a generator and three scenarios the list holds 5 rows, and mapCount
                        // is still 5 - 1 - 1 = 3.
                        int mapCount = partList.adapter.children.size - 1 - (editor.state.randomGenerator != null ? 1 : 0);
                        PartEditPanel.this.newButton.setEnabledState(EnabledState.ENABLED);
                        PartEditPanel.this.copyButton.setEnabledState(EnabledState.ENABLED);
                        // Up needs at least two scenarios and a selection past the first; Down
                        // needs one before the last.
                        PartEditPanel.this.upButton.setEnabledState((mapCount >= 2 && last >= 1 ? EnabledState.ENABLED : EnabledState.DISABLED));
                        PartEditPanel.this.downButton.setEnabledState((mapCount >= 2 && last < mapCount - 1 ? EnabledState.ENABLED : EnabledState.DISABLED));
                        PartEditPanel.this.deleteButton.setLabel(MarkupUtils.parseWithWidth(-256, "DEL"));
                        PartEditPanel.this.deleteButton.setEnabledState(EnabledState.ENABLED);

                        TuningScreen game = ((SessionHolder) PartEditPanel.this.host).game;
                        game.placementPanel.container.switchTo(null);
                        // The edit view is shown and refreshed so it reflects the scenario just
                        // made current.
                        game.editPanel.container.switchTo(game.editPanel.view);
                        game.editPanel.refresh();
                    }
                }
            }
        };

        // Part List with Title:
        layout.addLastChild(Layouts.spacerHeight(5), false);
        String buf = Translations.translate("PartToEdit[i18n]: Part to Edit");
        // The list sits inside a FlingScroller under a translated title, and the box below fixes
        // its height at 350.
        LabeledInsetLayout cmp = new LabeledInsetLayout(
                ((StyleParser) UiProvider.Holder.instance).createJustifiedTextElement(),
                buf,
                new FlingScroller(Boolean.FALSE, partList)
        );
        layout.addLastChild(Layouts.sizedBox(0, 350, cmp), false);

        // New part
        newButton = new Dropdown("NW+");
        newButton.listener = new RandomMapTask(this);
        // Every edit button starts disabled, and the selection listener enables them row by row.
        newButton.setEnabledState(EnabledState.DISABLED);

        // Copy Selected
        copyButton = new Dropdown("CP+");
        copyButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                // After the add, refresh rebuilds the rows so the new scenario appears; the row it
                // selects follows editor.currentIndex.
                editor.addScenario(true);
                refresh();
            }
        };
        copyButton.setEnabledState(EnabledState.DISABLED);

        // Move Part (UP)
        upButton = new Dropdown(":UP");
        upButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                // The row is captured before refresh because refresh reselects by currentIndex;
                // reselecting one row up keeps the moved scenario selected.
                int index = partList.getSelectedIndex();
                editor.moveScenario(true);
                refresh();
                partList.select(index - 1);
            }
        };
        upButton.setEnabledState(EnabledState.DISABLED);

        // Move Part (DOWN)
        downButton = new Dropdown(":DN");
        downButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                // Same as Up, but the selection follows the moved scenario one row down.
                int index = partList.getSelectedIndex();
                editor.moveScenario(false);
                refresh();
                partList.select(index + 1);
            }
        };
        downButton.setEnabledState(EnabledState.DISABLED);

        // Remove Selected
        deleteButton = new Dropdown("DEL");
        deleteButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                // Actual Removal:
                if (editor.getCurrentScenario() != null) {
                    // Removes the current scenario; if it was the last one, currentIndex steps
                    // back. With three scenarios, deleting index 2 leaves a count of 2 and
                    // currentIndex 1; deleting the only scenario gives -1, which refresh maps to
                    // the template row.
                    MapData state = editor.state;
                    state.scenarios.removeAt(editor.currentIndex);
                    if (editor.currentIndex >= state.getScenarioCount()) {
                        editor.currentIndex--;
                    }
                    editor.selectedIndex = -1;
                    editor.refresh();
                } else {
                    // No current scenario means the generator row is selected, so deleting clears
                    // the generator, and refresh then drops that row.
                    editor.state.randomGenerator = null;
                    editor.refresh();
                }
                refresh();
            }
        };
        deleteButton.setEnabledState(EnabledState.DISABLED);
        layout.addLastChild(new Layouts.HorizontalSpannedBox("-----", new BaseWidget[]{
                newButton,
                copyButton,
                upButton,
                downButton,
                deleteButton}), false);

        // Part Actions
        ToolBar actions = new ToolBar(Orientation.HORIZONTAL);
        layout.addLastChild(actions, false);

        // Play-Test:
        buf = Translations.translate("PlayTest[i18n]: Play-Test");
        playTestButton = new Dropdown(buf);

        // Enabled only by the selection listener, for generator and scenario rows.
        playTestButton.setEnabledState(EnabledState.DISABLED);
        playTestButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                // Start Play-Test:
                if (PartEditPanel.verify(PartEditPanel.this)) {
                    TuningScreen game = ((SessionHolder) host).game;
                    try {
                        {
                            Scenario scenario;
                            // A null current scenario means the generator row is selected, so a
                            // map is generated from the generator with fixed parameters and a new
                            // LcgRandom.
                            if ((scenario = game.game.getCurrentScenario()) == null) {
                                MapData csd = game.game.state;
                                MapData2 mg2 = csd.randomGenerator;
                                MapData2.GenParams params = new MapData2.GenParams(null,
                                        mg2.sourceName, mg2.label, mg2.sizeSpec,
                                        LcgRandom.create(),
                                        128, 64,
                                        mg2.terrainSpec,
                                        MapData2.MapShape.CONTINENTS,
                                        MapData2.RegionFilter.HEMISPHERE_NORTH,
                                        100,
                                        100,
                                        100,
                                        100,
                                        100,
                                        16,
                                        100,
                                        100,
                                        0
                                );

                                scenario = csd.randomGenerator.generateMap(
                                        csd.config,
                                        params);
                            }

                            Unit originInstance;
                            // The player's starting actor comes from the selected region if there
                            // is one, otherwise from the map's unit at index 0.
                            if (game.game.getSelectedRegion() != null) {
                                originInstance = game.game.getSelectedRegion();
                            } else {
                                originInstance = scenario.map.getUnit(0);
                            }

                            String title = Translations.translate(scenario.name);
                            // Options are derived from the scenario, with hiddenInfo forced to
                            // false for the test game.
                            GameOptions article_wrapper = GameOptions.fromContext(scenario);
                            article_wrapper.hiddenInfo = Boolean.FALSE;
                            World appMode = World.restore(scenario, title, null,
                                    null, article_wrapper, new SupremacyGoal());
                            // The world is set up first, then the single player is given the actor
                            // whose id matches the origin unit, then the game is started.
                            Updater.setupGame(appMode,
                                    Session.now(),
                                    LcgRandom.create()
                            );
                            // One player slot at index 0 is created, and its account is the only
                            // entry in the id cache passed to WorldState.
                            PlayerSlot slot = PlayerSlot.create(0, PlayerInfo.forIndex(0));
                            Account player = slot.game;
                            IdCache<Account, UserId> players = new IdCache<>(1L);
                            players.add(player);
                            Updater.assignNation(
                                    appMode,
                                    player.user,
                                    appMode.getActorById(originInstance.id),
                                    null
                            );
                            Updater.startGame(appMode,
                                    Session.now(),
                                    false
                            );
                            WorldState sessionStart = WorldState.fromAccounts(appMode, players);
                            // The map config is acquired before it is handed to the new
                            // SessionHost of the battle screen.
                            game.game.state.config.acquire();
                            game.showScreen(new BattleScreen(
                                    new SessionHost(game.game.state.config, sessionStart, null),
                                    null));
                        }
                    } catch (Exception e) {
                        // Any failure while building or starting the game is shown as a popup, and
                        // the editor screen stays as it was.
                        ErrorDialogs.showErrorPopup(e, null);
                    }
                }
            }
        };

        // AI Runner:
        buf = Translations.translate("AIRunner[i18n]: AI Runner");
        aiRunnerButton = new Dropdown(buf);

        aiRunnerButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                // Unlike Play-Test this skips verify; the runner gets the map state and the
                // current scenario's id, or null on the template and generator rows.
                TuningScreen game = ((SessionHolder) host).game;
                try {
                    TuningScreen.openScreen(game,
                            new SimulationRunner(game.game.state, game.game.getCurrentScenario() != null ? game.game.getCurrentScenario().id : null)
                    );
                } catch (Exception ee) {
                    ErrorDialogs.showErrorPopup(ee, null);
                }
            }
        };

        // Enabled only by the selection listener, and only for scenario rows.
        aiRunnerButton.setEnabledState(EnabledState.DISABLED);

        layout.addLastChild(new Layouts.HorizontalSpannedBox("--", new BaseWidget[]{playTestButton, aiRunnerButton}), false);

        // Upload Button:
        buf = Translations.translate("Upload[i18n]: Upload");
        // The ellipsis is added after translation, so it is not part of the translated text.
        buf += "...";
        uploadButton = new Dropdown(buf);

        uploadButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                // Uploads only a map that passes verify; otherwise the verify dialog is all that
                // happens.
                if (PartEditPanel.verify(PartEditPanel.this)) {
                    // Assemble the Bundle:
                    ManagerSet setup = SceneHost.SceneGlobals.gameService;
                    BundleLoader bundleLoader = BundleLoader.getInstance();
                    // A snapshot of the map state is bound with the loader and the map settings
                    // node, and the resulting bundle task is handed to the shared scheduler rather
                    // than run here.
                    MapData.MapSnapshot snapshot = MapData.MapSnapshot.snapshot(editor.state, false);
                    VfsNode settings = editor.mapSettings;
                    BundleBinding bundleBound = new BundleBinding<>(bundleLoader, settings, snapshot);

                    // Upload the Bundle:
                    UploadTask uploadTask = new UploadTask(setup, bundleBound);

                    // Start Upload:
                    Layouts.scheduler.schedule(uploadTask);
                }
            }
        };

        // Initial state only; every refresh with an editor resets it from mapSettings.
        uploadButton.setEnabledState(!readOnly ? EnabledState.ENABLED : EnabledState.DISABLED);

        // Assemble the Content:
        buf = Translations.translate("Publish[i18n]: Publish");
        buf += ": ";
        // A dimmed, right-aligned Publish label sits beside the upload button on one row.
        layout.addLastChild(new Layouts.HorizontalSpannedBox("--", new ContainerWidget[]{
                Layouts.dimmedBox(Layouts.alignRight(new TextElement(buf))),
                uploadButton}), false);

        // Usage:
        layout.addLastChild(Layouts.spacerHeight(5), false);
        // A dimmed usage hint at the bottom of the tab.
        layout.addLastChild(
                Layouts.alignCenter(Layouts.dimmedBox(new BoundTextElement("Key F1: Copy Texts to Clipboard."))),
                false);
    }

    /**
     * Validates the config first, then the map state, and stops at the first exception; it returns
     * true only if both pass, and otherwise shows a failure dialog whose text includes the
     * exception's string form.
     */
    public static boolean verify(PartEditPanel panel) {
        try {
            panel.editor.state.config.validate();
            panel.editor.state.validate();
            return true;
        } catch (Exception e) {
            String error = Translations.translate("VerificationError[i18n]: Verification Error");
            String message = Translations.translate("PleaseFixTheFollowingErrorToContinue[i18n]: Please fix the following error to continue.");
            ErrorDialogs.showMessage(MessageType.FAILURE,
                    error, message + " Error: " + e);
            return false;
        }
    }

    /**
     * Rebuilds the rows in the order the selection listener expects: template, then the generator
     * if present, then each scenario in state order.
     */
    public final void refresh() {
        if (editor != null) {
            partList.clearItems();

            // Base Template:
            String buf = Translations.translate("CommonTemplate[i18n]: Common Template");
            // Template icon at x 0; the generator uses 32 and scenarios use 64.
            partList.addItem(buf, new Placement(0, 0, 32, 32, tileSheet), null);

            // Random Generator:
            if (editor.state.randomGenerator != null) {
                buf = "SCN: ";
                buf += Translations.translate("RandomGenerator[i18n]: Random Generator");
                partList.addItem(buf, new Placement(32, 0, 32, 32, tileSheet), null);
            }

            // Scenarios:
            for (int index = 0; index < editor.state.getScenarioCount(); index++) {
                Scenario scenario = editor.state.getScenario(index);
                buf = "SCN";
                buf += (!scenario.map.started ? "/*" : "");
                buf += ": ";
                buf += scenario;
                partList.addItem(buf, new Placement(64, 0, 32, 32, tileSheet), null);
            }

            // This reverses the selection mapping. A currentIndex of -1 or less selects the common
            // template at row 0; otherwise it selects row currentIndex + 1, plus one more when a
            // generator row is present.
            partList.select(editor.currentIndex <= -1 ? 0 : editor.currentIndex + 1 + (editor.state.randomGenerator != null ? 1 : 0));
            // Upload is enabled exactly when the editor has map settings to bundle.
            uploadButton.setEnabledState(editor.mapSettings != null ? EnabledState.ENABLED : EnabledState.DISABLED);
        } else {
            // With no editor the list is emptied and the buttons are left as they were.
            partList.clearItems();
        }
    }
}
