package app.ui8;

import app.model3.Unit;
import app.ui5.ProgressTextScreen;

/**
 * Listener of a record picker's progress text screen; keeps the listener a picked nation goes to.
 */
public final class RecordHolder implements ProgressTextScreen.ProgressTextScreenListener<Unit> {

    /** Optional; with none, a pick does nothing. */
    public final RecordPicker.RecordPickerListener picker;

    public RecordHolder(final RecordPicker.RecordPickerListener picker) {
        this.picker = picker;
    }
}
