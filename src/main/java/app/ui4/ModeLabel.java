/*
 * Label drawn as a box tinted according to one of five modes. ModeLabel pushes a mode and then a
 * text into its ModeLabelBase when constructed and keeps the text. ModeLabelView maps the mode to
 * an ARGB colour and stores it. Its text element paints a translucent fill and an opaque outline
 * in that colour, then draws the label text centred both ways. ModeLabelBase.defaultType resolves
 * to ModeLabelCreator, which builds a ModeLabelView.
 */
package app.ui4;

import app.advice.LabelView;
import app.layout3.UiProvider;
import app.error.UncheckedException;
import app.font.StyleParser;
import app.menu3.TextElement;
import app.graphics.Canvas;
import app.text2.JustifyMode;
import app.util.CommonUtils;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

public class ModeLabel extends ViewDelegate {
	/**
	 * Text given at construction; later setText calls on the base do not change it.
	 */
	public CharSequence text;

	public static final class ModeLabelView extends ModeLabelBase {
		public final LabelView label;
		/**
		 * Current mode colour as an ARGB int, read on every paint.
		 */
		public int color;
		public final TextElement view;

		@Override
		public final ContainerWidget getTarget() {
			return this.view;
		}

		@Override
		public final void setText(CharSequence text) {
			this.view.setText(text);
		}

		@Override
		public final void setMode(LabelMode mode) {
			int modeColor;
			// Chosen by ordinal, so reordering LabelMode constants changes which colour each mode
			// gets; a null mode throws NullPointerException here.
			switch (mode.ordinal()) {
			case 0:
				modeColor = -9408400;
				break;
			case 1:
				modeColor = -16733697;
				break;
			case 2:
				modeColor = -16711936;
				break;
			case 3:
				modeColor = -40960;
				break;
			case 4:
				modeColor = -5632;
				break;
			default:
				throw new UncheckedException("Type not implemented: " + mode);
			}

			this.color = modeColor;
			this.label.gravity = this.color;

		}

		public ModeLabelView(Cache cache) {
			super(cache);
			// The shared UI provider instance is cast to StyleParser and passed as both arguments.
			StyleParser styles = (StyleParser)UiProvider.Holder.instance;
			this.label = CommonUtils.createSecond(styles, styles);
			this.label.justifyX = JustifyMode.CENTRED;
			this.label.justifyY = JustifyMode.CENTRED;
			TextElement element = new TextElement(this.label, null) {
				@Override
				public final void paint(Canvas canvas) {
					int w = this.width;
					int h = this.height;
					// Translucent fill in the mode colour, then an opaque outline
					canvas.fillRect(0.0F, 0.0F, (float)w, (float)h, ModeLabelView.this.color & 553648127);
					canvas.strokeRect(0.0F, 0.0F, (float)w, (float)h, ModeLabelView.this.color);
					super.paint(canvas);
				}
			};
			this.view = element;
		}
	}

	/**
	 * Applies the mode before the text and keeps the text in the text field.
	 */
	public ModeLabel(ModeLabelBase base, LabelMode mode, String text) {
		super(base);
		base.setMode(mode);
		this.text = text;
		base.setText(text);
	}

	public abstract static class ModeLabelBase extends ViewDelegate.ChildLookup {
		public ModeLabelBase(Cache cache) {
			super(cache);
		}

		public abstract void setText(CharSequence text);

		public abstract void setMode(LabelMode mode);

		/**
		 * Type key through which resolvers build ModeLabelView instances.
		 */
		public static final ModeLabelDefaultFactory defaultType = new ModeLabelDefaultFactory();
	}

	public abstract static class ModeLabelFactory implements Resolver {
		@Override
		public final TypeKey getType() {
			return ModeLabelBase.defaultType;
		}
	}

	/**
	 * Constant order matters: ModeLabelView picks colours by ordinal 0 to 4.
	 */
	public static enum LabelMode {
		NONE,
		MODE,
		MODE_POSITIVE,
		MODE_NEGATIVE,
		MODE_NEGATIVE_PART;

		private LabelMode() {
		}
	}
}
