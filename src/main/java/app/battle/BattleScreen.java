package app.battle;

import app.overlay.Layer;
import app.error.ServerException;
import app.game4.LegacyGame;
import game.ui.GameScreenBase;

/**
 * The game screen of a running match: map, panels and menus over the game session.
 */
public final class BattleScreen extends GameScreenBase {

    public BattleScreen(final LegacyGame stateMachine, final Layer.Kind config) throws ServerException {
        super(stateMachine, config);
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class ActionBinding implements game.ui.HookedToolbar.Hook {

        public final BattleScreen screen;

        public ActionBinding(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class ActionHandler implements ui.ActionPanel.ActionCallback {

        public final BattleScreen screen;

        public ActionHandler(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class ActionHost {

        public final BattleScreen screen;

        public ActionHost(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class ActionOwner implements game.ui.IdleUnitStep.IdleUnitListener {

        public final BattleScreen screen;

        public ActionOwner(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class ArmyHost {

        public final BattleScreen screen;

        public ArmyHost(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class BattleActionEntry {

        public final BattleScreen screen;

        public BattleActionEntry(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class BattleActions implements ui.ActionPanel.ActionCallback {

        public final BattleScreen screen;

        public BattleActions(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class BattleCallback implements ui.ActionPanel.ActionCallback {

        public final BattleScreen screen;

        public BattleCallback(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class BattleMenuEntry {

        public final BattleScreen screen;

        public BattleMenuEntry(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class BattleOwner implements game.ui.GameOptionsPanel.Owner {

        public final BattleScreen screen;

        public BattleOwner(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class BuildCallback {

        public final BattleScreen screen;

        public BuildCallback(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class CityHost {

        public final BattleScreen screen;

        public CityHost(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class ClickAction implements app.diplomacy2.NationInfoPanel.NationInfoListener {

        public final BattleScreen screen;

        public ClickAction(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class Command {

        public final BattleScreen screen;

        public Command(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class CommandHandler {

        public final BattleScreen screen;

        public CommandHandler(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class ConfirmAction {

        public final BattleScreen screen;

        public ConfirmAction(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class DialogOwner {

        public final BattleScreen screen;

        public DialogOwner(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class EliminationOwner {

        public final BattleScreen screen;

        public EliminationOwner(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class EndTurnCallback {

        public final BattleScreen screen;

        public EndTurnCallback(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class Events {

        public final BattleScreen screen;

        public Events(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class MoodHost {

        public final BattleScreen screen;

        public MoodHost(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class NationHost {

        public final BattleScreen screen;

        public NationHost(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class PlayerHandler {

        public final BattleScreen screen;

        public PlayerHandler(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class ReportHost {

        public final BattleScreen screen;

        public ReportHost(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class ResearchListener {

        public final BattleScreen screen;

        public ResearchListener(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class ResultOwner {

        public final BattleScreen screen;

        public ResultOwner(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class ScreenListener implements app.diplomacy2.NationInfoPanel.NationInfoListener {

        public final BattleScreen screen;

        public ScreenListener(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class ShortcutHost implements app.base3.ShortcutBar.Owner {

        public final BattleScreen screen;

        public ShortcutHost(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class SkipHandler {

        public final BattleScreen screen;

        public SkipHandler(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class TabAction implements app.diplomacy2.StandingsPanel.Callbacks {

        public final BattleScreen screen;

        public TabAction(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class TargetCallback {

        public final BattleScreen screen;

        public TargetCallback(final BattleScreen screen) {
            this.screen = screen;
        }
    }

    /** Hands the battle screen to the panel it is given to. */
    public static final class ToggleBinding implements game.ui.EventSkipStep.Hook {

        public final BattleScreen screen;

        public ToggleBinding(final BattleScreen screen) {
            this.screen = screen;
        }
    }

}
