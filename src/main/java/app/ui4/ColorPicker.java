/*
 * Colour picker view whose work is done by a controller fetched from the shared resolver cache
 * under ColorPickerController.TYPE. That key's resolver is a ColorPickerFactory, which builds a
 * ColorPickerPresenter. The presenter lays out a colour grid above a row with a hex text field, an
 * opacity toggle and a swatch. Its swatch colour is the single current value: setColor writes it
 * to the grid, swatch and hex text, and getColor reads it back. Each constructor sets the colour
 * and the palette first and attaches a ValueChangeListener wrapping the picker last. In the
 * presenter, the listener hears only about navigation keys pressed in the hex field.
 */
package app.ui4;

import app.account.ArrayUtil;
import app.menu3.Dropdown;
import app.menu3.HoldControl;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.menu3.TextField;
import app.decor.CheckerboardFill;
import app.decor.ChildGroup;
import app.decor.ColorFill;
import app.font2.FontFactory;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.layout2.ComponentWrapper;
import app.layout2.WeightedLinearLayout;
import markup.TextUtils2;
import markup.Translations;
import app.session.StringDecoder;
import app.font.StyleParser;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.city.ConstantNames;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

public final class ColorPicker extends ViewDelegate {
	/**
	 * Index listener set through setListener; it stays null until a caller sets one.
	 */
	public ColorPickerListener listener;

	public static interface ColorPickerListener {
		void onIndexChanged(int index);
	}

	public ColorPicker() {
		// The cast assumes the resolver registered for TYPE produces a ColorPickerController.
		super((ColorPickerController) Resolvers.sharedCache.get(ColorPickerController.TYPE));
		final int[][] colorsArray = StringDecoder.defaultPalette;
		((ColorPickerController) delegate).setColor(0);
		((ColorPickerController) delegate).setPalette(colorsArray);
		((ColorPickerController) delegate).setListener(new ValueChangeListener(this));
	}

	/** A picker starting at the given colour instead of 0. */
	public ColorPicker(final int color) {
		// Runs the full default setup first, then replaces the starting colour of 0.
		this();
		((ColorPickerController) delegate).setColor(color);
	}

	/** A picker over the given controller, starting at the given colour. */
	public ColorPicker(final Type type, final int color) {
		// Uses the given controller instead of the shared cached one, then sets the default
		// palette and the listener as the no-argument constructor does.
		super(type);
		type.setColor(color);
		type.setPalette(StringDecoder.defaultPalette);
		type.setListener(new ValueChangeListener(this));
	}

	/**
	 * Goes through the controller's setColor, so an index and a colour value reach the same call.
	 */
	public void setSelectedIndex(final int index) {
		((ColorPickerController) delegate).setColor(index);
	}

	public void setPalette(final int[][] palette) {
		((ColorPickerController) delegate).setPalette(palette);
	}

	/**
	 * In the presenter this is the swatch's colour, which reflects the last accepted hex text or
	 * setColor call.
	 */
	public int getColor() {
		return ((ColorPickerController) delegate).getColor();
	}

	public void setColor(final int color) {
		((ColorPickerController) delegate).setColor(color);
	}

	public void setListener(final ColorPickerListener listener) {
		this.listener = listener;
	}

	/**
	 * Concrete controller: it owns the grid, the hex field, the opacity toggle and the swatch, and
	 * keeps the swatch colour as the current value.
	 */
	public static final class ColorPickerPresenter extends Type {
		/**
		 * Set by setListener and cast back to ValueChangeListener when a navigation key reports
		 * the colour.
		 */
		public Callback listener;
		public final ColorGrid colorsModel;
		public final ColorFill currentColor;
		public final HoldControl opacityToggle;
		public final TextArea hexField;
		public final WeightedLinearLayout panel;

		public ColorPickerPresenter(final Resolvers.Cache key) {
			super(key);
			colorsModel = new ColorGrid();
			colorsModel.listener = new GridCallback(this);
			final StyleParser skin = resolveType();
			hexField = new TextArea(ConstantNames.newList(skin, skin), 8);
			final String EMPTY_TEXT = "HEX-ARGB";
			hexField.setHint(Translations.translate(EMPTY_TEXT));
			hexField.listener = new TextField.ActionAdapter() {
				@Override
				public void onActivate() {
					// A null text leaves the grid, the swatch and the field untouched.
					final String text = ColorPickerPresenter.this.hexField.getTextOrNull();
					if (text != null) {
						try {
							// When parsing throws, the grid and swatch keep their previous colour,
							// but the text is still upper-cased below.
							int newColor = ArrayUtil.parseColor(text);
							// With the toggle hidden, the alpha byte is forced to FF: parsed
							// 0x12345678 becomes 0xFF345678.
							if (!ColorPickerPresenter.this.opacityToggle.isVisible()) {
								newColor = (0xFF000000 | (newColor & 0x00FFFFFF));
							}
							((ColorGrid.ColorGridBase) ColorPickerPresenter.this.colorsModel.delegate).setRollColor(newColor);
							ColorPickerPresenter.this.currentColor.color = newColor;
						} catch (final Exception ioe) {
						}
						// Rewrites the text in upper case and then puts the caret back at its old
						// offset, so typing continues in place.
						final TextArea hexField = ColorPickerPresenter.this.hexField;
						final int c = hexField.caretOffset;
						hexField.setText(TextUtils2.toUpperString(text));
						hexField.setSelection(c, c);
					}
				}
				@Override
				public void onKey(final KeyboardState state, final KeyCode keyCode, final boolean repeat) {
					// Every key first re-parses the text, so the swatch follows each edit.
					onActivate();
					// Repeated keys are skipped; only a fresh navigation key sends the swatch
					// colour to the listener.
					if (!repeat) {
						if (KeyCode.isNavigationKey(keyCode)) {
							final Callback callback = ColorPickerPresenter.this.listener;
							if (callback != null) {
								final int color = ColorPickerPresenter.this.currentColor.color;
								((ValueChangeListener) callback).onColorSelected(color);
							}
						}
					}
				}
			};
			final Dropdown alphaToggle = new Dropdown(resolveType().createLabelWidget(), "AA \u21ba", null);
			alphaToggle.listener = new Dropdown.ToggleAdapter() {
				@Override
				public void onDeactivate() {
					// Flips alpha between fully opaque and fully clear and keeps RGB: 0xFF336699
					// becomes 0x00336699, while any other alpha, such as 0x80336699, becomes
					// 0xFF336699.
					final int currentColor = ColorPickerPresenter.this.currentColor.color;
					if ((currentColor & 0xFF000000) == 0xFF000000) {
						setColor((currentColor & 0x00FFFFFF));
					} else {
						setColor((currentColor & 0x00FFFFFF) | 0xFF000000);
					}
				}
			};
			final StyleParser toggleSkin = resolveType();
			// The toggle wraps the alpha dropdown with a translated tooltip and starts visible, so
			// transparency is allowed until disableTransparency runs.
			opacityToggle = new HoldControl(androidx.activity.result.ScreenHelpers.createTooltipView(toggleSkin, toggleSkin), alphaToggle, Translations.translate("SwapBetweenOpaqueAndInvisibleETC[i18n]: Swap transparency between opaque & invisible."));
			opacityToggle.setVisibility(VisibilityState.VISIBLE);
			// The swatch paints the current colour over a checkerboard, so partly transparent
			// colours show; it starts at 0.
			final ChildGroup currentColorBackground = FontFactory.chain(CheckerboardFill.INSTANCE, currentColor = new ColorFill(0));
			final ComponentWrapper currentColorView = new ComponentWrapper(currentColorBackground);
			panel = Layouts.verticalBoxWithGap(2);
			panel.addLastChild(colorsModel, false);
			// The row has five children matching the spec string: the hex field 124 wide, the
			// toggle 80 wide, a spacer, the label, and a square swatch whose side is 8 less than
			// the hex field's preferred height.
			panel.addLastChild(Layouts.withPaddingTop(-3, new Layouts.HorizontalSpannedBox("..-..", new ContainerWidget[] {Layouts.withPadding4(-3, 0, 1, -1, Layouts.sizedBox(124, 0, hexField)), Layouts.sizedBox(80, 0, opacityToggle), Layouts.spacer(), Layouts.withPadding4(0, 0, 0, 1, Layouts.alignCenter(Layouts.fill(new TextElement(androidx.activity.result.ScreenHelpers.appendTranslation("Selected[i18n]: Selected", new StringBuilder(), ": "))))), Layouts.withPadding4(0, 2, 0, 1, Layouts.alignCenter(Layouts.sized(hexField.getPreferredHeight() - 8, hexField.getPreferredHeight() - 8, currentColorView)))})), false);
		}

		/** Grid listener that leads picks back to this presenter. */
		public static final class GridCallback implements ColorGrid.ColorGridCallback {
			public final ColorPickerPresenter presenter;

			public GridCallback(final ColorPickerPresenter presenter) {
				this.presenter = presenter;
			}
		}

		@Override
		public void setColor(final int color) {
			// The same alpha rule as typed input applies, and the formatter is told whether the
			// toggle is visible.
			int newColor = color;
			if (!opacityToggle.isVisible()) {
				newColor = (0xFF000000 | (newColor & 0x00FFFFFF));
			}
			((ColorGrid.ColorGridBase) colorsModel.delegate).setRollColor(newColor);
			currentColor.color = newColor;
			final String newText = ArrayUtil.formatColor(newColor, false, opacityToggle.isVisible());
			hexField.setText(newText);
		}

		@Override
		public int getColor() {
			return currentColor.color;
		}

		@Override
		public void disableTransparency() {
			// Acts only while the toggle is visible, so later calls do nothing. The toggle is
			// hidden before setColor, so the hex text is reformatted in its hidden state.
			if (opacityToggle.isVisible()) {
				opacityToggle.setVisibility(VisibilityState.INVISIBLE_GONE);
				setColor((currentColor.color & 0x00FFFFFF) | 0xFF000000);
				opacityToggle.setVisibility(VisibilityState.INVISIBLE_GONE);
			}
		}

		@Override
		public void setPalette(final int[][] colors) {
			((ColorGrid.ColorGridBase) colorsModel.delegate).setColors(colors);
		}

		@Override
		public ContainerWidget getTarget() {
			return panel;
		}

		@Override
		public void setListener(final ValueChangeListener listener) {
			this.listener = listener;
		}
		@Override
		public int[][] getPalette() {
			return ((ColorGrid.ColorGridBase) colorsModel.delegate).getColors();
		}
		@Override
		public void disableInput() {
			// Only the hex field is disabled; the grid and the toggle are not touched.
			hexField.setEnabledState(EnabledState.DISABLED);
		}
	}

	/** The controller callers resolve through {@code Type.TYPE}. */
	public abstract static class Type extends ColorPickerController {
		public Type(final Resolvers.Cache key) {
			super(key);
		}

		/**
		 * Size comes from the target widget, which is the presenter's panel.
		 */
		public final int getWidth() {
			return getTarget().getWidth();
		}

		public final int getHeight() {
			return getTarget().getHeight();
		}
	}

	/**
	 * Resolver base bound to the picker's type key; subclasses supply only the construction step.
	 */
	public abstract static class ColorPickerFactoryBase implements Resolvers.Resolver {
		@Override
		public final Resolvers.Lookup.TypeKey getType() {
			return ColorPickerController.TYPE;
		}
	}

	/**
	 * Contract every picker controller fulfils; the picker view calls only these methods on its
	 * delegate.
	 */
	public static abstract class ColorPickerController extends ViewDelegate.ChildLookup {
		public static interface Callback {
		}

		public ColorPickerController(final Resolvers.Cache key) {
			super(key);
		}

		public abstract void setColor(int color);

		public abstract int getColor();

		public abstract void setPalette(int[][] colors);

		public abstract int[][] getPalette();

		public abstract void disableTransparency();

		public abstract void disableInput();

		public abstract void setListener(ValueChangeListener listener);

		/**
		 * Key under which the shared cache finds the picker controller; its resolver builds a
		 * ColorPickerPresenter.
		 */
		public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
			@Override
			public Resolvers.Resolver createResolver() {
				return new ColorPickerFactory();
			}
		};
	}
}
