/*
 * Stores a film behind a boolean tag: true is followed by the encoded bytes of an ordinary film,
 * and false by a proxy film in the proxy serializer's own format. readObject branches on the same
 * tag. copy rebuilds an ordinary film from its bytes or copies a proxy through its serializer.
 */
package app.movie;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.loader.Serializer;

public final class FilmSerializer extends Serializer {

	@Override
	public final Object copy(Object value) {
		Film film = (Film) value;
		return (film instanceof ProxyFilm) ? (Film) ProxyFilm.serializer.copy((ProxyFilm) film) : new Film.EncodedFilm(film.getBytes());
	}

	@Override
	public final Object readObject(LookaheadReader reader, int version) {
		return reader.readBoolean() ? new Film.EncodedFilm(reader.readByteArray()) : (Film) ProxyFilm.serializer.read(reader);
	}

	@Override
	public final void writeObject(ControlWriter writer, Object value) throws IoException {
		Film film = (Film) value;
		if (film instanceof ProxyFilm) {
			writer.writeBoolean(false);
			ProxyFilm.serializer.write(writer, (ProxyFilm) film);
		} else {
			writer.writeBoolean(true);
			writer.writeBytes(film.getBytes());
		}
	}

	@Override
	public final int version() {
		return 1;
	}
}
