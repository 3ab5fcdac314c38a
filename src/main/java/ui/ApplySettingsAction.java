/*
 * Handles a toggle's deactivate inside AbortResearchDialog. It passes null to addAll on the host's
 * callback, applies it, plays the select sound and refreshes the dialog, then runs the listener as
 * a CloseCallback.
 */
package ui;

import ai.AiHost;
import app.diplomacy2.CloseCallback;
import app.menu3.Dropdown;
import app.sound.SoundBank;

public final class ApplySettingsAction extends Dropdown.ToggleAdapter {

    public final AbortResearchDialog host;
    public final AiHost settings;
    public final AbortResearchDialog.AbortResearchListener listener;

    public ApplySettingsAction(AbortResearchDialog context, AiHost settings, AbortResearchDialog.AbortResearchListener callback) {
        this.host = context;
        this.settings = settings;
        this.listener = callback;
    }

    @Override
    public final void onDeactivate() {
        final AiHost context = this.settings;

        context.getCallback().addAll(null);
        context.getCallback().apply();
        SoundBank.genericSelectSound.play();

        this.host.refresh();

        ((CloseCallback) this.listener).run();
    }
}
