/*
 * Padding box that picks its padding from the debug overlay width on each hover update, before
 * passing the event on.
 */
package app.ui2;

import app.components.Handler17;
import graphics.FrameEvent;
import app.layout2.PaddedBox;
import app.layout2.WeightedLinearLayout;
import app.ui6.Layouts;

public final class AdaptiveLayout extends PaddedBox {
    // Wide displays get larger side padding.
    @Override public final void updateHover(FrameEvent fe) {
        // At width 800 or more the padding is 80 left and 60 right, below 800 it is 2 and 2, and
        // top 20 and bottom 0 apply in both cases.
        if (Layouts.debugOverlay.width >= 800) {
            // notifyParent runs only when a value actually changes.
            if (left != 80 || right != 60 || top!=20 || bottom!=0) {
                left = 80;
                right = 60;
                top = 20;
                bottom = 0;
                notifyParent();
            }
        } else {
            if (left != 2 || right != 2 || top!=20 || bottom!=0) {
                left = 2;
                right = 2;
                top = 20;
                bottom = 0;
                notifyParent();
            }
        }
    
        super.updateHover(fe);
    }
    
    public AdaptiveLayout(Handler17<PaddedBox> component, WeightedLinearLayout child) {
        super(component,child);
    }
}
