package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/**
 * Serializes {@link ZoomLevel} as a single 16-bit signed short value (the raw percent).
 * On read, the percent is matched to the enum constant via linear scan
 * against {@link ZoomLevel#all}; an unknown value yields {@link ZoomLevel#VAL_000}.
 *
 * @see ZoomLevel
 */
public final class ZoomLevelCodec extends Serializer {

	/** {@inheritDoc} @return {@code 1}. */
	@Override
	public final int version() {
		return 1;
	}

	/**
	 * Reads a short and matches it to the corresponding {@link ZoomLevel}
	 * constant by percent.
	 *
	 * @param stream serialised source.
	 * @param size   byte count (unused).
	 * @return {@link ZoomLevel} constant.
	 */
	@Override
	public final Object readObject(LookaheadReader stream, int size) {
		// The raw percent is stored, not the ordinal, so adding constants does not move existing
		// values.
		short v = stream.readShort();
		ZoomLevel r = null;
		for (int i = 0; i < ZoomLevel.all.length; i++) {
			r = ZoomLevel.all[i];
			// On a match the loop exits with r set; otherwise r is cleared so that a miss on the
			// last element leaves it null.
			if (r.percent == v) break;
			r = null;
		}
		// Unknown percents fall back to 0% rather than failing, so corrupt or newer data loads
		// silently.
		return r != null ? r : ZoomLevel.VAL_000;
	}

	/**
	 * Writes {@link ZoomLevel} as a signed 16-bit percentage value to {@link ControlWriter}.
	 *
	 * @param stream serialised sink.
	 * @param item   target {@link ZoomLevel}.
	 */
	@Override
	public final void writeObject(ControlWriter stream, Object item) {
		// The narrowing cast is lossless for the defined percents (0 to 125).
		stream.writeShort((short) ((ZoomLevel) item).percent);
	}

}
