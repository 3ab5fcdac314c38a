package app.ui8;

import app.model3.Unit;
import app.ui5.TextScreen;

/**
 * Listener of a record selector's text screen; keeps the callback a picked nation goes to.
 */
public final class RecordSelectorCallback implements TextScreen.TextScreenListener<Unit> {

    /** Optional; with none, a pick does nothing. */
    public final RecordSelector.ItemCallback itemCallback;

    public RecordSelectorCallback(final RecordSelector.ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }
}
