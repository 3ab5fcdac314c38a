/*
 * Acts as the root of a widget tree: it holds one content view and a stack of OverlayPanels, the
 * last of which is topmost. Key, char, mouse, wheel and zoom input go only to the top overlay when
 * one exists; otherwise they go to the focused child, the hovered child or the content view. Focus
 * traversal numbers the visible ContainerWidgets whose isPressed() is true in depth-first order,
 * using getFocusableAt, countFocusable and indexOfFocusable together. resize, onChildChanged and
 * setContentView only set needsLayout, and updateHover later applies the full-size layout to the
 * content.
 */
package app.widget2;

import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.layout3.FrameElement;
import app.layout3.UiProvider;
import app.menu3.Pressable;
import app.menu3.TextField;
import app.geometry.Dimension;
import app.store2.ObjectList;
import app.ui6.GameAccess;
import app.ui6.Layouts;
import app.ui7.ScrollPanel;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.view2.PainterDelegate;
import app.graphics.Canvas;
import graphics.FrameEvent;
import input.GestureDetector;
import input.Mouse;
import ui.menu.OverlayPanel;

public abstract class FocusContainer implements ParentWidget {
	/**
	 * Overlay stack: the last entry is drawn last and is the only one that receives input.
	 */
	public final ObjectList<OverlayPanel> children = new ObjectList<OverlayPanel>(8, 0);
	/**
	 * Set through onChildFocused and cleared by clearFocus, including when the widget is detached.
	 */
	public ContainerWidget focusedChild;
	public int width;
	public int height;
	public FrameElement host;
	public ContainerWidget contentView;

	/**
	 * Set by resize, onChildChanged and setContentView; updateHover consumes it and resets it.
	 */
	public boolean needsLayout;
	public ContainerWidget hoveredChild;
	/**
	 * While pressed is true and hoveredChild is still attached, mouse events stay with
	 * hoveredChild and no new hit test is made.
	 */
	public boolean pressed;
	/**
	 * Painted in the next paint call and then cleared, so it appears for one frame unless it is
	 * set again.
	 */
	public Pressable overlay;

	/**
	 * Walks the tree in pre-order: a counted widget takes number at before its children do, and a
	 * child subtree that misses is skipped by subtracting its count. With counted children A and
	 * B, at=1 misses A, drops to 0 and returns B. An invisible subtree yields null.
	 */
	public static ContainerWidget getFocusableAt(Widget widget, int at) {
		if (widget.isVisible()) {
			if (widget instanceof ContainerWidget && ((ContainerWidget) widget).isPressed()) {
				if (at == 0)
					return (ContainerWidget) widget;
				at--;
			}
			for (int a = 0; a < widget.getChildCount(); a++) {
				ContainerWidget focusable = FocusContainer.getFocusableAt(widget.childAt(a), at);
				if (focusable != null)
					return focusable;
				at = at - FocusContainer.countFocusable(widget.childAt(a));
			}
		}
		return null;
	}

	/**
	 * Uses the same rules as getFocusableAt: an invisible widget counts 0 with its whole subtree,
	 * and a visible one counts itself when pressed, plus its children.
	 */
	public static int countFocusable(Widget widget) {
		if (widget.isVisible()) {
			int count = (widget instanceof ContainerWidget && ((ContainerWidget) widget).isPressed() ? 1 : 0);
			for (int a = 0; a < widget.getChildCount(); a++)
				count = count + FocusContainer.countFocusable(widget.childAt(a));
			return count;
		} else
			return 0;
	}

	/**
	 * Returns the pre-order number of focusable, or -1 when it is not found in a visible, counted
	 * position.
	 */
	public static int indexOfFocusable(Widget widget, ContainerWidget focusable, final int at) {
		if (widget.isVisible()) {
			int index = at;
			if (widget instanceof ContainerWidget && ((ContainerWidget) widget).isPressed()) {
				if (widget.equals(focusable))
					return at;
				index++;
			}
			for (int a = 0; a < widget.getChildCount(); a++) {
				final ContainerWidget cw = widget.childAt(a);
				int idx = FocusContainer.indexOfFocusable(cw, focusable, index);
				if (idx >= 0)
					return idx;
				index = index + (FocusContainer.countFocusable(widget.childAt(a)));
			}
		}
		return -1;
	}

	@Override
	public final FocusContainer getRoot() {
		return this;
	}

	public ContainerWidget getContentView() {
		return (contentView);
	}

	public final int getContentOffset() {
		// While an overlay is open, the top overlay decides the offset.
		if (children.size > 0)
			return children.get(children.size - 1).getContentOffset();
		int offset = 0;
		if (focusedChild instanceof TextField) {
			if (((TextField) focusedChild).getEnabledState().isEnabled() && focusedChild.isAttached()) {
				TextField field = (TextField) focusedChild;
				FocusContainer overlay = Layouts.debugOverlay;
				if (overlay != null) {
					Dimension dimension = GameAccess.keyboard().getCursor();
					int screenMargin;
					if (dimension != null)
						screenMargin = dimension.height;
					else
						screenMargin = 0;
					// negative offset that keeps the focused text field above the bottom margin
					if (screenMargin > 0) {
						// Example: overlay height 600, margin 200, field bottom 450, so adjustedY
						// is 400 and the offset becomes -50.
						int baseY = field.getAbsoluteY() + field.height;
						int adjustedY = overlay.height - screenMargin;
						if (adjustedY < baseY) {
							offset = adjustedY - baseY;
						}
					}
				}
			}
		}
		return offset;
	}

	@Override
	public final int getWidth() {
		return width;
	}

	@Override
	public final int getHeight() {
		return height;
	}

	public FocusContainer(FrameElement owner) {
		this.needsLayout = true;
		this.host = owner;
		owner.bind(this);
	}

	@Override
	public final int toLocal(int absoluteX, int absoluteY, ContainerWidget child) {
		// Subtracts the child's x to move from the root's coordinates to the child's.
		return (absoluteX - (child.getX() + 0));
	}

	@Override
	public final int childX(int localX, int localY, ContainerWidget child) {
		return (localX + child.getX());
	}

	@Override
	public final int toLocalWidth(int absoluteX, int absoluteY, ContainerWidget child) {
		return (absoluteY - (child.getY() + 0));
	}

	@Override
	public final int childY(int localX, int localY, ContainerWidget child) {
		return (localY + child.getY());
	}

	public void onHide() {
		setFocused(false);
	}

	@Override
	public void updateHover(FrameEvent event) {
		if (this.contentView != null) {
			if (this.contentView.isVisible()) {
				this.contentView.updateHover(event);
			}
		}
		// i advances only when the overlay is kept, because removeAt shifts the next overlay into
		// slot i.
		for (int i = 0; i < this.children.size;) {
			OverlayPanel overlay = this.children.get(i);
			overlay.updateHover(event);
			// A panel flagged needsRefresh loses hover, parent and offsets and is hidden before it
			// leaves the stack.
			if (overlay.needsRefresh) {
				overlay.clearHover();
				overlay.parent = null;
				overlay.offsetX = 0;
				overlay.offsetY = 0;
				overlay.onHide();
				this.children.removeAt(i);
				continue;
			}
			i++;
		}
		// Deferred layout: the content fills the whole container once per change.
		if (this.needsLayout) {
			if (this.contentView != null) {
				this.contentView.setBounds(0, 0, this.width, this.height);
			}
			this.needsLayout = false;
		}
	}

	@Override
	public void paint(Canvas canvas) {
		// Order matters for stacking: owner frame, translated content, the one-shot overlay, then
		// panels from bottom to top.
		FrameElement frame = this.getOwner();
		frame.paint(canvas);
		if ((this.contentView != null) && (this.contentView.isVisible())) {
			canvas.translate(this.contentView.getX(), this.contentView.getY());
			this.contentView.paint(canvas);
			this.contentView.paintBackground(canvas);
			canvas.restore();
		}
		if (this.overlay != null) {
			int offsetX = this.overlay.getAbsoluteX();
			int offsetY = this.overlay.getAbsoluteY();
			canvas.translate(offsetX, offsetY);
			this.overlay.attachTo(canvas);
			canvas.restore();
			this.overlay = null;
		}
		for (int i = 0; i < this.children.size; i++)
			children.get(i).paint(canvas);
	}

	@Override
	public final void layoutTo(PainterDelegate painterDelegate) {
		// Uses the container's centre as the offset for the delegate's draw.
		int offsetX = this.width / 2;
		int offsetY = this.height / 2;
		painterDelegate.resolveType().draw(this, offsetX, offsetY);
	}

	@Override
	public final void drawSelf(final OverlayPanel panel) {
		int offsetX = this.width / 2;
		int offsetY = this.height / 2;
		this.drawAt(panel, offsetX, offsetY);
	}

	@Override
	public final void drawAt(OverlayPanel panel, int offsetX, int offsetY) {
		// An existing panel is repositioned, shown if it is inactive, and moved to the top if it
		// is not already there. A new panel is pushed on top, parented, sized to the container and
		// shown. clearHover runs first, so the old top loses its hover state.
		ObjectList<OverlayPanel> overlays = this.children;
		if (overlays.contains(panel)) {
			panel.offsetX = offsetX;
			panel.offsetY = offsetY;
			if (!panel.active)
				panel.show();
			if (panel != overlays.get(overlays.size - 1)) {
				clearHover();
				overlays.remove(panel);
				overlays.add(panel);
			}
		} else {
			clearHover();
			overlays.add(panel);
			panel.parent = this;
			panel.offsetX = offsetX;
			panel.offsetY = offsetY;
			panel.resize(this.width, this.height);
			panel.show();
		}
	}

	@Override
	public final ContainerWidget childAt(final int at) {
		// The content view is the only child, at index 0.
		return (at == 0 ? this.contentView : null);
	}

	@Override
	public final int getChildCount() {
		return (this.contentView != null ? 1 : 0);
	}

	public final void clearHover() {
		// With overlays, only the top one is cleared; otherwise hover and press capture are reset
		// here.
		ObjectList<OverlayPanel> overlays = this.children;
		if (overlays.size > 0) {
			overlays.get(overlays.size - 1).clearHover();
		} else {
			if (this.hoveredChild != null) {
				this.hoveredChild.resolveType();
			}
			this.hoveredChild = null;
			this.pressed = false;
		}
	}

	@Override
	public boolean dispatchChar(final KeyboardState input, final char c) {
		// Tried in order: top overlay, then the focused child, then the content view.
		ObjectList<OverlayPanel> overlays = this.children;
		if (overlays.size > 0) {
			OverlayPanel panel = overlays.get(overlays.size - 1);
			return panel.dispatchChar(input, c);
		}
		if ((focusedChild != null) && (focusedChild.dispatchChar(input, c))) {
			return true;
		}
		Widget contentWidget = getContentView();
		if (contentWidget != null) {
			return contentWidget.dispatchChar(input, c);
		}
		return false;
	}

	public final void clearFocus() {
		// The field is cleared before setFocusable(false) runs on the old child.
		ContainerWidget focusedChild = this.focusedChild;
		if (focusedChild != null) {
			this.focusedChild = null;
			focusedChild.setFocusable(false);
		}
	}

	@Override
	public boolean dispatchKey(final KeyboardState input, final KeyCode keyCode, final boolean key) {
		ObjectList<OverlayPanel> overlays = this.children;
		if (overlays.size > 0) {
			OverlayPanel panel = overlays.get(overlays.size - 1);
			return panel.dispatchKey(input, keyCode, key);
		}
		if (focusedChild != null) {
			if (focusedChild.dispatchKey(input, keyCode, key)) {
				return true;
			}
		}
		Widget contentWidget = getContentView();
		if ((contentWidget != null) && (contentWidget.dispatchKey(input, keyCode, key))) {
			return true;
		}
		// focus traversal key: cycles through focusable widgets, backwards while shift is held
		if (keyCode.ordinal() == 84) {
			// Acts only when key is false, but the event is consumed either way. The cast below
			// requires input to be a KeyboardState.KeyTracker.
			if (!key) {
				int totalCount = countFocusable(this);
				if (focusedChild == null) {
					if (totalCount != 0) {
						if (((KeyboardState.KeyTracker) input).isShiftDown()) {
							ContainerWidget lastWidget = getFocusableAt(this, totalCount - 1);
							onChildFocused(lastWidget);
						} else {
							ContainerWidget firstWidget = getFocusableAt(this, 0);
							onChildFocused(firstWidget);
						}
					}
				} else if (totalCount >= 2) {
					// Example with totalCount 3 and index 2: forward gives (2+1)%3=0 and wraps
					// around; backward gives (2+3-1)%3=1. Adding totalCount keeps index 0 from
					// going negative.
					int index = indexOfFocusable(this, focusedChild, 0);
					if (((KeyboardState.KeyTracker) input).isShiftDown()) {
						ContainerWidget widget = getFocusableAt(this, (index + totalCount - 1) % totalCount);
						onChildFocused(widget);
					} else {
						ContainerWidget widget = getFocusableAt(this, (index + 1) % totalCount);
						onChildFocused(widget);
					}
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public final void onChildFocused(final ContainerWidget widget) {
		// The previous child gets setFocusable(false) before the new one gets true.
		clearFocus();
		focusedChild = widget;
		if (widget != null)
			focusedChild.setFocusable(true);
	}

	public void dispatchMouseMove(final boolean leftDown, final boolean rightDown, final int mouseX, final int mouseY,
			GestureDetector detector) {
		ObjectList<OverlayPanel> overlays = this.children;
		if (overlays.size > 0) {
			OverlayPanel panel = overlays.get(overlays.size - 1);
			panel.dispatchMouseMove(leftDown, rightDown, mouseX, mouseY, detector);
		} else {
			// A captured press keeps sending events to the same widget even if the pointer leaves
			// it.
			if (pressed && (hoveredChild != null) && hoveredChild.isAttached()) {
				dispatchHoverTo(leftDown, rightDown, mouseX, mouseY, detector);
			} else {
				// A new target calls resolveType on the old hovered child before it is replaced.
				ContainerWidget hovered = hitTest(mouseX, mouseY);
				if (hovered != hoveredChild) {
					if (hoveredChild != null) {
						hoveredChild.resolveType();
					}
					hoveredChild = hovered;
				}
				dispatchHoverTo(leftDown, rightDown, mouseX, mouseY, detector);
			}
			// pressed is recomputed after dispatch, so capture starts with the next move.
			pressed = (leftDown || rightDown || detector.middle);
		}
	}

	/**
	 * Bubbles upward: when handleClick returns false, or the widget has no root, resolveType is
	 * called on it and the parent becomes the target. The recursion stops once a widget handles
	 * the event or no ContainerWidget parent is left.
	 */
	public final void dispatchHoverTo(boolean leftDown, boolean rightDown, int mouseX, int mouseY, GestureDetector detector) {
		if (hoveredChild == null) {
			return;
		}
		if (hoveredChild.getRoot() != null) {
			if (hoveredChild.handleClick(leftDown, rightDown, hoveredChild.toLocalY(mouseX, mouseY),
					hoveredChild.toLocalX(mouseX, mouseY), detector)) {
				return;
			}
		}
		if (hoveredChild != null)
			hoveredChild.resolveType();
		ParentWidget parent = hoveredChild.getParent();
		if ((parent instanceof ContainerWidget)) {
			hoveredChild = (ContainerWidget) parent;
		} else {
			hoveredChild = null;
		}
		dispatchHoverTo(leftDown, rightDown, mouseX, mouseY, detector);
	}

	public void dispatchMouseWheel(int wheelRotation, final boolean rightDown, final float normalized, final int mouseX,
			final int mouseY, GestureDetector detector) {
		ObjectList<OverlayPanel> overlays = this.children;
		if (overlays.size > 0) {
			OverlayPanel panel = overlays.get(overlays.size - 1);
			panel.dispatchMouseWheel(wheelRotation, rightDown, normalized, mouseX, mouseY, detector);
		} else {
			if ((pressed) && (hoveredChild != null) && (hoveredChild.isAttached())) {
				dispatchWheelTo(wheelRotation, rightDown, normalized, mouseX, mouseY, detector);
			} else {
				ContainerWidget hovered = hitTest(mouseX, mouseY);
				if (hovered != hoveredChild) {
					if (hoveredChild != null) {
						hoveredChild.resolveType();
					}
					hoveredChild = hovered;
				}
				dispatchWheelTo(wheelRotation, rightDown, normalized, mouseX, mouseY, detector);
			}
			// Capture for the wheel depends on pointerCount rather than on button flags.
			pressed = (detector.pointerCount > 0 ? true : false);
		}
	}

	/**
	 * Bubbles the same way as dispatchHoverTo, but uses handleScroll and needs no root check.
	 */
	public final void dispatchWheelTo(int wheelRotation, boolean rightDown, float normalized, int mouseX, int mouseY,
			GestureDetector detector) {
		if (hoveredChild == null) {
			return;
		}
		if (hoveredChild.handleScroll(wheelRotation, rightDown, normalized, hoveredChild.toLocalY(mouseX, mouseY),
				hoveredChild.toLocalX(mouseX, mouseY), detector)) {
			return;
		}
		if (hoveredChild != null)
			hoveredChild.resolveType();
		ParentWidget parent = hoveredChild.getParent();
		if ((parent instanceof ContainerWidget)) {
			hoveredChild = (ContainerWidget) parent;
		} else {
			hoveredChild = null;
		}
		dispatchWheelTo(wheelRotation, rightDown, normalized, mouseX, mouseY, detector);
	}

	public void applyZoom(float deltaZoom) {
		ObjectList<OverlayPanel> overlays = this.children;
		if (overlays.size > 0) {
			OverlayPanel panel = overlays.get(overlays.size - 1);
			panel.applyZoom(deltaZoom);
		} else {
			// Zoom goes to the widget under the scroll source's position, and nothing happens if
			// there is no panel, source or hit.
			ScrollPanel window = this.getScrollPanel();
			if (window != null) {
				Mouse scrollSource = window.scrollSource;
				if (scrollSource != null) {
					ContainerWidget hovered = this.hitTest(scrollSource.getX(), scrollSource.getY());
					if (hovered != null) {
						hovered.scrollBy(deltaZoom);
					}
				}
			}
		}
	}

	/**
	 * Overlays are resized at once, but the content waits for the next updateHover.
	 */
	public void resize(int newWidth, int newHeight) {
		this.width = newWidth;
		this.height = newHeight;
		this.needsLayout = true;
		for (int i = 0; i < this.children.size; i++) {
			this.children.get(i).resize(newWidth, newHeight);
		}
	}

	public abstract FrameElement getOwner();

	@Override
	public final ContainerWidget hitTest(int absoluteX, int absoluteY) {
		if ((this.contentView != null) && (this.contentView.isVisible())) {
			ContainerWidget child = this.contentView;
			// Coordinates are shifted into the content view's frame before the nested hit test.
			return child.hitTest(absoluteX - child.getX(), absoluteY - this.contentView.getY());
		}
		return null;
	}

	@Override
	public final void onChildDetached(ContainerWidget widget) {
		// Only the focused widget's detachment clears focus.
		if (focusedChild == widget) {
			clearFocus();
		}
	}

	public void setFocused(final boolean enabled) {
		for (int i = 0; i < this.children.size; i++) {
			OverlayPanel child = this.children.get(i);
			child.setFocused(enabled);
		}
		if (this.contentView != null) {
			this.contentView.setFocused(enabled);
		}
	}

	@Override
	public final void onChildChanged(ContainerWidget child) {
		this.needsLayout = true;
	}

	public void setContentView(ContainerWidget widget) {
		// The old view is unfocused and unparented first. The new view must be a ContainerBase
		// because of the parent cast, and it is focused and gets a fresh layout.
		if (widget != this.contentView) {
			if (this.contentView != null) {
				this.contentView.setFocused(false);
				this.contentView.setParent(null);
			}
			this.contentView = widget;
			((ContainerBase) widget).parent = this;
			this.contentView.setFocused(true);
			this.needsLayout = true;
		}
	}

	@Override
	public final boolean isVisible() {
		return true;
	}

	@Override
	public final VisibilityState getVisibility() {
		return VisibilityState.VISIBLE;
	}

	@Override
	public final EnabledState getEnabledState() {
		return EnabledState.ENABLED;
	}

	@Override
	public final boolean isAttached() {
		// getRoot returns this, so this is always true.
		return this.getRoot() != null;
	}

	@Override
	public final void setEnabledState(EnabledState newState) {
	}

	@Override
	public final void setEnabledRecursive(EnabledState newState) {
		for (int i = 0; i < this.getChildCount(); i++) {
			this.childAt(i).setEnabledRecursive(newState);
		}
	}

	public final void reattach(UiProvider style, FrameElement newOwner) {
		// Hover is cleared before the rebinding, then the old host is unbound and the new one
		// bound, and the given style is applied to the content.
		clearHover();
		host.bind(null);
		host = newOwner;
		host.bind(this);
		for (int i = 0; i < this.getChildCount(); i++) {
			ContainerWidget child = this.childAt(i);
			child.setStyle(style);
		}
	}

}
