/*
 * Holds a record identified by a Level and an optional UserId, with a long version counter and an
 * optional Session expiry, plus a codec at format version 2. readObject reads the level, the
 * flagged user id block and the long. It then reads the expiry flag and block only when the stored
 * format version is 2 or higher, so older data leaves expiry null. writeObject places the expiry
 * fields between writeLimit(2) and writeLimit(1) calls. id() pairs owner and extra into a
 * SessionKey whose serializer stays at version 1.
 */
package app.session4;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Level;
import app.ids.Pair;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.time.Session;
import series.PairSeries;

public final class SessionRecord
implements Identified {
	public final Level         owner;
	public final UserId        extra;
	/**
	 * This is record data read with readLong after the user id, separate from the format version
	 * that the codec's readObject receives.
	 */
	public       long          version;
	public       Session       expiry;                                                                                                                                                                                                 //Version 2+.

	public static final Serializer CODEC = new Serializer() {
		@Override public Object readObject(LookaheadReader in, int version) {
			var level = (Level) Level.serializer.read(in);
			//Optional user id, stored as a block holding its uuid.
			UserId extra;
			if(in.readBoolean()) {
				in.beginBlock(1);
				extra = new UserId((TimeUuid) TimeUuid.serializer.read(in));
				in.endBlock();
			} else extra = null;
			var value = new SessionRecord(level, extra);
			value.version = in.readLong();
			// Here version is the format version passed in, not the field; data written as version
			// 1 has no expiry fields, so reading them would consume bytes belonging to whatever
			// follows.
			if(version >= 2) {
				Session expiry = null;
				if(in.readBoolean()) {
					in.beginBlock(1);
					// The Session is rebuilt from its millis, the only value writeObject stores
					// for it.
					expiry = new Session(in.readLong());
					in.endBlock();
				}
				value.expiry = expiry;
			} else value.expiry = null;
			return value;
		}
		@Override public void writeObject(ControlWriter out, Object value) throws IoException {
			var ref = (SessionRecord) value;
			Level.serializer.write(out, ref.owner);
			UserId.SERIALIZER.write(out, ref.extra);
			out.writeLong(ref.version);
			// The expiry section sits between these limit calls, mirroring the version >= 2 check
			// on the read side.
			out.writeLimit(2);
			//Version 2+.
			Session expiry = ref.expiry;
			if(expiry != null) {
				out.writeBoolean(true);
				out.beginBlock(1);
				out.writeLong(expiry.millis);
				out.writeEnd();
			} else out.writeBoolean(false);
			out.writeLimit(1);
		}
		@Override public int version() {return 2;}
	};

	public SessionRecord(Level owner, UserId extra) {
		this.owner = owner;
		this.extra = extra;
	}

	@Override public Wrapper.Holder id() {
		return new SessionKey(owner, extra);
	}

	public static final class SessionKey
	extends PairSeries<Level, UserId> {
		public static final Serializer SERIALIZER = new Serializer() {
			@Override public void writeObject(ControlWriter out, Object value) throws IoException {
				Wrapper.Holder key = (SessionKey) value;
				Level.serializer.write(out, (Level) ((Pair.OrderedPair) key.item).first);
				UserId.SERIALIZER.write(out, (UserId) ((Pair.OrderedPair) key.item).second);
			}
			@Override public Object readObject(LookaheadReader in, int version) {
				return new SessionKey(
					(Level) Level.serializer.read(in),
					(UserId) UserId.SERIALIZER.read(in)
				);
			}
			@Override public int version() {return 1;}
		};

		public SessionKey(Level owner, UserId extra) {
			super(new Pair.OrderedPair<>(owner, extra));
		}
	}

}
