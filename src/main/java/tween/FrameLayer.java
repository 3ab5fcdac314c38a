package tween;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;
import app.log2.Log2;
import app.store2.ObjectList;

/**
 * Decoration made of several decorations (tag 3): played one after another (GraphicsContext) or
 * all at once (CharFrame).
 */
public abstract class FrameLayer extends Decor {
	public static final GroupSerializer SERIALIZER = new GroupSerializer();

	public ObjectList<Decor> items = new ObjectList<Decor>(4, 0);

	/** An empty sequence. */
	public static GraphicsContext create() {
		return new GraphicsContext();
	}

	/** Sub tag written after the tag 3 by SERIALIZER. */
	public abstract byte getGroupType();

	public final void add(Decor item) {
		items.add(item);
	}

	@Override
	public final byte getType() {
		return 3;
	}

	/**
	 * Writes the sub tag, the count and then each item; read takes them in the same order.
	 */
	public static final class GroupSerializer extends Serializer {
		@Override
		public final Object readObject(LookaheadReader t, int version) {
			byte groupType = t.readByte();
			int count = t.readInt();
			FrameLayer group;
			switch (groupType) {
				case 0:
					group = new GraphicsContext();
					break;
				case 1:
					group = new CharFrame();
					break;
				default:
					Log2.warn("Version not up-do-date; using dummy for group ID " + groupType + ".");
					for (int i = 0; i < count; i++) {
						Decor.SERIALIZER.read(t);
					}
					return Decor.EMPTY;
			}
			group.items = new ObjectList<Decor>(count, 0);
			for (int i = 0; i < count; i++) {
				group.items.add((Decor) Decor.SERIALIZER.read(t));
			}
			return group;
		}

		@Override
		public final void writeObject(ControlWriter t, Object v) throws IoException {
			FrameLayer group = (FrameLayer) v;
			t.writeByte(group.getGroupType());
			int count = group.items.size();
			t.writeInt(count);
			for (int i = 0; i < count; i++) {
				Decor.SERIALIZER.write(t, group.items.get(i));
			}
		}

		@Override
		public int version() {
			return 1;
		}
	}
}
