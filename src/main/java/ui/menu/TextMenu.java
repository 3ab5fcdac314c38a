/*
 * Text menu on a TextBehavior host with an optional content view below the MenuBase header.
 * setContentView swaps that view inside the base body container, and setContent and close wrap
 * setContentView and hide. The listener given to the constructor receives onAction after
 * dispatchAction whenever the header or a plain key fires.
 */
package ui.menu;

import app.behavior.Behavior;
import app.behavior.BehaviorHost;
import app.behavior.TextBehavior;
import app.chess.CurrentHandleRestorer;
import app.layout2.BoundedBox;
import app.layout3.UiProvider;
import app.font.StyleParser;
import app.util.CommonUtils;
import app.widget2.ContainerWidget;
import ui.layout2.PanelButtonLayout;

public class TextMenu extends MenuBase<TextMenu, MenuBase.OnActionListener>
{
    public ContainerWidget current;

    public TextMenu()
    {
        // The default constructors build their own host layout from the shared UiProvider
        // instance.
        this(CommonUtils.createFourth(
        		(StyleParser) UiProvider.Holder.instance, (StyleParser) UiProvider.Holder.instance), null, null, null);
    }

    public TextMenu(String title)
    {
        this(CommonUtils.createFourth(
        		(StyleParser) UiProvider.Holder.instance, (StyleParser) UiProvider.Holder.instance), title, null, null);
    }

    public TextMenu(PanelButtonLayout host, String title, BoundedBox container, CurrentHandleRestorer listener)
    {
        super(host);

        this.style = null;
        this.title = title;

        // The header starts enabled, so the plain-key action works right away.
        this.setDisabled(false);
        if (null != container)
        {
            this.setContentView(container);
        }

        // May be null, in which case an action only runs dispatchAction.
        this.listener = listener;
    }

    @Override
    public final TextBehavior getOwner()
    {
        // The host must be a TextBehavior at runtime; the header and body specs are read through
        // this cast during construction.
        return (TextBehavior) super.getOwner();
    }

    @Override
    public final BehaviorHost getHost()
    {
        return this.getOwner();
    }

    @Override
    public final Behavior getModel()
    {
        return this.getOwner();
    }
    
    @Override
    public final ContainerWidget getContentView()
    {
        return this.current;
    }

    @Override
    public final void setContentView(ContainerWidget hChild)
    {
        // Hot swap local body content child.
        if (null != this.current)
        {
        	// The old view leaves the container before the new one is added; passing null only
        	// removes it.
        	this.listenerBridge.removeChild(this.current);
        }
        this.current = hChild;
        if (null != hChild)
        {
        	this.listenerBridge.addChild(hChild);
        }
    }

    public void setContent(ContainerWidget view)
    {
        this.setContentView(view);
    }

    public void close()
    {
        this.hide();
    }
}
