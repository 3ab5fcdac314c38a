package ui;

import ai.AiHost;
import app.diplomacy2.ResearchCallback;
import app.menu3.Dropdown;

/**
 * Research button of the research dialog: makes the chosen project the current research, applies
 * it, closes the dialog and tells the callback.
 */
public final class Relation extends Dropdown.ToggleAdapter {
    public final ResearchPanel dialog;
    public final AiHost app;
    public final ResearchCallback callback;

    public Relation(ResearchPanel dialog, AiHost app, ResearchCallback callback) {
        this.dialog = dialog;
        this.app = app;
        this.callback = callback;
    }

    @Override
    public final void onDeactivate() {
        this.app.getCallback().addAll(this.dialog.selectedItem);
        this.app.getCallback().apply();
        this.dialog.close();
        this.callback.run();
    }
}
