/*
 * Draws a check-box-style widget as an icon that depends on its state, plus an optional label,
 * with the icon frames and font colours all taken from one style entry. IconTextStyle.read slices
 * a 14-frame image strip and pairs each frame with a colour. The renderer's constructor fetches
 * that style by KEY and spreads it into index-ordered tables. bind must run before sizing or
 * painting, because those methods read the bound model. Each paint compares the model's toggle
 * state, checked flag and enabled state with the cached ones and restarts the animation clock on
 * any change. It then picks the icon and colour by table index and lays them out by alignment.
 */
package app.advice;

import app.control.ControlReset;
import app.error.UncheckedException;
import app.font.StyleParser;
import app.font.StyleParser.IdentityKey;
import app.font.StyleParser.TypedFactory;
import app.geometry.Alignment;
import app.geometry.Gap;
import app.graphics.Canvas;
import app.image.RenderSurface;
import app.menu3.CheckBox;
import app.menu3.CheckBox.ToggleState;
import app.resource.Resources;
import app.store2.Settings2;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.ui9.EnabledState;
import app.widget2.Widget;
import volume.VolumeControl;

public final class IconTextRenderer<T extends CheckBox> implements ControlReset {

	/**
	 * Shared lookup key: the constructor fetches its style with it, and IconTextStyle.getType
	 * returns it, which ties a style entry to this renderer.
	 */
	public static final IdentityKey KEY = new IdentityKey();
	
	/**
	 * Font colours copied from the style, fourteen entries. Indices 0 to 11 hold an unfocused and
	 * a focused colour for each of the six icon-table slots, so slot p uses 2p or 2p+1. Indices 12
	 * and 13 are the unselected and selected disabled colours.
	 */
	public final int[] offsets = new int[14];
	/**
	 * Order is normal, rollover, pressed, then the same three selected. Index = (selected ?
	 * ToggleState.ALL.length : 0) + state ordinal. highlightIcons follows the same order.
	 */
	public final RenderSurface[] normalIcons = new RenderSurface[6];
	/**
	 * Focused variants, used only while the enabled state is ENABLED_HIGHLIGHTED.
	 */
	public final RenderSurface[] highlightIcons = new RenderSurface[6];
	/**
	 * Index 0 is the unselected disabled icon and index 1 the selected one; the toggle state plays
	 * no part while disabled.
	 */
	public final RenderSurface[] disabledIcons = new RenderSurface[2];
	/**
	 * Last toggle state, checked flag and enabled state seen by paint. They start as null, false
	 * and null, so the first paint takes the model's values.
	 */
	public ToggleState state;
	public boolean selected;
	public EnabledState enabledState;
	/**
	 * Canvas time of the latest change to any of the three cached values; paint passes the time
	 * elapsed since then to the icon, so its animation restarts with each new state.
	 */
	public long stateStartTime;
	/**
	 * Set by bind; the sizing, hit-test and paint methods all read it, so bind has to come first.
	 */
	public CheckBox model;
	public final Gap padding;
	public final VolumeControl sound;
	public final TextLayout textPainter;
	public final Alignment alignment;
	
	public IconTextRenderer(StyleParser context) {
		// The cast throws ClassCastException if the entry registered under KEY is not an
		// IconTextStyle.
		IconTextStyle style = (IconTextStyle) context.lookupEntry(KEY);
		this.padding = style.padding;
		this.sound = style.sound;
		this.textPainter = style.textPainter;
		this.alignment = style.alignment;
		// The style lists an unfocused and then a focused colour for each state, so copying them
		// in order puts unfocused colours at even indices and focused ones at odd indices.
		this.offsets[0] = style.normalFontColor;
		this.offsets[1] = style.normalFocusedFontColor;
		this.offsets[2] = style.rolloverFontColor;
		this.offsets[3] = style.rolloverFocusedFontColor;
		this.offsets[4] = style.pressedFontColor;
		this.offsets[5] = style.pressedFocusedFontColor;
		this.offsets[6] = style.selectedNormalFontColor;
		this.offsets[7] = style.selectedNormalFocusedFontColor;
		this.offsets[8] = style.selectedRolloverFontColor;
		this.offsets[9] = style.selectedRolloverFocusedFontColor;
		this.offsets[10] = style.selectedPressedFontColor;
		this.offsets[11] = style.selectedPressedFocusedFontColor;
		this.offsets[12] = style.disabledFontColor;
		this.offsets[13] = style.selectedDisabledFontColor;
		// Unfocused frames go to normalIcons and focused frames to highlightIcons, both in the
		// order normal, rollover, pressed, then the selected three, so one slot index serves both
		// tables.
		this.normalIcons[0] = style.normalIcon;
		this.normalIcons[1] = style.rolloverIcon;
		this.normalIcons[2] = style.pressedIcon;
		this.normalIcons[3] = style.selectedNormalIcon;
		this.normalIcons[4] = style.selectedRolloverIcon;
		this.normalIcons[5] = style.selectedPressedIcon;
		this.highlightIcons[0] = style.normalFocusedIcon;
		this.highlightIcons[1] = style.rolloverFocusedIcon;
		this.highlightIcons[2] = style.pressedFocusedIcon;
		this.highlightIcons[3] = style.selectedNormalFocusedIcon;
		this.highlightIcons[4] = style.selectedRolloverFocusedIcon;
		this.highlightIcons[5] = style.selectedPressedFocusedIcon;
		this.disabledIcons[0] = style.disabledIcon;
		this.disabledIcons[1] = style.selectedDisabledIcon;
	}
	
	@Override
	public final void paintBackground(Canvas buffer) {
	}
		
	@Override
	public int getMinWidth(int d) {
		return getPreferredWidth();
	}
	
	@Override
	public int getMinHeight(int d) {
		return getPreferredHeight();
	}
	
	@Override
	public void apply() {
		sound.play();
	}
			
	@Override
	public final void bind(Widget model) {
		// Throws ClassCastException for any widget that is not a CheckBox.
		this.model = (CheckBox)model;
	}
		
	@Override
	public int getPreferredWidth() {
		// Uses the first normal icon's width for every state. With a label the width is icon +
		// padding + measured text, e.g. 16 + 4 + 60 = 80; without a label it is the icon width
		// alone.
		int w;
		CharSequence text = this.model.label;
		RenderSurface[] image = this.normalIcons;
		if (text != null) {
			w = image[0].getWidth() + this.padding.size;
			w += this.textPainter.measureSpan(text);
		} else {
			w = image[0].getWidth();
		}
		return w;
	}

	@Override
	public int getPreferredHeight() {
		// Height is the larger of the label's measurement and the first normal icon's height, e.g.
		// text 12 and icon 16 give 16. With no label only the icon counts.
		int h;
		CharSequence text = this.model.label;
		RenderSurface[] image = this.normalIcons;
		if (text != null) {
			h = this.textPainter.measureWidth(text);
			int ih = image[0].getHeight();
			if (ih > h)
				h = ih;
		} else {
			h = image[0].getHeight();
		}
		return h;
	}

	@Override
	public boolean contains(int x, int y) {
		// Hit test in the widget's own coordinates: the rectangle from (0,0) up to, but not
		// including, the model's width and height.
		return x >= 0 && y >= 0
			&& x < this.model.width && y < this.model.height;
	}
	
	@Override
	public final void paint(Canvas buffer) {		
		CheckBox model = this.model;
		// Each of these three checks resets stateStartTime, so a change to any of them replays the
		// icon animation from its start. They must run before pos is computed, because pos reads
		// the cached fields.
		if (model.state != this.state) {
			this.state = model.state;
			this.stateStartTime = buffer.getTime();
		}
		if (model.checked != this.selected) {
			this.selected = model.checked;
			this.stateStartTime = buffer.getTime();
		}
		if (model.enabledState != this.enabledState) {
			this.enabledState = model.enabledState;
			this.stateStartTime = buffer.getTime();
		}
		
		// selected states follow the unselected ones in the icon and colour tables
		int pos = this.selected ? ToggleState.ALL.length : 0;
		// pos indexes the six-slot icon tables. For example, selected and rollover gives slot 4,
		// which is selectedRolloverIcon, with colour offsets[8] when unfocused or offsets[9] when
		// focused.
		pos += this.state.ordinal();
		RenderSurface icon;
		int offset;
		// Elapsed time since the last state change, which drawAtTime uses to pick the animation
		// frame.
		long time = buffer.getTime() - this.stateStartTime;
		int width = model.width;
		int height = model.height;
		EnabledState enabledState = this.enabledState;
		if (enabledState == EnabledState.DISABLED) {
			// While disabled, the toggle state is ignored and pos is reused as a 0/1 selected
			// index into disabledIcons, with the colour at 12 or 13.
			pos = this.selected ? 1 : 0;
			icon = this.disabledIcons[pos];
			offset = this.offsets[pos == 0 ? 12 : 13];
		} else if (enabledState == EnabledState.ENABLED_HIGHLIGHTED) {
			icon = this.highlightIcons[pos];
			// The odd colour index picks the focused colour for the same slot.
			offset = this.offsets[pos * 2 + 1];
		} else {
			icon = this.normalIcons[pos];
			// pos << 1 equals pos * 2, the unfocused colour for the slot.
			offset = this.offsets[pos << 1];
		}
		CharSequence text = model.label;
		if (text != null) {
			Alignment align = this.alignment;
			Gap padding = this.padding;
			// VIEW_L puts the icon at the left with the text after the padding. VIEW_R puts the
			// icon at the right with the text from x = 0. The suffix sets the horizontal text
			// justification, and vertical is always centred.
			switch (align) {
				case TEXT_L_VIEW_L:
					// The icon is centred vertically with integer division, e.g. height 20 and
					// icon 16 put it at y = 2. An icon taller than the widget gets a negative y.
					icon.drawAtTime(buffer, 0, (height - icon.getHeight()) / 2, time);
					// The text area starts after the icon and padding and takes the remaining
					// width, e.g. width 100, icon 16 and padding 4 give x = 20 and width 80.
					this.textPainter.drawRun(buffer, text, offset, icon.getWidth() + padding.size, 0,
						width - icon.getWidth() - padding.size, height, JustifyMode.POPULAR, JustifyMode.CENTRED);
					break;
				case TEXT_C_VIEW_L:
					icon.drawAtTime(buffer, 0, (height - icon.getHeight()) / 2, time);
					this.textPainter.drawRun(buffer, text, offset, icon.getWidth() + padding.size, 0,
						width - icon.getWidth() - padding.size, height, JustifyMode.CENTRED, JustifyMode.CENTRED);
					break;
				case TEXT_R_VIEW_L:
					icon.drawAtTime(buffer, 0, (height - icon.getHeight()) / 2, time);
					this.textPainter.drawRun(buffer, text, offset, icon.getWidth() + padding.size, 0,
						width - icon.getWidth() - padding.size, height, JustifyMode.POPULAR_OPPOSITE, JustifyMode.CENTRED);
					break;
				case TEXT_L_VIEW_R:
					// The icon sits flush right at width minus icon width. The text box starts at
					// 0 and has the same width as in the VIEW_L cases, which leaves the padding
					// between the text and the icon.
					icon.drawAtTime(buffer, width - icon.getWidth(), (height - icon.getHeight()) / 2, time);
					this.textPainter.drawRun(buffer, text, offset, 0, 0,
						width - icon.getWidth() - padding.size, height, JustifyMode.POPULAR, JustifyMode.CENTRED);
					break;
				case TEXT_C_VIEW_R:
					icon.drawAtTime(buffer, width - icon.getWidth(), (height - icon.getHeight()) / 2, time);
					this.textPainter.drawRun(buffer, text, offset, 0, 0,
						width - icon.getWidth() - padding.size, height, JustifyMode.CENTRED, JustifyMode.CENTRED);
					break;
				case TEXT_R_VIEW_R:
					icon.drawAtTime(buffer, width - icon.getWidth(), (height - icon.getHeight()) / 2, time);
					this.textPainter.drawRun(buffer, text, offset, 0, 0,
						width - icon.getWidth() - padding.size, height, JustifyMode.POPULAR_OPPOSITE, JustifyMode.CENTRED);
					break;
				case TEXT_B:
				case TEXT_T:
				default:
					// Top and bottom text placement, and any other alignment, throw here at paint
					// time rather than when the style is read.
					throw new UncheckedException("Alignment not implemented: " + align);
			}
		} else {
			// Without a label, the icon is centred on both axes.
			icon.drawAtTime(buffer, (width - icon.getWidth()) / 2, (height - icon.getHeight()) / 2, time);
		}
	}	
	
	/**
	 * Bundle of everything the renderer needs: padding, sound, text painter, alignment, and
	 * fourteen colour and frame pairs in the order of the view strip.
	 */
	public final static class IconTextStyle implements TypedFactory {

		// the view image holds 14 frames side by side
		public static IconTextStyle read(StyleParser parser, Settings2 entry, Resources imagery) {
			// Frame width is the image width divided by 14, truncated; e.g. 224 px gives 16 px
			// frames, with frame i starting at x = 16 * i. With 230 px, the last 6 px are never
			// read.
			int scale = imagery.getWidth() / 14;
			int h = imagery.getHeight();
			// Arguments follow the constructor's parameter order. Each font colour key is paired
			// with the frame at the same position, so the focused keys (nf, rf, pf and their
			// selected forms) take the odd frames 1 to 11.
			return new IconTextStyle(	
				StyleParser.parseLeading(entry.getString("gapping", null)),
				parser.getStartAnimation(),
				parser.parseTextSpec(entry.getString("font", null), entry.getString("font_style", null)),
				StyleParser.parseTextAlign(entry.getString("align", null)),
				StyleParser.parseIntOrDefault(entry.getString("font_color_n", null)),
				StyleParser.parseDrawableWithOffsets(imagery, entry.getString("view", null), scale * 0, 0, scale, h),
				StyleParser.parseIntOrDefault(entry.getString("font_color_nf", null)),
				StyleParser.parseDrawableWithOffsets(imagery, entry.getString("view", null), scale * 1, 0, scale, h),
				StyleParser.parseIntOrDefault(entry.getString("font_color_r", null)),
				StyleParser.parseDrawableWithOffsets(imagery, entry.getString("view", null), scale * 2, 0, scale, h),
				StyleParser.parseIntOrDefault(entry.getString("font_color_rf", null)),
				StyleParser.parseDrawableWithOffsets(imagery, entry.getString("view", null), scale * 3, 0, scale, h),
				StyleParser.parseIntOrDefault(entry.getString("font_color_p", null)),
				StyleParser.parseDrawableWithOffsets(imagery, entry.getString("view", null), scale * 4, 0, scale, h),
				StyleParser.parseIntOrDefault(entry.getString("font_color_pf", null)),
				StyleParser.parseDrawableWithOffsets(imagery, entry.getString("view", null), scale * 5, 0, scale, h),
				StyleParser.parseIntOrDefault(entry.getString("font_color_selected_n", null)),
				StyleParser.parseDrawableWithOffsets(imagery, entry.getString("view", null), scale * 6, 0, scale, h),
				StyleParser.parseIntOrDefault(entry.getString("font_color_selected_nf", null)),
				StyleParser.parseDrawableWithOffsets(imagery, entry.getString("view", null), scale * 7, 0, scale, h),
				StyleParser.parseIntOrDefault(entry.getString("font_color_selected_r", null)),
				StyleParser.parseDrawableWithOffsets(imagery, entry.getString("view", null), scale * 8, 0, scale, h),
				StyleParser.parseIntOrDefault(entry.getString("font_color_selected_rf", null)),
				StyleParser.parseDrawableWithOffsets(imagery, entry.getString("view", null), scale * 9, 0, scale, h),
				StyleParser.parseIntOrDefault(entry.getString("font_color_selected_p", null)),
				StyleParser.parseDrawableWithOffsets(imagery, entry.getString("view", null), scale * 10, 0, scale, h),
				StyleParser.parseIntOrDefault(entry.getString("font_color_selected_pf", null)),
				StyleParser.parseDrawableWithOffsets(imagery, entry.getString("view", null), scale * 11, 0, scale, h),
				StyleParser.parseIntOrDefault(entry.getString("font_color_d", null)),
				StyleParser.parseDrawableWithOffsets(imagery, entry.getString("view", null), scale * 12, 0, scale, h),
				StyleParser.parseIntOrDefault(entry.getString("font_color_selected_d", null)),
				StyleParser.parseDrawableWithOffsets(imagery, entry.getString("view", null), scale * 13, 0, scale, h)
			);
		}
		
		public final Gap padding;
		public final VolumeControl sound;
		public final TextLayout textPainter;
		public final Alignment alignment;
		public final int normalFontColor;
		public final RenderSurface normalIcon;
		public final int normalFocusedFontColor;
		public final RenderSurface normalFocusedIcon;
		public final int rolloverFontColor;
		public final RenderSurface rolloverIcon;
		public final int rolloverFocusedFontColor;
		public final RenderSurface rolloverFocusedIcon;
		public final int pressedFontColor;
		public final RenderSurface pressedIcon;
		public final int pressedFocusedFontColor;
		public final RenderSurface pressedFocusedIcon;
		public final int selectedNormalFontColor;
		public final RenderSurface selectedNormalIcon;
		public final int selectedNormalFocusedFontColor;
		public final RenderSurface selectedNormalFocusedIcon;
		public final int selectedRolloverFontColor;
		public final RenderSurface selectedRolloverIcon;
		public final int selectedRolloverFocusedFontColor;
		public final RenderSurface selectedRolloverFocusedIcon;
		public final int selectedPressedFontColor;
		public final RenderSurface selectedPressedIcon;
		public final int selectedPressedFocusedFontColor;
		public final RenderSurface selectedPressedFocusedIcon;	
		public final int disabledFontColor;
		public final RenderSurface disabledIcon;
		public final int selectedDisabledFontColor;
		public final RenderSurface selectedDisabledIcon;
		
		/**
		 * Stores every argument unchanged, with no validation.
		 */
		public IconTextStyle(Gap padding, VolumeControl sound, TextLayout textPainter, Alignment align,
				int normalFontColor,
				RenderSurface normalIcon,
				int normalFocusedFontColor,
				RenderSurface normalFocusedIcon,
				int rolloverFontColor,
				RenderSurface rolloverIcon,
				int rolloverFocusedFontColor,
				RenderSurface rolloverFocusedIcon,
				int pressedFontColor,
				RenderSurface pressedIcon,
				int pressedFocusedFontColor,
				RenderSurface pressedFocusedIcon,
				int selectedNormalFontColor,
				RenderSurface selectedNormalIcon,
				int selectedNormalFocusedFontColor,
				RenderSurface selectedNormalFocusedIcon,
				int selectedRolloverFontColor,
				RenderSurface selectedRolloverIcon,
				int selectedRolloverFocusedFontColor,
				RenderSurface selectedRolloverFocusedIcon,
				int selectedPressedFontColor,
				RenderSurface selectedPressedIcon,
				int selectedPressedFocusedFontColor,
				RenderSurface selectedPressedFocusedIcon,
				int disabledFontColor,
				RenderSurface disabledIcon,
				int selectedDisabledFontColor,
				RenderSurface selectedDisabledIcon) {		
			this.padding = padding;
			this.sound = sound;
			this.textPainter = textPainter;
			this.alignment = align;
			this.normalFontColor = normalFontColor;
			this.normalIcon = normalIcon;
			this.normalFocusedFontColor = normalFocusedFontColor;
			this.normalFocusedIcon = normalFocusedIcon;
			this.rolloverFontColor = rolloverFontColor;
			this.rolloverIcon = rolloverIcon;
			this.rolloverFocusedFontColor = rolloverFocusedFontColor;
			this.rolloverFocusedIcon = rolloverFocusedIcon;
			this.pressedFontColor = pressedFontColor;
			this.pressedIcon = pressedIcon;
			this.pressedFocusedFontColor = pressedFocusedFontColor;
			this.pressedFocusedIcon = pressedFocusedIcon;
			this.selectedNormalFontColor = selectedNormalFontColor;
			this.selectedNormalIcon = selectedNormalIcon;
			this.selectedNormalFocusedFontColor = selectedNormalFocusedFontColor;
			this.selectedNormalFocusedIcon = selectedNormalFocusedIcon;
			this.selectedRolloverFontColor = selectedRolloverFontColor;
			this.selectedRolloverIcon = selectedRolloverIcon;
			this.selectedRolloverFocusedFontColor = selectedRolloverFocusedFontColor;
			this.selectedRolloverFocusedIcon = selectedRolloverFocusedIcon;
			this.selectedPressedFontColor = selectedPressedFontColor;
			this.selectedPressedIcon = selectedPressedIcon;
			this.selectedPressedFocusedFontColor = selectedPressedFocusedFontColor;
			this.selectedPressedFocusedIcon = selectedPressedFocusedIcon;			
			this.disabledFontColor = disabledFontColor;
			this.disabledIcon = disabledIcon;
			this.selectedDisabledFontColor = selectedDisabledFontColor;
			this.selectedDisabledIcon = selectedDisabledIcon;
		}

		@Override
		public final IdentityKey getType() {
			// Returns the same KEY the renderer looks up, so a style found under KEY is of this
			// type.
			return KEY;
		}
	}
}
