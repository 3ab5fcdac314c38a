/*
 * Places a menu's single modal frame inside its layer and supplies the header style and shared
 * fields that TextLayout builds on. ViewportArgs adds to the base bundle: header placement, four
 * header surfaces, title placements and text settings, an icon placement and five message icons.
 * The constructor copies these into fields and arrays. ViewportPresenter clamps the frame's
 * preferred size to minSize and maxSize. It then centers the frame, or, when centered is false,
 * centers it on content's offset and keeps it on the root. The layer reports zero sizes and paints
 * the background behind the frame.
 */
package ui.layout2;

import app.advice.LabelWidget;
import app.behavior.Behavior;
import app.behavior.ViewportBehavior;
import app.geometry.Bounds;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.geometry.Placement;
import app.graphics.Canvas;
import app.image.RenderSurface;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import tween.Decor;
import ui.menu.AbstractMenu;
import ui.menu.MenuBase;
import volume.VolumeControl;

/**
 * Menu layout that either centers its modal frame or places it around the
 * menu's anchor point, clamped to the minimum and maximum size.
 */
public abstract class ViewportLayout<T extends MenuBase> extends LayoutBase<T> implements ViewportBehavior<T> {

	public static abstract class ViewportArgs extends LayoutBase.BaseArgs {
		public final VolumeControl cacheSpec;

		// Header placement
		public final Placement alignX;
		/**
		 * Header surfaces; ViewportPool passes each of them into the header style.
		 */
		public final RenderSurface slot0, slot1, slot2, slot3;

		// Title placement without and with a message icon
		public final Placement leftAlign, rightAlign;

		/**
		 * TextLayout subtracts this from the container width when it ellipsizes the title.
		 */
		public final int gap;

		// Title text options
		public final app.text2.TextLayout textEngine;
		public final int maxLines;

		// Message icon placement
		public final Placement alignment;

		// Message icons, indexed by message type
		public final RenderSurface iconSlot, titleSlot, bodySlot, footerSlot, actionSlot;

		public ViewportArgs(Decor headerStyle, Decor footerStyle, RenderSurface background, Insets padding,
				Bounds2 minSize, Bounds maxSize, RenderSurface border,
				VolumeControl cacheSpec, Placement alignX,
				RenderSurface slot0, RenderSurface slot1, RenderSurface slot2, RenderSurface slot3,
				Placement leftAlign, Placement rightAlign, int gap, app.text2.TextLayout textEngine, int maxLines,
				Placement alignment,
				RenderSurface iconSlot, RenderSurface titleSlot, RenderSurface bodySlot,
				RenderSurface footerSlot, RenderSurface actionSlot) {

			super(headerStyle, footerStyle, background, padding, minSize, maxSize, border);
			this.cacheSpec = cacheSpec;
			this.alignX = alignX;
			this.slot0 = slot0;
			this.slot1 = slot1;
			this.slot2 = slot2;
			this.slot3 = slot3;
			this.leftAlign = leftAlign;
			this.rightAlign = rightAlign;
			this.gap = gap;
			this.textEngine = textEngine;
			this.maxLines = maxLines;
			this.alignment = alignment;
			this.iconSlot = iconSlot;
			this.titleSlot = titleSlot;
			this.bodySlot = bodySlot;
			this.footerSlot = footerSlot;
			this.actionSlot = actionSlot;
		}
	}

	public final VolumeControl cache;
	/** Header placement. */
	public final Placement alignX;

	/**
	 * Holds slot0 to slot3 in order, for ViewportPool.
	 */
	public final RenderSurface[] leftSlots = new RenderSurface[4];
	/** Message icons, indexed by message type. */
	public final RenderSurface[] rightSlots = new RenderSurface[5];

	public final Placement leftAlign, rightAlign;

	public final int gap;

	/** Font used for the title text. */
	public final app.text2.TextLayout textEngine;
	public final int maxLines;

	public final Placement alignment;

	/**
	 * Set by bind. Its offsetX and offsetY are the anchor used when centered is false.
	 */
	public MenuBase content;

	/**
	 * The constructor sets this to true. layout uses content's offsets only when it is false.
	 */
	public boolean centered;

	public ViewportLayout(ViewportArgs args) {
		super(args);

		this.cache = args.cacheSpec;
		this.alignX = args.alignX;
		this.leftSlots[0] = args.slot0;
		this.leftSlots[1] = args.slot1;
		this.leftSlots[2] = args.slot2;
		this.leftSlots[3] = args.slot3;
		this.leftAlign = args.leftAlign;
		this.rightAlign = args.rightAlign;
		this.gap = args.gap;
		this.textEngine = args.textEngine;
		this.maxLines = args.maxLines;
		this.alignment = args.alignment;
		this.rightSlots[0] = args.iconSlot;
		this.rightSlots[1] = args.titleSlot;
		this.rightSlots[2] = args.bodySlot;
		this.rightSlots[3] = args.footerSlot;
		this.rightSlots[4] = args.actionSlot;
		this.centered = true;
	}

	/**
	 * Layer spec that expects the bound MenuLayer to hold the modal frame as child 0.
	 */
	public final class ViewportPresenter implements Behavior.BehaviorSpec {

		public AbstractMenu.MenuLayer state;

		@Override
		public final void bind(Widget state) {
			this.state = (AbstractMenu.MenuLayer) state;
		}

		@Override
		public final void layout() {
			AbstractMenu.MenuLayer state = this.state;
			ContainerWidget modalFrame = state.childAt(0);
			int menuWidth = modalFrame.getPreferredWidth();
			int menuHeight = modalFrame.getPreferredHeight();

			{
				// Because of the else, a size raised to minSize is never checked against maxSize.
				final Bounds2 ms = minSize;
				if (menuWidth < ms.width) {
					menuWidth = ms.width;
				} else if (menuWidth > maxSize.width) {
					menuWidth = maxSize.width;
				}
				if (menuHeight < ms.height) {
					menuHeight = ms.height;
				} else if (menuHeight > maxSize.height) {
					menuHeight = maxSize.height;
				}
			}

			if (centered) {
				modalFrame.setBounds((state.width - menuWidth) / 2, (state.height - menuHeight) / 2, menuWidth, menuHeight);
			} else {
				// Centers the frame on content's offset and slides it back inside the root
				// widget's size, not this layer's. For example, with root width 800, frame width
				// 200 and offsetX 750, x = 650 overruns 600, so x becomes 600.
				int x = content.offsetX - menuWidth / 2;
				if (x < 0) {
					x = 0;
				} else if (x + menuWidth > state.getRoot().width) {
					x = state.getRoot().width - menuWidth;
				}
				int y = content.offsetY - menuHeight / 2;
				if (y < 0) {
					y = 0;
				} else if (y + menuHeight > state.getRoot().height) {
					y = state.getRoot().height - menuHeight;
				}
				modalFrame.setBounds(x, y, menuWidth, menuHeight);
			}
		}

		/**
		 * These queries give the layer no size of its own; the frame is sized only in layout.
		 */
		@Override
		public final int getMinWidth(int kbHeight) {
			return 0;
		}

		@Override
		public final int getPreferredWidth() {
			return 0;
		}

		@Override
		public final int getPreferredHeight() {
			return 0;
		}

		@Override
		public final int getMinHeight(int availableWidth) {
			return 0;
		}

		@Override
		public final void paintBackground(Canvas canvas) {
		}

		@Override
		public final void paint(Canvas canvas) {
			ContainerWidget modalFrame = state.childAt(0);
			final int x = modalFrame.getX(), y = modalFrame.getY(), w = modalFrame.getWidth(), h = modalFrame.getHeight();
			final long now = canvas.getTime();
			// Draws the background over the frame's current bounds at the canvas time, so layout
			// must have set those bounds first.
			background.drawRegion(canvas, x, y, w, h, now);
		}
	}

	/**
	 * Builds a new header style on each call.
	 */
	@Override
	public final ViewportPool getHeaderSpec() {
		return new ViewportPool();
	}

	/**
	 * Header label style with zero insets, size, gap and offsets, and no text layouts or
	 * alignment. Slots 0 to 2 each fill two consecutive surface positions, and slot 3 fills the
	 * last one.
	 */
	public final class ViewportPool extends LabelWidget<MenuBase.MenuHeader> {

		public ViewportPool() {
			super(new LabelWidget.Style(Insets.of(0, 0, 0, 0), Bounds2.of(0, 0), Gap.of(0), cache, null, null, null,
					0, Offset.of(0, 0), leftSlots[0], 0, Offset.of(0, 0),
					leftSlots[0], 0, Offset.of(0, 0), leftSlots[1], 0, Offset.of(0, 0), leftSlots[1], 0, Offset.of(0, 0),
					leftSlots[2], 0, Offset.of(0, 0), leftSlots[2], 0, Offset.of(0, 0), leftSlots[3]));
		}
	}

	/**
	 * Both fields hold the same menu: model for LayoutBase.paint and content for anchored
	 * placement. TextLayout overrides this to also set choiceMenu.
	 */
	@Override
	public void bind(Widget state) {
		this.model = (MenuBase) state;
		this.content = (MenuBase) state;
	}

	@Override
	public final Behavior.BehaviorSpec getLayerSpec() {
		return new ViewportPresenter();
	}
}
