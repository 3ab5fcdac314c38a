/*
 * Writes an Account field by field and reads it back in the same order: optional user id, mode,
 * tier, optional flags, name, title, picture, four sessions, gender and country. There are no
 * field markers and readObject ignores the version number, so any change to one side must be made
 * to the other.
 */
package account;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.ids.TimeUuid;
import app.loader.Serializer;
import app.movie.ProxyPict;
import app.profile2.Gender;
import app.time.Session;
import geo.Country;

public final class AccountSerializer extends Serializer {

	@Override
	public final void writeObject(final ControlWriter w, final Object object) throws IoException {
		final Account x = (Account) object;

		// Each optional value is written as a presence boolean followed, when true, by a version-1
		// block holding the value.
		if (x.user != null) {
			w.writeBoolean(true);

			w.beginBlock(1);

			TimeUuid.serializer.write(w, x.user.item);

			w.writeEnd();
		}
		else {
			w.writeBoolean(false);
		}

		AccountMode.SERIALIZER.write(w, x.mode);
		AccountTier.SERIALIZER.write(w, x.tier);

		if (x.flags != null) {
			w.writeBoolean(true);

			w.beginBlock(1);

				{
					// Same bytes as the AccountFlags serializer: flag byte, mute presence boolean,
					// then the mute millis in its own block.
					w.writeByte(x.flags.flags);

					if (x.flags.mutedUntil != null) {
						w.writeBoolean(true);

						w.beginBlock(1);
						w.writeLong(x.flags.mutedUntil.millis);
						w.writeEnd();
					}
					else w.writeBoolean(false);
				}

			w.writeEnd();
		}
		else {
			w.writeBoolean(false);
		}

		w.writeString(x.name);
		w.writeString(x.title);

		ProxyPict.SERIALIZER12.write(w, x.context);

		Session.SERIALIZER.write(w, x.createdAt);
		Session.SERIALIZER.write(w, x.originalCreatedAt);
		Session.SERIALIZER.write(w, x.bannedAt);
		Session.SERIALIZER.write(w, x.lastActiveAt);

		Gender.serializer.write(w, x.preferences);

		Country.ADAPTER.write(w, x.profile);
	}

	@Override
	public final Object readObject(final LookaheadReader r, final int version) {
		UserId user = null;

		if (r.readBoolean()) {
			r.beginBlock(1);

			user = new UserId((TimeUuid) TimeUuid.serializer.read(r));

			r.endBlock();
		}

		// With no user recorded, the account is built with a null UserId.
		final Account x = new Account(user);

		x.mode = (AccountMode) AccountMode.SERIALIZER.read(r);
		x.tier = (AccountTier) AccountTier.SERIALIZER.read(r);

		AccountFlags flags = null;

		if (r.readBoolean()) {
			r.beginBlock(1);

					final byte val = r.readByte();

					/* Null/set branch read. */
					Session mutedUntil = null;

					if (r.readBoolean()) {
						r.beginBlock(1);

							final long offset = r.readLong();
							mutedUntil = new Session(offset);

						r.endBlock();
					}

					flags = new AccountFlags(val, mutedUntil);

			r.endBlock();
		}

		// Stays null when the presence boolean was false.
		x.flags = flags;
		x.name  = r.readString();
		x.title = r.readString();

		x.context = (ProxyPict) ProxyPict.SERIALIZER12.read(r);

		x.createdAt = (Session) Session.SERIALIZER.read(r);
		x.originalCreatedAt = (Session) Session.SERIALIZER.read(r);
		x.bannedAt = (Session) Session.SERIALIZER.read(r);
		x.lastActiveAt = (Session) Session.SERIALIZER.read(r);

		x.preferences= (Gender) Gender.serializer.read(r);

		x.profile = (Country) Country.ADAPTER.read(r);

		return x;
	}

	@Override
	public final int version() {
		return 1;
	}

}
