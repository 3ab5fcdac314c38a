/*
 * Turns a style description into the look of a menu of tab options and draws it.
 * MenuLayoutSettings.fromAttributes reads style keys and cuts fourteen state frames from an
 * overlay strip. The MenuLayout constructor copies those settings into arrays indexed by visual
 * state, and the inner hosts read them through MenuLayout.this. MenuLayout sizes and paints the
 * group background; createHost returns a zero-size EmptyLayout that draws nothing, and
 * createItemHost returns a new OptionItem on each call. OptionItem sizes an option from its icon,
 * label, padding, gap and alignment, and on paint picks colour, offset, frame and icon from its
 * selected flag, press state and enabled state, restarting animation time whenever any of these
 * changes; bind has to run before MenuLayout.contains or paint and before any OptionItem sizing or
 * painting, since those read the bound model.
 */
package app.advice;

import app.control.TrackController;
import app.error.UncheckedException;
import app.font.StyleParser;
import app.geometry.Alignment;
import app.geometry.Bounds;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.graphics.Canvas;
import app.image.RenderSurface;
import ui.layout.Orientation;
import app.log2.Log2;
import app.menu3.SwipeControl;
import app.menu3.TabGroup;
import app.city.ConstantNames;
import app.resource.Resources;
import app.store2.Settings2;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.ui9.EnabledState;
import app.util.CommonUtils;
import volume.VolumeControl;
import app.widget2.Widget;

/**
 * The style is fixed at construction and only model changes after bind; the inner hosts read these
 * arrays and fields through MenuLayout.this.
 */
public final class MenuLayout <T extends TabGroup> implements TrackController
{
	/**
	 * One shared key; getType of every MenuLayoutSettings returns this instance.
	 */
	public static final StyleParser.IdentityKey TYPE = new StyleParser.IdentityKey();
	
	// Even indices hold the plain look of a state, odd ones the highlighted look; 12 and 13 are disabled and toggled disabled
	public final int[] optionFontColors = new int[14];
	/**
	 * Follows the 14-slot order of optionFontColors; paint adds the chosen offset to the padded
	 * left and top edges, so it moves icon and label together.
	 */
	public final Offset[] optionOffsets = new Offset[14];
	/**
	 * Untoggled normal, rollover and pressed frames sit at 0 to 2 and their toggled forms at 3 to
	 * 5; paint indexes this with the toggle base plus the press state ordinal.
	 */
	public final RenderSurface[] optionImages = new RenderSurface[6];
	/**
	 * Same six-slot order as optionImages, drawn instead of it when the option is
	 * ENABLED_HIGHLIGHTED.
	 */
	public final RenderSurface[] optionImagesFocused = new RenderSurface[6];
	/**
	 * Index 0 for an unselected disabled option, 1 for a selected one; used for a DISABLED status
	 * whatever the press state.
	 */
	public final RenderSurface[] disabledImages = new RenderSurface[2];
	
	public final Orientation orientation;
	public final Bounds2 minimum;
	public final Bounds maximum;
	public final RenderSurface background;
	
	/**
	 * Filled from the settings' optionPadding; it insets the content of each option, and the same
	 * insets enter both sizing and painting.
	 */
	public final Insets padding;
	public final Bounds2 optionMinimum;
	/**
	 * Gap between icon and label, horizontal for alignment ordinals 0 to 5 and vertical for 6 and
	 * 7.
	 */
	public final Gap optionGapping;
	
	public final TextLayout textRenderer;
	public final Alignment alignment;
	/**
	 * Played by OptionItem.activate.
	 */
	public final VolumeControl sound;
	
	/**
	 * Set by bind; contains and paint read its width and height, so they fail on a null model
	 * before binding.
	 */
	public TabGroup model;
	
	/**
	 * Spreads the flat per-state settings into arrays so paint can select a look by arithmetic on
	 * the toggle flag and state ordinal instead of branching.
	 */
	public MenuLayout(MenuLayoutSettings settings)
	{
		this.orientation = settings.orientation;
		this.minimum = settings.minimum;
		this.maximum = settings.maximum;
		this.background = settings.background;
		
		this.padding = settings.optionPadding;
		this.optionMinimum = settings.optionMinimum;
		this.optionGapping = settings.optionGapping;
		
		this.sound = settings.sound;
		this.textRenderer = settings.textRenderer;
		this.alignment = settings.alignment;
		
		// Within each pair the plain look comes first, then the focused one; the six pairs run
		// normal, rollover, pressed, then the same three toggled, the order fromAttributes uses
		// for frames 0 to 11 of the strip.
		this.optionFontColors[0] = settings.normalFontColor;
		this.optionFontColors[1] = settings.normalFocusedFontColor;
		this.optionFontColors[2] = settings.rolloverFontColor;
		this.optionFontColors[3] = settings.rolloverFocusedFontColor;
		this.optionFontColors[4] = settings.pressedFontColor;
		this.optionFontColors[5] = settings.pressedFocusedFontColor;
		this.optionFontColors[6] = settings.toggledNormalFontColor;
		this.optionFontColors[7] = settings.toggledNormalFocusedFontColor;
		this.optionFontColors[8] = settings.toggledRolloverFontColor;
		this.optionFontColors[9] = settings.toggledRolloverFocusedFontColor;
		this.optionFontColors[10] = settings.toggledPressedFontColor;
		this.optionFontColors[11] = settings.toggledPressedFocusedFontColor;
		this.optionFontColors[12] = settings.disabledFontColor;
		this.optionFontColors[13] = settings.toggledDisabledFontColor;
		
		this.optionOffsets[0] = settings.normalOffset;
		this.optionOffsets[1] = settings.normalFocusedOffset;
		this.optionOffsets[2] = settings.rolloverOffset;
		this.optionOffsets[3] = settings.rolloverFocusedOffset;
		this.optionOffsets[4] = settings.pressedOffset;
		this.optionOffsets[5] = settings.pressedFocusedOffset;
		this.optionOffsets[6] = settings.toggledNormalOffset;
		this.optionOffsets[7] = settings.toggledNormalFocusedOffset;
		this.optionOffsets[8] = settings.toggledRolloverOffset;
		this.optionOffsets[9] = settings.toggledRolloverFocusedOffset;
		this.optionOffsets[10] = settings.toggledPressedOffset;
		this.optionOffsets[11] = settings.toggledPressedFocusedOffset;
		this.optionOffsets[12] = settings.disabledOffset;
		this.optionOffsets[13] = settings.toggledDisabledOffset;
		
		// Images keep plain and focused looks in separate arrays, so image slot i matches colour
		// and offset slots 2*i and 2*i+1; slot 2, pressed, pairs with colours 4 and 5.
		this.optionImages[0] = settings.normalImage;
		this.optionImages[1] = settings.rolloverImage;
		this.optionImages[2] = settings.pressedImage;
		this.optionImages[3] = settings.toggledNormalImage;
		this.optionImages[4] = settings.toggledRolloverImage;
		this.optionImages[5] = settings.toggledPressedImage;
		
		this.optionImagesFocused[0] = settings.normalFocusedImage;
		this.optionImagesFocused[1] = settings.rolloverFocusedImage;
		this.optionImagesFocused[2] = settings.pressedFocusedImage;
		this.optionImagesFocused[3] = settings.toggledNormalFocusedImage;
		this.optionImagesFocused[4] = settings.toggledRolloverFocusedImage;
		this.optionImagesFocused[5] = settings.toggledPressedFocusedImage;
		
		// Disabled looks sit outside the state arithmetic and are chosen by the selected flag
		// alone.
		this.disabledImages[0] = settings.disabledImage;
		this.disabledImages[1] = settings.toggledDisabledImage;
	}
	
	@Override
	public final void bind(Widget model)
	{
		// Throws ClassCastException for a widget that is not a TabGroup.
		this.model = (TabGroup) model;
	}
	
	@Override
	public final int getPreferredWidth()
	{
		// Returns the configured minimum clamped to the maximum: a minimum width of 200 with a
		// maximum of 150 gives 150, while 120 with 150 stays 120.
		final int candidate = this.minimum.width;
		final int maximum = this.maximum.width;
		
		return candidate > maximum? maximum: candidate;
	}
	
	@Override
	public final int getPreferredHeight()
	{
		// Same clamp as the width, applied to heights.
		final int candidate = this.minimum.height;
		final int maximum = this.maximum.height;
		
		return candidate > maximum? maximum: candidate;
	}
	
	@Override
	public final boolean contains(int stampX, int stampY)
	{
		// Coordinates are relative to the widget's own origin; the right and bottom edges are
		// exclusive, so x equal to model.width is outside.
		return stampX >= 0 && stampY >= 0 && stampX < this.model.width && stampY < this.model.height;
	}
	
	@Override
	public final int getMinWidth(int margin)
	{
		// The margin is ignored; the minimum equals the clamped preferred width.
		return this.getPreferredWidth();
	}
	
	@Override
	public final int getMinHeight(int margin)
	{
		return this.getPreferredHeight();
	}

	@Override
	public final void paint(Canvas canvas)
	{
		final int width = this.model.width;
		final int height = this.model.height;
		
		// Stretches the background over the whole bound size, passing the canvas clock as the
		// animation time; paintBackground is empty, so this is where the group background appears.
		this.background.drawRegion(canvas, 0, 0, width, height, canvas.getTime());
	}
	
	@Override
	public final void paintBackground(Canvas canvas)
	{
		// Nothing
	}
	
	@Override
	public final EmptyLayout createHost()
	{
		// The group host is an EmptyLayout, so nothing is painted for it beyond this background.
		return new EmptyLayout();
	}
	
	@Override
	public final OptionItem createItemHost()
	{
		// A fresh OptionItem on each call, each with its own change-tracking fields.
		return new OptionItem();
	}
	
	/**
	 * Host for the group adapter: reports zero for every size and paints nothing.
	 */
	public final class EmptyLayout implements TrackController.TrackCallback
	{	
		/**
		 * Gives code that holds only the host a path back to the enclosing layout.
		 */
		public final MenuLayout menuLayout = MenuLayout.this;

		@Override
		public final void bind(TabGroup.TabAdapter model)
		{
			final TabGroup.TabAdapter adapter = (TabGroup.TabAdapter) model;
		}
		
		@Override
		public final int getMinWidth(int margin)
		{
			return 0;
		}
		
		@Override
		public final int getPreferredWidth()
		{
			return 0;
		}
		
		@Override
		public final int getPreferredHeight()
		{
			return 0;
		}
		
		@Override
		public final int getMinHeight(int margin)
		{
			return 0;
		}

		@Override
		public final void paintBackground(Canvas canvas)
		{
			// Nothing
		}
		
		@Override
		public final void paint(Canvas canvas)
		{
			// Nothing
		}
	}
	
	public final class OptionItem implements TrackController.TrackListener
	{
		/**
		 * Bound option; sizing reads its icons and label, and paint also reads its state, selected
		 * flag and enabledState.
		 */
		public TabGroup.TabItem model;
		
		/**
		 * Values seen on the previous paint; paint compares them with the model and resets
		 * lastChangeTime when any differs.
		 */
		public TabGroup.TabItem.TabItemState lastState;
		public boolean lastChecked;
		public EnabledState lastStatus;
		/**
		 * Canvas time of the last look change; it is 0 until the first change is seen.
		 */
		public long lastChangeTime;
		
		@Override
		public final void bind(TabGroup.TabItem model)
		{
			this.model = (TabGroup.TabItem) model;
		}
		
		@Override
		public final int getMinWidth(int margin)
		{
			return this.getPreferredWidth();
		}
		
		@Override
		public final int getPreferredWidth()
		{
			// Width is the largest of the normal frame width, the padded content width and
			// optionMinimum.width.
			final RenderSurface[] images = MenuLayout.this.optionImages;
			
			// Only startListener is measured; paint may draw stopListener in its place.
			final RenderSurface stopImage = this.model.startListener;
			final CharSequence text = this.model.label;
			final TextLayout textRenderer = MenuLayout.this.textRenderer;
			final Insets padding = MenuLayout.this.padding;
			
			// Starting from the untoggled normal frame keeps the option at least as wide as that
			// frame.
			int width = images[0].getWidth();
			
			// With only one of icon and label present, its width plus left and right padding
			// competes; with neither, the frame width stands.
			if (stopImage == null || text == null)
			{
				if (stopImage != null)
				{
					final int padded = stopImage.getWidth() + padding.left + padding.right;
					
					if (padded > width)
					{
						width = padded;
					}
				}
				else if (text != null)
				{
					final int padded = padding.left + textRenderer.measureSpan(text) + padding.right;
					
					if (padded > width)
					{
						width = padded;
					}
				}
			}
			else
			{
				final int padded;
				final Alignment alignment = MenuLayout.this.alignment;
				
				switch (alignment.ordinal())
				{
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					{
						// Side by side: for padding 3 and 3, a 16 pixel icon, gap 4 and a 50 pixel
						// label this is 76, which beats a 40 pixel frame.
						padded = padding.left + stopImage.getWidth() + MenuLayout.this.optionGapping.size + textRenderer.measureSpan(text) + padding.right;
						
						if (padded > width)
						{
							width = padded;
						}
						break;
					}
					
					// Ordinals 6 and 7 stack image and text vertically, so the wider of the two
					// sets the width.
					case 6:
					case 7:
					{
						final int textWidth = textRenderer.measureSpan(text);
						final int center = stopImage.getWidth() > textWidth? stopImage.getWidth(): textWidth;
						// For the same icon and label the 50 pixel label is wider, so 3 + 50 + 3 =
						// 56.
						padded = padding.left + center + padding.right;
						
						if (padded > width)
						{
							width = padded;
						}
						break;
					}
					
					// Ordinals past 7 throw here, whereas paint only logs them.
					default:
					{
						throw new UncheckedException("Alignment not implemented: " + alignment);
					}
				}
			}
			
			// optionMinimum applies last, so content 76 wide with an option minimum of 90 reports
			// 90.
			final int option = MenuLayout.this.optionMinimum.width;
			
			return option > width? option: width;
		}
		
		@Override
		public final int getPreferredHeight()
		{
			// Height follows the width rules with the axes swapped: stacked alignments add the
			// parts, side-by-side ones take the taller part.
			final RenderSurface[] images = MenuLayout.this.optionImages;
			
			// textImage holds startListener, the icon getPreferredWidth also measures.
			final RenderSurface textImage = this.model.startListener;
			final CharSequence text = this.model.label;
			final TextLayout textRenderer = MenuLayout.this.textRenderer;
			final Insets padding = MenuLayout.this.padding;
			
			int height = images[0].getHeight();
			
			if (textImage == null || text == null)
			{
				if (textImage != null)
				{
					final int padded = padding.top + textImage.getHeight() + padding.bottom;
					
					if (padded > height)
					{
						height = padded;
					}
				}
				else if (text != null)
				{
					// The label's extent along this axis comes from measureWidth, here and in the
					// branches below.
					final int padded = textRenderer.measureWidth(text) + padding.top + padding.bottom;
					
					if (padded > height)
					{
						height = padded;
					}
				}
			}
			else
			{
				final int padded;
				final Alignment alignment = MenuLayout.this.alignment;
				
				switch (alignment.ordinal())
				{
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					{
						final int textHeight = textImage.getHeight();
						final int center = textHeight > textRenderer.measureWidth(text)? textHeight: textRenderer.measureWidth(text);
						// For padding 2 and 2, a 16 pixel icon and a label measuring 12, the icon
						// wins: 2 + 16 + 2 = 20.
						padded = padding.top + center + padding.bottom;
						
						if (padded > height)
						{
							height = padded;
						}
						break;
					}
					
					case 6:
					case 7:
					{
						// Stacked layouts add the image, the gap and the text vertically.
						padded = padding.top + textImage.getHeight() + MenuLayout.this.optionGapping.size + textRenderer.measureWidth(text) + padding.bottom;
						
						// With those numbers and gap 4 the stack needs 2 + 16 + 4 + 12 + 2 = 36.
						if (padded > height)
						{
							height = padded;
						}
						break;
					}
					
					default:
					{
						throw new UncheckedException("Alignment not implemented: " + alignment);
					}
				}
			}
			
			// optionMinimum.height is the final floor, as for the width.
			final int option = MenuLayout.this.optionMinimum.height;
			
			return option > height? option: height;
		}
		
		@Override
		public final boolean contains(int stampX, int stampY)
		{
			// Same exclusive bounds test as the group, against the option's own size.
			return stampX >= 0 && stampY >= 0 && stampX < this.model.width && stampY < this.model.height;
		}
		
		@Override
		public final void paint(Canvas canvas)
		{
			final TabGroup.TabItem model = this.model;
			
			// On the first paint lastState is still null, so a non-null state is recorded and
			// starts the clock.
			if (model.state != this.lastState)
			{
				this.lastState = model.state;
				this.lastChangeTime = canvas.getTime();
			}
			
			if (model.selected != this.lastChecked)
			{
				this.lastChecked = model.selected;
				this.lastChangeTime = canvas.getTime();
			}
			
			if (model.enabledState != this.lastStatus)
			{
				this.lastStatus = model.enabledState;
				this.lastChangeTime = canvas.getTime();
			}
			
			// From here on the snapshots are used; after the updates above they equal the model
			// values.
			final boolean checked = this.lastChecked;
			final TabGroup.TabItem.TabItemState state = this.lastState;
			final EnabledState status = this.lastStatus;
			
			final RenderSurface[] images = MenuLayout.this.optionImages;
			final RenderSurface[] imagesFocused = MenuLayout.this.optionImagesFocused;
			final RenderSurface[] imagesDisabled = MenuLayout.this.disabledImages;
			final int[] fontColors = MenuLayout.this.optionFontColors;
			final Offset[] offsets = MenuLayout.this.optionOffsets;
			
			// Selected options shift into the toggled half by the length of
			// SwipeControl.Mode.VALUES; base plus state.ordinal() must stay below 6, the size of
			// both image arrays.
			final int base = checked? SwipeControl.Mode.VALUES.length: 0;
			final int offset = base + state.ordinal();
			final int width = this.model.width;
			final int height = this.model.height;
			final int optionFontColor;
			final RenderSurface stopImage;
			final int offsetX, offsetY;
			// Elapsed time since the look last changed, so frame animations restart at zero on
			// every state, selection or enable change.
			final long time = canvas.getTime() - this.lastChangeTime;
			
			if (status != EnabledState.DISABLED)
			{
				// Any status other than DISABLED takes this path; only ENABLED_HIGHLIGHTED picks
				// the focused image and the odd colour and offset slots.
				if (this.model.enabledState == EnabledState.ENABLED_HIGHLIGHTED)
				{
					imagesFocused[offset].drawRegion(canvas, 0, 0, width, height, time);
					// For an unselected option whose state ordinal is 2, pressed by the
					// constructor's order, this draws optionImagesFocused[2] with colour and
					// offset slot 5; unhighlighted it would use slots 2 and 4.
					optionFontColor = fontColors[offset * 2 + 1];
					offsetX = offsets[offset * 2 + 1].x;
					offsetY = offsets[offset * 2 + 1].y;
				}
				else
				{
					images[offset].drawRegion(canvas, 0, 0, width, height, time);
					optionFontColor = fontColors[offset * 2];
					offsetX = offsets[offset * 2].x;
					offsetY = offsets[offset * 2].y;
				}
			}
			else
			{
				// Disabled ignores the press state and picks slot 12 or 13 by selection only.
				imagesDisabled[checked? 1: 0].drawRegion(canvas, 0, 0, width, height, time);
				optionFontColor = fontColors[checked? 13: 12];
				offsetX = offsets[checked? 13: 12].x;
				offsetY = offsets[checked? 13: 12].y;
			}
			
			// stopListener serves as the alternate icon: enabled, selected and with an alternate,
			// the option shows it, except while pressed, when startListener returns.
			if (status != EnabledState.DISABLED && this.model.selected && this.model.stopListener != null)
			{
				stopImage = state == TabGroup.TabItem.TabItemState.PUSH? this.model.startListener: this.model.stopListener;
			}
			else if (state == TabGroup.TabItem.TabItemState.PUSH && this.model.stopListener != null)
			{
				// Pressed but unselected, or disabled and pressed, shows the alternate.
				stopImage = this.model.stopListener;
			}
			else
			{
				// Otherwise enabled options show startListener and disabled ones stopListener,
				// which may be null and then leaves a label-only or empty option.
				stopImage = status != EnabledState.DISABLED? this.model.startListener: this.model.stopListener;
			}
			
			final CharSequence text = this.model.label;
			final TextLayout textRenderer = MenuLayout.this.textRenderer;
			final Insets padding = MenuLayout.this.padding;
			final Gap gapping = MenuLayout.this.optionGapping;
			final Alignment alignment = MenuLayout.this.alignment;
			
			// Content box after padding; a width of 100 with padding 5 and 5 leaves innerX 90.
			final int innerX = width - (padding.right + padding.left);
			final int innerY = height - (padding.top + padding.bottom);
			
			// Single-item paths: the icon alone or the label alone fills the content box; with
			// neither, nothing is drawn over the frame.
			if (stopImage == null || text == null)
			{
				if (stopImage != null)
				{
					// Horizontal position comes from CommonUtils.computeIndex given the icon,
					// inner width, 2 and the shifted left edge; placeItem gets the inner height, 2
					// and the shifted top for the vertical.
					final int left = CommonUtils.computeIndex(stopImage, innerX, 2, offsetX + padding.left);
					final int top = offsetY + padding.top;
					
					ConstantNames.placeItem(stopImage, innerY, 2, top, canvas, left, time);
				}
				else if (text != null)
				{
					final int left = offsetX + padding.left;
					final int top = offsetY + padding.top;
					
					// Horizontal justification follows the alignment: ordinals 0 and 3 POPULAR, 1,
					// 4, 6 and 7 CENTRED, 2 and 5 POPULAR_OPPOSITE; vertical is always CENTRED.
					switch (alignment.ordinal())
					{
						case 0:
						case 3:
						{
							textRenderer.drawRun(canvas, text, optionFontColor, left, top, innerX, innerY, JustifyMode.POPULAR, JustifyMode.CENTRED);
							break;
						}
						
						case 1:
						case 4:
						case 6:
						case 7:
						{
							textRenderer.drawRun(canvas, text, optionFontColor, left, top, innerX, innerY, JustifyMode.CENTRED, JustifyMode.CENTRED);
							break;
						}
						
						case 2:
						case 5:
						{
							textRenderer.drawRun(canvas, text, optionFontColor, left, top, innerX, innerY, JustifyMode.POPULAR_OPPOSITE, JustifyMode.CENTRED);
							break;
						}
						
						default:
						{
							// Unknown alignments only log here and leave the label undrawn.
							Log2.error("Alignment not implemented: " + alignment);
							break;
						}
					}
				}
			}
			else
			{
				// left and top already include the state offset, so a state can nudge both parts.
				final int left = offsetX + padding.left;
				final int top = offsetY + padding.top;
				
				// Ordinals 0 to 2 and 3 to 5 differ only in which side the icon takes and in the
				// label's horizontal justification.
				switch (alignment.ordinal())
				{
					// Image on the left, text after it
					case 0:
					{
						ConstantNames.placeItem(stopImage, innerY, 2, top, canvas, left, time);
						
						// With innerX 90, a 16 pixel icon and gap 4, the label starts 20 pixels
						// right of left and gets 70 pixels.
						textRenderer.drawRun(canvas, text, optionFontColor, left + stopImage.getWidth() + gapping.size, top, innerX - stopImage.getWidth() - gapping.size, innerY, JustifyMode.POPULAR, JustifyMode.CENTRED);
						break;
					}
					
					case 1:
					{
						ConstantNames.placeItem(stopImage, innerY, 2, top, canvas, left, time);
						
						textRenderer.drawRun(canvas, text, optionFontColor, left + stopImage.getWidth() + gapping.size, top, innerX - stopImage.getWidth() - gapping.size, innerY, JustifyMode.CENTRED, JustifyMode.CENTRED);
						break;
					}
					
					case 2:
					{
						ConstantNames.placeItem(stopImage, innerY, 2, top, canvas, left, time);
						
						textRenderer.drawRun(canvas, text, optionFontColor, left + stopImage.getWidth() + gapping.size, top, innerX - stopImage.getWidth() - gapping.size, innerY, JustifyMode.POPULAR_OPPOSITE, JustifyMode.CENTRED);
						break;
					}
					
					// Image on the right, text before it
					case 3:
					{
						// The icon's right edge meets the content box's: with innerX 90 and a 16
						// pixel icon it starts at left + 74, and the label keeps 70 pixels from
						// left.
						ConstantNames.placeItem(stopImage, innerY, 2, top, canvas, left + innerX - stopImage.getWidth(), time);
						
						textRenderer.drawRun(canvas, text, optionFontColor, left, top, innerX - stopImage.getWidth() - gapping.size, innerY, JustifyMode.POPULAR, JustifyMode.CENTRED);
						break;
					}
					
					case 4:
					{
						ConstantNames.placeItem(stopImage, innerY, 2, top, canvas, left + innerX - stopImage.getWidth(), time);
						
						textRenderer.drawRun(canvas, text, optionFontColor, left, top, innerX - stopImage.getWidth() - gapping.size, innerY, JustifyMode.CENTRED, JustifyMode.CENTRED);
						break;
					}
					
					case 5:
					{
						ConstantNames.placeItem(stopImage, innerY, 2, top, canvas, left + innerX - stopImage.getWidth(), time);
						
						textRenderer.drawRun(canvas, text, optionFontColor, left, top, innerX - stopImage.getWidth() - gapping.size, innerY, JustifyMode.POPULAR_OPPOSITE, JustifyMode.CENTRED);
						break;
					}
					
					// Image on top, text below it
					case 6:
					{
						// Stacked: the icon sits at the top edge, and the label gets the height
						// left below icon and gap, centred both ways.
						stopImage.drawAtTime(canvas, CommonUtils.computeIndex(stopImage, innerX, 2, left), top, time);
						
						textRenderer.drawRun(canvas, text, optionFontColor, left, top + stopImage.getHeight() + gapping.size, innerX, innerY - stopImage.getHeight() - gapping.size, JustifyMode.CENTRED, JustifyMode.CENTRED);
						break;
					}
					
					// Image at the bottom, text above it
					case 7:
					{
						// As ordinal 6 but with the icon pinned to the bottom of the content box
						// and the label above it.
						stopImage.drawAtTime(canvas, CommonUtils.computeIndex(stopImage, innerX, 2, left), top + innerY - stopImage.getHeight(), time);
						
						textRenderer.drawRun(canvas, text, optionFontColor, left, top, innerX, innerY - stopImage.getHeight() - gapping.size, JustifyMode.CENTRED, JustifyMode.CENTRED);
						break;
					}
					
					default:
					{
						// Ordinals past 7 are logged, not thrown, so painting goes on with only
						// the frame drawn.
						Log2.error("Alignment not implemented: " + alignment);
						break;
					}
				}
			}
		}
		
		@Override
		public final void activate()
		{
			// Only plays the layout's sound; no tracked state changes.
			MenuLayout.this.sound.play();
		}
		
		@Override
		public final int getMinHeight(int margin)
		{
			// The margin is ignored; the minimum height equals the preferred one.
			return this.getPreferredHeight();
		}
		
		@Override
		public final void paintBackground(Canvas canvas)
		{
			// Nothing
		}
	}

	/**
	 * Holder of parsed style values, built by fromAttributes and read by the MenuLayout
	 * constructor.
	 */
	public static final class MenuLayoutSettings implements StyleParser.TypedFactory
	{
		public final Orientation orientation;
		public final Bounds2 minimum;
		public final Bounds maximum;
		public final RenderSurface background;
		
		public final Insets optionPadding;
		public final Bounds2 optionMinimum;
		public final Gap optionGapping;
		
		public final VolumeControl sound;
		public final TextLayout textRenderer;
		public final Alignment alignment;
		
		public final int normalFontColor;
		public final Offset normalOffset;
		public final RenderSurface normalImage;
		
		public final int normalFocusedFontColor;
		public final Offset normalFocusedOffset;
		public final RenderSurface normalFocusedImage;
		
		public final int rolloverFontColor;
		public final Offset rolloverOffset;
		public final RenderSurface rolloverImage;
		
		public final int rolloverFocusedFontColor;
		public final Offset rolloverFocusedOffset;
		public final RenderSurface rolloverFocusedImage;
		
		public final int pressedFontColor;
		public final Offset pressedOffset;
		public final RenderSurface pressedImage;
		
		public final int pressedFocusedFontColor;
		public final Offset pressedFocusedOffset;
		public final RenderSurface pressedFocusedImage;
		
		public final int toggledNormalFontColor;
		public final Offset toggledNormalOffset;
		public final RenderSurface toggledNormalImage;
		
		public final int toggledNormalFocusedFontColor;
		public final Offset toggledNormalFocusedOffset;
		public final RenderSurface toggledNormalFocusedImage;
		
		public final int toggledRolloverFontColor;
		public final Offset toggledRolloverOffset;
		public final RenderSurface toggledRolloverImage;
		
		public final int toggledRolloverFocusedFontColor;
		public final Offset toggledRolloverFocusedOffset;
		public final RenderSurface toggledRolloverFocusedImage;
		
		public final int toggledPressedFontColor;
		public final Offset toggledPressedOffset;
		public final RenderSurface toggledPressedImage;
		
		public final int toggledPressedFocusedFontColor;
		public final Offset toggledPressedFocusedOffset;
		public final RenderSurface toggledPressedFocusedImage;
		
		public final int disabledFontColor;
		public final Offset disabledOffset;
		public final RenderSurface disabledImage;
		
		public final int toggledDisabledFontColor;
		public final Offset toggledDisabledOffset;
		public final RenderSurface toggledDisabledImage;
		
		/**
		 * Assigns fields straight from the same-named arguments, with no null checks.
		 */
		public MenuLayoutSettings(Orientation orientation, Insets padding, Bounds2 minimum, Bounds maximum, RenderSurface background, Insets optionPadding, Bounds2 optionMinimum, Gap optionGapping, VolumeControl sound, TextLayout textRenderer, Alignment alignment, int normalFontColor, Offset normalOffset, RenderSurface normalImage, int normalFocusedFontColor, Offset normalFocusedOffset, RenderSurface normalFocusedImage, int rolloverFontColor, Offset rolloverOffset, RenderSurface rolloverImage, int rolloverFocusedFontColor, Offset rolloverFocusedOffset, RenderSurface rolloverFocusedImage, int pressedFontColor, Offset pressedOffset, RenderSurface pressedImage, int pressedFocusedFontColor, Offset pressedFocusedOffset, RenderSurface pressedFocusedImage, int toggledNormalFontColor, Offset toggledNormalOffset, RenderSurface toggledNormalImage, int toggledNormalFocusedFontColor, Offset toggledNormalFocusedOffset, RenderSurface toggledNormalFocusedImage, int toggledRolloverFontColor, Offset toggledRolloverOffset, RenderSurface toggledRolloverImage, int toggledRolloverFocusedFontColor, Offset toggledRolloverFocusedOffset, RenderSurface toggledRolloverFocusedImage, int toggledPressedFontColor, Offset toggledPressedOffset, RenderSurface toggledPressedImage, int toggledPressedFocusedFontColor, Offset toggledPressedFocusedOffset, RenderSurface toggledPressedFocusedImage, int disabledFontColor, Offset disabledOffset, RenderSurface disabledImage, int toggledDisabledFontColor, Offset toggledDisabledOffset, RenderSurface toggledDisabledImage)
		{
			this.orientation = orientation;
			this.minimum = minimum;
			this.maximum = maximum;
			this.background = background;
			
			this.optionPadding = optionPadding;
			this.optionMinimum = optionMinimum;
			this.optionGapping = optionGapping;
			
			this.sound = sound;
			this.textRenderer = textRenderer;
			this.alignment = alignment;
			
			this.normalFontColor = normalFontColor;
			this.normalOffset = normalOffset;
			this.normalImage = normalImage;
			
			this.normalFocusedFontColor = normalFocusedFontColor;
			this.normalFocusedOffset = normalFocusedOffset;
			this.normalFocusedImage = normalFocusedImage;
			
			this.rolloverFontColor = rolloverFontColor;
			this.rolloverOffset = rolloverOffset;
			this.rolloverImage = rolloverImage;
			
			this.rolloverFocusedFontColor = rolloverFocusedFontColor;
			this.rolloverFocusedOffset = rolloverFocusedOffset;
			this.rolloverFocusedImage = rolloverFocusedImage;
			
			this.pressedFontColor = pressedFontColor;
			this.pressedOffset = pressedOffset;
			this.pressedImage = pressedImage;
			
			this.pressedFocusedFontColor = pressedFocusedFontColor;
			this.pressedFocusedOffset = pressedFocusedOffset;
			this.pressedFocusedImage = pressedFocusedImage;
			
			this.toggledNormalFontColor = toggledNormalFontColor;
			this.toggledNormalOffset = toggledNormalOffset;
			this.toggledNormalImage = toggledNormalImage;
			
			this.toggledNormalFocusedFontColor = toggledNormalFocusedFontColor;
			this.toggledNormalFocusedOffset = toggledNormalFocusedOffset;
			this.toggledNormalFocusedImage = toggledNormalFocusedImage;
			
			this.toggledRolloverFontColor = toggledRolloverFontColor;
			this.toggledRolloverOffset = toggledRolloverOffset;
			this.toggledRolloverImage = toggledRolloverImage;
			
			this.toggledRolloverFocusedFontColor = toggledRolloverFocusedFontColor;
			this.toggledRolloverFocusedOffset = toggledRolloverFocusedOffset;
			this.toggledRolloverFocusedImage = toggledRolloverFocusedImage;
			
			this.toggledPressedFontColor = toggledPressedFontColor;
			this.toggledPressedOffset = toggledPressedOffset;
			this.toggledPressedImage = toggledPressedImage;
			
			this.toggledPressedFocusedFontColor = toggledPressedFocusedFontColor;
			this.toggledPressedFocusedOffset = toggledPressedFocusedOffset;
			this.toggledPressedFocusedImage = toggledPressedFocusedImage;
			
			this.disabledFontColor = disabledFontColor;
			this.disabledOffset = disabledOffset;
			this.disabledImage = disabledImage;
			
			this.toggledDisabledFontColor = toggledDisabledFontColor;
			this.toggledDisabledOffset = toggledDisabledOffset;
			this.toggledDisabledImage = toggledDisabledImage;
		}
		
		/**
		 * Reads each style key from specs with a null default and hands it to the matching
		 * StyleParser method; the group background comes from drawables, while all fourteen state
		 * frames are cut from overlay by the single option_view key.
		 */
		public static MenuLayout.MenuLayoutSettings fromAttributes(StyleParser target, Settings2 specs, Resources drawables, Resources overlay)
		{
			// The strip is split into fourteen equal columns by integer division: a 700 pixel
			// overlay gives 50 pixel frames with frame 5 spanning x 250 to 299, and a 705 pixel
			// one still gives 50, leaving the last 5 columns out of every frame.
			final int frameWidth = overlay.getWidth() / 14;
			final int frameHeight = overlay.getHeight();
			
			// Arguments follow the constructor's order; the frame multiplier runs 0 to 13 in the
			// same state order as the colour and offset keys, ending with d and toggled_d, and the
			// sound comes from target.getStartAnimation rather than from specs.
			return new MenuLayout.MenuLayoutSettings(StyleParser.parseOrientation(specs.getString("orientation", null)), StyleParser.parsePadding(specs.getString("padding", null)), StyleParser.parsePoint(specs.getString("minimum", null)), StyleParser.parseBounds(specs.getString("maximum", null)), StyleParser.parseDrawable(drawables, specs.getString("background", null)), StyleParser.parsePadding(specs.getString("option_padding", null)), StyleParser.parsePoint(specs.getString("option_minimum", null)), StyleParser.parseLeading(specs.getString("option_gapping", null)), target.getStartAnimation(), target.parseTextSpec(specs.getString("option_font", null), specs.getString("option_font_style", null)), StyleParser.parseTextAlign(specs.getString("option_align", null)), StyleParser.parseIntOrDefault(specs.getString("option_font_color_n", null)), StyleParser.parseOffset(specs.getString("option_offset_n", null)), StyleParser.parseDrawableWithOffsets(overlay, specs.getString("option_view", null), frameWidth * 0, 0, frameWidth, frameHeight), StyleParser.parseIntOrDefault(specs.getString("option_font_color_nf", null)), StyleParser.parseOffset(specs.getString("option_offset_nf", null)), StyleParser.parseDrawableWithOffsets(overlay, specs.getString("option_view", null), frameWidth * 1, 0, frameWidth, frameHeight), StyleParser.parseIntOrDefault(specs.getString("option_font_color_r", null)), StyleParser.parseOffset(specs.getString("option_offset_r", null)), StyleParser.parseDrawableWithOffsets(overlay, specs.getString("option_view", null), frameWidth * 2, 0, frameWidth, frameHeight), StyleParser.parseIntOrDefault(specs.getString("option_font_color_rf", null)), StyleParser.parseOffset(specs.getString("option_offset_rf", null)), StyleParser.parseDrawableWithOffsets(overlay, specs.getString("option_view", null), frameWidth * 3, 0, frameWidth, frameHeight), StyleParser.parseIntOrDefault(specs.getString("option_font_color_p", null)), StyleParser.parseOffset(specs.getString("option_offset_p", null)), StyleParser.parseDrawableWithOffsets(overlay, specs.getString("option_view", null), frameWidth * 4, 0, frameWidth, frameHeight), StyleParser.parseIntOrDefault(specs.getString("option_font_color_pf", null)), StyleParser.parseOffset(specs.getString("option_offset_pf", null)), StyleParser.parseDrawableWithOffsets(overlay, specs.getString("option_view", null), frameWidth * 5, 0, frameWidth, frameHeight), StyleParser.parseIntOrDefault(specs.getString("option_font_color_toggled_n", null)), StyleParser.parseOffset(specs.getString("option_offset_toggled_n", null)), StyleParser.parseDrawableWithOffsets(overlay, specs.getString("option_view", null), frameWidth * 6, 0, frameWidth, frameHeight), StyleParser.parseIntOrDefault(specs.getString("option_font_color_toggled_nf", null)), StyleParser.parseOffset(specs.getString("option_offset_toggled_nf", null)), StyleParser.parseDrawableWithOffsets(overlay, specs.getString("option_view", null), frameWidth * 7, 0, frameWidth, frameHeight), StyleParser.parseIntOrDefault(specs.getString("option_font_color_toggled_r", null)), StyleParser.parseOffset(specs.getString("option_offset_toggled_r", null)), StyleParser.parseDrawableWithOffsets(overlay, specs.getString("option_view", null), frameWidth * 8, 0, frameWidth, frameHeight), StyleParser.parseIntOrDefault(specs.getString("option_font_color_toggled_rf", null)), StyleParser.parseOffset(specs.getString("option_offset_toggled_rf", null)), StyleParser.parseDrawableWithOffsets(overlay, specs.getString("option_view", null), frameWidth * 9, 0, frameWidth, frameHeight), StyleParser.parseIntOrDefault(specs.getString("option_font_color_toggled_p", null)), StyleParser.parseOffset(specs.getString("option_offset_toggled_p", null)), StyleParser.parseDrawableWithOffsets(overlay, specs.getString("option_view", null), frameWidth * 10, 0, frameWidth, frameHeight), StyleParser.parseIntOrDefault(specs.getString("option_font_color_toggled_pf", null)), StyleParser.parseOffset(specs.getString("option_offset_toggled_pf", null)), StyleParser.parseDrawableWithOffsets(overlay, specs.getString("option_view", null), frameWidth * 11, 0, frameWidth, frameHeight), StyleParser.parseIntOrDefault(specs.getString("option_font_color_d", null)), StyleParser.parseOffset(specs.getString("option_offset_d", null)), StyleParser.parseDrawableWithOffsets(overlay, specs.getString("option_view", null), frameWidth * 12, 0, frameWidth, frameHeight), StyleParser.parseIntOrDefault(specs.getString("option_font_color_toggled_d", null)), StyleParser.parseOffset(specs.getString("option_offset_toggled_d", null)), StyleParser.parseDrawableWithOffsets(overlay, specs.getString("option_view", null), frameWidth * 13, 0, frameWidth, frameHeight));
		}

		@Override
		public final StyleParser.IdentityKey getType()
		{
			// Every instance reports the shared TYPE key.
			return MenuLayout.TYPE;
		}
	}
}
