/*
 * Player list listener that, on selection, hands the owning screen's model as a Unit to the item
 * callback of the screen's listener, if both are set.
 */
package app.ui5;

import app.channel2.ChannelSpec;
import app.model3.Unit;
import app.ui8.RecordSelector;
import app.ui8.RecordSelectorCallback;

public final class TextScreenPageUpdater extends PlayerListPresenter.PlayerListBase<ChannelSpec, Object> {
    public final TextScreen.TextScreenBase.TextScreenBaseListener binding;

    @Override
    public final void onSelected(ChannelSpec item) {
        // The constructor only takes a PlayerSlotBinding, so this cast always holds.
        TextScreen screen = ((PlayerSlotBinding) binding).screen;
        TextScreen.TextScreenListener listener = screen.listener;
        if (listener != null) {
            ChannelSpec model = screen.model;
            // A set listener must be a RecordSelectorCallback and the model a Unit, or
            // ClassCastException follows.
            RecordSelectorCallback selector = (RecordSelectorCallback) listener;
            Unit unit = (Unit) model;
            RecordSelector.ItemCallback callback = selector.itemCallback;
            if (callback != null)
                callback.accept(unit);
        }
    }

    public TextScreenPageUpdater(PlayerSlotBinding binding) {
        this.binding = binding;
    }
}
