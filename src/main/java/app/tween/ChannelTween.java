/*
 * Draws the wrapped surface three times, once per colour channel, with the colour mask limited to
 * that channel. Some channels are offset sideways by a distance that shrinks to zero as the eased
 * progress reaches 1. It overrides render directly, so applyState and restoreState do nothing
 * here.
 */
package app.tween;

import color.Channel;
import app.graphics.Canvas;
import app.error.UncheckedException;

/**
 * Draws the red, green and blue channels separately, shifting some of them
 * sideways by an amount that fades out as the tween progresses.
 */
public final class ChannelTween extends Tween {

	public static final ChannelTweenSerializer SERIALIZER3 = new ChannelTweenSerializer();

	/**
	 * Largest sideways shift in canvas units, reached at progress 0.
	 */
	public int amount;

	public ChannelTween() {
	}

	@Override
	public final void render(Canvas c, int x, int y, int w, int h, long time) {
		final Tween.TweenState s = state;
		// Example: amount 10 at eased progress 0.25 gives a shift of 7.5. Progress comes from the
		// frame time stored by decorate, not from the render argument.
		float shift = (1F - easedProgress(s.time)) * amount;
		for (int i = 0; i < 3; i++) {
			Channel ch = Channel.RGB[i];
			c.setColorMask(true, ch == Channel.R, ch == Channel.G, ch == Channel.B);
			// The channel ordinal picks the offset: ordinal 1 moves left, ordinal 3 moves right,
			// and 0 and 2 stay put. Any other ordinal throws.
			switch (ch.ordinal()) {
			case 0:
				c.pushTranslation(0.0F, 0.0F);
				break;
			case 1:
				c.pushTranslation(-shift, 0.0F);
				break;
			case 2:
				c.pushTranslation(0.0F, 0.0F);
				break;
			case 3:
				c.pushTranslation(shift, 0.0F);
				break;
			default:
				throw new UncheckedException("Channel not implemented: " + ch);
			}
			s.surface.drawRegion(c, x, y, w, h, time);
			// Translation and mask are popped in reverse order of pushing, so each pass starts
			// from the canvas state that was there before the loop.
			c.popTranslation();
			c.popColorMask();
		}
	}

	@Override
	public final float adjustY(float x, float y, long time, float areaWidth, float areaHeight, float left, float top,
			float width, float height, float offset) {
		return y;
	}

	@Override
	public final float adjustX(float x, float y, long time, float areaWidth, float areaHeight, float left, float top,
			float width, float height, float offset) {
		return x;
	}

	@Override
	public final void applyState(Canvas c, long time, float areaWidth, float areaHeight, float x, float y,
			float width, float height, float offsetX, float offsetY) {
		// no-op
	}

	@Override
	public final void restoreState(Canvas c, long time) {
		// no-op
	}

	@Override
	public final byte getId() {
		return (byte) 42;
	}

}
