package tween;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.geometry.Point;
import app.loader.Serializer;
import app.tween.Easing;

/**
 * The field order here is the wire format; read and write must stay in the same order, and any
 * change needs a new getVersion().
 */
public final class TweenBuilderSerializer extends Serializer {
	@Override
	public final Object read(LookaheadReader t, int version) {
		TweenBuilder d = new TweenBuilder();
		d.duration = t.readLong();
		d.delayBefore = t.readLong();
		d.delayAfter = t.readLong();

		d.hasFade = t.readBoolean();
		d.fadeInterp = (Easing) Easing.SERIALIZER.readObject(t);
		// Masked with 0xff so the byte reads back as 0 to 255, matching the range noted for
		// fadeArg.
		d.fadeArg = t.readByte() & 0xff;

		d.hasScale = t.readBoolean();
		d.scaleInterp = (Easing) Easing.SERIALIZER.readObject(t);
		d.scaleArg = t.readByte() & 0xff;

		d.hasBounce = t.readBoolean();
		d.bounceInterp = (Easing) Easing.SERIALIZER.readObject(t);
		d.bounceArg = t.readInt();

		d.hasRotate = t.readBoolean();
		d.rotateInterp = (Easing) Easing.SERIALIZER.readObject(t);
		d.rotateArg = t.readInt();

		d.hasSpin = t.readBoolean();
		d.spinInterp = (Easing) Easing.SERIALIZER.readObject(t);
		d.spinStart = t.readInt();
		d.spinEnd = t.readInt();

		d.hasMove = t.readBoolean();
		d.moveInterp = (Easing) Easing.SERIALIZER.readObject(t);
		d.moveArg = t.readInt();
		d.moveHalf = t.readBoolean();

		d.hasSlide = t.readBoolean();
		d.slideInterp = (Easing) Easing.SERIALIZER.readObject(t);
		d.slideArg = t.readInt();
		d.slideHalf = t.readBoolean();

		d.hasPath = t.readBoolean();
		d.pathInterp = (Easing) Easing.SERIALIZER.readObject(t);
		d.pathStart = (Point) Point.SERIALIZER.readObject(t);
		d.pathEnd = (Point) Point.SERIALIZER.readObject(t);
		d.pathHalf = t.readBoolean();

		d.hasFlash = t.readBoolean();
		d.flashInterp = (Easing) Easing.SERIALIZER.readObject(t);
		// flashArg is a short on the wire; create() narrows the direction value to short before it
		// is stored.
		d.flashArg = t.readShort();

		d.hasBlink = t.readBoolean();
		d.blinkInterp = (Easing) Easing.SERIALIZER.readObject(t);
		d.blinkCount = t.readInt();

		return d;
	}

	@Override
	public final void write(ControlWriter t, Object o) throws IoException {
		TweenBuilder d = (TweenBuilder) o;

		t.writeLong(d.duration);
		t.writeLong(d.delayBefore);
		t.writeLong(d.delayAfter);

		t.writeBoolean(d.hasFade);
		Easing.SERIALIZER.writeObject(t, d.fadeInterp);
		// The cast keeps only the low 8 bits, so values outside 0 to 255 do not round-trip.
		t.writeByte2((byte) d.fadeArg);

		t.writeBoolean(d.hasScale);
		Easing.SERIALIZER.writeObject(t, d.scaleInterp);
		t.writeByte2((byte) d.scaleArg);

		t.writeBoolean(d.hasBounce);
		Easing.SERIALIZER.writeObject(t, d.bounceInterp);
		t.writeInt(d.bounceArg);

		t.writeBoolean(d.hasRotate);
		Easing.SERIALIZER.writeObject(t, d.rotateInterp);
		t.writeInt(d.rotateArg);

		t.writeBoolean(d.hasSpin);
		Easing.SERIALIZER.writeObject(t, d.spinInterp);
		t.writeInt(d.spinStart);
		t.writeInt(d.spinEnd);

		t.writeBoolean(d.hasMove);
		Easing.SERIALIZER.writeObject(t, d.moveInterp);
		t.writeInt(d.moveArg);
		t.writeBoolean(d.moveHalf);

		t.writeBoolean(d.hasSlide);
		Easing.SERIALIZER.writeObject(t, d.slideInterp);
		t.writeInt(d.slideArg);
		t.writeBoolean(d.slideHalf);

		t.writeBoolean(d.hasPath);
		Easing.SERIALIZER.writeObject(t, d.pathInterp);
		Point.SERIALIZER.writeObject(t, d.pathStart);
		Point.SERIALIZER.writeObject(t, d.pathEnd);
		t.writeBoolean(d.pathHalf);

		t.writeBoolean(d.hasFlash);
		Easing.SERIALIZER.writeObject(t, d.flashInterp);
		t.writeShort(d.flashArg);

		t.writeBoolean(d.hasBlink);
		Easing.SERIALIZER.writeObject(t, d.blinkInterp);
		t.writeInt(d.blinkCount);
	}

	@Override
	public int getVersion() {
		// read() ignores the version it is passed, so older streams are read with this layout.
		return 1;
	}
}
