/*
 * When the dropdown deactivates, opens an offset editor in the debug overlay. Its callback is a
 * MapOffsetListener built from this action, which carries the scenario in its public field.
 */
package app.editor3;

import app.editor.ScenarioEditor;
import app.menu3.Dropdown;
import app.ui4.OffsetEditor;
import app.ui6.Layouts;

public final class MapOffsetAction extends Dropdown.ToggleAdapter {
    public final ScenarioEditor scenario;

    public MapOffsetAction(ScenarioEditor scenario) {
        this.scenario = scenario;
    }

    @Override
    public void onDeactivate() {
        final var listener = new MapOffsetListener(this);

        var editor = new OffsetEditor();
        editor.callback = listener;

        Layouts.debugOverlay.show(editor);
    }
}
