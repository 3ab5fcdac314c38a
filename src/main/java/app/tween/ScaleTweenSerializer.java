/*
 * Reads and writes the two ScaleTween percentages as four-byte ints, X before Y in both
 * directions. TweenSerializer handles the id, duration and easing.
 */
package app.tween;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class ScaleTweenSerializer extends Serializer {

	public ScaleTweenSerializer() {
	}

	@Override
	public final Object readObject(final LookaheadReader in, final int version) {
		ScaleTween tween = new ScaleTween();
		tween.scaleX = in.readInt();
		tween.scaleY = in.readInt();
		return tween;
	}

	@Override
	public final void writeObject(final ControlWriter out, final Object o) {
		ScaleTween t = (ScaleTween) o;
		out.writeInt(t.scaleX);
		out.writeInt(t.scaleY);
	}

	@Override
	public final int version() {
		return 1;
	}
}
