/*
 * Handles the answer to the remove-nation prompt: the first button deletes the selected nation
 * from the current scenario's map, then refreshes the editor and the player list.
 */
package app.editor3;

import app.editor.ScenarioEditor;
import app.model3.Unit;
import app.ui6.ErrorDialogs;

public final class RemoveConfirmation implements ErrorDialogs.Callback {

    @Override
    public void onChoice(int button) {
        if (button == 0) {
            ScenarioEditor editor = action.panel.editor;
            // Row 0 of the player list is a placeholder, so the nation index is one less than the
            // row.
            Unit nation = editor.getWorld().getNation(action.panel.playerList.selectedIndex - 1);
            editor.state.getScenario(editor.currentIndex).map.removeNation(nation);
            editor.applyToMap(editor.getCurrentMap(), false);
            editor.refresh();
            action.panel.refreshPlayers();
        }
    }

    @Override
    public void onCancel() {
        ;
    }

    public final RemoveNationAction action;

    public RemoveConfirmation(RemoveNationAction action) {
        this.action = action;
    }
}
