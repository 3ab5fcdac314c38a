/*
 * Draws a skinned button whose looks are cut from one image resource split into 14 equal cells,
 * one per combination of interaction mode, toggle and enabled state. ButtonSkin.create reads the
 * style settings and the resource into a skin whose fields are final. The ButtonWidget constructor
 * regroups those fields into arrays indexed by cell, and bind attaches the SwipeControl model that
 * every later call reads. On each paint the widget compares the model's mode, active flag and
 * enabled state with cached copies, and restarts its animation clock on any change. It then picks
 * a background cell and draws the model's content slot over it, shifted by that cell's offset.
 */
package app.advice;

import app.city.ConstantNames;
import app.control.TimerHandle;
import app.font.StyleParser;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.image.RenderSurface;
import app.menu3.SwipeControl;
import app.graphics.Canvas;
import app.resource.Resources;
import app.store2.Settings2;
import app.text2.TextLayout;
import app.ui9.EnabledState;
import app.util.CommonUtils;
import app.widget2.Widget;
import volume.VolumeControl;

/**
 * bind must run before any sizing, hit-test or paint call, because each of them dereferences
 * model.
 */
public final class ButtonWidget<T extends SwipeControl> implements TimerHandle {
	/**
	 * Key returned by ButtonSkin.getType; being a fresh object, it is distinct from the keys of
	 * the other skin types in this package.
	 */
	public static final StyleParser.IdentityKey TYPE = new StyleParser.IdentityKey();
	/**
	 * Holds final fields that only the constructor fills; create is the path that parses one from
	 * settings and a resource.
	 */
	public static final class ButtonSkin implements StyleParser.TypedFactory {
		/**
		 * Holds the Insets parsed from the padding setting, because create passes that value in
		 * this position; the widget uses it as the inset around the content slot.
		 */
		public final Insets layout;
		public final Bounds2 minimumSize;
		/**
		 * Holds the Gap parsed from the gapping setting, because create passes that value in this
		 * position.
		 */
		public final Gap padding;
		public final VolumeControl clip;
		public final TextLayout font;
		public final Alignment alignment;

		/**
		 * Receives the parsed font color of cell 0 (font_color_n) from create; the widget copies
		 * it into viewOffsets[0].
		 */
		public final int gapping;
		/**
		 * Each Size and View pair holds the offset and view of one cell, in cell order from normal
		 * (cell 0) to toggledDisabled (cell 13).
		 */
		public final Offset normalSize;
		public final RenderSurface normalView;
		/**
		 * Like each later int Offset field, this holds the font color of the following cell.
		 * create passes colors one slot later than sizes and views, so normalOffset holds cell 1's
		 * color and disabledOffset holds cell 13's.
		 */
		public final int normalOffset;
		public final Offset focusedSize;
		public final RenderSurface focusedView;
		public final int focusedOffset;
		public final Offset rolloverSize;
		public final RenderSurface rolloverView;
		public final int rolloverOffset;
		public final Offset rolloverFocusedSize;
		public final RenderSurface rolloverFocusedView;
		public final int rolloverFocusedOffset;
		public final Offset pressedSize;
		public final RenderSurface pressedView;
		public final int pressedOffset;
		public final Offset pressedFocusedSize;
		public final RenderSurface pressedFocusedView;
		public final int pressedFocusedOffset;
		public final Offset toggledNormalSize;
		public final RenderSurface toggledNormalView;
		public final int toggledNormalOffset;
		public final Offset toggledFocusedSize;
		public final RenderSurface toggledFocusedView;
		public final int toggledFocusedOffset;
		public final Offset toggledRolloverSize;
		public final RenderSurface toggledRolloverView;
		public final int toggledRolloverOffset;
		public final Offset toggledRolloverFocusedSize;
		public final RenderSurface toggledRolloverFocusedView;
		public final int toggledRolloverFocusedOffset;
		public final Offset toggledPressedSize;
		public final RenderSurface toggledPressedView;
		public final int toggledPressedOffset;
		public final Offset toggledPressedFocusedSize;
		public final RenderSurface toggledPressedFocusedView;
		public final int toggledPressedFocusedOffset;
		public final Offset disabledSize;
		public final RenderSurface disabledView;
		public final int disabledOffset;
		public final Offset toggledDisabledSize;
		public final RenderSurface toggledDisabledView;

		/**
		 * Stores each argument unchanged. Many adjacent parameters share a type, so the compiler
		 * cannot catch a value passed in the wrong slot; create's argument order alone decides
		 * which setting lands in which field.
		 */
		public ButtonSkin(
				final Insets layout, final Bounds2 minimumSize, final Gap padding, final VolumeControl clip, final TextLayout font, final Alignment alignment,
				final int gapping,
				final Offset normalSize, final RenderSurface normalView, final int normalOffset,
				final Offset focusedSize, final RenderSurface focusedView, final int focusedOffset,
				final Offset rolloverSize, final RenderSurface rolloverView, final int rolloverOffset,
				final Offset rolloverFocusedSize, final RenderSurface rolloverFocusedView, final int rolloverFocusedOffset,
				final Offset pressedSize, final RenderSurface pressedView, final int pressedOffset,
				final Offset pressedFocusedSize, final RenderSurface pressedFocusedView, final int pressedFocusedOffset,
				final Offset toggledNormalSize, final RenderSurface toggledNormalView, final int toggledNormalOffset,
				final Offset toggledFocusedSize, final RenderSurface toggledFocusedView, final int toggledFocusedOffset,
				final Offset toggledRolloverSize, final RenderSurface toggledRolloverView, final int toggledRolloverOffset,
				final Offset toggledRolloverFocusedSize, final RenderSurface toggledRolloverFocusedView, final int toggledRolloverFocusedOffset,
				final Offset toggledPressedSize, final RenderSurface toggledPressedView, final int toggledPressedOffset,
				final Offset toggledPressedFocusedSize, final RenderSurface toggledPressedFocusedView, final int toggledPressedFocusedOffset,
				final Offset disabledSize, final RenderSurface disabledView, final int disabledOffset,
				final Offset toggledDisabledSize, final RenderSurface toggledDisabledView) {

			this.layout = layout;
			this.minimumSize = minimumSize;
			this.padding = padding;
			this.clip = clip;
			this.font = font;
			this.alignment = alignment;

			this.gapping = gapping;
			this.normalSize = normalSize;
			this.normalView = normalView;
			this.normalOffset = normalOffset;
			this.focusedSize = focusedSize;
			this.focusedView = focusedView;
			this.focusedOffset = focusedOffset;
			this.rolloverSize = rolloverSize;
			this.rolloverView = rolloverView;
			this.rolloverOffset = rolloverOffset;
			this.rolloverFocusedSize = rolloverFocusedSize;
			this.rolloverFocusedView = rolloverFocusedView;
			this.rolloverFocusedOffset = rolloverFocusedOffset;
			this.pressedSize = pressedSize;
			this.pressedView = pressedView;
			this.pressedOffset = pressedOffset;
			this.pressedFocusedSize = pressedFocusedSize;
			this.pressedFocusedView = pressedFocusedView;
			this.pressedFocusedOffset = pressedFocusedOffset;
			this.toggledNormalSize = toggledNormalSize;
			this.toggledNormalView = toggledNormalView;
			this.toggledNormalOffset = toggledNormalOffset;
			this.toggledFocusedSize = toggledFocusedSize;
			this.toggledFocusedView = toggledFocusedView;
			this.toggledFocusedOffset = toggledFocusedOffset;
			this.toggledRolloverSize = toggledRolloverSize;
			this.toggledRolloverView = toggledRolloverView;
			this.toggledRolloverOffset = toggledRolloverOffset;
			this.toggledRolloverFocusedSize = toggledRolloverFocusedSize;
			this.toggledRolloverFocusedView = toggledRolloverFocusedView;
			this.toggledRolloverFocusedOffset = toggledRolloverFocusedOffset;
			this.toggledPressedSize = toggledPressedSize;
			this.toggledPressedView = toggledPressedView;
			this.toggledPressedOffset = toggledPressedOffset;
			this.toggledPressedFocusedSize = toggledPressedFocusedSize;
			this.toggledPressedFocusedView = toggledPressedFocusedView;
			this.toggledPressedFocusedOffset = toggledPressedFocusedOffset;
			this.disabledSize = disabledSize;
			this.disabledView = disabledView;
			this.disabledOffset = disabledOffset;
			this.toggledDisabledSize = toggledDisabledSize;
			this.toggledDisabledView = toggledDisabledView;
		}

		/**
		 * Reads each setting by key. The view key is read once per cell, and the same resource is
		 * requested fourteen times at different x positions.
		 */
		public static ButtonSkin create(StyleParser parser, Settings2 settings, Resources resources) {

			// Integer division: a 705-pixel-wide resource gives 50-pixel cells, so cell 13 starts
			// at x = 650 and the last 5 columns are never requested.
			int stepX = resources.getWidth() / 14;
			int stepY = resources.getHeight();

			String paddingStr = settings.getString("padding", null);
			// This Insets ends up in the skin's layout field and becomes the content inset used by
			// sizing and painting.
			Insets padding = parser.parsePadding(paddingStr);
			Bounds2 minimumSize = parser.parsePoint(settings.getString("minimum", null));
			Gap gapping = parser.parseLeading(settings.getString("gapping", null));
			// This is the clip that onClicked plays.
			VolumeControl clip = parser.getStartAnimation();
			TextLayout font = parser.parseTextSpec(settings.getString("font", null), settings.getString("font_style", null));
			Alignment align = parser.parseTextAlign(settings.getString("align", null));

			// Each block reads one cell's font color, content offset and view. The key suffixes
			// run n, nf, r, rf, p, pf, then the toggled_ variants, then d and toggled_d, matching
			// cells 0 to 13.
			int fontColor_RN = parser.parseIntOrDefault(settings.getString("font_color_n", null));
			Offset offset_RN = parser.parseOffset(settings.getString("offset_n", null));
			// Cell 0 starts at x = 0, with width stepX and the full resource height stepY.
			RenderSurface view_RN = parser.parseDrawableWithOffsets(resources, settings.getString("view", null), stepX*0, 0, stepX, stepY);

			int fontColor_RNF = parser.parseIntOrDefault(settings.getString("font_color_nf", null));
			Offset offset_RNF = parser.parseOffset(settings.getString("offset_nf", null));
			RenderSurface view_RNF = parser.parseDrawableWithOffsets(resources, settings.getString("view", null), stepX*1, 0, stepX, stepY);

			int fontColor_R = parser.parseIntOrDefault(settings.getString("font_color_r", null));
			Offset offset_R = parser.parseOffset(settings.getString("offset_r", null));
			RenderSurface view_R = parser.parseDrawableWithOffsets(resources, settings.getString("view", null), stepX*2, 0, stepX, stepY);

			int fontColor_RF = parser.parseIntOrDefault(settings.getString("font_color_rf", null));
			Offset offset_RF = parser.parseOffset(settings.getString("offset_rf", null));
			RenderSurface view_RF = parser.parseDrawableWithOffsets(resources, settings.getString("view", null), stepX*3, 0, stepX, stepY);

			int fontColor_P = parser.parseIntOrDefault(settings.getString("font_color_p", null));
			Offset offset_P = parser.parseOffset(settings.getString("offset_p", null));
			RenderSurface view_P = parser.parseDrawableWithOffsets(resources, settings.getString("view", null), stepX*4, 0, stepX, stepY);

			int fontColor_PF = parser.parseIntOrDefault(settings.getString("font_color_pf", null));
			Offset offset_PF = parser.parseOffset(settings.getString("offset_pf", null));
			RenderSurface view_PF = parser.parseDrawableWithOffsets(resources, settings.getString("view", null), stepX*5, 0, stepX, stepY);

			int fontColor_TRN = parser.parseIntOrDefault(settings.getString("font_color_toggled_n", null));
			Offset offset_TRN = parser.parseOffset(settings.getString("offset_toggled_n", null));
			RenderSurface view_TRN = parser.parseDrawableWithOffsets(resources, settings.getString("view", null), stepX*6, 0, stepX, stepY);

			int fontColor_TRNF = parser.parseIntOrDefault(settings.getString("font_color_toggled_nf", null));
			Offset offset_TRNF = parser.parseOffset(settings.getString("offset_toggled_nf", null));
			RenderSurface view_TRNF = parser.parseDrawableWithOffsets(resources, settings.getString("view", null), stepX*7, 0, stepX, stepY);

			int fontColor_TR = parser.parseIntOrDefault(settings.getString("font_color_toggled_r", null));
			Offset offset_TR = parser.parseOffset(settings.getString("offset_toggled_r", null));
			RenderSurface view_TR = parser.parseDrawableWithOffsets(resources, settings.getString("view", null), stepX*8, 0, stepX, stepY);

			int fontColor_TRF = parser.parseIntOrDefault(settings.getString("font_color_toggled_rf", null));
			Offset offset_TRF = parser.parseOffset(settings.getString("offset_toggled_rf", null));
			RenderSurface view_TRF = parser.parseDrawableWithOffsets(resources, settings.getString("view", null), stepX*9, 0, stepX, stepY);

			int fontColor_TP = parser.parseIntOrDefault(settings.getString("font_color_toggled_p", null));
			Offset offset_TP = parser.parseOffset(settings.getString("offset_toggled_p", null));
			// Cell 10: with 50-pixel cells it starts at x = 500.
			RenderSurface view_TP = parser.parseDrawableWithOffsets(resources, settings.getString("view", null), stepX*10, 0, stepX, stepY);

			int fontColor_TPF = parser.parseIntOrDefault(settings.getString("font_color_toggled_pf", null));
			Offset offset_TPF = parser.parseOffset(settings.getString("offset_toggled_pf", null));
			RenderSurface view_TPF = parser.parseDrawableWithOffsets(resources, settings.getString("view", null), stepX*11, 0, stepX, stepY);

			// Cells 12 and 13 are the two disabled looks; the widget reaches them through
			// toggledViews.
			int fontColor_DN = parser.parseIntOrDefault(settings.getString("font_color_d", null));
			Offset offset_DN = parser.parseOffset(settings.getString("offset_d", null));
			RenderSurface view_DN = parser.parseDrawableWithOffsets(resources, settings.getString("view", null), stepX*12, 0, stepX, stepY);

			int fontColor_DTN = parser.parseIntOrDefault(settings.getString("font_color_toggled_d", null));
			Offset offset_DTN = parser.parseOffset(settings.getString("offset_toggled_d", null));
			RenderSurface view_DTN = parser.parseDrawableWithOffsets(resources, settings.getString("view", null), stepX*13, 0, stepX, stepY);

			// The values go in as consecutive color, offset, view triples. Against the
			// constructor's layout of gapping followed by size, view, offset triples, each offset
			// and view lands in the fields of its own cell and each color lands one field later.
			// This is why the widget's viewOffsets[i] ends up holding cell i's color.
			return new ButtonSkin(
					padding, minimumSize, gapping, clip, font, align,
					fontColor_RN, offset_RN, view_RN,
					fontColor_RNF, offset_RNF, view_RNF,
					fontColor_R, offset_R, view_R,
					fontColor_RF, offset_RF, view_RF,
					fontColor_P, offset_P, view_P,
					fontColor_PF, offset_PF, view_PF,
					fontColor_TRN, offset_TRN, view_TRN,
					fontColor_TRNF, offset_TRNF, view_TRNF,
					fontColor_TR, offset_TR, view_TR,
					fontColor_TRF, offset_TRF, view_TRF,
					fontColor_TP, offset_TP, view_TP,
					fontColor_TPF, offset_TPF, view_TPF,
					fontColor_DN, offset_DN, view_DN,
					fontColor_DTN, offset_DTN, view_DTN);
		}
		@Override
		public StyleParser.IdentityKey getType() {
			return TYPE;
		}
	}

	/**
	 * The cast fails with ClassCastException for any widget that is not a SwipeControl.
	 */
	@Override
	public void bind(Widget model) {
		this.model = (SwipeControl) model;
	}

	/**
	 * Content inset. Left and right widen the preferred width, top and bottom widen the preferred
	 * height, and all four shrink the area given to the content slot in paint.
	 */
	public final Insets layout;
	public final Bounds2 minimumSize;
	public final Gap padding;
	public final VolumeControl clip;
	public final TextLayout font;
	public final Alignment alignment;

	/**
	 * viewOffsets[i] is cell i's font color for cells 0 to 13; paint reads it at the same index as
	 * viewSizes.
	 */
	public final int[] viewOffsets = new int[14];
	/**
	 * viewSizes[i] is cell i's content offset; its x and y shift the content slot in paint.
	 */
	public final Offset[] viewSizes = new Offset[14];
	/**
	 * Holds even cells: index k is cell 2k, so paint's index maps to viewSizes[2k].
	 */
	public final RenderSurface[] normalViews = new RenderSurface[6];
	/**
	 * Holds odd cells: index k is cell 2k + 1.
	 */
	public final RenderSurface[] highlightedViews = new RenderSurface[6];
	/**
	 * Cell 12 (not toggled) and cell 13 (toggled), used whenever paint takes its disabled branch.
	 */
	public final RenderSurface[] toggledViews = new RenderSurface[2];
	/**
	 * Last mode seen by paint. It is null until the first paint, so the first call always records
	 * a change and sets stateTime.
	 */
	public SwipeControl.Mode state;
	public boolean toggled;
	/**
	 * Canvas time of the last change to mode, toggle or enabled state. paint subtracts it from the
	 * current time, so view animations restart from zero after each change.
	 */
	public long stateTime;
	public EnabledState enableState;	
	public SwipeControl model;

	/**
	 * Flattens the skin's per-cell fields into arrays that paint then picks from by arithmetic on
	 * the mode ordinal.
	 */
	public ButtonWidget(ButtonSkin skin) {

		this.layout = skin.layout;
		this.minimumSize = skin.minimumSize;
		this.padding = skin.padding;
		this.clip = skin.clip;
		this.font = skin.font;
		this.alignment = skin.alignment;

		// viewOffsets and viewSizes are both in cell order 0 to 13, so index i of one matches
		// index i of the other.
		this.viewOffsets[0] = skin.gapping;
		this.viewOffsets[1] = skin.normalOffset;
		this.viewOffsets[2] = skin.focusedOffset;
		this.viewOffsets[3] = skin.rolloverOffset;
		this.viewOffsets[4] = skin.rolloverFocusedOffset;
		this.viewOffsets[5] = skin.pressedOffset;
		this.viewOffsets[6] = skin.pressedFocusedOffset;
		this.viewOffsets[7] = skin.toggledNormalOffset;
		this.viewOffsets[8] = skin.toggledFocusedOffset;
		this.viewOffsets[9] = skin.toggledRolloverOffset;
		this.viewOffsets[10] = skin.toggledRolloverFocusedOffset;
		this.viewOffsets[11] = skin.toggledPressedOffset;
		this.viewOffsets[12] = skin.toggledPressedFocusedOffset;
		this.viewOffsets[13] = skin.disabledOffset;

		this.viewSizes[0] = skin.normalSize;
		this.viewSizes[1] = skin.focusedSize;
		this.viewSizes[2] = skin.rolloverSize;
		this.viewSizes[3] = skin.rolloverFocusedSize;
		this.viewSizes[4] = skin.pressedSize;
		this.viewSizes[5] = skin.pressedFocusedSize;
		this.viewSizes[6] = skin.toggledNormalSize;
		this.viewSizes[7] = skin.toggledFocusedSize;
		this.viewSizes[8] = skin.toggledRolloverSize;
		this.viewSizes[9] = skin.toggledRolloverFocusedSize;
		this.viewSizes[10] = skin.toggledPressedSize;
		this.viewSizes[11] = skin.toggledPressedFocusedSize;
		this.viewSizes[12] = skin.disabledSize;
		this.viewSizes[13] = skin.toggledDisabledSize;

		// normalViews takes the even cells and highlightedViews takes the odd cells, at the same
		// position k.
		this.normalViews[0] = skin.normalView;
		this.normalViews[1] = skin.rolloverView;
		this.normalViews[2] = skin.pressedView;
		this.normalViews[3] = skin.toggledNormalView;
		this.normalViews[4] = skin.toggledRolloverView;
		this.normalViews[5] = skin.toggledPressedView;

		this.highlightedViews[0] = skin.focusedView;
		this.highlightedViews[1] = skin.rolloverFocusedView;
		this.highlightedViews[2] = skin.pressedFocusedView;
		this.highlightedViews[3] = skin.toggledFocusedView;
		this.highlightedViews[4] = skin.toggledRolloverFocusedView;
		this.highlightedViews[5] = skin.toggledPressedFocusedView;

		this.toggledViews[0] = skin.disabledView;
		this.toggledViews[1] = skin.toggledDisabledView;
	}


	/**
	 * Returns the largest of three values: the cell-0 view width, the untoggled NORM content width
	 * plus the left and right insets, and the minimum width. Example: a 40-pixel view and 30-pixel
	 * content with insets 6 and 6 give 42, and a minimum of 50 raises the result to 50.
	 */
	@Override
	public int getPreferredWidth() {
		int nsize = this.normalViews[0].getWidth();

		// With no NORM content slot, only the view and the minimum count.
		RenderSurface ui = this.model.getSlot(false, SwipeControl.Mode.NORM);
		if (ui != null) {
			int sz = this.layout.left + ui.getWidth() + this.layout.right;
			if (sz > nsize) nsize = sz;
		}

		if (this.minimumSize.width > nsize){
			nsize = this.minimumSize.width;
		}

		return nsize;
	}

	@Override
	public int getPreferredHeight() {
		int nsize = this.normalViews[0].getHeight();

		RenderSurface ui = this.model.getSlot(false, SwipeControl.Mode.NORM);
		if (ui != null) {
			int sz = this.layout.top + ui.getHeight() + this.layout.bottom;
			if (sz > nsize) nsize = sz;
		}

		if (this.minimumSize.height > nsize){
			nsize = this.minimumSize.height;
		}

		return nsize;
	}


	/**
	 * Hit test in the widget's own coordinates: (0, 0) is inside, but any point with x equal to
	 * the width is outside.
	 */
	@Override
	public boolean contains(int x, int y) {
		return (x >= 0) && (y >= 0) && (x < model.width) && (y < model.height);
	}
	/**
	 * Ignores the offered width, so the minimum always equals the preferred width.
	 */
	@Override
	public int getMinWidth(int width) {
		return getPreferredWidth();
	}

	@Override
	public int getMinHeight(int height) {
		return getPreferredHeight();
	}

	/**
	 * Draws nothing; the background cell is drawn by paint.
	 */
	@Override
	public void paintBackground(Canvas canvas) {
	}

	@Override
	public void paint(Canvas canvas) {
		// Each of the three comparisons can reset stateTime, so a change in mode, toggle or
		// enabled state each restarts the time passed to drawRegion.
		SwipeControl.Mode state = this.model.mode;
		if(state != this.state) {
			this.state = state;
			this.stateTime = canvas.getTime();
		}
		boolean toggled = this.model.active;
		if(toggled != this.toggled) {
			this.toggled = toggled;
			this.stateTime = canvas.getTime();
		}
		EnabledState enableState = this.model.enabledState;
		if(enableState != this.enableState) {
			this.enableState = enableState;
			this.stateTime = canvas.getTime();
		}
		// Example: not toggled with mode ordinal 2 gives index 2; toggled gives VALUES.length + 2.
		// The view arrays have six slots, so the index stays in range only while Mode has at most
		// three values.
		int index = ((this.toggled?SwipeControl.Mode.VALUES.length:0) + this.state.ordinal());

		int width = this.model.width;
		int height = this.model.height;
		// Elapsed time since the last recorded change, handed to every drawRegion call below.
		long time = canvas.getTime() - this.stateTime;
		int regionX;
		int regionY;
		// The active looks are used when the button is enabled and either no callback is set or it
		// is not toggled. A disabled button, or a toggled one with a callback, uses cell 12 or 13.
		if ((enableState != EnabledState.DISABLED) && ((this.model.callback == null) || !this.toggled)) {


			if (enableState == EnabledState.ENABLED_HIGHLIGHTED){

				// Highlighted index k draws cell 2k + 1 and reads that cell's color and offset at
				// (index << 1) + 1; for example, index 1 uses cell 3 for all three.
				this.highlightedViews[index].drawRegion(canvas, 0, 0, width, height, time);

				int fontColor = this.viewOffsets[(index << 1) + 1];
				regionX = this.viewSizes[(index << 1) + 1].x;
				regionY = this.viewSizes[(index << 1) + 1].y;
			}else {

				// Normal index k uses cell 2k for the view, the color and the offset.
				this.normalViews[index].drawRegion(canvas, 0, 0, width, height, time);

				int fontColor = this.viewOffsets[(index << 1) + 0];
				regionX = this.viewSizes[(index << 1) + 0].x;
				regionY = this.viewSizes[(index << 1) + 0].y;
			}
		} else {

			// toggledViews[0] and toggledViews[1] are cells 12 and 13, matching viewOffsets and
			// viewSizes at 12 and 13.
			this.toggledViews[this.toggled?1:0].drawRegion(canvas, 0, 0, width, height, time);

			int fontColor = this.viewOffsets[this.toggled?13:12];
			regionX = this.viewSizes[this.toggled?13:12].x;
			regionY = this.viewSizes[this.toggled?13:12].y;
		}

		RenderSurface ui;
		// Repeats the test above so the content comes from the same enabled or disabled side as
		// the background.
		if ((enableState != EnabledState.DISABLED) && ((this.model.callback == null) || !this.toggled)) {
			ui = this.model.getSlot(this.toggled, this.state);
		} else {
			// Disabled side: one of two fixed pushSlots entries, chosen by toggle.
			ui = this.model.pushSlots[this.toggled?1:0];
		}
		// Area left for content after the insets; a 100-pixel-wide button with insets 8 and 8
		// leaves 84.
		int availableWidth = width - (this.layout.right + this.layout.left);
		int availableHeight = height - (this.layout.bottom + this.layout.top);
		int anchorH = this.layout.left;
		if (ui != null) {
			// The horizontal position comes first, from the available width and the cell's x
			// offset plus the left inset. It is then passed to placeItem with the available height
			// and the cell's y offset plus the top inset. A null slot leaves only the background.
			ConstantNames.placeItem(ui, availableHeight, 2, regionY + this.layout.top, canvas, CommonUtils.computeIndex(ui, availableWidth, 2, regionX + anchorH), time);
		}
	}

	/**
	 * Plays the clip the skin took from the parser's start animation.
	 */
	@Override
	public void onClicked() {
		this.clip.play();
	}
}
