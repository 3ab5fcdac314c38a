package ui;

import app.diplomacy2.ResearchCallback;

/**
 * Close listener of the research dialog; closing researches nothing, so the callback is only held.
 */
public final class ResearchDialogListener implements BaseDialog.Marker {

    public final ResearchCallback callback;

    public ResearchDialogListener(ResearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel() {
    }
}
