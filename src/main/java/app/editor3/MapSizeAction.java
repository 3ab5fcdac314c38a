/*
 * When the dropdown deactivates, opens a dimension editor in the debug overlay. The editor is
 * pre-filled with the current board width and height and reports to a MapResizeListener built from
 * this action.
 */
package app.editor3;

import app.editor.ScenarioEditor;
import app.menu3.Dropdown;
import app.ui4.DimensionEditor;
import app.ui6.Layouts;

public final class MapSizeAction extends Dropdown.ToggleAdapter {
    public final ScenarioEditor scenario;

    public MapSizeAction(ScenarioEditor scenario) {
        this.scenario = scenario;
    }

    @Override
    public void onDeactivate() {
        final var listener = new MapResizeListener(this);

        var editor = new DimensionEditor();
        ((DimensionEditor.DimensionFormBase) editor.delegate).setSize(scenario.getWorld().board.width, scenario.getWorld().board.height);
        editor.callback = listener;

        Layouts.debugOverlay.show(editor);
    }
}
