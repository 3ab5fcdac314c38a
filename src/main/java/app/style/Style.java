package app.style;

import app.model3.Unit;

/**
 * Look of a nation on the map.
 */
public interface Style {

    /**
     * Gives the look of each nation of a game.
     */
    interface Source {
        Style styleFor(Unit nation);
    }
}
