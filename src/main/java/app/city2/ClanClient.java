package app.city2;

import app.view.ViewFilter;
import unit.Unit;

/**
 * Thumbnail of the city shown in the city panel: the city's unit in its still pose.
 */
public final class ClanClient extends HostSlotPanel {

    public ClanClient(final ViewFilter game) {
        super(game);
    }

    public void setUnit(final Unit city) {
        setContent(city);
    }
}
