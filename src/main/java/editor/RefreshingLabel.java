/*
 * Fixed-size layout, 800 wide, whose height follows the root container. On each hover update it
 * sets the fixed height to the root's height minus 100. It notifies the parent only when that
 * value has changed, which avoids a re-layout on every frame.
 */
package editor;

import app.layout2.FixedSizeLayout;
import app.layout2.WeightedLinearLayout;
import app.widget2.FocusContainer;
import graphics.FrameEvent;

public final class RefreshingLabel extends FixedSizeLayout {
    public RefreshingLabel(WeightedLinearLayout variableHeightLayout) {
        super(800, 0, variableHeightLayout);
    }

    @Override
    public final void updateHover(FrameEvent hoverEvent) {
        super.updateHover(hoverEvent);
        FocusContainer scrollRegion = this.getRoot();
        if (scrollRegion != null) {
            int desiredHeight = scrollRegion.height - 100;
            if (desiredHeight != this.fixedHeight) {
                this.fixedHeight = desiredHeight;
                this.notifyParent();
            }
        }
    }
}
