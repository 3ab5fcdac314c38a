package app.ui8;

import app.graphics.Canvas;
import app.scroll.FlingScroller;
import app.widget2.ContainerWidget;

/**
 * Scroll area over one child, on a background of one colour (ARGB); colour 0 draws no background.
 */
public final class TreeView extends FlingScroller {
    public final int color;

    public TreeView() {
        this(0, null);
    }

    public TreeView(final ContainerWidget child) {
        this(0, child);
    }

    public TreeView(final int color, final ContainerWidget child) {
        super(child);
        this.color = color;
    }

    @Override
    public void paintBackground(final Canvas canvas) {
        if (this.color != 0) {
            canvas.fillRect(0f, 0f, this.width, this.height, this.color);
        }
        super.paintBackground(canvas);
    }
}
