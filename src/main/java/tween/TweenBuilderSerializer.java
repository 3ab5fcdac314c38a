/*
 * Writes and reads every TweenBuilder field as untagged binary in declaration order: three longs
 * for duration and padding, then for each effect its flag, its easing through Easing.SERIALIZER
 * and its arguments. Because nothing marks where a field starts, readObject and writeObject must
 * keep the same order and widths; adding a field to one without the other shifts every later
 * value.
 */
package tween;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.geometry.Point;
import app.loader.Serializer;
import app.tween.Easing;

public final class TweenBuilderSerializer extends Serializer {
	@Override
	public final Object readObject(LookaheadReader t, int version) {
		TweenBuilder d = new TweenBuilder();
		d.duration = t.readLong();
		d.delayBefore = t.readLong();
		d.delayAfter = t.readLong();

		d.hasFade = t.readBoolean();
		d.fadeInterp = (Easing) Easing.SERIALIZER.read(t);
		// Masking undoes the sign of the stored byte, e.g. 200 is written as -56 and read back as
		// 200; values outside 0 to 255 keep only their low 8 bits, so 300 returns as 44.
		d.fadeArg = t.readByte() & 0xff;

		d.hasScale = t.readBoolean();
		d.scaleInterp = (Easing) Easing.SERIALIZER.read(t);
		d.scaleArg = t.readByte() & 0xff;

		d.hasBounce = t.readBoolean();
		d.bounceInterp = (Easing) Easing.SERIALIZER.read(t);
		d.bounceArg = t.readInt();

		d.hasRotate = t.readBoolean();
		d.rotateInterp = (Easing) Easing.SERIALIZER.read(t);
		d.rotateArg = t.readInt();

		d.hasSpin = t.readBoolean();
		d.spinInterp = (Easing) Easing.SERIALIZER.read(t);
		d.spinStart = t.readInt();
		d.spinEnd = t.readInt();

		d.hasMove = t.readBoolean();
		d.moveInterp = (Easing) Easing.SERIALIZER.read(t);
		d.moveArg = t.readInt();
		d.moveHalf = t.readBoolean();

		d.hasSlide = t.readBoolean();
		d.slideInterp = (Easing) Easing.SERIALIZER.read(t);
		d.slideArg = t.readInt();
		d.slideHalf = t.readBoolean();

		d.hasPath = t.readBoolean();
		d.pathInterp = (Easing) Easing.SERIALIZER.read(t);
		// Points are read through Point.SERIALIZER, start before end, matching writeObject.
		d.pathStart = (Point) Point.SERIALIZER.read(t);
		d.pathEnd = (Point) Point.SERIALIZER.read(t);
		d.pathHalf = t.readBoolean();

		d.hasFlash = t.readBoolean();
		d.flashInterp = (Easing) Easing.SERIALIZER.read(t);
		d.flashArg = t.readShort();

		d.hasBlink = t.readBoolean();
		d.blinkInterp = (Easing) Easing.SERIALIZER.read(t);
		d.blinkCount = t.readInt();

		return d;
	}

	@Override
	public final void writeObject(ControlWriter t, Object o) throws IoException {
		// The cast throws ClassCastException if o is not a TweenBuilder.
		TweenBuilder d = (TweenBuilder) o;

		t.writeLong(d.duration);
		t.writeLong(d.delayBefore);
		t.writeLong(d.delayAfter);

		t.writeBoolean(d.hasFade);
		Easing.SERIALIZER.write(t, d.fadeInterp);
		t.writeByte((byte) d.fadeArg);

		t.writeBoolean(d.hasScale);
		Easing.SERIALIZER.write(t, d.scaleInterp);
		t.writeByte((byte) d.scaleArg);

		t.writeBoolean(d.hasBounce);
		Easing.SERIALIZER.write(t, d.bounceInterp);
		t.writeInt(d.bounceArg);

		t.writeBoolean(d.hasRotate);
		Easing.SERIALIZER.write(t, d.rotateInterp);
		t.writeInt(d.rotateArg);

		t.writeBoolean(d.hasSpin);
		Easing.SERIALIZER.write(t, d.spinInterp);
		t.writeInt(d.spinStart);
		t.writeInt(d.spinEnd);

		t.writeBoolean(d.hasMove);
		Easing.SERIALIZER.write(t, d.moveInterp);
		t.writeInt(d.moveArg);
		t.writeBoolean(d.moveHalf);

		t.writeBoolean(d.hasSlide);
		Easing.SERIALIZER.write(t, d.slideInterp);
		t.writeInt(d.slideArg);
		t.writeBoolean(d.slideHalf);

		t.writeBoolean(d.hasPath);
		Easing.SERIALIZER.write(t, d.pathInterp);
		Point.SERIALIZER.write(t, d.pathStart);
		Point.SERIALIZER.write(t, d.pathEnd);
		t.writeBoolean(d.pathHalf);

		t.writeBoolean(d.hasFlash);
		Easing.SERIALIZER.write(t, d.flashInterp);
		// Two bytes, matching readShort in readObject.
		t.writeShort(d.flashArg);

		t.writeBoolean(d.hasBlink);
		Easing.SERIALIZER.write(t, d.blinkInterp);
		t.writeInt(d.blinkCount);
	}

	@Override
	public int version() {
		return 1;
	}
}
