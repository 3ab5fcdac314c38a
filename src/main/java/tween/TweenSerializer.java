/*
 * Writes a decoration as its type byte followed by a body from the serializer for that type, and
 * reads it back by switching on that byte; type 0 carries no body.
 */
package tween;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.log2.Log2;
import app.tween.Tween;

public final class TweenSerializer extends Serializer {
	@Override
	public final Object readObject(LookaheadReader t, int version) {
		byte tweenType = t.readByte();

		switch(tweenType) {
			case 0: return Decor.EMPTY;
			case 1: return Tween.TWEEN_SERIALIZER.read(t);
			case 2: return IndexBuffer.SERIALIZER.read(t);
			case 3: return FrameLayer.SERIALIZER.read(t);
		}

		// Unknown types are logged and replaced by the empty decoration; no further bytes are
		// consumed.
		Log2.warn("Version not up-do-date; using dummy for tween ID " + tweenType + ".");
		return Decor.EMPTY;
	}

	@Override
	public final void writeObject(ControlWriter t, Object v) throws IoException {

		@SuppressWarnings("rawtypes") Decor tween = (Decor) v;
		byte tweenType = tween.getType();
		t.writeByte(tweenType);

		switch(tweenType) {
			case 0:
				// skip.
				break;
			case 1:
				Tween.TWEEN_SERIALIZER.write(t, (Tween)tween);
				break;
			case 2:
				IndexBuffer.SERIALIZER.write(t, (IndexBuffer)tween);
				break;
			case 3:
				FrameLayer.SERIALIZER.write(t, (FrameLayer)tween);
				break;
			// Only the type byte was written, so reading it back reaches the warning in readObject
			// and yields the empty decoration.
			default:
				Log2.warn("Class not serializable: " + tween + " (using void by default).");
				break;
		}
	}

	@Override
	public int version() {
		return 1;
	}
}
