package app.layout2;

import app.components.Handler6;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.graphics.Canvas;
import app.layout3.GridElement;
import app.tree3.Queue;
import app.widget2.ContainerBase;
import app.widget2.ContentWrapper;

/**
 * A simple pane that holds a single child container and paints its
 * background after the content instead of before it.
 *
 */
public final class SimplePane extends ContentWrapper {

    /**
     * Starts with no child, using the shared style instance.
     */
    public SimplePane() {
        this(new Handler6((StyleParser) StyleParser.Holder.instance), null);
    }
    public SimplePane(Queue style, ContainerBase child) {
        super(style);
        if (child != null) {
            setChild(child);
        }
    }
    // === FACTORY METHOD ===

    @Override
    public final Queue createHost() {
        return (Queue) super.getContent();
    }

    @Override
    public final void setStyle(UiProvider style) {
        replaceHost(style, new Handler6((StyleParser) style));
    }

    // === ADAPTERS OF CONTAINER ===

    /**
     * Paints the content first, then the background on top.
     */
    @Override
    public final void paint(Canvas canvas) {
        // The background is drawn after the content, so it covers anything the content painted in
        // the same area.
        super.paint(canvas);
        super.paintBackground(canvas);
    }

    @Override
    public final void paintBackground(Canvas canvas) {
        // the background is painted by paint()
    }

    @Override
    public final GridElement getContent() {
        // Relies on the content being a Queue, the host type Handler6 is expected to create.
        return (Queue) super.getContent();
    }

}
