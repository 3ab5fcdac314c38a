package game.ui;

import app.battle.BattleScreen;
import app.overlay.CellId;
import app.overlay.EntityId;
import markup.Translations;

/**
 * Toolbar variant with undo, skip and auto-play actions for events.
 *
 * <p>In its reduced form it only offers skipping all events. Switching
 * auto-play swaps the icon of the fourth button and enables or disables
 * the other buttons.
 */
@Deprecated
public abstract class EventSkipStep extends ToolbarBase {
    /** Whether the toolbar was built in its reduced form. */
    public final boolean reduced;

    public EventSkipStep(
            BattleScreen.ToggleBinding skipHandler,
            CellId undoSlot,
            CellId deleteSlot,
            EntityId autoPlaySlot,
            boolean startCollapsed) {
        // The reduced form passes two button sizes, one label and a two-entry slot array, while
        // the full form passes five sizes, three labels and four slots. The entries of each array
        // must stay paired in the same order.
        super(
                startCollapsed
                        ? new int[]{3, 2}
                        : new int[]{3, 0, 2, 5, 6},
                startCollapsed
                        ? new String[]{
                                Translations.translate(
                                        "SkipAllEvents[i18n]: Skip all events.")
                        }
                        : new String[]{
                                Translations.translate(
                                        "UndoPreviousEvent[i18n]: Undo previous event."),
                                Translations.translate(
                                        "SkipAllEvents[i18n]: Skip all events."),
                                Translations.translate(
                                        "AutoPlayEvents[i18n]: Auto-play events.")
                        },
                startCollapsed
                        ? new CellId[]{undoSlot, null}
                        : new CellId[]{undoSlot, null, null, null},
                deleteSlot,
                autoPlaySlot);
        // Records the chosen form so callers can tell which button layout was built.
        this.reduced = startCollapsed;
        // The handler receives the same flag, so its actions follow the reduced or full layout.
        this.handler = new ToggleAction(this, skipHandler, startCollapsed);
    }

    /** Checks if skip/auto-play mode is currently active. */
    public final boolean isSkipped() {
        // Index 0 holds the icon of the normal state
        return buttonSizes.length >= 5
                && fourthButton.iconSet[0]
                == fifthSlot;
    }

    /** Toggles between normal event mode and skip/auto-play mode. */
    public final void setAutoPlay(boolean simulate) {
        // Only the full form has five button sizes and a fourth button with swappable icons, so
        // the reduced form skips the icon change.
        if (buttonSizes.length >= 5) {
            // While auto-play is on, the fifth slot's icon is shown. isSkipped compares against
            // that icon, so both places must use the same slot.
            fourthButton.setAllIcons(simulate ? fifthSlot : fourthSlot);
            fourthButton.setCornerIcon(simulate ? fifthSlot : fourthSlot);
        }
        // During auto-play only button 3 stays enabled, so it can switch auto-play off again. All
        // other buttons are disabled until then.
        if (simulate) {
            setButtonEnabled(0, false);
            setButtonEnabled(1, false);
            setButtonEnabled(2, false);
            setButtonEnabled(3, true);
        } else {
            setButtonEnabled(0, true);
            setButtonEnabled(1, true);
            setButtonEnabled(2, true);
            setButtonEnabled(3, true);
        }
    }

    public interface EventSkipListener {
    }

}
