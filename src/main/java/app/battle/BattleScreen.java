package app.battle;

import ai.AiHost;
import app.base3.ArmyPanel;
import app.base3.BaseHost;
import app.base3.CityPanel;
import app.base3.EventPanel;
import app.base3.MoodPanel;
import app.base3.NationPanel;
import app.base3.ReportPanel;
import app.base3.ShortcutBar;
import app.base3.VisibleChildModel;
import app.config.Tile;
import app.diplomacy.Input2;
import app.diplomacy2.DiplomacyScreen;
import app.diplomacy2.GameScreen;
import app.diplomacy2.NationPage;
import app.diplomacy2.NationInfoPanel;
import app.diplomacy2.ResourcePanel;
import app.diplomacy2.StandingsPanel;
import app.diplomacy2.NationInfoPage;
import app.error.ServerException;
import app.game4.GameView;
import app.game4.LegacyGame;
import app.overlay.Layer;
import app.render3.MapPanel;
import app.render3.MapScreen;
import app.store2.ObjectList;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.usage.Subject;
import app.widget2.ContainerWidget;
import audio.music.MusicSource;
import game.ui.CenteredLayout;
import game.ui.EventSkipStep;
import game.ui.GameMenuPanel;
import game.ui.GameOptionsBase;
import game.ui.GameScreenBase;
import game.ui.HookedToolbar;
import game.ui.IdleUnitStep;
import protocol.Rule;
import ui.ActionPanel;
import ui.DeclareWarDialog;
import ui.DefenseDialog;
import ui.EndTurnDialog;
import ui.NotEnoughFuelDialog;
import ui.OutOfFuelDialog;
import ui.OffenseDialog;
import ui.ResultDialog;
import ui.SettlementScreen;
import ui.YieldOutcomePanel;
import ui.layout.Direction;
import ui.menu.TextMenu;
import unit.Unit;

/**
 * The game screen of a running match: the map, the nation panel and the shortcut bar over the game session.
 */
public final class BattleScreen extends GameScreenBase {

    /**
     * The game session.
     */
    public final AiHost game;

    /**
     * Input phase of the screen; the toolbars and the map listener act on it.
     */
    public int phase;

    /**
     * 1 from the setup phase of the game on, 2 from its break between turns on.
     */
    public int mode;

    /**
     * Set when a planned move was committed and the screen waits for it to play out.
     */
    public boolean busy;

    /**
     * Commander of the last planned move, or null.
     */
    public Subject selectedUnit;

    /**
     * Whether the rules still hold a unit of the commander in selectedUnit.
     */
    public boolean pendingAction;

    /**
     * Reused by the map listener for every path search.
     */
    public final ObjectList pathBuffer;

    /**
     * The map with the game's key bindings.
     */
    public final MapPanel mapView;

    /**
     * Nation overview with the minimap and its zoom buttons.
     */
    public final NationPanel minimap;

    /**
     * The five shortcut buttons (F1 to F5).
     */
    public final ShortcutBar commandMenu;

    /**
     * The mood bar with the nation's notification indicators; each indicator that is on also
     * warns before the turn ends.
     */
    public final MoodPanel reminders;

    /**
     * The panels over the map (the center panel); the one on top is shown. Set with the layout on
     * the first frame.
     */
    public CenteredLayout viewStack;

    /**
     * The center panel, for the panels that open another one.
     */
    public CenteredLayout navigator;

    /**
     * The center panel, for the toolbars that close the panel on top.
     */
    public CenteredLayout dialogs;

    /**
     * Whether the map, the panels and the toolbars have been put on the view.
     */
    public boolean laidOut;

    /**
     * Messages and diplomacy (F2): messages, inquiries, diplomacy and opinions tabs.
     */
    public final DiplomacyScreen listPanel;

    /**
     * Information on one nation.
     */
    public final NationInfoPanel unitPanel;

    /**
     * Villages, structures, troops and produce of the nation (F3).
     */
    public final ResourcePanel overviewPanel;

    /**
     * Nation management (F1): finances, resources, research and the election.
     */
    public final NationPage managementPanel;

    /**
     * World information (F4): the situation, weather and people views of the map.
     */
    public final NationInfoPage worldPanel;

    /**
     * Standings, territory and coalitions (F5).
     */
    public final StandingsPanel standingsPanel;

    /**
     * The message to a nation, opened from a nation's panel or a request.
     */
    public final GameScreen commandPanel;

    /**
     * Shown when a planned move needs more supplies than the stock holds.
     */
    public final NotEnoughFuelDialog hintPanel;

    /**
     * Popup over the map for the selected tile; hidden on every handled release on the map.
     */
    public final TextMenu targetPanel;

    /**
     * The actions and details of the selected tile and unit, shown in the popup over the map.
     */
    public final ActionPanel actionPanel;

    /**
     * Shown when a planned move used up the last of the supplies it needs.
     */
    public final OutOfFuelDialog fuelDialog;

    /**
     * The nation the player played last; told once when it is out of the game.
     */
    public app.model3.Unit playerNation;
    /** The outcome dialog, once the game's end showed it. */
    public app.ui5.PurchaseMenu outcome;

    /**
     * Whether the player was told of the elimination.
     */
    public boolean eliminationShown;

    /**
     * The turn of the ballot the election dialog was shown for, -1 for none.
     */
    public long ballotShown = -1L;

    /**
     * The status panel of the screen (saving, joining, ...); set with the layout on the first
     * frame.
     */
    public ErrorDialogs.LabelPanel noticeBar;

    /**
     * Asks before the turn ends when units or reminders are left.
     */
    public final EndTurnDialog transitionPanel;

    /**
     * Disbands the selected unit.
     */
    public final YieldOutcomePanel retreatDialog;

    /**
     * The message to the nation of the chosen unit or tile; the same panel as commandPanel.
     */
    public final GameScreen fogLayer;

    /**
     * Declares war on the chosen nation.
     */
    public final DeclareWarDialog weatherLayer;

    /**
     * Adds defenses to the selected settlement.
     */
    public final DefenseDialog encampDialog;

    /**
     * Adds offenses to the selected settlement.
     */
    public final OffenseDialog revampDialog;

    /**
     * The view of the selected settlement.
     */
    public final SettlementScreen tipDialog;

    /**
     * The nations to join with, shown in the setup of the game.
     */
    public final VisibleChildModel playPanel;

    /**
     * Toolbar of the break between turns: end the turn or take the entry back.
     */
    public final CityPanel secondPanel;

    /**
     * The menu bar with the clock, the redo, view and leave buttons.
     */
    public final BaseHost menuBar;

    /**
     * Toolbar of the entry input: end turn, undo all, undo previous, next idle unit.
     */
    public final ArmyPanel entryBar;

    /**
     * Toolbar of the event view: undo previous event, skip all events, auto-play.
     */
    public final ReportPanel eventBar;

    /**
     * The event played last in the event view, with its values; the map moves to it.
     */
    public final EventPanel eventPanel;

    public BattleScreen(final LegacyGame stateMachine, final Layer.Kind config) throws ServerException {
        super(stateMachine, config);
        final AiHost session = (AiHost) stateMachine;
        this.game = session;
        this.pathBuffer = new ObjectList();
        this.minimap = new NationPanel(new NationHost(this));
        this.mapView = new GameInputHandler(this, session, new GameInputListener(this));
        this.commandMenu = new ShortcutBar(new ShortcutHost(this));
        this.reminders = new MoodPanel(new BattleOwner(this), session);
        final MapScreen map = new MapScreen(session);
        this.listPanel = new DiplomacyScreen(session, new UnitListener(this), map);
        this.unitPanel = new NationInfoPanel(session, new ScreenListener(this));
        this.managementPanel = new NationPage(session, new ScreenHost(this), map);
        this.overviewPanel = new ResourcePanel(session, new PlayerHandler(this), map);
        this.worldPanel = new NationInfoPage(session, new NationInfoHost(this), map);
        this.standingsPanel = new StandingsPanel(session, new TabAction(this), map);
        this.commandPanel = new GameScreen(session, new UnitCallback(this));
        this.hintPanel = new NotEnoughFuelDialog();
        this.targetPanel = new TextMenu();
        this.actionPanel = new ActionPanel(session, new BattleCallback(this));
        this.targetPanel.setContent(this.actionPanel);
        this.fuelDialog = new OutOfFuelDialog();
        this.transitionPanel = new EndTurnDialog(new BattleMenuEntry(this));
        this.retreatDialog = new YieldOutcomePanel(session, new YieldOutcomePanel.YieldSelectionListener() {
            @Override
            public void onYieldSelected(final Unit u) {
                session.getCallback().addItem(u);
                session.getCallback().apply();
                BattleScreen.this.clearSelection();
                BattleScreen.this.updateView();
            }

            @Override
            public void onCancel() {
            }
        });
        this.fogLayer = this.commandPanel;
        this.weatherLayer = new DeclareWarDialog(session, new DialogOwner(this));
        this.encampDialog = new DefenseDialog(session, new DefenseDialog.DefenseListener() {
            @Override
            public void onDefend(final Unit province) {
                session.getCallback().attachItem(province);
                session.getCallback().apply();
                BattleScreen.this.updateView();
            }

            @Override
            public void onCancel() {
            }
        });
        this.revampDialog = new OffenseDialog(session, new OffenseDialog.Listener() {
            @Override
            public void onEquip(final Unit owner) {
                session.getCallback().select(owner);
                session.getCallback().apply();
                BattleScreen.this.updateView();
            }

            @Override
            public void onCancel() {
            }
        });
        this.tipDialog = new SettlementScreen(session, new SettlementScreen.SettlementListener() {
            @Override
            public void onCancel() {
            }

            public void onConfirm() {
                BattleScreen.this.updateView();
            }
        });
        this.playPanel = new VisibleChildModel(new ActionHost(this));
        this.secondPanel = new CityPanel(new ActionBinding(this));
        this.menuBar = new BaseHost(new BattleScreenHost(this));
        this.entryBar = new ArmyPanel(new ActionOwner(this));
        this.eventBar = new ReportPanel(new ToggleBinding(this));
        this.eventPanel = new EventPanel(new EventHost(this));
    }

    @Override
    public LegacyGame getGameWorld() {
        return this.stateMachine;
    }

    /**
     * Lays the screen out on its first frame, refreshes the nation panel, then runs the frame; the
     * setup and the break of the game set the input phase.
     */
    @Override
    public void onDispose() {
        if (!this.laidOut) {
            layOut();
        }
        this.minimap.refresh2();
        super.onDispose();
        if (this.busy && !this.mapView.mapState.moving) {
            // The planned move has played out: a commander it needed and used up ran out of fuel.
            this.busy = false;
            if (this.pendingAction && this.game.getRules() != null && this.game.getRules().countOf(this.selectedUnit) < 1) {
                Layouts.debugOverlay.show(this.fuelDialog);
            }
            this.pendingAction = false;
            updateView();
        }
        if (this.game.getState() == LegacyGame.GamePhase.ENTRY || this.game.getState() == LegacyGame.GamePhase.BREAK) {
            checkOutcome();
        }
        final LegacyGame.GamePhase state = this.game.getState();
        if (state == LegacyGame.GamePhase.SETUP) {
            this.phase = 1;
        } else if (state == LegacyGame.GamePhase.BREAK) {
            this.phase = 2;
        }
    }

    /**
     * Puts the map and the panels on the view built by buildOverlay and the toolbars on its board.
     */
    public void layOut() {
        this.laidOut = true;
        this.viewStack = this.centerPanel;
        this.navigator = this.centerPanel;
        this.dialogs = this.centerPanel;
        this.noticeBar = this.statusPanel;
        this.view.addChild(Layouts.fill(this.mapView));
        this.view.addChild(Layouts.alignLeftTop(this.minimap.attach(this, Direction.WEST)));
        this.view.addChild(Layouts.alignCenterTop(this.reminders.attach(this, Direction.NORTH)));
        this.view.addChild(Layouts.alignRightTop(this.menuBar.attach(this, Direction.NORTH)));
        this.view.addChild(Layouts.alignLeftBottom(this.commandMenu.attach(this, Direction.SOUTH)));
        this.view.addChild(Layouts.alignCenterBottom(this.eventPanel.attach(this, Direction.SOUTH)));
        this.view.addChild(Layouts.alignLeftBottom(this.playPanel.attach(this, Direction.SOUTH)));
        this.minimap.refresh();
        this.reminders.refresh();
        this.commandMenu.refresh();
        this.menuBar.refresh();
        bindTo(this.secondPanel);
        bindTo(this.entryBar);
        bindTo(this.eventBar);
    }

    /**
     * The battle plays the bundled background track.
     */
    @Override
    public MusicSource[] createMusicTracks() {
        return new MusicSource[0];
    }

    /**
     * Takes the toolbar off the board.
     */
    @Override
    public void resetBoard() {
        this.board.replaceChild(null);
    }

    /**
     * The game has ended or the player leaves it: input stops and the panels close; the first time
     * after the world's game is over, the outcome dialog shows the results.
     */
    @Override
    public void onFinished() {
        clearSelection();
        if (this.viewStack != null) {
            this.viewStack.clear();
        }
        final boolean shown = this.phase == 12;
        this.phase = 12;
        if (shown || !this.game.getTurnState().isOver()) {
            // leaving a game not over, or once the outcome was shown, goes back to the main menu, the outcome closed
            if (this.outcome != null && this.outcomePage().content.active) {
                this.outcomePage().content.hide();
            }
            schedule(new ScreenSwitch(new app.gamesetup.MainMenuPage()));
        }
        if (this.game.getTurnState().isOver() && !shown) {
            // The outcome dialog shows the results; closing it brings the command menu back.
            this.commandMenu.content.switchTo(null);
            final app.ui5.PurchaseMenu outcome = new app.ui5.PurchaseMenu(new lobby.AiHostRef(this.game));
            outcome.listener = new Events(this);
            Layouts.debugOverlay.show(outcome);
            this.outcome = outcome;
        }
    }

    /** The page of the outcome dialog. */
    public app.ui2.ResultScreen.ResultPage outcomePage() {
        return (app.ui2.ResultScreen.ResultPage) ((app.ui5.PurchaseMenu.Dialog) this.outcome.resolveType()).screen.resolveType();
    }

    /**
     * Tells the player what the world says of the player's nation: that it is out of the game, or
     * the result of a ballot, in the turn its votes are counted. Each is told once.
     */
    public void checkOutcome() {
        final app.model3.Unit nation = this.game.getRules();
        if (nation != null) {
            this.playerNation = nation;
        }
        final app.model3.Unit current = this.playerNation != null
                ? this.game.getWorld().getUnitFor(this.playerNation.position) : null;
        // the reminders of the mood bar are those of the player's nation
        this.reminders.selectedNation = nation != null ? nation : current;
        if (current != null && !current.active && !this.eliminationShown) {
            this.eliminationShown = true;
            Layouts.debugOverlay.show(new ui.EliminatedDialog(new EliminationOwner(this)));
        }
        final app.model3.RouteSet slots = this.game.getWorld().board.slots;
        if (slots.isCounted(this.game.getWorld()) && this.game.getWorld().defaultChannel.turn == slots.ruleSince + app.model3.RouteSet.VOTING_TURNS
                && slots.ruleSince != this.ballotShown) {
            this.ballotShown = slots.ruleSince;
            Layouts.debugOverlay.show(new ui.ElectionDialog(this.game, new ResultOwner(this), new MapScreen(this.game)));
        }
    }

    /**
     * A delayed undo or skip is done: the view shows the game as it stands.
     */
    @Override
    public void onSaved() {
        updateView();
    }

    /**
     * The player's entry begins (again): the selection is dropped and the phase is the event view
     * while events are left to play, else the entry input.
     */
    @Override
    public void onJoined() {
        clearSelection();
        this.busy = false;
        if (this.game.getState() != LegacyGame.GamePhase.ENTRY) {
            return;
        }
        this.phase = this.game.getCallback().isActive() ? 3 : 4;
        if (this.phase == 3) {
            this.eventBar.refresh();
        } else {
            this.entryBar.refresh();
        }
    }

    /**
     * Drops the selected unit and tile; a unit or target phase goes back to the entry input.
     */
    public void clearSelection() {
        this.mapView.mapState.resetSelection();
        this.targetPanel.hide();
        if (this.phase >= 5 && this.phase <= 11) {
            this.phase = 4;
        }
    }

    /**
     * Steps back one level of the selection: a target phase back to the selected unit, the
     * selected unit back to its tile, the tile back to no selection.
     */
    public void cancelAction() {
        this.targetPanel.hide();
        if (this.phase >= 7 && this.phase <= 11) {
            this.phase = 6;
        } else if (this.phase == 6) {
            this.mapView.mapState.focusUnit = null;
            this.mapView.mapState.showCursor = false;
            this.mapView.mapState.markedTiles.clear();
            this.phase = 5;
        } else if (this.phase == 5) {
            clearSelection();
        }
    }

    /**
     * Selects the tile and the unit on it; a unit the player can move opens its target phase. A
     * unit that was selected a moment ago (reselect) gets its target phase back directly.
     */
    public void onTileSelected(final Tile tile, final Unit unit, final boolean reselect) {
        if (this.phase < 4 || this.phase > 11) {
            return;
        }
        if (reselect && unit != null) {
            selectUnit(unit, 6);
            showActions(tile, unit);
            return;
        }
        this.mapView.mapState.selectedTileCoord = tile.position;
        this.mapView.mapState.focusUnit = null;
        this.mapView.mapState.showCursor = false;
        this.mapView.mapState.markedTiles.clear();
        if (unit != null && unit.hasMov && this.game.getRules() != null
                && (!unit.hasOwn || this.game.getRules().equals(unit.own.city))) {
            selectUnit(unit, 6);
        } else {
            this.phase = 5;
        }
        showActions(tile, unit);
    }

    /**
     * Fills the action panel with the selected tile and unit and shows it in the popup over the
     * map: the details of both, the nation and settlement views and, for a unit the player moves,
     * its kinds of move.
     */
    public void showActions(final Tile tile, final Unit unit) {
        final ActionPanel panel = this.actionPanel;
        panel.resetView();
        panel.tile = tile;
        panel.unit = unit;
        panel.minimapToggle.setTile(tile);
        panel.minimapToggleWrapper.setVisibility(VisibilityState.VISIBLE);
        if (unit != null && unit.hasMov) {
            panel.resourcesToggle.updateSelection(unit.mov);
            panel.resourcesToggleWrapper.setVisibility(VisibilityState.VISIBLE);
        }
        if (unit != null && unit.hasArm) {
            panel.borderToggle.updateUnit(unit.arm);
            panel.borderToggleWrapper.setVisibility(VisibilityState.VISIBLE);
        }
        if (unit != null && unit.hasOut) {
            panel.unitsToggle.updateSelection(unit.out);
            panel.labelsToggleWrapper.setVisibility(VisibilityState.VISIBLE);
        }
        if (unit != null && unit.hasCiv) {
            panel.gridToggle.updateCity(unit.civ);
            panel.gridToggleWrapper.setVisibility(VisibilityState.VISIBLE);
            panel.mapOverlay.addLastChild(panel.viewSettlementCell, false);
        }
        if (panel.getActiveView() != null) {
            panel.mapOverlay.addLastChild(panel.viewNationCell, false);
        }
        if (this.phase == 6) {
            for (final ContainerWidget cell : new ContainerWidget[] {panel.moveNoEngageCell, panel.moveEngageCell,
                    panel.attackPositionCell, panel.attackUnitCell, panel.distantMoveCell, panel.exploreCell,
                    panel.encampCell}) {
                panel.separatorPanel.addLastChild(cell, false);
            }
        }
        panel.updateQueue.addChildWithBounds(0, 80, panel.minSizeBox.getPreferredWidth(),
                panel.minSizeBox.getPreferredHeight(), panel.minSizeBox);
        panel.updateQueue.addChildWithBounds(171, 0, panel.mapOverlay.getPreferredWidth(),
                panel.mapOverlay.getPreferredHeight(), panel.mapOverlay);
        panel.updateQueue.addChildWithBounds(425, 80, panel.separatorPanel.getPreferredWidth(),
                panel.separatorPanel.getPreferredHeight(), panel.separatorPanel);
        panel.setVisibility(VisibilityState.VISIBLE);
        Layouts.debugOverlay.show(this.targetPanel);
    }

    /**
     * Focuses the unit on the map and enters the given target phase (6 to 11).
     */
    public void selectUnit(final Unit unit, final int targetPhase) {
        this.mapView.mapState.focusUnit = unit;
        this.mapView.mapState.selectedTileCoord = unit.posComp.getTile().position;
        this.mapView.mapState.showCursor = true;
        this.phase = targetPhase;
    }

    /**
     * Focuses the unit and enters the target phase; the popup of the selection closes.
     */
    public void showPanel(final Unit unit, final int targetPhase) {
        this.targetPanel.hide();
        selectUnit(unit, targetPhase);
    }

    /**
     * Drops the selection and takes the phase from the game again.
     */
    public void resetSelection() {
        clearSelection();
        updateView();
    }

    /**
     * Plays the next pending event of the turn and shows it on the event panel; in auto-play the
     * panel closes after the event's time.
     */
    public void runPendingAction() {
        final Input2 input = this.game.getCallback();
        if (input.isActive()) {
            final Rule event = input.getItemAt(input.countSteps());
            input.reset();
            input.apply();
            this.eventPanel.showEvent(event, this.eventBar.isSkipped());
        }
        updateView();
    }

    /**
     * Refreshes the panels that show the nation's state.
     */
    public void refreshStatus() {
        this.unitPanel.refresh();
        this.minimap.refresh2();
    }

    /**
     * Redraws the view after the game changed: the phase follows the game and the panels refresh.
     */
    public void updateView() {
        if (this.phase >= 3 && this.phase <= 11) {
            final int next = this.game.getCallback().isActive() ? 3 : 4;
            if (next != this.phase && (next == 3 || this.phase == 3)) {
                onJoined();
            }
        }
        refreshStatus();
    }

    /**
     * Drops the map's selection marks and redraws the view.
     */
    public void refreshView() {
        this.mapView.mapState.resetSelection();
        updateView();
    }

    /**
     * A plain key or click advances the event view by one event; other phases ignore it.
     */
    public static boolean tryAdvance(final BattleScreen screen) {
        if (screen.phase != 3 || screen.busy) {
            return false;
        }
        screen.runPendingAction();
        return true;
    }

    /**
     * Shows the panel, or closes it when it is already on top.
     */
    public void togglePanel(final ContainerWidget panel) {
        clearSelection();
        if (this.viewStack.getTop() == panel) {
            this.viewStack.closeTop();
        } else {
            this.viewStack.push(panel);
        }
    }

    /** Owner of the toolbar whose buttons stop and undo the game. */
    public static final class ActionBinding implements HookedToolbar.Hook {

        public final BattleScreen screen;

        public ActionBinding(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Listener of the action panel's close button. */
    public static final class ActionHandler implements ActionPanel.ActionCallback {

        public final BattleScreen screen;

        public ActionHandler(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Host of the nation options row. */
    public static final class ActionHost implements GameOptionsBase.OptionsHost {

        public final BattleScreen battleScreen;

        public ActionHost(final BattleScreen battleScreen) {
            this.battleScreen = battleScreen;
        }

        /**
         * Claims the nation for the player and sends the join to the game; null lets the game
         * assign one. Both the pick from the list (pick) and the join button (confirm) claim.
         */
        public void chooseUnit(final Object nation, final boolean pick, final boolean confirm) {
            this.battleScreen.game.joinGame((app.model3.Unit) nation, pick || confirm, null);
        }
    }

    /** Owner of the idle-unit toolbar. */
    public static final class ActionOwner implements IdleUnitStep.IdleUnitListener {

        public final BattleScreen screen;

        public ActionOwner(final BattleScreen screen) {
            this.screen = screen;
        }

        /**
         * Selects the next unit of the player that has not moved yet and scrolls the map to it.
         */
        public void selectNextIdleUnit() {
            final BattleScreen screen = this.screen;
            if (screen.phase < 4 || screen.phase > 11) {
                return;
            }
            final Unit next = screen.game.getCallback().getFirst();
            if (next != null) {
                screen.onJoined();
                final Tile tile = next.posComp.getTile();
                screen.onTileSelected(tile, next, false);
                screen.mapView.scrollToTile(tile.position.x, tile.position.y, true);
            }
        }
    }

    /** Listener of the action panel's city buttons. */
    public static final class BattleActionEntry implements ActionPanel.ActionCallback {

        public final BattleScreen outer;

        public BattleActionEntry(final BattleScreen outer) {
            this.outer = outer;
        }
    }

    /** Listener of the action panel's selection buttons. */
    public static final class BattleActions implements ActionPanel.ActionCallback {

        public final BattleScreen screen;

        public BattleActions(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Listener of the action panel's unit buttons. */
    public static final class BattleCallback implements ActionPanel.ActionCallback {

        public final BattleScreen screen;

        public BattleCallback(final BattleScreen screen) {
            this.screen = screen;
        }

        /**
         * Opens the retreat dialog on the given unit, as the disband button does.
         */
        public void onDelete(final Unit unit) {
            this.screen.retreatDialog.updateSelection(unit);
            Layouts.debugOverlay.show(this.screen.retreatDialog);
        }
    }

    /** Listener of the end-turn confirmation. */
    public static final class BattleMenuEntry implements EndTurnDialog.Marker {

        public final BattleScreen outer;

        public BattleMenuEntry(final BattleScreen outer) {
            this.outer = outer;
        }
    }

    /** Owner of the mood bar. */
    public static final class BattleOwner implements MoodPanel.Host {

        public final BattleScreen screen;

        public BattleOwner(final BattleScreen screen) {
            this.screen = screen;
        }

        /** The bulletin panel a reminder opened last. */
        public app.diplomacy2.BulletinDetailPanel bulletin;

        /**
         * Shows the timeline event of a clicked reminder in a bulletin panel; acting on an
         * election's closes the panel and opens the nation panel's Election tab, its last, acting on
         * another refreshes the screen.
         */
        public void onNotify(final app.model3.CharFrame.TimelineEvent event) {
            final app.diplomacy2.BulletinDetailPanel panel = new app.diplomacy2.BulletinDetailPanel(this.screen.game,
                new app.diplomacy2.BulletinDetailPanel.Callback() {
                    @Override
                    public void onSelect(final app.model3.CharFrame.TimelineEvent bulletin) {
                        final BattleScreen screen = BattleOwner.this.screen;
                        if (bulletin.timelineKey == app.model3.CharFrame.TimelineEvent.TimelineKey.GRAND_RULER
                                || bulletin.timelineKey == app.model3.CharFrame.TimelineEvent.TimelineKey.GRAND_RULER_VOTING) {
                            BattleOwner.this.bulletin.hide();
                            screen.managementPanel.refresh();
                            screen.managementPanel.selectTab(screen.managementPanel.tabs.content.children.size - 1);
                            if (screen.viewStack.getTop() != screen.managementPanel) {
                                screen.togglePanel(screen.managementPanel);
                            }
                        } else {
                            screen.updateView();
                        }
                    }
                });
            panel.showBulletin(event);
            this.bulletin = panel;
            this.screen.listPanel.showPanel(panel);
        }
    }

    /** Listener of the build panel. */
    public static final class BuildCallback implements SettlementScreen.SettlementListener {

        public final BattleScreen screen;

        public BuildCallback(final BattleScreen screen) {
            this.screen = screen;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onConfirm() {
            this.screen.updateView();
        }
    }

    /** Listener of the diplomacy screen: its requests, nation rows and nation pickers. */
    public static final class UnitListener implements DiplomacyScreen.Listener {

        public final BattleScreen outer;

        public UnitListener(final BattleScreen outer) {
            this.outer = outer;
        }

        /** Shows the information on the picked nation. */
        public void onNationSelected(final app.model3.Unit nation) {
            this.outer.unitPanel.setNation(nation);
            Layouts.debugOverlay.show(this.outer.unitPanel);
        }

        /** A picked nation row: shows the information on its nation. */
        @Override
        public void accept(final app.model3.Unit nation) {
            onNationSelected(nation);
        }
    }

    /** Owner of the declare-war dialog. */
    public static final class DialogOwner implements DeclareWarDialog.Host {

        public final BattleScreen screen;

        public DialogOwner(final BattleScreen screen) {
            this.screen = screen;
        }

        @Override
        public void onCancel() {
        }
    }

    /** Owner of the eliminated dialog. */
    public static final class EliminationOwner implements ResultDialog.Host {

        public final BattleScreen screen;

        public EliminationOwner(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Listener of the purchase menu opened from the screen. */
    public static final class Events implements app.ui5.PurchaseMenu.PurchaseMenuEvents {

        public final BattleScreen screen;

        public Events(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Owner of the nation overview. */
    public static final class NationHost implements NationPanel.Host {

        public final BattleScreen screen;

        public NationHost(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Owner of the election dialog. */
    public static final class ResultOwner implements ResultDialog.Host {

        public final BattleScreen screen;

        public ResultOwner(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Listener of the nation info panel's diplomacy buttons. */
    public static final class ScreenListener implements NationInfoPanel.NationInfoListener {

        public final BattleScreen screen;

        public ScreenListener(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Owner of the shortcut bar. */
    public static final class ShortcutHost implements ShortcutBar.Owner {

        public final BattleScreen screen;

        public ShortcutHost(final BattleScreen screen) {
            this.screen = screen;
        }

        /** Nation management panel. */
        public void runFirstAction() {
            this.screen.managementPanel.refresh();
            this.screen.togglePanel(this.screen.managementPanel);
        }

        /** Messages and diplomacy panel. */
        public void runSecondAction() {
            this.screen.togglePanel(this.screen.listPanel);
        }

        /** Unit overview panel. */
        public void runThirdAction() {
            this.screen.togglePanel(this.screen.overviewPanel);
        }

        /** World information panel. */
        public void runFourthAction() {
            this.screen.togglePanel(this.screen.worldPanel);
        }

        /** Goals and mission panel. */
        public void runFifthAction() {
            this.screen.togglePanel(this.screen.standingsPanel);
        }

        public void pressF1() {
            runFirstAction();
        }

        public void pressF2() {
            runSecondAction();
        }

        public void pressF3() {
            runThirdAction();
        }

        public void pressF4() {
            runFourthAction();
        }

        public void pressF5() {
            runFifthAction();
        }

        /** Opens or closes the messages and diplomacy panel. */
        public void onSelect() {
            runSecondAction();
        }
    }

    /** Owner of the unit overview tabs. */
    public static final class PlayerHandler implements ResourcePanel.Listener {

        public final BattleScreen outer;

        public PlayerHandler(final BattleScreen outer) {
            this.outer = outer;
        }
    }

    /** Owner of the nation management panel. */
    public static final class ScreenHost implements NationPage.Callbacks, app.ui8.ItemPicker.Callback {

        public final BattleScreen screen;

        public ScreenHost(final BattleScreen screen) {
            this.screen = screen;
        }

        /** A nation picked in the ballot details: shows the information on it. */
        @Override
        public void onUnitSelected(final app.model3.Unit nation) {
            this.screen.unitPanel.setNation(nation);
            Layouts.debugOverlay.show(this.screen.unitPanel);
        }

        /** A nation picked on the leader's picker: shows the information on it. */
        @Override
        public void onSelected(final app.model3.Unit nation) {
            onUnitSelected(nation);
        }
    }

    /** Owner of the nation information tabs. */
    public static final class NationInfoHost implements app.diplomacy2.NationInfoPage.MarkerListener {

        public final BattleScreen owner;

        public NationInfoHost(final BattleScreen owner) {
            this.owner = owner;
        }
    }

    /** Owner of the message panel's nation picker. */
    public static final class UnitCallback implements GameScreen.NationListener {

        public final BattleScreen screen;

        public UnitCallback(final BattleScreen screen) {
            this.screen = screen;
        }

        /** Shows the information on the nation picked in the message panel. */
        @Override
        public void onSelected(final app.model3.Unit nation) {
            this.screen.unitPanel.setNation(nation);
            Layouts.debugOverlay.show(this.screen.unitPanel);
        }
    }

    /** Owner of the event view's panel. */
    public static final class EventHost implements EventPanel.Host {

        public final BattleScreen outer;

        public EventHost(final BattleScreen outer) {
            this.outer = outer;
        }
    }

    /** Owner of the menu bar. */
    public static final class BattleScreenHost implements GameMenuPanel.GameHost {

        public final BattleScreen screen;

        public BattleScreenHost(final BattleScreen screen) {
            this.screen = screen;
        }

        public BattleScreen getScreen() {
            return this.screen;
        }
    }

    /** Owner of the standings tabs. */
    public static final class TabAction implements StandingsPanel.Callbacks {

        public final BattleScreen screen;

        public TabAction(final BattleScreen screen) {
            this.screen = screen;
        }

        /** A picked nation row of the standings: shows the information on its nation. */
        @Override
        public void accept(final app.model3.Unit nation) {
            this.screen.unitPanel.setNation(nation);
            Layouts.debugOverlay.show(this.screen.unitPanel);
        }
    }

    /** Listener of the action panel's target buttons. */
    public static final class TargetCallback implements ActionPanel.ActionCallback {

        public final BattleScreen outer;

        public TargetCallback(final BattleScreen outer) {
            this.outer = outer;
        }
    }

    /** Owner of the event-skip toolbar's buttons. */
    public static final class ToggleBinding implements EventSkipStep.EventSkipListener {

        public final BattleScreen screen;

        public ToggleBinding(final BattleScreen screen) {
            this.screen = screen;
        }
    }
}
