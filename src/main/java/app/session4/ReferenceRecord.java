package app.session4;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.Level;
import app.ids.Pair;
import app.ids.Wrapper;
import app.loader.Serializer;
import series.PairSeries;

/**
 * Holds a record identified by a Level and a UserId, carrying a RatingTable in target, plus its
 * codec. CODEC writes owner, extra and target in that order with the Level, UserId and RatingTable
 * codecs, and readObject reads them back in the same order. Reordering one side alone breaks the
 * stored layout. id() wraps owner and extra in a ReferenceKey, an ordered pair whose SERIALIZER
 * stores the Level first and then the UserId.
 */
public final class ReferenceRecord
implements Identified {
	public final Level         owner;
	public final UserId        extra;
	public       RatingTable   target;

	public static final Serializer CODEC = new Serializer() {
		@Override public Object readObject(LookaheadReader in, int version) {
			var level = (Level) Level.serializer.read(in);
			// The UserId is read inline as a constructor argument, right after the level, to match
			// the write order; target is assigned afterwards because the constructor does not take
			// it.
			var key = new ReferenceRecord(level, (UserId) UserId.SERIALIZER.read(in));
			key.target = (RatingTable) RatingTable.CODEC.read(in);
			return key;
		}
		@Override public void writeObject(ControlWriter out, Object value) throws IoException {
			var ref = (ReferenceRecord) value;
			Level.serializer.write(out, ref.owner);
			UserId.SERIALIZER.write(out, ref.extra);
			RatingTable.CODEC.write(out, ref.target);
		}
		@Override public int version() {return 1;}
	};

	public ReferenceRecord(Level owner, UserId extra) {
		this.owner = owner;
		this.extra = extra;
	}

	@Override public Wrapper.Holder id() {
		return new ReferenceKey(owner, extra);
	}

	public static final class ReferenceKey
	extends PairSeries<Level, UserId> {
		public static final Serializer SERIALIZER = new Serializer() {
			@Override public void writeObject(ControlWriter out, Object value) throws IoException {
				Wrapper.Holder key = (ReferenceKey) value;
				Level.serializer.write(out, (Level) ((Pair.OrderedPair) key.item).first);
				UserId.SERIALIZER.write(out, (UserId) ((Pair.OrderedPair) key.item).second);
			}
			@Override public Object readObject(LookaheadReader in, int version) {
				return new ReferenceKey((Level) Level.serializer.read(in), (UserId) UserId.SERIALIZER.read(in));
			}
			@Override public int version() {return 1;}
		};

		public ReferenceKey(Level owner, UserId extra) {
			super(new Pair.OrderedPair<>(owner, extra));
		}
	}

}
