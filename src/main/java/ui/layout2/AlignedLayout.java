/*
 * Sizes and paints a menu bar and its items from a skin configuration that the constructor fetches
 * from a StyleParser with typeKey. The constructor copies the numbered per-state config fields
 * into five-slot arrays. An item state's ordinal, or slot 4 for a disabled item, then picks the
 * background view, text offset and insets. ItemPainter measures and draws one bound item, choosing
 * highlighted or normal views by the list owner's useFallback flag and placing glyph and text by
 * the configured Alignment. BackgroundPainter draws the title behind the item list. Both painters
 * read the widget given to bind, so bind must run before they measure or paint.
 */
package ui.layout2;

import app.city.ConstantNames;
import app.error.UncheckedException;
import app.geometry.Alignment;
import app.geometry.Bounds;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.graphics.Canvas;
import app.image.RenderSurface;
import app.log2.Log2;
import ui.menu.MenuBar;
import ui.menu.MenuItem;
import app.layout3.UiProvider;
import skin.Layout;
import skin.MenuWindow;
import app.ui9.EnabledState;
import app.font.StyleParser;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.util.CommonUtils;
import volume.VolumeControl;
import app.widget2.BaseWidget;
import app.widget2.ContainerBase;
import app.widget2.Widget;

public final class AlignedLayout<T extends MenuBar> implements Layout
{
	/**
	 * Both the config's getType and the constructor's lookup use this key, so the entry stored
	 * under it must be an AlignedLayoutConfig or the constructor's cast throws ClassCastException.
	 */
	public static final StyleParser.IdentityKey typeKey = new StyleParser.IdentityKey();

	/**
	 * Skin values for one bar style; group i of offset, insets, view and highlighted (i from 0 to
	 * 4) becomes slot i of the layout's offsets, insets, views and highlightedViews arrays.
	 */
	public static final class AlignedLayoutConfig implements StyleParser.TypedFactory
	{
		public final RenderSurface title;
		public final Bounds2 horizontalPadding;
		public final Bounds rightPadding;
		public final Insets labelPadding;
		public final Bounds2 trailingPadding;
		public final Gap gap;
		public final Alignment alignment;
		public final VolumeControl sound;
		public final TextLayout textRenderer;
		public final int offset0;
		public final Offset insets0;
		public final RenderSurface view0;
		public final int offset1;
		public final Offset insets1;
		public final RenderSurface view1;
		public final int offset2;
		public final Offset insets2;
		public final RenderSurface view2;
		public final int offset3;
		public final Offset insets3;
		public final RenderSurface view3;
		public final int offset4;
		public final Offset insets4;
		public final RenderSurface view4;
		public final RenderSurface emptyView;
		public final RenderSurface highlighted0;
		public final RenderSurface highlighted1;
		public final RenderSurface highlighted2;
		public final RenderSurface highlighted3;
		public final RenderSurface highlighted4;

		public AlignedLayoutConfig(RenderSurface title, Insets textHorizontalPadding, Bounds2 horizontalPadding,
                                   Bounds rightPadding, Insets labelPadding, Bounds2 trailingPadding, Gap gap, Alignment alignment,
                                   VolumeControl sound, TextLayout textRenderer, int offset0, Offset insets0, RenderSurface view0,
                                   int offset1, Offset insets1, RenderSurface view1, int offset2, Offset insets2, RenderSurface view2,
                                   int offset3, Offset insets3, RenderSurface view3, int offset4, Offset insets4, RenderSurface view4,
                                   RenderSurface emptyView, RenderSurface highlighted0, RenderSurface highlighted1, RenderSurface highlighted2,
                                   RenderSurface highlighted3, RenderSurface highlighted4)
		{
            this.title = title;
            this.horizontalPadding = horizontalPadding;
            this.rightPadding = rightPadding;
            this.labelPadding = labelPadding;
            this.trailingPadding = trailingPadding;
            this.gap = gap;
            this.alignment = alignment;
            this.sound = sound;
            this.textRenderer = textRenderer;
            this.offset0 = offset0;
            this.insets0 = insets0;
            this.view0 = view0;
            this.offset1 = offset1;
            this.insets1 = insets1;
            this.view1 = view1;
            this.offset2 = offset2;
            this.insets2 = insets2;
            this.view2 = view2;
            this.offset3 = offset3;
            this.insets3 = insets3;
            this.view3 = view3;
            this.offset4 = offset4;
            this.insets4 = insets4;
            this.view4 = view4;
            this.emptyView = emptyView;
            this.highlighted0 = highlighted0;
            this.highlighted1 = highlighted1;
            this.highlighted2 = highlighted2;
            this.highlighted3 = highlighted3;
            this.highlighted4 = highlighted4;
		}

        @Override
		public final StyleParser.IdentityKey getType() {
			return typeKey;
		}
	}

	/**
	 * Set by bind and read by BackgroundPainter.paint, so it is null until bind has run.
	 */
	public MenuBar owner;
	public final RenderSurface title;
	public final Bounds2 horizontalPadding;
	public final Bounds rightPadding;
	public final Insets labelPadding;
	public final Bounds2 trailingPadding;
	public final Gap gap;
	public final Alignment alignment;
	public final VolumeControl sound;
	public final TextLayout textRenderer;
	/**
	 * Five slots indexed by a state ordinal, with slot 4 also used for every disabled item; an
	 * ordinal of 5 or more throws ArrayIndexOutOfBoundsException in paint.
	 */
	public final int[] offsets;
	public final Offset[] insets;
	public final RenderSurface[] views;
	public final RenderSurface emptyView;
	/**
	 * Parallel to views; used in its place when the item list's owner has useFallback set.
	 */
	public final RenderSurface[] highlightedViews;

	public AlignedLayout(StyleParser styleParser)
	{
		// The lookup result is cast without a check, so the entry stored under typeKey decides
		// whether construction succeeds.
		AlignedLayoutConfig config = (AlignedLayoutConfig) styleParser.lookupEntry(typeKey);
        offsets = new int[5];
        insets = new Offset[5];
        views = new RenderSurface[5];
        highlightedViews = new RenderSurface[5];
        title = config.title;
        horizontalPadding = config.horizontalPadding;
        rightPadding = config.rightPadding;
        labelPadding = config.labelPadding;
        trailingPadding = config.trailingPadding;
        gap = config.gap;
        alignment = config.alignment;
        sound = config.sound;
        textRenderer = config.textRenderer;
        offsets[0] = config.offset0;
        offsets[1] = config.offset1;
        offsets[2] = config.offset2;
        offsets[3] = config.offset3;
        offsets[4] = config.offset4;
        insets[0] = config.insets0;
        insets[1] = config.insets1;
        insets[2] = config.insets2;
        insets[3] = config.insets3;
        insets[4] = config.insets4;
        views[0] = config.view0;
        views[1] = config.view1;
        views[2] = config.view2;
        views[3] = config.view3;
        views[4] = config.view4;
        emptyView = config.emptyView;
        highlightedViews[0] = config.highlighted0;
        highlightedViews[1] = config.highlighted1;
        highlightedViews[2] = config.highlighted2;
        highlightedViews[3] = config.highlighted3;
        highlightedViews[4] = config.highlighted4;
	}

    @Override
	public final void bind(Widget widget) {
		// The cast throws ClassCastException for any widget that is not a MenuBar.
		this.owner = (MenuBar) widget;
	}

	/**
	 * The bar draws nothing of its own; its item row paints the title and the items.
	 */
	@Override
	public final void paint(Canvas ctx)
	{
	}

	@Override
	public final void paintBackground(Canvas ctx)
	{
	}

	/**
	 * lastMode, lastStyle and lastChange persist between paint calls, so the elapsed time handed
	 * to the views counts from the latest change of the item's mode or enabled state.
	 */
	public final class ItemPainter implements Layout.Item
	{
		public MenuBar.MenuItem state;
		public MenuBar.MenuItem.ItemState lastMode;
		public EnabledState lastStyle;
		/**
		 * Canvas time of the latest recorded mode or enabled-state change; paint subtracts it from
		 * the current time.
		 */
		public long lastChange;

		@Override
		public final void bind(Widget widget) {
			this.state = (MenuBar.MenuItem) widget;
		}

		@Override
		public final void paintBackground(Canvas canvas)
		{
		}

		@Override
		public final int getPreferredWidth()
		{
            // The width is the largest of the slot-0 background width, the padded content width
            // and trailingPadding.width; an item with no data takes emptyView's width alone.
            MenuBar.MenuItem item = this.state;
			MenuItem data = item.data;
			int computedWidth;
			if(data == null)
			{
				computedWidth = AlignedLayout.this.emptyView.getWidth();
			}
			else
			{
				// Only slot 0 is measured, so a wider view for another state does not widen the
				// item.
				RenderSurface theme = item.list.owner.useFallback ? AlignedLayout.this.highlightedViews[0] : AlignedLayout.this.views[0];
				int baseWidth = theme.getWidth();
				RenderSurface glyph = data.glyph;
				CharSequence text = data.text;
				if (glyph != null && text != null)
				{


                    Alignment alignment = AlignedLayout.this.alignment;
					switch (alignment.ordinal())
					{
						// Glyph and text sit side by side here. Example: glyph 16, left padding 4
						// and gap 2 give glyphWidth 22; a text span of 30 plus 22 plus right
						// padding 4 gives 56, which replaces a base width of 40.
						case 0: case 1: case 2: case 3: case 4: case 5:
						{
                            Insets padding = AlignedLayout.this.labelPadding;
                            int glyphWidth = glyph.getWidth() + padding.left + AlignedLayout.this.gap.size;
                            int textSpan = AlignedLayout.this.textRenderer.measureSpan(text);
                            int combinedWidth = textSpan + glyphWidth + padding.right;
							baseWidth = combinedWidth <= baseWidth ? baseWidth : combinedWidth;
							break;
						}
						// Under ordinals 6, 7 or any others, measuring an item that has both glyph
						// and text throws UncheckedException.
						case 6: case 7:
							throw new UncheckedException("Alignment not implemented: " + alignment);
						default:
							throw new UncheckedException("Alignment not implemented: " + alignment);
					}
				}
				else if (glyph != null)
				{
					// Glyph only: the base grows to glyph width plus left and right label padding
					// when that is larger; no gap is added.
					baseWidth = baseWidth <= glyph.getWidth() + AlignedLayout.this.labelPadding.left + AlignedLayout.this.labelPadding.right ? glyph.getWidth() + AlignedLayout.this.labelPadding.left + AlignedLayout.this.labelPadding.right : baseWidth;
				}
				else if (text != null)
				{
					int textSpan = AlignedLayout.this.labelPadding.left + AlignedLayout.this.textRenderer.measureSpan(text) + AlignedLayout.this.labelPadding.right;
					baseWidth = textSpan <= baseWidth ? baseWidth : textSpan;
				}
				// trailingPadding.width is the floor for the final width.
				computedWidth = (AlignedLayout.this.trailingPadding.width <= baseWidth ? baseWidth : AlignedLayout.this.trailingPadding.width);
			}
			return computedWidth;
		}

		@Override
		public final int getPreferredHeight()
		{
            // Mirrors getPreferredWidth vertically: the largest of the slot-0 view height, the
            // padded content height and trailingPadding.height, or emptyView's height when there
            // is no data.
            MenuBar.MenuItem item = this.state;
			MenuItem data = item.data;
			int computedHeight;
			if(data == null)
			{
				computedHeight = AlignedLayout.this.emptyView.getHeight();
			}
			else
			{
				RenderSurface background = item.list.owner.useFallback ? AlignedLayout.this.highlightedViews[0] : AlignedLayout.this.views[0];
				int baseHeight = background.getHeight();
				RenderSurface icon = data.glyph;
				CharSequence label = data.text;
				if (icon != null && label != null)
				{


                    Alignment alignment = AlignedLayout.this.alignment;
					switch (alignment.ordinal())
					{
						// Glyph and text share one row, so only the taller counts. Example: icon
						// 16 and a text measure of 12 give 16; top and bottom padding of 2 make
						// 20, which replaces a base height of 18.
						case 0: case 1: case 2: case 3: case 4: case 5:
							int iconHeight = icon.getHeight();
							// The text's share of the height comes from textRenderer.measureWidth,
							// the same call the text-only branch below uses.
							int labelHeight = AlignedLayout.this.textRenderer.measureWidth(label);
							iconHeight = (iconHeight <= labelHeight ? labelHeight : iconHeight);
							labelHeight = AlignedLayout.this.labelPadding.top + iconHeight + AlignedLayout.this.labelPadding.bottom;
							int labelY = labelHeight <= baseHeight ? baseHeight : labelHeight;
							baseHeight = labelY;
							break;
						case 6: case 7:
							throw new UncheckedException("Alignment not implemented: " + alignment);
						default:
							throw new UncheckedException("Alignment not implemented: " + alignment);
					}
				}
				else if (icon != null)
				{
					int labelY = AlignedLayout.this.labelPadding.top + icon.getHeight() + AlignedLayout.this.labelPadding.bottom;
					baseHeight = labelY <= baseHeight ? baseHeight : labelY;
				}
				else if (label != null)
				{
					int labelY = AlignedLayout.this.labelPadding.top + AlignedLayout.this.textRenderer.measureWidth(label) + AlignedLayout.this.labelPadding.bottom;
					baseHeight = labelY <= baseHeight ? baseHeight : labelY;
				}
				// trailingPadding.height is the floor for the final height.
				computedHeight = (AlignedLayout.this.trailingPadding.height <= baseHeight ? baseHeight : AlignedLayout.this.trailingPadding.height);
			}
			return computedHeight;
		}

		@Override
		public final int getMinWidth(int availableWidth)
		{
			// The offered width is ignored, and the minimum equals the preferred width.
			return this.getPreferredWidth();
		}
		
		@Override
		public final int getMinHeight(int availableHeight)
		{
			return this.getPreferredHeight();
		}

		@Override
		public final boolean contains(int x, int y)
        {
            // Hit test in the item's own coordinates: a point counts when 0 <= x < width and 0 <=
            // y < height, so the right and bottom edges fall outside.
            if (x >= 0 && y >= 0)
            {
                BaseWidget item = this.state;
                return x < item.width && y < item.height;
            }
            else
            {
                return false;
            }
        }

        @Override
		public final void paint(Canvas ctx)
		{
            // A change of mode or enabled state resets lastChange, so elapsed is 0 on the first
            // paint after a change and then grows with canvas time.
            MenuBar.MenuItem item = this.state;
            MenuBar.MenuItem.ItemState newMode = item.state;
			if (newMode != this.lastMode)
			{
				this.lastMode = newMode;
				this.lastChange = ctx.getTime();
			}

            EnabledState newStyle = item.enabledState;
			if (newStyle != this.lastStyle)
			{
				this.lastStyle = newStyle;
				this.lastChange = ctx.getTime();
			}

			long elapsed = ctx.getTime() - this.lastChange;
            MenuBar.MenuItem parentItem = this.state;
			int width = parentItem.width;
			int height = parentItem.height;
			MenuItem data = parentItem.data;
			if (data != null)
			{
				// The recorded mode's ordinal picks the view slot, text offset and insets, so the
				// updates above must run first.
				int modeIndex = this.lastMode.ordinal();
				RenderSurface[] selectedView = this.state.list.owner.useFallback ? AlignedLayout.this.highlightedViews : AlignedLayout.this.views;
				int insetX;
				int insetY;
				int offsetX;
				// A disabled item ignores its mode and uses slot 4 for view, offset and insets.
				if (this.lastStyle != EnabledState.DISABLED)
				{
					selectedView[modeIndex].drawRegion(ctx, 0, 0, width, height, elapsed);
					offsetX = AlignedLayout.this.offsets[modeIndex];
					insetX = AlignedLayout.this.insets[modeIndex].x;
					insetY = AlignedLayout.this.insets[modeIndex].y;
				}
				else
				{
					selectedView[4].drawRegion(ctx, 0, 0, width, height, elapsed);
					offsetX = AlignedLayout.this.offsets[4];
					insetX = AlignedLayout.this.insets[4].x;
					insetY = AlignedLayout.this.insets[4].y;
				}
				// A disabled item draws data.overlay in place of data.glyph, with the same text.
				RenderSurface svg = this.lastStyle != EnabledState.DISABLED ? data.glyph : data.overlay;
				CharSequence str = data.text;
				if (svg != null && str != null)
				{
                    Gap gap = AlignedLayout.this.gap;
                    Insets insets = AlignedLayout.this.labelPadding;
					TextLayout font;
					Alignment alignment = AlignedLayout.this.alignment;
					// Ordinals 0 to 2 put the glyph at the left and the text after it, differing
					// only in horizontal justification. Ordinals 3 to 5 put the glyph at the right
					// and the text from the left. Ordinal 6 puts the glyph above the text, and 7
					// puts it below. The text box loses the glyph width plus gap for 0 to 5, and
					// the glyph height plus gap for 6 and 7.
					switch (alignment.ordinal())
					{
						case 0:
							ConstantNames.placeItem(svg, height, 2, insets.top + insetY, ctx,
									insetX + insets.left, elapsed);
							font = AlignedLayout.this.textRenderer;
							font.drawRun(ctx, str, offsetX, insets.left + insetX + svg.getWidth() + gap.size, insetY + insets.top,
									width - svg.getWidth() - gap.size, height, JustifyMode.POPULAR, JustifyMode.CENTRED);
							break;
						case 1:
							ConstantNames.placeItem(svg, height, 2, insets.top + insetY, ctx,
									insetX + insets.left, elapsed);
							font = AlignedLayout.this.textRenderer;
							font.drawRun(ctx, str, offsetX, insetX + insets.left + svg.getWidth() + gap.size, insetY + insets.top,
									width - svg.getWidth() - gap.size, height, JustifyMode.CENTRED, JustifyMode.CENTRED);
							break;
						case 2:
							ConstantNames.placeItem(svg, height, 2, insets.top + insetY, ctx,
									insetX + insets.left, elapsed);
							font = AlignedLayout.this.textRenderer;
							font.drawRun(ctx, str, offsetX, insetX + insets.left + svg.getWidth() + gap.size, insetY + insets.top,
									width - svg.getWidth() - gap.size, height, JustifyMode.POPULAR_OPPOSITE, JustifyMode.CENTRED);
							break;
						case 3:
							// The glyph x is insets.left + insetX + width - glyph width; for
							// example, left inset 4, insetX 2, width 100 and glyph 16 give 90.
							ConstantNames.placeItem(svg, height, 2, insets.top + insetY, ctx,
									insets.left + insetX + width - svg.getWidth(), elapsed);
							font = AlignedLayout.this.textRenderer;
							font.drawRun(ctx, str, offsetX, insetX + insets.left, insetY + insets.top,
									width - svg.getWidth() - gap.size, height, JustifyMode.POPULAR, JustifyMode.CENTRED);
							break;
						case 4:
							ConstantNames.placeItem(svg, height, 2, insets.top + insetY, ctx,
									insets.left + insetX + width - svg.getWidth(), elapsed);
							font = AlignedLayout.this.textRenderer;
							font.drawRun(ctx, str, offsetX, insetX + insets.left, insetY + insets.top,
									width - svg.getWidth() - gap.size, height, JustifyMode.CENTRED, JustifyMode.CENTRED);
							break;
						case 5:
							ConstantNames.placeItem(svg, height, 2, insets.top + insetY, ctx,
									insets.left + insetX + width - svg.getWidth(), elapsed);
							font = AlignedLayout.this.textRenderer;
							font.drawRun(ctx, str, offsetX, insetX + insets.left, insetY + insets.top,
									width - svg.getWidth() - gap.size, height, JustifyMode.POPULAR_OPPOSITE, JustifyMode.CENTRED);
							break;
						case 6:
							svg.drawAtTime(ctx, CommonUtils.computeIndex(svg, width, 2, insetX + insets.left), insetY + insets.top, elapsed);
							font = AlignedLayout.this.textRenderer;
							font.drawRun(ctx, str, offsetX, insetX + insets.left, insetY + insets.top + svg.getHeight() + gap.size,
									width, height - svg.getHeight() - gap.size, JustifyMode.CENTRED, JustifyMode.CENTRED);
							break;
						case 7:
							svg.drawAtTime(ctx, CommonUtils.computeIndex(svg, width, 2, insetX + insets.left),
									insets.top + insetY + height - svg.getHeight(), elapsed);
							font = AlignedLayout.this.textRenderer;
							font.drawRun(ctx, str, offsetX, insetX + insets.left, insetY + insets.top,
									width, height - svg.getHeight() - gap.size, JustifyMode.CENTRED, JustifyMode.CENTRED);
							break;
						// An unknown ordinal is logged and only the background is drawn, whereas
						// the measuring methods throw.
						default:
							Log2.error("Alignment not implemented: " + AlignedLayout.this.alignment);
					}
				}
				else if (svg != null)
				{
					// Glyph only: CommonUtils.computeIndex supplies the x argument, and alignment
					// plays no part.
					ConstantNames.placeItem(svg, height, 2, insetY + AlignedLayout.this.labelPadding.top, ctx,
							CommonUtils.computeIndex(svg, width, 2, insetX + AlignedLayout.this.labelPadding.left), elapsed);
				}
				else if (str != null)
				{
					Insets insets = AlignedLayout.this.labelPadding;
                    int ascent = insetX + insets.left;
                    int captionY = insetY + insets.top;
					TextLayout font;
					Alignment alignment = AlignedLayout.this.alignment;
					// Text only: ordinals group by justification: 0 and 3 POPULAR, 1, 4, 6 and 7
					// CENTRED, 2 and 5 POPULAR_OPPOSITE. Only the CENTRED group narrows the box by
					// left and right padding.
					switch (alignment.ordinal())
					{
						case 0:
                        case 3:
							font = AlignedLayout.this.textRenderer;
							font.drawRun(ctx, str, offsetX, ascent, captionY,
									width, height, JustifyMode.POPULAR, JustifyMode.CENTRED);
							break;
						case 1:
                        case 4:
                        case 6:
						case 7:
							font = AlignedLayout.this.textRenderer;
							font.drawRun(ctx, str, offsetX, insetX + insets.left, insetY + insets.top,
									width - insets.left - insets.right, height, JustifyMode.CENTRED, JustifyMode.CENTRED);
							break;
						case 2:
                        case 5:
							font = AlignedLayout.this.textRenderer;
							font.drawRun(ctx, str, offsetX, insetX + insets.left, insetY + insets.top,
									width, height, JustifyMode.POPULAR_OPPOSITE, JustifyMode.CENTRED);
							break;
						default:
							Log2.error("Alignment not implemented: " + AlignedLayout.this.alignment);
					}
				}
			}
			else
			{
				// An item with no data fills its bounds with emptyView, still timed by elapsed.
				AlignedLayout.this.emptyView.drawRegion(ctx, 0, 0, width, height, elapsed);
			}
		}

		@Override
		public final void press()
		{
			// Pressing plays the configured sound and changes no state here.
			AlignedLayout.this.sound.play();
		}
	}

	/**
	 * Painter for the item list; it claims no size of its own and draws the title behind the
	 * items.
	 */
	public final class BackgroundPainter implements Layout.Painter
	{
        public MenuBar.MenuItemList state;

        @Override
        public final void bind(Widget widget) {
			this.state = (MenuBar.MenuItemList) widget;
		}
		
		@Override
		public final void paintBackground(Canvas display)
		{
		}

		@Override
		public final int getPreferredWidth()
		{
			// Every size query here returns 0, so this painter adds nothing to the list's measured
			// size.
			return 0;
		}

		@Override
		public final int getPreferredHeight()
		{
			return 0;
		}

		@Override
		public final int getMinWidth(int availableWidth)
		{
			return 0;
		}
		
		@Override
		public final int getMinHeight(int availableHeight)
		{
			return 0;
		}

		@Override
		public final void paint(Canvas ctx)
		{
			// The title is skipped while the bar uses fallback views. The layout's owner must
			// already be bound, or this throws NullPointerException.
			if (!AlignedLayout.this.owner.useFallback)
			{
                ContainerBase item = this.state;
                int width = item.width;
				int height = item.height;
				// The title is stretched over the whole list and timed by the canvas clock, not by
				// a state-change time.
				AlignedLayout.this.title.drawRegion(ctx, 0, 0, width, height, ctx.getTime());
			}
		}

	}

	public final class AlignedOverlay extends MenuList implements MenuWindow
    {
        public AlignedOverlay() {
            // The superclass gets the StyleParser held in UiProvider.Holder.instance, cast without
            // a check.
            super((StyleParser) UiProvider.Holder.instance);
        }
    }

	@Override
	public final int getPreferredWidth()
	{		
		// The bar's preferred width is the smaller of horizontalPadding.width and
		// rightPadding.width; for example, 120 and 90 give 90. Height works the same way.
		int val = this.horizontalPadding.width;
		int alt = this.rightPadding.width;
		return val <= alt ? val : alt;
	}
	
	@Override
	public final int getPreferredHeight()
	{
		int val = this.horizontalPadding.height;
		int alt = this.rightPadding.height;
		return val <= alt ? val : alt;
	}

	@Override
	public final int getMinWidth(int availableWidth)
	{
		// The offered space is ignored; the minimums equal the preferred sizes.
		return this.getPreferredWidth();
	}
	
	@Override
	public final int getMinHeight(int availableHeight)
	{
		return this.getPreferredHeight();
	}

	@Override
	public final AlignedOverlay createOverlay()
	{
		return this.new AlignedOverlay();
	}

	@Override
	public final BackgroundPainter createPainter()
	{
		// Each create method builds a new inner instance tied to this layout, so all painters read
		// this layout's views, insets and owner.
		return this.new BackgroundPainter();
	}

	@Override
	public final ItemPainter createItemPainter()
	{
		return this.new ItemPainter();
	}
}
