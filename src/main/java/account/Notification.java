/*
 * Holds a notification for a target identified by a TimeUuid, with a read state, title, message,
 * url and sent, read and expiry times. The serializer writes the target, the read flag, the three
 * strings and then the three sessions. The reader restores them in exactly that order, so both
 * methods must change together.
 */
package account;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.Identified;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.time.Session;
import series.ObjectValue;

/** A user notification. */
public final class Notification implements Identified<Notification.NotificationTarget> {

	public NotificationTarget target;
	public boolean read;
	public String title;
	public String message;
	public String url;
	public Session sentAt, readAt, expiresAt;

	public static final class NotificationTarget extends ObjectValue {
		public static final NotificationTargetSerializer SERIALIZER = new NotificationTargetSerializer();

		/**
		 * Target with a null item.
		 */
		public NotificationTarget() { super(null); }

		public NotificationTarget(final TimeUuid uuid) {
			super(uuid);
		}
	}

	public Notification(final NotificationTarget target) {
		this.target = target;
	}

	@Override
	public final NotificationTarget id() {
		// The target doubles as the notification's identity.
		return target;
	}

	public static final Serializer SERIALIZER = new Serializer() {
		@Override
		public final void writeObject(final ControlWriter w, final Object object) throws IoException {
			final Notification x = (Notification) object;

			NotificationTarget.SERIALIZER.write(w, x.target);

			w.writeBoolean(x.read);
			w.writeString(x.title);
			w.writeString(x.message);
			w.writeString(x.url);

			Session.SERIALIZER.write(w, x.sentAt);
			Session.SERIALIZER.write(w, x.readAt);
			Session.SERIALIZER.write(w, x.expiresAt);
		}

		@Override
		public final Object readObject(final LookaheadReader r, final int version) {
			// The target is read first because the constructor requires it.
			final Notification x = new Notification((NotificationTarget) NotificationTarget.SERIALIZER.read(r));

			x.read = r.readBoolean();
			x.title = r.readString();
			x.message = r.readString();
			x.url = r.readString();

			x.sentAt = Session.SERIALIZER.read(r);
			x.readAt = (Session) Session.SERIALIZER.read(r);
			x.expiresAt = (Session) Session.SERIALIZER.read(r);

			return x;
		}

		@Override
		public final int version() {
			return 1;
		}
	};
}
