/*
 * Paints its wrapped content under a tint taken from the layer field. The tint is pushed before
 * the superclass's paint and paintBackground and popped after them, so only this subtree is
 * tinted. setStyle swaps the host for a new Handler1 built from the given style.
 */
package app.layout2;

import app.components.Handler1;
import app.font.StyleParser;
import app.tree3.Visitable;
import app.layout3.ListElement;
import app.layout3.UiProvider;
import app.tree3.Grid;
import app.widget2.ContainerWidget;
import app.widget2.ContentWrapper;
import app.graphics.Canvas;

/**
 * Wrapper that paints its content tinted with a given colour.
 */
public final class LayerView extends ContentWrapper
{
    /**
     * Value handed to pushTint on every paint pass; the no-argument constructor sets it to -1.
     */
    public int layer;

    public LayerView()
    {
        this(new Handler1((StyleParser) UiProvider.Holder.instance), null, -1);
    }


    public LayerView(Handler1 style, ContainerWidget child, int layer)
    {
        super(style);
        this.layer = layer;
        // A null child leaves the wrapper empty rather than calling setChild.
        if (child != null)
        {
            setChild(child);
        }
    }

    @Override
    public final void setStyle(UiProvider style)
    {
        this.replaceHost(style,new Handler1<>((StyleParser) style));
    }

    @Override
    public final void paint(Canvas graphics)
    {
        // Each pushTint is paired with popTint, so the tint does not leak to
        // siblings.
        graphics.pushTint(layer);
        super.paint(graphics);
        graphics.popTint();
    }

    @Override
    public final void paintBackground(Canvas graphics)
    {
        graphics.pushTint(layer);
        super.paintBackground(graphics);
        graphics.popTint();
    }

    @Override
    public final Visitable getContent()
    {
        return (Visitable) super.getContent();
    }

    @Override
    public final ListElement createHost()
    {
        return (Visitable) super.getContent();
    }
}
