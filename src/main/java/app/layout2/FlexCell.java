package app.layout2;

import app.tree3.Frame;
import app.widget2.SingleChildContainer;

/**
 * Single-child container whose host is a Frame.
 */
public abstract class FlexCell extends SingleChildContainer {

    public FlexCell(Frame host) {
        super(host);
    }
}
