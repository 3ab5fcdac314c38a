package ui;

import app.menu3.Dropdown;
import app.game2.TutorialScenarios;
import app.overlay.Overlays;
import app.diplomacy2.TradeCallbacks;
import app.game4.LegacyGame;
import app.factory.SceneHost.SceneGlobals;
import app.sound.SoundBank;

// === APPLY CHANGES ACTION ===
public final class ApplyChangesAction2 extends Dropdown.ToggleAdapter {
    public final DistributeMoneyDialog dialog;
    public final DistributeMoneyDialog.Listener callback;

    public ApplyChangesAction2(DistributeMoneyDialog dialog, TradeCallbacks callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onDeactivate() {
        Overlays.dismissOne(TutorialScenarios.flag147, null);
        // The dialog is always dismissed, even when no game callback exists.
        this.dialog.hide();
        TradeCallbacks callback = (TradeCallbacks) this.callback;
        LegacyGame activity = callback.activity;
        // With no callback, nothing is finished or applied and the host is not refreshed.
        if (activity.getCallback() != null) {
            activity.getCallback().clear();
            activity.getCallback().apply();
            SceneGlobals.getActiveOverlay().play(SoundBank.inputFestivalMusic);
            // The host refreshes only after finish and apply have run.
            callback.host.refreshLabels();
        }
    }
}
