/*
 * Palette button that saves a screenshot when its toggle deactivates, together with a global flag
 * stack that gates palette input. PaletteView builds a Dropdown whose button style comes from a
 * sprite sheet cut into three equal cells and attaches ScreenshotAction as its listener. It wraps
 * the Dropdown in a PaletteInputRouter, which routes mouse and touch input to it and serves as the
 * view's target. ModalStack is a static deque of Booleans that starts with TRUE; while its top is
 * FALSE, only long-press gestures get through. PaletteViewBase.type resolves to
 * PaletteViewCreator.
 */
package app.ui4;

import app.advice.LabelWidget;
import app.layout3.UiProvider;
import app.decor.Placement;
import app.decor.NullElement;
import app.decor.PaddingWrapper;
import app.factory.ModalButtonListener;
import app.font.StyleParser;
import app.resource.Resources;
import app.menu3.Dropdown;
import app.runtime.AppRegistry;
import app.store2.ObjectDeque;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import input.GestureDetector;
import layout.ViewSource;

public final class PaletteWidget extends ViewDelegate {
	public PaletteWidget(PaletteViewBase view) {
		super(view);
	}

	// Stack of flags deciding whether gestures reach the palette; the base entry allows them.
	public static final class ModalStack {
		public static final ObjectDeque stack = new ObjectDeque(4);

		static {
			// The base entry makes input allowed until a FALSE is pushed.
			stack.add(Boolean.TRUE);
		}

		/**
		 * An empty stack or a TRUE top allows input; with [TRUE, FALSE] the result is the
		 * detector's longPress flag.
		 */
		public static boolean isInputAllowed(GestureDetector detector) {
			ObjectDeque deque = stack;
			int size = deque.size;
			boolean allowed = true;
			if(size > 0) {
				size--;
				if(!(Boolean)deque.get(size)) {
					allowed = detector.longPress;
				}
			}
			return allowed;
		}

		// Drops the top entry of the ring buffer.
		public static void pop() {
			ObjectDeque deque = stack;
			int last = --deque.size;
			Object[] items = deque.elements;
			items[(deque.head + last) % items.length] = null;
		}
	}
	
	public static final class PaletteView extends PaletteViewBase {
		public final PaletteInputRouter inputRouter;
		public final Dropdown panel;
		
		@Override
		public final ContainerWidget getTarget() {
			return this.inputRouter;
		}
		
		/**
		 * source must be non-null, as its sheet is read at once.
		 */
		public PaletteView(Cache cache, ViewSource source) {
			super(cache);
			Resources sheet = source.source;
			// A 96-pixel-wide sheet gives 32-pixel cells and a button 40 wide and cell height + 6
			// tall; the six states use cells 0, 0, 1, 1, 2, 2, the last pair offset down by one.
			int cellWidth = sheet.getWidth() / 3;
			int cellHeight = sheet.getHeight();
			
			// Button style built from three equal-width cells of the sheet.
			this.panel = new Dropdown(new LabelWidget<>(new LabelWidget.Style(Insets.of(0, 0, 0, 0), Bounds2.of(cellWidth + 4 + 4, cellHeight + 0 + 6), Gap.of(0), new ModalButtonListener(AppRegistry.DocumentAccess.loadDocument("xui/gfx_take.mp3")), ((StyleParser)UiProvider.Holder.instance).getLargeCapSize(), ((StyleParser)UiProvider.Holder.instance).getLargeCapSize(), Alignment.TEXT_C_VIEW_L,
					-2565928, Offset.of(0, 0), new PaddingWrapper(new Placement(cellWidth * 0, 0, cellWidth, cellHeight, sheet), 4, 4, 0, 6),
					-2565928, Offset.of(0, 0), new PaddingWrapper(new Placement(cellWidth * 0, 0, cellWidth, cellHeight, sheet), 4, 4, 0, 6),
					-2565928, Offset.of(0, 0), new PaddingWrapper(new Placement(cellWidth * 1, 0, cellWidth, cellHeight, sheet), 4, 4, 0, 6),
					-2565928, Offset.of(0, 0), new PaddingWrapper(new Placement(cellWidth * 1, 0, cellWidth, cellHeight, sheet), 4, 4, 0, 6),
					-2565928, Offset.of(0, 1), new PaddingWrapper(new Placement(cellWidth * 2, 0, cellWidth, cellHeight, sheet), 4, 4, 0, 6),
					-2565928, Offset.of(0, 1), new PaddingWrapper(new Placement(cellWidth * 2, 0, cellWidth, cellHeight, sheet), 4, 4, 0, 6),
					-10461088, Offset.of(0, 0), NullElement.INSTANCE)), null, null);
			Dropdown.ToggleAdapter screenshotAction = new ScreenshotAction();
			this.panel.listener = screenshotAction;
			// Created after panel is set, since all of the router's sizing and paint calls go to
			// palette.panel.
			this.inputRouter = new PaletteInputRouter(this);
		}
	}

	public abstract static class PaletteViewFactory implements Resolver {
		@Override
		public final TypeKey getType() {
			return PaletteViewBase.type;
		}
	}

	public abstract static class PaletteViewBase extends ViewDelegate.ChildLookup {
		public static final TypeKey type = new TypeKey() {
			@Override
			public final Resolver createResolver() {
				return new PaletteViewCreator();
			}
		};

		public PaletteViewBase(Cache cache) {
			super(cache);
		}
	}
}
