/*
 * Implements a single-selection list of text items. MenuPanel wraps exactly one MenuList child
 * holding MenuItem widgets and forwards bounds, painting, hit testing, keys, scrolling, hover and
 * sizing to it, while its own pointer handlers consume nothing. Each MenuItem runs a press and
 * release state machine; releasing on an unselected item calls setSelected on the panel, tells the
 * item's host it was pressed and then notifies the MenuListener. Selection lives in each item's
 * selected flag, and indexOfSelected scans for the first one set. Focus changes acquire or release
 * item icons.
 */
package app.menu3;

import app.advice.OptionRowLayout;
import app.control.ChannelController;
import app.font.StyleParser;
import app.image.RenderSurface;
import app.keys.KeyboardState;
import app.keys.KeyCode;
import app.locale.TriStateChoice;
import app.layout2.WeightedLinearLayout;
import app.layout3.TouchableElement;
import app.layout3.UiProvider;
import app.math.MathUtil;
import app.graphics.Canvas;
import graphics.FrameEvent;
import app.ui9.EnabledState;
import app.widget2.BaseWidget;
import app.widget2.ContainerWidget;
import app.widget2.ParentWidget;
import app.widget2.Widget;
import input.GestureDetector;

public class MenuPanel extends BaseWidget implements Widget
{

// Implementation

	public final MenuList menuList;

    /**
     * Tracks focus so icons are acquired or released only when focus actually changes.
     */
    public boolean active = false;
    /**
     * Called after a user selects an item; may be null.
     */
    public MenuListener listener;

// Constructors

	public MenuPanel(OptionRowLayout layout, int itemCount)
	{
		super(layout);
		// The list is built from the layout's inner EmptyOptionRowLayout, whose outer layout
		// supplies the list orientation; itemCount is passed on as the list's initial capacity
		// argument.
		menuList = new MenuList(layout.new EmptyOptionRowLayout(), this, itemCount);
	}

	public MenuPanel()
	{
		this(new OptionRowLayout((StyleParser) UiProvider.Holder.instance), 32);
	}

	public MenuPanel(int itemCount)
	{
		this(new OptionRowLayout((StyleParser) UiProvider.Holder.instance), 8);
	}

// API methods

	@Override
	public final TouchableElement getHost()
	{
		return (ChannelController) host;
	}

	@Override
	public final void setStyle(UiProvider style)
	{
		StyleParser styleParser = (StyleParser) style;
		// The host must be replaced before restyling the list, because MenuList.setStyle builds
		// its layer from the panel's current host.
		replaceHost(new OptionRowLayout(styleParser));
		menuList.setStyle(style);
	}

	@Override
	public final ContainerWidget childAt(int idx)
	{
		// Returns the list for every index, matching the child count of 1.
		return menuList;
	}

	@Override
	public final int getChildCount()
	{
		return 1;
	}

	@Override
	public final void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		// The list always fills the panel's bounds exactly.
		menuList.setBounds(x, y, w, h);
	}

	@Override
	public final void paintBackground(Canvas canvas)
	{
		super.paintBackground(canvas);
		menuList.paintBackground(canvas);
	}

	@Override
	public final void paint(Canvas canvas)
	{
		super.paint(canvas);
		menuList.paint(canvas);
	}

	@Override
    public final ContainerWidget hitTest(int px, int py)
	{
		// Points outside the panel return null; inside, the list decides which child is hit.
		return this.containsPoint(px, py) ? menuList.hitTest(px, py) : null;
	}

	@Override
    public final void setEnabledState(EnabledState state)
	{
		super.setEnabledState(state);
		menuList.setEnabledRecursive(state);
	}

	@Override
	public final void setFocused(boolean focused)
	{
		// Items built by addItem have null icons, so the acquire and release calls run only for
		// items that carry icons.
		if (focused != active)
		{
			active = focused;
			for (int i = 0; i < menuList.children.size; i++)
			{
				if (((MenuItem) menuList.childAt(i)).leftIcon != null)
				{
					if (focused)
						((MenuItem) menuList.childAt(i)).leftIcon.acquire();
					else
						((MenuItem) menuList.childAt(i)).leftIcon.release();
				}
				if (((MenuItem) menuList.childAt(i)).rightIcon != null)
				{
					if (focused)
						((MenuItem) menuList.childAt(i)).rightIcon.acquire();
					else
						((MenuItem) menuList.childAt(i)).rightIcon.release();
				}
			}
		}
		// Focus is forwarded to the list even when the panel's own flag did not change.
		menuList.setFocused(focused);
	}

	public final int indexOfSelected()
	{
		// Returns the first selected index, or -1 when no item is selected or the list is empty.
		for (int i = 0; i < menuList.children.size; i++)
		{
			if (((MenuItem) menuList.childAt(i)).selected)
				return i;
		}
		return -1;
	}

	/**
	 * Same as indexOfSelected.
	 */
	public final int getSelectedIndex()
	{
		return indexOfSelected();
	}

	public final void setSelected(int index)
	{
		// Clears every flag then sets one. Example: item 1 selected, setSelected(3) clears 1 and
		// sets 3; setSelected(-1) clears all; setSelected(1) again changes nothing.
		if (index != indexOfSelected())
		{
			for (int i = 0; i < menuList.children.size; i++)
			{
				((MenuItem) menuList.childAt(i)).selected = false;
			}
			if (index >= 0)
			{
				((MenuItem) menuList.childAt(index)).selected = true;
			}
		}
	}

	public final void addItem(CharSequence text)
	{
		menuList.addChildInternal(menuList.children.size, new MenuItem(menuList, text), true);
		// Edge marker: 0 for the first item, 1 for middle items, 2 for the last one
		for (int i = 0; i < menuList.children.size; i++)
		{
			// Edges of every item are recomputed on each add because the previous last item
			// becomes a middle one. Example: after the third add the items hold 0, 1, 2; a single
			// item gets 0 since i == 0 is tested first.
			MenuItem item = (MenuItem) menuList.childAt(i);
			if (i == 0)
				item.edge = 0;
			else if (i < menuList.children.size - 1)
				item.edge = 1;
			else
				item.edge = 2;
		}
		// Tells the parent so layout accounts for the new row.
		notifyParent();
	}

	public final void addAllItems()
	{
		// Adds one item per TriStateChoice.all entry, in array order, after any existing items.
		for (int i = 0; i < TriStateChoice.all.length; i++)
		{
			// Each entry's toString supplies the item text.
			addItem(TriStateChoice.all[i].toString());
		}
	}

	public final void setListener(MenuListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final boolean handleScroll(int btn, boolean consumed, float dy, int px, int py, GestureDetector gesture)
	{
		// The panel consumes no pointer events itself; items are reached through hitTest.
		return false;
	}

	@Override
	public final boolean handleClick(boolean down, boolean move, int px, int py, GestureDetector gesture)
	{
		return false;
	}

	@Override
	public final void resolveType()
	{
	}

	@Override
	public final boolean scrollBy(float amount)
	{
        // Scrolling, key and character input all go to the list, which reports whether it consumed
        // them.
        return menuList.scrollBy(amount);
	}

	@Override
	public final boolean dispatchKey(KeyboardState state, KeyCode code, boolean highPriority)
	{
        return menuList.dispatchKey(state, code, highPriority);
	}

	@Override
	public final boolean dispatchChar(KeyboardState state, char ch)
	{
        return menuList.dispatchChar(state, ch);
	}

	@Override
	public void updateHover(FrameEvent event)
	{
		menuList.updateHover(event);
	}

	@Override
    public final int getMinWidth(int height)
	{
		// Minimum and preferred sizes take the larger of the host's and the list's value, so
		// neither gets clipped.
		int w1 = ((ChannelController) host).getMinWidth(height);
		int w2 = menuList.getMinWidth(height);
		return MathUtil.max(w1, w2);
	}

	@Override
	public final int getMinHeight(int width)
	{
		int h1 = ((ChannelController) host).getMinHeight(width);
		int h2 = menuList.getMinHeight(width);
		return MathUtil.max(h1, h2);
	}

	@Override
    public final int getPreferredWidth()
	{
		int w1 = ((ChannelController) host).getPreferredWidth();
		int w2 = menuList.getPreferredWidth();
		return MathUtil.max(w1, w2);
	}

	@Override
	public final int getPreferredHeight()
	{
		int h1 = ((ChannelController) host).getPreferredHeight();
		int h2 = menuList.getPreferredHeight();
		return MathUtil.max(h1, h2);
	}

	public static final class MenuList extends WeightedLinearLayout
	{

	// Implementation

		public final MenuPanel owner;

	// Constructors

		public MenuList(ChannelController.ChannelCallback provider, MenuPanel owner, int initRefs)
		{
			// The provider must be an EmptyOptionRowLayout, otherwise the cast to read its outer
			// orientation throws ClassCastException.
			super(provider, ((OptionRowLayout.EmptyOptionRowLayout) provider).outer.orientation, initRefs);
			this.owner = owner;
		}

	// API methods

		@Override
		public final void setStyle(UiProvider style)
		{
			// The new layer comes from the owning panel's host, so the panel's host must be
			// replaced first.
			replaceHost(style, ((ChannelController) owner.host).createLayer());
		}

		@Override
		public final int indexOf(ContainerWidget widget)
		{
			// Items call this to find their own index when selecting themselves.
			return super.indexOf(widget);
		}

		@Override
		public final ParentWidget getParent()
		{
			// The list reports the panel's parent as its own, so upward traversal skips the panel.
			return owner.parent;
		}

	}

	public final static class MenuItem extends BaseWidget
	{

	// Implementation

		public final MenuList owner;

		/**
		 * 0 for the first item, 1 for middle items, 2 for the last; written by addItem.
		 */
		public int edge;
		public ItemState state = ItemState.NORM;
		public boolean selected = false;

		public final RenderSurface leftIcon;
		public final RenderSurface rightIcon;

		public final CharSequence text;

	// Constructors

		public MenuItem(MenuList owner, CharSequence text)
		{
			// Each item's host is created by the panel's host, which must be a ChannelController.
			super(((ChannelController) owner.owner.host).createItemHost());
			this.owner = owner;
			this.text = text;
			leftIcon = null;
			rightIcon = null;
		}

	// API methods

		@Override
		public final TouchableElement getHost()
		{
			return (ChannelController.ChannelListener) host;
		}

		@Override
		public final void setStyle(UiProvider style)
		{
			replaceHost(((ChannelController) owner.owner.host).createItemHost());
		}

		@Override
		public final void resolveType()
		{
			state = ItemState.NORM;
		}

		@Override
		public final boolean handleScroll(int btn, boolean consumed, float dy, int px, int py, GestureDetector gesture)
		{
			// A press here means gesture.pointerCount > 0; ROLL is never set by this handler.
			if (enabledState != EnabledState.DISABLED)
			{
                if (containsPoint(px, py))
                {
					if (state != MenuItem.ItemState.PUSH)
					{
						// An already selected item ignores new presses and returns false so the
						// event is not consumed.
						if (selected)
							return false;
						if (gesture.pointerCount > 0)
						{
							state = MenuItem.ItemState.PUSH;
						}
						else
						{
							state = MenuItem.ItemState.NORM;
						}
					}
					else if (gesture.pointerCount == 0)
					{
						// Release after a press. Example: press on unselected item 2 gives PUSH;
						// release with no pointers sets NORM, selects index 2, presses the host
						// and calls onSelect.
						state = MenuItem.ItemState.NORM;
						if (!selected)
						{
							// Selection is updated before the listener runs, so onSelect sees the
							// new index through getSelectedIndex.
							owner.owner.setSelected(owner.indexOf(this));
							((ChannelController.ChannelListener) host).press();
							MenuListener listener = owner.owner.listener;
							if (listener != null)
							{
	                            listener.onSelect();
							}
						}
					}
                }
				else
				{
	                // Leaving the item while pressed cancels the press and returns false;
	                // otherwise the event is consumed.
	                if (state == ItemState.PUSH)
					{
						state = ItemState.NORM;
						return false;
					}
				}
                return true;
            }
			else
			{
				// A disabled item resets to NORM and consumes nothing.
				state = MenuItem.ItemState.NORM;
	            return false;
			}
        }

		@Override
		public final boolean handleClick(boolean down, boolean move, int px, int py, GestureDetector gesture)
		{
			if (enabledState != EnabledState.DISABLED)
			{
                if (containsPoint(px, py))
                {
					if (state != MenuItem.ItemState.PUSH)
					{
						if (selected)
							return false;
						// Down or move counts as a press; a plain hover sets ROLL.
						if (down || move)
						{
							state = MenuItem.ItemState.PUSH;
						}
						else
						{
							state = MenuItem.ItemState.ROLL;
						}
					}
					else if (!down && !move)
					{
						state = MenuItem.ItemState.NORM;
						if (!selected)
						{
							owner.owner.setSelected(owner.indexOf(this));
							((ChannelController.ChannelListener) host).press();
							MenuListener listener = owner.owner.listener;
							if (listener != null)
							{
	                            listener.onSelect();
							}
						}
					}
                }
				else
				{
	                if (state == ItemState.PUSH)
					{
						state = ItemState.NORM;
						return false;
					}
				}
                return true;
            }
			else
			{
				state = MenuItem.ItemState.NORM;
	            return false;
			}
        }

	// Inner classes

		public static enum ItemState
		{
			NORM,
			ROLL,
			PUSH
		}

	}

	/**
	 * Receives one onSelect call per user selection, with no arguments; read the new index from
	 * the panel.
	 */
	public static abstract interface MenuListener
	{
		public abstract void onSelect();
	}

}
