/*
 * Continuation that wraps the bytes of a finished source in an EncodedFilm and passes it to the
 * callback through the shared holder. An empty source yields a null film that is still reported as
 * success. The bytes are not parsed here, so format errors appear only at retain or decode. Other
 * errors reach onFailure as an IoException naming the source.
 */
package app.movie;

import app.bytes.ByteSource;
import app.bytes.ClosedNotifier;
import app.loader.Loader;
import app.error.IoException;
import app.render4.Callback;
import app.vfs.Handle;

public final class FilmLoader implements ByteSource.Continuation {

	public final Loader.ValueHolder holder;
	public final Callback callback;
	public final Handle source;

	public FilmLoader(Callback callback, Handle source, Loader.ValueHolder holder) {
		this.holder = holder;
		this.callback = callback;
		this.source = source;
	}

	@Override
	public final void resume(Object input) {

		ByteSource supplier = (ClosedNotifier) input;
		Callback callback = this.callback;

		try {

			int size = supplier.size();

			{
				Loader.ValueHolder holder = this.holder;

				if (size == 0)
					holder.value = null;
				else {
					holder.value = new Film.EncodedFilm(supplier.readBytes(supplier.size()));
				}

				callback.onSuccess((Film) holder.value);

			}

		} catch (Exception e) {

			callback.onFailure(new IoException(e, "Error loading " + this.source));

		}

	}

}
