/*
 * Parses a slider's look from settings into SliderSkinData: a track, an overlay, four knob looks,
 * an info view and an info font. Each image comes from its own setting key as a whole drawable,
 * unlike the cell-cut resources of the button and knob skins. The outer class only carries TYPE,
 * which getType returns to tie the data to this skin kind.
 */
package app.advice;

import app.font.StyleParser;
import app.image.RenderSurface;
import app.layout3.TouchableElement;
import app.resource.Resources;
import app.store2.Settings2;
import app.text2.TextLayout;

public final class SliderSkin<T> {
	/**
	 * A fresh key object, distinct from the keys of the other skin types.
	 */
	public static final StyleParser.IdentityKey TYPE = new StyleParser.IdentityKey();
	public static final class SliderSkinData implements StyleParser.TypedFactory {
		public final RenderSurface slider;
		public final RenderSurface sliderOver;
		public final RenderSurface sliderKnob;
		public final RenderSurface sliderKnobRollover;
		public final RenderSurface sliderKnobPressed;
		public final RenderSurface sliderKnobDisabled;
		public final RenderSurface sliderInfo;
		public final TextLayout sliderInfoFont;
		
		/**
		 * Stores its eight arguments unchanged. Seven of them are RenderSurface values in a row,
		 * so swapping two in create still compiles but stores the wrong image in a field.
		 */
		public SliderSkinData(RenderSurface sliderui, RenderSurface slideroverui,
				RenderSurface sliderknobui, RenderSurface sliderknobrollui, RenderSurface sliderknobpressui,
				RenderSurface sliderknobdisabui, RenderSurface sliderinfoui, TextLayout sliderinfofont) {

			this.slider = sliderui;
			this.sliderOver = slideroverui;
			this.sliderKnob = sliderknobui;
			this.sliderKnobRollover = sliderknobrollui;
			this.sliderKnobPressed = sliderknobpressui;
			this.sliderKnobDisabled = sliderknobdisabui;
			this.sliderInfo = sliderinfoui;
			this.sliderInfoFont = sliderinfofont;
		}
		/**
		 * Each drawable is looked up with getString(key, null) and handed to parseDrawable
		 * together with resources; what a missing key yields depends on parseDrawable.
		 */
		public static SliderSkinData create(StyleParser parser, Settings2 settings, Resources resources) {

			// these values are parsed but not kept by the slider skin
			String paddingStr = settings.getString("padding", null);
			parser.parsePadding(paddingStr);
			String minimumStr = settings.getString("minimum", null);
			parser.parsePoint(minimumStr);
			String maximumStr = settings.getString("maximum", null);
			parser.parseBounds(maximumStr);

			// slider and slider_over feed the track and overlay fields.
			String sliderStr = settings.getString("slider", null);
			RenderSurface sliderui = parser.parseDrawable(resources, sliderStr);
			String slideroverStr = settings.getString("slider_over", null);
			RenderSurface slideroverui = parser.parseDrawable(resources, slideroverStr);
			// Four knob looks, read as slider_knob followed by the _r, _p and _d variants, in the
			// order the constructor expects.
			String sliderknobStr = settings.getString("slider_knob", null);
			RenderSurface sliderknobui = parser.parseDrawable(resources, sliderknobStr);
			String sliderknobrollStr = settings.getString("slider_knob_r", null);
			RenderSurface sliderknobrollui = parser.parseDrawable(resources, sliderknobrollStr);
			String sliderknobpressStr = settings.getString("slider_knob_p", null);
			RenderSurface sliderknobpressui = parser.parseDrawable(resources, sliderknobpressStr);
			String sliderknobdisabStr = settings.getString("slider_knob_d", null);
			RenderSurface sliderknobdisabui = parser.parseDrawable(resources, sliderknobdisabStr);
			String sliderinfoStr = settings.getString("slider_info", null);
			RenderSurface sliderinfoui = parser.parseDrawable(resources, sliderinfoStr);
			String sliderpadStr = settings.getString("slider_info_padding", null);
			parser.parsePadding(sliderpadStr);
			String sliderpadleadStr = settings.getString("slider_info_gapping", null);
			parser.parseLeading(sliderpadleadStr);

			String sliderinfofncnStr = settings.getString("slider_info_font", null);
			String sliderinfofncsStr = settings.getString("slider_info_font_style", null);
			// The info font combines the name and style settings in one parse.
			TextLayout sliderinfofont = parser.parseTextSpec(sliderinfofncnStr, sliderinfofncsStr);
			String sliderinfofncolorStr = settings.getString("slider_info_font_color", null);
			parser.parseIntOrDefault(sliderinfofncolorStr);
			String sliderinfofncolrStr = settings.getString("slider_info_font_color_r", null);
			parser.parseIntOrDefault(sliderinfofncolrStr);
			String sliderinfofncolpStr = settings.getString("slider_info_font_color_p", null);
			parser.parseIntOrDefault(sliderinfofncolpStr);
			String sliderinfofncoldStr = settings.getString("slider_info_font_color_d", null);
			parser.parseIntOrDefault(sliderinfofncoldStr);

			// The argument order matches the constructor's parameter order one for one.
			return new SliderSkinData(sliderui, slideroverui, sliderknobui, sliderknobrollui, sliderknobpressui, sliderknobdisabui, sliderinfoui, sliderinfofont);
		}
		@Override
		public StyleParser.IdentityKey getType() {
			return TYPE;
		}
	}

}
