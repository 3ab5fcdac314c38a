/*
 * Player list listener that, on selection, passes the owning screen's model as a Unit to the
 * picker of the screen's listener.
 */
package app.ui5;

import app.channel2.ChannelSpec;
import app.model3.Unit;
import app.ui8.RecordHolder;
import app.ui8.RecordPicker;

public final class ProgressTextPageUpdater extends PlayerListPresenter.PlayerListBase<ChannelSpec, Object> {
    public final ProgressTextScreen.ProgressTextScreenBase.ProgressTextScreenBaseListener binding;

    @Override
    public final void onSelected(ChannelSpec item) {
        // The constructor only accepts a ProgressTextScreenBinding, so this cast always holds.
        ProgressTextScreen screen = ((ProgressTextScreenBinding) binding).screen;
        ProgressTextScreen.ProgressTextScreenListener b = screen.listener;
        if (b != null) {
            ChannelSpec pm = screen.model;
            // A set listener must be a RecordHolder, or a ClassCastException follows.
            RecordHolder holder = (RecordHolder) b;
            // The screen's model, not the selected item, is what reaches the picker, and it must
            // be a Unit or ClassCastException follows.
            Unit unit = (Unit) pm;
            RecordPicker.RecordPickerListener picker = holder.picker;
            if (picker != null)
                picker.accept(unit);
        }
    }

    public ProgressTextPageUpdater(ProgressTextScreenBinding binding) {
        this.binding = binding;
    }
}
