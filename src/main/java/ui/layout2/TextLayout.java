/*
 * Builds a choice menu's layout from the stylesheet entry filed under typeKey. The TextArgs bundle
 * is copied into fields. bind points choiceMenu, model and content at the same menu. The spec
 * factories hand out fresh inner objects that read those fields. TextPresenter places the header
 * by alignX, stretches any other plain child to the padded area, and sizes and spaces the choice
 * items into one row by rowAlign. Its paint draws an optional message icon picked by the menu's
 * style, then the title, ellipsized to the width less gap and cached between paints. TextPool
 * turns the seven per-item triples into the LabelWidget style used for each choice item.
 */
package ui.layout2;

import app.advice.LabelWidget;
import app.behavior.ViewportBehavior;
import app.behavior.DropdownBehavior;
import app.error.UncheckedException;
import app.font.StyleParser;
import app.geometry.Alignment;
import app.geometry.Bounds;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.geometry.Placement;
import app.graphics.Canvas;
import app.image.RenderSurface;
import app.math.MathUtil;
import app.text2.JustifyMode;
import app.text2.TextUtils2;
import app.ui9.MessageType;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import tween.Decor;
import ui.menu.ChoiceMenu;
import ui.menu.MenuBase;
import volume.VolumeControl;

/**
 * Menu layout with a header, an optional message icon, an ellipsized title and
 * a row of choice items.
 */
public final class TextLayout<T extends ChoiceMenu> extends ViewportLayout<T> implements DropdownBehavior<T> {

	/**
	 * The stylesheet finds this layout's TextArgs by this identity key. TextArgs.getType returns
	 * it, and the public constructor looks the entry up with it.
	 */
	public static final StyleParser.IdentityKey typeKey = new StyleParser.IdentityKey();

	/**
	 * Adds seven (int, Offset, RenderSurface) triples, in the order title, body, icon, button,
	 * footer, divider, extra, plus row and text settings. The outer constructor splits the triples
	 * across arrays, and TextPool reassembles them in this same order.
	 */
	public static final class TextArgs extends ViewportArgs {

		public final Insets outerPadding;
		public final Bounds2 sizeLimits;
		public final Placement rowAlign;

		public final Gap spacing;

		public final app.text2.TextLayout titleText, bodyText;

		public final int titleWeight;
		public final Offset titleMargin;
		public final RenderSurface titleBackground;

		public final int bodyIndex;
		public final Offset bodyMargin;

		public final RenderSurface bodyBackground;
		public final int iconIndex;

		public final Offset iconMargin;

		public final RenderSurface iconBackground;
		public final int buttonIndex;

		public final Offset buttonMargin;

		public final RenderSurface buttonBackground;
		public final int footerIndex;

		public final Offset footerMargin;

		public final RenderSurface footerBackground;
		public final int dividerIndex;

		public final Offset dividerMargin;

		public final RenderSurface dividerBackground;
		public final int extraIndex;

		public final Offset extraMargin;

		public final RenderSurface extraBackground;


		/**
		 * The first twenty-four parameters go unchanged to ViewportArgs; the rest are stored here.
		 */
		public TextArgs(Decor headerStyle, Decor footerStyle, RenderSurface background,
				Insets padding, Bounds2 minSize, Bounds maxSize, RenderSurface border,
				VolumeControl cacheSpec, Placement alignX,
				RenderSurface slot0, RenderSurface slot1, RenderSurface slot2, RenderSurface slot3,
				Placement leftAlign, Placement rightAlign, int gap, app.text2.TextLayout textEngine, int maxLines, Placement alignment,
				RenderSurface iconSlot, RenderSurface titleSlot, RenderSurface bodySlot,
				RenderSurface footerSlot, RenderSurface actionSlot, Insets outerPadding, Bounds2 sizeLimits, Placement rowAlign, Gap spacing,
				app.text2.TextLayout titleText, app.text2.TextLayout bodyText, int titleWeight, Offset titleMargin,
				RenderSurface titleBackground, int bodyIndex, Offset bodyMargin, RenderSurface bodyBackground, int iconIndex, Offset iconMargin, RenderSurface iconBackground, int buttonIndex, Offset buttonMargin, RenderSurface buttonBackground, int footerIndex, Offset footerMargin, RenderSurface footerBackground, int dividerIndex, Offset dividerMargin, RenderSurface dividerBackground, int extraIndex, Offset extraMargin, RenderSurface extraBackground) {

			super(headerStyle, footerStyle, background, padding, minSize, maxSize, border, cacheSpec, alignX, slot0, slot1, slot2, slot3, leftAlign, rightAlign, gap, textEngine, maxLines, alignment,
					iconSlot, titleSlot, bodySlot, footerSlot, actionSlot);

			this.outerPadding = outerPadding;
			this.sizeLimits = sizeLimits;
			this.rowAlign = rowAlign;
			this.spacing = spacing;
			this.titleText = titleText;
			this.bodyText = bodyText;
			this.titleWeight = titleWeight;
			this.titleMargin = titleMargin;
			this.titleBackground = titleBackground;
			this.bodyIndex = bodyIndex;
			this.bodyMargin = bodyMargin;
			this.bodyBackground = bodyBackground;
			this.iconIndex = iconIndex;
			this.iconMargin = iconMargin;
			this.iconBackground = iconBackground;
			this.buttonIndex = buttonIndex;
			this.buttonMargin = buttonMargin;
			this.buttonBackground = buttonBackground;
			this.footerIndex = footerIndex;
			this.footerMargin = footerMargin;
			this.footerBackground = footerBackground;
			this.dividerIndex = dividerIndex;
			this.dividerMargin = dividerMargin;
			this.dividerBackground = dividerBackground;
			this.extraIndex = extraIndex;
			this.extraMargin = extraMargin;
			this.extraBackground = extraBackground;
		}

		@Override
		public final StyleParser.IdentityKey getType() {
			return typeKey;
		}
	}

	/**
	 * Passed to each choice item's label style in TextPool.
	 */
	public final Insets outerPadding;
	/** Minimum size of a choice item. */
	public final Bounds2 sizeLimits;

	/** Placement of the row of choice items. */
	public final Placement rowAlign;

	/**
	 * Holds the int of each triple in TextArgs order: titleWeight at 0, then bodyIndex, iconIndex,
	 * buttonIndex, footerIndex and dividerIndex, with extraIndex at 6.
	 */
	public final int columnWidths[] = new int[7];
	/**
	 * itemPaddings and itemBorders take the title, icon and footer triples, and itemMargins and
	 * itemBackgrounds take the body, button and divider triples. The extra triple goes to
	 * footerPadding and footerBackground.
	 */
	public final Offset[] itemPaddings = new Offset[3];
	public final Offset[] itemMargins = new Offset[3];
	public final RenderSurface[] itemBorders = new RenderSurface[3];
	public final RenderSurface[] itemBackgrounds = new RenderSurface[3];

	/** Gap between elements. */
	public final Gap spacing;

	public final app.text2.TextLayout titleText, bodyText;

	public final Offset footerPadding;
	public final RenderSurface footerBackground;

	/**
	 * Set by bind. TextPresenter.paint reads its style and title, so bind must run before any
	 * paint.
	 */
	public ChoiceMenu choiceMenu;

	/**
	 * Throws ClassCastException if the entry filed under typeKey is some other kind of factory.
	 */
	public TextLayout(StyleParser stylesheet) {
		this((TextArgs) stylesheet.lookupEntry(typeKey));
	}

	private TextLayout(TextArgs layout) {
		super(layout);

		this.outerPadding = layout.outerPadding;
		this.sizeLimits = layout.sizeLimits;
		this.rowAlign = layout.rowAlign;
		this.spacing = layout.spacing;
		this.titleText = layout.titleText;
		this.bodyText = layout.bodyText;
		// The triples are spread over parallel arrays so that TextPool can pass them back
		// interleaved. Any index changed here must be matched in TextPool's argument list.
		this.columnWidths[0] = layout.titleWeight;
		this.columnWidths[1] = layout.bodyIndex;
		this.columnWidths[2] = layout.iconIndex;
		this.columnWidths[3] = layout.buttonIndex;
		this.columnWidths[4] = layout.footerIndex;
		this.columnWidths[5] = layout.dividerIndex;
		this.columnWidths[6] = layout.extraIndex;
		this.itemBorders[0] = layout.titleBackground;
		this.itemBorders[1] = layout.iconBackground;
		this.itemBorders[2] = layout.footerBackground;
		this.itemBackgrounds[0] = layout.bodyBackground;
		this.itemBackgrounds[1] = layout.buttonBackground;
		this.itemBackgrounds[2] = layout.dividerBackground;
		this.footerBackground = layout.extraBackground;
		this.itemPaddings[0] = layout.titleMargin;
		this.itemMargins[0] = layout.bodyMargin;
		this.itemPaddings[1] = layout.iconMargin;
		this.itemMargins[1] = layout.buttonMargin;
		this.itemPaddings[2] = layout.footerMargin;
		this.itemMargins[2] = layout.dividerMargin;
		this.footerPadding = layout.extraMargin;
	}

	/**
	 * All three fields hold the same menu: choiceMenu for the title and style, model for
	 * LayoutBase.paint, and content for ViewportPresenter's anchored placement.
	 */
	@Override
	public final void bind(Widget state) {
		this.choiceMenu = (ChoiceMenu) state;

		model = (ChoiceMenu) state;
		content = (ChoiceMenu) state;
	}

	/**
	 * Body spec for one MenuBase.MenuContainer. bind must set state before layout, the size
	 * queries or paint, and the ellipsized title stays cached across paints.
	 */
	public final class TextPresenter implements ViewportBehavior.ViewportSpec {

		public MenuBase.MenuContainer	state;
		/**
		 * Title cache: laidOutText is the last ellipsized result, sourceText the title it came
		 * from, and layoutWidth the container width it was fitted to.
		 */
		public CharSequence	laidOutText		= null;
		public CharSequence	sourceText		= null;
		public int				layoutWidth		= Integer.MIN_VALUE;

		@Override
		public final void bind(Widget state) {
			this.state = (MenuBase.MenuContainer) state;
		}

		/**
		 * Works in three passes over the children. The first places headers and other plain
		 * children and counts the choice items. The second finds the largest item size. The third
		 * sets each item's bounds from left to right.
		 */
		@Override
		public final void layout() {
			MenuBase.MenuContainer state = this.state;

			// Place the optional header and measure the content area
			final int count = state.children.size;
			int items = 0;
			for (int i = 0; i < count; ++i) {
				ContainerWidget modalFrame = state.childAt(i);
				if (modalFrame instanceof MenuBase.MenuHeader) {
					// Place header in its arranged position
					int w = modalFrame.getPreferredWidth();
					int h = modalFrame.getPreferredHeight();
					int x, y;
					// Offsets are measured from the edge the placement names. For example, with
					// width 300, w 100 and offsetX 5, RIGHT gives x = 195 and CENTER gives 5 + 100
					// = 105. FILL_X and FILL_Y stretch the header to the container's full width or
					// height.
					switch (alignX.horizontal) {
						case LEFT:
							x = alignX.offsetX;
							break;

						case CENTER:
							x = alignX.offsetX + (state.width - w) / 2;
							break;

						case RIGHT:
							x = state.width - w - alignX.offsetX;
							break;

						case FILL_X:
							x = 0;
							w = state.width;
							break;

						default:
							throw new UncheckedException("Positioning not implemented: " + alignX.horizontal);
					}

					switch (alignX.vertical) {
						case TOP:
							y = alignX.offsetY;
							break;

						case MIDDLE:
							y = alignX.offsetY + (state.height - h) / 2;
							break;

						case BOTTOM:
							y = state.height - h - alignX.offsetY;
							break;

						case FILL_Y:
							y = 0;
							h = state.height;
							break;

						default:
							throw new UncheckedException("Positioning not implemented: " + alignX.vertical);
					}

					modalFrame.setBounds(x, y, w, h);
				} else if (modalFrame instanceof ChoiceMenu.ChoiceItem) {
					++items;
				} else {
					// Children that are neither headers nor choice items fill the container inside
					// padding.
					modalFrame.setBounds(padding.left, padding.top, state.width - padding.left - padding.right,
							state.height - padding.top - padding.bottom);
				}
			}

			// Cells start at sizeLimits and grow to the largest preferred width and height among
			// the choice items, so every item gets the same cell size.
			int textWidth = sizeLimits.width, textHeight = sizeLimits.height;

			// Calculate actual contents of the text buttons
			for (int i = 0; i < count; ++i) {
				ContainerWidget modalFrame = state.childAt(i);
				if (modalFrame instanceof ChoiceMenu.ChoiceItem) {
					if (modalFrame.getPreferredWidth() > textWidth) {
						textWidth = modalFrame.getPreferredWidth();
					}
					if (modalFrame.getPreferredHeight() > textHeight) {
						textHeight = modalFrame.getPreferredHeight();
					}
				}
			}

			// Base size for all children
			final int elementH;
			final int hPadding = padding.left + padding.right;
			// With zero items hGaps is -spacing.size. The items > 0 checks keep the division by
			// items from running, and the final pass places nothing.
			final int hGaps = spacing.size * (items - 1);
			int menuItemsWidth = items * textWidth + hGaps;
			// Shrinks cells to an equal share when the row would overflow the padded width. With
			// width 300, padding 10 and 10, spacing 8 and three 100-wide items, the row is 316 >
			// 280, so textWidth = (280 - 16) / 3 = 88 and the row becomes 280. Integer division
			// can leave a few pixels unused.
			if (menuItemsWidth > state.width - hPadding && items > 0) {
				textWidth = (state.width - hPadding - hGaps) / items;
				menuItemsWidth = items * textWidth + hGaps;
			}
			elementH = textHeight;

			// Re-position the text items using calculated sized
			int offsetX, offsetY;
			// Positions the whole row using menuItemsWidth. CENTER with width 300 and a 280-wide
			// row adds 10 to rowAlign.offsetX.
			switch (rowAlign.horizontal) {
				case LEFT:
					offsetX = rowAlign.offsetX;
					break;

				case CENTER:
					offsetX = rowAlign.offsetX + (state.width - menuItemsWidth) / 2;
					break;

				case RIGHT:
					offsetX = state.width - menuItemsWidth - rowAlign.offsetX;
					break;

				// FILL_X starts at the left padding and always splits the padded width evenly,
				// even when the items would fit. menuItemsWidth is not read after this switch.
				case FILL_X:
					offsetX = padding.left;
					if (items > 0) {
						textWidth = (state.width - hPadding - hGaps) / items;
					}
					break;

				default:
					throw new UncheckedException("Positioning not implemented: " + rowAlign.horizontal);
			}

			switch (rowAlign.vertical) {
				case TOP:
					offsetY = rowAlign.offsetY;
					break;

				case MIDDLE:
					offsetY = rowAlign.offsetY + (state.height - elementH) / 2;
					break;

				case BOTTOM:
					offsetY = state.height - elementH - rowAlign.offsetY;
					break;

				// Only pins the row to the top edge; unlike the header case, the row height stays
				// elementH.
				case FILL_Y:
					offsetY = 0;
					break;

				default:
					throw new UncheckedException("Positioning not implemented: " + rowAlign.vertical);
			}

			// Each item advances offsetX by its width plus spacing, so items keep their child
			// order from left to right.
			for (int i = 0; i < count; ++i) {
				ContainerWidget modalFrame = state.childAt(i);
				if (modalFrame instanceof ChoiceMenu.ChoiceItem) {
					modalFrame.setBounds(offsetX, offsetY, textWidth, elementH);
					offsetX += textWidth + spacing.size;
				}
			}
		}

		/**
		 * The four size queries skip headers and choice items. They add the remaining children's
		 * sizes to the padding on the queried axis and clamp the result to minSize and maxSize, so
		 * choice items never enlarge the container.
		 */
		@Override
		public final int getMinWidth(int kbHeight) {
			int minWidth = padding.left + padding.right;
			for (int i = 0; i < state.children.size; ++i) {
				ContainerWidget modalFrame = state.childAt(i);
				if (modalFrame instanceof MenuBase.MenuHeader || modalFrame instanceof ChoiceMenu.ChoiceItem) {
					continue;
				}
				minWidth += modalFrame.getMinWidth(kbHeight);
			}
			return MathUtil.clamp(minWidth, minSize.width, maxSize.width);
		}

		/**
		 * Like getMinWidth, but uses preferred widths.
		 */
		@Override
		public final int getPreferredWidth() {
			int minWidth = padding.left + padding.right;
			for (int i = 0; i < state.children.size; ++i) {
				ContainerWidget modalFrame = state.childAt(i);
				if (modalFrame instanceof MenuBase.MenuHeader || modalFrame instanceof ChoiceMenu.ChoiceItem) {
					continue;
				}
				minWidth += modalFrame.getPreferredWidth();
			}
			return MathUtil.clamp(minWidth, minSize.width, maxSize.width);
		}

		/**
		 * Heights of the remaining children are added up, just as widths are in the width queries.
		 */
		@Override
		public final int getPreferredHeight() {
			int minHeight = padding.top + padding.bottom;
			for (int i = 0; i < state.children.size; ++i) {
				ContainerWidget modalFrame = state.childAt(i);
				if (modalFrame instanceof MenuBase.MenuHeader || modalFrame instanceof ChoiceMenu.ChoiceItem) {
					continue;
				}
				minHeight += modalFrame.getPreferredHeight();
			}
			return MathUtil.clamp(minHeight, minSize.height, maxSize.height);
		}

		@Override
		public final int getMinHeight(int availableWidth) {
			int minHeight = padding.top + padding.bottom;
			for (int i = 0; i < state.children.size; ++i) {
				ContainerWidget modalFrame = state.childAt(i);
				if (modalFrame instanceof MenuBase.MenuHeader || modalFrame instanceof ChoiceMenu.ChoiceItem) {
					continue;
				}
				minHeight += modalFrame.getMinHeight(availableWidth);
			}
			return MathUtil.clamp(minHeight, minSize.height, maxSize.height);
		}

		@Override
		public final void paintBackground(Canvas canvas) {

		}

		/**
		 * Draws the message icon first and the title over it, each placed within this container's
		 * width and height.
		 */
		@Override
		public final void paint(Canvas canvas) {
			// Draw the icon of the message type, if any
			MessageType type = choiceMenu.style;
			if (type != null) {
				// type.ordinal() indexes the five-entry rightSlots, so a MessageType with ordinal
				// 5 or above throws ArrayIndexOutOfBoundsException.
				RenderSurface icon = rightSlots[type.ordinal()];
				final long now = canvas.getTime();
				final int w = icon.getWidth(), h = icon.getHeight();
				int iconX, iconY;

				// Uses the same edge-relative offsets as the header. FILL_X and FILL_Y only move
				// the icon to the origin, because w and h are not changed.
				switch (alignment.horizontal) {
					case LEFT:
						iconX = alignment.offsetX;
						break;

					case CENTER:
						iconX = alignment.offsetX + (state.width - w) / 2;
						break;

					case RIGHT:
						iconX = state.width - w - alignment.offsetX;
						break;

					case FILL_X:
						iconX = 0;
						break;

					default:
						throw new UncheckedException("Positioning not implemented: " + alignment.horizontal);
				}

				switch (alignment.vertical) {
					case TOP:
						iconY = alignment.offsetY;
						break;

					case MIDDLE:
						iconY = alignment.offsetY + (state.height - h) / 2;
						break;

					case BOTTOM:
						iconY = state.height - h - alignment.offsetY;
						break;

					case FILL_Y:
						iconY = 0;
						break;

					default:
						throw new UncheckedException("Positioning not implemented: " + alignment.vertical);
				}

				icon.drawAtTime(canvas, iconX, iconY, now);
			}

			int x, y;
			CharSequence titleText;

			titleText = choiceMenu.title;
			// Ellipsize again only when the title or the width changed
			if (sourceText != titleText || layoutWidth != state.width) {
				sourceText = titleText;
				// The available width is the container width minus gap. layoutWidth is assigned
				// inside the argument so that it records the width used; for example, width 200
				// and gap 24 ellipsize to 176.
				laidOutText = TextUtils2.ellipsize(textEngine, titleText,
						(layoutWidth = state.width) - gap);
			}
			titleText = laidOutText;
			// A null ellipsis result skips the title.
			if (titleText != null) {
				// The title uses rightAlign when an icon is drawn and leftAlign otherwise.
				Placement alignH = type != null ? rightAlign : leftAlign;
				int tw = textEngine.measureSpan(titleText);
				int th = textEngine.getLineHeight();
				// tw is the measured width of the run and th one line height. FILL_X and FILL_Y
				// replace them with the container size, so drawRun gets the whole box.
				switch (alignH.horizontal) {
					case LEFT:
						x = alignH.offsetX;
						break;

					case RIGHT:
						x = state.width - tw - alignH.offsetX;
						break;

					case CENTER:
						x = alignH.offsetX + (state.width - tw) / 2;
						break;

					case FILL_X:
						x = 0;
						tw = state.width;
						break;

					default:
						throw new UncheckedException("Positioning not implemented: " + alignH.horizontal);
				}

				switch (alignH.vertical) {
					case TOP:
						y = alignH.offsetY;
						break;

					case BOTTOM:
						y = state.height - th - alignH.offsetY;
						break;

					case MIDDLE:
						y = alignH.offsetY + (state.height - th) / 2;
						break;

					case FILL_Y:
						y = 0;
						th = state.height;
						break;

					default:
						throw new UncheckedException("Positioning not implemented: " + alignH.vertical);
				}

				textEngine.drawRun(canvas, titleText, maxLines, x, y, tw, th, JustifyMode.POPULAR, JustifyMode.POPULAR);
			}
		}
	}

	/**
	 * Label style for every choice item. It takes the outer padding, size limits, a zero gap, the
	 * cache and both text layouts, then the seven triples rebuilt from the arrays in TextArgs
	 * order: title, body, icon, button, footer, divider, extra.
	 */
	public final class TextPool extends LabelWidget<ChoiceMenu.ChoiceItem> {

		public TextPool() {
			super(new LabelWidget.Style(outerPadding, sizeLimits, Gap.of(0), cache, titleText, bodyText,
					Alignment.TEXT_C_VIEW_L, columnWidths[0], itemPaddings[0], itemBorders[0],
					columnWidths[1], itemMargins[0], itemBackgrounds[0],
					columnWidths[2], itemPaddings[1], itemBorders[1],
					columnWidths[3], itemMargins[1], itemBackgrounds[1],
					columnWidths[4], itemPaddings[2], itemBorders[2],
					columnWidths[5], itemMargins[2], itemBackgrounds[2],
					columnWidths[6], footerPadding, footerBackground));
		}

	}

	/**
	 * Each call builds a new TextPool, and getBodySpec builds a new TextPresenter, so each
	 * presenter keeps its own title cache.
	 */
	@Override
	public final TextPool getItemSpec() {
		return new TextPool();
	}

	@Override
	public final ViewportBehavior.ViewportSpec getBodySpec() {
		return new TextPresenter();
	}
}
