/*
 * Paints a knob whose look follows the model's text-control state and, outside the NORM state, a
 * tooltip bubble holding the model's text. KnobTooltipSkin.create cuts four knob looks from one
 * resource and reads the tooltip font, color, sizes and four bubble images from settings. paint
 * records state changes and their time. paintBackground reads those recorded values to decide
 * whether and where to draw the bubble, so it sees whatever state paint last saw. bind must come
 * first, since every other method reads the model.
 */
package app.advice;

import app.control.ClockController;
import app.font.StyleParser;
import app.image.RenderSurface;
import app.menu3.Pressable;
import app.menu3.TextControl;
import app.graphics.Canvas;
import app.resource.Resources;
import app.store2.Settings2;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.ui9.EnabledState;
import app.widget2.FocusContainer;
import app.widget2.Widget;

public final class KnobTooltipView<T extends TextControl> implements ClockController {
	public static final StyleParser.IdentityKey TYPE = new StyleParser.IdentityKey();
	public static final class KnobTooltipSkin implements StyleParser.TypedFactory {
		public final RenderSurface knobNormalView;
		public final RenderSurface knobRolloverView;
		public final RenderSurface knobPressedView;
		public final RenderSurface knobDisabledView;
		public final TextLayout tooltipFont;
		public final int tooltipFontColor;

		public final int tooltipWidth;
		public final int tooltipOffsetLeft;
		public final int tooltipOffsetRight;
		public final int tooltipPadLeft;
		public final int tooltipPadRight;
		public final int tooltipPadTop;
		public final int tooltipPadBottom;

		public final RenderSurface tooltipViewTopLeft;
		public final RenderSurface tooltipViewTopRight;
		public final RenderSurface tooltipViewBottomLeft;
		public final RenderSurface tooltipViewBottomRight;

		public KnobTooltipSkin(RenderSurface knobNormalView, RenderSurface knobRolloverView,
				RenderSurface knobPressedView, RenderSurface knobDisabledView, TextLayout tooltipFont,
				int tooltipFontColor, int tooltipWidth, int tooltipOffsetLeft, int tooltipOffsetRight,
				int tooltipPadLeft, int tooltipPadRight, int tooltipPadTop, int tooltipPadBottom,
				RenderSurface tooltipViewTopLeft, RenderSurface tooltipViewTopRight,
				RenderSurface tooltipViewBottomLeft, RenderSurface tooltipViewBottomRight) {
			this.knobNormalView = knobNormalView;
			this.knobRolloverView = knobRolloverView;
			this.knobPressedView = knobPressedView;
			this.knobDisabledView = knobDisabledView;
			this.tooltipFont = tooltipFont;
			this.tooltipFontColor = tooltipFontColor;

			this.tooltipWidth = tooltipWidth;
			this.tooltipOffsetLeft = tooltipOffsetLeft;
			this.tooltipOffsetRight = tooltipOffsetRight;
			this.tooltipPadLeft = tooltipPadLeft;
			this.tooltipPadRight = tooltipPadRight;
			this.tooltipPadTop = tooltipPadTop;
			this.tooltipPadBottom = tooltipPadBottom;

			this.tooltipViewTopLeft = tooltipViewTopLeft;
			this.tooltipViewTopRight = tooltipViewTopRight;
			this.tooltipViewBottomLeft = tooltipViewBottomLeft;
			this.tooltipViewBottomRight = tooltipViewBottomRight;
		}
		public static KnobTooltipSkin create(StyleParser parser, Settings2 settings, Resources resources, Resources knobResources) {
			// The knob resource is split into four equal columns for normal, rollover, pressed and
			// disabled; a 120-pixel-wide resource gives 30-pixel knobs at x = 0, 30, 60 and 90.
			int size = knobResources.getWidth() / 4;
			int height = knobResources.getHeight();

			String kviewStr = settings.getString("knob_view", null);
			RenderSurface knobNormal = parser.parseDrawableWithOffsets(knobResources, kviewStr, size*0, 0, size, height);
			RenderSurface knobRollover = parser.parseDrawableWithOffsets(knobResources, settings.getString("knob_view", null), size*1, 0, size, height);
			RenderSurface knobPressed = parser.parseDrawableWithOffsets(knobResources, settings.getString("knob_view", null), size*2, 0, size, height);
			RenderSurface knobDisabled = parser.parseDrawableWithOffsets(knobResources, settings.getString("knob_view", null), size*3, 0, size, height);

			String tooltipFontStr = settings.getString("tooltip_font", null);
			String tooltipStyleStr = settings.getString("tooltip_font_style", null);
			TextLayout tooltipFont = parser.parseTextSpec(tooltipFontStr, tooltipStyleStr);
			String tooltipColorStr = settings.getString("tooltip_font_color", null);
			int tooltipColor = parser.parseIntOrDefault(tooltipColorStr);

			// These integers size and place the bubble: its width, the offsets used for right-hand
			// and left-hand placement, and the four text paddings.
			int tooltipWidth = settings.getInt(0, "tooltip_width");
			int tooltipOffsetLeft = settings.getInt(0, "tooltip_offset_l");
			int tooltipOffsetRight = settings.getInt(0, "tooltip_offset_r");
			int tooltipPadLeft = settings.getInt(0, "tooltip_pad_l");
			int tooltipPadRight = settings.getInt(0, "tooltip_pad_r");
			int tooltipPadTop = settings.getInt(0, "tooltip_pad_ys");
			int tooltipPadBottom = settings.getInt(0, "tooltip_pad_yl");

			// One bubble image for each combination of above or below and left or right placement;
			// each is a whole drawable, not a cell.
			String tooltipviewtlStr = settings.getString("tooltip_view_tl", null);
			RenderSurface tooltipviewtl = parser.parseDrawable(resources, tooltipviewtlStr);
			String tooltipviewtrStr = settings.getString("tooltip_view_tr", null);
			RenderSurface tooltipviewtr = parser.parseDrawable(resources, tooltipviewtrStr);
			String tooltipviewblStr = settings.getString("tooltip_view_bl", null);
			RenderSurface tooltipviewbl = parser.parseDrawable(resources, tooltipviewblStr);
			String tooltipviewbrStr = settings.getString("tooltip_view_br", null);
			RenderSurface tooltipviewbr = parser.parseDrawable(resources, tooltipviewbrStr);

			return new KnobTooltipSkin(knobNormal, knobRollover, knobPressed, knobDisabled, tooltipFont, tooltipColor, tooltipWidth, tooltipOffsetLeft, tooltipOffsetRight, tooltipPadLeft, tooltipPadRight, tooltipPadTop, tooltipPadBottom, tooltipviewtl, tooltipviewtr, tooltipviewbl, tooltipviewbr);
		}
		@Override
		public StyleParser.IdentityKey getType() {
			return TYPE;
		}
	}
	/**
	 * Indexed by TextState ordinal in paint, so only ordinals 0 to 2 can be drawn. The disabled
	 * look is kept apart because it is chosen by enabled state, not by ordinal.
	 */
	public final RenderSurface[] knobViews = new RenderSurface[3];
	public final RenderSurface disabledKnobView;
	public final TextLayout tooltipFont;
	public final int tooltipFontColor;
	public final int tooltipWidth;
	public final int tooltipOffsetLeft;
	public final int tooltipOffsetRight;
	public final int tooltipPadLeft;
	public final int tooltipPadRight;
	public final int tooltipPadTop;
	public final int tooltipPadBottom;

	public final RenderSurface tooltipViewTopLeft;
	public final RenderSurface tooltipViewTopRight;
	public final RenderSurface tooltipViewBottomLeft;
	public final RenderSurface tooltipViewBottomRight;

	/**
	 * Last state seen by paint; stateTime records when it or the enabled state last changed, and
	 * paintBackground uses both.
	 */
	public TextControl.TextState modelState;
	public long stateTime;
	public EnabledState enableState;
	public TextControl model;
	public KnobTooltipView(KnobTooltipSkin skin) {

		this.knobViews[0] = skin.knobNormalView;
		this.knobViews[1] = skin.knobRolloverView;
		this.knobViews[2] = skin.knobPressedView;
		this.disabledKnobView = skin.knobDisabledView;
		this.tooltipFont = skin.tooltipFont;
		this.tooltipFontColor = skin.tooltipFontColor;
		this.tooltipWidth = skin.tooltipWidth;
		this.tooltipOffsetLeft = skin.tooltipOffsetLeft;
		this.tooltipOffsetRight = skin.tooltipOffsetRight;
		this.tooltipPadLeft = skin.tooltipPadLeft;
		this.tooltipPadRight = skin.tooltipPadRight;
		this.tooltipPadTop = skin.tooltipPadTop;
		this.tooltipPadBottom = skin.tooltipPadBottom;

		this.tooltipViewTopLeft = skin.tooltipViewTopLeft;
		this.tooltipViewTopRight = skin.tooltipViewTopRight;
		this.tooltipViewBottomLeft = skin.tooltipViewBottomLeft;
		this.tooltipViewBottomRight = skin.tooltipViewBottomRight;
	}

	@Override
	public void bind(Widget model) {
		this.model = (TextControl) model;
	}

	@Override
	public boolean contains(int x, int y) {
		return (x >= 0) && (y >= 0) && (x < model.width) && (y < model.height);
	}

	@Override
	public void paintBackground(Canvas canvas) {
		// NORM shows only the knob; any other state may show the bubble.
		if(this.modelState != TextControl.TextState.NORM) {

			// on rollover the tooltip waits for the delay; an unlimited delay never shows it
			boolean showTooltip;
			showTooltip = !((this.modelState == TextControl.TextState.ROLL) &&
					((Pressable.Timing.DELAY >= Long.MAX_VALUE) ||
					((canvas.getTime() - this.stateTime) <= Pressable.Timing.DELAY)));

			// A null text becomes empty, so measuring and drawing still run and the bubble holds
			// padding only.
			CharSequence tooltipText = this.model.text;
			if (tooltipText == null) {
				tooltipText = "";
			}

			if (showTooltip) {

				// The absolute position and the root width decide which side of the knob has room.
				FocusContainer screen = this.model.getRoot();
				int globalX = this.model.getAbsoluteX();
				int globalY = this.model.getAbsoluteY();


				int screenWidth = screen.width;
				long time = canvas.getTime() - this.stateTime;


				boolean showOnLeft;

				// Example: a width of 150 with paddings 10 and 10 leaves 130 for text. textHeight
				// is the font's offsetAt for that width and text, and paddings of 6 above and 8
				// below make the bubble 14 pixels taller than the text.
				int textAreaWidth = this.tooltipWidth - this.tooltipPadLeft - this.tooltipPadRight;
				int textHeight = this.tooltipFont.offsetAt(textAreaWidth, tooltipText);
				int tooltipHeight = this.tooltipPadTop + textHeight + this.tooltipPadBottom;

				int tooltipX;
				// Right-hand placement applies if the bubble plus its right offset ends before the
				// screen edge. Example: screen 800, knob at 600, width 150, offset 20 gives 770 <
				// 800, so x = 20 relative to the knob. With the knob at 700 the sum is 870, and
				// the bubble moves to offsetLeft - 150.
				if ((globalX + this.tooltipWidth + this.tooltipOffsetRight) < screenWidth) {

					showOnLeft = false;
					tooltipX = this.tooltipOffsetRight;
				} else {

					showOnLeft = true;
					tooltipX = this.tooltipOffsetLeft - this.tooltipWidth;
				}

				boolean showOnTop;
				int tooltipY;
				// The bubble goes above if its top, measured up from a quarter of the knob height,
				// has an absolute y of at least 5; otherwise it goes below, starting three
				// quarters down. Example: knob height 40 gives 10, and a 30-pixel bubble at
				// globalY 20 gives 0, so it is placed below at y = 30.
				int quarterHeight = this.model.height / 4;
				if ((globalY + quarterHeight - tooltipHeight) >= 5) {

					showOnTop = true;
					tooltipY = quarterHeight - tooltipHeight;

				} else {

					showOnTop = false;
					tooltipY = this.model.height - quarterHeight;
				}

				RenderSurface tooltipView;
				if (showOnTop) {
					tooltipView = showOnLeft ? this.tooltipViewTopLeft : this.tooltipViewTopRight;
				} else {
					tooltipView = showOnLeft ? this.tooltipViewBottomLeft : this.tooltipViewBottomRight;
				}
				// Drawn relative to the knob's origin, with the time since the last state change.
				tooltipView.drawRegion(canvas, tooltipX, tooltipY, this.tooltipWidth, tooltipHeight, time);

				// The text box starts inside the left padding. Its vertical inset is the top
				// padding when the bubble is above and the bottom padding when it is below.
				this.tooltipFont.drawRun(
						canvas,
						tooltipText,
						this.tooltipFontColor,
						tooltipX + this.tooltipPadLeft,
						tooltipY + (showOnTop?this.tooltipPadTop:this.tooltipPadBottom),
						textAreaWidth,
						textHeight,
						JustifyMode.POPULAR,
						JustifyMode.POPULAR);
			}
		}
	}

	/**
	 * This is the only place modelState, enableState and stateTime change; a change to either
	 * state restarts the time given to the knob view.
	 */
	@Override
	public void paint(Canvas canvas) {

		TextControl.TextState state = this.model.state;
		if(state != this.modelState) {
			this.modelState = state;
			this.stateTime = canvas.getTime();
		}

		EnabledState enableState = this.model.enabledState;
		if(enableState != this.enableState) {
			this.enableState = enableState;
			this.stateTime = canvas.getTime();
		}
		int index = this.modelState.ordinal();

		int width = this.model.width;
		int height = this.model.height;
		long time = canvas.getTime() - this.stateTime;
		// A disabled knob always uses the separate disabled view, whatever its state.
		if (this.enableState != EnabledState.DISABLED) {
			this.knobViews[index].drawRegion(canvas, 0, 0, width, height, time);
		} else {
			this.disabledKnobView.drawRegion(canvas, 0, 0, width, height, time);
		}
	}

	@Override
	public int getMinWidth(int width) {
		return getPreferredWidth();
	}

	/**
	 * Preferred size is the normal knob view's size; the min width and height methods ignore their
	 * arguments and return these values.
	 */
	@Override
	public int getPreferredWidth() {
		return this.knobViews[0].getWidth();
	}

	@Override
	public int getPreferredHeight() {
		return this.knobViews[0].getHeight();
	}

	@Override
	public int getMinHeight(int height) {
		return getPreferredHeight();
	}
}
