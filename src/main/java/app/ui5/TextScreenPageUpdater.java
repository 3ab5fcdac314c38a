package app.ui5;

import app.channel2.ChannelSpec;
import app.model3.Unit;
import app.ui8.RecordSelector;
import app.ui8.RecordSelectorCallback;

/**
 * List selection handler for TextScreen that forwards the screen model.
 */
public final class TextScreenPageUpdater extends PlayerListPresenter.PlayerListBase<ChannelSpec, Object> {
    public final TextScreen.TextScreenBase.TextScreenBaseListener binding;

    @Override
    public final void onSelected(ChannelSpec item) {
        TextScreen screen = ((PlayerSlotBinding) binding).screen;
        TextScreen.TextScreenListener b = screen.listener;
        if (b != null) {
            ChannelSpec pm = screen.model;
            // A set listener must be a RecordSelectorCallback and the model a Unit, or a
            // ClassCastException follows.
            RecordSelectorCallback r = (RecordSelectorCallback) b;
            Unit pm0 = (Unit) pm;
            RecordSelector.ItemCallback ha = r.itemCallback;
            // The callback is optional; with none set, selection does nothing.
            if (ha != null)
                ha.accept(pm0);
        }
    }

    public TextScreenPageUpdater(PlayerSlotBinding binding) {
        this.binding = binding;
    }
}
