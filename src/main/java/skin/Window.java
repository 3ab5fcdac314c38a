package skin;

import app.layout3.FrameElement;
import tween.Decoration;
import ui.menu.OverlayPanel;

/**
 * Frame element of an overlay panel: gives the transitions its content opens and closes with.
 */
public interface Window<T extends OverlayPanel> extends FrameElement<T> {

    /** The transition played when the panel's content goes away. */
    Decoration getDecoration();

    /** The transition played when the panel's content comes in. */
    Decoration getContentDecoration();
}
