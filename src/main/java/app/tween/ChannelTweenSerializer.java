/*
 * Reads and writes the ChannelTween shift amount as a four-byte int. TweenSerializer writes the id
 * before it and the duration and easing after it.
 */
package app.tween;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class ChannelTweenSerializer extends Serializer {

	public ChannelTweenSerializer() {
	}

	@Override
	public final Object readObject(final LookaheadReader in, final int version) {
		ChannelTween tween = new ChannelTween();
		// The version argument is not consulted.
		tween.amount = in.readInt();
		return tween;
	}

	@Override
	public final void writeObject(final ControlWriter out, final Object o) {
		ChannelTween t = (ChannelTween) o;
		out.writeInt(t.amount);
	}

	@Override
	public final int version() {
		return 1;
	}
}
