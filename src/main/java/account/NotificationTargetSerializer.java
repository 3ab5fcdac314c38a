/*
 * Stores a NotificationTarget as the TimeUuid it wraps, and wraps the TimeUuid read back in a new
 * target.
 */
package account;

import account.Notification.NotificationTarget;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.TimeUuid;
import app.loader.Serializer;

public final class NotificationTargetSerializer extends Serializer {

	@Override
	public final void writeObject(final ControlWriter w, final Object object) throws IoException {
		final NotificationTarget x = (NotificationTarget) object;

		// Only the uuid is written, with no presence flag, so the target passed in must be
		// non-null.
		TimeUuid.serializer.write(w, x.item);
	}

	@Override
	public final Object readObject(final LookaheadReader r, final int version) {
		final TimeUuid uuid = (TimeUuid) TimeUuid.serializer.read(r);

		return new NotificationTarget(uuid);
	}

	@Override
	public final int version() {
		return 1;
	}
}
