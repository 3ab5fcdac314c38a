/*
 * Root container that attaches itself on construction to the registry's window, keyboard, mouse
 * and touch, and detach clears all of these again. Input from those sources is shifted by the
 * content offset and dispatched through the focus container. An overlay layer sized to the whole
 * panel is painted and hover-updated after the content. A placeholder content layer carries enter
 * and exit decorations taken from the host, refreshed when the style changes. While the window's
 * target has an overlay, paint also draws stripes marking each inset side.
 */
package app.ui7;

import app.render4.UpdateListener;

import app.display.ImmutableInsets;
import app.display.Insets;
import app.display.Insets.BaseInsets;

import app.font.StyleParser;

import app.image.WindowHost;
import app.image.WindowHost.ScreenTarget;
import app.image.WindowModeManager;

import app.layers.ScrollLayer;

import app.layout2.TransitionView;

import app.layout3.UiProvider;

import app.platform2.ContextResizer;

import app.runtime.AppRegistry;

import app.scroll.ChoicePanel;

import app.tree3.Branchset;

import app.widget2.ContainerWidget;
import app.widget2.FocusContainer;
import app.layout3.FrameElement;
import app.widget2.ParentWidget;
import app.widget2.Widget;

import app.graphics.Canvas;
import graphics.FrameEvent;

import input.CompositeKeyboard;
import input.GestureDetector;
import input.Mouse;
import input.Mouse.MouseListener;
import input.Touch;
import input.Touch.TouchListener;

import model.ItemEditor;

import session.Workbench;

import tween.Decoration;

import com.android.billingclient.api.ClientHelpers;

/**
 * Container with an overlay layer that receives window, keyboard, mouse and touch input
 * from the application registry and draws the window's inset stripes when enabled.
 */
public class ScrollPanel extends FocusContainer implements ScreenTarget {

	/**
	 * Content layer whose branch set ignores binding, paints nothing and reports zero preferred
	 * and minimum sizes.
	 */
	public static final class PlaceholderLayer extends TransitionView {

		public PlaceholderLayer() {
			super(new Branchset() {
				@Override
				public void bind(final Widget element) {
					final TransitionView layer = (TransitionView) element;
				}
				@Override
				public void paint(final Canvas canvas) {
				}
				@Override
				public void paintBackground(final Canvas canvas) {
				}
				@Override
				public int getPreferredHeight() {
					return 0;
				}
				@Override
				public int getPreferredWidth() {
					return 0;
				}
				@Override
				public int getMinHeight(final int width) {
					return 0;
				}
				@Override
				public int getMinWidth(final int height) {
					return 0;
				}
			});
		}

	}

	/**
	 * Layer built from fresh content of the owning panel's host; it reports that panel as its
	 * parent and rebuilds its content when restyled.
	 */
	public static final class OverlayLayer extends ChoicePanel {

		public final ScrollPanel decorator;

		public OverlayLayer(final ScrollPanel deco) {
			super(((ItemEditor) deco.host).newContent());
			this.decorator = deco;
		}

		@Override
		public final void setStyle(final UiProvider style) {
			replaceHost(style, ((ItemEditor) this.decorator.host).newContent());
		}

		@Override
		public final ParentWidget getParent() {
			return this.decorator;
		}

	}

	/**
	 * Each input source is paired with the listener registered on it, kept so that the listener
	 * can be removed when the source is replaced.
	 */
	public Mouse scrollSource;

	public Touch pageSource;

	public MouseListener scrollListener;

	public TouchListener pageListener;

	public GestureDetector touchState;

	public GestureDetector pageState;
	public CompositeKeyboard gestureSource;

	public InputHandler inputHandler;
	public final PlaceholderLayer contentLayer;

	public WindowHost scrollbarHost;

	public final ScaledScrollbarMetrics scrollbarMetrics;

	public ClientHelpers lifecycleHook;

	public UpdateListener resumeHook;

	public final OverlayLayer overlayLayer;

	public ScrollPanel() {
		this(new ScrollLayer<>((StyleParser) UiProvider.Holder.instance));
	}

	// Takes the layer so that its exit decoration can be read after the super call.
	private ScrollPanel(final ScrollLayer layer) {
		super(layer);
		scrollbarHost = null;
		this.scrollbarMetrics = new ScaledScrollbarMetrics(this);
		this.contentLayer = new PlaceholderLayer();
		// The enter decoration comes from the host's Y range and the exit one from the layer's x
		// range, both set before the layer becomes the content view.
		final Decoration enter = ((ItemEditor) host).getYRange();
		this.contentLayer.exitAnimator = layer.xRange;
		this.contentLayer.enterAnimator = enter;
		super.setContentView(this.contentLayer);
		// Created after the super call because its constructor reads this panel's host.
		this.overlayLayer = new OverlayLayer(this);
		setScrollbarHost(AppRegistry.getInstance().getWindow());
		final CompositeKeyboard keyboard = AppRegistry.getInstance().getKeyboard();
		// Same replace-then-register pattern as setScrollSource; during construction gestureSource
		// is still null, so nothing is removed.
		if ((keyboard != this.gestureSource) && (this.gestureSource != null)) {
			this.gestureSource.removeListener(this.inputHandler);
		}
		this.gestureSource = keyboard;
		if (this.gestureSource != null) {
			this.inputHandler = new InputHandler(this, keyboard);
			keyboard.addListener(this.inputHandler);
		}
		setScrollSource(AppRegistry.getInstance().getMouse());
		setPageSource(AppRegistry.getInstance().getTouch());
		// detach later passes these same hook objects to the registry's removal calls and then
		// clears the fields.
		this.lifecycleHook = new ClientHelpers();
		AppRegistry.getInstance().addPurchaseListener(this.lifecycleHook);
		this.resumeHook = new UpdateListener() {
		};
		AppRegistry.getInstance().addFrameListener(this.resumeHook);
	}

	@Override
	public final void setStyle(final UiProvider style) {
		// Rebuilds the host from the new style, then restyles the content layer and reloads its
		// decorations from the new host's X and Y ranges before restyling the overlay.
		reattach(style, new ScrollLayer<>((StyleParser) style));
		final TransitionView trans = this.contentLayer;
		trans.setStyle(style);
		final Decoration exitAnimator = ((ItemEditor) host).getXRange();
		final Decoration enterAnimator = ((ItemEditor) host).getYRange();
		trans.exitAnimator = exitAnimator;
		trans.enterAnimator = enterAnimator;
		this.overlayLayer.setStyle(style);
	}

	@Override
	public final ItemEditor getOwner() {
		return (ItemEditor) host;
	}

	@Override
	public final ContainerWidget getContentView() {
		// Returns the content layer's previous child rather than the layer itself.
		return this.contentLayer.getPreviousChild();
	}

	@Override
	public final void resize(final int width, final int height) {
		super.resize(width, height);
		// The overlay always covers the whole panel from its origin.
		this.overlayLayer.setBounds(0, 0, width, height);
	}

	@Override
	public void paint(final Canvas canvas) {
		// The canvas is translated and restored only when the offset is nonzero, so the two calls
		// stay paired.
		final int offset = getContentOffset();
		if (offset != 0) {
			canvas.translate(0, offset);
		}
		super.paint(canvas);
		final OverlayLayer floater = this.overlayLayer;
		// The overlay is painted after the content, and its background after its own paint.
		floater.paint(canvas);
		floater.paintBackground(canvas);
		if (offset != 0) {
			canvas.restore();
		}
		// Stripes marking each inset side are drawn only while the window host's target panel has
		// an overlay; this needs a non-null scrollbarHost.
		if (((ScrollPanel) ((ContextResizer) this.scrollbarHost).target).overlay != null) {
			final BaseInsets scb = (BaseInsets) getScrollbarMetrics();
			final int cx = this.width / 2;
			final int cy = this.height / 2;
			final int color = 0xFFFF0000;
			// Float division scales by window width over base width; e.g. 1440 over 720 gives 2,
			// so bar is 100, giving a 200-unit tab centred on the side, and stripes 6 thick.
			final float scale = (float) ((ContextResizer) this.scrollbarHost).getWindowWidth()
					/ ((ContextResizer) this.scrollbarHost).baseWidth;
			final float bar = scale * 50f;
			final float size = scale * 3f;
			if (scb.hasLeft()) {
				// Left side: a vertical stripe at the inset edge plus a tab filling the inset,
				// centred vertically.
				final float l = ((ImmutableInsets) scb).left;
				canvas.fillRect(l, 0f, size, this.height, color);
				canvas.fillRect(0f, cy - bar, l, bar + bar, color);
			}
			if (scb.hasRight()) {
				canvas.fillRect((float) this.width - ((ImmutableInsets) scb).right, 0f, size, this.height, color);
			}
			if (scb.hasTop()) {
				final float t = ((ImmutableInsets) scb).top;
				canvas.fillRect(0f, t, this.width, size, color);
				canvas.fillRect(cx - bar, 0f, bar + bar, t, color);
			}
			if (scb.hasBottom()) {
				canvas.fillRect(0f, (float) this.height - ((ImmutableInsets) scb).bottom, this.width, size, color);
			}
		}
	}

	/**
	 * Clears the window host and the keyboard, mouse and touch sources, removing their listeners,
	 * then hands the two hooks to the registry's removal calls.
	 */
	public final void detach() {
		setScrollbarHost(null);
		if ((this.gestureSource != null) && (this.gestureSource != null)) {
			this.gestureSource.removeListener(this.inputHandler);
		}
		this.gestureSource = null;
		setScrollSource(null);
		setPageSource(null);
		final Workbench wm = AppRegistry.getInstance();
		wm.removeStorageListener(this.lifecycleHook);
		this.lifecycleHook = null;
		wm.removeUpdateListener(this.resumeHook);
		this.resumeHook = null;
	}

	public final void setScrollSource(final Mouse src) {
		// The old listener is removed only when a different source replaces it; each non-null
		// source gets a new gesture detector and listener.
		if ((src != this.scrollSource) && (this.scrollSource != null)) {
			this.scrollSource.removeListener(this.scrollListener);
		}
		this.scrollSource = src;
		if (src != null) {
			this.touchState = new GestureDetector();
			src.addListener(this.scrollListener = new MouseListener() {
				@Override
				public void reset() {
					ScrollPanel.this.touchState.reset();
					clearHover();
				}
				@Override
				public void onScroll(final float distance) {
					applyZoom(distance);
				}
				@Override
				public void onMove(final int xm, final int ym) {
					// Y is shifted by the content offset so pointer positions match the translated
					// painting; e.g. ym 120 with offset 20 becomes 100.
					ScrollPanel.this.touchState.onMove(xm, ym - getContentOffset());
					dispatchMouseMove(src.isLeftDown(), src.isRightDown(), xm, ym - getContentOffset(), ScrollPanel.this.touchState);
				}
				@Override
				public void onButton(final int xm, final int ym, final int button, final boolean pushed) {
					ScrollPanel.this.touchState.onButton(xm, ym - getContentOffset(), button, pushed);
					dispatchMouseMove(src.isLeftDown(), src.isRightDown(), xm, ym - getContentOffset(), ScrollPanel.this.touchState);
				}
			});
		}
	}

	public final void setPageSource(final Touch src) {
		// Same replacement rule as setScrollSource, applied to touch pointers.
		if ((src != this.pageSource) && (this.pageSource != null)) {
			this.pageSource.removeListener(this.pageListener);
		}
		this.pageSource = src;
		if (src != null) {
			this.pageState = new GestureDetector();
			src.addListener(this.pageListener = new TouchListener() {
				@Override
				public void reset() {
					ScrollPanel.this.pageState.reset();
					clearHover();
				}
				@Override
				public void onPointer(final int id, final boolean pressed, final float pressure, final int xm, final int ym) {
					ScrollPanel.this.pageState.onPointer(id, pressed, pressure, xm, ym - getContentOffset());
					dispatchMouseWheel(id, pressed, pressure, xm, ym - getContentOffset(), ScrollPanel.this.pageState);
				}
			});
		}
	}

	public final Insets getScrollbarMetrics() {
		// Casts the host, so it must be non-null and a WindowModeManager.
		return ((WindowModeManager) this.scrollbarHost).computeViewport();
	}
	public final void setScrollbarHost(final WindowHost modeManager) {
		// Releases the old host's target and focus before taking the new one, so focus follows
		// whether a host is attached.
		if ((modeManager != this.scrollbarHost) && (this.scrollbarHost != null)) {
			((WindowModeManager) this.scrollbarHost).setTarget(null);
			setFocused(false);
		}
		this.scrollbarHost = modeManager;
		if (modeManager != null) {
			((WindowModeManager) modeManager).setTarget(this);
			setFocused(true);
		}
	}

	@Override
	public final void updateHover(final FrameEvent event) {
		super.updateHover(event);
		this.overlayLayer.updateHover(event);
	}

	/** Runs the frame update at the elapsed time of the canvas, before the frame is painted. */
	public final void update(final Canvas canvas) {
		final FrameEvent.FrameEventBuilder event = new FrameEvent.FrameEventBuilder();
		event.elapsedMillis = canvas.getElapsedMillis();
		// Seconds derive from milliseconds, e.g. 1500 gives 1.5.
		event.elapsedSeconds = event.elapsedMillis / 1000.0;
		this.updateHover(event);
	}

	@Override
	public final ScrollPanel getScrollPanel() {
		return this;
	}

}
