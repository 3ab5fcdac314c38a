/*
 * Mouse listener that records each event in the router's mouse gesture detector and position
 * fields, then forwards it to the palette panel while the router is visible. An event reaches
 * handleClick, with coordinates made local to the router, only when the modal stack allows the
 * gesture and the debug overlay is not showing a Dropdown. In every other visible case the panel's
 * resolveType is called instead. Scroll events are ignored.
 */
package app.ui4;

import app.menu3.Dropdown;
import app.ui6.Layouts;
import input.Mouse;

public final class PaletteMouseHandler implements Mouse.MouseListener {
	@Override
	public final void reset() {
		// Clears the detector and marks the position unknown; resolveType runs only when the panel
		// is visible and input is allowed.
		PaletteInputRouter owner = this.router;
		owner.mouseState.reset();
		owner.mouseX = -1;
		owner.mouseY = -1;
		PaletteWidget.PaletteView view = owner.palette;
		if(view.inputRouter.isVisible() && PaletteWidget.ModalStack.isInputAllowed(owner.mouseState)) {
			view.panel.resolveType();
		}

	}

	@Override
	public final void onMove(int x, int y) {
		PaletteInputRouter owner = this.router;
		owner.mouseState.onMove(x, y);
		owner.mouseX = x;
		owner.mouseY = y;
		PaletteWidget.PaletteView view = owner.palette;
		if(view.inputRouter.isVisible()) {
			if(PaletteWidget.ModalStack.isInputAllowed(owner.mouseState)) {
				if(Layouts.debugOverlay != null && Layouts.debugOverlay.overlay instanceof Dropdown) {
					view.panel.resolveType();
				} else {
					// A mouse at (120, 80) over a router placed at (100, 50) gives local (20, 30).
					int localX = x - view.inputRouter.getAbsoluteX();
					int localY = y - view.inputRouter.getAbsoluteY();
					// Button states are read from the mouse itself, not from the event.
					view.panel.handleClick(owner.mouseListener.isLeftDown(), owner.mouseListener.isRightDown(), localX, localY, owner.mouseState);
				}
			} else {
				view.panel.resolveType();
			}
		}

	}

	@Override
	public final void onScroll(float amount) {
	}

	@Override
	public final void onButton(int x, int y, int button, boolean pressed) {
		PaletteInputRouter owner = this.router;
		owner.mouseState.onButton(x, y, button, pressed);
		owner.mouseX = x;
		owner.mouseY = y;
		PaletteWidget.PaletteView view = owner.palette;
		if(view.inputRouter.isVisible()) {
			if(PaletteWidget.ModalStack.isInputAllowed(owner.mouseState)) {
				if(Layouts.debugOverlay != null && Layouts.debugOverlay.overlay instanceof Dropdown) {
					view.panel.resolveType();
				} else {
					int localX = x - view.inputRouter.getAbsoluteX();
					int localY = y - view.inputRouter.getAbsoluteY();
					view.panel.handleClick(owner.mouseListener.isLeftDown(), owner.mouseListener.isRightDown(), localX, localY, owner.mouseState);
				}
			} else {
				view.panel.resolveType();
			}
		}

	}

	public PaletteMouseHandler(PaletteInputRouter router) {
		this.router = router;
	}

	/**
	 * Owning router whose mouse fields this handler updates.
	 */
	public final PaletteInputRouter router;
}
