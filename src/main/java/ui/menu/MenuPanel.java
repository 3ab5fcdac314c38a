/*
 * Popup menu panel that lists entries from a reference-counted contents list and can open
 * cascading submenus. MenuPanel owns a PanelLayer, which holds a PanelList of PanelItems; the list
 * resizes its items to match the contents on each hover update. Clicks and scrolls on an item move
 * it through NORM, ROLL, PUSH and OPEN, and the item either runs its entry's action and closes the
 * menus or opens a SubMenuPanel beside itself. A submenu sends its pointer input to the owner
 * panel's widget under the pointer. Contents are acquired on show and released on hide, and
 * setContents keeps that balance while the panel is open.
 */
package ui.menu;

import app.behavior.BehaviorHost;
import app.behavior.MenuPanelBehavior;
import graphics.FrameEvent;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.layout2.WeightedLinearLayout;
import app.layout3.FrameElement;
import app.layout3.TouchableElement;
import app.layout3.UiProvider;
import app.font.StyleParser;
import app.ui9.EnabledState;
import app.widget2.BaseWidget;
import app.widget2.ContainerWidget;
import app.widget2.SingleChildContainer;
import input.GestureDetector;
import ui.layout.Orientation;
import ui.layout2.MenuList;

public class MenuPanel extends OverlayPanel
{
	/**
	 * Created by the first PanelItem.openSubMenu call and reused for every later submenu of this
	 * panel.
	 */
	public SubMenuPanel subMenu = null;
	/**
	 * True between show and onHide, and decides whether the contents are currently acquired.
	 */
	public boolean opened = false;
	public final PanelLayer panelLayer;
	public RefCountedList contents;
	
	public static final class PanelLayer extends SingleChildContainer
	{
		public final MenuPanel owner;
		public final PanelList list;
		/**
		 * Set by unconsumed input while alt/ctrl or a pointer is down; the next unconsumed release
		 * while armed closes the menus.
		 */
		public boolean armed = false;

		public PanelLayer(MenuPanel owner)
		{
			// The layer spec and body spec come from the panel behavior, and the list becomes the
			// layer's only child.
			super(owner.getPanel().getLayerSpec());
			this.owner = owner;
			this.list = new PanelList(owner.getPanel().getBodySpec(), this);
			this.setChild(this.list);
		}

		@Override
		public final MenuPanelBehavior.PanelBehavior createHost()
		{
			return (MenuPanelBehavior.PanelBehavior) this.host;
		}
		
		@Override
		public final void onChildChanged(ContainerWidget child)
		{
			notifyParent();
		}
		
		// Hover reset is passed on to the owner.
		
		@Override
		public final void resolveType()
		{			
			// For a SubMenuPanel this resets its routed widget, while the base dismiss does
			// nothing.
			this.owner.dismiss();
		}
		
		// The layer itself takes hits that no child takes.

		@Override
		public final ContainerWidget hitTest(int left, int forward)
		{
			ContainerWidget hRender = super.hitTest(left, forward);
			if (null == hRender)
			{
				hRender = this;
			}
			return hRender;
		}
		
		// Input the owner doesn't consume arms the layer; releasing it while armed closes the menu.

		@Override
		public final boolean handleClick(boolean alt, boolean ctrl, int rtlX, int rtlY, GestureDetector reply)
		{
			if (this.enabledState != EnabledState.DISABLED)
			{
				// The point is made absolute before it is offered to the owner; the base
				// onInteract returns false, and SubMenuPanel routes the point to its owner's
				// widgets.
				if (!this.owner.onInteract(alt,ctrl, this.getAbsoluteX() + rtlX, this.getAbsoluteY() + rtlY, reply))
				{

					// For example, input with alt true arms the layer, and a later call with both
					// alt and ctrl false disarms it and closes the menus through the owner.
					if (!this.armed)
					{
						if ((alt)||(ctrl))
						{
							this.armed = true;
						}
					}
					else if (!alt && !ctrl)
					{
						this.armed = false;
						// On a SubMenuPanel, closeSubMenu forwards to its owner, so the close
						// starts from the top-level panel.
						this.owner.closeSubMenu();
					}
				}
				else
				{
					// Input that the owner consumed cancels any pending arm.
					this.armed = false;
				}
				// An enabled layer swallows the input whether or not the owner consumed it.
				return true;
			}
			return false;
		}
		
		@Override
		public final boolean handleScroll(int focusedId, boolean range, float xPixels, int rtlX, int rtlY, GestureDetector reply)
		{
			if (this.enabledState != EnabledState.DISABLED)
			{
				if (!this.owner.onInteractWide(focusedId,range,xPixels, this.getAbsoluteX() + rtlX, this.getAbsoluteY() + rtlY, reply))
				{
					if (!this.armed)
					{
						// Scroll input arms on any pointer down and closes on zero pointers while
						// armed.
						if (reply.pointerCount > 0)
						{
							this.armed = true;
						}
					}
					else if (reply.pointerCount == 0)
					{
						this.armed = false;
						this.owner.closeSubMenu();
					}
				}
				else
				{
					this.armed = false;
				}
				return true;
			}
			return false;
		}

		@Override
		public final void setStyle(UiProvider renderer)
		{
			// Restyling rebinds the layer to the panel's layer spec.
			this.replaceHost(renderer, this.owner.getPanel().getLayerSpec());
		}
		
		@Override
		public final int getMinWidth(int enclosingHeight)
		{
			return this.createHost().getMinWidth(enclosingHeight);
		}
		
		@Override
		public final int getPreferredWidth()
		{
			return this.createHost().getPreferredWidth();
		}
		
		@Override
		public final int getPreferredHeight()
		{
			return this.createHost().getPreferredHeight();
		}
		
		@Override
		public final int getMinHeight(int enclosingWidth)
		{
			return this.createHost().getMinHeight(enclosingWidth);
		}
		
		@Override
		public final void setSize(int hWidth, int hHeight)
		{
			this.width = hWidth;
			this.height = hHeight;
			this.createHost().layout();
		}
	}

	public static final class PanelList extends WeightedLinearLayout
	{
		public final PanelLayer layer;
		
		public PanelList(MenuPanelBehavior.EntryListBehavior spec, PanelLayer layer)
		{
			super(spec, Orientation.VERTICAL, 32);
			this.layer = layer;
		}

		@Override
		public final PanelItem childAt(int index)
		{
			return (PanelItem)super.childAt(index);
		}
		
		/**
		 * Copied from the panel on show; while it is null the list removes all its items.
		 */
		public RefCountedList contents = null;
		
		@Override
		public final void setStyle(UiProvider renderer)
		{
			this.replaceHost(renderer, this.layer.owner.getPanel().getBodySpec());
		}
		
		// Keeps one item per content entry.
		
		@Override
		public final void updateHover(FrameEvent time)
		{
			if (null != this.contents)
			{
				// Children are trimmed from the end, then appended, so existing items are reused.
				// For example, 5 children and 3 entries lose the last two, while 2 children and 3
				// entries gain one new PanelItem.
				for (; this.children.size > this.contents.items.size;)
				{
					this.removeChildAt(this.children.size - 1);
				}
				for (; this.children.size < this.contents.items.size;)
				{
					this.addLastChild(new PanelItem(this), false);
				}
				// Each item's entry is reassigned by index on every hover update.
				for (int i=0; i < this.contents.items.size; i++)
				{
					this.childAt(i).item = this.contents.items.get(i);
				}
			}
			else
			{
				this.removeAllChildren();
			}
			// The superclass hover update runs after the children have been synced.
			super.updateHover(time);
		}
	}
	
	public static final class PanelItem extends BaseWidget
	{
		public final PanelList list;
		
		public PanelItem(PanelList list)
		{
			super(list.layer.owner.getPanel().getItemSpec());
			this.list = list;
		}
		
		@Override
		public final TouchableElement getHost()
		{
			return (MenuPanelBehavior.ItemBehavior) this.host;
		}
		
		// Hover reset keeps an open submenu item open.
		
		@Override
		public final void resolveType()
		{
			if (this.state != ItemState.OPEN)
			{
				this.state = ItemState.NORM;
			}
		}
		
		public enum ItemState
		{
			NORM, ROLL, PUSH, OPEN
		}
		public ItemState state = ItemState.NORM;
		/**
		 * Assigned by PanelList.updateHover; a non-null owner field on the entry holds the
		 * contents of its submenu.
		 */
		public MenuItem item = null;
		
		@Override
		public final boolean handleScroll(int focusedId, boolean range, float xPixels, int rtlX, int rtlY, GestureDetector reply)
		{
			// A release (no pointers) inside an item in PUSH or OPEN state completes it. An entry
			// with submenu contents opens once, and an item already OPEN does nothing; an entry
			// without submenu contents runs its action, returns to NORM and closes the menus.
			if (this.enabledState != EnabledState.DISABLED)
			{
				if (this.containsPoint(rtlX, rtlY))
				{
					if ((this.state == ItemState.PUSH)||(this.state == ItemState.OPEN))
					{
						if (reply.pointerCount == 0)
						{
							if (null != this.item.owner)
							{
								if (this.state != ItemState.OPEN)
								{
									((MenuPanelBehavior.ItemBehavior) this.host).activate();
									this.state = ItemState.OPEN;
									this.openSubMenu(this.item.owner);
								}
							}
							else
							{
								((MenuPanelBehavior.ItemBehavior) this.host).activate();
								this.state = ItemState.NORM;
								this.item.performAction();
								this.list.layer.owner.closeSubMenu();
							}
						}
					}
					else
					{
						// Otherwise a pointer down inside presses the item, and no pointer resets
						// it.
						if (reply.pointerCount > 0)
						{
							this.state = ItemState.PUSH;
						}
						else
						{
							this.state = ItemState.NORM;
						}
					}
				}
				else
				{
					// Leaving the item while pressed drops the press and reports the input as
					// unhandled, while an OPEN item stays open outside.
					if (this.state == ItemState.PUSH)
					{
						this.state = ItemState.NORM;
						return false;
					}
				}
				return true;
			}
			else
			{
				// A disabled item is reset and never consumes input.
				this.state = ItemState.NORM;
				return false;
			}
		}
		
		@Override
		public final boolean handleClick(boolean alt, boolean ctrl, int rtlX, int rtlY, GestureDetector reply)
		{
			if (this.enabledState != EnabledState.DISABLED)
			{
				if (this.containsPoint(rtlX, rtlY))
				{
					// Completes the item the same way as handleScroll, with both alt and ctrl
					// false counting as the release.
					if ((this.state == ItemState.PUSH)||(this.state == ItemState.OPEN))
					{
						if ((!alt)&&(!ctrl))
						{
							if (null != this.item.owner)
							{
								if (this.state != ItemState.OPEN)
								{
									((MenuPanelBehavior.ItemBehavior) this.host).activate();
									this.state = ItemState.OPEN;
									this.openSubMenu(this.item.owner);
								}
							}
							else
							{
								((MenuPanelBehavior.ItemBehavior) this.host).activate();
								this.state = ItemState.NORM;
								this.item.performAction();
								this.list.layer.owner.closeSubMenu();
							}
						}
					}
					else
					{
						// On first contact with an item, its siblings reset to NORM and any open
						// submenu closes, so a previously opened item no longer shows as OPEN.
						for (int i=0; i  < this.list.children.size; i++)
						{
							PanelItem other = this.list.childAt(i);
							if (other != this)
							{
								other.state = ItemState.NORM;
							}
						}
						SubMenuPanel subMenu = this.list.layer.owner.subMenu;
						if (null != subMenu)
						{
							SubMenuPanel.closeWithoutOwner(subMenu);
						}
						// An item with submenu contents opens on contact; any other item becomes
						// PUSH when alt or ctrl is set, and ROLL otherwise.
						if (null != this.item.owner)
						{
							this.state = ItemState.OPEN;
							this.openSubMenu(this.item.owner);
						}
						else if ((alt)||(ctrl))
						{
							this.state = ItemState.PUSH;
						}
						else
						{
							this.state = ItemState.ROLL;
						}
					}
				}
				else
				{
					if (this.state == ItemState.PUSH)
					{
						this.state = ItemState.NORM;
						return false;
					}
				}
				return true;
			}
			else
			{
				this.state = ItemState.NORM;
				return false;
			}	
		}
							
		public final void openSubMenu(RefCountedList contents)
		{
			MenuPanel owner = this.list.layer.owner;
			// An existing submenu is closed together with its own descendants before it gets new
			// contents, and the first call creates it.
			if (null != owner.subMenu)
			{
				SubMenuPanel.closeWithoutOwner(owner.subMenu);
			}
			else
			{
				owner.subMenu = new SubMenuPanel(owner);
			}
			owner.subMenu.setContents(contents);
			// The submenu is placed one pixel left of the item's right edge and two pixels above
			// its top; for example, an item at x=100, width 80, y=40 puts it at (179, 38).
			this.list.drawAt(owner.subMenu, this.getAbsoluteX() + this.width - 1, this.getAbsoluteY()-2);
		}

		@Override
		public final void updateHover(FrameEvent time)
		{
			MenuItem item = this.item;
			if (null != item)
			{
				// The enabled state follows the entry on each hover update, and no entry means
				// disabled, which also makes both input handlers return early.
				this.setEnabledState(item.isEnabled() ? EnabledState.ENABLED : EnabledState.DISABLED);
			}
			else
			{
				this.setEnabledState(EnabledState.DISABLED);
			}
		}

		@Override
		public final void setStyle(UiProvider renderer)
		{
			this.replaceHost(this.list.layer.owner.getPanel().getItemSpec());
		}
	}

	public static final class SubMenuPanel extends MenuPanel
	{
		/**
		 * The owner panel's widget that last received routed input; it is reset through
		 * resolveType when the pointer reaches another widget or the submenu is dismissed.
		 */
		public ContainerWidget active;
		public final MenuPanel owner;

		public SubMenuPanel(MenuPanel owner)
		{
			// Built on the owner's sub-panel behavior, so a submenu of a submenu uses that
			// sub-panel's getSubPanel.
			super(owner.getPanel().getSubPanel());
			this.owner = owner;
		}

		@Override
		public final MenuPanelBehavior getPanel()
		{
			return (MenuPanelBehavior.SubPanelBehavior) super.getPanel();
		}

		@Override
		public final FrameElement getOwner()
		{
			return (MenuPanelBehavior.SubPanelBehavior) super.getPanel();
		}

		@Override
		public final BehaviorHost getHost()
		{
			return (MenuPanelBehavior.SubPanelBehavior) super.getPanel();
		}
		
		// Input on the submenu is routed to the owner's widget under the pointer.
		
		@Override
		public final boolean onInteract(boolean alt, boolean ctrl, int rtlX, int rtlY, GestureDetector reply)
		{
			// The point arrives in absolute coordinates: subtracting the owner layer's origin
			// gives the hit-test point, and the widget then receives coordinates relative to
			// itself.
			ContainerWidget hActive = this.owner.hitTest(rtlX - this.owner.panelLayer.getAbsoluteX(), rtlY - this.owner.panelLayer.getAbsoluteY());
			// Moving to a different widget, or to none, resets the previous one first; for
			// example, a PanelItem falls back to NORM unless it is OPEN.
			if ((hActive != this.active)&&(null != this.active))
			{
				this.active.resolveType();
				this.active = null;
			}
			if (null != hActive)
			{
				this.active = hActive;
				return hActive.handleClick(alt, ctrl, rtlX - hActive.getAbsoluteX(), rtlY - hActive.getAbsoluteY(), reply);
			}
			return false;
		}

		@Override
		public final boolean onInteractWide(int focusedId, boolean range, float xPixels, int rtlX, int rtlY, GestureDetector reply)
		{
			ContainerWidget hActive = this.owner.hitTest(rtlX - this.owner.panelLayer.getAbsoluteX(), rtlY - this.owner.panelLayer.getAbsoluteY());
			if ((hActive != this.active)&&(null != this.active))
			{
				this.active.resolveType();
				this.active = null;
			}
			if (null != hActive)
			{
				this.active = hActive;
				return hActive.handleScroll(focusedId, range, xPixels, rtlX - hActive.getAbsoluteX(), rtlY - hActive.getAbsoluteY(), reply);
			}
			return false;
		}

		@Override
		public final void closeSubMenu()
		{
			// Closing from inside a submenu starts at its owner, which hides itself and then this
			// submenu.
			this.owner.closeSubMenu();
		}

		@Override
		public final void dismiss()
		{
			if (null != this.active)
			{
				this.active.resolveType();
				this.active = null;
			}
		}

		// Runs the base close on a submenu: it and its own submenus are hidden, its owner stays open.
		public static void closeWithoutOwner(SubMenuPanel panel)
		{
			panel.closeSubMenuOnly();
		}

		private void closeSubMenuOnly()
		{
			// Calls the MenuPanel version directly and bypasses this class's override, which would
			// forward to the owner.
			super.closeSubMenu();
		}
	}

	public MenuPanel()
	{
		this(new MenuList((StyleParser) UiProvider.Holder.instance));
	}
	
	public MenuPanel(MenuPanelBehavior host)
	{
		super(host);
		// Built after super(host), so getPanel() already returns the host; in a SubMenuPanel the
		// owner field is still null at this point.
		this.panelLayer = new PanelLayer(this);
	}
	
	/**
	 * Called when the layer resets, and does nothing on a top-level panel.
	 */
	public void dismiss()
	{
	}
	
	public MenuPanelBehavior getPanel()
	{
		return (MenuPanelBehavior)this.host;
	}

	// Contents are acquired only while the panel is open.
	
	public final void setContents(RefCountedList contents)
	{
		// For example, while open, swapping A for B releases A and acquires B; while closed, only
		// the field changes and show acquires it later.
		if ((null != this.contents)&&(this.opened))
		{
			this.contents.release();
		}
		this.contents = contents;
		if ((null != contents)&&(this.opened))
		{
			contents.acquire();
		}
	}

	public boolean onInteract(boolean alt, boolean ctrl, int rtlX, int rtlY, GestureDetector reply)
	{
		return false;
	}
	
	public boolean onInteractWide(int focusedId, boolean range, float xPixels, int rtlX, int rtlY, GestureDetector reply)
	{
		return false;
	}
		
	public void closeSubMenu()
	{
		// Hides this panel, then closes its submenu along with that submenu's own descendants.
		this.hide();
		if (null != this.subMenu)
		{
			SubMenuPanel.closeWithoutOwner(this.subMenu);
		}
	}
	
	@Override
	public void onHide()
	{
		this.setFocused(false);
		// The opened flag makes the release happen once per show, so a second onHide releases
		// nothing.
		if (this.opened)
		{
			this.opened = false;
			if (null != this.contents)
			{
				this.contents.release();
			}
		}
	}
	
	@Override
	public FrameElement getOwner()
	{
		return this.getPanel();
	}
	
	@Override
	public BehaviorHost getHost()
	{
		return this.getPanel();
	}
	
	@Override
	public final ContainerWidget createContent()
	{
		return this.panelLayer;
	}
	
	@Override
	public final void show()
	{
		PanelList list = this.panelLayer.list;
		// The list picks up the contents here and rebuilds its items on its next hover update.
		list.contents = this.contents;
		for (int i=0; i < list.children.size; i++)
		{
			// Every item starts in NORM, which clears an OPEN state left over from the last time
			// the panel was shown.
			list.childAt(i).state = PanelItem.ItemState.NORM;
		}
		// Acquires only on the closed-to-open transition, so repeated show calls hold a single
		// reference.
		if (true != this.opened)
		{
			this.opened = true;
			if (null != this.contents)
			{
				this.contents.acquire();
			}
		}
		super.show();
	}
	
	@Override
	public final boolean dispatchKey(KeyboardState keyboard, KeyCode key, boolean sysKey)
	{
		if (super.dispatchKey(keyboard, key, sysKey))
		{
			return true;
		}
		else if (KeyCode.isPlainKey(key, keyboard))
		{
			// An unhandled plain key closes through closeSubMenu, which for a submenu starts from
			// its owner.
			this.closeSubMenu();
			return true;
		}
		return false;
	}
}
