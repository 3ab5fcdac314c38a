/*
 * Reads and writes the RotateTween angle, in degrees, as a four-byte int. TweenSerializer handles
 * the surrounding id, duration and easing.
 */
package app.tween;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class RotateTweenSerializer extends Serializer {

	public RotateTweenSerializer() {
	}

	@Override
	public final Object readObject(final LookaheadReader in, final int version) {
		RotateTween tween = new RotateTween();
		tween.angle = in.readInt();
		return tween;
	}

	@Override
	public final void writeObject(final ControlWriter out, final Object o) {
		RotateTween t = (RotateTween) o;
		out.writeInt(t.angle);
	}

	@Override
	public final int version() {
		return 1;
	}
}
