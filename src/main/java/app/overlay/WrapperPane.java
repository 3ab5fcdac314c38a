/*
 * Stacks an overlay and an optional step view for Overlays.buildLayer, mapping coordinate queries
 * through its parent.
 */
package app.overlay;

import app.layout2.StackGroup;
import app.widget2.ContainerWidget;

/**
 * A {@link StackGroup} that forwards these queries to its parent.
 */
public final class WrapperPane extends StackGroup
{
    public WrapperPane()
    {
        super(2);
    }

    /**
     * The given stopAt is ignored and this pane is passed instead; parent must be set before
     * either method is called.
     */
    @Override
    public final int toLocal(int x, int y, ContainerWidget stopAt)
    {
        return parent.toLocal(x, y, this);
    }

    @Override
    public final int toLocalWidth(int x, int y, ContainerWidget stopAt)
    {
        return parent.toLocalWidth(x, y, this);
    }
}
