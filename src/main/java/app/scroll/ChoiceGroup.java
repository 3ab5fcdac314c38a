/*
 * Presents a set of pages in which only one page is shown, chosen through a row of tab items. The
 * group's own children are the pages, and the nested ChoiceContent holds one ChoiceItem per page,
 * so page i and item i are paired by addItem. The field selected holds the shared index of the
 * shown page, with -1 meaning none. It is changed either by setSelectedIndex or by a ChoiceItem
 * completing a press, and both paths re-enable the old item, disable the new one, drop focus held
 * inside the group and notify the listener. Layout, painting and hit testing consult only the
 * selected page, plus the tab content.
 */
package app.scroll;

import app.font.StyleParser;
import app.graphics.Canvas;
import graphics.FrameEvent;
import app.layout.TextOverlayRenderer;
import app.layout2.ContainerGroup;
import app.layout3.UiProvider;
import app.model4.Layout;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.widget2.BaseWidget;
import app.widget2.ContainerWidget;
import app.widget2.FocusContainer;
import app.image.RenderSurface;
import app.lifecycle.RefCounted;
import app.error.UncheckedException;
import input.GestureDetector;

public class ChoiceGroup extends ContainerGroup {
	public final ChoiceContent content;
	/**
	 * Index into both the pages and the tab items. It stays -1 when nothing is selected, and it is
	 * reset to -1 when all children are removed.
	 */
	public int selected = -1;
	public SelectionListener listener;
	
	public ChoiceGroup() {
		// Uses the global style provider to build the default renderer, so
		// UiProvider.Holder.instance must be set before this constructor runs.
		this(((StyleParser)UiProvider.Holder.instance).createTextOverlayRenderer());
	}

	public ChoiceGroup(TextOverlayRenderer host) {
		this(host, 32);
	}

	public ChoiceGroup(TextOverlayRenderer host, int initialSize) {
		super(host, initialSize);
		// The content is created after super so that owner.getContainer() in ChoiceContent can
		// already read this group's host.
		content = new ChoiceContent(this, initialSize);
	}
	
	@Override
	public final void setStyle(UiProvider style) {
		final StyleParser styleParser = (StyleParser) style;
		// The group's host must be replaced first, because the content and the items below read
		// their callback and handler from getContainer(), which reads this.host.
		this.replaceHost(styleParser, styleParser.createTextOverlayRenderer());
		this.content.replaceHost(styleParser, this.getContainer().getCallback());
		int i = 0;
		final int s = this.content.children.size;
		while(i < s) {
			((ChoiceItem)this.content.childAt(i)).replaceHost(this.getContainer().getHandler());
			i++;
		}
	}
	
	@Override
	public final void removeAllChildren() {
		// The selection is cleared before the tabs and pages go, so no later lookup uses an index
		// that no longer exists.
		this.selected = -1;
		this.content.removeAllChildren();
		super.removeAllChildren();
	}

	@Override
	public final void removeChildAt(int index) {
		// Removing single children is not supported.
		throw null;
	}

	/**
	 * Clamps the index into [-1, size-1], using the tab count as the size. With 3 tabs, 7 becomes
	 * 2 and -5 becomes -1. With no tabs, any non-negative index becomes -1.
	 */
	public final void setSelectedIndex(int index) {
		if(index < -1) {
			index = -1;
		}
		else {
			final int size = this.content.children.size;
			if(index >= size) {
				index = size - 1;
			}
		}
		if(index != this.selected) {
			if(this.selected >= 0) {
				// The old tab is re-enabled so it accepts presses again. The chosen tab is set to
				// DISABLED below, and a DISABLED ChoiceItem ignores clicks, so the active tab
				// cannot be re-selected.
				this.content.childAt(this.selected).setEnabledState(EnabledState.ENABLED);
	
				// Drop the focus held inside the previously selected page.
				final FocusContainer r = this.getRoot();
				if(r != null) {
					final ContainerWidget focusedChild = r.focusedChild;
					if(focusedChild != null && focusedChild.hasAncestor(this)) {
						// Only a focus that lies inside this group is detached. Focus elsewhere in
						// the root is left alone.
						focusedChild.detach();
					}
				}
			}
			this.selected = index;
			if(this.selected >= 0) {
				this.content.childAt(this.selected).setEnabledState(EnabledState.DISABLED);
			}
			
			if(this.listener != null) {
				this.listener.onSelectionChanged();
			}
		}
		// The parent is notified even when the index did not change.
		this.notifyParent();
	}
	
	@Override
	public void updateHover(final FrameEvent context) {
		// Hover goes only to the selected page, and only when that page is visible. Hidden pages
		// never see hover updates.
		if(this.selected >= 0) {
			ContainerWidget child = this.childAt(this.selected);
			if(child.isVisible()) {
				child.updateHover(context);
			}
		}
	}

	@Override
	public final ContainerWidget hitTest(final int x, final int y) {
		if(this.selected >= 0) {
			ContainerWidget child = this.childAt(this.selected);
			if(child.isVisible()) {
				// Coordinates are shifted into the page's own space before testing. If the page
				// reports no hit, the test falls through to the tab row.
				ContainerWidget hit = child.hitTest(x - child.getX(), y - child.getY());
				if (hit != null) {
					return hit;
				}
			}
		}

		return this.content.hitTest(x, y);
	}
	
	@Override
	public final Layout getContainer() {
		return (Layout) this.host;
	}
	
	@Override
	public final void drawChild(Canvas c, ContainerWidget child) {
		// Only the selected page's background is drawn, and every other page is skipped.
		// drawOverlayChild applies the same rule to the foreground.
		if(child == (this.selected >= 0 ? this.childAt(this.selected) : null)) {
			child.paintBackground(c);
		}
	}
	
	@Override
	public final void setFocused(boolean focused) {
		super.setFocused(focused);
		// Focus is forwarded to the tab content so that it tracks the group.
		this.content.setFocused(focused);
	}

	@Override
	public final void setSize(final int width, final int height) {
		this.width = width;
		this.height = height;
		
		// The tab content covers the whole group. Its own setSize then runs the host's layout to
		// place the tabs.
		content.setBounds(0, 0, width, height);
		
		// Every page gets the same bounds below the top inset. The width subtracts the left and
		// right insets.
		int left = 0 + this.getContainer().getLeftInset();
		int top = 0 + this.getContainer().getTopInset();
		
		int right = 0 + this.getContainer().getRightInset();
		int bottom = 0 + this.getContainer().getBottomInset();
		
		// With width 200 and left/right insets of 10/5, w is 185. With height 100 and top/bottom insets
		// of 20/5, h is 75.
		int w = width - left - right;
		int h = height - top - bottom;
		
		for(int i = 0, s = this.children.size; i < s; i++) {
			ContainerWidget child = this.childAt(i);
			child.setBounds(0, top, w, h);
		}
	}
	
	@Override
	public final void paintBackground(Canvas c) {
		super.paintBackground(c);
		this.content.paintBackground(c);
	}

	@Override
	public final void drawOverlayChild(Canvas c, ContainerWidget child) {
		if(child == (this.selected >= 0 ? this.childAt(this.selected) : null)) {
			child.paint(c);
		}
	}

	@Override
	public final void paint(Canvas c) {
		super.paint(c);
		this.content.paint(c);
	}

	@Override
	public final void onChildChanged(ContainerWidget child) {
		this.notifyParent();
	}

	@Override
	public final int getMinWidth(int height) {
		int minWidth = 0;
		// Only the selected page counts toward the size. With no selection, or a GONE page, only
		// the insets and the hint remain.
		ContainerWidget child = this.selected >= 0 ? this.childAt(this.selected) : null;
		if (child != null) {
			VisibilityState vis = child.getVisibility();
			if(vis != VisibilityState.INVISIBLE_GONE){
				int w = child.getMinWidth(height);
				if (w > 0) {
					minWidth += w;
				}
			}
		}

		
		int left = 0 + this.getContainer().getLeftInset();
		
		int right = 0 + this.getContainer().getRightInset();
		
		// Both side insets are added to the width, matching the width that setSize gives the
		// pages.
		minWidth += left + right;
		// The result is raised to the container's own minimum. For example, a page of 120 with
		// insets of 10 and 5 gives 135, and a hint of 150 makes the result 150.
		int widthHint = this.getContainer().getMinWidth(height);
		if(minWidth < widthHint){
			minWidth = widthHint;
		}
		
		return minWidth;
	}

	@Override
	public final int getMinHeight(int width) {
		int minHeight = 0;
		ContainerWidget child = this.selected >= 0 ? this.childAt(this.selected) : null;
		if (child != null) {
			VisibilityState vis = child.getVisibility();
			if(vis != VisibilityState.INVISIBLE_GONE) {
				int h = child.getMinHeight(width);
				if (h > 0) {
					minHeight += h;
				}
			}
		}

		int top = 0 + this.getContainer().getTopInset();
		int bottom = 0 + this.getContainer().getBottomInset();
		
		// With a page of 60 and top/bottom insets of 20 and 5, the result is 85, unless the
		// container's hint is larger.
		minHeight += top + bottom;
		int heightHint = this.getContainer().getMinHeight(width);
		if(minHeight < heightHint) {
			minHeight = heightHint;
		}
		
		return minHeight;
	}

	@Override
	public final int getPreferredWidth() {
		int pw = 0;
		ContainerWidget child = this.selected >= 0 ? this.childAt(this.selected) : null;
		if (child != null) {
			VisibilityState vis = child.getVisibility();
			if(vis != VisibilityState.INVISIBLE_GONE){
				int w = child.getPreferredWidth();
				if (w > 0) {
					pw += w;
				}
			}
		}

		int left = 0 + this.getContainer().getLeftInset();
		int right = 0 ;
		right += this.getContainer().getRightInset();
		
		pw += left;
		
		int widthHint = this.getContainer().getPreferredWidth();
		if(pw < widthHint)
			pw = widthHint;
		
		return pw;
	}

	@Override
	public final int getPreferredHeight() {
		int ph = 0;
		ContainerWidget child = this.selected >= 0 ? this.childAt(this.selected) : null;
		if (child != null) {
			VisibilityState vis = child.getVisibility();
			if(vis != VisibilityState.INVISIBLE_GONE){
				int h = child.getPreferredHeight();
				if (h > 0) {
					ph += h;
				}			
			}
		}

		int top = 0 + this.getContainer().getTopInset();
		int bottom = 0 + this.getContainer().getBottomInset();
		
		// As in the other size queries, a non-positive page size adds nothing, and the final value
		// is at least the container's preferred height.
		ph += top + bottom;
		int heightHint = this.getContainer().getPreferredHeight();
		if(ph < heightHint)
			ph = heightHint;
		
		return ph;
	}
	
	/**
	 * The tab goes into the content and the page into the group at the same position, which keeps
	 * index i paired across both lists.
	 */
	public final void addItem(final ContainerWidget child, final CharSequence text) {
		final ChoiceItem item = new ChoiceItem(this, text);
		this.content.addChild(item);
		this.addChild(child);
	}
	
	public static interface SelectionListener {
		void onSelectionChanged();
	}
	
	/**
	 * Holds the tab items. Its parent is set to the owning group, which paint reads to learn the
	 * current selection.
	 */
	public static final class ChoiceContent extends ContainerGroup {
		public ChoiceContent(final ChoiceGroup owner, int initialSize) {
			// Takes the owner's callback as host. setStyle on the owner later swaps this through
			// replaceHost.
			super(owner.getContainer().getCallback(), initialSize);
			this.parent = owner;
		}
		
		@Override
		public final void setSize(int width, int height) {
			this.width = width;
			this.height = height;
			this.getContainer().layout();
		}
		
		@Override
		public final void paint(Canvas c) {
			ChoiceGroup group = (ChoiceGroup) this.parent;
			if(group != null) {
				int selected = group.selected;
				
				// Render items in reverse order
				final int s = this.children.size;
				
				// Unselected tabs are drawn from last to first. The selected tab is drawn after
				// the loop, so it ends up on top of its neighbours.
				for(int i = s - 1; i >= 0; i--) {
					if(i != selected) {
						ContainerWidget w = this.childAt(i);
						// Each tab is painted in its own coordinate space, and the padding is
						// removed right after so the offsets do not accumulate.
						c.applyPadding(w.getX(), w.getY());
						w.paint(c);
						c.removePadding();
					}
				}
				
				if(selected >= 0) {
					ContainerWidget w = this.childAt(selected);
					c.applyPadding(w.getX(), w.getY());
					w.paint(c);
					c.removePadding();
				}
			}
		}
		
		@Override
		public final void setStyle(UiProvider style) {
			throw new UncheckedException("Should not be called.");
		}

		/**
		 * The tab row's size comes entirely from the host layout, not from measuring the tabs
		 * here.
		 */
		@Override
		public final int getMinWidth(int height) {
			return getContainer().getMinWidth(height);
		}
		
		@Override
		public final int getMinHeight(int width) {
			return getContainer().getMinHeight(width);
		}
		
		@Override
		public final int getPreferredWidth() {
			return getContainer().getPreferredWidth();
		}
		
		@Override
		public final int getPreferredHeight() {
			return getContainer().getPreferredHeight();
		}
		
		@Override
		public final void onChildChanged(ContainerWidget child) {
			this.notifyParent();
		}
		
		@Override
		public final Layout.Callback getContainer() {
			return (Layout.Callback) this.host;
		}
		
		@Override
		public final void addChild(ContainerWidget child) {
			super.addChild(child);
		}
		
		@Override
		public final void removeAllChildren() {
			super.removeAllChildren();
		}
		
		@Override
		public final void removeChildAt(int index) {
			// Removing single children is not supported.
			throw null;
		}
		
		@Override
		public final int indexOf(ContainerWidget child) {
			return super.indexOf(child);
		}
	}

	/**
	 * A single tab. Its press state moves between NORM, ROLL (hovered with no button held) and
	 * PUSH (held), and a release while in PUSH over the tab selects the tab's page.
	 */
	public static final class ChoiceItem extends BaseWidget {
		public enum PressState {
			NORM,
			ROLL,
			PUSH
		}
		
		public final ChoiceGroup owner;
		public final RenderSurface leadIcon;
		public final RenderSurface trailIcon;
		public PressState state = PressState.NORM;
		public CharSequence text;
		
		public ChoiceItem(final ChoiceGroup owner, final CharSequence text) {
			// The handler comes from the owner's container at creation time. setStyle on the owner
			// swaps it later through replaceHost.
			super(owner.getContainer().getHandler());
			this.owner = owner;
			this.text = text;
			this.leadIcon = null;
			this.trailIcon = null;
		}
		
		@Override
		public final void resolveType() {
			this.state = PressState.NORM;
		}

		@Override
		public final void setStyle(UiProvider style) {
			throw new UncheckedException("Should not be called.");
		}

		@Override
		public final void setFocused(boolean focused) {
			// Each icon is acquired on gaining focus and released on losing it. Callers must pair
			// these calls so the reference counts balance.
			final RefCounted leadIcon = this.leadIcon;
			if (leadIcon != null) {
				if (focused) {
					leadIcon.acquire();
				} else {
					leadIcon.release();
				}
			}
			final RefCounted trailIcon = this.trailIcon;
			if (trailIcon != null) {
				if (focused) {
					trailIcon.acquire();
				} else {
					trailIcon.release();
				}
			}
		}
		
		@Override
		public final Layout.Handler getHost() {
			return (Layout.Handler) this.host;
		}
		
		///////////////////////////////////////////////////////////////////////
		/// Input event handler ///////////////////////////////////////////////
		///////////////////////////////////////////////////////////////////////
		
		@Override
		public final boolean handleClick(boolean press, boolean zoom, int x, int y, GestureDetector source) {
			boolean ret = false;
			
			// A DISABLED tab, which is the currently selected one, always resets to NORM and
			// reports the click as not handled.
			if (this.enabledState != EnabledState.DISABLED) {
				final boolean hit = containsPoint(x, y);
				if (hit) {
					// A press or zoom over the tab arms it to PUSH. A move without one only shows
					// ROLL.
					if (this.state != PressState.PUSH) {
						// Transition to PUSH.
						if (press || zoom) {
							this.state = PressState.PUSH;
						} else {
							this.state = PressState.ROLL;
						}
					} else {
						// A release over an armed tab completes the selection. The steps mirror
						// setSelectedIndex, except that the new index comes from this tab's
						// position in the content.
						if (!press && !zoom) {
							// Transition to NORM.
							this.state = PressState.NORM;
							( this.getHost()).play();
							final ChoiceGroup owner = this.owner;
							final int previous = owner.selected;
							final ChoiceContent content = owner.content;
							if (previous >= 0) {
								content.childAt(previous).setEnabledState(EnabledState.ENABLED);
								final FocusContainer root = owner.getRoot();
								if (root != null) {
									final ContainerWidget focusedChild = root.focusedChild;
									if (focusedChild != null && focusedChild.hasAncestor(owner)) {
										focusedChild.detach();
									}
								}
							}
							// Stores the tab's index as the group's selection, then disables that
							// tab so it ignores further clicks.
							content.childAt(owner.selected = content.indexOf(this)).setEnabledState(EnabledState.DISABLED);
							final SelectionListener listener = owner.listener;
							if (listener != null) {
								listener.onSelectionChanged();
							}
						}
					}
				} else {
					// Dragging off an armed tab cancels it back to NORM, and the event is not
					// consumed. Leaving the tab in any other state still returns true.
					if (this.state == PressState.PUSH) {
						// Transition when not hit.
						this.state = PressState.NORM;
						return ret;
					}
				}
				
				ret = true;
			} else {
				this.state = PressState.NORM;
			}
			return ret;
		}

		@Override
		public final boolean handleScroll(final int x, final boolean didMove, final float dragStartY, final int dragTotalX, final int dragTotalY, final GestureDetector source) {
			if (this.enabledState != EnabledState.DISABLED) {
				// Here the hit test uses the drag totals as the point. A pointer count of zero
				// acts as the release, and a count above zero acts as a held press.
				if (this.containsPoint(dragTotalX, dragTotalY)) {
					if (this.state != PressState.PUSH) {
						// Transition to PUSH.
						if (source.pointerCount > 0) {
							this.state = PressState.PUSH;
						} else {
							this.state = PressState.NORM;
						}
					} else {
						if (source.pointerCount == 0) {
							// Transition to NORM.
							this.state = PressState.NORM;
							( this.getHost()).play();
							final ChoiceGroup owner = this.owner;
							final int previous = owner.selected;
							final ChoiceContent content = owner.content;
							if (previous >= 0) {
								content.childAt(previous).setEnabledState(EnabledState.ENABLED);
								final FocusContainer root = owner.getRoot();
								if (root != null) {
									final ContainerWidget focusedChild = root.focusedChild;
									if (focusedChild != null && focusedChild.hasAncestor(owner)) {
										focusedChild.detach();
									}
								}
							}
							content.childAt(owner.selected = content.indexOf(this)).setEnabledState(EnabledState.DISABLED);
							final SelectionListener listener = owner.listener;
							if (listener != null) {
								listener.onSelectionChanged();
							}
						}
					}
				} else {
					if (this.state == PressState.PUSH) {
						// Transition when not hit.
						this.state = PressState.NORM;
						return false;
					}
				}
				
				return true;
			} else {
				this.state = PressState.NORM;
				return false;
			}
		}
	}
}
