package app.ui8;

import ai.AiHost;
import app.menu3.Dropdown;
import app.model3.Unit;
import app.movie.PictImage;

/**
 * Row showing one nation by name and flag; a click hands the nation to the listener while the row
 * is selectable.
 */
public final class UnitRow extends HighlightWidget {

    /**
     * Receives the nation of a picked row.
     */
    public interface Listener {
        void onUnitSelected(Unit unit);
    }

    public final AiHost game;
    public final Listener listener2;
    /** Whether a click hands the nation on. */
    public boolean selectable = true;
    /** The nation shown, or null when the row is empty. */
    public Unit unit;

    public UnitRow(final AiHost game, final Listener listener, final boolean highlighted) {
        super(null, null, highlighted);
        this.game = game;
        this.listener2 = listener;
        this.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                if (UnitRow.this.selectable && UnitRow.this.unit != null) {
                    UnitRow.this.listener2.onUnitSelected(UnitRow.this.unit);
                }
            }
        };
    }

    public final void setUnit(final Unit unit) {
        this.unit = unit;
        final PictImage flag = unit != null ? this.game.getMap().getNationInfo(unit.definition).primary : null;
        setLabel(unit != null ? unit.toString() : null);
        setAllIcons(flag);
        setCornerIcon(flag);
    }
}
