/*
 * Dropdown-style menu that shows a list of labelled choices under the header inherited from
 * MenuBase. setItems turns each label into a ChoiceItem, keeps it in itemList and adds it to the
 * base's listenerBridge container. Deactivating an item reports its index to the OnChoiceListener.
 * The first item is highlighted when the items are set and focused when the menu is shown. The
 * optional content view is a separate child of the same container and is swapped by
 * setContentView.
 */
package ui.menu;

import app.behavior.Behavior;
import app.behavior.BehaviorHost;
import app.behavior.DropdownBehavior;
import app.error.UncheckedException;
import app.layout2.FixedSizeLayout;
import app.layout3.UiProvider;
import app.menu3.Dropdown;
import app.store2.ObjectList;
import app.font.StyleParser;
import app.ui9.EnabledState;
import app.ui9.MessageType;
import app.ui9.VisibilityState;
import app.widget2.ContainerWidget;
import ui.layout2.TextLayout;

public class ChoiceMenu extends MenuBase<ChoiceMenu, ChoiceMenu.OnChoiceListener>
{
    public final ObjectList<ChoiceItem> itemList;
    /**
     * The last array passed to setItems, used only to detect whether a new array reference
     * arrives.
     */
    public CharSequence[]				  items;
    public ContainerWidget current;

    public interface OnChoiceListener extends MenuBase.OnActionListener
    {
        void onChoose(int id);
    }

    public ChoiceMenu()
    {
        this(androidx.activity.result.ScreenHelpers.createTextLayout(
        		(StyleParser) UiProvider.Holder.instance, (StyleParser) UiProvider.Holder.instance));
    }
    
    public ChoiceMenu(TextLayout host)
    {
        this(host, null, null, null, null);
    }

    public ChoiceMenu(TextLayout host, String title, CharSequence[] items)
    {
        this(host, null, title, items, null);
    }
    
    public ChoiceMenu(TextLayout host, MessageType style, CharSequence title, CharSequence[] items, FixedSizeLayout container)
    {
        super(host);

        // The initial list capacity is the label count, or 4 when there are no labels; for
        // example, three labels give a capacity of 3.
        int size = (null != items) ? items.length : 4;
        this.itemList = new ObjectList<>(size, 0);
        this.style = style;
        this.title = title;
        
        this.setDisabled(false);
        if (null != container)
        {
            this.setContentView(container);
        }
        // this.items is still null here, so a null array builds nothing and any non-null array
        // builds one item per label.
        this.setItems(items);
        
        // Item adapters read this field when they fire, so setting it after the items are built is
        // enough.
        this.listener = null;
    }

    @Override
    public final DropdownBehavior getOwner()
    {
        // The host must be a DropdownBehavior at runtime; the header, body and item specs are all
        // read through this cast.
        return (DropdownBehavior)super.getOwner();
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
    
    public final void setItemState(int index, EnabledState hState)
    {
    	this.itemList.get(index).setEnabledState(hState);
    }

    public final void setItemAction(int index, VisibilityState hState)
    {
    	this.itemList.get(index).setVisibility(hState);
    }

    public final void setItems(CharSequence[] items)
    {
        // Passing the same array reference again does nothing, and only a different reference
        // rebuilds the items.
        if (items != this.items)
        {
            this.items = items;

            // Old items are detached from the container before the list is cleared, so the
            // container keeps none of the previous items.
            for (int i=0; i < this.itemList.size; i++)
            {
                this.listenerBridge.removeChild(this.itemList.get(i));
            }
            this.itemList.clear();

            if (null != items)
            {
                for (int i=0; i < items.length; i++)
                {
                    ChoiceItem hItem = new ChoiceItem(this, items[i]);
                    // Captures a per-item copy of the loop index; for example, the third item
                    // reports onChoose(2).
                    final int choice = i;
                    hItem.listener = new Dropdown.ToggleAdapter()
                    {
						@Override
						public final void onDeactivate()
						{
							// The listener is read when the item fires, not when it is built, so a
							// listener set later still receives choices.
							OnChoiceListener listener = ChoiceMenu.this.listener;
							if (null != listener)
							{
								listener.onChoose(choice);
							}
						}
                    };
                    this.itemList.add(hItem);
                    this.listenerBridge.addChild(hItem);
                }
            }
            // Only the first item is highlighted, and a null or empty array leaves nothing
            // highlighted.
            if (this.itemList.size >= 1)
            {
                this.itemList.get(0).setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
            }
        }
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
    
    @Override
    public final void show()
    {
    	super.show();
        // Focus moves to the first item, if there is one, after the base show has run.
        if (this.itemList.size >= 1)
        {
        	this.itemList.get(0).requestFocus();
        }
    }

    public static final class ChoiceItem extends Dropdown
    {
        public ChoiceItem(ChoiceMenu owner, CharSequence label)
        {
            // Each item is built from the owning DropdownBehavior's item spec and carries its
            // label.
            super(owner.getOwner().getItemSpec(), label, null);
        }

        @Override
        public final void setStyle(UiProvider renderer)
        {
            // Restyling is not supported on items, and any call fails with UncheckedException.
            throw new UncheckedException("Should not be called.");
        }
    }
}
