/*
 * Shows a single child turned by a fixed Rotation in quarter turns, swapping width and height for
 * DEG_090 and DEG_270. setSize hands the child swapped bounds, and the four measurement methods
 * ask the host and child for the crossed dimension and keep the larger value. paint and
 * paintBackground rotate and translate the canvas around the superclass drawing, and hitTest maps
 * incoming coordinates before delegating. Each switch throws UncheckedException for any Rotation
 * constant other than the four handled.
 */
package app.layout2;

import app.components.ComponentB;
import app.error.UncheckedException;
import app.font.StyleParser;
import app.layout3.ListElement;
import app.layout3.UiProvider;
import app.tree3.Cluster;
import app.ui9.VisibilityState;
import app.widget2.ContainerBase;
import app.widget2.ContainerWidget;
import app.widget2.SingleChildContainer;
import app.widget2.Widget;
import app.graphics.Canvas;
import ui.layout.Rotation;

public final class RotatedView extends SingleChildContainer
{
    /**
     * Fixed at construction; every paint, measurement, sizing and hit test switches on it, and its
     * radians value is what the canvas is rotated by.
     */
    public final Rotation rotation;

    public RotatedView(ComponentB style, ContainerWidget child, Rotation rotation)
    {
        super(style);
        this.rotation = rotation;
        // With a null child, hitTest returns null and the measurements fall back to the host
        // alone.
        if (child != null)
        {
            setChild(child);
        }
    }

    @Override
    public final void setStyle(UiProvider style)
    {
        super.replaceHost(style, new ComponentB<>((StyleParser) style));
    }

    @Override
    public final Cluster createHost()
    {
        // Returns the existing host cast to Cluster; no new host is built here.
        return (Cluster) ((ListElement)this.host);
    }

    @Override
    public final void paintBackground(Canvas graphics)
    {
        Rotation rotation = this.rotation;
        // The canvas is rotated first, then translated by an offset chosen from the rotation and
        // this view's own width and height; for example, a 200x80 view at DEG_180 is translated by
        // (-200, -80).
        graphics.rotate(rotation.radians);
        switch (rotation)
        {
            case DEG_000 :
            {
                // The zero translate keeps DEG_000 on the same path as the other angles, so
                // restoreTranslation after painting has a translate to undo in every handled case.
                graphics.translate(0, 0);
                break;
            }
            case DEG_090 :
            {
                graphics.translate(0, -width);
                break;
            }
            case DEG_180 :
            {
                graphics.translate(-width, -height);
                break;
            }
            case DEG_270 :
            {
                graphics.translate(-height, 0);
                break;
            }
            default :
            {
                throw new UncheckedException("Rotation not implemented: "+rotation);
            }
        }
        super.paintBackground(graphics);
        // Undoes the rotation and translation pushed above once the background is painted.
        graphics.popRotate();
        graphics.restoreTranslation();
    }

    /**
     * childY, toLocal, toLocalWidth and childX delegate to the superclass unchanged, without any
     * rotation-specific mapping.
     */
    @Override
    public final int childY(int parentX, int parentY, ContainerWidget from)
    {
        return super.childY(parentX, parentY, from);
    }

    @Override
    public final int toLocal(int x, int y, ContainerWidget to)
    {
        return super.toLocal(x, y, to);
    }


    @Override
    public final int toLocalWidth(int newParentWidth, int newParentHeight, ContainerWidget from)
    {
        return super.toLocalWidth(newParentWidth, newParentHeight, from);
    }

    @Override
    public final int getPreferredWidth()
    {
        ContainerWidget child = this.child;
        // A missing child, or one whose visibility is INVISIBLE_GONE, contributes nothing, and the
        // host's own width is returned.
        if (child != null && child.getVisibility() != VisibilityState.INVISIBLE_GONE)
        {
            Rotation rotation = this.rotation;
            switch (rotation)
            {
                case DEG_000 :
                case DEG_180 :
                {
                    int hostValue = createHost().getPreferredWidth();
                    int localValue = child.getPreferredWidth();
                    // Keeps the larger of the host and child values, the same max rule every
                    // measurement method here applies.
                    return hostValue < localValue ? localValue : hostValue;
                }
                // At a quarter turn the child's height becomes this view's width, so heights are
                // compared; a child preferring 200x50 at DEG_090 yields a preferred width of at
                // least 50.
                case DEG_090 :
                case DEG_270 :
                {
                    int hostValue = createHost().getPreferredHeight();
                    int localValue = child.getPreferredHeight();
                    return hostValue < localValue ? localValue : hostValue;
                }
                default :
                {
                    throw new UncheckedException("Rotation not implemented: "+rotation);
                }
            }
        }
        return createHost().getPreferredWidth();
    }

    @Override
    public final int getMinWidth(int refHeight)
    {
        ContainerWidget child = this.child;
        if (child != null && child.getVisibility() != VisibilityState.INVISIBLE_GONE)
        {
            Rotation rotation = this.rotation;
            switch (rotation)
            {
                case DEG_000 :
                case DEG_180 :
                {
                    int hostValue = createHost().getMinWidth(refHeight);
                    int localValue = child.getMinWidth(refHeight);
                    return hostValue < localValue ? localValue : hostValue;
                }
                // Turned sideways, the minimum width comes from minimum heights, and refHeight is
                // passed on unchanged as the reference width those calls take.
                case DEG_090 :
                case DEG_270 :
                {
                    int hostValue = createHost().getMinHeight(refHeight);
                    int localValue = child.getMinHeight(refHeight);
                    return hostValue < localValue ? localValue : hostValue;
                }
                default :
                {
                    throw new UncheckedException("Rotation not implemented: "+rotation);
                }
            }
        }
        return createHost().getMinWidth(refHeight);
    }

    @Override
    public final int getMinHeight(int refWidth)
    {
        ContainerWidget child = this.child;
        if (child != null && child.getVisibility() != VisibilityState.INVISIBLE_GONE)
        {
            Rotation rotation = this.rotation;
            switch (rotation)
            {
                case DEG_000 :
                case DEG_180 :
                {
                    int hostValue = createHost().getMinHeight(refWidth);
                    int localValue = child.getMinHeight(refWidth);
                    return hostValue < localValue ? localValue : hostValue;
                }
                // Mirror of getMinWidth: at a quarter turn the minimum height comes from minimum
                // widths, with refWidth passed on as their reference height.
                case DEG_090 :
                case DEG_270 :
                {
                    int hostValue = createHost().getMinWidth(refWidth);
                    int localValue = child.getMinWidth(refWidth);
                    return hostValue < localValue ? localValue : hostValue;
                }
                default :
                {
                    throw new UncheckedException("Rotation not implemented: "+rotation);
                }
            }
        }
        return createHost().getMinHeight(refWidth);
    }

    @Override
    public final int getPreferredHeight()
    {
        ContainerWidget child = this.child;
        if (child != null && child.getVisibility() != VisibilityState.INVISIBLE_GONE)
        {
            Rotation rotation = this.rotation;
            switch (rotation)
            {
                case DEG_000 :
                case DEG_180 :
                {
                    int hostValue = createHost().getPreferredHeight();
                    int localValue = child.getPreferredHeight();
                    return hostValue < localValue ? localValue : hostValue;
                }
                // With the same 200x50 child at DEG_270 the preferred height is at least 200, the
                // child's preferred width.
                case DEG_090 :
                case DEG_270 :
                {
                    int hostValue = createHost().getPreferredWidth();
                    int localValue = child.getPreferredWidth();
                    return hostValue < localValue ? localValue : hostValue;
                }
                default :
                {
                    throw new UncheckedException("Rotation not implemented: "+rotation);
                }
            }
        }
        return createHost().getPreferredHeight();
    }

    @Override
    public final void paint(Canvas graphics)
    {
        Rotation rotation = this.rotation;
        // Same rotate-then-translate setup as paintBackground, applied around the superclass
        // paint.
        graphics.rotate(rotation.radians);
        switch (rotation)
        {
            case DEG_000 :
            {
                graphics.translate(0, 0);
                break;
            }
            case DEG_090 :
            {
                graphics.translate(0, -width);
                break;
            }
            case DEG_180 :
            {
                graphics.translate(-width, -height);
                break;
            }
            case DEG_270 :
            {
                graphics.translate(-height, 0);
                break;
            }
            default :
            {
                throw new UncheckedException("Rotation not implemented: "+rotation);
            }
        }
        super.paint(graphics);
        // Undoes the translation and rotation once the superclass has painted.
        graphics.restoreTranslation();
        graphics.popRotate();
    }

    @Override
    public final ContainerWidget hitTest(int x, int y)
    {
        ContainerBase child = (ContainerBase) this.child;
        // No child means nothing under the point can be hit.
        if (child == null)
        {
            return null;
        }
        Rotation rotation = this.rotation;
        switch (rotation)
        {
            case DEG_000 :
            {
                return super.hitTest(x, y);
            }
            // DEG_090 and DEG_270 both just swap x and y before delegating, so a point at (10, 40)
            // is tested as (40, 10).
            case DEG_090 :
            {
                return super.hitTest(y,x);
            }
            case DEG_180 :
            {
                // At 180 degrees x is mirrored against this view's width (equal to the child's)
                // and y against the child's height.
                return super.hitTest(width-x, child.getHeight()-y);
            }
            case DEG_270 :
            {
                return super.hitTest(y,x);
            }
            default :
            {
                throw new UncheckedException("Rotation not implemented: "+rotation);
            }
        }
    }

    @Override
    public final int childX(int x, int y, ContainerWidget from)
    {
        return super.childX(x, y, from);
    }

    @Override
    public final void setSize(int width, int height)
    {
        // This view keeps the size it is given; only the child's bounds depend on the rotation.
        this.width = width;
        this.height= height;
        ContainerBase child = (ContainerBase) this.child;
        if (child != null)
        {
            Rotation rotation = this.rotation;
            switch (rotation)
            {
                case DEG_000 :
                case DEG_180 :
                {
                    child.setBounds(0, 0, width, height);
                    break;
                }
                case DEG_090 :
                case DEG_270 :
                {
                    // Quarter turns give the child swapped bounds: a 300x100 view at DEG_090 sizes
                    // its child to 100x300, matching the crossed measurements above.
                    child.setBounds(0, 0, height, width);
                    break;
                }
                default :
                {
                    throw new UncheckedException("Rotation not implemented: "+rotation);
                }
            }
        }
    }

    @Override
    public final void onChildChanged(ContainerWidget child)
    {
        // Any change in the child is passed up through notifyParent, since the child's sizes feed
        // this view's measurements.
        this.notifyParent();
    }

    public RotatedView()
    {
        // Default instance: style built from UiProvider.Holder.instance, no child, and no rotation
        // (DEG_000).
        this(new ComponentB((StyleParser) UiProvider.Holder.instance), null, Rotation.DEG_000);
    }
}
