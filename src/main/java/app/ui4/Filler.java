package app.ui4;

import app.layout2.PaddedBox;

/**
 * Empty box that takes the room of a list while the list is hidden.
 */
public final class Filler extends PaddedBox {

    public Filler() {
        super();
    }
}
