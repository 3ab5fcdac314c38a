/*
 * Panel container that runs the normal hover update and then consumes every frame event, so
 * pointer input stops at this panel.
 */
package game.ui;

import graphics.FrameEvent;
import app.layout.FillerElement;
import app.scroll.TouchableInsetLayout;

public final class ExpiryPanel extends TouchableInsetLayout {

    private final MenuScreen menuScreen;

    public ExpiryPanel(MenuScreen menuScreen, FillerElement filler) {
        super(filler);
        this.menuScreen = menuScreen;
    }

    @Override
    public final void updateHover(FrameEvent event) {
        super.updateHover(event);
        // never forward pointer
        event.consume();
    }
}
