/*
 * Gives a width of half the space left beside the layout, so a spacer of that width centers it.
 * Example: overlay 1000 and layout 600 give 200; a layout of 1200 gives -100, which is clamped to
 * 0.
 */
package game.ui;

import app.layout2.SizedComponent;
import app.scroll.TouchableInsetLayout;
import app.ui6.Layouts;

public final class CenterOffsetProvider
        extends SizedComponent.AbstractWidthSource {

    private final TouchableInsetLayout updater;

    public CenterOffsetProvider (
        TouchableInsetLayout updater
    ) {
        this.updater = updater;
    }

    @Override
    public final int getWidth() {
        int result = (Layouts.debugOverlay.width - this.updater.width) / 2;
        return result < 0 ? 0 : result;
    }
}
