/*
 * Base for menus built from a header and a body container inside the AbstractMenu layer. The
 * constructor puts the body container (listenerBridge) into the layer and adds the header as its
 * first child. The header's PressAction and an unhandled plain key both run dispatchAction and
 * then the listener's onAction. dispatchAction hides the menu unless needsRefresh is set. The
 * header, body and layer specs all come from the ViewportBehavior host.
 */
package ui.menu;

import app.behavior.Behavior;
import app.behavior.BehaviorHost;
import app.behavior.ViewportBehavior;
import app.error.UncheckedException;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.layout2.ContainerGroup;
import app.layout3.UiProvider;
import app.menu3.Dropdown;
import app.ui9.EnabledState;
import app.ui9.MessageType;
import app.widget2.ContainerWidget;
import ui.layout2.ViewportLayout;

public abstract class MenuBase<E extends MenuBase<?, ?>, T extends MenuBase.OnActionListener>
extends AbstractMenu
{
    public final MenuHeader header;
    public MessageType style;
    public CharSequence title;
    
    /**
     * The one body container for the header, the items and the content view; subclasses add and
     * remove their children here.
     */
    public final MenuContainer listenerBridge = new MenuContainer(this);   
    /**
     * May stay null, and callers check for null before use.
     */
    public T listener;

    public interface OnActionListener
    {
        void onAction();
    }

    public MenuBase(ViewportLayout host)
    {
        super(host);
        // The layer already exists because AbstractMenu's field initializer ran during
        // super(host); the header is created afterwards, so it becomes the container's first
        // child.
        this.layer.setChild(this.listenerBridge);
        
        this.header = new MenuHeader(this);
        
        this.header.listener = new PressAction(this);
        this.listenerBridge.addChild(this.header);
    }

    @Override
    public boolean dispatchKey(KeyboardState keyboard, KeyCode key, boolean sysKey)
    {
        // The base class gets the key first; only an unhandled plain key triggers the action, and
        // only while the header is not disabled.
        if (super.dispatchKey(keyboard, key, sysKey))
        {
            return true;
        }
        else if (KeyCode.isPlainKey(key, keyboard) && this.header.enabledState != EnabledState.DISABLED)
        {
            // Follows the same order as PressAction: the menu hides first (unless a refresh is
            // pending), then the listener runs.
            this.dispatchAction();
            MenuBase.OnActionListener listener = this.listener;
            if (null != listener)
            {
                listener.onAction();
            }
            // A plain key is consumed even when no listener is set.
            return true;
        }
        return false;
    }

    /**
     * Only the header's state changes, and a disabled header also blocks the plain-key action in
     * dispatchKey.
     */
    public final void setDisabled(boolean disabled)
    {
        EnabledState hState = disabled ? EnabledState.DISABLED : EnabledState.ENABLED;
        this.header.setEnabledState(hState);
    }

    public void dispatchAction()
    {
        // While needsRefresh is set, the action leaves the menu visible.
        if (!this.needsRefresh)
        {
            this.hide();
        }
    }

    @Override
    public ViewportBehavior getOwner()
    {
        // The host must be a ViewportBehavior at runtime; the header and body specs are read
        // through this cast during construction.
        return (ViewportBehavior) this.host;
    }

    @Override
    public BehaviorHost getHost()
    {
        return this.getOwner();
    }

    @Override
    public Behavior getModel()
    {
        return this.getOwner();
    }

    public static final class MenuHeader extends Dropdown
    {
        public MenuHeader(MenuBase<?, ?> owner)
        {
            // The header is built from the host's header spec and has no label.
            super(owner.getOwner().getHeaderSpec(), null, null);
        }

        @Override
        public final void setStyle(UiProvider renderer)
        {
            throw new UncheckedException("Should not be called.");
        }
    }

    public static final class MenuContainer extends ContainerGroup
    {
        public MenuContainer(MenuBase<?, ?> owner)
        {
            // The container is sized and styled by the host's body spec.
            super(owner.getOwner().getBodySpec(), 16);
        }

        @Override
        public final ViewportBehavior.ViewportSpec getContainer()
        {
            return (ViewportBehavior.ViewportSpec) this.host;
        }

        @Override
        public final void onChildChanged(ContainerWidget child)
        {
            notifyParent();
        }

        @Override
        public final void addChild(ContainerWidget vChild)
        {
            super.addChild(vChild);
        }
        
        @Override
        public final void removeChild2(ContainerWidget vChild)
        {
            super.removeChild2(vChild);
        }

        // Sizing is delegated to the host spec.

        @Override
        public final int getMinWidth(int enclosingHeight)
        {
            return this.getContainer().getMinWidth(enclosingHeight);
        }

        @Override
        public final int getPreferredWidth()
        {
            return this.getContainer().getPreferredWidth();
        }

        @Override
        public final int getPreferredHeight()
        {
            return this.getContainer().getPreferredHeight();
        }

        @Override
        public final int getMinHeight(int enclosingWidth)
        {
            return this.getContainer().getMinHeight(enclosingWidth);
        }

        @Override
        public final void setSize(int hWidth, int hHeight)
        {
            // The new size is stored before the spec is asked to lay out.
            this.width = hWidth;
            this.height = hHeight;
            this.getContainer().layout();
        }

        @Override
        public final void setStyle(UiProvider renderer)
        {
            // Restyling is not supported on this container, and any call fails with
            // UncheckedException.
            throw new UncheckedException("Should not be called.");
        }
    }
}
