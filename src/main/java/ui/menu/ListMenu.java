/*
 * Plain menu over a ListBehavior host: owner, host and model are all that host cast to
 * ListBehavior, and the content view is whatever child the inherited layer holds.
 */
package ui.menu;

import app.behavior.Behavior;
import app.behavior.BehaviorHost;
import app.behavior.ListBehavior;
import app.layout3.FrameElement;
import app.widget2.ContainerWidget;
import ui.layout2.SimpleLayout;

public class ListMenu extends AbstractMenu<ListBehavior>
{
    public ListMenu(SimpleLayout host)
    {
        super(host);
    }

    @Override
    public final FrameElement getOwner()
    {
        // These casts throw ClassCastException if the host is not a ListBehavior.
        return (ListBehavior) this.host;
    }

    @Override
    public final BehaviorHost getHost()
    {
        return (ListBehavior) this.host;
    }

    @Override
    public final Behavior getModel()
    {
        return (ListBehavior) this.host;
    }

    @Override
    public final ContainerWidget getContentView()
    {
        // Returns null while the layer has no child.
        return this.layer.child;
    }
}
