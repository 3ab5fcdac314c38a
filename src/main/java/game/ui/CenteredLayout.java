package game.ui;

import graphics.FrameEvent;
import app.layout2.TransitionView;
import app.widget2.Widget;

public final class CenteredLayout extends TransitionView {

    @Override
    public final void updateHover(FrameEvent evt) {
        Widget previous = getPreviousChild();
        if(previous != null) {

            Widget self = parent;
            if(self != null) {

                int dx = (previous.getWidth() - self.getWidth()) / 2;

                int dy = (previous.getHeight() - self.getHeight()) / 2;

                offsetX = dx;
                offsetY = dy;
            }
        }

        super.updateHover(evt);
    }
}
