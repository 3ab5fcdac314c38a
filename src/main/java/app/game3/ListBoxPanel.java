package app.game3;

import app.components.Handler17;
import app.layout2.PaddedBox;

/**
 * Box holding the game list screen's content, styled by the screen's handler.
 */
public final class ListBoxPanel extends PaddedBox {

    public ListBoxPanel(Handler17<ListBoxPanel> handler) {
        super((Handler17) handler, 0);
    }
}
