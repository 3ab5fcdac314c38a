/*
 * Holds a record identified by a Level and an optional UserId, with a Rating stored in link, and
 * the codec that stores it. CODEC writes the owner first. It then writes a presence flag and, when
 * a user id exists, a one-level block with its TimeUuid, and finally the Rating. readObject
 * consumes the same fields in that order, so the two methods must change together. id() pairs
 * owner and extra into a LinkedKey, whose SERIALIZER writes both parts with the Level and UserId
 * serializers.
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
import series.PairSeries;

public final class LinkedRecord
implements Identified {
	public final Level         owner;
	public final UserId        extra;
	public       Rating        link;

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
			// The record is built before the rating is read because link is not a constructor
			// argument; it stays null until the next line assigns it.
			var value = new LinkedRecord(level, extra);
			value.link = (Rating) Rating.CODEC.read(in);
			return value;
		}
		@Override public void writeObject(ControlWriter out, Object value) throws IoException {
			var ref = (LinkedRecord) value;
			Level.serializer.write(out, ref.owner);
			// Viewing extra as a Wrapper.Holder exposes item, which is cast to the TimeUuid
			// written inside the block; a null extra writes only false.
			Wrapper.Holder extra = ref.extra;
			if(extra != null) {
				out.writeBoolean(true);
				out.beginBlock(1);
				TimeUuid.serializer.write(out, (TimeUuid) extra.item);
				out.writeEnd();
			} else out.writeBoolean(false);
			Rating.CODEC.write(out, ref.link);
		}
		@Override public int version() {return 1;}
	};

	public LinkedRecord(Level owner, UserId extra) {
		this.owner = owner;
		this.extra = extra;
	}

	@Override public Wrapper.Holder id() {
		return new LinkedKey(owner, extra);
	}

	public static final class LinkedKey
	extends PairSeries<Level, UserId> {
		public static final Serializer SERIALIZER = new Serializer() {
			@Override public void writeObject(ControlWriter out, Object value) throws IoException {
				Wrapper.Holder key = (LinkedKey) value;
				Level.serializer.write(out, (Level) ((Pair.OrderedPair) key.item).first);
				UserId.SERIALIZER.write(out, (UserId) ((Pair.OrderedPair) key.item).second);
			}
			@Override public Object readObject(LookaheadReader in, int version) {
				return new LinkedKey(
					(Level) Level.serializer.read(in), (UserId) UserId.SERIALIZER.read(in)
				);
			}
			@Override public int version() {return 1;}
		};

		public LinkedKey(Level owner, UserId extra) {
			super(new Pair.OrderedPair<>(owner, extra));
		}
	}

}
