package app.ui8;

import ai.AiHost;
import app.menu3.Dropdown;
import app.model3.Unit;
import app.movie.PictImage;

/**
 * Button showing one nation by name and flag; a click hands the shown nation to the callback.
 */
public final class ItemPicker extends HighlightWidget {

    public interface Callback {
        void onSelected(Unit nation);
    }

    public final AiHost game;
    public final Callback callback;
    /** The nation shown, or null when the button is empty. */
    public Unit nation;

    public ItemPicker(final AiHost game, final Callback callback, final boolean highlighted) {
        super(null, null, highlighted);
        this.game = game;
        this.callback = callback;
        this.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                // An empty button has nothing to hand on.
                if (ItemPicker.this.nation != null) {
                    ItemPicker.this.callback.onSelected(ItemPicker.this.nation);
                }
            }
        };
    }

    public final void setNation(final Unit nation) {
        if (nation != this.nation) {
            this.nation = nation;
            final PictImage flag = nation != null ? this.game.getMap().getNationInfo(nation.definition).primary : null;
            setLabel(nation != null ? nation.toString() : null);
            setAllIcons(flag);
            setCornerIcon(flag);
        }
    }
}
