package model;

import app.layout3.FrameElement;
import app.layers.ScrollLayer;
import app.ui7.ScrollPanel;
import tween.Decoration;

/**
 * Frame element for scroll panels that supplies its scroll content and two decorations.
 */
public interface ItemEditor<T extends ScrollPanel> extends FrameElement<T> {
    public ScrollLayer.ScrollLayerContent createContent();

    public Decoration getDecoration();

    public Decoration getHighlight();

    interface EditorHandler extends handlers.Handler {
    }
}
