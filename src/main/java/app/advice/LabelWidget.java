/*
 * A label control that paints a per-state background view, an optional image and text, and reports
 * its size from that same content. Style.create reads settings and cuts one strip image into seven
 * state views. The constructor spreads those values into arrays indexed by toggle state. bind must
 * run before the size, hit-test and paint methods, because they all read the bound model. On each
 * paint the code notes state changes to time the drawing, picks the view, colour and offset,
 * re-wraps and re-parses the text only when its inputs change, then places the image and text by
 * alignment ordinal.
 */
package app.advice;

import app.control.ControlHandle;
import app.font.StyleParser;
import app.image.RenderSurface;
import app.bidi.BidiParser;
import app.bidi.BidiResult;
import app.menu3.Dropdown;
import app.store2.Settings2;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.text2.TextUtils2;
import app.ui9.EnabledState;
import app.util.CommonUtils;
import app.city.ConstantNames;
import app.log2.Log2;
import app.widget2.BaseWidget;
import app.widget2.Widget;
import app.resource.Resources;
import app.graphics.Canvas;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import volume.VolumeControl;

/**
 * Control that displays a text string and/or image.
 * 
 * <p>Text and image are horizontally and/or vertically aligned. The text is
 * ellipsized when fewer than two lines fit.
 * 
 * <p>State and color information is stored in arrays.
 * 
 */
public class LabelWidget<T extends Dropdown> implements ControlHandle {

	/**
	 * Style information for the control
	 * 
	 */
	public static final class Style implements StyleParser.TypedFactory {
		/**
		 * Inner space between the control's edge and its content. Its left and right sides feed
		 * preferred width, its top and bottom feed preferred height, and paint subtracts all four
		 * to get the content area.
		 */
		public final Insets padding;
		
		public final Bounds2 minimum;
		
		/**
		 * Its size is the space between the image and the text. It is counted in preferred size,
		 * in ellipsis width and in the draw positions whenever both are present.
		 */
		public final Gap gapping;

		/**
		 * Played by fire; create takes it from the parser, not from the settings.
		 */
		public final VolumeControl sound;

		/**
		 * Two fonts are kept. The highlighted one is used only when the model is enabled and
		 * highlighted.
		 */
		public final TextLayout normalFont;
		public final TextLayout highlightFont;
		public final Alignment alignment;
		
		/**
		 * Each state has a colour, an offset and a view, in the same order as the seven columns
		 * that create cuts from the strip image.
		 */
		public final int normalColor;
		public final Offset normalOffset;
		public final RenderSurface normalView;

		public final int normalFocusColor;
		public final Offset normalFocusOffset;
		public final RenderSurface normalFocusView;

		public final int rolloverColor;
		public final Offset rolloverOffset;
		public final RenderSurface rolloverView;

		public final int rolloverFocusColor;
		public final Offset rolloverFocusOffset;
		public final RenderSurface rolloverFocusView;
		
		public final int pressedColor;
		public final Offset pressedOffset;
		public final RenderSurface pressedView;

		public final int pressedFocusColor;
		public final Offset pressedFocusOffset;
		public final RenderSurface pressedFocusView;
		
		public final int disabledColor;
		public final Offset disabledOffset;
		public final RenderSurface disabledView;
		
		public Style(Insets padding, Bounds2 minimum,
				Gap gapping,
				VolumeControl sound,
				TextLayout normalFont, TextLayout highlightFont,
				Alignment alignment,
				int normalColor, Offset normalOffset, RenderSurface normalView,
				int normalFocusColor, Offset normalFocusOffset, RenderSurface normalFocusView,
				int rolloverColor, Offset rolloverOffset, RenderSurface rolloverView,
				int rolloverFocusColor, Offset rolloverFocusOffset, RenderSurface rolloverFocusView,
				int pressedColor, Offset pressedOffset, RenderSurface pressedView,
				int pressedFocusColor, Offset pressedFocusOffset, RenderSurface pressedFocusView,
				int disabledColor, Offset disabledOffset, RenderSurface disabledView) {
			this.padding = padding;
			this.minimum = minimum;
			this.gapping = gapping;
			this.sound = sound;
			this.normalFont = normalFont;
			this.highlightFont = highlightFont;
			this.alignment = alignment;
			this.normalColor = normalColor;
			this.normalOffset = normalOffset;
			this.normalView = normalView;
			this.normalFocusColor = normalFocusColor;
			this.normalFocusOffset = normalFocusOffset;
			this.normalFocusView = normalFocusView;
			this.rolloverColor = rolloverColor;
			this.rolloverOffset = rolloverOffset;
			this.rolloverView = rolloverView;
			this.rolloverFocusColor = rolloverFocusColor;
			this.rolloverFocusOffset = rolloverFocusOffset;
			this.rolloverFocusView = rolloverFocusView;
			this.pressedColor = pressedColor;
			this.pressedOffset = pressedOffset;
			this.pressedView = pressedView;
			this.pressedFocusColor = pressedFocusColor;
			this.pressedFocusOffset = pressedFocusOffset;
			this.pressedFocusView = pressedFocusView;
			this.disabledColor = disabledColor;
			this.disabledOffset = disabledOffset;
			this.disabledView = disabledView;
		}
		
		/**
		 * Construct style information
		 * 
		 * @param parser Style parser
		 * @param preferences Style settings
		 * @param res Image holding the seven state views side by side
		 * @return Control styling information
		 */
		public static Style create(StyleParser parser, Settings2 preferences, Resources res) {
			// The resource image is read as seven equal columns, in this order: normal, normal
			// focus, rollover, rollover focus, pressed, pressed focus, disabled.
			int itemCount = 7;
			// Integer division drops any remainder pixels at the right edge. For example, a
			// 705-pixel-wide image gives 100-pixel columns starting at x = 0, 100, …, 600.
			int itemWidth = res.getWidth() / itemCount;
			int itemHeight = res.getHeight();
			
			// Each setting is read with a null default, so the parser decides what an absent key
			// yields.
			Insets paddingsRect = StyleParser.parsePadding(preferences.getString("padding", null));
			Bounds2 limitsPt = StyleParser.parsePoint(preferences.getString("minimum", null));
			Gap leadingPt = StyleParser.parseLeading(preferences.getString("gapping", null));
			
			VolumeControl soundPlayer = parser.getExitAnimation();
			// Both fonts share the "font" key and differ only in the style key, "font_style" or
			// "font_style_f".
			TextLayout normalFontChars = parser.parseTextSpec(preferences.getString("font", null), preferences.getString("font_style", null));
			TextLayout highlightFontChars = parser.parseTextSpec(preferences.getString("font", null), preferences.getString("font_style_f", null));
			Alignment alignmentInt = StyleParser.parseTextAlign(preferences.getString("align", null));
			
			// Each state reads colour and offset keys with a suffix (n, nf, r, rf, p, pf, d). All
			// seven views come from the same "view" key, cut at column index × itemWidth.
			return new Style(paddingsRect, limitsPt, leadingPt, soundPlayer,
					normalFontChars, highlightFontChars, alignmentInt,
					StyleParser.parseIntOrDefault(preferences.getString("font_color_n", null)),
					StyleParser.parseOffset(preferences.getString("offset_n", null)),
					StyleParser.parseDrawableWithOffsets(res, preferences.getString("view", null), itemWidth * 0, 0, itemWidth, itemHeight),
					StyleParser.parseIntOrDefault(preferences.getString("font_color_nf", null)),
					StyleParser.parseOffset(preferences.getString("offset_nf", null)),
					StyleParser.parseDrawableWithOffsets(res, preferences.getString("view", null), itemWidth * 1, 0, itemWidth, itemHeight),
					StyleParser.parseIntOrDefault(preferences.getString("font_color_r", null)),
					StyleParser.parseOffset(preferences.getString("offset_r", null)),
					StyleParser.parseDrawableWithOffsets(res, preferences.getString("view", null), itemWidth * 2, 0, itemWidth, itemHeight),
					StyleParser.parseIntOrDefault(preferences.getString("font_color_rf", null)),
					StyleParser.parseOffset(preferences.getString("offset_rf", null)),
					StyleParser.parseDrawableWithOffsets(res, preferences.getString("view", null), itemWidth * 3, 0, itemWidth, itemHeight),
					StyleParser.parseIntOrDefault(preferences.getString("font_color_p", null)),
					StyleParser.parseOffset(preferences.getString("offset_p", null)),
					StyleParser.parseDrawableWithOffsets(res, preferences.getString("view", null), itemWidth * 4, 0, itemWidth, itemHeight),
					StyleParser.parseIntOrDefault(preferences.getString("font_color_pf", null)),
					StyleParser.parseOffset(preferences.getString("offset_pf", null)),
					StyleParser.parseDrawableWithOffsets(res, preferences.getString("view", null), itemWidth * 5, 0, itemWidth, itemHeight),
					StyleParser.parseIntOrDefault(preferences.getString("font_color_d", null)),
					StyleParser.parseOffset(preferences.getString("offset_d", null)),
					StyleParser.parseDrawableWithOffsets(res, preferences.getString("view", null), itemWidth * 6, 0, itemWidth, itemHeight));
		}

		@Override
		public final StyleParser.IdentityKey getType() {
			// Every Style instance reports the one shared key of the enclosing class.
			return TYPE;
		}
	}
	
	/**
	 * Type identity key
	 */
	public static final StyleParser.IdentityKey TYPE = new StyleParser.IdentityKey();

	/**
	 * Model data
	 */
	public Dropdown model;
	
	/**
	 * State information
	 */
	public Dropdown.ToggleState lastMode;
	/**
	 * Last seen enabled state. Together with lastMode it decides whether lastChangeTime is reset.
	 */
	public EnabledState lastVisibility;
	/**
	 * Canvas time of the most recent toggle or enabled change. Paint subtracts it from the current
	 * time and passes the difference to every draw call.
	 */
	public long lastChangeTime;
	
	/**
	 * Text cache
	 */
	public CharSequence lastText;
	/**
	 * One bidi parser, created on first use and reused for every later text.
	 */
	public BidiParser textCache;
	/**
	 * Parse result for the current wrapped text; drawRun draws from it.
	 */
	public BidiResult textLayout;	
	
	/**
	 * Text colors per state, from the style
	 */
	public final int[] colors = new int[7];
	
	/**
	 * Text offsets per state, from the style
	 */
	public final Offset[] offsets = new Offset[7];

	/**
	 * Views without highlight, from the style
	 */
	public final RenderSurface[] plainViews = new RenderSurface[3];

	/**
	 * Highlighted views, from the style
	 */
	public final RenderSurface[] highlightedViews = new RenderSurface[3];

	/**
	 * Style.padding
	 */
	public final Insets padding;
	
	/**
	 * Style.minimum
	 */
	public final Bounds2 minimum;
	
	/**
	 * Copied from Style.gapping.
	 */
	public final Gap gapping;
	
	public final VolumeControl sound;

	/**
	 * Style.normalFont
	 */
	public TextLayout normalFont;
	/**
	 * Style.highlightFont
	 */
	public TextLayout highlightFont;
	
	/**
	 * Style.alignment
	 */
	public Alignment alignment;
	
	/**
	 * Style.disabledView
	 */
	public final RenderSurface disabledView;
	
	/**
	 * Result of the wrap step: either the source text or its ellipsized form. It stays valid while
	 * lastSourceText, lastWidth and lastHeight match.
	 */
	public CharSequence wrappedText = null;
	public CharSequence lastSourceText = null;
	/**
	 * Integer.MIN_VALUE cannot equal a real content size, so the first paint always runs the wrap
	 * step.
	 */
	public int lastWidth = Integer.MIN_VALUE;
	public int lastHeight = Integer.MIN_VALUE;

	/**
	 * Construct
	 * 
	 * @param style Style information
	 */
	public LabelWidget(Style style) {
		this.padding = style.padding;
		this.minimum = style.minimum;
		this.gapping = style.gapping;
		this.sound = style.sound;
		this.normalFont = style.normalFont;
		this.highlightFont = style.highlightFont;
		this.alignment = style.alignment;
		// Colours and offsets interleave plain and focused values per toggle state. Index 2·state
		// is plain, 2·state+1 is focused, and index 6 is disabled.
		this.colors[0] = style.normalColor;
		this.colors[1] = style.normalFocusColor;
		this.colors[2] = style.rolloverColor;
		this.colors[3] = style.rolloverFocusColor;
		this.colors[4] = style.pressedColor;
		this.colors[5] = style.pressedFocusColor;
		this.colors[6] = style.disabledColor;
		this.offsets[0] = style.normalOffset;
		this.offsets[1] = style.normalFocusOffset;
		this.offsets[2] = style.rolloverOffset;
		this.offsets[3] = style.rolloverFocusOffset;
		this.offsets[4] = style.pressedOffset;
		this.offsets[5] = style.pressedFocusOffset;
		this.offsets[6] = style.disabledOffset;
		// Views are split into two three-element arrays indexed directly by toggle ordinal. This
		// only works if that ordinal stays in 0–2.
		this.plainViews[0] = style.normalView;
		this.plainViews[1] = style.rolloverView;
		this.plainViews[2] = style.pressedView;
		this.highlightedViews[0] = style.normalFocusView;
		this.highlightedViews[1] = style.rolloverFocusView;
		this.highlightedViews[2] = style.pressedFocusView;
		this.disabledView = style.disabledView;
	}
	
	@Override
	public final void bind(Widget button) {
		// The cast throws ClassCastException if the widget is not a Dropdown. Every later method
		// dereferences model, so it must be bound first.
		this.model = (Dropdown) button;
	}
	
	@Override
	public final int getMinHeight(int scale) {
		// The scale argument is ignored; the minimum height equals the preferred height.
		return getPreferredHeight();
	}
	
	@Override
	public final void fire() {	
		// The sound comes from Style.create, which takes it from the parser.
		sound.play();
	}
	
	@Override
	public final int getMinWidth(int scale) {
		return getPreferredWidth();
	}
	
	@Override
	public final int getPreferredWidth() {
		// The normal background view's width is the floor. Content can only widen the result.
		int result = plainViews[0].getWidth();

		Dropdown dropdown = this.model;
		Dropdown.ToggleState normalState = Dropdown.ToggleState.NORM;
		// Sizing always uses the NORM icon, so a wider icon in another state does not change the
		// result.
		RenderSurface backgroundView = dropdown.iconSet[normalState.ordinal()];
		CharSequence text = dropdown.label;
		
		if(backgroundView != null && text != null) {
			switch(alignment.ordinal()) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5: {
					// Image beside the text
					int part = backgroundView.getWidth() + padding.left + gapping.size;
					int total = normalFont.measureSpan(text) + part + padding.right;
					if(total > result) {
						result = total;
					}
					break;
				}
				case 6:
				case 7: {
					// Image above or below the text: the wider of the two counts
					int imageWidth = backgroundView.getWidth();
					int textWidth = normalFont.measureSpan(text);
					int total = padding.left + (imageWidth <= textWidth ? textWidth : imageWidth) + padding.right;
					if(total > result) {
						result = total;
					}
					break;
				}
				default:
					Log2.error("Alignment not implemented: " + alignment);
					break;
			}
		} else if(backgroundView != null) {
			// Image only
			int total = backgroundView.getWidth() + padding.left + padding.right;
			if(total > result) {
				result = total;
			}
		} else if(text != null) {
			int total = normalFont.measureSpan(text) + padding.left + padding.right;
			if(total > result) {
				result = total;
			}
		}
		// A configured minimum width overrides anything smaller computed above.
		int extraSize = minimum.width;
		return extraSize > result ? extraSize : result;
	}

	
	@Override
	public final int getPreferredHeight() {
		// Mirror of getPreferredWidth on the vertical axis. The normal view's height is the floor.
		int result = plainViews[0].getHeight();

		Dropdown dropdown = this.model;
		Dropdown.ToggleState normalState = Dropdown.ToggleState.NORM;
		RenderSurface backgroundView = dropdown.iconSet[normalState.ordinal()];
		CharSequence text = dropdown.label;
		
		if(backgroundView != null && text != null) {
			switch(alignment.ordinal()) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5: {
					// Image beside the text: the taller of the two counts
					int imageHeight = backgroundView.getHeight();
					// The text's vertical extent is taken from measureWidth. The taller of it and
					// the image, plus top and bottom padding, is the result.
					int textHeight = normalFont.measureWidth(text);
					int total = padding.top + (imageHeight <= textHeight ? textHeight : imageHeight) + padding.bottom;
					if(total > result) {
						result = total;
					}
					break;
				}
				case 6:
				case 7: {
					// Image above or below the text
					int part = backgroundView.getHeight() + padding.top + gapping.size;
					int total = normalFont.measureWidth(text) + part + padding.bottom;
					if(total > result) {
						result = total;
					}
					break;
				}
				default:
					Log2.error("Alignment not implemented: " + alignment);
					break;
			}
		} else if(backgroundView != null) {
			// Image only
			int total = backgroundView.getHeight() + padding.top + padding.bottom;
			if(total > result) {
				result = total;
			}
		} else if(text != null) {
			int total = normalFont.measureWidth(text) + padding.top + padding.bottom;
			if(total > result) {
				result = total;
			}
		}
		// A configured minimum height overrides anything smaller.
		int extraSize = minimum.height;
		return extraSize > result ? extraSize : result;
	}
	
	@Override
	public final boolean contains(int x, int y) {
		boolean isInside = false;
		// Coordinates are local to the control. The test is half-open, so x = width or y = height
		// falls outside.
		if(x >= 0 && y >= 0) {
			BaseWidget baseWidget = model;	
			// The bound Dropdown is read through its BaseWidget width and height.
			if(x < baseWidget.width && y < baseWidget.height) {
				isInside = true;
			}
		}
		return isInside;
	}
	
	@Override
	public final void paint(Canvas canvas) {
		// State information
		Dropdown.ToggleState animateCount = model.state;
		// Comparing by identity with the previous frame restarts the timer only on an actual
		// change. Because lastMode starts null, the first paint also sets the time.
		if(animateCount != lastMode) {
			lastMode = animateCount;
			lastChangeTime = canvas.getTime();
		}
		// An enabled-state change restarts the same timer, so both kinds of change share one
		// elapsed time.
		EnabledState animate = model.enabledState;
		if(animate != lastVisibility) {
			lastVisibility = animate;
			lastChangeTime = canvas.getTime();
		}
		
		// Convert the toggle state to an integer to index the arrays
		int stateIndex = lastMode.ordinal();
		
		int width = model.width;
		int height = model.height;
		
		// Elapsed milliseconds since the last state change, passed to every view and image draw
		// below.
		long deltaTimeMillis = canvas.getTime() - lastChangeTime;
		
		// Select the background view, font, text color and text offset
		TextLayout foreshortenedFont;
		int availableColor;
		int offsetX;
		int offsetY;

		// Disabled takes precedence over the toggle state. The disabled view, colour 6 and offset
		// 6 apply whatever lastMode is.
		if(lastVisibility != EnabledState.DISABLED) {
			if(lastVisibility == EnabledState.ENABLED_HIGHLIGHTED) {
				// Highlighted
				highlightedViews[stateIndex].drawRegion(canvas, 0, 0, width, height, deltaTimeMillis);
				foreshortenedFont = highlightFont;
				// Focused colors and offsets sit at the odd indices
				int index = stateIndex * 2 + 1;
				availableColor = colors[index];
				Offset textOffset = offsets[index];
				offsetX = textOffset.x;
				offsetY = textOffset.y;
			} else {
				// Not highlighted
				plainViews[stateIndex].drawRegion(canvas, 0, 0, width, height, deltaTimeMillis);
				foreshortenedFont = normalFont;
				// The plain colour sits at the even index; rollover (ordinal 1) reads index 2,
				// rolloverColor.
				int index = stateIndex * 2;
				availableColor = colors[index];
				Offset textOffset = offsets[index];
				offsetX = textOffset.x;
				offsetY = textOffset.y;
			}
		} else {
			// Disabled
			disabledView.drawRegion(canvas, 0, 0, width, height, deltaTimeMillis);
			foreshortenedFont = normalFont;
			// Index 6 holds disabledColor and disabledOffset, set in the constructor.
			availableColor = colors[6];
			Offset textOffset = offsets[6];
			offsetX = textOffset.x;
			offsetY = textOffset.y;
		}

		RenderSurface personalImage;
		// Enabled controls show the icon for the current toggle state. A disabled control shows
		// the model's cornerIcon instead.
		if(lastVisibility != EnabledState.DISABLED) {
			personalImage = model.iconSet[lastMode.ordinal()];
		} else {
			personalImage = model.cornerIcon;
		}
	
		// Determine the available width and height
		int contentWidth = width - (padding.left + padding.right);
		int top = padding.top;
		int contentHeight = height - (padding.bottom + top);

		// Re-wrap only when the text or the available size changed
		CharSequence sourceText = model.label;
		// The text is compared by reference, not by content. A new CharSequence with equal text
		// re-wraps, while edits made in place to the same object do not. The font is not part of
		// the key, so a state change alone reuses the earlier result.
		if(lastSourceText != sourceText || lastWidth != contentWidth || lastHeight != contentHeight) {
			lastSourceText = sourceText;
			lastWidth = contentWidth;
			lastHeight = contentHeight;
			// Ellipsize when fewer than two lines fit, leaving room for the image
			if(foreshortenedFont != null && contentHeight < foreshortenedFont.getLineHeight() * 2) {
				wrappedText = TextUtils2.ellipsize(foreshortenedFont, lastSourceText,
						contentWidth - (personalImage != null ? personalImage.getWidth() + gapping.size : 0));
			} else {
				wrappedText = lastSourceText;
			}
		}

		// Check the text cache
		CharSequence shownText = wrappedText;
		// Re-parsing happens only when the wrapped text object differs from the last parsed one.
		if(shownText != lastText) {
			lastText = shownText;
			// The parser is sized from the first text's length and is not recreated for later,
			// longer texts.
			if(textCache == null) {
				textCache = BidiParser.create(shownText.length(), true);
			}
			textLayout = textCache.parse(wrappedText);
		}
	
		// Draw text and image
		int x = offsetX + padding.left;
		int y = offsetY + top;
		
		// With only an image, it is placed using computeIndex's result as the x coordinate. With
		// only text, justification depends on the alignment ordinal. With neither, nothing beyond
		// the background is drawn.
		if(personalImage != null && textLayout != null) {
			switch(alignment.ordinal()) {
			// Ordinals 0–2 put the image at the left edge. The text starts after the image and
			// gap, with width reduced by both. Only the horizontal justification differs: POPULAR,
			// CENTRED, POPULAR_OPPOSITE.
			case 0:
				// Image on the left
				ConstantNames.placeItem(personalImage, contentHeight, 2, y, canvas, x, deltaTimeMillis);
				foreshortenedFont.drawRun(canvas, textLayout, availableColor,
						personalImage.getWidth() + x + gapping.size, y,
						contentWidth - personalImage.getWidth() - gapping.size, contentHeight,
						JustifyMode.POPULAR, JustifyMode.CENTRED);
				break;
			case 1:
				// Image on the left
				ConstantNames.placeItem(personalImage, contentHeight, 2, y, canvas, x, deltaTimeMillis);
				foreshortenedFont.drawRun(canvas, textLayout, availableColor,
						personalImage.getWidth() + x + gapping.size, y,
						contentWidth - personalImage.getWidth() - gapping.size, contentHeight,
						JustifyMode.CENTRED, JustifyMode.CENTRED);
				break;
			case 2:
				// Image on the left
				ConstantNames.placeItem(personalImage, contentHeight, 2, y, canvas, x, deltaTimeMillis);
				foreshortenedFont.drawRun(canvas, textLayout, availableColor,
						personalImage.getWidth() + x + gapping.size, y,
						contentWidth - personalImage.getWidth() - gapping.size, contentHeight,
						JustifyMode.POPULAR_OPPOSITE, JustifyMode.CENTRED);
				break;
			// Ordinals 3–5 put the image flush with the right content edge, at x + contentWidth −
			// image width. The text keeps x and loses the image and gap from its width.
			case 3:
				// Image on the right
				ConstantNames.placeItem(personalImage, contentHeight, 2, y, canvas,
						x + contentWidth - personalImage.getWidth(), deltaTimeMillis);
				foreshortenedFont.drawRun(canvas, textLayout, availableColor, x, y,
						contentWidth - personalImage.getWidth() - gapping.size, contentHeight,
						JustifyMode.POPULAR, JustifyMode.CENTRED);
				break;
			case 4:
				// Image on the right
				ConstantNames.placeItem(personalImage, contentHeight, 2, y, canvas,
						x + contentWidth - personalImage.getWidth(), deltaTimeMillis);
				foreshortenedFont.drawRun(canvas, textLayout, availableColor, x, y,
						contentWidth - personalImage.getWidth() - gapping.size, contentHeight,
						JustifyMode.CENTRED, JustifyMode.CENTRED);
				break;
			case 5:
				// Image on the right
				ConstantNames.placeItem(personalImage, contentHeight, 2, y, canvas,
						x + contentWidth - personalImage.getWidth(), deltaTimeMillis);
				foreshortenedFont.drawRun(canvas, textLayout, availableColor, x, y,
						contentWidth - personalImage.getWidth() - gapping.size, contentHeight,
						JustifyMode.POPULAR_OPPOSITE, JustifyMode.CENTRED);
				break;
			// Ordinal 6 draws the image at the top, with x from computeIndex. The text starts
			// below the image and gap and is centred both ways.
			case 6:
				// Image above the text
				personalImage.drawAtTime(canvas, CommonUtils.computeIndex(personalImage, contentWidth, 2, x), y, deltaTimeMillis);
				foreshortenedFont.drawRun(canvas, textLayout, availableColor, x,
						personalImage.getHeight() + y + gapping.size, contentWidth,
						contentHeight - personalImage.getHeight() - gapping.size,
						JustifyMode.CENTRED, JustifyMode.CENTRED);
				break;
			// Ordinal 7 draws the image at the bottom of the content area. The text keeps y, and
			// its height is reduced by the image and gap.
			case 7:
				// Image below the text
				personalImage.drawAtTime(canvas, CommonUtils.computeIndex(personalImage, contentWidth, 2, x),
						y + contentHeight - personalImage.getHeight(), deltaTimeMillis);
				foreshortenedFont.drawRun(canvas, textLayout, availableColor, x, y, contentWidth,
						contentHeight - personalImage.getHeight() - gapping.size,
						JustifyMode.CENTRED, JustifyMode.CENTRED);
				break;
			default:
				Log2.error("Alignment not implemented: " + alignment);
				break;
			}
		} else if(personalImage != null) {
			// Image only, centred in the available area
			ConstantNames.placeItem(personalImage, contentHeight, 2, y, canvas,
					CommonUtils.computeIndex(personalImage, contentWidth, 2, x), deltaTimeMillis);
		} else if(textLayout != null) {
			// Text only
			switch(alignment.ordinal()) {
			// Without an image the horizontal justification follows the same pattern: 0 and 3 are
			// POPULAR, 2 and 5 are POPULAR_OPPOSITE, and the rest are CENTRED.
			case 0:
			case 3:
				foreshortenedFont.drawRun(canvas, textLayout, availableColor, x, y, contentWidth, contentHeight,
						JustifyMode.POPULAR, JustifyMode.CENTRED);
				break;
			case 1:
			case 4:
			case 6:
			case 7:
				foreshortenedFont.drawRun(canvas, textLayout, availableColor, x, y, contentWidth, contentHeight,
						JustifyMode.CENTRED, JustifyMode.CENTRED);
				break;
			case 2:
			case 5:
				foreshortenedFont.drawRun(canvas, textLayout, availableColor, x, y, contentWidth, contentHeight,
						JustifyMode.POPULAR_OPPOSITE, JustifyMode.CENTRED);
				break;
			default:
				Log2.error("Alignment not implemented: " + alignment);
				break;
			}
		}
	}
	
	/**
	 * Empty because paint draws the state background view itself.
	 */
	@Override
	public final void paintBackground(Canvas canvas) {
	}
}
