/*
 * Writes a RankingPeriod as one byte holding its ordinal and reads it back by indexing
 * RankingPeriod.all, so reordering the enum's constants changes their wire values.
 */
package app.ranking;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class RankingPeriodSerializer extends Serializer<RankingPeriod> {


	@Override
	public int version() {
		return 1;
	}


	@Override
	public RankingPeriod readObject(final LookaheadReader in, final int version) {
		byte id = in.readByte();
		// With only TIME defined, only byte 0 passes this check; byte 1, for example, throws.
		if (id < 0 || id >= RankingPeriod.all.length) {
			throw new IllegalArgumentException("Unknown ranking period: " + id);
		}
		return RankingPeriod.all[id];
	}


	@Override
	public void writeObject(final ControlWriter out, final RankingPeriod object) {
		byte id = (byte) object.ordinal();
		out.writeByte(id);
	}

}
