package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

/**
 * Serializes {@link Pair.RemoteEvent.RemoteEventKind} as a single signed int ordinal.
 * On read, ordinals beyond {@link Pair.RemoteEvent.RemoteEventKind#all} return null.
 *
 * @see Pair.RemoteEvent.RemoteEventKind
 */
public final class RemoteEventKindCodec extends Serializer {

	/** {@inheritDoc} @return {@code 1}. */
	@Override
	public final int version() {
		return 1;
	}

	/**
	 * Reads a signed int ordinal and returns the corresponding {@link Pair.RemoteEvent.RemoteEventKind}.
	 * Returns null if the ordinal is past the end of the constants.
	 *
	 * @param stream serialised source.
	 * @param size   byte count (unused).
	 * @return {@link Pair.RemoteEvent.RemoteEventKind} or null.
	 */
	@Override
	public final Object readObject(LookaheadReader stream, int size) {
		final int e = stream.readInt();
		// Ordinals at or past the end give null, which EventQueue drops when it loads; a negative
		// ordinal throws.
		return e < Pair.RemoteEvent.RemoteEventKind.all.length ? Pair.RemoteEvent.RemoteEventKind.all[e] : null;
	}

	/**
	 * Writes the ordinal of {@link Pair.RemoteEvent.RemoteEventKind} as a signed int to {@link ControlWriter}.
	 *
	 * @param stream serialised sink.
	 * @param item   target {@link Pair.RemoteEvent.RemoteEventKind}.
	 */
	@Override
	public final void writeObject(ControlWriter stream, Object item) {
		// Since the ordinal is written, reordering RemoteEventKind constants remaps existing data.
		stream.writeInt(((Pair.RemoteEvent.RemoteEventKind) item).ordinal());
	}

}
