/*
 * Serializes a Clip as its picture, its tune, startTime and percent, in that order. readObject
 * must read the fields in the same order that writeObject writes them. The version argument is
 * never consulted, so only one layout exists.
 */
package app.movie;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;

public final class ClipSerializer extends Serializer {

	@Override
	public final int version() {
		return 1;
	}

	@Override
	public final Object readObject(LookaheadReader reader, int version) {
		Clip clip = new Clip();
		clip.film = PictImage.SERIALIZER.read(reader);
		clip.picts = (Tune) Tune.serializer.read(reader);
		clip.startTime = reader.readInt();
		clip.percent = reader.readByte();
		return clip;
	}

	@Override
	public final void writeObject(ControlWriter writer, Object value) throws IoException {
		Clip clip = (Clip) value;
		PictImage.SERIALIZER.write(writer, clip.film);
		Tune.serializer.write(writer, clip.picts);
		writer.writeInt(clip.startTime);
		writer.writeByte(clip.percent);
	}


}
