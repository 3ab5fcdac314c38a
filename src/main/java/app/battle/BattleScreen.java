package app.battle;

import ai.AiHost;
import app.base3.MoodPanel;
import app.base3.NationPanel;
import app.base3.ShortcutBar;
import app.diplomacy2.NationInfoPanel;
import app.diplomacy2.StandingsPanel;
import app.error.ServerException;
import app.game4.GameView;
import app.game4.LegacyGame;
import app.overlay.Layer;
import app.render3.MapPanel;
import app.store2.ObjectList;
import app.usage.Subject;
import game.ui.GameScreenBase;
import game.ui.HookedToolbar;
import game.ui.IdleUnitStep;
import ui.ActionPanel;
import ui.EndTurnDialog;
import ui.ResultDialog;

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
     * 1 while playing, 2 once the game is being swapped out.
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

    public BattleScreen(final LegacyGame stateMachine, final Layer.Kind config) throws ServerException {
        super(stateMachine, config);
        final AiHost session = (AiHost) stateMachine;
        this.game = session;
        this.pathBuffer = new ObjectList();
        this.minimap = new NationPanel(new NationHost(this));
        this.mapView = new GameInputHandler(this, session, new GameInputListener(this));
        this.commandMenu = new ShortcutBar(new ShortcutHost(this));
    }

    @Override
    public GameView getGameWorld() {
        return this.stateMachine;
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
    public static final class ActionHost {

        public final BattleScreen battleScreen;

        public ActionHost(final BattleScreen battleScreen) {
            this.battleScreen = battleScreen;
        }
    }

    /** Owner of the idle-unit toolbar. */
    public static final class ActionOwner implements IdleUnitStep.IdleUnitListener {

        public final BattleScreen screen;

        public ActionOwner(final BattleScreen screen) {
            this.screen = screen;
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
    }

    /** Listener of the build panel. */
    public static final class BuildCallback {

        public final BattleScreen screen;

        public BuildCallback(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Listener of the nation info panel's unit button. */
    public static final class ClickAction implements NationInfoPanel.NationInfoListener {

        public final BattleScreen screen;

        public ClickAction(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Listener of the diplomacy screen's confirm button. */
    public static final class ConfirmAction {

        public final BattleScreen screen;

        public ConfirmAction(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Owner of the declare-war dialog. */
    public static final class DialogOwner {

        public final BattleScreen screen;

        public DialogOwner(final BattleScreen screen) {
            this.screen = screen;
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
    public static final class Events {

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
    }

    /** Owner of the standings tabs. */
    public static final class TabAction implements StandingsPanel.Callbacks {

        public final BattleScreen screen;

        public TabAction(final BattleScreen screen) {
            this.screen = screen;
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
    public static final class ToggleBinding {

        public final BattleScreen screen;

        public ToggleBinding(final BattleScreen screen) {
            this.screen = screen;
        }
    }
}
