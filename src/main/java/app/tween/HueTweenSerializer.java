/*
 * Reads and writes the HueTween colour as a full four-byte int, so the alpha and all colour bits
 * survive. TweenSerializer handles the id, duration and easing.
 */
package app.tween;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class HueTweenSerializer extends Serializer {

	public HueTweenSerializer() {
	}

	@Override
	public final Object readObject(final LookaheadReader in, final int version) {
		HueTween tween = new HueTween();
		tween.hue = in.readInt();
		return tween;
	}

	@Override
	public final void writeObject(final ControlWriter out, final Object o) {
		HueTween t = (HueTween) o;
		out.writeInt(t.hue);
	}

	@Override
	public final int version() {
		return 1;
	}
}
