/*
 * Sets up a two-button ToolbarBase whose actions go to an ActionHandler for the given owner.
 */
package game.ui;

import app.battle.BattleScreen;
import app.overlay.CellId;
import app.overlay.EntityId;
import markup.Translations;

@Deprecated
public abstract class HookedToolbar extends ToolbarBase {

    public HookedToolbar(BattleScreen.ActionBinding owner, CellId undoIcon, CellId headerIcon, EntityId headerStyle) {
        // Sizes {4, 0} give the undo button offset 160 and the second button offset 0; the null
        // second icon leaves that button without an overlay.
        super(new int[] {4, 0}, new String[] {Translations.translate("UndoPrevious[i18n]: Undo previous.")},
                new CellId[] {undoIcon, null}, headerIcon, headerStyle);

        handler = new ActionHandler(owner);
    }

    /**
     * Owner of the toolbar that receives its actions.
     */
    public interface Hook {
    }
}
