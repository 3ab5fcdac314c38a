/*
 * Writes and reads any Tween as an id byte, then the subclass payload from that subclass's
 * serializer, an eight-byte duration and the easing. writeObject and readObject switch on the same
 * id table, so an id added to one must be added to the other with the same payload format.
 */
package app.tween;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.log2.Log2;

public final class TweenSerializer extends Serializer {

	public TweenSerializer() {
	}

	@Override
	public final void writeObject(final ControlWriter out, final Object o) throws IoException {
		Tween t = (Tween) o;

		// The id is written before the switch even when it is unknown, and unknown ids get no
		// payload. Reading such an id takes the default branch and still lines up for the duration
		// and easing.
		byte id = t.getId();
		out.writeByte(id);
		switch (id) {
		case (byte) 1:
			AlphaTween.SERIALIZER4.write(out, (AlphaTween) t);
			break;
		case (byte) 4:
			BlinkEffect.SERIALIZER.write(out, (BlinkEffect) t);
			break;
		case (byte) 7:
			DiamondTween.SERIALIZER5.write(out, (DiamondTween) t);
			break;
		case (byte) 3:
			HueTween.SERIALIZER6.write(out, (HueTween) t);
			break;
		case (byte) 42:
			ChannelTween.SERIALIZER3.write(out, (ChannelTween) t);
			break;
		case (byte) 8:
			PathTween.SERIALIZER8.write(out, (PathTween) t);
			break;
		case (byte) 6:
			RotateTween.SERIALIZER11.write(out, (RotateTween) t);
			break;
		case (byte) 5:
			ScaleTween.SERIALIZER10.write(out, (ScaleTween) t);
			break;
		case (byte) 9:
			SlideTween.SERIALIZER9.write(out, (SlideTween) t);
			break;
		case (byte) 2:
			SaturationTween.SERIALIZER7.write(out, (SaturationTween) t);
			break;
		case (byte) 0:
			// no-op
			break;
		default:
			Log2.warn("Class not serializable: " + t + " (using default).");
		}
		// Duration and easing follow the payload for every id, so subclass serializers never store
		// them.
		out.writeLong(t.duration);
		Easing.SERIALIZER.write(out, t.easing);
	}

	@Override
	public final Object readObject(final LookaheadReader in, final int version) {
		Tween tween;
		byte id;
		// Each sub-serializer returns a fresh instance, and its duration and easing are set from
		// the stream after the switch.
		switch (id = in.readByte()) {
		case (byte) 1:
			tween = (Tween) AlphaTween.SERIALIZER4.read(in);
			break;
		case (byte) 4:
			tween = (Tween) BlinkEffect.SERIALIZER.read(in);
			break;
		case (byte) 7:
			tween = (Tween) DiamondTween.SERIALIZER5.read(in);
			break;
		case (byte) 3:
			tween = (Tween) HueTween.SERIALIZER6.read(in);
			break;
		case (byte) 42:
			tween = (Tween) ChannelTween.SERIALIZER3.read(in);
			break;
		case (byte) 8:
			tween = (Tween) PathTween.SERIALIZER8.read(in);
			break;
		case (byte) 6:
			tween = (Tween) RotateTween.SERIALIZER11.read(in);
			break;
		case (byte) 5:
			tween = (Tween) ScaleTween.SERIALIZER10.read(in);
			break;
		case (byte) 9:
			tween = (Tween) SlideTween.SERIALIZER9.read(in);
			break;
		case (byte) 2:
			tween = (Tween) SaturationTween.SERIALIZER7.read(in);
			break;
		case (byte) 0:
			tween = new Tween.InstantTween();
			break;
		default:
			// Unknown ids yield an InstantTween that draws without changes but still has its
			// duration and easing read.
			Log2.warn("Version not up-do-date; using default for tween/MOV ID/SUB " + (int) id + ".");
			tween = new Tween.InstantTween();
			break;
		}

		tween.duration = in.readLong();
		tween.easing = (Easing) Easing.SERIALIZER.read(in);
		return tween;
	}

	@Override
	public final int version() {
		return 1;
	}
}
