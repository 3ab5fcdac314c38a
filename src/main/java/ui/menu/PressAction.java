/*
 * Header toggle adapter: when the header deactivates, it runs the owning menu's dispatchAction and
 * then that menu's listener, in the same order as MenuBase's plain-key handling.
 */
package ui.menu;

import app.menu3.Dropdown;

public final class PressAction extends Dropdown.ToggleAdapter
{
    public final MenuBase owner;
    
    public PressAction(MenuBase owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onDeactivate()
    {
        this.owner.dispatchAction();
        MenuBase.OnActionListener listener = this.owner.listener;
        if (null != listener)
        {
            listener.onAction();
        }
    }
}
