/*
 * Declares a deprecated toolbar whose button layout, translated tooltips and slot array depend on
 * one startCollapsed flag. The constructor passes the chosen arrays to ToolbarBase, records the
 * flag in reduced, and installs a StepActionHandler built with the same flag, so the layout and
 * the callback behaviour always match.
 */
package game.ui;

import app.battle.BattleScreen;
import app.overlay.CellId;
import app.overlay.EntityId;
import markup.Translations;

/**
 * Toolbar variant with undo-all, undo-previous and select-next-idle-unit actions.
 *
 * <p>In its reduced form it only offers selecting the next idle unit.
 */
@Deprecated
public abstract class IdleUnitStep extends ToolbarBase {
    /** Whether the toolbar was built in its reduced form. */
    public final boolean reduced;

    /**
     * startCollapsed has to be fixed at construction: it sizes the arrays handed to super, so the
     * toolbar cannot switch form later.
     */
    public IdleUnitStep(
            BattleScreen.ActionOwner action,
            CellId undoAllSlot,
            CellId undoPrevSlot,
            CellId selectSlot,
            EntityId cancelSlot,
            boolean startCollapsed) {
        // Collapsed form gets {4, 7}, one label and {undoAllSlot, undoPrevSlot}; full form gets
        // {4, 1, 0, 7}, three labels and {undoAllSlot, null, null, undoPrevSlot}. In both forms
        // the int array has one entry more than the label array.
        super(
                startCollapsed
                        ? new int[]{4, 7}
                        : new int[]{4, 1, 0, 7},
                startCollapsed
                        ? new String[]{
                                Translations.translate(
                                        "SelectNextIdleUnit[i18n]: Select next idle unit.")
                        }
                        : new String[]{
                                Translations.translate(
                                        "UndoALL[i18n]: Undo ALL."),
                                Translations.translate(
                                        "UndoPrevious[i18n]: Undo previous."),
                                Translations.translate(
                                        "SelectNextIdleUnit[i18n]: Select next idle unit.")
                        },
                startCollapsed
                        ? new CellId[]{undoAllSlot, undoPrevSlot}
                        : new CellId[]{undoAllSlot, null, null, undoPrevSlot},
                selectSlot,
                cancelSlot);
        this.reduced = startCollapsed;
        // Passing the same flag makes the handler's skipMode equal reduced, which decides whether
        // its onRedo selects the next idle unit.
        this.handler = new StepActionHandler(action, startCollapsed);
    }

    /**
     * StepActionHandler stores a BattleScreen.ActionOwner in a field of this type, so that
     * assignment compiles only because ActionOwner is a subtype of this interface.
     */
    public interface IdleUnitListener {
    }

}
