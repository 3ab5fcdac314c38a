package game.ui;

import app.layout2.SizedComponent;
import app.scroll.TouchableInsetLayout;
import app.ui6.Layouts;

/**
 * Placement helper: computes the horizontal offset of the panel in MenuScreen from the screen width.
 */
public final class BarOffset extends SizedComponent.AbstractWidthSource {

    private final TouchableInsetLayout panel;

    public BarOffset(ExpiryPanel panel) {
        this.panel = panel;
    }

    @Override
    public final int getWidth() {
        int width = Layouts.debugOverlay.width;
        if (width >= 800) {
            // From 800 wide, the offset is a third of the space left after the panel and 350. It
            // is clamped to 0 so it never goes negative. At 1200 with a 448 panel:
            // (1200-448-350)/3 = 134.
            int widthPerColumn = (width - panel.getWidth() - 350) / 3;
            return widthPerColumn < 0 ? 0 : widthPerColumn;
        }
        // On narrow screens the panel is centred by its preferred width, then shifted 20 left. The
        // result can be negative.
        return (width - panel.getPreferredWidth()) / 2 - 20;
    }
}
