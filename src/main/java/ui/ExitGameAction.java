package ui;

import app.factory.SceneHost;
import app.menu3.Dropdown;
import app.sound.SoundBank;

/**
 * Declare-war button: declares war on the dialog's target, applies it, plays the war music and
 * closes the dialog.
 */
public final class ExitGameAction extends Dropdown.ToggleAdapter {
    public final DeclareWarDialog dialog;
    public final DeclareWarDialog.Host callback;

    public ExitGameAction(DeclareWarDialog dialog, DeclareWarDialog.Host callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onDeactivate() {
        final DeclareWarDialog dialog = this.dialog;
        dialog.parent.getCallback().markTarget(dialog.settlement);
        dialog.parent.getCallback().apply();
        SceneHost.SceneGlobals.getActiveOverlay().play(SoundBank.diploWarNewMusic);
        dialog.close();
    }
}
