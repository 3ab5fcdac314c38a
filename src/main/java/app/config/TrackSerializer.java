/*
 * Writes a Track as its key, title, then minimum and maximum volume. Version 1 records have no
 * volumes and read back with the defaults -10000 and 10000, the same as Track.create.
 */
package app.config;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Index;
import app.loader.Serializer;

public final class TrackSerializer extends Serializer {

	@Override
	public final Object readObject(final LookaheadReader reader, final int version) {
		Track track = new Track();
		track.key = Index.serializer.read(reader);
		track.title = reader.readString();
		// Only version 2 and later carry the volume pair.
		if(version >= 2) {
			track.minVolume = reader.readInt();
			track.maxVolume = reader.readInt();
		}
		else {
			track.minVolume = -10000;
			track.maxVolume = 10000;
		}

		return track;
	}

	@Override
	public final int version() {
		return 2;
	}

	@Override
	public final void writeObject(final ControlWriter writer, Object value) throws IoException {
		Track track = (Track)value;
		Index.serializer.write(writer, track.key);
		writer.writeString(track.title);
		// The volume pair is written between writeLimit(2) and writeLimit(1) calls.
		writer.writeLimit(2);
		writer.writeInt(track.minVolume);
		writer.writeInt(track.maxVolume);
		writer.writeLimit(1);
	}
}
