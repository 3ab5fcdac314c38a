/*
 * Touch listener that records each pointer event in the router's touch detector and fields, then
 * forwards it to the palette panel while the router is visible. As with the mouse handler, an
 * event reaches handleScroll in router-local coordinates only when the modal stack allows it and
 * the debug overlay is not showing a Dropdown; otherwise resolveType is called.
 */
package app.ui4;

import app.menu3.Dropdown;
import app.ui6.Layouts;
import input.Touch;

public final class PaletteTouchHandler implements Touch.TouchListener {
	@Override
	public final void reset() {
		// Resets every touch field; touchX of -1 makes updateHover skip the touch replay.
		PaletteInputRouter owner = this.router;
		owner.touchState.reset();
		owner.touchX = -1;
		owner.touchY = -1;
		owner.touchId = -1;
		owner.touchDown = false;
		owner.touchPressure = 0.0F;
		PaletteWidget.PaletteView view = owner.palette;
		if(view.inputRouter.isVisible() && PaletteWidget.ModalStack.isInputAllowed(owner.touchState)) {
			view.panel.resolveType();
		}

	}

	public PaletteTouchHandler(PaletteInputRouter router) {
		this.router = router;
	}

	public final PaletteInputRouter router;

	@Override
	public final void onPointer(int pointerId, boolean down, float pressure, int x, int y) {
		PaletteInputRouter owner = this.router;
		// Stored so that updateHover can resend this exact event each frame.
		owner.touchState.onPointer(pointerId, down, pressure, x, y);
		owner.touchX = x;
		owner.touchY = y;
		owner.touchId = pointerId;
		owner.touchDown = down;
		owner.touchPressure = pressure;
		PaletteWidget.PaletteView view = owner.palette;
		if(view.inputRouter.isVisible()) {
			if(PaletteWidget.ModalStack.isInputAllowed(owner.touchState)) {
				if(Layouts.debugOverlay != null && Layouts.debugOverlay.overlay instanceof Dropdown) {
					view.panel.resolveType();
				} else {
					int localX = x - view.inputRouter.getAbsoluteX();
					int localY = y - view.inputRouter.getAbsoluteY();
					view.panel.handleScroll(pointerId, down, pressure, localX, localY, owner.touchState);
				}
			} else {
				view.panel.resolveType();
			}
		}

	}
}
