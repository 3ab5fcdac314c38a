/*
 * Root layout that hosts the palette's dropdown panel and passes sizing, bounds and painting
 * straight to it. While focused it registers a PaletteMouseHandler with the GameAccess mouse and a
 * PaletteTouchHandler with the current touch source, and unregisters both when focus is lost. The
 * handlers write the latest pointer position and state into this router's fields. On every frame
 * updateHover sends that stored state back to the handlers, so the panel is updated even when the
 * pointer has not moved. A coordinate of -1 means no known position.
 */
package app.ui4;

import app.graphics.Canvas;
import graphics.FrameEvent;
import app.runtime.AppRegistry;
import app.ui6.GameAccess;
import app.ui6.Layouts;
import app.ui7.BaseRootLayout;
import app.ui7.ScrollPanel;
import app.widget2.BaseWidget;
import input.GestureDetector;
import input.Mouse;
import input.Touch;

public final class PaletteInputRouter extends BaseRootLayout {
	public final PaletteWidget.PaletteView palette;
	public final GestureDetector mouseState = new GestureDetector();
	/**
	 * -1 until the first mouse event and again after a reset; updateHover skips the mouse while
	 * mouseX is negative.
	 */
	public int mouseX = -1;
	public int mouseY = -1;
	public Mouse mouseListener;
	public PaletteMouseHandler mouseHandler;
	public final GestureDetector touchState = new GestureDetector();
	public int touchX = -1;
	public int touchY = -1;
	public Touch touchInput;
	public PaletteTouchHandler touchHandler;
	/**
	 * Last touch pointer id, down state and pressure, replayed by updateHover together with touchX
	 * and touchY.
	 */
	public int touchId = -1;
	public boolean touchDown = false;
	public float touchPressure = 0.0F;

	// Re-sends the last known pointer positions each frame.
	@Override
	public final void updateHover(FrameEvent event) {
		PaletteWidget.PaletteView view = this.palette;
		// Only while visible; each listener field is non-null only while setFocused holds a
		// matching handler, so the handler calls below have a target.
		if(view.inputRouter.isVisible()) {
			if(this.mouseListener != null && this.mouseX >= 0) {
				this.mouseHandler.onMove(this.mouseX, this.mouseY);
			}

			if(this.touchInput != null && this.touchX >= 0) {
				this.touchHandler.onPointer(this.touchId, this.touchDown, this.touchPressure, this.touchX, this.touchY);
			}
		}
	}

	@Override
	public final void setPosition(int x, int y) {
		BaseWidget panel = this.palette.panel;
		panel.x = x;
		panel.y = y;

	}

	@Override
	public final void setFocused(boolean focused) {
		if(focused) {
			this.mouseListener = GameAccess.mouse();
			if(this.mouseListener != null) {
				this.mouseHandler = new PaletteMouseHandler(this);
				this.mouseListener.addListener(this.mouseHandler);
			}

			// The debug overlay's page source takes priority over the registry's touch input.
			ScrollPanel overlay = Layouts.debugOverlay;
			Touch touch;
			if(overlay != null) {
				touch = overlay.pageSource;
			} else {
				touch = AppRegistry.getInstance().getTouch();
			}

			this.touchInput = touch;
			if(this.touchInput != null) {
				this.touchHandler = new PaletteTouchHandler(this);
				this.touchInput.addListener(this.touchHandler);
			}
		} else {
			// The same handler instances that were added are removed and both references cleared,
			// so a second unfocus does nothing.
			if(this.mouseListener != null) {
				this.mouseListener.removeListener(this.mouseHandler);
				this.mouseListener = null;
				this.mouseHandler = null;
			}

			if(this.touchInput != null) {
				this.touchInput.removeListener(this.touchHandler);
				this.touchInput = null;
				this.touchHandler = null;
			}
		}

	}

	/**
	 * Bounds, size queries and painting all go to the panel, so this layout always takes the
	 * panel's size.
	 */
	@Override
	public final void setBounds(int x, int y, int width, int height) {
		this.palette.panel.setBounds(x, y, width, height);
	}

	@Override
	public final int getMinWidth(int constraint) {
		return this.palette.panel.getMinWidth(constraint);
	}

	@Override
	public final int getPreferredWidth() {
		return this.palette.panel.getPreferredWidth();
	}

	@Override
	public final int getPreferredHeight() {
		return this.palette.panel.getPreferredHeight();
	}

	@Override
	public final int getMinHeight(int constraint) {
		return this.palette.panel.getMinHeight(constraint);
	}

	@Override
	public final void paint(Canvas canvas) {
		this.palette.panel.paint(canvas);
	}

	public PaletteInputRouter(PaletteWidget.PaletteView palette) {
		this.palette = palette;
	}
}
