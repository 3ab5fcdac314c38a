/*
 * Lays out and paints a popup menu panel from a MenuStyle found in a StyleParser under STYLE_KEY.
 * The style values are copied into this object, which then creates delegates for the panel's layer
 * (Scroller), its list body (FixedSize) and each item row (ItemRow). Scroller places the layer's
 * first child at the bound view's offset plus margin, kept inside the root, and paints the
 * background around it. ItemRow sizes each row from its text, glyph and arrow or key text, and
 * paints it with one of five per-state painters. Each delegate must be bound before it lays out or
 * paints, because it reads its bound widget then.
 */
package ui.layout2;

import app.city.ConstantNames;
import app.decor.IndexedWrapper;
import app.decor.SizedWrapper;
import app.font.StyleParser;
import app.font2.FontFactory;
import app.image.RenderSurface;
import app.layout3.UiProvider;
import app.text2.JustifyMode;
import app.ui9.EnabledState;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import app.behavior.MenuPanelBehavior;
import app.graphics.Canvas;
import app.geometry.Bounds;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import tween.Decor;
import ui.menu.MenuItem;
import ui.menu.MenuPanel;
import ui.menu.MenuPanel.PanelItem;
import ui.menu.MenuPanel.PanelLayer;
import ui.menu.MenuPanel.PanelList;
import volume.VolumeControl;

public class MenuList <T extends MenuPanel> extends BaseLayout <T> implements MenuPanelBehavior <T> {
	
	
	/**
	 * Immutable style record. The five size, paddings and painter triples are numbered 0 to 4.
	 * MenuList copies them into parallel arrays, where slots 0 to 3 are chosen by item state
	 * ordinal and slot 4 serves disabled items.
	 */
	public static final
	class MenuStyle extends BaseLayout.BaseLayoutConfig {
		
		public final VolumeControl sound;						
		public final Offset margin;							
		public final Insets padding2;						
		public final Bounds2 minSize;						
		public final Gap spacing2;							
		public final Gap iconSpacing;						
		public final app.text2.TextLayout textRenderer;
		/**
		 * Passed as the size argument to drawRun for rows painted with slot 0; sizes 1 to 4 work
		 * the same way for their slots.
		 */
		public final int size0;								
		public final Offset paddings0;						
		public final RenderSurface painter0;					
		public final int size1;					
		public final Offset paddings1;			
		public final RenderSurface painter1;		
		public final int size2;					
		public final Offset paddings2;			
		public final RenderSurface painter2;		
		public final int size3;					
		public final Offset paddings3;			
		public final RenderSurface painter3;		
		public final int size4;					
		public final Offset paddings4;			
		public final RenderSurface painter4;		
		/**
		 * Measures and paints any row whose PanelItem carries no MenuItem.
		 */
		public final RenderSurface fallbackPainter;	
		
		
		public MenuStyle (Decor background, Decor shadow, RenderSurface divider,
				Insets border, Bounds2 padding, Bounds margins, RenderSurface overlay,
				VolumeControl sound, Offset margin, Insets padding2, Bounds2 minSize, Gap spacing2, Gap iconSpacing, app.text2.TextLayout textRenderer,
				int size0, Offset paddings0, RenderSurface painter0,
				int size1, Offset paddings1, RenderSurface painter1,
				int size2, Offset paddings2, RenderSurface painter2,
				int size3, Offset paddings3, RenderSurface painter3,
				int size4, Offset paddings4, RenderSurface painter4,
				RenderSurface fallbackPainter
		) {
			super(background, shadow, divider, border, padding, margins, overlay);
			this.sound = sound;
			this.margin = margin;
			this.padding2 = padding2;
			this.minSize = minSize;
			this.spacing2 = spacing2;
			this.iconSpacing = iconSpacing;
			this.textRenderer = textRenderer;
			
			this.size0 = size0;
			this.paddings0 = paddings0;
			this.painter0 = painter0;
			
			this.size1 = size1;
			this.paddings1 = paddings1;
			this.painter1 = painter1;
			
			this.size2 = size2;
			this.paddings2 = paddings2;
			this.painter2 = painter2;
			
			this.size3 = size3;
			this.paddings3 = paddings3;
			this.painter3 = painter3;
			
			this.size4 = size4;
			this.paddings4 = paddings4;
			this.painter4 = painter4;
			
			this.fallbackPainter = fallbackPainter;
		}
		
		/** Key under which this style is looked up */
		@Override public final StyleParser.IdentityKey getType () { return STYLE_KEY; }
	}
	
	
	/**
	 * getType returns this single shared key, so lookupEntry(STYLE_KEY) finds a MenuStyle.
	 */
	public static final StyleParser.IdentityKey STYLE_KEY = new StyleParser.IdentityKey();
	
	
	public final VolumeControl sound;							
	public final RenderSurface fallbackPainter;				
	/**
	 * Parallel arrays indexed by item state ordinal, with index 4 for disabled items. An enabled
	 * item whose state ordinal is 5 or more makes paint throw ArrayIndexOutOfBoundsException.
	 */
	public final int sizes[] = new int[5];
	public final Offset[] paddings = new Offset[5];
	public final RenderSurface[] painters = new RenderSurface[5];
	public final app.text2.TextLayout textRenderer;
	public final Offset margin;
	public final Insets padding2;
	public final Bounds2 minSize;
	public final Gap spacing2;
	public final Gap iconSpacing;
	
	
	
	public MenuList (StyleParser context) {
		// The cast throws ClassCastException if the entry under STYLE_KEY is not a MenuStyle.
		this((MenuStyle) context.lookupEntry(STYLE_KEY));
	}
	
	/** Style is looked up once and shared with the base layout */
	private MenuList (final MenuStyle conf) {
		super(conf);
		
		final char CONTROL_GLYPH = 0x2713;	
		final SizedWrapper glyph = MenuItem.createGlyph(CONTROL_GLYPH);
		final Object font = FontFactory.font;
		final IndexedWrapper primary = new IndexedWrapper(0x60FFFFFF, glyph);
		final IndexedWrapper nokey = new IndexedWrapper(0xFF000000, glyph);
		
		this.sound = conf.sound;
		this.margin = conf.margin;
		this.padding2 = conf.padding2;
		this.minSize = conf.minSize;
		this.spacing2 = conf.spacing2;
		this.iconSpacing = conf.iconSpacing;
		this.textRenderer = conf.textRenderer;
		
		// Copies the numbered style fields into the arrays so paint can select a slot by index
		// instead of branching.
		sizes[0] = conf.size0;
		sizes[1] = conf.size1;
		sizes[2] = conf.size2;
		sizes[3] = conf.size3;
		sizes[4] = conf.size4;
		
		painters[0] = conf.painter0;
		painters[1] = conf.painter1;
		painters[2] = conf.painter2;
		painters[3] = conf.painter3;
		painters[4] = conf.painter4;
		
		paddings[0] = conf.paddings0;
		paddings[1] = conf.paddings1;
		paddings[2] = conf.paddings2;
		paddings[3] = conf.paddings3;
		paddings[4] = conf.paddings4;
		
		fallbackPainter = conf.fallbackPainter;
	}
	
	
	/**
	 * Set by bind. Scroller.layout reads offsetX and offsetY from it, so the panel must be bound
	 * before its layer is laid out.
	 */
	public MenuPanel view;
	@Override public void bind (Widget target) { view = (MenuPanel) target; }
	
	
	
	/** Container delegate factories */
	
	@Override public final Scroller getLayerSpec () { 
		// Each call makes a new delegate. Because the delegates are inner classes, they share this
		// object's style fields and view.
		return new Scroller();
	}
	
	@Override public final FixedSize getBodySpec () {
		return new FixedSize();
	}
	
	@Override public final ItemRow getItemSpec () {
		return new ItemRow();
	}
	
	/**
	 * A sub-panel style that takes its StyleParser from UiProvider.Holder.instance rather than
	 * from a caller.
	 */
	public final class PopupMenuList extends MenuList implements MenuPanelBehavior.SubPanelBehavior {
		
		public PopupMenuList () {
			super((StyleParser) UiProvider.Holder.instance);
		}
		
		@Override public final void bind (Widget target) { view = (MenuPanel) target; }
	}
	
	/**
	 * Returns a new sub-panel delegate on every call. Nothing is cached.
	 */
	@Override public final PopupMenuList getSubPanel () {
		return new PopupMenuList();
	}
	
	/** Subcontainer layout, pads the list and keeps it inside the root */
	
	public final class Scroller implements MenuPanelBehavior.PanelBehavior {
		
		public PanelLayer layer;
		
		@Override public final void bind (Widget target) {
			layer = (PanelLayer) target;
		}
		
		@Override public final void paintBackground (Canvas g) {
		}
		
		@Override public final void paint (Canvas g) {
			// The background rectangle is the child's bounds grown by padding on each side. For
			// example, a child at (10,20) of size 100x50 with padding 4 all round is painted at
			// (6,16) with size 108x58.
			final ContainerWidget target = layer.childAt(0);
			final int x = target.getX() - padding.left;
			final int y = target.getY() - padding.top;
			final int width = target.getWidth() + padding.left + padding.right;
			final int height = target.getHeight() + padding.top + padding.bottom;
			final long now = g.now();
			background.drawRegion(g, x, y, width, height, now);
		}
		
		/**
		 * The layer reports zero for every size query. Its child gets its size in layout instead.
		 */
		@Override public final int getPreferredWidth () {
			return 0;
		}
		
		@Override public final int getPreferredHeight () {
			return 0;
		}
		
		@Override public final int getMinWidth (final int height) {
			return 0;
		}
		
		@Override public final int getMinHeight (final int width) {
			return 0;
		}
		
		@Override public final void layout () {
			final ContainerWidget target = layer.childAt(0);
			final int preferredWidth = target.getPreferredWidth();
			// The height is taken as the minimum height at the preferred width, so wrapped content
			// is measured at the width it will actually get.
			final int preferredHeight = target.getMinHeight(preferredWidth);
			
			/** Clamp horizontally inside the root */
			int x = view.offsetX + margin.x;
			// The left edge is checked first. A negative x becomes 0; otherwise a list that runs
			// past the right edge is shifted left. For example, root width 800, width 200 and x
			// 700 give x 600. A list wider than the root ends up with a negative x and its right
			// edge on the root's.
			if (x < 0) x = 0;
			else if (x + preferredWidth > layer.getRoot().width) {
				x = layer.getRoot().width - preferredWidth;
			}
			
			/** Clamp vertically inside the root */
			int y = view.offsetY + margin.y;
			// Same clamp as for x, against the root height.
			if (y < 0) y = 0;
			else if (y + preferredHeight > layer.getRoot().height) {
				y = layer.getRoot().height - preferredHeight;
			}
			
			// The child always gets its preferred width and computed height. Only its position is
			// clamped.
			target.setBounds(x, y, preferredWidth, preferredHeight);
		}
	}
	
	/** Leaf layout with a fixed size */
	
	public final class FixedSize implements MenuPanelBehavior.EntryListBehavior {
		
		@Override public final void bind (Widget target) {
			// The cast rejects targets that are not a PanelList with ClassCastException. Nothing
			// is kept.
			final PanelList list = (PanelList) target;
		}
		
		@Override public final void paintBackground (Canvas g) {
		}
		
		@Override public final void paint (Canvas g) {
		}
		
		@Override public final int getPreferredWidth () {
			// The smaller of the base layout's spacing and border widths.
			return Math.min(spacing.width, border.width);
		}
		
		@Override public final int getPreferredHeight () {
			return Math.min(spacing.height, border.height);
		}
		
		@Override public final int getMinWidth (int height) {
			return getPreferredWidth();
		}
		
		@Override public final int getMinHeight (int width) {
			return getPreferredHeight();
		}
	}
	
	/** List cell layout for a menu item */
	
	public final class ItemRow implements MenuPanelBehavior.ItemBehavior {
		
		public PanelItem item;
		
		@Override public final void bind (Widget target) {
			item = (PanelItem) target;
		}
		
		@Override public final void paintBackground (Canvas g) {
		}
		
		@Override public final int getMinWidth (final int height) {
			return getPreferredWidth();
		}
		
		@Override public final int getMinHeight (final int width) {
			return getPreferredHeight();
		}
		
		@Override public final int getPreferredWidth () {
			// Starts from the slot 0 painter width and widens to the padded text width. It then
			// adds iconSpacing plus the arrow width for submenu items, or the key text width for
			// bound items, and finally applies minSize. For example, a painter width of 40,
			// padding 4+4 and text 60 give 68; with a submenu, spacing 6 and arrow 10 make 84;
			// minSize 100 gives 100.
			int width = 0;
			final MenuItem item = this.item.item;
			if (item != null) {
				width = painters[0].getWidth();
				if (item.text != null) {
					width = Math.max(width, (padding2.left + textRenderer.measureSpan(item.text) + padding2.right));
				} else {
					width = Math.max(width, (padding2.left + padding2.right));
				}
				
				if (item.owner != null) {
					width += iconSpacing.size + textRenderer.measureSpan(ARROW);
				} else if (item.binding != null) {
					width += iconSpacing.size + textRenderer.measureSpan(item.binding.getCachedKeyText());
				}
				width = Math.max(width, minSize.width);
			} else {
				width = fallbackPainter.getWidth();
			}
			return width;
		}
		
		@Override public final int getPreferredHeight () {
			// Takes the slot 0 painter height, then the padded taller of glyph and text, then
			// minSize.height. A row with neither glyph nor text stays at the painter height or the
			// minimum.
			int height = 0;
			final MenuItem item = this.item.item;
			if (item != null) {
				height = painters[0].getHeight();
				if (item.glyph != null && item.text != null) {
					final int glyphHeight = item.glyph.getHeight();
					final int textHeight = textRenderer.measureWidth(item.text);
					height = Math.max(height, (padding2.top + Math.max(glyphHeight, textHeight) + padding2.bottom));
				} else if (item.glyph != null) {
					height = Math.max(height, (padding2.top + item.glyph.getHeight() + padding2.bottom));
				} else if (item.text != null) {
					height = Math.max(height, (padding2.top + textRenderer.measureWidth(item.text) + padding2.bottom));
				}
				height = Math.max(height, minSize.height);
			} else {
				height = fallbackPainter.getHeight();
			}
			return height;
		}
		
		@Override public final boolean contains (final int mouseX, final int mouseY) {
			// Hit test in row-local coordinates, half-open on the far edges, so a point at exactly
			// width or height is outside.
			return
					(mouseX >= 0) && (mouseY >= 0) &&
							(mouseX < item.width) && (mouseY < item.height);
		}
		
		/**
		 * The state and enabled flag from the last paint. A change to either resets startTime, so
		 * the painter's animation time restarts from zero.
		 */
		public PanelItem.ItemState state;
		public EnabledState enabled;
		public long startTime;
		
		@Override public final void paint (Canvas g) {
			PanelItem.ItemState targetState = item.state;
			if (targetState != state) {
				state = targetState;
				startTime = g.now();
			}
			EnabledState toggled = item.enabledState;
			if (toggled != enabled) {
				enabled = toggled;
				startTime = g.now();
			}
			long now = g.now() - startTime;
			final int width = item.width;
			final int height = item.height;
			final MenuItem itemProps = item.item;
			if (itemProps != null) {
				final int ordinal = state.ordinal();
				int size; int paddingX; int paddingY;
				// Disabled rows always use slot 4, whatever their state ordinal.
				if (enabled != EnabledState.DISABLED) {
					painters[ordinal].drawRegion(g, 0, 0, width, height, now);
					size = sizes[ordinal];
					paddingX = paddings[ordinal].x;
					paddingY = paddings[ordinal].y;
				} else {
					painters[4].drawRegion(g, 0, 0, width, height, now);
					size = sizes[4];
					paddingX = paddings[4].x;
					paddingY = paddings[4].y;
				}
				// The glyph is shown when the row is enabled and the overlay when it is disabled;
				// either may be null.
				final RenderSurface icon = 
						(enabled != EnabledState.DISABLED) ? itemProps.glyph : itemProps.overlay;
				final int renderWidth = width - (padding2.left + padding2.right);
				final int renderHeight = height - (padding2.top + padding2.bottom);
				if (icon != null) {
					// The icon sits left of the text start: text begins at padding2.left +
					// paddingX, and the icon ends spacing2.size before that. For example, left 4,
					// paddingX 20, icon 12, spacing 2 gives iconX 10.
					final int iconX = padding2.left + paddingX - icon.getWidth() - spacing2.size;
					ConstantNames.placeItem(icon, renderHeight, 2, padding2.top + paddingY, g, iconX, now);
				}
				if (itemProps.text != null) {
					// The label and the arrow or key text share the same box but use opposite
					// horizontal justification, so the second one lands on the far side of the
					// row.
					textRenderer.drawRun(g, itemProps.text, size, padding2.left + paddingX, padding2.top + paddingY, renderWidth, renderHeight,
												JustifyMode.POPULAR, JustifyMode.CENTRED);
				}
				if (itemProps.owner != null) {
					textRenderer.drawRun(g, ARROW, size, padding2.left + paddingX, padding2.top + paddingY, renderWidth, renderHeight,
												JustifyMode.POPULAR_OPPOSITE, JustifyMode.CENTRED);	
				} else if (itemProps.binding != null) {
					// Key text of a disabled row is drawn under a grey tint. The push and pop use
					// the same condition, so they always pair.
					if (enabled == EnabledState.DISABLED) g.pushTint(0x80808080);
					textRenderer.drawRun(g, itemProps.binding.getCachedKeyText(), size, padding2.left + paddingX, padding2.top + paddingY, renderWidth, renderHeight,
												JustifyMode.POPULAR_OPPOSITE, JustifyMode.CENTRED);
					if (enabled == EnabledState.DISABLED) g.popTint();
				}
			} else {
				fallbackPainter.drawRegion(g, 0, 0, width, height, now);
			}
		}
		
		@Override public final void activate () {
			// Plays the style's sound when the row is activated.
			sound.play();
		}
	}
	
	/**
	 * Drawn and measured at the far side of rows that open a submenu.
	 */
	public static final String ARROW = String.valueOf('\u25BA');
}
