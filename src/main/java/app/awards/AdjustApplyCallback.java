/*
 * Handles the reply to the records fetch that AwardListCallback starts. On success it closes the
 * parent's wait dialog and opens an AdjustAwardsWindow filled with the award list held in result
 * and the fetched records. On failure it closes the dialog and shows the error.
 */
package app.awards;

import app.render4.Callback;
import app.ids.IdCache;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;

// Open the award management screen.
public final class AdjustApplyCallback extends Callback.MainThreadCallback {
    public final AwardListCallback parent;
    /**
     * Award list from the earlier fetch, passed to loadAwards as its awards argument.
     */
    public final IdCache result;

    public AdjustApplyCallback(AwardListCallback parent, IdCache result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public final void dispatchSuccess(Object value) {
        IdCache records = (IdCache) value;
        parent.dialog.dismiss();
        AdjustAwardsWindow window = new AdjustAwardsWindow();
        AdjustAwardsWindow.AdjustScreenBase screen = (AdjustAwardsWindow.AdjustScreenBase) window.delegate;
        // The session is set before loadAwards, so the panel already holds it when the Adjust
        // choice casts it to reach the network.
        screen.setSession(parent.session);
        screen.loadAwards(parent.host, result, records);
        window.listener = parent.listener;
        Layouts.debugOverlay.show(window);
    }

    @Override
    public final void dispatchFailure(Exception error) {
        parent.dialog.dismiss();
        ErrorDialogs.showErrorPopup(error, null);
    }
}
