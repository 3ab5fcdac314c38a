/*
 * Stores a UserId as the TimeUuid it wraps, and wraps the uuid read back in a new UserId.
 */
package account;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.TimeUuid;
import app.loader.Serializer;

public final class UserIdSerializer extends Serializer {

	@Override
	public final void writeObject(final ControlWriter w, final Object object) throws IoException {
		final UserId p = (UserId) object;

		// No presence flag is written, so the UserId passed in must be non-null.
		TimeUuid.serializer.write(w, p.item);
	}

	@Override
	public final Object readObject(final LookaheadReader r, final int version) {
		/*
		 * The UUID's type is not validated.
		 */
		final TimeUuid uuid = (TimeUuid) TimeUuid.serializer.read(r);

		return new UserId(uuid);
	}

	@Override
	public final int version() {
		return 1;
	}
}
