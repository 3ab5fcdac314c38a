package app.ui4;

import app.layout2.PaddedBox;

/**
 * Panel that takes the place of the ballot panel while no new ballot may start; it holds no content of its own.
 */
public final class InfoPanel extends PaddedBox {

    public InfoPanel() {
        super();
    }
}
