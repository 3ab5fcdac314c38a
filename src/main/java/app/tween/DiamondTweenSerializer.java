/*
 * Reads and writes the DiamondTween angle, in degrees, as a four-byte int. TweenSerializer writes
 * the id, duration and easing around it.
 */
package app.tween;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class DiamondTweenSerializer extends Serializer {

	public DiamondTweenSerializer() {
	}

	@Override
	public final Object readObject(final LookaheadReader in, final int version) {
		DiamondTween tween = new DiamondTween();
		tween.angle = in.readInt();
		return tween;
	}

	@Override
	public final void writeObject(final ControlWriter out, final Object o) {
		DiamondTween t = (DiamondTween) o;
		out.writeInt(t.angle);
	}

	@Override
	public final int version() {
		return 1;
	}
}
