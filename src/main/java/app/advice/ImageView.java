/*
 * Stretches one fixed image across the whole widget, then lets the inherited label painting draw
 * over it. ImageViewParams adds the image and passes its other settings through to TextLabel2's
 * spec.
 */
package app.advice;

import app.control.TimerSink;
import app.font.StyleParser;
import app.geometry.Insets;
import app.image.RenderSurface;
import app.menu3.StyledText;
import app.graphics.Canvas;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.widget2.Widget;

public final class ImageView<T extends StyledText> extends TextLabel2 implements TimerSink {
	public static final StyleParser.IdentityKey TYPE = new StyleParser.IdentityKey();
	public static final class ImageViewParams extends TextLabel2.TextLabelSpec {
		public final RenderSurface image;
		public ImageViewParams(Insets padding, TextLayout textPaint, int gravity, JustifyMode justifyX, JustifyMode justifyY, RenderSurface image) {
			super(padding, textPaint, gravity, justifyX, justifyY, true);
			this.image = image;
		}

		@Override
		public StyleParser.IdentityKey getType() {
			return TYPE;
		}
	}
	public final RenderSurface image;
	public StyledText model2;
	public ImageView(ImageViewParams skin) {
		super(skin);
		this.image = skin.image;
	}

	@Override
	public void bind(Widget model) {
		StyledText styled = (StyledText) model;
		this.model = styled;
		this.model2 = styled;
	}

	@Override
	public void paint(Canvas canvas) {

		// Drawn before super.paint, so the label lands on top. The time passed is the absolute
		// canvas time, not the time since a state change.
		image.drawRegion(canvas, 0, 0, model2.width, model2.height, canvas.getTime());
		super.paint(canvas);
	}
}
