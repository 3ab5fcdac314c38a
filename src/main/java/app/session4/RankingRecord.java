package app.session4;

import account.UserId;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.loader.Serializer;

/**
 * One row of a ranking page: the ranked user and the position held.
 */
public final class RankingRecord
implements Identified<UserId> {
	public UserId userId;
	public long rank;

	/** A row on the wire: the user, then the position. */
	public static final Serializer<RankingRecord> SERIALIZER = new Serializer<RankingRecord>() {
		@Override
		public final void writeObject(final ControlWriter out, final RankingRecord row) throws IoException {
			UserId.SERIALIZER.write(out, row.userId);
			out.writeLong(row.rank);
		}

		@Override
		public final RankingRecord readObject(final LookaheadReader in, final int version) {
			final RankingRecord row = new RankingRecord();
			row.userId = (UserId) UserId.SERIALIZER.read(in);
			row.rank = in.readLong();
			return row;
		}

		@Override
		public final int version() {
			return 1;
		}
	};

	/** A row is known by its user. */
	@Override public final UserId id() {
		return userId;
	}
}
