package tween;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.graphics.Canvas;
import app.image.RenderSurface;
import app.loader.Serializer;
import app.log2.Log2;

/**
 * Decoration that wraps one inner decoration and plays it on a time line of its own (tag 2):
 * reversed, repeated or padded with delays.
 */
public abstract class IndexBuffer extends Decor {
	public static final WrapperSerializer SERIALIZER = new WrapperSerializer();

	public Decor inner;

	/** Sub tag written after the tag 2 by SERIALIZER. */
	public abstract byte getWrapperType();

	/** Time on the inner decoration's time line for the given time on this one. */
	public abstract long innerTime(long time);

	@Override
	public final byte getType() {
		return 2;
	}

	@Override
	public final RenderSurface decorate(RenderSurface src, long time, float areaWidth, float areaHeight, float x, float y,
			float width, float height, float offsetX, float offsetY) {
		return inner.decorate(src, innerTime(time), areaWidth, areaHeight, x, y, width, height, offsetX, offsetY);
	}

	@Override
	public final void applyState(Canvas c, long time, float areaWidth, float areaHeight, float x, float y, float width,
			float height, float offsetX, float offsetY) {
		inner.applyState(c, innerTime(time), areaWidth, areaHeight, x, y, width, height, offsetX, offsetY);
	}

	@Override
	public final void restoreState(Canvas c, long time) {
		inner.restoreState(c, innerTime(time));
	}

	@Override
	public final float adjustX(float x, float y, long time, float areaWidth, float areaHeight, float left, float top,
			float width, float height, float offset) {
		return inner.adjustX(x, y, innerTime(time), areaWidth, areaHeight, left, top, width, height, offset);
	}

	@Override
	public final float adjustY(float x, float y, long time, float areaWidth, float areaHeight, float left, float top,
			float width, float height, float offset) {
		return inner.adjustY(x, y, innerTime(time), areaWidth, areaHeight, left, top, width, height, offset);
	}

	/**
	 * Writes the sub tag, the wrapper's own fields and then the inner decoration; read takes them
	 * in the same order.
	 */
	public static final class WrapperSerializer extends Serializer {
		@Override
		public final Object readObject(LookaheadReader t, int version) {
			byte wrapperType = t.readByte();
			IndexBuffer wrapper;
			switch (wrapperType) {
				case 0:
					wrapper = new MeshBatch();
					break;
				case 1: {
					EngineState repeat = new EngineState();
					repeat.repeats = t.readInt();
					wrapper = repeat;
					break;
				}
				case 2: {
					DelayWrapper padded = new DelayWrapper();
					padded.delayBefore = t.readLong();
					padded.delayAfter = t.readLong();
					wrapper = padded;
					break;
				}
				default:
					Log2.warn("Version not up-do-date; using dummy for wrapper ID " + wrapperType + ".");
					Decor.SERIALIZER.read(t);
					return Decor.EMPTY;
			}
			wrapper.inner = (Decor) Decor.SERIALIZER.read(t);
			return wrapper;
		}

		@Override
		public final void writeObject(ControlWriter t, Object v) throws IoException {
			IndexBuffer wrapper = (IndexBuffer) v;
			t.writeByte(wrapper.getWrapperType());
			if (wrapper instanceof EngineState) {
				t.writeInt(((EngineState) wrapper).repeats);
			} else if (wrapper instanceof DelayWrapper) {
				t.writeLong(((DelayWrapper) wrapper).delayBefore);
				t.writeLong(((DelayWrapper) wrapper).delayAfter);
			}
			Decor.SERIALIZER.write(t, wrapper.inner);
		}

		@Override
		public int version() {
			return 1;
		}
	}
}
