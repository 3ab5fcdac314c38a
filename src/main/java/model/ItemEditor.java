/*
 * Frame element over a ScrollPanel that creates new scroll-layer content and gives its x and y
 * ranges as Decoration values; its nested interfaces add no members.
 */
package model;

import app.layout3.FrameElement;
import app.layers.ScrollLayer;
import app.model4.TitledModel;
import app.ui7.ScrollPanel;
import tween.Decoration;

public interface ItemEditor<T extends ScrollPanel> extends FrameElement<T> {
    public ScrollLayer.ScrollLayerContent newContent();

    public Decoration getXRange();

    public Decoration getYRange();

    interface EditorHandler extends app.model4.Layout.Handler {
    }

    /**
     * Content a scroll panel's overlay shows.
     */
    interface Validator extends TitledModel {
    }
}
